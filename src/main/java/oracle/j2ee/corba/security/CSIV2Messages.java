/*
 * Static logging helpers for the CSIv2 security layer send messages through one shared logger
 * whose resource bundle is CSIV2MessageBundle, so each call names a key and the bundle supplies
 * the text. Most helpers first ask isLoggable for their level and only then build the parameter
 * array and call log. The last three skip that check and leave filtering to the logger. The
 * generic keys ORB-00003 to ORB-00007 carry only the method name passed in, while the other keys
 * fill specific patterns.
 */
package oracle.j2ee.corba.security;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.CustomerLogger;
import oracle.j2ee.util.LoggingUtils;
import oracle.oc4j.util.HexDisplay;

import org.omg.PortableInterceptor.IORInterceptor;

public class CSIV2Messages
{
  /**
   * Created once when the class loads; passing the bundle's class name binds every key used below
   * to CSIV2MessageBundle's table.
   */
  private static Logger m_logger = CustomerLogger.getLogger("oracle.j2ee.corba.security",
                                                            CSIV2MessageBundle.class.getName());

  protected static Logger getLogger() {
    return CSIV2Messages.m_logger;
  }

  public static boolean isLoggable(Level level) {
    return CSIV2Messages.m_logger.isLoggable(level);
  }

  /**
   * The two arguments fill the {0}, {1} pattern of ORB-00001, so the throwable shows up as text in
   * the message and is not attached to the record as its thrown value.
   */
  public static void finerThrowableMsg(String methodName, Throwable t) {
    // Checking the level first means the parameter array is only allocated when FINER output is
    // on; Logger.log would filter the record by level anyway.
    if(isLoggable(Level.FINER))
      CSIV2Messages.m_logger.log(Level.FINER, "J2EE ORB-00001",
                                  new Object[] { methodName, t });  
  }
  
  /**
   * Uses the single-parameter log overload, so t becomes parameter {0} of ORB-00002 and is not set
   * as the record's thrown value.
   */
  public static void finerThrowableNoMsg(Throwable t) {
    if(isLoggable(Level.FINER))
      CSIV2Messages.m_logger.log(Level.FINER, "J2EE ORB-00002",
                                  t);  
  }
  
  public static void warningMsg(String methodName) {
    if(isLoggable(Level.WARNING))
      CSIV2Messages.m_logger.log(Level.WARNING, "J2EE ORB-00003",
                                 new Object[] { methodName });
  }
  public static void finestMsg(String methodName) {
    if(isLoggable(Level.FINEST))
      CSIV2Messages.m_logger.log(Level.FINEST, "J2EE ORB-00004",
                                 new Object[] { methodName });
  }
  public static void finerMsg(String methodName) {
    if(isLoggable(Level.FINER))
      CSIV2Messages.m_logger.log(Level.FINER, "J2EE ORB-00005",
                                 new Object[] { methodName });
  }
  
  public static void fineMsg(String methodName) {
    if(isLoggable(Level.FINE))
      CSIV2Messages.m_logger.log(Level.FINE, "J2EE ORB-00006",
                                 new Object[] { methodName });
  }
  
  public static void severeMsg(String methodName) {
    if(isLoggable(Level.SEVERE))
      CSIV2Messages.m_logger.log(Level.SEVERE, "J2EE ORB-00007",
                                 new Object[] { methodName });
  }
  
  /**
   * As with the single-parameter overload above, e fills the {0} at the end of the ORB-00008 text.
   */
  public static void warningEJbSecNotFound(IOException e) {
    if(isLoggable(Level.WARNING))
      CSIV2Messages.m_logger.log(Level.WARNING, "J2EE ORB-00008", e);
  }     
  public static void finerPlainSocketPasswordNotToBeSend(){
    if (isLoggable(Level.FINER))
      CSIV2Messages.m_logger.log(Level.FINER,
                                 "J2EE ORB-00009");
  }
  
  /**
   * ORB-00011 takes userName as {0} and appName as {1}, in that order.
   */
  public static void infoFailedLogin(String userName, String appName) {
    if (isLoggable(Level.INFO))
      CSIV2Messages.m_logger.log(Level.INFO,
                                 "J2EE ORB-00011",
                                 new Object[] { userName, appName });
  }
 
  // the password is masked so that it never reaches the log
  public static void fineGeneratedGSSUPToken(byte [] usernameUTF8, byte [] passwordUTF8, byte[] targetUTF8 ) {
   // Username and target bytes are rendered with HexDisplay.format as {0} and {2} of ORB-20002,
   // while slot {1} gets the fixed mask and passwordUTF8 is never read.
   if(isLoggable(Level.FINE))
     CSIV2Messages.m_logger.log(Level.FINE, 
                                "J2EE ORB-20002",
                                new Object[] { HexDisplay.format(usernameUTF8),
                                               "********",
                                               HexDisplay.format(targetUTF8)
                                             });
  }
  
  public static void warnFailedToEstablishComponents(IORInterceptor iorInt,
                                                     Exception e) {
    // Unlike the helpers above, this makes no level check, so iorInt.name() is evaluated on every
    // call; its result fills the {0} of ORB-20003.
    CSIV2Messages.m_logger.log(Level.WARNING, 
                               "J2EE ORB-20003",
                               iorInt.name());
    // The exception is passed to LoggingUtils with the same logger, separately from the WARNING
    // message above.
    LoggingUtils.logWarningStackTrace(m_logger, e);
  }

  public static void finerNoCredentialsReceived(){
    // There is no guard here, so only the logger's own level check decides whether ORB-20005 is
    // recorded.
    m_logger.log(Level.FINER, "J2EE ORB-20005");
  }

  public static void fineAssertingIdentity(String principalName){
    m_logger.log(Level.FINE, "J2EE ORB-20006", principalName);
  }
}
