/*
 * Reads, creates and deletes realm entries stored one level below the realms container of the site
 * JAZN context in an LDAP directory, and can cache the realm objects built from them. Lookups
 * build an LDAP filter and pass it to searchRealms, which turns each search result into an
 * LDAPRealmImpl and fills the cache when caching is on. createRealm validates the realm info,
 * writes the realm, manager, policy and ACI entries in a fixed order, and then grants admin
 * permissions to the admin role. dropRealm deletes those subtrees. Creating and dropping are
 * refused whenever the per-instance cache flag is set, so cached entries are never changed by this
 * class.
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
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.directory.Attribute;
import javax.naming.directory.AttributeInUseException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.action.GetSystemPropertyAction;
import oracle.security.jazn.policy.AdminPermission;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.RoleAdminPermission;
import oracle.security.jazn.realm.InitRealmInfo;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmPermission;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.util.Dbg;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Realm manager for bootstrapping and creating/finding realms in the LDAP directory
 * implemementation.
 *
 */
public class LDAPRealmManager extends RealmManager
{
	/**
	 * Shared manager for the default configuration, created on first call to getRealmManager();
	 * managers for other configurations are not kept here.
	 */
	private static LDAPRealmManager _realmMgr = null;
	/**
	 * Configuration passed to every LDAPUtil and LDAPContext call, so each manager talks to the
	 * directory its configuration names.
	 */
	private JAZNConfig _config;	
	private boolean _isCacheEnabled;
	/**
	 * Cache key under which getRealms stores the whole realm set, next to per-name and
	 * per-subscriber-DN entries in the same component cache.
	 */
	private static String ALL_REALMS = "ALLREALMS";

	/**
	 * Assigned only when caching is enabled; every use is guarded by isCacheEnabled(), so it stays
	 * null otherwise.
	 */
	private 	CacheManager _cacheMgr;
	/**
	 * Schema version read once from the directory by getVersion() and then reused.
	 */
	private String _version = null;

	private static final Logger LOGGER =
		SecurityLogger.getLogger();

	/**
	 * Gives the class one shared logger; each log call first checks isLoggable so that message
	 * strings are only built when the level is on.
	 */
	private static final Logger getLogger()
    {
    	return LOGGER;
    }

	/**
	 * Returns a RealmManager.
	 * @return realm manager
	 */
	private LDAPRealmManager()
	{
		// Delegates with a null configuration, which the other constructor replaces with the
		// global JAZN configuration.
		this(null);
	}

	/**
	 * Returns a RealmManager with the provided JAZN configuration
	 * @return realm manager
	 */
	private LDAPRealmManager(JAZNConfig config)
	{			
		// A null config falls back to the global configuration, so _config is always set before
		// the property lookup below reads it.
		if(config == null)
			_config = JAZNConfig.getJAZNConfig();
		else
			_config = config;
		// The flag is per instance, so each manager keeps the setting read for its own
		// configuration.
		_isCacheEnabled =
			getSystemJAZNProperty
			   (Env.LDAP_CACHE_REALM_ENABLE, Env.LDAP_CACHE_ENABLE_DEFAULT).equals("true");
		// The realm component cache is registered only when caching is on; the get and put calls
		// below rely on it being registered first.
		if (_isCacheEnabled) {
			_cacheMgr = CacheManager.getCacheManager();
			_cacheMgr.registerComponentCache(Env.LDAP_REALM);
		}
	}

	/**
	 * Package-level accessor used for every directory call so that all of them go to the same
	 * configured directory.
	 */
	JAZNConfig getJAZNConfig() {return _config;}

	/**
	 * Get the singleton RealmManager for the default configuration
	 * @return realm manager
	 */
	public 	static RealmManager 	getRealmManager()
	{
		// Lazy creation without locking: the first caller builds the default-config manager and
		// later callers share it.
		if (_realmMgr == null)
		{
			_realmMgr = new LDAPRealmManager();
		}
		return _realmMgr;
	}
	
	/**
	 * Get the RealmManager for the given configuration
	 * @param config Configuration
	 * @return realm manager
	 */
	public 	static RealmManager 	getRealmManager(JAZNConfig config)
	{
		// create a new RealmManager for the provided security domain. If the config is null
		// simply return the singleton RealmManager
		if(config == null) return getRealmManager();
		else return new LDAPRealmManager(config);
	}
	

	/**
	 * Obtain all realms defined in the system.
	 * @return Returns a set(Realm) of realm objects
	 * @exception JAZNException, SecurityException
	 */
	@Override
	public Set 	getRealms() throws JAZNException
	{
		// A cached set is returned as is, without checking the directory, so realms added
		// elsewhere appear only after the cache entry changes.
		if (isCacheEnabled()) {
			Object obj = _cacheMgr.get(Env.LDAP_REALM, ALL_REALMS);
			if (obj != null && obj instanceof Set) {
				if (Dbg.PERF)
					System.out.println("getrealm - get all realms from cache " + obj);	
				return (Set) obj;
			}
		}
		// Filter matches entries whose objectclass attribute equals the realm object class, which
		// selects every realm under the realms container.
		StringBuffer filter = new StringBuffer();
		filter.append(Env.OPAREN).append(Env.OC).
			append(Env.EQUAL).append(Env.OC_REALM).append(Env.CPAREN);
		// searchRealms also caches each realm by name, so after this call getRealm(name) can be
		// answered from the cache.
		Set s = searchRealms(filter.toString());
		if (isCacheEnabled()){
			_cacheMgr.put(Env.LDAP_REALM, ALL_REALMS, s);
			if (Dbg.PERF)
				System.out.println("getrealm - put all realms to cache ");
		}
		return s;
	}

