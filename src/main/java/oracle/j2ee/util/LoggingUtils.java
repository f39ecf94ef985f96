package oracle.j2ee.util;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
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
    logger.log(level, key, params);
    return formatMessage(logger.getResourceBundle(), key, params);
  }

  /**
   * Logs the throwable and its stack trace at WARNING.
   */
  public static void logWarningStackTrace(Logger logger, Throwable t)
  {
    logger.log(Level.WARNING, String.valueOf(t), t);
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
    if (params == null || params.length == 0)
      return pattern;
    return new MessageFormat(pattern, bundle == null ? Locale.getDefault() : bundle.getLocale()).format(params);
  }
}
