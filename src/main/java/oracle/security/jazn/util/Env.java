/*
 * Holds only string constants, grouped by use: keys of jazn.xml and system properties with their
 * text defaults, jazn element attribute names, class names that are loaded by name, login-module
 * options, and the names of LDAP entries, object classes and attributes. Every literal value is a
 * compile-time constant that other classes copy in when they are compiled, so changing one means
 * rebuilding them too. Only ENABLE_JPS and JAZN_CONFIG_FILE_DEFAULT are worked out when this class
 * loads, so a later change to oracle.security.enablejps is not seen.
 */
package oracle.security.jazn.util;

/**
 * Names and default values shared by the JAZN provider: configuration properties (jazn.xml and
 * system properties), XML attribute names, provider classes, login-module options and the
 * entries, object classes and attributes of the LDAP store.
 */
public final class Env {

    /**
     * No instances; the class only carries constants.
     */
    private Env() {
    }

    // ---- system properties and files -------------------------------------------------------
    public static final String JAZN_CONFIG = "oracle.security.jazn.config";
    /**
     * JAAS_POLICY is the standard JAAS property that names the policy file; JAZN_CONFIG, J2EE_HOME
     * and ORACLE_HOME are system property names of this framework.
     */
    public static final String JAAS_POLICY = "java.security.auth.policy";
    public static final String J2EE_HOME = "oracle.j2ee.home";
    public static final String ORACLE_HOME = "oracle.home";
    /**
     * File.separator makes this a relative path that differs by platform, config/jazn.xml on Unix
     * and config\jazn.xml on Windows; for the same reason it is not a compile-time constant and is
     * read from this class at run time.
     */
    public static final String JAZN_CONFIG_FILE_DEFAULT = "config" + java.io.File.separator + "jazn.xml";
    public static final String XML_PARSER_VALIDATION_MODE = "xml.validate";
    /** Set (to any value) by the system property oracle.security.enablejps; null when JPS is off. */
    public static final String ENABLE_JPS = System.getProperty("oracle.security.enablejps");

    // ---- jazn element attributes and the properties they become ---------------------------
    public static final String XATTR_CONFIG = "config";
    /**
     * The jazn element's attribute names, listed in the same order as the property keys below that
     * they become: config gives PROP_CONFIG, provider gives PROVIDER_TYPE, persistence gives
     * PERSISTENCE.
     */
    public static final String XATTR_PROVIDER = "provider";
    public static final String XATTR_LOCATION = "location";
    public static final String XATTR_DEFAULT_REALM = "default-realm";
    public static final String XATTR_PERSISTENCE = "persistence";
    public static final String XATTR_JAAS_MODE = "jaas-mode";
    public static final String XATTR_RUNAS_MODE = "runas-mode";
    public static final String XATTR_DOASPRIV_MODE = "doasprivileged-mode";
    public static final String XATTR_AUTH_METHOD = "auth-method";
    public static final String XATTR_WINDOWS_AUTH = "WINDOWS";

    /**
     * Property keys, all starting with "jazn."; AssociateOID sets PROVIDER_TYPE directly and
     * isReassociation reads it back.
     */
    public static final String PROP_CONFIG = "jazn.config";
    public static final String PROVIDER_TYPE = "jazn.provider.type";
    public static final String PROP_LOCATION = "jazn.location";
    public static final String PROP_DEFAULT_REALM = "jazn.default.realm";
    public static final String PERSISTENCE = "jazn.persistence";
    public static final String PROP_JAAS_MODE = "jazn.jaas.mode";
    public static final String PROP_RUNAS_MODE = "jazn.runas.mode";
    public static final String PROP_DOASPRIV_MODE = "jazn.doasprivileged.mode";
    public static final String PROP_AUTH_METHOD = "jazn.auth.method";
    /**
     * DEPLOYMENT_URL and CLASSPATH have no counterpart among the jazn element attributes above.
     */
    public static final String DEPLOYMENT_URL = "jazn.deployment.url";
    public static final String CLASSPATH = "jazn.classpath";

    /**
     * Values of the jaas-mode setting in mixed case, spelled like the JAAS methods Subject.doAs
     * and Subject.doAsPrivileged.
     */
    public static final String JAAS_MODE_DOAS = "doAs";
    public static final String JAAS_MODE_DOAS_PRIVILEGED = "doAsPrivileged";
    public static final String JAAS_MODE_OFF = "off";

