package oracle.security.jazn.spi.ldap;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.policy.RealmPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Policy of one realm. It is kept in the directory under cn=Policy of that realm's model base, and
 * each instance serves only the realm it was built for.
 */
public class LDAPRealmPolicy
             extends LDAPLocalPolicy
             implements RealmPolicy
{
    // //////////////////////////////////////////////////////////////////////////
    //
    // LOGGER
    //
    // //////////////////////////////////////////////////////////////////////////


    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger()
    {
        return LOGGER;
    }

    private JAZNConfig _config;
    private Realm     _realm;

    /**
     * Constructor Objects of this package should only be created
     * using their respecif factory methods.
     *
     * @param config The JAZN Configuration to use to determine the
     *               location and implementation of the system.
     * @param realm  The Realm this policy belongs to.
     */
    public LDAPRealmPolicy(JAZNConfig config, Realm realm)
    {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "realm="+realm);

        // A null config falls back to the process-wide JAZN configuration, which is also what
        // later model-base lookups use.
        if (config == null)
            _config = JAZNConfig.getJAZNConfig();
        else
            _config = config;

		_realm = realm;

        try {
            // A JAZNException from resolving the base or from init is logged at FINER and rethrown
            // as an unchecked IllegalStateException, so construction never throws a checked
            // exception.
            init(_config, getRealmPolicyBase(realm));
        }
        catch (JAZNException je) {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, je.getMessage(), je);

            throw new IllegalStateException
              (Misc.getResourceBundle().getString("A JAZN internal error has occurred."));
        }
    }	/* LDAPRealmPolicy()			*/

    // @return The Realm this policy instance belongs to
    public Realm getRealm()
    {
        return _realm;
    }	/* getRealm()				*/

    // Cache of the model base DN computed for each realm
    private HashMap _realmModBaseHM = new HashMap();

    // The realm policy is stored under cn=Policy of the realm's model base
    protected String getRealmPolicyBase(Realm r)
              throws JAZNException
    {
        // Example: a realm model base "cn=r1,cn=Realms,<site ctx>" gives
        // "cn=Policy,cn=r1,cn=Realms,<site ctx>".
        String policyBase = "cn=Policy,"+getRealmModBase(r);

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "realm="+r+", policyBase="+policyBase);

        return policyBase;
    }	/* getRealmPolicyBase()		*/

    // ///////////////////////////////////////////////////////////////
    //
    // Get Realm model base
    //
    // ///////////////////////////////////////////////////////////////
    //
    // 1. Realm defined with a subscriber: the base is the JAZN context
    //    under the services entry of the subscriber's Oracle context.
    //
    // 2. Realm defined without a subscriber: the base is
    //    cn=<realm name>,cn=Realms under the site-level JAZN context.

    protected String getRealmModBase(Realm r)
              throws JAZNException
    {
        // A base is computed at most once per realm for this policy instance. Later calls return
        // the cached string keyed by the Realm object.
        String modBase = (String)_realmModBaseHM.get(r);

        if (modBase == null) {
            // The cast requires the realm to be an LDAPRealmImpl. Any other Realm fails here with
            // ClassCastException.
            String subscriberDN
              = ((LDAPRealmImpl)r).getSubscriberDN();

            if (subscriberDN != null) { // realm w/ a subscriber
                String oracleDN = Env.ENTRY_ORACLE_CONTEXT+","+subscriberDN;
                modBase = "cn="+Env.ENTRY_JAZNCONTEXT+",cn="+Env.ENTRY_SERVICES+","+oracleDN;
            }
            else {
                String name = r.getName();
                // Without a subscriber the realm name is the only part of the DN that tells realms
                // apart, so a null name is refused.
                if (name == null)
                    throw new IllegalStateException(Misc.getResourceBundle()
                      .getString("A JAZN internal error has occurred."));

                modBase = "cn="+name+",cn=Realms,"
                        + LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
            }

            if (modBase != null)
                _realmModBaseHM.put(r, modBase);
        }

        return modBase;
    } 	/* getRealmModBase()			*/

}	/* class LDAPRealmPolicy		*/
