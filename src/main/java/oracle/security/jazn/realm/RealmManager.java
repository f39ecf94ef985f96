/*
 * An abstract class rather than an interface, though it has only abstract methods; a provider
 * subclasses it, and IdentityMapper reaches it through JAZNConfig.getRealmManager to look realms
 * up by name or to walk all of them.
 */
package oracle.security.jazn.realm;

import java.util.Set;

import oracle.security.jazn.JAZNException;

/**
 * Creates, looks up and drops the realms of a provider.
 */
public abstract class RealmManager {

    /**
     * @return the Realm objects of the provider.
     */
    public abstract Set getRealms() throws JAZNException;

    /**
     * @return the realm of that name, or null when there is none.
     */
    public abstract Realm getRealm(String name) throws JAZNException;

    public abstract Realm createRealm(String name, InitRealmInfo realmInfo) throws JAZNException;

    public abstract void dropRealm(String name) throws JAZNException;

    /**
     * A realm can be dropped either by name or by its Realm object.
     */
    public abstract void dropRealm(Realm realm) throws JAZNException;
}