    /**
     * Values of the persistence setting in upper case; PersistableObject decides by the provider's
     * numeric persistence mode, not by these strings.
     */
    public static final String PERSISTENCE_NONE = "NONE";
    public static final String PERSISTENCE_VM_EXIT = "VM_EXIT";
    public static final String PERSISTENCE_ALL = "ALL";
    /**
     * Refers to PERSISTENCE_ALL, so the two change together and the default is still a
     * compile-time constant.
     */
    public static final String PERSISTENCE_DEFAULT = PERSISTENCE_ALL;

    // ---- provider classes -------------------------------------------------------------------
    public static final String PROVIDER = "jazn.provider";
    /**
     * Values of PROVIDER_TYPE; isReassociation compares against PROVIDER_TYPE_LDAP ignoring case,
     * so a stored "ldap" also counts.
     */
    public static final String PROVIDER_TYPE_XML = "XML";
    public static final String PROVIDER_TYPE_LDAP = "LDAP";
    /**
     * XML is the default provider type, and ADMIN_USER_DEFAULT below likewise takes the XML value.
     */
    public static final String PROVIDER_TYPE_DEFAULT = PROVIDER_TYPE_XML;
    /**
     * Fully qualified class names kept as plain strings: the compiler does not check them, so a
     * class moved or renamed without updating its string shows up only when loading it by name
     * fails at run time.
     */
    public static final String PROVIDER_XML = "oracle.security.jazn.spi.xml.XMLJAZNProvider";
    public static final String PROVIDER_LDAP = "oracle.security.jazn.spi.ldap.LDAPJAZNProvider";
    public static final String PROVIDER_GENERIC = "oracle.security.jazn.spi.GenericProvider";

    /**
     * Each manager has a property key and its class names by provider type; the policy manager has
     * only an LDAP class here, while the realm, policy, permission-class, principal-class and
     * login-module managers have both.
     */
    public static final String REALM_PROVIDER = "jazn.realm.provider";
    public static final String REALM_PROVIDER_XML = "oracle.security.jazn.spi.xml.XMLRealmManager";
    public static final String REALM_PROVIDER_LDAP = "oracle.security.jazn.spi.ldap.LDAPRealmManager";
    public static final String POLICY_PROVIDER = "jazn.policy.provider";
    public static final String POLICY_PROVIDER_XML = "oracle.security.jazn.spi.xml.XMLJAZNPolicy";
    public static final String POLICY_PROVIDER_LDAP = "oracle.security.jazn.spi.ldap.LDAPJAZNPolicy";
    public static final String POLICYMGR_PROVIDER = "jazn.policymgr.provider";
    public static final String POLICYMGR_PROVIDER_LDAP = "oracle.security.jazn.spi.ldap.LDAPPolicyManager";
    public static final String PERMCLSMGR_PROVIDER = "jazn.permclsmgr.provider";
    public static final String PERMCLSMGR_PROVIDER_XML = "oracle.security.jazn.spi.xml.XMLPermissionClassManager";
    public static final String PERMCLSMGR_PROVIDER_LDAP = "oracle.security.jazn.spi.ldap.LDAPPermissionClassManager";
    public static final String PRINCLSMGR_PROVIDER = "jazn.princlsmgr.provider";
    public static final String PRINCLSMGR_PROVIDER_XML = "oracle.security.jazn.spi.xml.XMLPrincipalClassManager";
    public static final String PRINCLSMGR_PROVIDER_LDAP = "oracle.security.jazn.spi.ldap.LDAPPrincipalClassManager";
    public static final String LOGINMODMGR_PROVIDER = "jazn.loginmodmgr.provider";
    public static final String LOGINMODMGR_PROVIDER_XML = "oracle.security.jazn.spi.xml.XMLLoginModuleManager";
    public static final String LOGINMODMGR_PROVIDER_LDAP = "oracle.security.jazn.spi.ldap.LDAPLoginModuleManager";

