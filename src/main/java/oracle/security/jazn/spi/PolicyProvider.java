/*
 * Connects a policy store to the standard java.security.Policy lookups and also exposes the grant,
 * revoke and query operations of JAZNPolicy. Every method forwards its arguments unchanged to one
 * Java2PolicyProvider created in the constructor. JDK permission checks and administrative calls
 * therefore act on the same delegate and see the same state.
 */
package oracle.security.jazn.spi;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.ProtectionDomain;

import java.security.Policy;
import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;

/**
 * This class extends <code>java.security.Policy</code> (in Java 2
 * Security specification) and takes advantage of <code>JAZNPolicy</code>
 * interface to manipulate JAZN policies.
 */
public class PolicyProvider extends Policy
				 implements JAZNPolicy
{

  /**
   * This is the only delegate. It is set once in the constructor and never replaced, so all calls
   * share its state.
   */
  private Java2PolicyProvider _j2provider;

  /*****************************    PUBLIC	    *****************************/
  public PolicyProvider ()
  {
    // Passes a null config to the delegate unchanged.
    this(null);
  }

  public PolicyProvider (JAZNConfig config)
  {
    _j2provider = new Java2PolicyProvider(config);
  }

  public void grant (Grantee grantee, Permission perm) throws JAZNException
  {
    _j2provider.grant(grantee, perm);
  }

  public void revoke (Grantee grantee, Permission perm) throws JAZNException
  {
    _j2provider.revoke(grantee, perm);
  }

  public PermissionCollection getPermissions (Grantee grantee,
                                              Class permCls) throws
                                                            JAZNException
  {
    // The permission class argument is passed through, so any filtering by type happens in the
    // delegate.
    return _j2provider.getPermissions(grantee, permCls);
  }

  public boolean hasPermission (Grantee grantee, Permission perm) throws
                                                                 JAZNException
  {
    return _j2provider.hasPermission(grantee, perm);
  }

  /**
   * Subject-based lookup, as javax.security.auth.Policy had it.
   */
  public PermissionCollection getPermissions (Subject subject,
		                              CodeSource cs)
  {
    return _j2provider.getPermissions(subject, cs);
  }

  public PermissionCollection getPermissions (CodeSource codesource)
  {
    return _j2provider.getPermissions(codesource);
  }

  public PermissionCollection getPermissions (ProtectionDomain domain)
  {
    return _j2provider.getPermissions(domain);
  }

  public void refresh ()
  {
    // Reloading is left to the delegate, because this class holds no policy data of its own.
    _j2provider.refresh();
  }
}