	/**
	 * Obtain a realm by name
	 * @param name Name of the realm
	 * @return Returns realm object.  Returns null if there is no realm object
	 * with the specified name.
	 * @exception JAZNException, SecurityException
	 */
	@Override
	public Realm getRealm(String name) throws JAZNException
	{
		// A null name skips the cache and goes on to the search, where escapeFilterValue returns
		// null for it.
		if (isCacheEnabled() && name != null) {
			Object obj =
				_cacheMgr.get(Env.LDAP_REALM, name);
			if (obj != null && obj instanceof Realm) {
				if (Dbg.PERF)
					System.out.println("getrealm - get realm from cache " + obj);
				return (Realm)obj;
			}
				
		}
		// Builds "(&(oc=realm class)(cn=escaped name))": the class term is written first, then
		// "(&" is inserted at the front and the name term plus both closing parentheses are
		// appended.
		StringBuffer filter = new StringBuffer();
		filter.append(Env.OPAREN).append(Env.OC).
			append(Env.EQUAL).append(Env.OC_REALM).append(Env.CPAREN);

		// Create filter: ((objectclass=xxx) && cn = realm_name)
		filter.insert(0, "(&");
		filter.append(Env.OPAREN).append(Env.ATTR_CN).append(Env.EQUAL).
			append(escapeFilterValue(name)).append("))");

		// simply extract the right realm
		Set s = searchRealms(filter.toString());
		// The search is one level under the realms container, so a name matches at most one realm
		// entry; only the first element of the set is looked at.
		if (!s.isEmpty()){
			Iterator iter = s.iterator();
			Object o = iter.next();
			if (o instanceof Realm) {
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER, "getRealm: name=" + name +
							" returning " + o);
				return (Realm)o;
			}
		}
		return null;
	}

	/**
	 * Obtain a realm by subscriber DN
	 * @param subscriber_dn subscriber DN
	 * @return Returns realm object.  Returns null if there is no realm object
	 * with the provided subscriber DN.
	 * @exception JAZNException, SecurityException
	 */
	public Realm getRealmByDN(String subscriber_dn) throws JAZNException
	{
		if (getLogger().isLoggable(Level.FINER))
			getLogger().log(Level.FINER, "getRealmByDN() dn:" + subscriber_dn);
		// A null DN returns null at once, before the cache or the directory is touched.
		if (subscriber_dn == null)
			return null;
		Object obj = null;
		
		// Subscriber DNs are cached under the DN string itself, in the same component cache as
		// realm names and the ALL_REALMS key.
		if (isCacheEnabled()) {
			obj = _cacheMgr.get(Env.LDAP_REALM, subscriber_dn);
			if (obj != null && obj instanceof Realm) {
				if (Dbg.PERF)
					System.out.println("getRealmByDN - get realm from cache " + obj);
				return (Realm)obj;
			}
		}
		
		// Same filter shape as getRealm, but the second term matches the subscriber DN attribute,
		// escaped so that parentheses or asterisks in the DN cannot change the filter.
		StringBuffer filter = new StringBuffer();
		filter.append(Env.OPAREN).append(Env.OC).
			append(Env.EQUAL).append(Env.OC_REALM).append(Env.CPAREN);

		// Create filter: ( (objectclass=xxx) && subscriberdn= subscriber_dn))
		filter.insert(0, "(&");
		filter.append(Env.OPAREN).append(Env.ATTR_SUBSCRIBER_DN).append(Env.EQUAL).
			append(escapeFilterValue(subscriber_dn)).append("))");

		// simply extract the right realm
		Set s = searchRealms(filter.toString());
		// The first match is returned and, when caching is on, stored under the subscriber DN so
		// the next call for this DN skips the search.
		if (!s.isEmpty()){
			Iterator iter = s.iterator();
			Object subRealm = iter.next();
			if(subRealm instanceof Realm) {
				if (isCacheEnabled()) {
					if (Dbg.PERF)
						System.out.println("put realm object to cache " + subRealm);
					_cacheMgr.put(Env.LDAP_REALM, subscriber_dn, subRealm);
				}
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER, "getRealmByDN: returning " +
						subRealm);
				return (Realm)subRealm;
			}
		}
		return null;
	}

	/**
 	 * Create a realm object.
	 * @param name Name of realm
	 * @param realmInfo Information on the kind of realm to be created, and initialization
	 *			information for the realm object instance.
	 * @return Realm object
	 * @exception JAZNException, SecurityException
	 */
	@Override
	public Realm createRealm(String name, InitRealmInfo realmInfo) throws JAZNException
	{
		// Creating realms is refused while caching is on, so cached realm sets are never changed
		// by this manager.
		if (isCacheEnabled()) {
			throw new UnsupportedOperationException();
		}
		// The caller needs the createRealm permission for this realm name; the check runs before
		// any input is read or any entry is written.
		SecurityManager sm = System.getSecurityManager();
		if (sm != null)
		{
			sm.checkPermission(new RealmPermission(name, "createRealm"));
		}	
		// Keys starting with "jazn.realm" configure the user and role managers; any other key in
		// this table is stored later as a custom realm property.
		String realmType = realmInfo.getRealmType();
		Class userMgrImplClass = realmInfo.getUserMgrImplClass();
		Class roleMgrImplClass = realmInfo.getRoleMgrImplClass();
		String adminUser = realmInfo.getAdminUser();
		String adminRole = realmInfo.getAdminRole();
		Hashtable attributes = realmInfo.getAttributes();
		// Users are always treated as external here; roles become internal only for an application
		// realm.
		String subscriberDN = null;
		boolean usersIsExternal = true;
		String userSearchbase = (String)attributes.get("jazn.realm.users.ldap.searchBase");
		String userCN = (String) attributes.get("jazn.realm.users.ldap.nameAttribute");
		String userOC = (String) attributes.get("jazn.realm.users.ldap.objectClass");
		boolean rolesIsExternal = true;
		String roleSearchbase = (String)attributes.get("jazn.realm.roles.ldap.searchBase");
		String roleCN = (String) attributes.get("jazn.realm.roles.ldap.nameAttribute");
		String roleOC = (String) attributes.get("jazn.realm.roles.ldap.objectClass");
		String roleMA = (String) attributes.get("jazn.realm.roles.ldap.roleMemberAttribute");


		if (getLogger().isLoggable(Level.FINER))
			getLogger().log(Level.FINER, "realm name " + name);
		if (getLogger().isLoggable(Level.FINER))
			getLogger().log(Level.FINER, "userMgrImplClass " + userMgrImplClass);
		if (getLogger().isLoggable(Level.FINER))
			getLogger().log(Level.FINER, "roleMgrImplClass " + roleMgrImplClass);
		if (getLogger().isLoggable(Level.FINER))
			getLogger().log(Level.FINER, "adminRole " + adminRole);
		if (getLogger().isLoggable(Level.FINER))
			getLogger().log(Level.FINER, "adminUser " + adminUser);

		// Name, admin role and both manager classes are required for every realm type; an admin
		// user is optional.
		if((name == null) || (adminRole == null) || (userMgrImplClass == null) || (roleMgrImplClass == null))
		{
				String err =
					Misc.getResourceBundle().getString(
						"Input parameters such as <name>, <userMgrImplClass>, <roleMgrImplClass>," +
						" <adminRole>, <attributes> must be specified.");
				if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, err);
				throw new IllegalArgumentException(err);
		}
		// validation
		if (realmType.equals("subscriber realm")) {
			// A subscriber realm needs the subscriber DN, because its search bases are read from
			// under that DN later.
			subscriberDN =
				(String)attributes.get("jazn.realm.ldap.subscriberdn");
			if(subscriberDN == null){
				String err =
					Misc.getResourceBundle().getString("INVALID_ARGUMENT");
			 	String error =
					"Suscriber DN must be provided for creating a subscriber realm ";
    			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER, error);
				throw new IllegalArgumentException(err);
			}
		}
		else if (realmType.equals("external realm")) {
			// An external realm needs both search bases given up front, since neither is looked up
			// in the directory.
			if(userSearchbase == null || roleSearchbase == null){
				String err =
					Misc.getResourceBundle().getString("INVALID_ARGUMENT");
				throw new IllegalArgumentException(err);
			}
		}
		else if (realmType.equals("application realm")) {
			// An application realm keeps its roles inside the realm, so only a user search base is
			// needed; any other realm type string passes validation with roles treated as
			// external.
			rolesIsExternal = false;
            if(userSearchbase == null){
				String err =
					Misc.getResourceBundle().getString("INVALID_ARGUMENT");
                throw new IllegalArgumentException(err);
			}
		}
		// end of validation

		if (getLogger().isLoggable(Level.FINER))
			getLogger().log(Level.FINER, "done validating RealmInfo parameters ");

		// Attribute set for the realm entry itself: object classes, cn, optional admin user, admin
		// role, subscriber DN and custom properties.
		Attribute objclasses = new BasicAttribute(Env.OC);
		objclasses.add(Env.OC_TOP);
		objclasses.add(Env.OC_REALM);

		Attributes attr = new BasicAttributes();
		Attribute cn = new BasicAttribute(Env.ATTR_CN, name);

		// The admin user attribute is written only when an admin user was given; the admin role
		// attribute is always written.
		Attribute realmadmin = null;
		if (adminUser != null)
			realmadmin =  new BasicAttribute(Env.ATTR_ADMIN, adminUser);
		Attribute realmadminRole = null;
		realmadminRole =  new BasicAttribute(Env.ATTR_ADMIN_ROLE, adminRole);
		if (realmInfo.getRealmType().equals("subscriber realm")){
			Attribute subDN =  new BasicAttribute(Env.ATTR_SUBSCRIBER_DN,
					subscriberDN);
			attr.put(subDN);
		}

		// Custom properties are added first; the later puts use different attribute IDs, so they
		// do not replace the property attribute.
		addCustomizedProperty(attributes, attr);
		attr.put(objclasses);
		attr.put(cn);
		if (realmadmin != null)
			attr.put(realmadmin);
		attr.put(realmadminRole);

		// Attribute set for the role manager entry; optional attributes are written only when the
		// realm info supplied them.
		Attribute a = null;
		Attributes roleMgrAttrs = null;
		Attribute roleMgrCls = new BasicAttribute(Env.OC);
		roleMgrCls.add(Env.OC_TOP);
		roleMgrCls.add(Env.OC_ROLE_MGR);
		Attribute rolecn = new BasicAttribute(Env.ATTR_CN, Env.ENTRY_ROLE_MGR);
		roleMgrAttrs = new BasicAttributes();
		roleMgrAttrs.put(roleMgrCls);
		roleMgrAttrs.put(rolecn);
		// Records whether roles live outside the realm: "false" only for application realms.
		String isExternal = (rolesIsExternal)?"true":"false";
		a = new BasicAttribute(Env.ATTR_IS_EXTERNAL, isExternal);
		roleMgrAttrs.put(a);
		if (roleCN != null) {
			a = new BasicAttribute(Env.ATTR_ROLE_NAMING_ATTR, roleCN);
			roleMgrAttrs.put(a);
		}
		if (roleOC != null) {
			a = new BasicAttribute(Env.ATTR_ROLE_MGR_CLS, roleOC);
			roleMgrAttrs.put(a);
		}
		if (roleSearchbase != null) {
			a = new BasicAttribute(Env.ATTR_ROLE_SEARCH_BASE, roleSearchbase);
			roleMgrAttrs.put(a);
		}
		if (roleMA != null) {
			a = new BasicAttribute(Env.ATTR_ROLE_MEMBER_ATTR, roleMA);
			roleMgrAttrs.put(a);
		}
		// The role manager implementation class name is stored on the entry.
		a =  new BasicAttribute(Env.ATTR_JAVACLASS,
				roleMgrImplClass.getName());
		roleMgrAttrs.put(a);

		// The user manager entry is built the same way as the role manager entry, with the user
		// naming attribute, object class and search base.
		Attributes userMgrAttrs = new BasicAttributes();
		Attribute userMgrCls = new BasicAttribute(Env.OC);
		userMgrCls.add(Env.OC_TOP);
		userMgrCls.add(Env.OC_USER_MGR);
		userMgrAttrs.put(userMgrCls);
		Attribute usercn = new BasicAttribute(Env.ATTR_CN, Env.ENTRY_USER_MGR);
		userMgrAttrs.put(usercn);
		isExternal = (usersIsExternal)?"true":"false";
		a = new BasicAttribute(Env.ATTR_IS_EXTERNAL, isExternal);
		userMgrAttrs.put(a);
		if (userCN != null) {
			a = new BasicAttribute(Env.ATTR_USER_NAMING_ATTR, userCN);
			userMgrAttrs.put(a);
		}
		if (userOC != null) {
			a = new BasicAttribute(Env.ATTR_USER_MGR_CLS, userOC);
			userMgrAttrs.put(a);
		}
		if (userSearchbase != null) {
			a = new BasicAttribute(Env.ATTR_USER_SEARCH_BASE, userSearchbase);
			userMgrAttrs.put(a);
		}

		a =  new BasicAttribute(Env.ATTR_JAVACLASS,
				userMgrImplClass.getName());
		userMgrAttrs.put(a);


		// The policy, permissions and grantees entries share one container object-class attribute
		// and differ only in their cn.
		Attributes policyAttrs = new BasicAttributes();
		Attribute containerCls = new BasicAttribute(Env.OC);
		containerCls.add(Env.OC_TOP);
		containerCls.add(Env.OC_ORCL_CONTAINER);
		policyAttrs.put(containerCls);
		Attribute pcn = new BasicAttribute(Env.ATTR_CN,
				Env.ENTRY_POLICY);
		policyAttrs.put(pcn);

		Attributes permsAttrs = new BasicAttributes();
		permsAttrs.put(containerCls);
		Attribute permcn = new BasicAttribute(Env.ATTR_CN,
				Env.ENTRY_PERMISSIONS);
		permsAttrs.put(permcn);

		Attributes grantAttrs = new BasicAttributes();
		grantAttrs.put(containerCls);
		Attribute gcn = new BasicAttribute(Env.ATTR_CN,
			Env.ENTRY_GRANTEES);
		grantAttrs.put(gcn);

		// Every directory step below sits in one try block, so any NamingException or
		// JAZNException becomes a JAZN exception; the IllegalArgumentExceptions thrown inside pass
		// through unchanged.
		try{
			String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
			// The realm DN is "cn=<name>,cn=<realms container>,<site JAZN context DN>"; the name
			// is not escaped here.
			String realmdn = Env.ATTR_CN + "=" + name + "," +
				Env.ATTR_CN + "=" + Env.ENTRY_REALMS + "," +
				siteCtx;
			String adminUserDN = null;
			String adminRoleDN = null;
			boolean bCreateInternalRole = false;

			// For a subscriber realm, the user nickname and the user and group search bases come
			// from the subscriber's common entry, replacing any values given in the realm info.
			if(realmType.equals("subscriber realm")){

				String dn = Env.ENTRY_COMMON + ",cn=" + Env.ENTRY_SERVICES
						+ "," + Env.ENTRY_ORACLE_CONTEXT + "," + subscriberDN;

				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"subscriber common entry: " + dn);

				// The three attribute IDs requested from the subscriber common entry.
				String[] attrs = new String[3];
				attrs[0] = Env.ATTR_COMMON_NICK_NAME;
				attrs[1] = Env.ATTR_COMMON_USER_SEARCHBASE;
				attrs[2] = Env.ATTR_COMMON_GROUP_SEARCHBASE;

				Attributes result =
					LDAPUtil.getLDAPUtil(getJAZNConfig()).getAttributes(dn, attrs);
				// A null result means the subscriber context is missing, and creation stops before
				// any entry is written.
				if(result == null)
				{
					// subscriber oracle context does not exist or it is not set up properly.
					String err =
						Misc.getResourceBundle().getString("INVALID_ARGUMENT");
					if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"Failed to find subscriber oracle context");
					throw new IllegalArgumentException(err);

				}
				// Only the first value of each attribute is taken. The nickname is optional, but
				// both search bases must be present.
				Attribute att = result.get(Env.ATTR_COMMON_NICK_NAME);
				if(att != null)
				{
					NamingEnumeration vals = att.getAll();
					userCN = (String)vals.nextElement();
					if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"Nick name: " + userCN);
				}

				// These values are used for the admin user and role searches below; the manager
				// attribute sets were already built from the realm info.
				att = result.get(Env.ATTR_COMMON_USER_SEARCHBASE);
				if(att == null)
				{
					if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"Failed to find in subscriber oracle context: " +
							Env.ATTR_COMMON_USER_SEARCHBASE);

					String err =
						Misc.getResourceBundle().getString("INVALID_ARGUMENT");
					err += "SUBSCRIBER_DN";
					throw new IllegalArgumentException(err);
				}
				NamingEnumeration vals = att.getAll();
				userSearchbase = (String)vals.nextElement();
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"User searhbase: " + userSearchbase);

				att = result.get(Env.ATTR_COMMON_GROUP_SEARCHBASE);
				if(att == null)
				{
					if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"Failed to find in subscriber oracle context: " +
							Env.ATTR_COMMON_GROUP_SEARCHBASE);

					String err =
						Misc.getResourceBundle().getString("INVALID_ARGUMENT");
					err += "SUBSCRIBER_DN";
					throw new IllegalArgumentException(err);

				}
				NamingEnumeration vals1 = att.getAll();
				roleSearchbase = (String)vals1.nextElement();
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"Group searhbase: " + roleSearchbase);
			} else {
				// for a non-subscriber realm, add an orclaci to the user searchbase
				// that lets the authentication services compare user passwords.

				Attribute aci = new BasicAttribute(Env.ATTR_ACI);
				// The ACI lets the authenticationServices group compare the userPassword of
				// inetorgperson entries and denies everyone else access to that attribute.
				String acistring = "access to attr=(userPassword) " +
					"filter=(objectclass=inetorgperson) " +
					"by group=\"cn=authenticationServices,cn=Groups,cn=OracleContext\" (compare) " +
					"by * (none)";
				aci.add(acistring);
				ModificationItem[] mods = new ModificationItem[1];
				mods[0] =
						new ModificationItem(DirContext.ADD_ATTRIBUTE, aci);
				// An AttributeInUseException means this ACI is already on the entry and is
				// ignored. A NoPermissionException becomes a NamingException, which the outer
				// catch wraps.
				try{
					LDAPUtil.getLDAPUtil(getJAZNConfig()).modifyAttributes(userSearchbase, mods);
					if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"added ACI to user searchbase for " +
								"non-subscriber realm. searchbase = " + userSearchbase +
								" aci=" + acistring);
				} catch (AttributeInUseException e){
					// ACI already present
				} catch (NoPermissionException e) {
					if (getLogger().isLoggable(Level.FINE))
						getLogger().log(Level.FINE, e.getMessage(), e);
					throw new NamingException("LDAP user has insufficient privilege "
							+ "for modifying orclaci at the user searchbase. Please correct it. " + e.toString());
				}
			}
			// The admin user is resolved to a full DN by searching the whole subtree under the
			// user search base; only the first match is used.
			if(usersIsExternal && adminUser != null)
			{
				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"getting DN for admin user");
				SearchControls constraints = new SearchControls();
				constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
				// The naming attribute defaults to "cn"; with an object class the filter becomes
				// "(&(objectclass=<oc>)(<attr>=<escaped admin user>))".
				if (userCN == null)
						userCN = "cn";
				String filter = "(" + userCN + "=" + escapeFilterValue(adminUser)
						+ ")";

				if (userOC != null)
					filter = "(&(objectclass=" + userOC + ")"
						+ filter + ")";
				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"search filter=" + filter);
				NamingEnumeration results =
						LDAPUtil.getLDAPUtil(getJAZNConfig()).search(userSearchbase,
						filter,constraints);
				// No match stops creation with IllegalArgumentException; nothing has been written
				// yet except possibly the ACI on the user search base.
				if (results == null || !results.hasMore()) {
					String err =
						Misc.getResourceBundle().getString("The system is unable to locate the admin user in the specified user searchbase.");
					throw new IllegalArgumentException(err);
				}

				// getName() is relative to the search base, so the full DN is rebuilt: for example
				// "cn=admin" plus the separator plus the search base.
				SearchResult si = (SearchResult)results.next();
				String rdn = si.getName();
				adminUserDN = rdn + Env.LDAP_SEPARATOR
						+ userSearchbase;
				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"found admin user with dn: "
								+ adminUserDN);
			}

			// External admin roles must already exist and are found the same way as the admin
			// user; otherwise the role is created inside the realm after the entries exist.
			if (rolesIsExternal)
			{
				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"getting DN for admin role");
				SearchControls constraints = new SearchControls();
				constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

				// The defaults "cn" and the group-of-unique-names class apply only to this search;
				// the role manager entry was built without them.
				if (roleCN == null)
						roleCN = "cn";
				String filter = "(" + roleCN + "=" + escapeFilterValue(adminRole)
						+ ")";
				if (roleOC == null)
						roleOC = Env.OC_GROUP_OF_UNIQUE_NAMES;
				filter = "(&(objectclass=" + roleOC + ")"
							+ filter + ")";
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"search filter=" + filter);
				NamingEnumeration results =
						LDAPUtil.getLDAPUtil(getJAZNConfig()).search(roleSearchbase,
						filter,constraints);
				if (results == null || !results.hasMore()) {
					String err =
						Misc.getResourceBundle().getString("The system is unable to locate admin role in the specified role search base.");
					throw new IllegalArgumentException(err);
				}

				SearchResult si = (SearchResult)results.next();
				String rdn = si.getName();
				adminRoleDN = rdn + Env.LDAP_SEPARATOR
					+ roleSearchbase;
				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"found admin role with dn: "
								+ adminRoleDN);

			} else {
				// Internal role: its DN is not known until the role manager creates it below.
				bCreateInternalRole = true;
			}

			String jaznctxDN = null;
			if(realmType.equals("subscriber realm")){
				// create subscriber jaznctx
				String oracleDN = Env.ENTRY_ORACLE_CONTEXT + "," +
					subscriberDN;
				// The subscriber JAZN context sits under the services entry of the subscriber's
				// Oracle context, and for subscriber realms it holds the managers and policy.
				jaznctxDN = "cn=" + Env.ENTRY_JAZNCONTEXT + ",cn=" +
					Env.ENTRY_SERVICES + "," + oracleDN;

				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"creating subscriber jaznctx " + jaznctxDN);

				Attributes jaznctxAttrs = new BasicAttributes();
				jaznctxAttrs.put(containerCls);

				Attribute jcn = new BasicAttribute(Env.ATTR_CN,
					Env.ENTRY_JAZNCONTEXT);
				jaznctxAttrs.put(jcn);

				// put restrictive ACIs on the subscriber jaznctx, giving access
				// only to the JAZN admin group of the site context

				Attribute aci = new BasicAttribute(Env.ATTR_ACI);
				// The ACIs on the new context give the site's JAZNAdminGroup entry and attribute
				// rights and deny everyone else.
				String admindn = "cn=JAZNAdminGroup,cn=Groups," + siteCtx;
				String acistring = "access to entry by group = \"" + admindn +
					"\" (browse, add, delete) by * (none)";
				aci.add(acistring);
				String acistring2 = "access to attr=(*) by group = \"" + admindn +
					"\" (search, read, write, compare) by *  (none)";
				aci.add(acistring2);

				jaznctxAttrs.put(aci);

				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"added ACI: " + acistring);
				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"added ACI: " + acistring2);

				// This is the first entry created, so a context that already exists fails here
				// with NameAlreadyBoundException before the realm entry is written.
				LDAPUtil.getLDAPUtil(getJAZNConfig()).createSubcontext(jaznctxDN, jaznctxAttrs);
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"Added entry " + jaznctxDN);			}
			// The realm entry must exist before the non-subscriber manager and policy entries,
			// which are created beneath it.
			LDAPUtil.getLDAPUtil(getJAZNConfig()).createSubcontext(realmdn, attr);
			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"Added entry " + realmdn);
			// create the role mgr, and user mgr...

			String dn = Env.ATTR_CN + "=" + Env.ENTRY_ROLE_MGR
				+ Env.LDAP_SEPARATOR;
			// Manager entries go under the subscriber JAZN context for subscriber realms, and
			// otherwise under the realm entry.
			dn += (realmType.equals("subscriber realm")? jaznctxDN:realmdn);
			LDAPUtil.getLDAPUtil(getJAZNConfig()).createSubcontext(dn, roleMgrAttrs);
			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"Added entry " + dn);

			dn = Env.ATTR_CN + "=" + Env.ENTRY_USER_MGR
				+ Env.LDAP_SEPARATOR;
			dn += (realmType.equals("subscriber realm")? jaznctxDN:realmdn);
			LDAPUtil.getLDAPUtil(getJAZNConfig()).createSubcontext(dn, userMgrAttrs);
			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"Added entry " + dn);

			// create the policy, grantees, and permissions
			String pdn = Env.ATTR_CN + "=" + Env.ENTRY_POLICY
				+ Env.LDAP_SEPARATOR;
			// The policy container must come before its permissions and grantees children, which
			// are named relative to pdn.
			pdn += (realmType.equals("subscriber realm")?jaznctxDN:realmdn);
			LDAPUtil.getLDAPUtil(getJAZNConfig()).createSubcontext(pdn, policyAttrs);
			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"Added entry " + pdn);

			// Permissions and grantees are created as children of the policy entry, so their DNs
			// are built by prefixing pdn.
			dn = Env.ATTR_CN + "=" + Env.ENTRY_PERMISSIONS + Env.LDAP_SEPARATOR + pdn;
			LDAPUtil.getLDAPUtil(getJAZNConfig()).createSubcontext(dn, permsAttrs);
			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"Added entry " + dn);

			dn = Env.ATTR_CN + "=" + Env.ENTRY_GRANTEES + Env.LDAP_SEPARATOR + pdn;
			LDAPUtil.getLDAPUtil(getJAZNConfig()).createSubcontext(dn, grantAttrs);
			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"Added entry " + dn);

			// create the internal admin role if necessary

			LDAPRealmImpl realm = new LDAPRealmImpl(getJAZNConfig(), name, null, adminUser,
					adminRole, subscriberDN, null, attributes);
			// The admin user principal is built from the DN found in the earlier search, and only
			// when an admin user was given.
			RealmPrincipal p = null;
			if (adminUser != null)	{
				p = new LDAPRealmUser(getJAZNConfig(), adminUser, adminUserDN, realm, null);
			}

			RealmRole r =  null;
			// An internal admin role is created through the new realm's role manager and granted
			// to the admin user, and its DN is then taken for the ACIs below.
			if (bCreateInternalRole) {
				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"creating internal role ");
				RoleManager rmgr = realm.getRoleManager();
				if (rmgr != null)
				{
					r = rmgr.createRole(adminRole);
					if (p != null)
						rmgr.grantRole(p, r);
				}
				adminRoleDN
					= ((LDAPRealmRole)r).getDN();
			} else
			{
				// An external role is wrapped with the DN found by the search, so the ACIs below
				// name the existing group.
				r = new LDAPRealmRole(getJAZNConfig(), adminRole, adminRoleDN, realm);
			}

			// now put the orclaci on the realm dn for admin role
			Attribute acis = new BasicAttribute(Env.ATTR_ACI);

			// These two ACIs give the admin role group entry and attribute rights on the realm
			// entry and deny everyone else.
			String entryaci = "access to entry by group = \"" +  adminRoleDN +
				"\" (browse, add, delete) " +
     		 	"by * (none)";
			String attraci = "access to attr=(*) by group = \"" +  adminRoleDN +
				"\" (search, read, write, compare) " +
				"by * (none)";
			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"adding ACI for realm: " + entryaci);
			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"adding ACI for realm: " + attraci);
			acis.add(entryaci);
			acis.add(attraci);

			ModificationItem[] mods = new ModificationItem[1];
			mods[0] =
				new ModificationItem(DirContext.ADD_ATTRIBUTE, acis);
			// The ACIs are added only after the admin role DN is known, which for internal roles
			// means after the role has been created.
			LDAPUtil.getLDAPUtil(getJAZNConfig()).modifyAttributes(realmdn, mods);

			// grant AdminPermissions to administer the realm; role management
			// privileges are granted only for an internal admin role
			grantAdminPrivileges(r, !rolesIsExternal);

			// Constructed last, after the policy containers and grants exist; the returned realm
			// object is not cached here.
			new LDAPRealmPolicy(getJAZNConfig(), realm);

			return realm;
		}
		catch(CommunicationException e)
		{
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			String err =
				Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
			throw new JAZNNamingException(err, e);
		}
		catch(NameAlreadyBoundException e)
		{
			// Any entry that already exists, the realm entry or the subscriber context, is
			// reported as an existing realm. This catch must stay above the NamingException catch,
			// since that type is its subclass.
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			String err =
				Misc.getResourceBundle().getString("The specified realm already exists in the system.");
			throw new JAZNObjectExistsException(err, e);
		}
		catch(NamingException e)
		{
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			String err =
				Misc.getResourceBundle().getString("The system is unable to create the specified realm.");
			throw new JAZNNamingException(err + " " + e.toString(), e);
		}
		catch(JAZNException e)
		{
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			String err =
				Misc.getResourceBundle().getString("The system is unable to create the specified realm.");
			throw new JAZNException(err, e);
		}
	}


	/**
	 * Remove a realm by name
	 * @param name Name of the realm to be removed.
	 * @exception JAZNException, SecurityException
	 */
	@Override
	public void dropRealm(String name) throws JAZNException
	{
		if (isCacheEnabled()) {
			throw new UnsupportedOperationException();
		}
		try{
			// Looks the realm up through getRealm, which can answer from the cache; the check at
			// the top of this method keeps cached mode from getting this far.
			Realm r = getRealm(name);
			if (r == null)
			{
				String err =
					Misc.getResourceBundle().getString("The specified realm does not exist in the system.");
				throw new JAZNObjectNotFoundException(err, null);
			}
			// Delegates to dropRealm(Realm), which repeats the cache check and does the permission
			// check and the deletes.
			dropRealm(r);

		}
		catch(JAZNException e)
		{
			throw e;
		}
	}

	/**
	 * Remove a realm
	 * @param realm Realm to be removed.
	 * @exception JAZNException, SecurityException
	 */
	@Override
	public void dropRealm(Realm realm) throws JAZNException
	{
		try
		{
			if (isCacheEnabled()) {
				throw new UnsupportedOperationException();
			}
			SecurityManager sm = System.getSecurityManager();
			if (sm != null)
			{
				sm.checkPermission(new RealmPermission(realm.getName(), "dropRealm"));
			}

			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"drop realm " + realm.getName());

			// The realm must be an LDAPRealmImpl; both DNs come from it and not from another
			// directory search.
			String realmdn = ((LDAPRealmImpl)realm).getRealmDN();
			// drop the realm by deleting from ldap
			String subscriberJAZNCtx = ((LDAPRealmImpl)realm).getSubscriberJAZNCtx();

			if (getLogger().isLoggable(Level.FINER))
				getLogger().log(Level.FINER,"Realm to be dropped:" + realmdn);

			// For a subscriber realm the whole subscriber JAZN context subtree, holding its
			// managers and policy, is deleted before the realm entry.
			if(subscriberJAZNCtx != null)
			{
				// drop the entire subtree below cn=JAZNContext
				if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"Dropping subscriber JAZNContext subtree: "
							+ subscriberJAZNCtx);
				LDAPUtil.getLDAPUtil(getJAZNConfig()).bulkDelete(subscriberJAZNCtx);
			}
			// Deletes the realm entry together with everything below it.
			LDAPUtil.getLDAPUtil(getJAZNConfig()).bulkDelete(realmdn);
		}
		catch(NamingException e){
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			String err =
				Misc.getResourceBundle().getString("The system is unable to delete the specified realm.");
			throw new JAZNNamingException(err, e);
		}
		catch(JAZNException e){
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			String err =
				Misc.getResourceBundle().getString("The system is unable to delete the specified realm.");
			throw new JAZNException(err, e);
		}
	}

	/**
	 * Obatins the default realm for the default subscriber
	 * @return realm
	 * @exception JAZNException
	 */
	public Realm getDefaultSubscriberRealm() throws JAZNException
	{
		String defaultrealm = null;
		String defaultsub = null;
		String nicknameattr = null;
		// Both attributes are read from the fixed common entry under cn=products,cn=oraclecontext.
		String[] attrs = new String[2];
		attrs[0] = "orcldefaultsubscriber";
		attrs[1] = "orclsubscribernicknameattribute";
		try
		{
			Attributes result =
				LDAPUtil.getLDAPUtil(getJAZNConfig()).getAttributes("cn=common,cn=products,cn=oraclecontext", attrs);
			if(result != null)
			{
				Attribute a = result.get("orcldefaultsubscriber");
				if(a != null) defaultsub = (String) a.get();
				a = result.get("orclsubscribernicknameattribute");
				if(a != null) nicknameattr = (String) a.get();
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"defaultsub " + defaultsub);
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"nicknameattr " + nicknameattr);

	
				// The realm name comes from the default subscriber DN using the nickname
				// attribute; if either value is missing the method returns null.
				if(defaultsub != null && nicknameattr != null)
				{
					defaultrealm = LDAPUtil.extractName(defaultsub,  nicknameattr);
					if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"default sub realm " + defaultrealm);
				}
			}
		}
		catch(CommunicationException e)
		{
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			String err =
				Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
			throw new JAZNNamingException(err, e);
		}
		catch(Exception e)
		{
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE,"JAZN-LDAP: Exception getting default subscriber name");
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			String err =
				Misc.getResourceBundle().getString("The system is unable to retreive the specified realm(s).");
			throw new JAZNException(err, e);
		}

		// The name found is resolved through getRealm, so the cache and the search rules of that
		// method apply.
		if(defaultrealm != null) return getRealm(defaultrealm);
		else return null;
	}


	// private methods

	/**
	 * Escapes the characters that are special in an LDAP search filter value.
	 */
	private static String escapeFilterValue(String value)
	{
		// A null value returns null, so the built filter gets the text "null" in place of a value.
		if (value == null)
			return null;
		// Each special character becomes a backslash and its two hex digits, for example "a*(b)"
		// becomes "a\2a\28b\29"; all other characters are copied as they are.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Runs a one-level search under the site realms container with the given filter and returns a
	 * set of LDAPRealmImpl objects. It reuses cached objects by realm name when caching is on and
	 * caches the new ones. An empty result gives an empty set, not null. Communication failures
	 * become JAZNNamingException, JAZNExceptions pass through unchanged, and any other Throwable
	 * is wrapped in a JAZNException.
	 */
	private Set searchRealms(String filter) throws JAZNException
	{
		if (getLogger().isLoggable(Level.FINER))
				getLogger().log(Level.FINER,"searchRealms - filter: " + filter);
		NamingEnumeration results = null;
		HashSet set = new HashSet();
		try {
			SearchControls constraints = new SearchControls();
			// One-level scope returns only the realm entries themselves and not the manager or
			// policy entries beneath them; the returned attributes are limited to the list
			// LDAPRealmImpl provides.
			constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
			constraints.setReturningAttributes(LDAPRealmImpl.getLDAPAttributes());

			String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
			StringBuffer realmbase = new StringBuffer();
			realmbase.append(Env.ATTR_CN).append(Env.EQUAL).append(Env.ENTRY_REALMS).
				append(Env.SEPARATOR).append(siteCtx);
			if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"searchRealms - search base: " + realmbase);

			results = LDAPUtil.getLDAPUtil(getJAZNConfig()).search(realmbase.toString(),
				filter,constraints);


			// A null result enumeration is treated like an empty one.
			while( ((results != null) && (results.hasMore())))
			{
				SearchResult si = (SearchResult)results.next();
				String rname = null;
				Hashtable prop = new Hashtable();
				String subscriberDN = null;
				String admin = null;
				String id = null;
				String adminRole = null;
				// The result name is relative to the realms container, such as "cn=<realm>", and
				// is reduced to the bare name further down.
				rname = si.getName();
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER,"name: " + si.getName());
				Attributes attrs = si.getAttributes();
				if(attrs == null)
				{
					if (getLogger().isLoggable(Level.FINER))
						getLogger().log(Level.FINER,"No attributes");
				} else {
					// Attribute IDs are compared without case; the property attribute may hold
					// many values, and the other attributes give only their first value.
					NamingEnumeration ae = attrs.getAll();
					while(ae.hasMoreElements())
					{
						Attribute attr = (Attribute)ae.next();
						String attrid =  attr.getID();
						if(attrid.equalsIgnoreCase(Env.ATTR_PROPERTY))
						{
							extractProperties(attr, prop);
						}
						else if (attrid.equalsIgnoreCase(Env.ATTR_SUBSCRIBER_DN))
						{
							subscriberDN = (String)attr.get();
						}
						else if (attrid.equalsIgnoreCase(Env.ATTR_ADMIN))
						{
							admin = (String)attr.get();
						}
						else if(attrid.equalsIgnoreCase(Env.ATTR_ID))
						{
							id = (String)attr.get();
						}
						else if	(attrid.equalsIgnoreCase(Env.ATTR_ADMIN_ROLE))
						{
							adminRole = (String)attr.get();
						}
					}
				}

				if (getLogger().isLoggable(Level.FINER)) {
					getLogger().log(Level.FINER,
							"subscriberDN = " + subscriberDN);
					getLogger().log(Level.FINER,
							"realm admin= " + admin);
					getLogger().log(Level.FINER,
							"realm adminRole= " + adminRole);
				}

				// extractName takes the cn attribute name and turns the relative result name into
				// the realm name used as the cache key and passed to the constructor.
				String cn = new String(Env.ATTR_CN);
				rname = LDAPUtil.extractName(rname, cn);

				// The Guid is built from the id attribute as read, whether or not the entry had
				// one.
				Guid gid = new Guid(id);
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER, "Instantiating realm " + rname);


				// A cached object for the same name takes the place of building a new one.
				Object rr = null;
				if (isCacheEnabled()) {
					Object obj = _cacheMgr.get(Env.LDAP_REALM, rname);
					if (obj != null && obj instanceof LDAPRealmImpl)
					{
						if (Dbg.PERF)
							System.out.println("got realm object from cache " + obj);
						rr = obj;
					}
				}
				if (rr == null) {
					rr = new LDAPRealmImpl(getJAZNConfig(), rname, gid, admin,
							adminRole, subscriberDN, null, prop);
					if (isCacheEnabled()) {
						if (Dbg.PERF)
							System.out.println("put realm object to cache " + rr);
						_cacheMgr.put(Env.LDAP_REALM, rname, rr);
					}
				}
				// HashSet equality rules decide whether two results can collapse into one element.
				set.add(rr);

			}
		}
		catch(CommunicationException e)
		{
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			String err =
				Misc.getResourceBundle().getString("The system is unable to communicate with the directory or naming service.");
			throw new JAZNNamingException(err, e);
		}
		catch(JAZNException e)
		{
			if (getLogger().isLoggable(Level.FINE))
				getLogger().log(Level.FINE, e.getMessage(), e);
			throw e;
		}
		catch(Throwable t)
		{
			// Catches any other failure, including runtime errors and casts, and wraps it so
			// callers only see JAZNException types.
			if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, t.getMessage(), t);
			String err =
				Misc.getResourceBundle().getString("The system is unable to retreive the specified realm(s).");
			throw new JAZNException(err, t);
		}
		if (getLogger().isLoggable(Level.FINER))
		{
			if (set != null)
				getLogger().log(Level.FINER, "searchRealms: returning a set of " + set.size() + " elmenents");
		}
		return set;
	}

	private void grantAdminPrivileges(RealmRole r, boolean bGrantRolePrivs) throws JAZNException{
		try{
			if (getLogger().isLoggable(Level.FINER))
			{
				getLogger().log(Level.FINER, "realm role: " + r + "; bGrantRolePrivs: " + bGrantRolePrivs);
			}
			JAZNPolicy policy = getJAZNConfig().getPolicy();
			if(policy == null)
			{
				String err =
					Misc.getResourceBundle().getString("Policy cannot be initialized.");
				throw new JAZNException(err);
			}
			// The realm name comes from the role's own realm, so the grants always target the
			// realm the role belongs to.
			String realm = r.getRealm().getName();
			Grantee grantee = new Grantee(r);
			RealmPermission p1 = new RealmPermission(realm, "createRealm");
			RealmPermission p2 = new RealmPermission(realm, "dropRealm");
			RealmPermission p3 = new RealmPermission(realm, "modifyRealmMetaData");
			policy.grant(grantee, p1);
			policy.grant(grantee, p2);
			policy.grant(grantee, p3);
			if (getLogger().isLoggable(Level.FINER))
			{
				getLogger().log(Level.FINER, "granting AdminPermission");
			}
			policy.grant(grantee, new AdminPermission(p1));
			policy.grant(grantee, new AdminPermission(p2));
			policy.grant(grantee, new AdminPermission(p3));

			// role management privileges only when requested
			if (bGrantRolePrivs) {
				if (getLogger().isLoggable(Level.FINER))
				{
					getLogger().log(Level.FINER, "granting permissions for role mgmt");
				}
				RealmPermission p4 = new RealmPermission(realm, "createRole");
				RealmPermission p5 = new RealmPermission(realm, "dropRole");
				policy.grant(grantee, new AdminPermission(p4));
				policy.grant(grantee, new AdminPermission(p5));
				String target = realm + "/*";
				RoleAdminPermission rap = new RoleAdminPermission(target);
				policy.grant(grantee, rap);
				policy.grant(grantee, new AdminPermission(rap));
			}
		}catch(JAZNException e){
			throw e;
		}
	}
	/**
	 * Copies each key in the table that does not start with "jazn.realm" into one multivalued
	 * property attribute as "key$value", for example "color" and "blue" give "color$blue". If no
	 * key qualifies, no property attribute is added.
	 */
	private void addCustomizedProperty(Hashtable table, Attributes attr) {

		BasicAttribute property = null;

		Enumeration e = table.keys();
		while( e.hasMoreElements()) {
			String key = (String)e.nextElement();
			// Keys starting with "jazn.realm" are manager settings already read by createRealm and
			// are left out of the properties.
			if (!key.startsWith("jazn.realm")) {
				if (property == null)
					property = new BasicAttribute(Env.ATTR_PROPERTY);
				String p = key + "$" + (String)table.get(key);
				property.add(p);
				// Putting the same attribute object again replaces it with itself, so the entry
				// ends up with one property attribute holding every value.
				attr.put(property);
			}
		}
	}
	
		/**
		 * Splits each property value at the first realm separator into name and value and puts
		 * them into prop. Later separators stay in the value, and a repeated name keeps the last
		 * value read.
		 */
		private void extractProperties(Attribute attr, Hashtable prop)
		throws NamingException
	{
		Enumeration vals = attr.getAll();
		while (vals.hasMoreElements()) {
			String s = (String)vals.nextElement();
			int i = s.indexOf(Env.REALM_SEPARATOR);
			String n = s.substring(0, i);
			s = s.substring(i + 1);
			prop.put(n, s);
		}
	}

	/**
	 * Gets the value of a JAZN system property.
	 * It checks in the following order:
	 * 1. If defined as a system property, it will return that property.
	 * 2. If defined in the JAZN configuration, it will return that property.
	 * 3. If neither is defined, it returns the default property.
	 *
	 * @param name Name of the system property to get the value of.
	 * @param defaultValue Default value to return if the property has no value.
	 * @return The value of the system property.
	 */
	protected final String getSystemJAZNProperty(String name, String
			defaultValue) {

		// Try the system property first, then the JAZN property
		String value = getSystemProperty(name, null);
		// A system property wins over the configuration; the default is used only when neither
		// defines the name.
		if (value == null)
		{
			value = getJAZNProperty(name, defaultValue);
		}
		return value;
	}
	/**
	 * Gets the value of system property.
	 *
	 * @param name Name of the system property to get the value of.
	 * @param defaultValue Default value to return if the property has no value.
	 * @return The value of the system property.
	 */
	protected final String getSystemProperty(String name, String defaultValue)
	{
		// Runs privileged so the lookup succeeds even when callers on the stack lack permission to
		// read system properties.
		return AccessController.doPrivileged
				(new GetSystemPropertyAction(name, defaultValue));
	}

	/**
	 * Gets the value of a property defined in the JAZN configuration
	 * <code>_config</code>
	 *
	 * @param name Name of the system property to get the value of.
	 * @param defaultValue Default value to return if the property has no value.
	 * @return The value of the system property.
	 */
	protected final String getJAZNProperty(String name, String defaultValue)
	{
		// Also runs privileged and reads from this manager's _config, not from the global
		// configuration.
		return AccessController.doPrivileged
				(new GetJAZNConfigPropertyAction(_config, name,
				defaultValue));
	}

	/**
	 * Fixed in the constructor; create and drop operations throw UnsupportedOperationException
	 * while it is true.
	 */
	protected final boolean isCacheEnabled() {
		return _isCacheEnabled;
	}

	/**
	 * Reads the JAZN schema version from cn=JAZN,cn=OracleSchemaVersion once and then returns the
	 * stored value. Synchronization keeps concurrent first calls from racing on _version, and a
	 * failed read leaves it null so the next call tries again. Directory errors become
	 * JAZNNamingException, and other failures, such as the version attribute being absent, become
	 * a plain JAZNException.
	 */
	protected synchronized String getVersion() throws JAZNException{
		if (_version == null){
			try {
				String searchroot = "cn=JAZN,cn=OracleSchemaVersion";
				String [] attrList = {Env.ATTR_VERSION};
				Attributes attrs = LDAPUtil.getLDAPUtil(_config).getAttributes(searchroot,
						attrList);
				// Only the first value of the version attribute is used.
				_version = (String)attrs.get(Env.ATTR_VERSION).get();
				if (getLogger().isLoggable(Level.FINER))
					getLogger().log(Level.FINER, "version = " + _version);
			} catch (NamingException e) {
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, e.getMessage(), e);
				String err =
				Misc.getResourceBundle().getString("Unable to look up the jazn version from the " +
					"directory. Please check if <cn=JAZN,cn=OracleSchemaVersion> entry is set up " +
                    "properly in your directory. ");
				throw new JAZNNamingException(err, e);
			} catch (Exception e) {
				if (getLogger().isLoggable(Level.FINE))
					getLogger().log(Level.FINE, e.getMessage(), e);
				String err = Misc.getResourceBundle().getString("Unable to look up the jazn version from the " +
					"directory. Please check if <cn=JAZN,cn=OracleSchemaVersion> entry is set up " +
                    "properly in your directory. ");
				throw new JAZNException(err, e);
			}

		}
		return _version;
	}

} // end LDAPRealmManager
