/*
 * Used by AnnotatedLogger and by callers that log bundle keys directly. log builds the LogRecord
 * itself, and formatMessage turns a key into text the same way LogFormatter later does.
 */
package oracle.j2ee.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Helpers for loggers whose message texts are bundle keys.
 */
public class LoggingUtils
{
  /**
   * Logs the message key with its parameters and returns the text the key formats to.
   */
  public static String logAndReturnMessage(Logger logger, Level level, String key, Object... params)
  {
    log(logger, level, key, null, params);
    // The text is returned even when the level is off and nothing was logged.
    return formatMessage(logger.getResourceBundle(), key, params);
  }

  /**
   * Logs a record of the key, parameters and throwable with the logger's bundle; its source is
   * the first caller outside this package.
   */
  static void log(Logger logger, Level level, String key, Throwable t, Object[] params)
  {
    // Checked before the record and the stack walk are built.
    if (!logger.isLoggable(level))
      return;
    LogRecord record = new LogRecord(level, key);
    record.setParameters(params);
    record.setThrown(t);
    record.setLoggerName(logger.getName());
    record.setResourceBundle(logger.getResourceBundle());
    record.setResourceBundleName(logger.getResourceBundleName());
    // Skips frames of this package, including the lambdas here and AnnotatedLogger, so a call from
    // RMIMessages through AnnotatedLogger records RMIMessages and its method as the source.
    StackWalker.getInstance().walk(frames -> frames.filter(f -> !f.getClassName().startsWith("oracle.j2ee.util.")).findFirst())
               .ifPresent(f -> { record.setSourceClassName(f.getClassName()); record.setSourceMethodName(f.getMethodName()); });
    logger.log(record);
  }

  /**
   * Logs the throwable and its stack trace at WARNING.
   */
  public static void logWarningStackTrace(Logger logger, Throwable t)
  {
    // The throwable's string form serves as the key; since it is not a bundle key, it formats to
    // itself.
    log(logger, Level.WARNING, String.valueOf(t), t, null);
  }

  /**
   * The pattern for key in bundle (the key itself when absent), filled with params.
   */
  static String formatMessage(ResourceBundle bundle, String key, Object... params)
  {
    String pattern = key;
    if (bundle != null)
    {
      try
      {
        pattern = bundle.getString(key);
      }
      catch (MissingResourceException e)
      {
        // the key is its own text
      }
    }
    // Without parameters the pattern is returned untouched, so "OWS-25003" gives "The client has
    // started the server on port {0}" with the placeholder still in it.
    if (params == null || params.length == 0)
      return pattern;
    return new MessageFormat(pattern, bundle == null ? Locale.getDefault() : bundle.getLocale()).format(params);
  }
}