    /**
     * JMX security provider classes; SECURITY_PROVIDER_CUSTOM_LDAP and
     * SECURITY_PROVIDER_LOGINMODULE hold the same class name, so comparing a class name cannot
     * tell which of the two was meant.
     */
    public static final String SECURITY_PROVIDER_XML = "oracle.security.jazn.jmx.XMLSecurityProvider";
    public static final String SECURITY_PROVIDER_LDAP = "oracle.security.jazn.jmx.LDAPSecurityProvider";
    public static final String SECURITY_PROVIDER_CUSTOM_LDAP = "oracle.security.jazn.jmx.JAZNSecurityProvider";
    public static final String SECURITY_PROVIDER_LOGINMODULE = "oracle.security.jazn.jmx.JAZNSecurityProvider";
    public static final String CUSTOM_LDAP_PROVIDER = "custom.ldap.provider";
    /**
     * Boolean switches held as text, "false" by default.
     */
    public static final String CUSTOM_LDAP_PROVIDER_DEFAULT = "false";
    public static final String CUSTOM_LOGINMODULE_PROVIDER = "custom.loginmodule.provider";
    public static final String CUSTOM_LOGINMODULE_PROVIDER_DEFAULT = "false";
    /**
     * Unlike the two custom-provider switches, this key has no default constant here.
     */
    public static final String ROLE_MAPPING_DYNAMIC = "role.mapping.dynamic";

    // ---- XML store ----------------------------------------------------------------------------
    public static final String XML_STORE = "jazn.xml.store";
    /**
     * Default store class and data file name; the file name carries no directory.
     */
    public static final String XML_STORE_DEFAULT = "oracle.security.jazn.spi.xml.FSXMLStore";
    public static final String XML_STORE_FS_JAZN = "jazn.xml.store.fs.jazn";
    public static final String XML_STORE_FS_JAZN_DEFAULT = "jazn-data.xml";
    /**
     * Credential switches of the XML data file, both "ON" by default; 903 is the salted layout
     * that the enc methods of ChecksumHelper produce.
     */
    public static final String XML_CRED_AUTO_OBFUSCATE = "xml.credentials.auto.obfuscate";
    public static final String XML_CRED_AUTO_OBFUSCATE_DEFAULT = "ON";
    public static final String XML_CRED_AUTO_MIGRATE_903 = "xml.credentials.auto.migrate.903";
    public static final String XML_CRED_AUTO_MIGRATE_903_DEFAULT = "ON";
    public static final String XML_CRED_OBFUSCATION_FORMAT = "xml.credentials.obfuscation.format";
    /**
     * No default constant; JAZN_PROPERTIES describes it as checking RealmPermission on credential
     * access.
     */
    public static final String SECURE_PASSWD_API = "secure.password.api";

    // ---- users, realms, authentication -------------------------------------------------------
    public static final String ADMIN_USER = "admin.user";
    /**
     * User name keys, each with one default per provider type; the anonymous name is the same text
     * for XML and LDAP, while the administrator names differ.
     */
    public static final String ADMIN_USER_XML = "admin";
    public static final String ADMIN_USER_LDAP = "orcladmin";
    public static final String ADMIN_USER_DEFAULT = ADMIN_USER_XML;
    public static final String ANONYMOUS_USER = "anonymous.user";
    public static final String ANONYMOUS_USER_XML = "anonymous";
    public static final String ANONYMOUS_USER_LDAP = "anonymous";
    public static final String JAAS_USERNAME_SIMPLE = "jaas.username.simple";
    public static final String JAAS_USERNAME_SIMPLE_DEFAULT = "true";
    public static final String AUTH_USER_CLASS = "auth.user.class";
    public static final String AUTH_ROLE_CLASS = "auth.role.class";
    /**
     * AUTH_STATUS_AUTHENTICATED is the value that goes with the AUTH_STATUS key.
     */
    public static final String AUTH_STATUS = "jazn.auth.status";
    public static final String AUTH_STATUS_AUTHENTICATED = "authenticated";
    public static final String MAPPING_ATTRIBUTE_PROPERTY = "x509.mapping.attribute";
    /**
     * Both providers default the certificate mapping attribute to CN.
     */
    public static final String MAPPING_ATTR_XML_DEFAULT = "CN";
    public static final String MAPPING_ATTR_LDAP_DEFAULT = "CN";
    public static final String WALLET_PASSWORD = "wallet.password";
    /** Written in place of a credential in log output. */
    public static final String PASSWD_IN_DEBUG = "********";
    /**
     * External synchronization and monitor service switches, both "false" as text by default.
     */
    public static final String EXT_SYNC = "external.synchronization";
    public static final String EXT_SYNC_DEFAULT = "false";
    public static final String MONITOR_SERVICE = "monitor.service";
    public static final String MONITOR_SERVICE_DEFAULT = "false";

