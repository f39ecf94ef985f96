/*
 * setRealm and initialize take the realm and a table of attributes; the other methods work on that
 * realm's roles. Roles are granted to any RealmPrincipal, users and roles alike, so grants form a
 * graph, and the direct_grant flags choose between direct links only and everything reached
 * through other roles.
 */
package oracle.security.jazn.realm;

import java.util.Hashtable;
import java.util.Set;

import oracle.security.jazn.JAZNException;

/**
 * Creates, looks up, grants, revokes and drops the roles of one realm.
 */
public interface RoleManager {

    void setRealm(Realm realm) throws JAZNException;

    Realm getRealm();

    void initialize(Hashtable attributes) throws JAZNException;

    void refresh();

    /**
     * @return the RealmRole objects of the realm.
     */
    Set getRoles() throws JAZNException;

    int getRoleCount() throws JAZNException;

    /**
     * @return the role of that name, or null when there is none.
     */
    RealmRole getRole(String name) throws JAZNException;

    /**
     * @param direct_grant only the principals the role is granted to directly.
     * @return the principals the role is granted to.
     */
    Set getGrantees(RealmRole role, boolean direct_grant) throws JAZNException;

    /**
     * @param direct_grant only the roles granted directly, not through other roles.
     * @return the roles granted to the principal.
     */
    Set getGrantedRoles(RealmPrincipal principal, boolean direct_grant) throws JAZNException;

    /**
     * createRole returns the new RealmRole, which grantRole and revokeRole then take.
     */
    RealmRole createRole(String name) throws JAZNException;

    void dropRole(RealmRole role) throws JAZNException;

    /**
     * A role can be dropped either by name or by its RealmRole object.
     */
    void dropRole(String name) throws JAZNException;

    /**
     * The principal may be a user or another role, since both are RealmPrincipals; a role granted
     * to a role also shows up for that role's grantees when direct_grant is false.
     */
    void grantRole(RealmPrincipal principal, RealmRole role) throws JAZNException;

    void revokeRole(RealmPrincipal principal, RealmRole role) throws JAZNException;
}
