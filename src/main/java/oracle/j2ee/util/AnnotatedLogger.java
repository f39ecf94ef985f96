/*
 * Builds a map from message ID to level once per logger and consults it for every log call and
 * loggability check. Formatting goes through LoggingUtils with the logger's bundle.
 */
package oracle.j2ee.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.annotation.logging.MessageInfo;

/**
 * Logs by message ID alone: the level comes from the @MessageInfo severity of the ID constant
 * that the logger's bundle class (through its message-ID interfaces) declares with that value.
 * IDs without one are logged at INFO.
 */
public class AnnotatedLogger
{
  private final Logger m_logger;
  private final Map<String, Level> m_levels = new HashMap<String, Level>();

  public AnnotatedLogger(Logger logger)
  {
    m_logger = logger;
    ResourceBundle bundle = logger.getResourceBundle();
    // Walks the bundle class and its superclasses, and for each one the interfaces it implements
    // directly, whose getFields also yields constants of their super-interfaces. A logger without
    // a bundle gets an empty map.
    for (Class c = bundle == null ? null : bundle.getClass(); c != null; c = c.getSuperclass())
      for (Class ids : c.getInterfaces())
        for (Field f : ids.getFields())
        {
          MessageInfo info = f.getAnnotation(MessageInfo.class);
          if (info != null && Modifier.isStatic(f.getModifiers()) && f.getType() == String.class)
          {
            try
            {
              // The constant's value is the key. When the bundle class implements RMIMessageIDs,
              // KEY_EXCEPTION_GETTING_ECID maps "J2EE RMI-02003" to Level.WARNING. A value
              // declared twice keeps the last level put.
              m_levels.put((String) f.get(null), info.severity().getLevel());
            }
            catch (IllegalAccessException e)
            {
              // interface constants are public
            }
          }
        }
  }

  public Logger getLogger()
  {
    return m_logger;
  }

  public boolean isLoggable(String id)
  {
    return m_logger.isLoggable(levelOf(id));
  }

  public void log(String id, Object... args)
  {
    logWithThrowable(id, null, args);
  }

  public void logWithThrowable(String id, Throwable t, Object... args)
  {
    LoggingUtils.log(m_logger, levelOf(id), id, t, args);
  }

  public String getFormattedMessage(String id, Object... args)
  {
    return LoggingUtils.formatMessage(m_logger.getResourceBundle(), id, args);
  }

  private Level levelOf(String id)
  {
    Level level = m_levels.get(id);
    return level == null ? Level.INFO : level;
  }
}