    // ---- LDAP provider (jazn.xml properties) -------------------------------------------------
    public static final String DEFAULT_SERVICE = "ldap.service";
    /**
     * Bind settings of the LDAP provider; the parameters of AssociateOID name DEFAULT_MGR_DN and
     * DEFAULT_MGR_PW for the bind user.
     */
    public static final String DEFAULT_MGR_DN = "ldap.user";
    /**
     * Second names for the manager DN and password; JAZN_PROPERTIES lists each beside its first
     * name with the same description, so both names are written back.
     */
    public static final String DEFAULT_MGR_DN0 = "ldap.principal";
    public static final String DEFAULT_MGR_PW = "ldap.password";
    public static final String DEFAULT_MGR_PW0 = "ldap.credentials";
    public static final String INITCTX = "ldap.initctx";
    /**
     * The JNDI LDAP context factory that ships with the JDK, the default for INITCTX.
     */
    public static final String INITCTX_DEFAULT = "com.sun.jndi.ldap.LdapCtxFactory";
    public static final String SECURITY_PROTOCOL = "ldap.protocol";
    public static final String ORCL_ROOT_CTX = "ldap.root.context";
    /**
     * Same text as ENTRY_ORACLE_CONTEXT below, in the cn= form of a relative name.
     */
    public static final String ORCL_ROOT_CTX_DEFAULT = "cn=OracleContext";
    /**
     * Retry count and delay have no default constants here.
     */
    public static final String LDAP_CONNECT_MAX_RETRY = "ldap.connect.max.retry";
    public static final String LDAP_CONNECT_SLEEP = "ldap.connect.sleep";
    public static final String LDAP_CACHE_POLICY_ENABLE = "ldap.cache.policy.enable";
    public static final String LDAP_CACHE_REALM_ENABLE = "ldap.cache.realm.enable";
    public static final String LDAP_CACHE_SESSION_ENABLE = "ldap.cache.session.enable";
    /**
     * One shared default, "true", for the policy, realm and session cache switches.
     */
    public static final String LDAP_CACHE_ENABLE_DEFAULT = "true";
    public static final String LDAP_CACHE_INITIAL_CAPACITY = "ldap.cache.initial.capacity";
    /**
     * Numeric defaults are held as text, the same type as property values, so each one is parsed
     * where it is used.
     */
    public static final String LDAP_CACHE_INITIAL_CAPACITY_DEF = "20";
    public static final String LDAP_CACHE_LOAD_FACTOR = "ldap.cache.load.factor";
    /**
     * Written as a decimal fraction, so it is parsed as a floating-point number, not an integer.
     */
    public static final String LDAP_CACHE_LOAD_FACTOR_DEF = "0.7";
    public static final String LDAP_CACHE_PURGE_INITIAL_DELAY = "ldap.cache.purge.initial.delay";
    public static final String LDAP_CACHE_PURGE_INITIAL_DELAY_DEF = "3600000";
    public static final String LDAP_CACHE_PURGE_TIMEOUT = "ldap.cache.purge.timeout";
    public static final String LDAP_CACHE_PURGE_TIMEOUT_DEF = "3600000";
    /**
     * These three switches have no default constants here.
     */
    public static final String LDAP_PERMCLSMGR_ENABLE = "ldap.permclsmgr.enable";
    public static final String LDAP_PRINCLSMGR_ENABLE = "ldap.princlsmgr.enable";
    public static final String LDAP_LOGINMODMGR_ENABLE = "ldap.loginmodmgr.enable";
    public static final String JNDI_CTX_POOL_INIT_SIZE = "jndi.ctx.pool.init.size";
    /**
     * JNDI context pool keys, each followed by its default as text.
     */
    public static final String JNDI_CTX_POOL_INIT_SIZE_DEFAULT = "0";
    public static final String JNDI_CTX_POOL_INC_SIZE = "jndi.ctx.pool.inc.size";
    public static final String JNDI_CTX_POOL_INC_SIZE_DEFAULT = "1";
    public static final String JNDI_CTX_POOL_THRESHOLD_SIZE = "jndi.ctx.pool.threshold.size";
    public static final String JNDI_CTX_POOL_THRESHOLD_SIZE_DEFAULT = "10";
    public static final String JNDI_CTX_POOL_TIMEOUT = "jndi.ctx.pool.timeout";
    public static final String JNDI_CTX_POOL_TIMEOUT_DEFAULT = "600000";
    public static final String JNDI_CTX_POOL_WEAKREF_ENABLE = "jndi.ctx.pool.weakref.enable";
    public static final String JNDI_CTX_POOL_WEAKREF_ENABLE_DEFAULT = "true";
    /** Key of the JNDI environment entry holding a pooled context's last use (a Long). */
    public static final String JAZN_JNDI_CTX_LAST_USED_TIME = "jazn.jndi.ctx.last.used.time";
    /** Cache component name of the LDAP realm cache. */
    public static final String LDAP_REALM = "ldaprealm";

