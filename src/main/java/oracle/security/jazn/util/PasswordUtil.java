/*
 * Resolves password values that may refer to a stored user instead of holding the password itself.
 * decode returns ordinary values unchanged. For a value starting with the indirection marker, it
 * looks up the named user in the jazn.com realm of the instance XML configuration, using
 * getDefaultUserManager, and returns that user's clear credentials. Every lookup failure is logged
 * at SEVERE and raised as an unchecked RuntimeException.
 */
package oracle.security.jazn.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.xml.XMLRealmUser;
import oracle.security.jazn.spi.xml.XMLUserManager;

public class PasswordUtil
{
    /**
     * Marker that turns a password value into a user reference; decode matches it only at the
     * start of the value.
     */
    private static final String INDIRECTION = "->";
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger()
    {
        return LOGGER;
    }

    /**
     * Resolves an indirect password. If the given value starts with -&gt;,
     * the characters following -&gt; name a user of the jazn.com realm in
     * system-jazn-data.xml and that user's clear credentials are returned.
     * Any other value is returned unchanged.
     */
    public static String decode(String opwd)
    {
        // Copying opwd means a null argument throws NullPointerException here.
        String pwd = new String(opwd);
        if (pwd.startsWith(INDIRECTION))
        {

            // Because startsWith succeeded, indexOf returns 0 and the user name is everything
            // after the two-character marker. For example, ->admin gives admin, and the marker
            // alone gives an empty name.
            String username = pwd.substring(pwd.indexOf(INDIRECTION)
                    + INDIRECTION.length());
            // Only the user name is logged here, not the resolved password.
            if (getLogger().isLoggable(Level.FINEST))
                getLogger().log(Level.FINEST,
                        "DECODE Username : " + username);
            // Retrieve the password from xmlum
            try
            {
                XMLUserManager xmlum = getDefaultUserManager();
                RealmUser ruser = xmlum.getUser(username);
                if (ruser == null)
                {
                    getLogger().log(
                            Level.SEVERE,
                            "Could not find user : " + username
                                    + " in system-jazn-data.xml");
                    throw new RuntimeException("Could not find user : "
                            + username + " in system-jazn-data.xml");
                }
                XMLRealmUser xuser = (XMLRealmUser) ruser;
                // A user without credentials is treated as an error rather than as an empty
                // password.
                if (!xuser.hasCredentials())
                {
                    getLogger().log(Level.SEVERE,
                            "Could not find password for : " + username);
                    throw new RuntimeException(
                            "Could not find password for : " + username);
                }
                String password = new String(xuser.getClrCredentials());
                return (password);
            } catch (JAZNException e)
            {
                // JAZNException is rewrapped with its message only, so callers of decode deal only
                // with unchecked exceptions.
                throw new RuntimeException(e.getMessage());
            }
        }
        return pwd;
    }

    public static XMLUserManager getDefaultUserManager() throws JAZNException
    {
        JAZNConfig config = null;
        // The configuration comes from the OC4J instance XML configuration; a null result is an
        // error.
        config = JAZNConfig.getOC4JInstanceXMLConfig();
        if (config == null)
        {
            getLogger().log(
                    Level.SEVERE,
                    "getDefaultUserManager",
                    "JAZNConfig for system-jazn-data.xml not found ");
            throw new RuntimeException(
                    "JAZNConfig for system-jazn-data.xml not found ");
        }
        // Get the user manager with user name
        Realm realm = config.getRealmManager().getRealm("jazn.com");
        if (realm == null)
        {
            String err = " jazn.com realm missing in system-jazn-data.xml ";
            getLogger().log(Level.SEVERE, err);
            throw new RuntimeException(err);
        }

        // Only an XML-backed user manager is accepted, because decode casts the user to
        // XMLRealmUser to read credentials. Any other implementation is logged by class name and
        // rejected.
        UserManager um = realm.getUserManager();
        if (um instanceof XMLUserManager)
            return (XMLUserManager) um;
        getLogger().log(
                Level.SEVERE,
                "getDefaultUserManager",
                "Required: XMLUserManager Found: "
                        + um.getClass().getName());
        throw new RuntimeException("XML User Manager not found ");

    }

}
