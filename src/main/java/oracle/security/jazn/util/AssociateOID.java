/*
 * Writes an LDAP association into the J2EE home jazn.xml: configure sets the provider type, copies
 * each parameter in as a property and persists the config, and isReassociation reads the provider
 * type back.
 */
package oracle.security.jazn.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;

/**
 * Associates the instance with a directory: the J2EE home jazn.xml is switched to the LDAP
 * provider, with the given parameters (jazn.xml property names and values, e.g.
 * Env.PROP_LOCATION for the directory URL, Env.DEFAULT_MGR_DN and Env.DEFAULT_MGR_PW for the
 * bind user, Env.PROP_DEFAULT_REALM) as its properties. It takes effect when the configuration is
 * next loaded.
 */
public class AssociateOID {

    private final Hashtable _params;

    public AssociateOID(Hashtable params) {
        if (params == null)
            throw new IllegalArgumentException();
        _params = params;
    }

    /**
     * Writes the LDAP provider and the parameters into the J2EE home jazn.xml.
     */
    public void configure() throws JAZNException {
        JAZNConfig config = Misc.getJ2eeHomeJAZNConfig();
        config.setProperty(Env.PROVIDER_TYPE, Env.PROVIDER_TYPE_LDAP);
        // Parameters are applied after the provider type, so a PROVIDER_TYPE entry among them
        // overrides LDAP; keys must be Strings, and values are turned into text, so Integer 3
        // becomes "3".
        for (Iterator it = _params.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry)it.next();
            config.setProperty((String)e.getKey(), String.valueOf(e.getValue()));
        }
        config.persist();
    }

    /**
     * @return true when the J2EE home jazn.xml names the LDAP provider.
     */
    public static boolean isReassociation() {
        // Compared ignoring case; an unset property gives false.
        return Env.PROVIDER_TYPE_LDAP.equalsIgnoreCase(
            Misc.getJ2eeHomeJAZNConfig().getProperty(Env.PROVIDER_TYPE));
    }
}