    // ---- LDAPLoginModule options ----------------------------------------------------------------
    public static final String LDAP_PROVIDER_URL = "oracle.security.jaas.ldap.provider.url";
    /**
     * Login-module option names all begin with oracle.security.jaas.ldap., so none of them
     * overlaps a jazn.xml key above.
     */
    public static final String LDAP_PROVIDER_USER = "oracle.security.jaas.ldap.provider.user";
    public static final String LDAP_PROVIDER_CREDENTIAL = "oracle.security.jaas.ldap.provider.credential";
    public static final String LDAP_PROVIDER_TYPE = "oracle.security.jaas.ldap.provider.type";
    public static final String LDAP_PROVIDER_CONNECT_POOL = "oracle.security.jaas.ldap.provider.connect.pool";
    public static final String LDAP_PROVIDER_CONNECT_POOL_DEFAULT = "true";
    /**
     * User and role lookups each take a search base, a scope, a naming attribute and an object
     * class.
     */
    public static final String LDAP_USER_SEARCH_BASE = "oracle.security.jaas.ldap.user.searchbase";
    public static final String LDAP_USER_SEARCH_SCOPE = "oracle.security.jaas.ldap.user.searchscope";
    public static final String LDAP_USER_NAME_ATTR = "oracle.security.jaas.ldap.user.name.attribute";
    public static final String LDAP_USER_OBJ_CLASS = "oracle.security.jaas.ldap.user.object.class";
    public static final String LDAP_ROLE_SEARCH_BASE = "oracle.security.jaas.ldap.role.searchbase";
    public static final String LDAP_ROLE_SEARCH_SCOPE = "oracle.security.jaas.ldap.role.searchscope";
    public static final String LDAP_ROLE_NAME_ATTR = "oracle.security.jaas.ldap.role.name.attribute";
    public static final String LDAP_ROLE_OBJ_CLASS = "oracle.security.jaas.ldap.role.object.class";
    public static final String LDAP_MEMBERSHIP_SEARCH_SCOPE = "oracle.security.jaas.ldap.membership.searchscope";
    /**
     * The only named value for the membership scope option.
     */
    public static final String LDAP_MEMBERSHIP_SEARCH_SCOPE_DIRECT = "direct";
    public static final String LDAP_MEMBER_ATTR = "oracle.security.jaas.ldap.member.attribute";
    public static final String LDAP_CONNECT_POOL_INITSIZE = "oracle.security.jaas.ldap.connect.pool.initsize";
    public static final String LDAP_CONNECT_POOL_INITSIZE_DEFAULT = "1";
    public static final String LDAP_CONNECT_POOL_MAXSIZE = "oracle.security.jaas.ldap.connect.pool.maxsize";
    public static final String LDAP_CONNECT_POOL_MAXSIZE_DEFAULT = "25";
    public static final String LDAP_CONNECT_POOL_PREFSIZE = "oracle.security.jaas.ldap.connect.pool.prefsize";
    public static final String LDAP_CONNECT_POOL_PREFSIZE_DEFAULT = "10";
    public static final String LDAP_CONNECT_POOL_TIMEOUT = "oracle.security.jaas.ldap.connect.pool.timeout";
    public static final String LDAP_CONNECT_POOL_TIMEOUT_DEFAULT = "300000";
    public static final String LDAP_LM_CACHE_ENABLED = "oracle.security.jaas.ldap.lm.cache.enabled";
    public static final String LDAP_LM_CACHE_ENABLED_DEFAULT = "true";
    /**
     * The three LDAP search scopes in lower case: the base entry only, its direct children, and
     * the whole subtree.
     */
    public static final String LDAP_SEARCH_SCOPE_OBJECT = "object";
    public static final String LDAP_SEARCH_SCOPE_ONELEVEL = "onelevel";
    public static final String LDAP_SEARCH_SCOPE_SUBTREE = "subtree";
    public static final String ACTIVE_DIRECTORY = "ActiveDirectory";
    public static final String IPLANET = "IPlanet";
    public static final String OTHER = "Other";

