/*
 * Formats records whose message is a bundle key; configFormatter installs it on a logger's
 * handlers so those records print as readable text.
 */
package oracle.j2ee.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * One line per record: level, message ID and the message formatted from the logger's bundle,
 * then the stack trace of an attached throwable.
 */
public class LogFormatter extends Formatter
{
  /**
   * Gives the logger's own handlers this formatter; a logger without handlers gets a console
   * handler with it, in place of its parents' handlers.
   */
  public static void configFormatter(Logger logger)
  {
    Handler[] handlers = logger.getHandlers();
    // Without its own handlers the logger would print only through its parents, whose formatters
    // are not set here, so parent handlers are turned off to avoid printing twice. A second call
    // finds the console handler and only resets its formatter.
    if (handlers.length == 0)
    {
      logger.addHandler(new ConsoleHandler());
      logger.setUseParentHandlers(false);
      handlers = logger.getHandlers();
    }
    for (Handler h : handlers)
      h.setFormatter(new LogFormatter());
  }

  @Override
  public String format(LogRecord record)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(record.getLevel().getName()).append(' ');
    // The key is printed only when the bundle has it. "OWS-25016" with the parameter "timeout" at
    // INFO gives "INFO OWS-25016 HTTP server error: timeout."; text that is not a key prints
    // alone.
    if (record.getResourceBundle() != null && record.getResourceBundle().containsKey(record.getMessage()))
      sb.append(record.getMessage()).append(' ');
    sb.append(LoggingUtils.formatMessage(record.getResourceBundle(), record.getMessage(), record.getParameters()));
    sb.append(System.lineSeparator());
    if (record.getThrown() != null)
    {
      StringWriter sw = new StringWriter();
      record.getThrown().printStackTrace(new PrintWriter(sw));
      sb.append(sw);
    }
    return sb.toString();
  }
}
