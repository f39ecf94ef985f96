/*
 * Each constant carries the java.util.logging Level that getLevel returns.
 */
package oracle.annotation.logging;

import java.util.logging.Level;

/**
 * Severity of a log message and the java.util.logging level it is logged at. SKIP marks a
 * message left out of the published catalogue; it is logged at FINE.
 */
public enum Severity
{
  SEVERE(Level.SEVERE),
  WARNING(Level.WARNING),
  INFO(Level.INFO),
  FINE(Level.FINE),
  /**
   * SKIP shares FINE's level, so both are logged alike.
   */
  SKIP(Level.FINE);

  private final Level m_level;

  Severity(Level level)
  {
    m_level = level;
  }

  public Level getLevel()
  {
    return m_level;
  }
}