    // ---- LDAP filters and names ---------------------------------------------------------------
    public static final String OPAREN = "(";
    /**
     * Filter pieces: OPAREN + ATTR_CN + EQUAL + "admin" + CPAREN gives "(cn=admin)".
     */
    public static final String CPAREN = ")";
    public static final String EQUAL = "=";
    public static final String SEPARATOR = ",";
    /**
     * SEPARATOR and LDAP_SEPARATOR hold the same comma, which separates the parts of a
     * distinguished name.
     */
    public static final String LDAP_SEPARATOR = ",";
    /**
     * Also the realm property separator: a property p with value v is stored as "p$v".
     */
    public static final String DOLLAR = "$";
    /** Separates name and value in the stored realm properties ("name$value"). */
    public static final String REALM_SEPARATOR = DOLLAR;

    // ---- LDAP entries ------------------------------------------------------------------------
    public static final String ENTRY_ORACLE_CONTEXT = "cn=OracleContext";
    /**
     * ENTRY_ORACLE_CONTEXT and ENTRY_COMMON already carry "cn="; the rest are bare values, so
     * ATTR_CN + EQUAL + ENTRY_REALMS gives "cn=Realms".
     */
    public static final String ENTRY_SERVICES = "Products";
    public static final String ENTRY_COMMON = "cn=Common";
    public static final String ENTRY_JAZNCONTEXT = "JAZNContext";
    public static final String ENTRY_REALMS = "Realms";
    public static final String ENTRY_POLICY = "Policy";
    public static final String ENTRY_PERMISSIONS = "Permissions";
    public static final String ENTRY_GRANTEES = "Grantees";
    public static final String ENTRY_ROLE_MGR = "RoleManager";
    public static final String ENTRY_USER_MGR = "UserManager";
    public static final String ENTRY_LOGIN_CONFIGURATION = "LoginConfiguration";
    public static final String ENTRY_METADATA = "Metadata";
    public static final String ENTRY_PERMISSIONCLASSES = "PermissionClasses";
    public static final String ENTRY_PRINCIPALCLASSES = "PrincipalClasses";

    // ---- LDAP object classes -----------------------------------------------------------------
    public static final String OC = "objectclass";
    /**
     * OC is the attribute that holds an entry's object classes; the OC_ values below are what goes
     * into it.
     */
    public static final String OC_TOP = "top";
    public static final String OC_ORCL_CONTAINER = "orclContainer";
    public static final String OC_ORCL_ROOT_CTX = "orclRootContext";
    /**
     * Object classes of this framework's own schema for realms, managers, grantees, permissions,
     * class descriptions and login configuration.
     */
    public static final String OC_REALM = "orclJAZNRealm";
    public static final String OC_ROLE_MGR = "orclJAZNRoleManager";
    public static final String OC_USER_MGR = "orclJAZNUserManager";
    public static final String OC_GRANTEE = "orclJAZNGrantee";
    public static final String OC_PERMISSION = "orclJAZNPermission";
    public static final String OC_JAZN_PERMISSIONDESC = "orclJAZNPermissionDesc";
    public static final String OC_JAZN_PRINCIPALDESC = "orclJAZNPrincipalDesc";
    public static final String OC_JAZN_APPLOGINCONFIG = "orclJAZNAppLoginConfig";
    public static final String OC_JAZN_LOGINMODULE = "orclJAZNLoginModule";
    /**
     * groupOfUniqueNames is the standard LDAP group class, whose members are listed in
     * uniquemember, ATTR_UNIQUE_MEMBER below.
     */
    public static final String OC_GROUP_OF_UNIQUE_NAMES = "groupOfUniqueNames";
    public static final String OC_PRIVILEGE_GROUP = "orclPrivilegeGroup";

