/*
 * Security message catalog: rows of "J2EE SECUR-nnnnn" ids and texts, supplied to the
 * LogMessageBundle base class through getContents(). The texts cover host access decisions, SSL
 * key exchange and keystore setup, provider and socket-factory startup, login-module tracing,
 * policy and role-mapping changes, authorization decisions, and IIOP logins. Rows are not in
 * numeric order: 00100 precedes 00033, 00055 precedes 00054, and 00072 follows 00076. Numbers also
 * jump between groups, for example from 00008 to 00020.
 */
package oracle.j2ee.security;

import oracle.j2ee.logging.SecurityMessageIDs;
import oracle.j2ee.util.LogMessageBundle;

/**
 * The only override is getContents(). The class contributes nothing beyond the message table.
 */
public class SecurityMessageBundle extends LogMessageBundle implements SecurityMessageIDs
{
   /**
    * The access rows come in granted/denied sets of four. The "unknown" variants drop the address
    * argument. In 00004 and 00008 the address is {1} and the service is {0}, so callers pass the
    * service first: ("naming", "hostA") renders "Address [hostA] was [granted] access to service
    * [naming]". Texts joined with + are constant expressions, concatenated into a single string at
    * compile time. 00075 and 00076 take four and five arguments respectively. 00058 is the longest
    * text, and it takes no arguments at all.
    */
   private static final Object [][] CONTENTS =
   {
      {
         "J2EE SECUR-00001",
         "Address [unknown] was [granted] access",
      },
      {
         "J2EE SECUR-00002",
         "Address [{0}] was [granted] access",
      },
      {
         "J2EE SECUR-00003",
         "Address [unknown] was [granted] access to service [{0}]",
      },
      {
         "J2EE SECUR-00004",
         "Address [{1}] was [granted] access to service [{0}]",
      },
      {
         "J2EE SECUR-00005",
         "Address [unknown] was [denied] access",
      },
      {
         "J2EE SECUR-00006",
         "Address [{0}] was [denied] access",
      },
      {
         "J2EE SECUR-00007",
         "Address [unknown] was [denied] access to service [{0}]",
      },
      {
         "J2EE SECUR-00008",
         "Address [{1}] was [denied] access to service [{0}]",
      },
      {
         "J2EE SECUR-00020",
         "Key exchange bit length {0} is not recognized.  Valid values are (512 or 1024).  " +
         "Using default value of 512.",
      },
      {
         "J2EE SECUR-00030",
         "getSecureSocket(address={0}, port={1}, backlog={2})",
      },
      {
         "J2EE SECUR-00031",
         "reading keystore/truststore at {0}",
      },
      {
         "J2EE SECUR-00032",
         "ssl-config defined more than once in xml",
      },
      {
         "J2EE SECUR-00100",
         "********** {0} (see application/server descriptors) is no longer supported. **********",
      },
      {
         "J2EE SECUR-00033",
         "Security provider is initializing: {0}",
      },
      {
         "J2EE SECUR-00034",
         "Security provider [{0}] failed to initialize; reason: {1}",
      },
      {
         "J2EE SECUR-00035",
         "Socket factory is initializing: {0}",
      },
      {
         "J2EE SECUR-00036",
         "Socket factory [{0}] failed to initialize; reason: {1}; default/internal factory will be used",
      },
      {
         "J2EE SECUR-00040",
         "Security sub-system [JPS] failed to initialize properly",
      },
      {
         "J2EE SECUR-00041",
         "Security sub-system [JPS] failure.  Be sure to define the java.security.policy and oracle.home " +
          "system properties when running the server.",
      },
      {
         "J2EE SECUR-00042",
         "Security sub-system [JPS] failure.  Be sure to define the java.security.policy and oracle.home " +
          "system properties when running the server.  Cause: {0}",
      },
      {
         "J2EE SECUR-00043",
         "Security sub-system [JPS] failure.  Verify the policy file and system security settings.",
      },
      {
         "J2EE SECUR-00044",
         "Security sub-system [JPS] failure.  Verify the policy file and system security settings.  Cause: {0}",
      },
      {
         "J2EE SECUR-00050",
         "[OC4JLoginModule] User entered username: {0}"
         },
      {
         "J2EE SECUR-00051",
         "[OC4JLoginModule] authentication succeeded"
               },
      {
         "J2EE SECUR-00052",
         "[OC4JLoginModule] authentication failed"
      },
      {
         "J2EE SECUR-00053",
         "[OC4JLoginModule]  {0} added to the subject"
      },
      {
         "J2EE SECUR-00055",
         "[OC4JLoginModule]  abort called"
      },
      {
         "J2EE SECUR-00054",
         "[OC4JLoginModule]  logout called"
      },
      {
         "J2EE SECUR-00056",
         "[OC4JLoginModule]   Provider URL is : {0}"
         },
      {
         // the entered password is deliberately not written to the log
         "J2EE SECUR-00057",
         "[OC4JLoginModule]   User entered password: ********"
         },
      {
         "J2EE SECUR-00058",
         "[OC4JLoginModule]   " +
         "Login Failed.  Provider URL has not been set in either " +
         "the CallbackHandler implementation or the JNDI environment properties.  Please " +
         "set the JNDI Provider URL in the CallbackHandler implementation, or in the JNDI " +
         "properties set at context creation time."
      },
      {
         "J2EE SECUR-00070",
          "Setting policy provider class to: {0}",
      },
      {
         "J2EE SECUR-00071",
         "Clearing all contracts for app: {0}:{1}",
      },
      {
         "J2EE SECUR-00073",
         "Adding to unchecked policy: {0} for app: {1}:{2}",
      },
      {
         "J2EE SECUR-00074",
         "Adding to excluded policy: {0} for app: {1}:{2}",
      },
      {
         "J2EE SECUR-00075",
         "Adding role mapping; principal {0} roled-mapped to app/role: {1}:{2}/{3}",
      },
      {
         "J2EE SECUR-00076",
         "Authorization performed; decision was: {0} for permission: {1} " +
         "in protection domain: {2} and app: {3}:{4}",
      },
      {
         "J2EE SECUR-00072",
         "Adding to checked policy: {0} for app/role: {1}:{2}/{3}",
      },
      {
         "J2EE SECUR-00081",
         "Asserted identity {0} via IIOP for object {1}"
      },
      {
         "J2EE SECUR-00080",
         "Logged in user {0} via IIOP for object {1}"
      },
      {
         "J2EE SECUR-00082",
         "Failed to log in user {0} via IIOP for object {1}"
      }
   };
    /**
     * Return the contents of this resource bundle.
     */
    protected Object[][] getContents() 
    {
      // Returns the shared static array, not a copy, so every instance and every call sees the
      // same rows.
      return CONTENTS;
    }

}
