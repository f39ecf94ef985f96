/*
 * Represents one security realm kept in an LDAP directory, and resolves its parts from directory
 * entries only when they are first asked for, then caches them. Without a subscriber DN the realm
 * is placed by its name under the site context. With a subscriber DN, the subscriber stands for
 * the realm, and manager entries are searched under that subscriber's context entry. The role and
 * user managers are built from a searched entry: its attributes are gathered into a property
 * table, a class named by the entry is instantiated, and then setRealm and initialize are called
 * on it. The _properties table is shared. getProperty reads it, setProperty rewrites it after a
 * directory update, and the manager lookups copy some entry values into it. Directory contexts
 * come from a pool and are released in finally blocks.
 */
package oracle.security.jazn.spi.ldap;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ldap.util.Guid;
import oracle.ldap.util.Util;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.policy.RealmPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Manage a JAZN Realm located in an LDAP Directory
 */
public class LDAPRealmImpl implements Realm {

    /**
     * Configuration used for every pool, search utility and realm-manager lookup; when the
     * constructor receives null, the global configuration is used.
     */
    private JAZNConfig _config;
    /**
     * Manager caches, each filled once by its synchronized getter; they stay null while no manager
     * entry has been found.
     */
    private RoleManager _roleMgr;
    private UserManager _userMgr;
    private RealmPolicy _realmPolicy;
    private String _name;
    /**
     * Realm property table, possibly null. When null, getProperty returns null, setProperty
     * ignores its call and mirrorProperty stores nothing.
     */
    private Hashtable _properties;
    /**
     * Realm GUID, filled lazily by getID only when there is no subscriber DN; the constructor's id
     * argument is not stored here.
     */
    private Guid _id;
    /**
     * Names taken from the constructor and later resolved into the cached _adminUser and
     * _adminRole objects through the managers.
     */
    private String _adminUsername;
    private String _adminRolename;
    private String _subscriberDN;
    /**
     * Cached DN of the subscriber's context entry, built by getSubscriberJAZNCtx; it stays null
     * when there is no subscriber DN.
     */
    private String _sub_jaznctxDN;
    /**
     * Subscriber GUID, either passed in or fetched by getID from the entries below the subscriber
     * DN.
     */
    private Guid _subscriberGuid;
    private RealmUser _adminUser;
    private RealmRole _adminRole;
    /**
     * Normalized realm DN cache, built on first call to getRealmDN.
     */
    private String _realmDN;
    
    /**
     * Every log call in this class checks isLoggable first, so message strings are only
     * concatenated when FINER or FINE output is on.
     */
    private static final Logger LOGGER = SecurityLogger.getLogger();
 
    private static final Logger getLogger() {
        return LOGGER;
    }

    /**
     * Create a new LDAPRealm
     * @param config JAZNConfig
     * @param name realm name
     * @param id GUID of the realm
     * @param adminUser name of the realm administrator
     * @param adminRole name of the realm administrator role
     * @param subscriberDN subscriber name of the realm
     * @param subscriberGuid GUID of the subscriber
     * @param properties
     */
    public LDAPRealmImpl(
        JAZNConfig config, String name, Guid id, String adminUser,
        String adminRole, String subscriberDN, Guid subscriberGuid, Hashtable properties) {
        // Passing a null policy is harmless, because the full constructor always builds its own
        // LDAPRealmPolicy and only logs the argument.
        this(config, name, id, adminUser, adminRole, subscriberDN,
            subscriberGuid, null, properties);
    }

    /* 
     * Create a new LDAPRealm
     */
    public LDAPRealmImpl(
        JAZNConfig config,
        String name,
        Guid id,
        String adminUser,
        String adminRole,
        String subscriberDN,
        Guid subscriberGuid,
        RealmPolicy realmPolicy,
        Hashtable properties) {

        // Logged before the configuration is resolved, so the raw arguments appear as given.
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(
                Level.FINER, "name=" + name + " id=" + id + " realmPolicy=" + realmPolicy);
        }