    // ---- LDAP attributes ---------------------------------------------------------------------
    public static final String ATTR_CN = "cn";
    public static final String ATTR_DN = "dn";
    /**
     * ATTR_ID holds an entry's guid.
     */
    public static final String ATTR_ID = "orclguid";
    public static final String ATTR_VERSION = "orclProductVersion";
    public static final String ATTR_ACI = "orclaci";
    public static final String ATTR_DESCRIPTION = "description";
    public static final String ATTR_DISPLAY_NAME = "displayname";
    public static final String ATTR_UNIQUE_MEMBER = "uniquemember";
    /**
     * Attributes of this framework's own schema, all under the orclJAZN prefix, for class names,
     * properties and realm settings.
     */
    public static final String ATTR_JAVACLASS = "orclJAZNJavaClass";
    public static final String ATTR_PROPERTY = "orclJAZNProperty";
    public static final String ATTR_ADMIN = "orclJAZNRealmAdmin";
    public static final String ATTR_ADMIN_ROLE = "orclJAZNRealmAdminRole";
    public static final String ATTR_SUBSCRIBER_DN = "orclJAZNSubscriberDN";
    public static final String ATTR_IS_EXTERNAL = "orclJAZNIsExternal";
    public static final String ATTR_USER_NAMING_ATTR = "orclJAZNUserNamingAttribute";
    public static final String ATTR_USER_MGR_CLS = "orclJAZNUserObjectClass";
    public static final String ATTR_USER_SEARCH_BASE = "orclJAZNUserSearchBase";
    public static final String ATTR_ROLE_NAMING_ATTR = "orclJAZNRoleNamingAttribute";
    public static final String ATTR_ROLE_MGR_CLS = "orclJAZNRoleObjectClass";
    public static final String ATTR_ROLE_SEARCH_BASE = "orclJAZNRoleSearchBase";
    public static final String ATTR_ROLE_MEMBER_ATTR = "orclJAZNRoleMemberAttribute";
    public static final String ATTR_COMMON_NICK_NAME = "orclcommonnicknameattribute";
    public static final String ATTR_COMMON_USER_SEARCHBASE = "orclcommonusersearchbase";
    public static final String ATTR_COMMON_GROUP_SEARCHBASE = "orclcommongroupsearchbase";
    /**
     * Principal, signer and code base of a grantee; the code base also comes split into protocol,
     * host, port and file attributes.
     */
    public static final String ATTR_PRINCIPAL = "orclJAZNPrincipal";
    public static final String ATTR_SIGNER = "orclJAZNSigner";
    public static final String ATTR_CODEBASE = "orclJAZNCodeBase";
    public static final String ATTR_CODEBASE_PROTOCOL = "orclJAZNCodeBaseProtocol";
    public static final String ATTR_CODEBASE_HOST = "orclJAZNCodeBaseHost";
    public static final String ATTR_CODEBASE_PORT = "orclJAZNCodeBasePort";
    public static final String ATTR_CODEBASE_FILE = "orclJAZNCodeBaseFile";
    /**
     * Target, actions and signer of a permission, the three parts that a Java policy file gives a
     * permission entry.
     */
    public static final String ATTR_PERMISSION_TARGET = "orclJAZNPermissionTarget";
    public static final String ATTR_PERMISSION_ACTIONS = "orclJAZNPermissionActions";
    public static final String ATTR_PERMISSION_SIGNER = "orclJAZNPermissionSigner";
    public static final String ATTR_PRINCIPAL_NAMEDESC = "orclJAZNPrincipalNameDesc";
    public static final String ATTR_JAZN_CLASSTYPE = "orclJAZNClassType";
    /**
     * Control flag and options of a JAAS login module entry, and its place in the order of the
     * module entries.
     */
    public static final String ATTR_JAZN_CONTROLFLAG = "orclJAZNLoginModuleControlFlag";
    public static final String ATTR_JAZN_LMOPTIONS = "orclJAZNLoginModuleOptions";
    public static final String ATTR_JAZN_LMORDER = "orclJAZNLoginModuleOrder";

