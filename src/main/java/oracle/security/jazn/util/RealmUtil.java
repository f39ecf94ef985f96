/*
 * Works out the default realm name for a JAZN configuration. The two-argument form defers to a
 * delegate configuration when one is given. Otherwise the name is taken, in order, from the
 * configuration's own default-realm property, then from the instance configuration, then from the
 * LDAP provider's default subscriber realm. If none of these yields a name, a JAZNRuntimeException
 * is thrown.
 */
package oracle.security.jazn.util;

import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.spi.ldap.LDAPRealmManager;

public class RealmUtil
{

    /**
     * Used only when an XML configuration falls back to an instance configuration backed by LDAP.
     */
    private static final String DEFAULT_FALLBACK_REALM = "jazn.com";
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger()
    {
        return LOGGER;
    }

    /**
     * Determine the default realm, taken from the delegate if one is given.
     * 
     * @throws JAZNRuntimeException
     *             if no realm is specified
     */
    public static String getDefaultRealmName(JAZNConfig config, JAZNConfig delegate)
    {
        if (delegate != null)
            return delegate.getDefaultRealm();

        return (getDefaultRealmName(config));
    }

    public static String getDefaultRealmName(JAZNConfig config)
    {
        String dftRealmName = null;
        // Read with the delegate flag false and no default, so null means this configuration sets
        // no default realm itself.
        dftRealmName = getJAZNProperty(config, Env.PROP_DEFAULT_REALM, null,
                false);

        // A provider type is required even when the property has already supplied a name.
        String providerType = config.getProviderType();

        if (providerType == null)
        {
            String err = " Missing provider type in : "
                    + config.getLocationPath();
            getLogger().log(Level.SEVERE, err);
            throw new JAZNRuntimeException(err);
        }

        JAZNConfig instanceConfig = JAZNConfig.getJAZNConfig();
        
        // The identity check skips the fallback when config is the instance configuration itself,
        // where it would only repeat the lookup above.
        if (dftRealmName == null && (config != instanceConfig))
        {
            // fall back to the instance configuration
            String instanceProviderType = instanceConfig.getProviderType();

            // When the provider types match (case-insensitively), the instance's default-realm
            // property is used.
            if (providerType.equalsIgnoreCase(instanceProviderType))
                dftRealmName = instanceConfig
                        .getProperty(Env.PROP_DEFAULT_REALM);

            // An XML configuration under an LDAP instance takes the fixed jazn.com name instead,
            // so XML here and LDAP there gives jazn.com. The two branches never both apply,
            // because they need different provider types.
            if (providerType.equalsIgnoreCase("XML")
                    && (instanceProviderType != null)
                    && (instanceProviderType.equalsIgnoreCase("LDAP")))
                dftRealmName = DEFAULT_FALLBACK_REALM;
        }

        if (dftRealmName == null && providerType.equalsIgnoreCase("LDAP"))
            try
            {
                // For LDAP providers, the realm manager is cast to LDAPRealmManager, and its
                // default subscriber realm supplies the name.
                dftRealmName = (((LDAPRealmManager) config.getRealmManager())
                        .getDefaultSubscriberRealm()).getName();

            } catch (JAZNException je)
            {
                String err = " Error finding default subscribte realm ";
                getLogger().log(Level.SEVERE, err, je);
                // The runtime exception carries je's message and je's own cause.
                throw new JAZNRuntimeException(je.getMessage(), je.getCause());
            }

        if (dftRealmName == null)
        {
            String err = " Missing default realm attribute  ";
            getLogger().log(Level.SEVERE, err);
            throw new JAZNRuntimeException(err);
        }
        return (dftRealmName);
    }

    private static String getJAZNProperty(JAZNConfig config, String name,
            String defaultValue, boolean delegate)
    {
        // The lookup runs privileged, so the property read is checked against this class's
        // permissions rather than its callers'.
        return AccessController
                .doPrivileged(new GetJAZNConfigPropertyAction(config, name,
                        defaultValue, delegate));
    }
}
