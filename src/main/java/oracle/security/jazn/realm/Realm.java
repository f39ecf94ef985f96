/*
 * Gives access to a realm's UserManager and RoleManager, which hold its users and roles, plus
 * string properties read and written by key.
 */
package oracle.security.jazn.realm;

import oracle.security.jazn.JAZNException;

/**
 * A realm: a named set of users and roles with its administrator, administrative role and
 * properties.
 */
public interface Realm {

    String getName();

    /**
     * The name that qualifies the realm's principals; may differ from getName.
     */
    String getFullName();

    RealmUser getAdministrator() throws JAZNException;

    RealmRole getAdminRole() throws JAZNException;

    RoleManager getRoleManager() throws JAZNException;

    UserManager getUserManager() throws JAZNException;

    /**
     * getProperty declares no checked exception, while setProperty can fail with JAZNException.
     */
    String getProperty(String key);

    void setProperty(String key, String value) throws JAZNException;
}
