/*
 * Holds the identity of a realm-scoped LDAP principal: its realm, its simple name, the
 * realm-qualified name "realm/simple", its directory DN and its GUID, and serves as the shared
 * base for role types such as LDAPRealmRole. It is built either from a DN and a realm, or from a
 * "realm/simple" string resolved through the realm manager. A lowercased canonical name drives
 * hashCode, while getName, toString and compareTo follow the JAAS simple-user-name setting.
 * Serialization writes the configuration properties, realm name and GUID bytes in place of the
 * transient config, realm and Guid, and readObject rebuilds those three from them.
 */
package oracle.security.jazn.spi.ldap;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.AccessController;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ldap.util.Guid;
import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNContext;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * <p>Provides a Principal representation for a JAZN and LDAP System</p>
 */
public abstract class LDAPRealmPrincipal
             implements Comparable, RealmPrincipal, Serializable
{
    /**
     * Transient; readObject rebuilds it from _jaznConfigProps, which writeObject fills from a
     * properties copy of this config.
     */
    protected transient JAZNConfig _config;
    protected Properties _jaznConfigProps;
    protected String _dn;
    protected String    _simpleName;
    protected String      _name;
    protected String _canonicalName;
    protected String _description;
    protected transient Guid _id;
    /**
     * Serializable form of _id, written in writeObject and turned back into a Guid in readObject.
     */
    private byte[] _guid_bytes;
    protected int _maxretry;
    protected int _sleeptime;
    /**
     * Transient; restored after deserialization by looking up _realmName, so the realm must be
     * registered in the reading process.
     */
    transient Realm _realm;
    /**
     * Set by the string constructor or by writeObject; the DN constructor leaves it null.
     */
    private String  _realmName;

    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger()
    {
        return LOGGER;
    }

    public LDAPRealmPrincipal (JAZNConfig config, String name, String dn, Guid id, Realm realm)
    {
        if (config == null)
            _config = JAZNConfig.getJAZNConfig();
        else
            _config = config;

        // Retry count and sleep time default to "5" and "50000". They are parsed with new Integer,
        // so a non-numeric property value ends construction with a NumberFormatException.
        String maxretry = getJAZNProperty(
            Env.LDAP_CONNECT_MAX_RETRY, "5");
        String sleeptime = getJAZNProperty(
            Env.LDAP_CONNECT_SLEEP, "50000");                    
        _maxretry = new Integer(maxretry).intValue();
        _sleeptime = new Integer(sleeptime).intValue();
        // With no name given, the simple name is cut from the value of the DN's first RDN:
        // "cn=alice,cn=users" gives i=2, k=8 and "alice". With no comma, k is -1, so everything
        // after the first '=' is kept.
        if (name == null && dn != null && dn.length() > 0 )
        {
            int i = dn.indexOf("=");
            int k = dn.indexOf(",");
            if (i+1 >= 0 && k <= dn.length() && i+1 < k)
               _simpleName = dn.substring(i+1,k);
            else if (i+1 >= 0 && i+1 <= dn.length())
               _simpleName = dn.substring(i+1);
        }
        else {
           _simpleName = name;
        }

        _dn = Util.normalizeDN(dn);
        _id = id;

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "user dn: "+_dn);

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "user simple name: "+_simpleName);

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "user guid: "+_id);

        _realm = realm;
        // Example: realm "us" and simple name "Alice" give _name "us/Alice". The canonical name
        // prefixes the concrete class name and lowercases everything, so hashCode ignores case and
        // differs between subclasses.
        _name = realm.getName()+"/"+_simpleName;
        _canonicalName = (getClass().getName()+_name).toLowerCase();

        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "user.getName "+getName());
    }

    public LDAPRealmPrincipal (String name)
           throws JAZNException
    {
        try {
            // i <= 0 rejects a name with no '/' or one that starts with '/'. "us/alice" yields
            // realm "us" and simple name "alice". This constructor sets no DN or GUID; subclasses
            // fill _dn.
            int i = name.indexOf("/");
            if (i <= 0)
                throw new IllegalArgumentException
                  (Misc.getResourceBundle().getString("INVALID_ARGUMENT"));

            _realmName = name.substring(0, i);
            _simpleName = name.substring(i+1);

            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "realm name "+_realmName);
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "principal simple name "+_simpleName);

            RealmManager realmMgr = JAZNContext.getRealmManager();
            _realm = realmMgr.getRealm(_realmName);

            if (_realm == null)
                throw new IllegalArgumentException
                  (Misc.getResourceBundle().getString("INVALID_ARGUMENT"));

            _name = name;
            _canonicalName = (getClass().getName()+_name).toLowerCase();

            _config = JAZNConfig.getJAZNConfig();

            String maxretry = getJAZNProperty(
                Env.LDAP_CONNECT_MAX_RETRY, "5");
            String sleeptime = getJAZNProperty(
                Env.LDAP_CONNECT_SLEEP, "50000");                    
            _maxretry = new Integer(maxretry).intValue();
            _sleeptime = new Integer(sleeptime).intValue();
        }
        catch (JAZNException e) {
            // Only JAZNException is logged and rethrown here; the IllegalArgumentException thrown
            // above for a bad name or an unknown realm passes out unchanged.
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, e.getMessage(), e);

            throw e;
        }
    }

    protected JAZNConfig getJAZNConfig(){
        return _config;
    }

    public Realm getRealm(){
        return _realm;
    }

    public int hashCode(){
        return _canonicalName.hashCode();
    }

    public String getName(){
        // Returns the simple name when the JAAS simple user name setting
        // has its default value, otherwise the realm-qualified name.
        String jaasUsernameSimple =
            getJAZNProperty(_config, Env.JAAS_USERNAME_SIMPLE,
                            Env.JAAS_USERNAME_SIMPLE_DEFAULT);
        // Because toString and compareTo go through this method, both the printed form and the
        // sort order change with this setting.
        if (jaasUsernameSimple.equals(Env.JAAS_USERNAME_SIMPLE_DEFAULT))
            return _simpleName;
        else
            return _name;
    }

    private String getJAZNProperty(JAZNConfig config,
                                   String name, String defaultValue)
    {
        GetJAZNConfigPropertyAction action =
            new GetJAZNConfigPropertyAction(config, name, defaultValue);

        // doPrivileged runs the lookup with this class's own permissions rather than those of the
        // callers further up the stack.
        return AccessController.doPrivileged(action);
    }

    public String getFullName(){
        return _dn;
    }

    public String getDisplayName(){
        return _name;
    }

    public String getDescription(){
        return _description;
    }

    public void setDescription(String desc)
    {
        // Descriptions are read-only through this class; every call fails.
        throw new UnsupportedOperationException();
    }

    public String getDN()
    {
        return _dn;
    }

    public Guid getID()
           throws JAZNException
    {
        return _id;
    }

    public String toString(){
        return getName();
    }

    public int compareTo(LDAPRealmPrincipal that)
    {
        return getName().compareTo(that.getName());
    }

    public int compareTo(Object o)
    {
        // Casts its argument, so comparing with an object that is not an LDAPRealmPrincipal throws
        // ClassCastException.
        return compareTo((LDAPRealmPrincipal) o);
    }

    protected String getJAZNProperty(String name, String defaultValue)
    {
        GetJAZNConfigPropertyAction action =
            new GetJAZNConfigPropertyAction(_config, name, defaultValue);

        return AccessController.doPrivileged(action);
    }

    private void writeObject(ObjectOutputStream out)
         throws IOException
    {
        // The persistent fields are filled from the transient ones before defaultWriteObject, so
        // the stream carries a property copy, the GUID bytes and the realm name.
        _jaznConfigProps = new Properties();

        try{
            _jaznConfigProps = _config.getPropertiesCopy();

            if (_id == null)
                _guid_bytes = null;
            else
                _guid_bytes = _id.getBytes();

            // A principal built from a DN has only _realm set, so its realm name is captured here.
            if (_realmName == null)
                _realmName = _realm.getName();

            if (getLogger().isLoggable(Level.FINEST))
                getLogger().log(Level.FINEST, "[LDAPRealmPrincipal] Serialization [RealmName: "+
                                _realmName+"] [GUID: "+_id+"] ");

            out.defaultWriteObject();
        }
        catch (IOException ioe){
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "[LDAPRealmPrincipal] Serialization error: "+ioe.getMessage(), ioe);
            throw ioe;
        }
    }

    private void readObject(ObjectInputStream in)
         throws IOException, ClassNotFoundException, JAZNException
    {
        try{
            // defaultReadObject must run first, since the config, realm and GUID are rebuilt from
            // the fields it restores.
            in.defaultReadObject();
            _config = new JAZNConfig(_jaznConfigProps);

            // get the realm instance
            RealmManager realmMgr = JAZNContext.getRealmManager();
            _realm = realmMgr.getRealm(_realmName);

            // An unknown realm name makes deserialization fail with IllegalArgumentException.
            if (_realm == null)
                throw new IllegalArgumentException
                  (Misc.getResourceBundle().getString("INVALID_ARGUMENT"));

            if (_guid_bytes != null)
                _id = new Guid(_guid_bytes);

            if (getLogger().isLoggable(Level.FINEST))
                getLogger().log(Level.FINEST, "[LDAPRealmPrincipal] Serialization [RealmName: "+
                                _realmName+"] [GUID: "+_id+"] ");
        }
        catch (Exception e){
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "[LDAPRealmPrincipal] Deserialization error: "+e.getMessage(), e);
            // Known checked and runtime exceptions are rethrown as they are; anything else is
            // wrapped in an IOException that keeps the original as its cause.
            if (e instanceof IOException)
                throw (IOException) e;
            if (e instanceof ClassNotFoundException)
                throw (ClassNotFoundException) e;
            if (e instanceof JAZNException)
                throw (JAZNException) e;
            if (e instanceof RuntimeException)
                throw (RuntimeException) e;
            throw (IOException) new IOException(e.getMessage()).initCause(e);
        }
    }
}
