/*
 * Both helpers test the level first, then hand the logger a key from IIOPMessageIDs with the
 * throwable or the method name as its only parameter.
 */
package oracle.j2ee.corba.iiop;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.logging.IIOPMessageIDs;
import oracle.j2ee.util.CustomerLogger;

/**
 * Static helpers that log IIOP events by key, resolved in IIOPMessageBundle.
 */
public class IIOPMessages implements IIOPMessageIDs
{
  /**
   * Created when the class initializes; the bundle is named by IIOPMessageBundle's class name.
   */
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.iiop",
                                                            IIOPMessageBundle.class.getName());

  protected static Logger getLogger() {
    return IIOPMessages.m_logger;
  }

  public static boolean isLoggable(Level level) {
    return IIOPMessages.m_logger.isLoggable(level);
  }

  public static void finerThrowableNoMsg(Throwable t) {
    // Checked first, so nothing is built or logged when FINER is off.
    if(isLoggable(Level.FINER))
      IIOPMessages.m_logger.log(Level.FINER, KEY_FINER_THROWABLE_NO_MSG, t);
  }

  public static void finestMsg(String methodName) {
    if(isLoggable(Level.FINEST))
      IIOPMessages.m_logger.log(Level.FINEST, KEY_FINEST_MSG, new Object[] { methodName });
  }
}
