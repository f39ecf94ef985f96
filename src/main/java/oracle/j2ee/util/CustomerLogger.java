/*
 * Delegates to Logger.getLogger, which binds the named bundle to the logger and refuses a second,
 * different bundle name.
 */
package oracle.j2ee.util;

import java.util.logging.Logger;

/**
 * Loggers for messages shown to the customer: every message text is a key of the named bundle.
 */
public class CustomerLogger
{
  public static Logger getLogger(String loggerName, String bundleName)
  {
    return Logger.getLogger(loggerName, bundleName);
  }
}
