package oracle.security.jazn.spi.ldap;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.GlobalPolicy;
import oracle.security.jazn.policy.PolicyManager;
import oracle.security.jazn.policy.RealmPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.util.SecurityLogger;

/**
 * LDAP Policy Manager implementation for LDAP Store.
 */
public class LDAPPolicyManager implements PolicyManager {

    private JAZNConfig _config;
    
    private LDAPGlobalPolicy _globalPolicy;
    
    private static final Logger LOGGER = SecurityLogger.getLogger();
    /**
     * Returns the logger.
     */    
    private static final Logger getLogger(){
        return LOGGER;
    }
 
    /**
     * Create a LDAPPolicyManager instance to access and manage global policy
     * and realm policy.
     * 
     * @param config
     *            JAZNConfig; the default configuration is used if null.
     * 
     */
    public LDAPPolicyManager(JAZNConfig config) {
        // Get JAZNConfig
        if (config == null) {
            _config = JAZNConfig.getJAZNConfig();
        } else {
            _config = config;
        }
    }

    // Returns the JAZNConfig used by this manager.
    JAZNConfig getJAZNConfig() {
        return _config;
    }

    /**
     * Get global policy.
     * For LDAPPolicyManager, only one global policy is allowed.
     * @return global policy.
     */
    public synchronized GlobalPolicy getGlobalPolicy() throws JAZNException {
        // The policy is created once per manager on the first call. If creation throws, the field
        // stays null and the next call tries again. The method is synchronized, so concurrent
        // first calls build only one instance.
        if (_globalPolicy == null) {
            _globalPolicy = new LDAPGlobalPolicy(getJAZNConfig());
        }
        return _globalPolicy;
    }

    /**
     * Get the policy of a realm.
     * 
     * @param realm Realm.
     * 
     * @return Realm policy, or null if the realm is not an LDAP realm.
     */
    public RealmPolicy getRealmPolicy(Realm realm) throws JAZNException {
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "realm=" + realm);
        }
        RealmPolicy policy = null;
        // Only LDAP realms have a policy here. Any other realm type yields null rather than an
        // exception.
        if (realm instanceof LDAPRealmImpl) {
            LDAPRealmImpl r = (LDAPRealmImpl) realm;
            policy =  r.getRealmPolicy();
        } else {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "realm.class=" + realm.getClass());
            }
        }
        return policy;
    }
}
