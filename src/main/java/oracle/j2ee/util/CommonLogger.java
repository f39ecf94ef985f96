/*
 * Logger.getLogger returns the existing logger of that name; asking for it with a different bundle
 * name throws IllegalArgumentException.
 */
package oracle.j2ee.util;

import java.util.logging.Logger;

/**
 * Loggers shared by the web-services components: every message text is a key of the named bundle.
 */
public class CommonLogger
{
  public static Logger getLogger(String loggerName, String bundleName)
  {
    return Logger.getLogger(loggerName, bundleName);
  }
}
