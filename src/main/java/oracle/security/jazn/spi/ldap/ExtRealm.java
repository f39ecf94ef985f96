/*
 * Reads users, roles and role memberships from an LDAP directory and offers them through the
 * RoleManager and UserManager interfaces. Every write operation is refused. Callers must run
 * initialize first, which stores the property table and decides whether caching is on, and then
 * setRealm, which supplies the realm and marks subscriber mode. Each lookup starts with
 * getSearchParam, which lazily fills the search-base, naming-attribute and object-class fields
 * from the subscriber's common entry or from the property table. The lookup then builds an LDAP
 * filter, runs a subtree search through LDAPUtil and wraps the hits as LDAPRealmUser or
 * LDAPRealmRole objects, while indirect grants come from recursing over the direct lookups into
 * one shared set. When caching is enabled, single entries, full listings and grant sets go into
 * the CacheManager region Env.LDAP_REALM under keys from generateKey, and refresh clears that
 * region.
 */
package oracle.security.jazn.spi.ldap;

import java.security.AccessController;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.action.GetSystemPropertyAction;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * The ExtRealm class implements RoleManager and UserManager interface.
 * RoleManager provide methods related to role management in the realm.
 * UserManager provide methods related to user management in the realm.
 */
public class ExtRealm implements RoleManager, UserManager
{
    /**
     * Property source for getJAZNProperty. It is never null after construction and is the same
     * object handed to LDAPUtil and to every user and role built by this class.
     */
    protected JAZNConfig _config;

    /**
     * Set to true by setRealm when the realm has a subscriber DN. It makes getSearchParam read
     * search bases from the subscriber's common entry, and it lets getroles retry under
     * _rolesSearchbase2 when the first role search finds nothing.
     */
    protected boolean _isSubscriber = false;

    /**
     * Property table from initialize. getSearchParam reads the jazn.realm.* keys from it on the
     * first search, so initialize must run before any lookup.
     */
    protected Hashtable _prop;

    /**
     * Realm assigned once by setRealm. It supplies the subscriber DN, the realm name used in every
     * cache key and the realm DN compared by equals.
     */
    protected LDAPRealmImpl _realmImpl;

    // realm properties
    protected String _usersSearchbase;
    /**
     * Base DN for role searches. It and _usersSearchbase stay null until getSearchParam fills
     * them, and while either one is null every getSearchParam call runs its loading block again.
     */
    protected String _rolesSearchbase;
    // used when subscriber is set. Need to search both group search
    // base in subscriber
    protected String _rolesSearchbase2 = null;
    /**
     * Naming attribute of user entries, defaulting to cn. It is used in user filters and to pull
     * the user name out of a found relative DN.
     */
    protected String _usersNickname;
    /**
     * Optional object class for user entries. When it is null, the user filter has no objectclass
     * clause at all.
     */
    protected String _usersObjClass;
    /**
     * Object class of role entries, taken from the property table or defaulting to
     * Env.OC_GROUP_OF_UNIQUE_NAMES.
     */
    protected String _rolesObjClass;
    /**
     * Prebuilt (objectclass=...) clause derived from _rolesObjClass. It is used alone to list all
     * roles, or combined with a name or member clause inside (& ...).
     */
    protected String _rolesObjClassFilter;
    /**
     * Naming attribute of role entries, defaulting to cn. getDirectGrantees also uses it to
     * extract member names from member DNs, for users as well as for roles.
     */
    protected String _rolesNickname;
    /**
     * Defaults to Env.ATTR_UNIQUE_MEMBER. getDirectGrantees takes member DNs only from the
     * attribute whose ID matches this value, ignoring case.
     */
    protected String _rolesMA; // role memer attribute

    // caching related
    protected static boolean _isCacheEnabled;

    /**
     * Assigned only by initialize, and only when the static _isCacheEnabled flag is true. Because
     * that flag is static, each initialize call resets it for every instance, which is why
     * isCacheEnabled also requires this instance to hold a manager.
     */
    protected CacheManager _cacheMgr;

    /**
     * Item types for generateKey. Each one selects a distinct key prefix, so the same name gives
     * separate cache entries for a user, a role and each kind of grant set.
     */
    protected final int ITEM_USER = 1;
    protected final int ITEM_ROLE = 2;
    protected final int ITEM_GRANTEDROLES = 3;
    protected final int ITEM_GRANTEDROLES_INDIRECT = 4;
    protected final int ITEM_GRANTEES = 5;
    protected final int ITEM_GRANTEES_INDIRECT = 6;

    /**
     * Shared security logger. Throughout this class, log messages are built only after an
     * isLoggable check, so string concatenation is skipped when the level is off.
     */
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static final Logger getLogger()
    {
      return LOGGER;
    }


    /**
     * Create an ExtRealm instance with JAZNConfig object. Parameter
     * config can be null, in which case the default config is used.
     *
     * @param JAZNConfig config, java security policy config
     */
    public ExtRealm(JAZNConfig config)
    {
        // A null config selects the global config from JAZNConfig.getJAZNConfig(). Nothing else is
        // prepared here, so initialize and setRealm must follow before any lookup.
        if (config == null)
            _config = JAZNConfig.getJAZNConfig();
        else
            _config = config;
    }

    protected JAZNConfig getJAZNConfig()
    {
        return _config;
    }

    protected String getSystemJAZNProperty(String name, String defaultValue) 
    {
        // A JVM system property wins over the config entry, and the default applies only when
        // neither source has the name. For example, with no system property and no config entry
        // for Env.LDAP_CACHE_REALM_ENABLE, initialize receives Env.LDAP_CACHE_ENABLE_DEFAULT.
        String value = getSystemProperty(name, null);
        if(value == null) {
            value = getJAZNProperty(name, defaultValue); 
        }
        return value;
    }

    protected String getSystemProperty(String name, String defaultValue) 
    {
        // The read runs inside doPrivileged, so only this code's protection domain needs
        // permission to read the property, not every caller on the stack.
        return AccessController.doPrivileged(
            new GetSystemPropertyAction(name, defaultValue));
    }

    protected String getJAZNProperty(String name, String defaultValue) 
    {
        // The config lookup also runs privileged, for the same reason as the system property read
        // above.
        return AccessController.doPrivileged(
            new GetJAZNConfigPropertyAction(_config, name, defaultValue));
    }

    /**
     * Initialize the realm via the information provide in the hashtable.
     *
     */
    public void initialize(Hashtable attributes) throws JAZNException
    {
        // The table is only stored here. Its search settings are read later, on the first search,
        // by getSearchParam.
        _prop = attributes;

        // Caching is on only when the resolved value equals exactly "true", with case significant,
        // so "TRUE" turns it off. The assignment goes to the static flag shared by every instance.
        _isCacheEnabled = (getSystemJAZNProperty(
            Env.LDAP_CACHE_REALM_ENABLE, Env.LDAP_CACHE_ENABLE_DEFAULT).
            equals("true")) ? true : false;

        if(getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER,
                     "ExtRealm - realm Cache Enabled? " + _isCacheEnabled);
        }

