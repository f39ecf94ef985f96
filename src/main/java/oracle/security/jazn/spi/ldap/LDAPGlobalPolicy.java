/*
 * Stores the global JAZN policy in the directory under "cn=Policy," followed by the site
 * JAZNContext DN, reusing the LDAPLocalPolicy machinery through init.
 */
package oracle.security.jazn.spi.ldap;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.GlobalPolicy;
import oracle.security.jazn.util.Misc;

public class LDAPGlobalPolicy
  extends LDAPLocalPolicy
  implements GlobalPolicy
{
  private JAZNConfig _config;

  public LDAPGlobalPolicy(JAZNConfig config) {
      try {
          // Resolving the site DN may connect to the directory; any JAZNException becomes an
          // unchecked IllegalStateException.
          init(config, "cn=Policy," + LDAPContext.getSiteJAZNCtxDN(config));
      } catch (JAZNException je) {
          je.printStackTrace();
          throw new IllegalStateException(Misc.getResourceBundle().getString("A JAZN internal error has occurred."));
      }
  }

}
