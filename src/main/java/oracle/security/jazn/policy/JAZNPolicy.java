/*
 * Two kinds of method: grant, revoke and the Grantee queries work on the stored grants, while the
 * CodeSource, Subject and ProtectionDomain forms of getPermissions answer in the shape of
 * java.security.Policy.
 */
package oracle.security.jazn.policy;

import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.ProtectionDomain;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNException;

/**
 * The JAZN authorization policy: permissions granted to grantees (principals and code sources).
 */
public interface JAZNPolicy {

    /**
     * Grant and revoke act on one grantee and one permission per call and report store failures as
     * JAZNException.
     */
    void grant(Grantee grantee, Permission perm) throws JAZNException;

    void revoke(Grantee grantee, Permission perm) throws JAZNException;

    /**
     * @return the permissions of class permCls (all when null) granted to the grantee.
     */
    PermissionCollection getPermissions(Grantee grantee, Class permCls) throws JAZNException;

    boolean hasPermission(Grantee grantee, Permission perm) throws JAZNException;

    /**
     * These three forms declare no JAZNException, so a store failure cannot reach their callers as
     * a checked exception.
     */
    PermissionCollection getPermissions(CodeSource codesource);

    PermissionCollection getPermissions(Subject subject, CodeSource codesource);

    PermissionCollection getPermissions(ProtectionDomain domain);

    /**
     * Reloads the policy from its store.
     */
    void refresh();
}