    /**
     * The jazn.xml properties written back by JAZNConfig.writeXML: each row holds the property
     * name and a short description.
     */
    public static final String[][] JAZN_PROPERTIES = {
        { ADMIN_USER, "name of the administrator" },
        { ANONYMOUS_USER, "name of the anonymous user" },
        { AUTH_USER_CLASS, "user principal class of an authenticated subject" },
        { AUTH_ROLE_CLASS, "role principal class of an authenticated subject" },
        { JAAS_USERNAME_SIMPLE, "short user names in JAAS principals" },
        { MAPPING_ATTRIBUTE_PROPERTY, "certificate attribute mapped to a user name" },
        { WALLET_PASSWORD, "wallet password" },
        { SECURE_PASSWD_API, "check RealmPermission on credential access" },
        { XML_STORE, "XML store class" },
        { XML_STORE_FS_JAZN, "XML data file" },
        { XML_CRED_AUTO_OBFUSCATE, "obfuscate clear credentials" },
        { XML_CRED_AUTO_MIGRATE_903, "migrate credentials to the salted format" },
        { XML_CRED_OBFUSCATION_FORMAT, "credential obfuscation format" },
        { EXT_SYNC, "external synchronization" },
        { MONITOR_SERVICE, "monitor service" },
        { CUSTOM_LDAP_PROVIDER, "custom LDAP provider" },
        { CUSTOM_LOGINMODULE_PROVIDER, "custom login module provider" },
        { ROLE_MAPPING_DYNAMIC, "dynamic role mapping" },
        { DEFAULT_SERVICE, "LDAP service" },
        { DEFAULT_MGR_DN, "LDAP manager DN" },
        { DEFAULT_MGR_DN0, "LDAP manager DN" },
        { DEFAULT_MGR_PW, "LDAP manager password" },
        { DEFAULT_MGR_PW0, "LDAP manager password" },
        { INITCTX, "LDAP initial context factory" },
        { SECURITY_PROTOCOL, "LDAP protocol" },
        { ORCL_ROOT_CTX, "LDAP root context" },
        { LDAP_CONNECT_MAX_RETRY, "LDAP connect retries" },
        { LDAP_CONNECT_SLEEP, "LDAP connect retry delay" },
        { LDAP_CACHE_POLICY_ENABLE, "LDAP policy cache" },
        { LDAP_CACHE_REALM_ENABLE, "LDAP realm cache" },
        { LDAP_CACHE_SESSION_ENABLE, "LDAP session cache" },
        { LDAP_CACHE_INITIAL_CAPACITY, "LDAP cache capacity" },
        { LDAP_CACHE_LOAD_FACTOR, "LDAP cache load factor" },
        { LDAP_CACHE_PURGE_INITIAL_DELAY, "LDAP cache purge delay" },
        { LDAP_CACHE_PURGE_TIMEOUT, "LDAP cache purge timeout" },
        { LDAP_PERMCLSMGR_ENABLE, "LDAP permission classes" },
        { LDAP_PRINCLSMGR_ENABLE, "LDAP principal classes" },
        { LDAP_LOGINMODMGR_ENABLE, "LDAP login modules" },
        { JNDI_CTX_POOL_INIT_SIZE, "JNDI context pool initial size" },
        { JNDI_CTX_POOL_INC_SIZE, "JNDI context pool increment" },
        { JNDI_CTX_POOL_THRESHOLD_SIZE, "JNDI context pool threshold" },
        { JNDI_CTX_POOL_TIMEOUT, "JNDI context pool timeout" },
        { JNDI_CTX_POOL_WEAKREF_ENABLE, "JNDI context pool weak references" },
        { REALM_PROVIDER, "realm manager class" },
        { POLICY_PROVIDER, "policy class" },
        { POLICYMGR_PROVIDER, "policy manager class" },
        { PERMCLSMGR_PROVIDER, "permission class manager class" },
        { PRINCLSMGR_PROVIDER, "principal class manager class" },
        { LOGINMODMGR_PROVIDER, "login module manager class" },
        { PROVIDER, "provider class" },
    };
}
