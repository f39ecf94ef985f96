/*
 * Both loggers are built when the class initializes: the customer logger with RMIMessageBundle,
 * and an AnnotatedLogger over it that takes its message levels from that bundle.
 */
package oracle.j2ee.rmi;

import java.util.logging.Logger;

import oracle.j2ee.logging.RMIMessageIDs;
import oracle.j2ee.util.AnnotatedLogger;
import oracle.j2ee.util.CustomerLogger;

/**
 * Static methods for the RMI messages of RMIMessageBundle.
 */
public class RMIMessages implements RMIMessageIDs
{
    private static Logger m_customerLogger =
      CustomerLogger.getLogger("oracle.j2ee.rmi", RMIMessageBundle.class.getName());
    private static AnnotatedLogger m_logger = new AnnotatedLogger(m_customerLogger);

    public static Logger getLogger()
    {
       return m_customerLogger;
    }

    /**
     * Returns the formatted text without logging it, for use as an exception message.
     */
    public static String excNoInitialContextEnvironment()
    {
        // Formats the key from the bundle without logging; an absent key comes back as its own
        // text.
        return m_logger.getFormattedMessage(KEY_NO_INITIAL_CONTEXT_ENVIRONMENT);
    }
}
