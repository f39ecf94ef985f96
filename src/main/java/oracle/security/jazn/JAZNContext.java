/*
 * Static shortcut that asks JAZNConfig.getJAZNConfig() for its realm manager on every call and
 * holds nothing itself.
 */
package oracle.security.jazn;

import oracle.security.jazn.realm.RealmManager;

/**
 * Access to the realm manager of the JAZN configuration in use.
 */
public final class JAZNContext {

    private JAZNContext() {
    }

    public static RealmManager getRealmManager() {
        return JAZNConfig.getJAZNConfig().getRealmManager();
    }
}
