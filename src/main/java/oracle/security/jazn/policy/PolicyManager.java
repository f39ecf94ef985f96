/*
 * The entry point to the policies: one global policy, plus a RealmPolicy for each Realm, fetched
 * by passing the Realm object.
 */
package oracle.security.jazn.policy;

import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;

/**
 * Gives the global policy and the policies of the realms.
 */
public interface PolicyManager {

    GlobalPolicy getGlobalPolicy() throws JAZNException;

    RealmPolicy getRealmPolicy(Realm realm) throws JAZNException;
}
