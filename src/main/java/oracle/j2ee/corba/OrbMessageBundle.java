/*
 * Maps the log keys J2EE ORB-10001 to ORB-10009 and ORB-20001 to English text for ORB startup,
 * interceptor registration and socket setup. Placeholders such as {0} and {1} are filled, by
 * position, from the parameters a log call supplies.
 */
package oracle.j2ee.corba;

import oracle.j2ee.logging.CSIV2MessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/** @neb:begin ignore */
public class OrbMessageBundle extends LogMessageBundle implements 
CSIV2MessageIDs
{
  // resources table
  private static final Object[][] CONTENTS =
   {
    { "J2EE ORB-10001", "Error starting naming service"},
    { "J2EE ORB-10002", "Unable to register JTS interceptor"},
    { "J2EE ORB-10003", "Unable to register security interceptor"},
    { "J2EE ORB-10004", "Unable to obtain codec during interceptor initialization"},
    { "J2EE ORB-10005", "Unable to initialize the IIOP subsystem"},
    { "J2EE ORB-10006", "Keystore may not have been specified - It is needed when starting up the server"},
    { "J2EE ORB-10007", "Cipher suite supported: {0}"},
    { "J2EE ORB-10008", "Unable to create {0} socket on port {1}"},
    { "J2EE ORB-10009", "Setting up mutual authentication"},
    { "J2EE ORB-20001", "Request's service context does not contain an entry for interceptor {0}, Exception {1}"},
    
    };
  // implementation methods
  
  @Override
  protected  Object[][] getContents()
  {
    // Returns the static table itself, not a copy; each row is a key followed by its message
    // pattern.
    return CONTENTS;
  }
}
/** @neb:end ignore */