        // A null config falls back to the global configuration, which all later directory lookups
        // then use.
        if (config == null) {
            _config = JAZNConfig.getJAZNConfig();
        } else {
            _config = config;
        }

        _name = name;
        _adminUsername = adminUser;
        _adminRolename = adminRole;

        _subscriberDN = subscriberDN;
        // The policy receives this realm while construction is still running, before _properties
        // and _subscriberGuid are assigned.
        _realmPolicy = new LDAPRealmPolicy(_config, this);

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "_realmPolicy=" + _realmPolicy);
        }
        _properties = properties;
        _subscriberGuid = subscriberGuid;
    }

    JAZNConfig getJAZNConfig() {
        return _config;
    }

    /**
     * Return the name of the realm
     */
    public String getName() {
        return _name;
    }

    /**
     * Gets the realm full name
     * Subscriber name if realm belongs to an application,
     * otherwise the realm DN.
     * @return full name, null on failure
     */
    public String getFullName() {
        
        // A subscriber DN takes precedence. Otherwise the realm DN is built, and any failure in
        // building it, such as a site-context lookup error, yields null instead of an exception.
        try {

            if (_subscriberDN != null) {
                return _subscriberDN;
            } else {
                return getRealmDN();
            }

        } catch (Exception e) {
            
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "Exception " + e);
            }
            return null;
        }
    }

    public String toString() {
        // Returns the bare realm name, the same value as getName, not the DN.
        return _name;
    }

    /**
     * Looks up the admin user through the user manager on first call and caches it. If the name is
     * null, null is returned with no lookup. A null lookup result is retried on the next call,
     * because the cache test is for null.
     */
    public RealmUser getAdministrator() throws JAZNException {

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "ENTRY");
        }

        if ((_adminUser == null) && (_adminUsername != null)) {
            UserManager um = getUserManager();
            _adminUser = um.getUser(_adminUsername);
        }
        return _adminUser;
    }

    public RealmRole getAdminRole() throws JAZNException {

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "ENTRY");
        }

        // The role manager can be null when no role-manager entry exists. In that case the admin
        // role stays null and the lookup runs again on the next call.
        if ((_adminRole == null) && (_adminRolename != null)) {
            RoleManager rm = getRoleManager();
            _adminRole = (rm != null) ? rm.getRole(_adminRolename) : null;
        }
        return _adminRole;
    }

    /** 
     * Schema Reference.
     * Attribute: cn=JAZNRealms
     * prop={key$value}
     */
    public String getProperty(String key) {

        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "ENTRY");
        }

        // Returns null both when there is no table and when the key is absent.
        if (_properties != null) {
            return (String)_properties.get(key);
        }
         
        return null;
    }

    /**
     * Updates the properties of this realm entry
     */
    public void setProperty(String key, String value) throws JAZNException {

        DirContext dcontext = null;

        try {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "ENTRY");
            }

            // The permission, named by the realm name with the action "modifyRealmMetaData", is
            // checked before any directory work, so a denied caller changes nothing.
            SecurityManager sm = System.getSecurityManager();
            if (sm != null) {
                sm.checkPermission(new RealmPermission(_name, "modifyRealmMetaData"));
            }

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "key: " + key + 
                    "; value: +" + value);
            }
           
            BasicAttribute attr = null;
            
            // if no props defined, ignore.
            if (_properties == null) {
                if (getLogger().isLoggable(Level.FINER)){
                    getLogger().log(Level.FINER, "Property key not found - ignore");
                }

                return;
            }

            // Only keys already in the table can be updated; an unknown key returns silently with
            // no directory change.
            if (_properties.get(key) == null) {
                return;
            } else {
                StringBuffer attrVal = new StringBuffer();
                // The stored attribute value is key, Env.DOLLAR, value in one string. For example,
                // key "a" and value "b" give "a" + Env.DOLLAR + "b".
                attrVal.append(key).append(Env.DOLLAR).append(value);
                attr = new BasicAttribute(Env.ATTR_PROPERTY, attrVal.toString());
            } 

            // The old key and value are removed and the combined new key and value are added,
            // leaving the other property values in place.
            ModificationItem[] mods = new ModificationItem[2];
            // The removal names the exact old value, rebuilt from the cached value. If the cache
            // and the directory disagree, the modify fails with a NamingException and the cache is
            // left unchanged.
            mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE,
                new BasicAttribute(Env.ATTR_PROPERTY, key + Env.DOLLAR + _properties.get(key)));
            mods[1] = new ModificationItem(DirContext.ADD_ATTRIBUTE, attr);
            
            if (getLogger().isLoggable(Level.FINER)){
                getLogger().log(Level.FINER, "modification dn" + getRealmDN());
            }

            // The pooled context is released in finally, whether or not the modify succeeds.
            dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
            dcontext.modifyAttributes(getRealmDN(), mods);
            
            // The cache is updated only after the directory accepted both modifications.
            _properties.put(key, value);

        } catch (JAZNNamingException e) {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }
            String err = Misc.getResourceBundle().getString("The system is unable to set the property value for the specified property.");
            throw new JAZNException(err, e);
            
        } catch (NamingException e) {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }
            String err = Misc.getResourceBundle().getString("The system is unable to set the property value for the specified property.");
            throw new JAZNNamingException(err, e);

        } finally {
            if (dcontext != null) {
                DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext); 
            }
        }
    }

    /**
     * Returns the RoleManager which manages the roles for ldap realm.
     * @return RoleManager of this LDAPRealm
     */
    synchronized public RoleManager getRoleManager() throws JAZNException {

        // The method is synchronized, so concurrent first calls run a single search and create a
        // single manager.
        try {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "ENTRY");
            }

            // Once created, the manager is cached and later calls skip the search.
            if (_roleMgr == null) {

                SearchControls constraints = new SearchControls();
                constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
                // The base is the subscriber context entry when a subscriber DN is set, otherwise
                // the realm DN, and the search covers its whole subtree.
                String searchbase = getMgrSearchbase();
                
                StringBuffer filter = new StringBuffer();
               
                // The filter is OPAREN, OC, EQUAL, OC_ROLE_MGR and CPAREN joined in order,
                // matching entries of the role-manager object class.
                filter.append(Env.OPAREN)
                      .append(Env.OC)
                      .append(Env.EQUAL)
                      .append(Env.OC_ROLE_MGR)
                      .append(Env.CPAREN);
                      
                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "filter " + filter);
                    getLogger().log(Level.FINER, "search base :" + searchbase);
                }

                NamingEnumeration res = LDAPUtil.getLDAPUtil(_config).search(searchbase,
                        filter.toString(), constraints);
   
                Hashtable prop = new Hashtable();

                String roleMgrCls = null;

                // no manager object class defined
                if ( (res == null) || (!res.hasMore()) ) {

                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER,
                                "No rolemgr entry found. return null");
                    }

                    return null;
                }
                
                // get rolemgr properties
                while (res.hasMore()) {

                    SearchResult sr = (SearchResult)res.next();

                    Attributes atts = sr.getAttributes();
                    if (atts == null) {
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "No attributes");
                        }

                        // A matching entry with no attributes ends the method with null, which
                        // also leaves the cache empty.
                        return null;
                    }

                    // Attribute IDs are compared ignoring case, and only each attribute's first
                    // value, from attr.get(), is used.
                    for (NamingEnumeration ae = atts.getAll(); ae.hasMoreElements();) {
                        Attribute attr = (Attribute)ae.next();

                        String attrid = attr.getID();
                        if (attrid.equalsIgnoreCase(Env.ATTR_ROLE_SEARCH_BASE)) {
                            // Each value goes into prop, which is handed to the manager's
                            // initialize, and is also mirrored into _properties, when there is one,
                            // so getProperty can report it. If several entries match, later
                            // entries overwrite earlier values.
                            prop.put("jazn.realm.roles.ldap.searchBase", attr.get());
                            mirrorProperty("jazn.realm.roles.ldap.searchBase", attr.get());
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_ROLE_NAMING_ATTR)) {
                            prop.put("jazn.realm.roles.ldap.nameAttribute", attr.get());
                            mirrorProperty("jazn.realm.roles.ldap.nameAttribute", attr.get());
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_IS_EXTERNAL)) {
                            prop.put("jazn.realm.roles.ldap.isExternal", attr.get());
                            mirrorProperty("jazn.realm.roles.ldap.isExternal", attr.get());
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_ROLE_MGR_CLS)) {
                            prop.put("jazn.realm.roles.ldap.objectClass", attr.get());
                            mirrorProperty("jazn.realm.roles.ldap.objectClass", attr.get());
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_JAVACLASS)) {
                            // get java class
                            roleMgrCls = (String)attr.get();
                        }
                    }
                }

                // Get version and subscriberDN
                // 904 annoymous realmname realm
                String version = ((LDAPRealmManager)LDAPRealmManager.getRealmManager(_config)).getVersion();
 
                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "version = " + version);
                }

                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "realm name = " + _name);
                }

                // When the version string equals "90400", a subscriber DN is set and the realm
                // name is not one of the three listed names, the class from the directory is
                // replaced by SubRealm. For example, a realm named "hr" with a subscriber DN under
                // that version gets SubRealm.
                if (version.equalsIgnoreCase("90400") &&
                    (!_name.equalsIgnoreCase("abcrealm")) &&
                    (!_name.equalsIgnoreCase("jazn.com")) &&
                    (!_name.equalsIgnoreCase("sample_subrealm")) &&
                    (getSubscriberDN() != null)) {
                    roleMgrCls = "oracle.security.jazn.spi.ldap.SubRealm";
                }

                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "roleMgrCls = " + roleMgrCls);
                }


                // The class is instantiated reflectively through Misc.newJAZNInstance. The realm
                // is attached with setRealm before initialize receives the collected properties.
                _roleMgr = (RoleManager)Misc.newJAZNInstance(getJAZNConfig(),
                            roleMgrCls, null, true);

                _roleMgr.setRealm(this);
                _roleMgr.initialize(prop);
            }
        } catch (NamingException e) {

            // Directory naming errors become a JAZNNamingException. Every other exception,
            // including a JAZNException from building the search base, is wrapped in a
            // JAZNException.
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }
            String err = Misc.getResourceBundle().getString("Unable to initialize the Role Manager for the specified realm.");
            throw new JAZNNamingException(err, e);

        } catch(Exception e) {
            
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }
            String err = Misc.getResourceBundle().getString("Unable to initialize the Role Manager for the specified realm.");
            throw new JAZNException(err, e);
        }
 
        return _roleMgr;
    }

    /**
     * Returns the UserManager which manages the users for ldap realm.
     * @return UserManager for this LDAPRealm
     */
    synchronized public UserManager getUserManager() throws JAZNException {

        // Follows the role-manager lookup with the user-manager object class, but with the
        // differences noted at the lines below.
        try {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "ENTRY");
            }

            if (_userMgr == null) {

                SearchControls constraints = new SearchControls();
                constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
                String searchbase = getMgrSearchbase();

                StringBuffer filter = new StringBuffer();
                filter.append(Env.OPAREN)
                      .append(Env.OC)
                      .append(Env.EQUAL)
                      .append(Env.OC_USER_MGR)
                      .append(Env.CPAREN);

                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "filter " + filter);
                    getLogger().log(Level.FINER, "search base :" + searchbase);
                }

                NamingEnumeration res = LDAPUtil.getLDAPUtil(_config).search(searchbase, 
                    filter.toString(), constraints);

                Hashtable prop = new Hashtable();
                String userMgrCls = null;

                // A null result or no matching entry skips the loop, and a manager is still
                // created with an empty property table.
                while (res != null && res.hasMore()) {

                    SearchResult sr = (SearchResult)res.next();

                    Attributes atts = sr.getAttributes();
                    if (atts == null) {

                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "No attributes");
                        }
                        // Unlike the role-manager lookup, an entry without attributes is skipped
                        // here, and the search goes on to the next entry.
                        continue;
                    }

                    for (NamingEnumeration ae = atts.getAll(); ae.hasMoreElements();) {

                        Attribute attr = (Attribute)ae.next();

                        String attrid = attr.getID();
                        if (attrid.equalsIgnoreCase(Env.ATTR_USER_SEARCH_BASE)) {
                            prop.put("jazn.realm.users.ldap.searchBase", attr.get());
                            mirrorProperty("jazn.realm.users.ldap.searchBase", attr.get());
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_USER_NAMING_ATTR)) {
                            prop.put("jazn.realm.users.ldap.nameAttribute", attr.get());
                            mirrorProperty("jazn.realm.users.ldap.nameAttribute", attr.get());
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_IS_EXTERNAL)) {
                            // The isExternal and objectClass values go only to the manager's table
                            // and are not mirrored into _properties.
                            prop.put("jazn.realm.users.ldap.isExternal", attr.get());
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_USER_MGR_CLS)) {
                            prop.put("jazn.realm.users.ldap.objectClass", attr.get());
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_JAVACLASS)) {
                            userMgrCls = (String)attr.get();
                        }
                    }
                }

                // 904 annoymous realmname realm
                // Get version and subscriberDN
                String version = ((LDAPRealmManager)LDAPRealmManager.getRealmManager(_config)).getVersion();
 
                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "version = " + version);
                }

                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "realm name = " + _name);
                }

                // The same version and name rule as in getRoleManager forces SubRealm as the
                // class.
                if (version.equalsIgnoreCase("90400") &&
                    (!_name.equalsIgnoreCase("abcrealm")) &&
                    (!_name.equalsIgnoreCase("jazn.com")) &&
                    (!_name.equalsIgnoreCase("sample_subrealm")) &&
                    (getSubscriberDN() != null)) {
                    userMgrCls = "oracle.security.jazn.spi.ldap.SubRealm";
                }

                if (getLogger().isLoggable(Level.FINER)) {
                    getLogger().log(Level.FINER, "userMgrCls = " + userMgrCls);
                }

                _userMgr = (UserManager)Misc.newJAZNInstance(getJAZNConfig(), 
                    userMgrCls, null, true);

                // As with roles, the realm is attached before initialize receives the collected
                // properties.
                _userMgr.setRealm(this);
                _userMgr.initialize(prop);
            }
        } catch (NamingException e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }
            String err = Misc.getResourceBundle().getString("Unable to initialize the User Manager for the specified realm.");
            throw new JAZNNamingException(err, e);

        } catch(Exception e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }
            String err = Misc.getResourceBundle().getString("Unable to initialize the User Manager for the specified realm.");
            throw new JAZNException(err, e);
        }

        return _userMgr;
    }

    /**
     * @return the policy of this realm
     */
    public RealmPolicy getRealmPolicy() {
        // Returns the policy made in the constructor, never the policy argument.
        return _realmPolicy;
    }

    /**
     * Returns realm GUID
     * @return GUID of the LDAPRealm, null on failure
     */
    public Guid getID() throws JAZNException {

        // Returns the subscriber GUID when a subscriber DN is set, otherwise the realm GUID. Each
        // is fetched once and cached, and any failure returns null instead of throwing.
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "ENTRY");
        }

        DirContext dcontext = null;
        try {

            if (_subscriberDN != null) {

                if (_subscriberGuid == null) {

                    SearchControls constraints = new SearchControls();
                    // The search returns only the attributes listed in _ldapAttrs.
                    constraints.setReturningAttributes(_ldapAttrs);
                    constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
                    String searchbase = getSubscriberDN();
                    StringBuffer filter = new StringBuffer();
                    // The filter is the OC attribute equal to "*", which matches every entry one
                    // level below the subscriber DN.
                    filter.append(Env.OPAREN).append(Env.OC).append("=*)");

                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "search base :" + searchbase);
                    }
 
                    dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
 
                    NamingEnumeration res = dcontext.search(searchbase, 
                        filter.toString(), constraints);

                    while (res.hasMore()) { 
                        SearchResult sr = (SearchResult)res.next();
                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "sr" + sr);
                        }

                        Attributes atts = sr.getAttributes();
                        if (atts == null) {
                            if (getLogger().isLoggable(Level.FINER)) {
                                getLogger().log(Level.FINER, "No attributes");
                            }

                            continue;
                        }

                        for (NamingEnumeration ae = atts.getAll(); ae.hasMoreElements();) {
                            Attribute attr = (Attribute)ae.next();
                            String attrid = attr.getID();

                            if (attrid.equalsIgnoreCase(Env.ATTR_ID)) {
                                // Each ID attribute found overwrites the field, so with several
                                // child entries the last one read wins. If none is found, null is
                                // returned and the search repeats on the next call.
                                _subscriberGuid = new Guid((String)attr.get());
                                if (getLogger().isLoggable(Level.FINER)) {
                                    getLogger().log(Level.FINER, "Subscriber GUID " + _subscriberGuid);
                                }
                            }
                        }
                    }
                }

                return _subscriberGuid;
               
            } else {

                if (_id == null) {
                    SearchControls constraints = new SearchControls();
                    constraints.setReturningAttributes(_ldapAttrs);
                    constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
                    // Without a subscriber, the search covers entries of the subscriber object
                    // class directly under the realm DN.
                    String searchbase = getRealmDN();

                    StringBuffer filter = new StringBuffer();
                    filter.append(Env.OPAREN).append(Env.OC)
                          .append("=orclSubscriber)");

                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "search base :" + searchbase);
                    }

                    dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();

                    NamingEnumeration res = dcontext.search(searchbase,
                        filter.toString(), constraints);
                    
                    while (res.hasMore()) { 
                        SearchResult sr = (SearchResult)res.next();

                        if (getLogger().isLoggable(Level.FINER)) {
                            getLogger().log(Level.FINER, "sr" + sr);
                        }

                        Attributes atts = sr.getAttributes();
                        if (atts == null) {
                            if (getLogger().isLoggable(Level.FINER)) {
                                getLogger().log(Level.FINER, "No attributes");
                            }
                            continue;
                        }

                        for (NamingEnumeration ae = atts.getAll(); ae.hasMoreElements();) {

                            Attribute attr = (Attribute)ae.next();
                            String attrid = attr.getID();

                            if (attrid.equalsIgnoreCase(Env.ATTR_ID)) {

                                // The last ID attribute read wins here as well; if there is no
                                // match, _id stays null.
                                _id = new Guid((String)attr.get());

                                if (getLogger().isLoggable(Level.FINER)) {
                                    getLogger().log(Level.FINER, "Realm GUID " + _id);
                                }
                            }
                        }
                    }
                }

                return _id;
            }

        } catch (NamingException e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "Failed to get Guid");
            }

            // Naming and other failures both log and return null, and the cached GUID fields keep
            // their previous values.
            return null;
            
        } catch (Exception e) {

            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, e.getMessage(), e);
            }
            
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "Failed to get Guid");
            }

            return null;

        } finally {

            if (dcontext != null) {
                DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext); 
            }
        }
    }

    /**
     * Builds the DN once and caches it: "cn=", ENTRY_JAZNCONTEXT, ",cn=", ENTRY_SERVICES,
     * SEPARATOR, ENTRY_ORACLE_CONTEXT, SEPARATOR and then the subscriber DN. It returns null when
     * there is no subscriber, and unlike the realm DN the result is not normalized.
     */
    protected String getSubscriberJAZNCtx() {
       
        if ((_subscriberDN != null) &&
            (_sub_jaznctxDN == null)) {

            StringBuffer s = new StringBuffer();
            s.append("cn=").append(Env.ENTRY_JAZNCONTEXT)
             .append(",cn=").append(Env.ENTRY_SERVICES)
             .append(Env.SEPARATOR).append(Env.ENTRY_ORACLE_CONTEXT).append(Env.SEPARATOR)
             .append(_subscriberDN);

            _sub_jaznctxDN = s.toString();
        }

        return _sub_jaznctxDN;
    }

    /**
     * Picks the base under which the manager entries are searched, following the same
     * subscriber-first rule as getFullName.
     */
    private String getMgrSearchbase() throws JAZNException {
        
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "ENTRY");
        }

        String searchbase = null;

        // adding the dn
        if (_subscriberDN != null) {
            searchbase = getSubscriberJAZNCtx();
        } else {
            searchbase = getRealmDN();
        }
         
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "manager searchbase " + searchbase);
        }

        return searchbase;
    }

    /**
     * Builds ATTR_CN=name, SEPARATOR, ATTR_CN=ENTRY_REALMS, SEPARATOR and the site context DN,
     * then normalizes and caches the result. For a realm "sales", the entry is named by "sales"
     * directly under the realms container. If the site-context lookup throws, the exception
     * propagates and the cache stays null for a retry.
     */
    protected String getRealmDN() throws JAZNException {
       
        if (_realmDN == null) {

            String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
            StringBuffer dn = new StringBuffer();

            dn.append(Env.ATTR_CN).append(Env.EQUAL).append(_name)
                .append(Env.SEPARATOR)
                .append(Env.ATTR_CN).append(Env.EQUAL).append(Env.ENTRY_REALMS).
                append(Env.SEPARATOR)
                .append(siteCtx);

            _realmDN = Util.normalizeDN(dn.toString());
        }

        return _realmDN;
    }

    protected String getSubscriberDN() {
        return _subscriberDN;
    }

    /**
     * Copies a manager setting into the realm's property table so that getProperty can report it;
     * it does nothing when the table is null.
     */
    private void mirrorProperty(String key, Object value) {
        if (_properties != null) {
            _properties.put(key, value);
        }
    }

    /**
     * The attribute list that getID requests in its searches.
     */
    private static String[] _ldapAttrs = 
        {
            Env.OC, Env.ATTR_ID, Env.ATTR_DN, Env.ATTR_SUBSCRIBER_DN,
            Env.ATTR_ADMIN, Env.ATTR_ADMIN_ROLE, Env.ATTR_PROPERTY
        };

    /**
     * Returns the shared array itself, so any change a caller makes to it also changes what later
     * getID searches request.
     */
    public static final String[] getLDAPAttributes() {
        return _ldapAttrs;
    }

    /**
     * Two realms are equal when their realm DNs match ignoring case. The DN depends only on the
     * name and the site context, not on the subscriber. Any exception while building either DN
     * makes the result false.
     */
    public boolean equals(Object that) {
        if (!(that instanceof LDAPRealmImpl)) {
            return false;
        } else {
            try {
                LDAPRealmImpl thatRealm = (LDAPRealmImpl)that;
                boolean res = getRealmDN().equalsIgnoreCase(thatRealm.getRealmDN());
                if (getLogger().isLoggable(Level.FINE) && !res) { 
                    getLogger().log(Level.FINE, "JAAS-LDAP: Realm mismatch - this.realmDN: " +
                        getRealmDN() + " that.realmDN: " +
                        thatRealm.getRealmDN());
                    
                }

                return res;
            } catch (Throwable t) {
                if (getLogger().isLoggable(Level.FINE)) {
                    getLogger().log(Level.FINE, t.getMessage(), t);
                }
                return false;
            }
        }
    }

}