        if(_isCacheEnabled)
        {
            // The manager is fetched only when caching is on. Otherwise _cacheMgr stays null and
            // isCacheEnabled answers false for this instance.
            _cacheMgr = CacheManager.getCacheManager();
        }
    }

    /**
     * set the realm managed by this manager.
     *
     */
    public void setRealm(Realm realm) throws JAZNException
    {
        // Only the first call takes effect, and later calls are ignored even if they pass a
        // different realm. The cast requires an LDAPRealmImpl and throws ClassCastException for
        // any other Realm.
        if (_realmImpl == null)
        {
            if(getLogger().isLoggable(Level.FINER))
            {
                getLogger().log(Level.FINER, "setting realm ");
            }

            _realmImpl = (LDAPRealmImpl) realm;

            // Subscriber mode is decided once here. A realm without a subscriber DN leaves
            // _isSubscriber false, so the search bases then come from the property table.
            if(_realmImpl.getSubscriberDN() != null)
                _isSubscriber = true;
        }
    }

    /**
     * refresh the realm, clears all cached entries.
     *
     */
    public void refresh()
    {
        // currently, blow away everything in realm cache
        if(_cacheMgr != null)
            _cacheMgr.invalidate(Env.LDAP_REALM);
    }


    /**
     * get LDAPRealm managed by this RoleManager instance.
     *
     */
    public Realm getRealm()
    {
        // Returns null until setRealm has run. generateKey calls this for the realm name, so
        // cached lookups need the realm set first.
        return (Realm) _realmImpl;
    }


    /**
     * Return all the roles under the realm
     *
     */
    public Set getRoles() throws JAZNException
    {
        // The key stays empty when caching is off. It is used only inside the cache branches,
        // which are skipped in that case.
        String key = "";

        // The full listing is cached under the realm's ":ALL" role key. An object of any other
        // type under that key is ignored and a fresh search runs.
        if(isCacheEnabled())
        {
            key = generateKey(ITEM_ROLE, null);

            Object obj = _cacheMgr.get(Env.LDAP_REALM, key);
            if(obj != null && obj instanceof java.util.Set)
            {
                if(Dbg.PERF)
                    System.out.println("getRoles - get all roles from cache. Key " + key);

                return (java.util.Set) obj;
            }
        }

        // getroles also caches each role it finds under its own key, so later getRole calls for
        // those names hit the cache.
        java.util.Set s = getroles(null);

        if(isCacheEnabled())
        {
            _cacheMgr.put(Env.LDAP_REALM, key, (Object) s);

            if(Dbg.PERF)
                System.out.println("getRoles - put all roles to cache. key " + key);
        }

        return s;
    }

    /**
     * return the total number of roles under the realm.
     */
    public int getRoleCount() throws JAZNException
    {
        // Always runs a fresh directory search, even with caching on, because the listing cached
        // by getRoles is not consulted here.
        return (getroles(null)).size();
    }

    /**
     * return the role with the given name.
     */
    public RealmRole getRole(String name) throws JAZNException
    {
        // A null name is rejected before any cache or directory access.
        if(name == null)
            throw new IllegalArgumentException();

        if(isCacheEnabled())
        {
            // generateKey normalises the name, so "dev" and "<realm>/dev" give the same key. For a
            // realm named us, both become LDAPRealmRole:us/dev.
            String key = generateKey(ITEM_ROLE, name);
            Object obj = _cacheMgr.get(Env.LDAP_REALM, key);
            if(obj != null && obj instanceof RealmRole)
            {
                if(Dbg.PERF)
                   System.out.println("getRole - get role from cache. key " + key);
                return (RealmRole) obj;
            }
        }

        // The name may carry a realm prefix. getroles strips it and escapes filter characters, so
        // "us/dev*" searches for the literal name dev* instead of a wildcard.
        java.util.Set s = getroles(name);
        // assume only one expected
        if(!s.isEmpty())
        {
            Iterator iter = s.iterator();
            Object o = iter.next();

            // When several entries match, the first element the HashSet yields is returned, and
            // that order is not defined. No match gives null.
            if(o instanceof RealmRole)
                return (RealmRole) o;
        }

        return null;
    }

    /**
     * Returns the Grantee that have been granted the role.
     */
    public Set getGrantees(RealmRole role, boolean direct_grant)
                throws JAZNException
    {
        // Direct grants come from getDirectGrantees, which keeps its own per-role cache. Indirect
        // grants are cached here under the separate ITEM_GRANTEES_INDIRECT key type.
        java.util.Set s = null;

        try
        {
            if(getLogger().isLoggable(Level.FINER))
            {
                getLogger().log(Level.FINER,
                  "getting granted principals for role " + role.getName());
            }

            if(direct_grant)
            {
                 s = getDirectGrantees(role);
                 return s;
            }
            else
            {
                if(isCacheEnabled())
                {
                    // Keyed by role.getName(). By contrast, getGrantedRoles keys by the
                    // principal's full name.
                    String key = generateKey(ITEM_GRANTEES_INDIRECT, role.getName() );

                    if(Dbg.PERF)
                        System.out.println("getting indirectGrantees from cache ");

                    Object obj = _cacheMgr.get(Env.LDAP_REALM, key);
                    // Any non-null cached object is cast to Set. If something else were stored
                    // there, the ClassCastException would reach the Throwable handler and be
                    // wrapped.
                    if(obj != null)
                    {
                        if(Dbg.PERF)
                            System.out.println("getInDirectGrantees from cache which is non-null " + key);
                        return (java.util.Set) obj;
                    }
                }

                // A fresh set that the recursion fills with the role's members and with nested
                // roles together with their members.
                s = new HashSet();
     
                getIndirectGrantees(role, s);
     
                if(getLogger().isLoggable(Level.FINER))
                {
                    getLogger().log(Level.FINER,  "getIndirectGrantees - results");
                }
     
                if(getLogger().isLoggable(Level.FINER)) printSet(s);
     
                if(isCacheEnabled())
                {
                    String key = generateKey(ITEM_GRANTEES_INDIRECT, role.getName());

                    if(Dbg.PERF)
                        System.out.println("put to cache with key=" + key);

                    // Stored even when empty, so a role with no members is answered from the cache
                    // on the next call.
                    _cacheMgr.put(Env.LDAP_REALM, key, s);
                }
     
                return s;
            }
        }
        catch(JAZNException e)
        {
            if(getLogger().isLoggable(Level.FINE))
            {
                // log error
                getLogger().log(Level.FINE, e.getMessage(), e);
            }

            // Checked realm errors pass through unchanged. Any other throwable, including runtime
            // exceptions from the directory code, is wrapped in JAZNRuntimeException with the
            // original as its cause.
            throw e;
        }
        catch(Throwable t)
        {
            if(getLogger().isLoggable(Level.FINE))
            {
                // log error
                getLogger().log(Level.FINE, t.getMessage(), t);
            }

            throw new JAZNRuntimeException(t.getMessage(), t);
        }
    }

    /**
     * Return all the realm roles that have been granted to the specified principal.
     */
    public Set getGrantedRoles(RealmPrincipal principal, boolean direct_grant)
                throws JAZNException
    {
        try
        {
            Set set;

            if(direct_grant)
            {
                if(getLogger().isLoggable(Level.FINER))
                {
                    getLogger().log(Level.FINER,
                        "getting direct granted roles for [" + principal.getName() + "]");
                }

                // The direct path has no cache step of its own here, because getDirectGrantedRoles
                // checks its ITEM_GRANTEDROLES entry itself.
                set = getDirectGrantedRoles(principal);
                return set;
            }

            if(getLogger().isLoggable(Level.FINER))
            {
                getLogger().log(Level.FINER,
                     "getting indirect granted roles for [" + principal.getName() + "]");
            }

            if(isCacheEnabled())
            {
                // Keyed by the principal's full name. generateKey uses a full name containing "/"
                // verbatim and prefixes the realm name to any other.
                String key = generateKey(ITEM_GRANTEDROLES_INDIRECT, principal.getFullName() );

                Object obj = _cacheMgr.get(Env.LDAP_REALM, key);

                if(obj != null)
                {
                    if(Dbg.PERF)
                        System.out.println("getInDirectGrantedRoles(p) which is non-null " + key);

                    return (java.util.Set) obj;
                }
             }
 
             // A one-element array serves as a mutable holder, so every recursion level adds to
             // the same set.
             Set[] sets = new Set [1];
             sets[0] = new HashSet();
             getIndirectGrantedRoles(principal, sets);
             set = sets [0];
 
             // The cast holds because sets[0] is the HashSet created just above, and the recursion
             // only adds to it.
             HashSet a = (java.util.HashSet) set;
     
             if(isCacheEnabled())
             {
                 String key = generateKey(ITEM_GRANTEDROLES_INDIRECT, principal.getFullName() );
     
                 if(Dbg.PERF)
                     System.out.println("put to cache with key=" + key);

                 // Stored even when empty, so a principal with no roles is answered from the cache
                 // next time.
                 _cacheMgr.put(Env.LDAP_REALM, key, a);
             }
     
            return a;
        }
        catch(JAZNException e)
        {
            if(getLogger().isLoggable(Level.FINE))
            {
                // log error
                getLogger().log(Level.FINE, e.getMessage(), e);
            }

            // A JAZNException, including one wrapped by getIndirectGrantedRoles, is rethrown as
            // is. Other throwables become JAZNRuntimeException.
            throw e;
        }
        catch(Throwable t)
        {
            if(getLogger().isLoggable(Level.FINE))
            {
                // log error
                getLogger().log(Level.FINE, t.getMessage(), t);
            }

            throw new JAZNRuntimeException(t.getMessage(), t);
        }
    }

    /**
     * create a role in under a realm given its name.
     *
     */
    public RealmRole createRole(String name) throws JAZNException
    {
        // The realm is read-only through this class: role creation, like every other create, drop,
        // grant and revoke method here, throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * delete role with the given name from realm. All relevant associations(i.e, with principals and
     * with containing or contained roles) of this role will automatically be removed.
     */
    public void dropRole(RealmRole role) throws JAZNException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * delete role with the given name from realm. All relevant associations of this realm will automatically be removed.
     */
    public void dropRole(String name) throws JAZNException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Grant role to a principal.
     */
    public void grantRole(RealmPrincipal principal, RealmRole role) throws JAZNException
    {
        throw new UnsupportedOperationException();
    }
    /**
     * revoke role from a principal.
     */
    public void revokeRole(RealmPrincipal principal, RealmRole role) throws JAZNException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Get all users under the realm
     */
    public Set getUsers() throws JAZNException
    {
        // Same caching pattern as getRoles. The full user listing is cached under the realm's
        // ":ALL" user key, and the key stays empty when caching is off.
        String key = "";

        if(isCacheEnabled())
        {
            key = generateKey(ITEM_USER, null);
            Object obj = _cacheMgr.get(Env.LDAP_REALM, key);
            if(obj != null && obj instanceof java.util.Set)
            {
                if(Dbg.PERF)
                    System.out.println("getUsers - get all users from cache. Key " + key);

                return (java.util.Set) obj;
            }
        }

        // getusers also caches each user it finds individually, so a full listing primes getUser
        // for every returned name.
        java.util.Set s = getusers(null);

        if(isCacheEnabled())
        {
            _cacheMgr.put(Env.LDAP_REALM, key, s);
            if(Dbg.PERF)
                System.out.println("getUsers - put all users to cache. key " + key);
        }

        return s;
    }

    /**
     * return the total number of users under the realm
     */
    public int getUserCount() throws JAZNException
    {
        // Always searches the directory, bypassing the cached full listing kept by getUsers.
        return (getusers(null)).size();
    }

    /**
     * Retrieve the realm administrator user of this realm.
     * Retrieve the realm admin user
     */
    public RealmUser getAdminUser() throws JAZNException
    {
        // The admin user name comes from the JAZN config only, not from system properties, and
        // falls back to Env.ADMIN_USER_LDAP. The user is then resolved through getUser and its
        // cache.
        String adminUser = getJAZNProperty(Env.ADMIN_USER,
                                                Env.ADMIN_USER_LDAP);
        if(getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, "JAZN-LDAP: UserManager.getAdminUser: " +
                      "admin.user=" + adminUser);

        return (getUser(adminUser));
    }

    /**
     * Retrieve the realm anonymous user of this realm.
     * Retrieve the realm anonymous user
     */
    public RealmUser getAnonymousUser() throws JAZNException
    {
        // Same lookup as getAdminUser, using Env.ANONYMOUS_USER with the default
        // Env.ANONYMOUS_USER_LDAP.
        String anonymousUser = getJAZNProperty(Env.ANONYMOUS_USER,
                                                    Env.ANONYMOUS_USER_LDAP);

        if(getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, "JAZN-LDAP: UserManager.getAnonymousUser: " +
                      "anonymous.user=" + anonymousUser);

        return (getUser(anonymousUser));
    }

    /**
     * get user with the given name under the realm. Return null if cannot
     * find the specified user.
     */
    public RealmUser getUser(String name) throws JAZNException
    {
        // A null name is rejected before any cache or directory access.
        if(name == null)
            throw new IllegalArgumentException();

        if(isCacheEnabled())
        {
            String key = generateKey(ITEM_USER, name);
            Object obj = _cacheMgr.get(Env.LDAP_REALM, key);
            // A cached object is used only if it really is a RealmUser. Otherwise the directory is
            // searched and the entry is overwritten by getusers.
            if(obj != null && obj instanceof RealmUser)
            {
                if(Dbg.PERF)
                    System.out.println("getUser - get user from cache. key " + key);

                return (RealmUser) obj;
            }
        }

        java.util.Set s = getusers(name);
        // assume only one expected
        if(!s.isEmpty())
        {
            Iterator iter = s.iterator();
            Object o = iter.next();

            if(o instanceof RealmUser)
                return (RealmUser) o;
        }

	return null;
    }

    /**
     * Create a realm user with the given user name and an empty password.
     */
    public RealmUser createUser(String name) throws JAZNException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Create a realm user with the given user name and password.
     */
    public RealmUser createUser(String name, String passwd) throws JAZNException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Drop a user from the realm. All associations with this user (group memberships)
     * will be removed as well.
     */
    public void dropUser(String name) throws JAZNException
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Drop a user from the realm.
     */
    public void dropUser(String name, boolean cascade) throws JAZNException
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////
    //Private ------------------------------------------------
    ///////////////////////////////////////////////////////////

    /**
     * private method. fetch search base info from subscriber node, called when subscriber is specified
     * during realm creation.
     */
    private void fetchSBFromSubscriber() throws JAZNException, NamingException
    {
        // Any failure leaves this method either unchanged or wrapped. The IllegalArgumentException
        // thrown below for a missing entry or attribute is not caught by the first two handlers,
        // so it falls into the Throwable handler and leaves as JAZNRuntimeException.
        try
        {
            // Runs only while either search base is still unset. Once both are set, this method
            // does nothing.
            if(_usersSearchbase == null || _rolesSearchbase == null)
            {
                  // The subscriber context DN is Env.ENTRY_ORACLE_CONTEXT followed by the
                  // subscriber DN. The fallback role base used by getroles is cn=groups directly
                  // under that context.
                  String oraclectx = Env.ENTRY_ORACLE_CONTEXT + "," +
                                              _realmImpl.getSubscriberDN();
                  _rolesSearchbase2 = "cn=groups," + oraclectx;

                  // get user and role search base
                  String dn = Env.ENTRY_COMMON + ",cn=" +
                              Env.ENTRY_SERVICES + "," + oraclectx;

                  if(getLogger().isLoggable(Level.FINER))
                  {
                    getLogger().log(Level.FINER,"subscriber common entry: " + dn);
                  }

                  // Only three attributes of the common entry under the services container are
                  // requested: the user naming attribute and the two search bases.
                  String[] attrs = new String [3];

                  attrs [0] = Env.ATTR_COMMON_NICK_NAME;
                  attrs [1] = Env.ATTR_COMMON_USER_SEARCHBASE;
                  attrs [2] = Env.ATTR_COMMON_GROUP_SEARCHBASE;

                  Attributes result = LDAPUtil.getLDAPUtil(getJAZNConfig()).
                      getAttributes(dn, attrs);

                  // A null result means the common entry could not be read, and it is reported as
                  // an invalid argument.
                  if (result == null) {

                        // should not happen, but ...
                        String err = Misc.getResourceBundle().
                                    getString("INVALID_ARGUMENT");

                        if(getLogger().isLoggable(Level.FINER))
                        {
                            // log error
                            getLogger().log(Level.FINER,
                                "Failed to find subscriber common entry");
                        }
                        throw new IllegalArgumentException(err);
                    }

                    Attribute att = result.get(Env.ATTR_COMMON_NICK_NAME);

                    if (att != null)
                    {
                        NamingEnumeration vals = att.getAll();

                        // Only the first value of a multi-valued attribute is used. The same holds
                        // for both search bases below.
                        _usersNickname = (String) vals.nextElement();

                        if(getLogger().isLoggable(Level.FINER))
                        {
                            getLogger().log(Level.FINER, "Nick name: " + _usersNickname);
                        }
                    }
                    else
                    {
                        // Without a nickname attribute in the subscriber entry, users are named by
                        // cn.
                        _usersNickname =  "cn";
                    }


                    // User search base attribute
                    att = result.get(Env.ATTR_COMMON_USER_SEARCHBASE);
                    // The user search base is mandatory. The thrown message is the
                    // INVALID_ARGUMENT text with the literal SUBSCRIBER_DN appended.
                    if (att == null) {

                        if(getLogger().isLoggable(Level.FINER))
                        {
                            // log failing to get user search base entry
                            getLogger().log(Level.FINER, "Failed to find in subscriber " +
                                "oracle context: " + Env.ATTR_COMMON_USER_SEARCHBASE);
                        }

                        String err = Misc.getResourceBundle().
                            getString("INVALID_ARGUMENT");

                        err += ("SUBSCRIBER_DN");
                        throw new IllegalArgumentException(err);
                    }

                    NamingEnumeration vals = att.getAll();

                    // Assigned before the group base is checked. If that check then fails, the
                    // user base stays set and only the null role base makes the next
                    // getSearchParam call retry.
                    _usersSearchbase = (String) vals.nextElement();

                    if(getLogger().isLoggable(Level.FINER))
                    {
                        getLogger().log(Level.FINER,
                                        "User searhbase: " + _usersSearchbase);
                    }

                    // Group/role search base attribute
                    att = result.get(Env.ATTR_COMMON_GROUP_SEARCHBASE);
                    // The group search base is mandatory as well and fails the same way when
                    // absent.
                    if (att == null) {

                        if(getLogger().isLoggable(Level.FINER))
                        {
                            // log failing to get group search base entry
                            getLogger().log(Level.FINER, "Failed to find in subscriber " +
                                "oracle context: " + Env.ATTR_COMMON_GROUP_SEARCHBASE);
                        }

                        String err = Misc.getResourceBundle().
                            getString("INVALID_ARGUMENT");

                        err += ("SUBSCRIBER_DN");
                        throw new IllegalArgumentException(err);
                    }

                    NamingEnumeration vals1 = att.getAll();

                    _rolesSearchbase = (String) vals1.nextElement();

                    if(getLogger().isLoggable(Level.FINER))
                    {
                        getLogger().log(Level.FINER, "Group searhbase: " + _rolesSearchbase);
                    }
            }
      }
      catch(JAZNException e)
      {
          if(getLogger().isLoggable(Level.FINE))
          {
              // log error
              getLogger().log(Level.FINE, e.getMessage(), e);
          }

          // JAZN and naming exceptions are rethrown unchanged, so getSearchParam's callers see the
          // original type.
          throw e;
      }
      catch(NamingException e)
      {
          if(getLogger().isLoggable(Level.FINE))
          {
              // log error
              getLogger().log(Level.FINE, e.getMessage(), e);
          }

          throw e;
      }
      catch(Throwable t)
      {
          if(getLogger().isLoggable(Level.FINE))
          {
              // log error
              getLogger().log(Level.FINE, t.getMessage(), t);
          }

          throw new JAZNRuntimeException(t.getMessage(), t);
      }
    }

    /**
     * get search parameters from hashtable or subscriber
     */
    protected void getSearchParam() throws JAZNException, NamingException
    {
        // Every lookup method calls this first. Its body runs only while either search base is
        // null, so the values chosen on the first successful run stay fixed for the life of the
        // instance.
        try
        {
            // if both rolesSearchBase, usersSearchBase are set,
            // no need to fetch from subscriber or/and hashtable
            if(_rolesSearchbase == null || _usersSearchbase == null)
            {

                Object obj = null;

                // if isSubscriber is true, fetch SB info from subscriber
                if(_isSubscriber)
                {
                    // Subscriber mode reads the search bases and the user naming attribute from
                    // the directory. The role naming attribute, object classes and member
                    // attribute below still come from the property table.
                    fetchSBFromSubscriber();
                }
                else //fetch search base info from hashtable
                {
                   // Missing keys leave the search bases null, so this whole block runs again on
                   // the next lookup, and searches use a null base meanwhile.
                   _rolesSearchbase = (String) _prop.get("jazn.realm.roles.ldap.searchBase");

                   _usersSearchbase = (String) _prop.get("jazn.realm.users.ldap.searchBase");

                   obj = _prop.get("jazn.realm.users.ldap.nameAttribute");

                   // The user naming attribute defaults to cn when the key is absent.
                   if (obj == null) {
                       _usersNickname = "cn";
                   }
                   else
                   {
                      _usersNickname = (String) obj;
                   }

                }

                // log
                if(getLogger().isLoggable(Level.FINER))
                {
                    getLogger().log(Level.FINER,
                                    "usersSearchbase is " + _usersSearchbase);
                    getLogger().log(Level.FINER,
                                    "roleSearchbase is " + _rolesSearchbase);
                }

                // get user object class
                obj = _prop.get("jazn.realm.users.ldap.objectClass");
                // Assigned only when the key is present. Otherwise _usersObjClass keeps its
                // previous value, which starts as null.
                if(obj != null)
                   _usersObjClass  = (String) obj;

                // log user obj class
                if(getLogger().isLoggable(Level.FINER))
                {
                    getLogger().log(Level.FINER,
                                    "usersObjClass is " + _usersObjClass);
                }

                // get config of role
                // role name attribute
                obj = _prop.get("jazn.realm.roles.ldap.nameAttribute");
                // The role naming attribute defaults to cn.
                if (obj == null)
                {
                    _rolesNickname = "cn";
                }
                else

                    _rolesNickname = (String) obj;
                // role obj class
                obj = _prop.get("jazn.realm.roles.ldap.objectClass");
                // The role object class defaults to Env.OC_GROUP_OF_UNIQUE_NAMES.
                if (obj == null) {
                    _rolesObjClass = Env.OC_GROUP_OF_UNIQUE_NAMES;
                }
                else
                    _rolesObjClass = (String) obj;

                // log role obj class
                if(getLogger().isLoggable(Level.FINER))
                {
                    getLogger().log(Level.FINER,
                                    "rolesObjClass is " + _rolesObjClass);
                }

                // Example: a configured role class groupOfNames gives the filter
                // (objectclass=groupOfNames), which the role searches use alone or nest inside (&
                // ...).
                StringBuffer filter = new StringBuffer();

                // for role
                filter.append("(objectclass=").append(_rolesObjClass).
                        append(Env.CPAREN);

                _rolesObjClassFilter = filter.toString();

                // The member attribute read by getDirectGrantees defaults to
                // Env.ATTR_UNIQUE_MEMBER.
                obj = _prop.get("jazn.realm.roles.ldap.roleMemberAttribute");
                if (obj == null)
                    _rolesMA = Env.ATTR_UNIQUE_MEMBER;
                else
                    _rolesMA = (String) obj;
            }
      }
      catch(JAZNException e)
      {
          if(getLogger().isLoggable(Level.FINE))
          {
              // log error
              getLogger().log(Level.FINE, e.getMessage(), e);
          }
          throw e;
      }
      catch(NamingException e)
      {
          if(getLogger().isLoggable(Level.FINE))
          {
              // log error
              getLogger().log(Level.FINE, e.getMessage(), e);
          }
          throw e;
      }
      catch(Throwable t)
      {
          if(getLogger().isLoggable(Level.FINE))
          {
              // log error
              getLogger().log(Level.FINE, t.getMessage(), t);
          }
          // Any other failure, such as a property table that initialize never set, is wrapped in
          // JAZNRuntimeException.
          throw new JAZNRuntimeException(t.getMessage(), t);
      }
    }

    /**
     * Get user(s) under the realm.
     */
    protected java.util.Set getusers(String name) throws JAZNException
    {
      // Results accumulate here. The NoPermissionException handler below lets the method return
      // this set as far as it got, which may be empty.
      HashSet set = new HashSet();
      NamingEnumeration results = null;

      try
      {
        // get necessary parameters
        getSearchParam();

        // Subtree scope finds user entries at any depth below the user search base.
        SearchControls constraints = new SearchControls();
        constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

        // need guid and description entries
        String[] ma = {"orclguid", "description"};
        // Only the GUID and description attributes are fetched. The GUID value becomes the user's
        // Guid, and the description is optional.
        constraints.setReturningAttributes(ma);

        // get users that match the search filter
        StringBuffer filter = new StringBuffer();

        // The objectclass clause is added only when a user object class is configured.
        if(_usersObjClass != null)
           filter.append("(objectclass=").
             append(_usersObjClass).append(Env.CPAREN);

        // A null name becomes the wildcard *, which lists all users. A given name loses its realm
        // prefix and has its filter characters escaped, so a literal * in it is not treated as a
        // wildcard.
        if (name == null)
            name = "*";
        else
            name = escapeFilterValue(parseRPrincipalName(name));

        if(getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER, "getusers - name " + name);
        }

        // For naming attribute cn and name jdoe, this gives (&(objectclass=person)(cn=jdoe)) when
        // the object class is person, and (cn=jdoe) without an object class.
        if (filter.length() > 0) {
            filter.insert(0, "(&");

            filter.append(Env.OPAREN).append(_usersNickname).
                        append(Env.EQUAL).append(name).append("))");
        }
        else
            filter.append(Env.OPAREN).append(_usersNickname).
                append(Env.EQUAL).append(name).append(Env.CPAREN);

        // log search filter
        if(getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER,
                        "getusers - search filter=" + filter);
        }

        // log user serach base
        if(getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER,
                        "getusers - user search base" + _usersSearchbase);
        }

        results = null;

        results = LDAPUtil.getLDAPUtil(getJAZNConfig()).search(
                                _usersSearchbase, filter.toString(), constraints);

        if(getLogger().isLoggable(Level.FINER))
        {
            getLogger().log(Level.FINER,
                        "getusers - search done ");
        }

        // A null enumeration is treated as no matches.
        while (results != null && results.hasMore())
        {
             SearchResult si = (SearchResult) results.next();

            String rdn = si.getName();

            // An empty relative name denotes the search base entry itself, which is skipped.
            if(!rdn.equals(""))
            {
                // JNDI search results name entries relative to the search base, so the full DN is
                // rebuilt by appending the base with Env.LDAP_SEPARATOR.
                String dn = rdn + Env.LDAP_SEPARATOR + _usersSearchbase;

                if(getLogger().isLoggable(Level.FINER))
                {
                    getLogger().log(Level.FINER,
                                "found name with dn: " + dn);
                }

                // The user name is the naming attribute's value taken from the relative DN.
                String uname = LDAPUtil.extractName(rdn, _usersNickname);

                String guid = (String) si.getAttributes().get("orclguid").get();

                Attribute descAttr = si.getAttributes().get("description");
                // The description stays null when the entry has none.
                String description = (descAttr == null) ? null : (String) descAttr.get();


                RealmUser user = new LDAPRealmUser(
                                                        getJAZNConfig(),
                                                        uname,
                                                        dn,
                                                        new Guid(guid),
                                                        _realmImpl,
							description);
                set.add(user);

                if(isCacheEnabled())
                {
                    // Each user is cached under its own key, so a full listing also primes later
                    // getUser calls for every name it returned.
                    String key = generateKey(ITEM_USER, uname);

                    _cacheMgr.put(Env.LDAP_REALM, key, (Object) user);

                    if(Dbg.PERF)
                        System.out.println("getusers - add user to cache. key " + key);
                }
            }
        }
      }
      catch(CommunicationException e)
      {
        // CommunicationException and NoPermissionException are subclasses of NamingException, so
        // their handlers must come before the general NamingException handler to be reached.
        if(getLogger().isLoggable(Level.FINE))
        {
            // log error
            getLogger().log(Level.FINE, e.getMessage(), e);
        }

        // The resource bundle is looked up with the message text itself as the key.
        String err = Misc.getResourceBundle().
                            getString("The system is unable to communicate with the directory or naming service.");

        throw new JAZNNamingException(err, e);
      }
      catch(NoPermissionException e)
      {
        // A permission error is only logged. The method then returns the users collected before
        // the error, possibly none.
        if(getLogger().isLoggable(Level.FINE))
        {
            // log error
            getLogger().log(Level.FINE, e.getMessage(), e);
        }
        // the first time search with incorrect search base
        // may return no permission error, should ignore
      }
      catch(NamingException e)
      {
        if(getLogger().isLoggable(Level.FINE))
        {
            // log error
            getLogger().log(Level.FINE, e.getMessage(), e);
        }

        String err = Misc.getResourceBundle().
                            getString("The system is unable to retreive the specified user(s).");

        throw new JAZNNamingException(err, e);
      }
      catch(JAZNException e)
      {
        if(getLogger().isLoggable(Level.FINE))
        {
            // log error
            getLogger().log(Level.FINE, e.getMessage(), e);
        }

        // A JAZNException, for instance from getSearchParam, is rewrapped with the user-retrieval
        // message and keeps the original as its cause.
        String err = Misc.getResourceBundle().
                            getString("The system is unable to retreive the specified user(s).");

        throw new JAZNException(err, e);
      }
      catch(Throwable t)
      {
        if(getLogger().isLoggable(Level.FINE))
        {
            // log error
            getLogger().log(Level.FINE, t.getMessage(), t);
        }

        String err = Misc.getResourceBundle().
                            getString("The system is unable to retreive the specified user(s).");

        throw new JAZNRuntimeException(err, t);
      }

      return set;
    }

    /**
     * Get role(s) under the realm.
     */
    protected java.util.Set getroles(String name) throws JAZNException
    {
      // Same structure as getusers, but for role entries, with an extra fallback search in
      // subscriber mode.
      HashSet set = new HashSet();

      NamingEnumeration results = null;

      try
      {
            // get necessary parameters
            getSearchParam();

            SearchControls constraints = new SearchControls();
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            // get all role names
            String[] ma = {};
            // An empty returning-attributes list fetches no attribute values, since only entry
            // names are needed to build roles.
            constraints.setReturningAttributes(ma);

            // get roles that match the search filter
            StringBuffer filter = new StringBuffer(_rolesObjClassFilter);

            // Without a name, the filter is the object-class clause alone and lists every role.
            // With a name, it becomes, for example, (&(objectclass=groupOfNames)(cn=dev)).
            if (name != null) {

                  if(getLogger().isLoggable(Level.FINER))
                  {
                      getLogger().log(Level.FINER,
                                  "get roles, name" + name);
                  }

                  name = escapeFilterValue(parseRPrincipalName(name));

                  filter.insert(0, "(&");
                  filter.append(Env.OPAREN).append(_rolesNickname ).
                                    append(Env.EQUAL).append(name).append("))");
            }

          // log search filter
          if(getLogger().isLoggable(Level.FINER))
          {
                getLogger().log(Level.FINER,
                      "getroles - search filter=" + filter);
          }

          results = LDAPUtil.getLDAPUtil(getJAZNConfig()).search(
                      _rolesSearchbase, filter.toString(), constraints);

          while (results != null && results.hasMore())
          {
                 SearchResult si = (SearchResult) results.next();

                 String rdn = si.getName();

                 if(!rdn.equals(""))
                 {
                   String dn = rdn + Env.LDAP_SEPARATOR + _rolesSearchbase;

                   if(getLogger().isLoggable(Level.FINER))
                   {
                       getLogger().log(Level.FINER,
                                "found dn: " + dn);
                   }

                   // The role name is the value of the role naming attribute taken from the DN.
                   String uname = LDAPUtil.extractName(dn, _rolesNickname);

                   RealmRole role = new LDAPRealmRole(
                                                        getJAZNConfig(),
                                                        uname,
                                                        dn,
                                                        _realmImpl);
                   set.add(role);

                  if(isCacheEnabled())
                  {
                      // Each role is cached individually, so a full listing primes getRole for
                      // every name it returned.
                      String key = generateKey(ITEM_ROLE, uname);
                      _cacheMgr.put(Env.LDAP_REALM, key, (Object) role);

                      if(Dbg.PERF)
                        System.out.println("getroles - add role to cache. key " + key);
                  }
                 }
          }

          // if search from subscriber and not find role,
          // may need search again under GROUP search base in subscriber
          if(set.isEmpty() && _isSubscriber)
          {

                // The second search runs only in subscriber mode and only when the first one found
                // nothing. It reuses the same filter under the cn=groups base that
                // fetchSBFromSubscriber stored in _rolesSearchbase2.
                if(getLogger().isLoggable(Level.FINER))
                {
                    getLogger().log(Level.FINER, "search again, _rolesSearchbase2: " + _rolesSearchbase2);
                }

                results = LDAPUtil.getLDAPUtil(getJAZNConfig()).search(
                          _rolesSearchbase2, filter.toString(), constraints);

                 while (results != null && results.hasMore())
                 {
                     SearchResult si = (SearchResult) results.next();

                     String rdn = si.getName();

                     if(!rdn.equals(""))
                     {
                         // DNs found in this pass are built on the fallback base, not on the
                         // primary role base.
                         String dn = rdn + Env.LDAP_SEPARATOR + _rolesSearchbase2;

                         if(getLogger().isLoggable(Level.FINER))
                         {
                             getLogger().log(Level.FINER,
                                      "found dn: " + dn);
                         }

                         String uname = LDAPUtil.extractName(dn, _rolesNickname);

                         RealmRole role = new LDAPRealmRole(
                                                                getJAZNConfig(),
                                                                uname,
                                                                dn,
                                                                _realmImpl);
                         set.add(role);

                        if(isCacheEnabled())
                        {
                            String key = generateKey(ITEM_ROLE, uname);
                            _cacheMgr.put(Env.LDAP_REALM, key, (Object) role);

                            if(Dbg.PERF)
                              System.out.println("getroles - add role to cache. key " + key);
                        }
                     }
                 }
          }
      }
      catch(CommunicationException e)
      {
        if(getLogger().isLoggable(Level.FINE))
        {
            // log error
            getLogger().log(Level.FINE, e.getMessage(), e);
        }

        String err = Misc.getResourceBundle().
                            getString("The system is unable to communicate with the directory or naming service.");

        throw new JAZNNamingException(err, e);
      }
      catch(NamingException e)
      {
        // Unlike getusers, a permission error here is reported like any other naming failure, with
        // no special handling.
        if(getLogger().isLoggable(Level.FINE))
        {
            // log error
            getLogger().log(Level.FINE, e.getMessage(), e);
        }

        String err = Misc.getResourceBundle().
                            getString("The system is unable to retreive the specified role(s).");

        throw new JAZNNamingException(err, e);
      }
      catch(JAZNException e)
      {
        if(getLogger().isLoggable(Level.FINE))
        {
            // log error
            getLogger().log(Level.FINE, e.getMessage(), e);
        }

        String err = Misc.getResourceBundle().
                            getString("The system is unable to retreive the specified role(s).");

        throw new JAZNException(err, e);
      }
      catch(Throwable t)
      {
        if(getLogger().isLoggable(Level.FINE))
        {
            // log error
            getLogger().log(Level.FINE, t.getMessage(), t);
        }

        String err = Misc.getResourceBundle().
                            getString("The system is unable to retreive the specified role(s).");

        throw new JAZNRuntimeException(err, t);
      }

      return set;
    }

    /**
     * Get granted roles under the realm.
     */
    protected void getIndirectGrantedRoles (RealmPrincipal p,
                                            Set[] resultSet) throws JAZNException
    {
        Object obj = null;

        try
        {
                if(getLogger().isLoggable(Level.FINER))
                {
                          // log
                 getLogger().log(Level.FINER,
                                  "getIndirectGrantedRoles for:" + p.getName());
                }

                // Direct roles come through getDirectGrantedRoles, so each recursion level may be
                // served from its per-principal cache.
                java.util.Set s = getDirectGrantedRoles(p);

                if(getLogger().isLoggable(Level.FINER))
                {
                           // log
                  getLogger().log(Level.FINER,
                          "got direct roles  for " + p.getName());
                }

                if(getLogger().isLoggable(Level.FINER)) printSet(s);
            
                // Depth first: each direct role is added, then its own granted roles are collected
                // unless it was already present. Every level shares the one result set, so
                // duplicates collapse.
                // For jdoe in "dev" and "dev" in "staff", the result is {staff, dev}.
                for (Iterator iter = s.iterator(); iter.hasNext();) {
                  RealmPrincipal pp = (RealmPrincipal) iter.next();

                  // add returns false for a role already collected, which stops the recursion.
                  // Membership cycles, such as dev inside staff and staff inside dev, therefore
                  // end.
                  if(resultSet[0].add(pp))
                      getIndirectGrantedRoles(pp, resultSet);

                  resultSet[0].add(pp);

                  if(getLogger().isLoggable(Level.FINER))
                  {
                                 // log
                       getLogger().log(Level.FINER,
                          "***Added [" + pp.getName() + "] to resultset");
                  }
                }

        }
        catch(Exception e)
        {
          // catch(Exception) also receives the JAZNException thrown by deeper levels, so each
          // recursion level wraps the error once more in a new JAZNException. Only throwables that
          // are not Exceptions, such as Errors, reach the next handler.
          if(getLogger().isLoggable(Level.FINE))
          {
                  // log
                  getLogger().log(Level.FINE, e.getMessage(), e);
          }

          String err = Misc.getResourceBundle().
                            getString("The system is unable to retreive the roles granted for the specified principal.");

          throw new JAZNException(err, e);
        }
        catch(Throwable t)
        {
          if(getLogger().isLoggable(Level.FINE))
          {
              // log error
              getLogger().log(Level.FINE, t.getMessage(), t);
          }

          String err = Misc.getResourceBundle().
                               getString("The system is unable to retreive the roles granted for the specified principal.");

          throw new JAZNRuntimeException(err, t);
        }
    }

    /**
     * Get direct granted roles under the realm.
     */
    protected java.util.Set getDirectGrantedRoles(RealmPrincipal p) throws JAZNException
    {
        // The cache is keyed by the principal's full name. A hit, even an empty set, skips the
        // search parameters and the directory entirely.
        if(isCacheEnabled())
        {
            String key = generateKey(ITEM_GRANTEDROLES, p.getFullName() );

            Object obj = _cacheMgr.get(Env.LDAP_REALM, key);
            if(obj != null)
            {
                if(Dbg.PERF)
                    System.out.println("getDirectGrantedRoles with key=" + key);

                return (java.util.Set) obj;
            }
        }

        java.util.Set set = new HashSet();

        NamingEnumeration results = null;

        try
        {
              getSearchParam();

              if(getLogger().isLoggable(Level.FINER))
              {
                    // log
                    getLogger().log(Level.FINER,
                        "loading direct granted roles ");
              }

              SearchControls constraints = new SearchControls();
              constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

              // get all role names
              String[] ma = {};
              // No attribute values are requested, because roles are built from entry names alone.
              constraints.setReturningAttributes(ma);

              // get roles that have this principal as member
              StringBuffer filter = new StringBuffer(_rolesObjClassFilter);

              // Only an LDAPRealmPrincipal has a DN to search for. Any other principal fails, and
              // the JAZNException thrown below is caught by this method's own JAZNException
              // handler and rewrapped with the granted-roles message.
              String pdn = null;

              // instance of LDAPRealmPrincipal
              if(p instanceof LDAPRealmPrincipal)
                pdn = ((LDAPRealmPrincipal) p).getDN();
              else {
                  String err = Misc.getResourceBundle().
                                          getString("The system is unable to find the DN for the specified principal: ");

                  if(getLogger().isLoggable(Level.FINER))
                  {
                        // log
                        getLogger().log(Level.FINER,
                                err + p.getName());
                  }

                  throw
                      new JAZNException(err + p.getName());
              }

              if(getLogger().isLoggable(Level.FINER))
              {
                    // log
                    getLogger().log(Level.FINER,
                                "search for principal with dn: " + pdn);
              }

              if(getLogger().isLoggable(Level.FINER)) 
              {
                    // log
                    getLogger().log(Level.FINER, "rolesSearchbase: " + _rolesSearchbase);
              }

              // get all group dn where this user belongs to
              filter.insert(0, "(&");
              // The filter (&<role class clause>(member attribute=principal DN)) matches the roles
              // whose Env.ATTR_UNIQUE_MEMBER values include the principal's DN.
              filter.append(Env.OPAREN).append(Env.ATTR_UNIQUE_MEMBER ).
                append(Env.EQUAL).append(pdn).append("))");

              // log search filter
              if(getLogger().isLoggable(Level.FINER))
              {
                    getLogger().log(Level.FINER,
                        "search filter=" + filter);
              }

              results = LDAPUtil.getLDAPUtil(getJAZNConfig()).search(
                                _rolesSearchbase, filter.toString(), constraints);

              while (results != null && results.hasMore())
              {
                 SearchResult si = (SearchResult) results.next();

                 String rdn = si.getName();

                 // DNs are rebuilt on the primary role base. Only that base is searched here, even
                 // in subscriber mode.
                 String dn = rdn + Env.LDAP_SEPARATOR + _rolesSearchbase;

                 if(getLogger().isLoggable(Level.FINER))
                 {
                       getLogger().log(Level.FINER,
                                "dn found: " + dn);
                 }

                 String uname = LDAPUtil.extractName(dn, _rolesNickname);

                 RealmRole role = new LDAPRealmRole(
                                                         getJAZNConfig(),
                                                         uname,
                                                         dn,
                                                         _realmImpl);


                 // A role listed as its own member is not returned as one of its own granted
                 // roles.
                 if(!p.equals(role))
                    set.add(role);

              }

              // Stored even when empty, so a principal with no direct roles is answered from the
              // cache next time.
              if(isCacheEnabled())
              {
                  String key = generateKey(ITEM_GRANTEDROLES, p.getFullName() );

                  _cacheMgr.put(Env.LDAP_REALM, key, (Object) set);

                  if(Dbg.PERF)
                    System.out.println("ExtRealm.getDirectGrantedRoles(p), put to cache with key=" + key);
              }
        }
        catch(CommunicationException e)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }

                String err = Misc.getResourceBundle().
                                   getString("The system is unable to communicate with the directory or naming service.");

                throw new JAZNNamingException(err, e);
        }
        catch(NamingException e)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }

                String err = Misc.getResourceBundle().
                                     getString("The system is unable to retreive the roles granted for the specified principal.");

                throw new JAZNNamingException(err, e);
        }
        catch(JAZNException e)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }

                String err = Misc.getResourceBundle().
                                     getString("The system is unable to retreive the roles granted for the specified principal.");

                throw new JAZNException(err, e);
        }
        catch(Throwable t)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, t.getMessage(), t);
                }

                String err = Misc.getResourceBundle().
                                     getString("The system is unable to retreive the roles granted for the specified principal.");

                throw new JAZNRuntimeException(err, t);
        }

        return set;
    }

    /**
     * Get grantees
     */
    protected void getIndirectGrantees(RealmRole r, Set allset)
              throws JAZNException
    {
        try
        {
                // first get the direct grantee, if it is principals, add
                // to allset;
                // if it is role, recursive call getIndirect again

                // first get the direct grantee

                java.util.Set directSet = null;

                // Direct members come from getDirectGrantees. They mix users and nested roles and
                // may be served from its cache.
                directSet = getDirectGrantees(r);

                if(getLogger().isLoggable(Level.FINER))
                {
                       // log
                      getLogger().log(Level.FINER,
                        "got direct grantees for role " + r);
                }

                if(getLogger().isLoggable(Level.FINER))
                    printSet(directSet);

                // Nested roles are added, then expanded only the first time they are seen. The
                // shared allset keeps a principal only once when it is reachable through several
                // roles.
                for (Iterator iter = directSet.iterator(); iter.hasNext();) {
                    Object obj = iter.next();

                    // Example: if staff has members jdoe and the role dev, and dev has asmith,
                    // then calling this with staff leaves allset as {jdoe, dev, asmith}.
                    if ((obj instanceof RealmRole) == true && allset.add(obj)) {
                      getIndirectGrantees(((RealmRole) obj), allset);
                    }

                    // make sure there is no duplicate
                    allset.add(obj);

                }
        }
        catch(JAZNException e)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }

                // Realm errors are rethrown as is, and anything else is wrapped in
                // JAZNRuntimeException.
                throw e;
        }
        catch(Throwable t)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, t.getMessage(), t);
                }

                throw new JAZNRuntimeException(t.getMessage(), t);
        }
    }

    /**
     * Get direct grantees under the realm.
     */
    protected java.util.Set getDirectGrantees(RealmRole r)
        throws JAZNException
    {


        // The cache is keyed by role name. A non-null entry, even an empty set, is returned
        // without any directory call.
        if(isCacheEnabled())
        {
            String key = generateKey(ITEM_GRANTEES, r.getName());

            if(Dbg.PERF)
               System.out.println("ExtRealm.getDirectGrantees from cache ");
            Object obj = _cacheMgr.get(Env.LDAP_REALM, key);
            if(obj != null)
            {
                if(Dbg.PERF)
                    System.out.println("getDirectGrantees with key=" + key);
                return (java.util.Set) obj;
            }
        }

        HashSet set = new HashSet();

        try
        {
                getSearchParam();

                SearchControls constraints = new SearchControls();
                constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

                // get all the attributes of principals
                // that are the role member
                // removing the "/" if present

                String roleName = escapeFilterValue(parseRPrincipalName(r.getName()));

                // For a role named dev with naming attribute cn, this gives (&(cn=dev)<role class
                // clause>): the name clause is written first and "(&" is inserted in front
                // afterwards.
                StringBuffer filter = new StringBuffer();

                filter.append(Env.OPAREN).append(_rolesNickname ).
                                    append(Env.EQUAL).append(roleName).append(Env.CPAREN);

                filter.insert(0, "(&");
                filter.append(_rolesObjClassFilter).append(Env.CPAREN);

                if(getLogger().isLoggable(Level.FINER))
                {
                    getLogger().log(Level.FINER,
                          "search base: " + _rolesSearchbase);

                    getLogger().log(Level.FINER,
                          "search filter:" + filter);
                }

                NamingEnumeration results = LDAPUtil.getLDAPUtil(getJAZNConfig()).search(
                                  _rolesSearchbase, filter.toString(), constraints);

               while (results != null && results.hasMore() ) {
                      SearchResult si = (SearchResult) results.next();

                      si.getName();

                      if(getLogger().isLoggable(Level.FINER))
                      {
                            getLogger().log(Level.FINER, "name: " + si.getName());
                      }

                      Attributes attrs = si.getAttributes();

                      // Entries with no attributes contribute no members.
                      if (attrs == null) {
                          if(getLogger().isLoggable(Level.FINER))
                          {
                                 getLogger().log(Level.FINER, "No attributes");
                          }

                          continue;
                      }

                      // seach for role member
                      NamingEnumeration ae = attrs.getAll();

                      while (ae.hasMoreElements()) {
                            Attribute attr = (Attribute) ae.next();

                            String attrid = attr.getID();

                            // getAll yields every attribute of the role entry, since no returning
                            // attributes were set on the constraints. Only values of the
                            // configured member attribute (named in any case) are taken as member
                            // DNs.
                            if (attrid.equalsIgnoreCase(_rolesMA) == true) {

                                  Enumeration vals = attr.getAll();

                                  // now get the role member entries
                                  while (vals.hasMoreElements()) {

                                      // Each member value is a DN. Its name is extracted with the
                                      // role naming attribute, whether the member turns out to be
                                      // a user or a role.
                                      String dn = (String) vals.nextElement();

                                      if(getLogger().isLoggable(Level.FINER))
                                      {
                                          getLogger().log(Level.FINER,
                                                             "Found role memeber. dn:" + dn);
                                      }

                                      // get user name, that is, value of the
                                      // nickname extracted from the dn

                                      String cn = LDAPUtil.extractName(dn, _rolesNickname);

                                      // need to know the object class
                                      // of this entry

                                       boolean isRole = false;

                                       // One extra directory read per member fetches its object
                                       // classes and description. Large roles therefore cost one
                                       // lookup per member.
                                       Attributes atts = LDAPUtil.
                                                  getLDAPUtil(
                                                  getJAZNConfig()).getAttributes(dn);

                                       Attribute att = atts.get(Env.OC);

                                       Enumeration val = att.getAll();

                                       while (val.hasMoreElements())
                                       {
                                                 String obj = (String) val.nextElement();

                                                 // A member counts as a role only if one of its
                                                 // object classes equals
                                                 // Env.OC_GROUP_OF_UNIQUE_NAMES, ignoring case. Every
                                                 // other member is built as a user.
                                                 if (obj.equalsIgnoreCase(Env.OC_GROUP_OF_UNIQUE_NAMES))
                                                    isRole = true;
                                       }

                                       if(getLogger().isLoggable(Level.FINER))
                                       {
                                            // log principal name
                                            getLogger().log(Level.FINER,
                                                 "Principal [" + dn + "] is a role: " + isRole);
                                       }

                                        LDAPRealmPrincipal p;

                                        if (isRole)
                                        {
                                           p = new LDAPRealmRole(
                                                                        getJAZNConfig(),
                                                                        cn,
                                                                        dn,
                                                                        _realmImpl);

                                           // A role listing itself as a member is left out of its
                                           // own grantee set.
                                           if(!p.equals(r))
                                           {
                                                set.add(p);
                                           }
                                        }
                                        else
                                        {
                                           att = atts.get(Env.ATTR_DESCRIPTION);

                                           String description =
                                              (att == null) ? null : (String) att.get();

                                           // Users built here carry a DN and a description but no
                                           // GUID, unlike those created by getusers.
                                           p = new LDAPRealmUser(
                                                                        getJAZNConfig(),
                                                                        cn,
                                                                        dn,
                                                                        _realmImpl,
									description);

                                           set.add(p);
                                        }
                                  }
                            }
                      }
               }

               // Stored even when empty, keyed by role name under ITEM_GRANTEES.
               if(isCacheEnabled())
               {
                   String key = generateKey(ITEM_GRANTEES, r.getName());

                   _cacheMgr.put(Env.LDAP_REALM, key, set);

                   if(Dbg.PERF)
                       System.out.println("ExtRealm.getDirectGrantees, put to cache with key=" + key);

               }
        }
        catch(CommunicationException e)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }

                String err = Misc.getResourceBundle().
                                 getString("The system is unable to communicate with the directory or naming service.");

                throw new JAZNNamingException(err, e);
        }
        catch(NamingException e)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }

                String err = Misc.getResourceBundle().
                                     getString("The system is unable to retreive the grantees for the specified role.");

                throw new JAZNNamingException(err, e);
        }
        catch(Throwable t)
        {
                // There is no JAZNException handler, so errors from getSearchParam end up here and
                // are wrapped in a new JAZNException, as is any failure that is not a naming
                // failure.
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, t.getMessage(), t);
                }

                String err = Misc.getResourceBundle().
                                     getString("The system is unable to retreive the grantees for the specified role.");

                throw new JAZNException(err, t);
        }

        return set;
    }

    /**
     * return role search base
     */
    String getRolesSearchBase() throws JAZNException
    {
        try
        {
          // Loads parameters only while the role base is unset. A JAZNException from
          // getSearchParam propagates unchanged, and naming errors become JAZNNamingException. The
          // result can still be null when no role base is configured.
          if(_rolesSearchbase == null)
            getSearchParam();
        }
        catch(CommunicationException e)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }

                String err = Misc.getResourceBundle().
                        getString("The system is unable to communicate with the directory or naming service.");
                throw new JAZNNamingException(err, e);
        }
        catch(NamingException e)
        {
                if(getLogger().isLoggable(Level.FINE))
                {
                    // log error
                    getLogger().log(Level.FINE, e.getMessage(), e);
                }

                String err = Misc.getResourceBundle().
                         getString("The system is unable to retreive the specified role(s).");

                throw new JAZNNamingException(err, e);
        }

        return _rolesSearchbase;
    }
    /**
     * return user search base
     */
    String getUsersSearchBase() throws JAZNException
    {
       try
       {
           // Same lazy load for the user base. A null result means no user search base is
           // configured.
           if(_usersSearchbase == null)
             getSearchParam();
       }
       catch(CommunicationException e)
       {
            if(getLogger().isLoggable(Level.FINE))
            {
                // log error
                getLogger().log(Level.FINE, e.getMessage(), e);
            }

            String err = Misc.getResourceBundle().
                           getString("The system is unable to communicate with the directory or naming service.");

            throw new JAZNNamingException(err, e);

      }
      catch(NamingException e)
      {
            if(getLogger().isLoggable(Level.FINE))
            {
                // log error
                getLogger().log(Level.FINE, e.getMessage(), e);
            }

            String err = Misc.getResourceBundle().
                    getString("The system is unable to retreive the specified user(s).");
            throw new JAZNNamingException(err, e);
      }

      return _usersSearchbase;
    }

    protected final boolean isCacheEnabled()
    {
        // Both the static flag and this instance's manager are required. An instance initialized
        // with caching off keeps a null manager, even if another instance later switches the
        // shared flag on.
        return _isCacheEnabled && _cacheMgr != null;
    }

    /**
     * parse RealmPrincipal name, drop the realm part up to the first "/"
     */
    protected String parseRPrincipalName(String fullname)
    {
        // Drops everything up to the first "/": "us/jdoe" gives "jdoe" and "a/b/c" gives "b/c". A
        // name starting with "/" (index 0) or without "/" is returned unchanged.
        int i = fullname.indexOf("/");

        String pName = fullname;

        if (i > 0) {
            pName = fullname.substring(i + 1);
        }

        return pName;
    }

    /**
     * escape the special characters of a value used in an LDAP search filter
     */
    private String escapeFilterValue(String value)
    {
        // Replaces backslash, *, (, ) and NUL with the LDAP filter escape form, a backslash and
        // two hex digits. For example, "a*(b)" becomes "a\2a\28b\29", so user input cannot add
        // wildcards or filter clauses. Other characters are copied as they are.
        StringBuffer escaped = new StringBuffer();

        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);

            switch (c)
            {
                case '\\': escaped.append("\\5c"); break;
                case '*':  escaped.append("\\2a"); break;
                case '(':  escaped.append("\\28"); break;
                case ')':  escaped.append("\\29"); break;
                case '\0': escaped.append("\\00"); break;
                default:   escaped.append(c);
            }
        }

        return escaped.toString();
    }

    /**
     * returns a cache key based on given item type and name
     *
     * @param item int, item type
     * @param name String, item name
     */
    protected String generateKey( int item, String name )
    {
        // according to item and name, generate key
        if(getLogger().isLoggable(Level.FINER))
        {
            // log key
            getLogger().log(Level.FINER, "generateKey enter");
        }

        if(getLogger().isLoggable(Level.FINER))
        {
            // log key
            getLogger().log(Level.FINER, "item=" + item + " name=" + name);
        }

        StringBuffer key = new StringBuffer();

        // The prefix encodes the item type. An unknown item type adds no prefix.
        if(item == ITEM_USER)
           key.append("LDAPRealmUser:");
        else if(item == ITEM_ROLE)
           key.append("LDAPRealmRole:");
        else if(item == ITEM_GRANTEDROLES)
           key.append("GRANTED_ROLES:");
        else if(item == ITEM_GRANTEDROLES_INDIRECT)
           key.append("GRANTED_ROLES_INDIRECT:");
        else if(item == ITEM_GRANTEES)
           key.append("GRANTEES:");
        else if(item == ITEM_GRANTEES_INDIRECT)
           key.append("GRANTEES_INDIRECT:");

        // A null name is allowed only for ITEM_USER and ITEM_ROLE and denotes the full listing.
        // For a realm named us, the role listing key is LDAPRealmRole:us:ALL.
        if( name == null && ((item == ITEM_USER) || (item == ITEM_ROLE)))
        {
            key.append(getRealm().getName()).append(":ALL");
        }
        else
        {
            // In all other cases the name must be non-null. A name without "/" gets the realm name
            // prefixed, so ITEM_GRANTEES with "dev" gives GRANTEES:us/dev, while "us/dev" is
            // appended verbatim and yields the same key.
            int i = name.indexOf("/");
            if(i < 0)
                key.append(getRealm().getName()).append("/").append(name);
            else
                key.append(name);
        }

        if(getLogger().isLoggable(Level.FINER))
        {
             // log key
             getLogger().log(Level.FINER, "key=" + key.toString());
        }

        return key.toString();
    }

    /**
     * private helper method for debugging
     */
    private void printSet(java.util.Set set)
    {
          // Null and empty sets log nothing. Callers check FINER before calling, so this helper
          // does not check it again.
          if(set == null || set.isEmpty())
              return;

          for(Iterator iter = set.iterator(); iter.hasNext();)
          {
              getLogger().log(Level.FINER,
                    "element " + iter.next());
          }
    }

    public boolean equals(Object that)
    {
        // Two managers are equal when their realm DNs match, ignoring case.
        if (!(that instanceof ExtRealm))
        {
            return false;
        }

        try
        {
            ExtRealm thatRealm = (ExtRealm) that;
            // Any failure, such as a realm not yet set on either side, is caught below and yields
            // false.
            boolean res = (_realmImpl.getRealmDN().equalsIgnoreCase(thatRealm._realmImpl.getRealmDN()));
            if(getLogger().isLoggable(Level.FINE))
               if (!res)
                   getLogger().log(Level.FINE, "JAAS-LDAP: Realm mismatch "
                               + "- this.realmDN: " + _realmImpl.getRealmDN()
                               + " that.realmDN: " + thatRealm._realmImpl.getRealmDN());

            return res;
        }
        catch (Throwable t)
        {
            if(getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, t.getMessage(), t);
            return false;
        }
    }
}
