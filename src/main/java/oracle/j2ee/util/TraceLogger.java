/*
 * These loggers have no resource bundle, so their messages are plain text.
 */
package oracle.j2ee.util;

import java.util.logging.Logger;

/**
 * Trace (debug) loggers, one per class, named after the class.
 */
public class TraceLogger
{
  public static Logger getLogger(Class clazz)
  {
    return Logger.getLogger(clazz.getName());
  }
}
