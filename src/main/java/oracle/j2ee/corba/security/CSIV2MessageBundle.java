/*
 * Supplies the text behind the J2EE ORB-000xx and ORB-200xx keys that CSIV2Messages logs through a
 * logger bound to this bundle. Rows ORB-00001 to ORB-00007 are bare placeholder patterns, so the
 * whole message is whatever the caller passes as {0} or {1}. The other rows carry fixed wording
 * for refusals to send a password, failed logins, and tracing of CSIv2 tokens, credentials and IOR
 * components.
 */
package oracle.j2ee.corba.security;

import oracle.j2ee.logging.CSIV2MessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The resource bundle containing informational and error messages related to CSIV2
 * 
 */

/** @neb:begin ignore */
public class CSIV2MessageBundle extends LogMessageBundle implements 
  CSIV2MessageIDs
{
  // resources table

  private static final Object[][] CONTENTS =
   {
    { "J2EE ORB-00001", " {0}, {1} "},
    { "J2EE ORB-00002", " {0} "},
    { "J2EE ORB-00003", " {0} "},
    { "J2EE ORB-00004", " {0} "},
    { "J2EE ORB-00005", " {0} "},
    { "J2EE ORB-00006", " {0} "},
    { "J2EE ORB-00007", "  {0} "},
    { "J2EE ORB-00008", " ejb_sec.properties not found {0} "},
    { "J2EE ORB-00009", "Cannot send authentication information because client policy does not allow password to  be sent over plain IIOP" },
    { "J2EE ORB-00010", "Cannot send authentication information because  client does not trust the server to send password over IIOP" },
    { "J2EE ORB-00011", "CSIV2: Authentication Failed, user {0} does not exist for application {1} "},
    { "J2EE ORB-20002", "Initial context token: {0} {1} {2}"},
    { "J2EE ORB-20003", "Cannot establish tagged IOR components in {0} "},
    { "J2EE ORB-20005", "No security credentials received by interceptor"},
    { "J2EE ORB-20004", "Server interceptor received for operation {0}, service context with credentials:\n{1}"},
    { "J2EE ORB-20006", "Asserting identity {0} on behalf of client"},
    { "J2EE ORB-20007", "For operation {0}, received {1}" },
    { "J2EE ORB-20008", "Sending {0}" },
    { "J2EE ORB-20009", "Adding to IOR: {0}" },
    { "J2EE ORB-20010", "Invoking operation {0} on IOR with {1}" },
    
    };

  // implementation methods
  
  @Override
  protected  Object[][] getContents()
  {
    // Each row's first element is the key a logger call names, such as J2EE ORB-00011, and the
    // second is the pattern whose {0} and {1} receive, in that case, a user name and an
    // application name.
    return CONTENTS;
  }
}
/** @neb:end ignore */
