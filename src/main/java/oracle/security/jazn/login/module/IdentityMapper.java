/*
 * getUser first turns the name into a user name with getUserName, then searches: only the named
 * realm when one was given, otherwise the default realm. All realms are searched only when no
 * realm was named and the default realm is unset or not found, not when the default realm lacks
 * the user. The provider type of the config decides how a DN is handled. Fields are final, and the
 * realm manager is fetched from the config on each call.
 */
package oracle.security.jazn.login.module;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Maps an asserted identity (e.g. the name of a SAML subject or a certificate subject DN) to a
 * user of a realm. With mapping attribute DN a directory store looks the DN up as it is, while the
 * XML store, whose users have no DN, takes the DN's CN; any other attribute names the DN
 * component that holds the user name. A name that is no DN is the user name itself.
 */
public class IdentityMapper {

    private static final Logger LOGGER = SecurityLogger.getLogger();

    private final String _mappingAttribute;
    private final String _name;
    private final JAZNConfig _config;
    private final String _realmName;

    /**
     * @param realmName the realm to search; null means the default realm, then every realm.
     */
    public IdentityMapper(String mappingAttribute, String name, JAZNConfig config, String realmName) {
        // A null mapping attribute means DN, so on a directory store a DN name is then looked up
        // whole.
        _mappingAttribute = (mappingAttribute == null) ? "DN" : mappingAttribute;
        _name = name;
        _config = (config == null) ? JAZNConfig.getJAZNConfig() : config;
        _realmName = realmName;
    }

    /**
     * @return the user, or null when no realm has it.
     */
    public RealmUser getUser() throws JAZNException {
        String userName = getUserName();
        // The level is checked first, so the message string is built only when FINER logging is
        // on.
        if (LOGGER.isLoggable(Level.FINER))
            LOGGER.log(Level.FINER, "name=" + _name + " mapping=" + _mappingAttribute
                       + " userName=" + userName);
        // Null comes from a null name, or from a DN that has no component of the mapping
        // attribute.
        if (userName == null)
            return null;
        RealmManager rm = _config.getRealmManager();
        String realmName = (_realmName != null) ? _realmName : _config.getDefaultRealm();
        Realm realm = (realmName == null) ? null : rm.getRealm(realmName);
        // When _realmName names a realm that does not exist, the result is null and no other realm
        // is tried.
        if (realm != null || _realmName != null)
            return (realm == null) ? null : realm.getUserManager().getUser(userName);
        // The first realm in the Set's iteration order that has the user wins, so when two realms
        // share a user name the result depends on that order.
        Iterator iter = rm.getRealms().iterator();
        while (iter.hasNext()) {
            RealmUser user = ((Realm)iter.next()).getUserManager().getUser(userName);
            if (user != null)
                return user;
        }
        return null;
    }

    private String getUserName() {
        // A name with no '=' is not read as a DN and is returned as the user name; e.g. "jdoe"
        // stays "jdoe".
        if (_name == null || _name.indexOf('=') < 0)
            return _name;
        String attr = _mappingAttribute;
        if (attr.equalsIgnoreCase("DN")) {
            // On a store that is not XML, the whole DN is the user name; e.g. "cn=jdoe,ou=people"
            // is returned unchanged.
            if (!Env.PROVIDER_TYPE_XML.equalsIgnoreCase(_config.getProviderType()))
                return _name;
            attr = "CN";
        }
        try {
            LdapName dn = new LdapName(_name);
            // LdapName numbers RDNs from the rightmost, so counting down from size-1 checks the
            // leftmost first; for "cn=jdoe,ou=people" with attribute CN, index 1 is cn=jdoe and
            // "jdoe" is returned.
            for (int i = dn.size() - 1; i >= 0; i--) {
                Rdn rdn = dn.getRdns().get(i);
                // The type is compared without regard to case, so cn and CN both match; getValue
                // gives the unescaped value.
                if (rdn.getType().equalsIgnoreCase(attr))
                    return rdn.getValue().toString();
            }
        } catch (InvalidNameException e) {
            // A string that contains '=' but does not parse as a DN is used whole as the user
            // name.
            return _name;
        }
        // A valid DN without the mapping attribute yields null, and getUser then returns null.
        return null;
    }
}
