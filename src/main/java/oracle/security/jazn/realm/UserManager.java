/*
 * Works on users the way RoleManager works on roles: setRealm and initialize take the realm and a
 * table of attributes, and users are looked up, created and dropped by name. It also names two
 * special users of the realm, the admin and the anonymous user.
 */
package oracle.security.jazn.realm;

import java.util.Hashtable;
import java.util.Set;

import oracle.security.jazn.JAZNException;

/**
 * Creates, looks up and drops the users of one realm.
 */
public interface UserManager {

    void setRealm(Realm realm) throws JAZNException;

    Realm getRealm();

    void initialize(Hashtable attributes) throws JAZNException;

    void refresh();

    /**
     * @return the RealmUser objects of the realm.
     */
    Set getUsers() throws JAZNException;

    int getUserCount() throws JAZNException;

    RealmUser getAdminUser() throws JAZNException;

    RealmUser getAnonymousUser() throws JAZNException;

    /**
     * @return the user of that name, or null when there is none.
     */
    RealmUser getUser(String name) throws JAZNException;

    /**
     * createUser comes in two forms, with and without a password.
     */
    RealmUser createUser(String name) throws JAZNException;

    RealmUser createUser(String name, String password) throws JAZNException;

    /**
     * This one-argument dropUser takes no cascade flag.
     */
    void dropUser(String name) throws JAZNException;

    /**
     * @param cascade also revoke what was granted to the user.
     */
    void dropUser(String name, boolean cascade) throws JAZNException;
}
