/*
 * Administers the security configuration held by a JAZNUserManager: configuration properties,
 * per-application JAAS login modules, the provider type, XML users, LDAP login module options,
 * directory association queries and SAML assertion issuer entries. Every property change builds a
 * new JAZNConfig and parks it as the pending security-provider config on the active one. From then
 * on isConfigDirty is true, property and login module reads go to that pending config, and
 * anything reached through getJAZNConfig throws. store() writes back providers that report dirty,
 * plus instance properties set through setInstanceProperty, which live in one class-wide config
 * shared by every instance.
 */
package oracle.security.jazn.jmx;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.security.auth.login.AppConfigurationEntry;

import oracle.ldap.util.jndi.ConnectionUtil;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.realm.RealmPrincipal;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.spi.ldap.LDAPContext;
import oracle.security.jazn.spi.xml.XMLRealmUser;
import oracle.security.jazn.spi.xml.XMLUserManager;
import oracle.security.jazn.sso.util.KeyTool;
import oracle.security.jazn.util.AssociateOID;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.RealmUtil;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Apart from the static instance config, the only state is the injected user manager, whose
 * JAZNConfig carries both the active and the pending configuration.
 */
public class SecurityProvider extends SecurityProviderSupport {

  /**
   * Application name and login module class under which SAML assertion issuers are stored as
   * numbered login module options.
   */
  private static final String SAML_APPLICATION_NAME = "oracle.security.wss.jaas.SAMLAuthManager";
  private static final String SAML_LOGIN_MODULE_CLASS = "oracle.security.jazn.login.module.saml.SAMLLoginModule";
  /**
   * Each issuer uses five options sharing a numeric suffix, e.g. issuer.name.2 and
   * issuer.keystorepath.2 belong to the same issuer.
   */
  private static final String ISSUER_NAME_OPTION = "issuer.name.";
  private static final String ISSUER_TRUSTPOINT_ALIAS_OPTION = "issuer.trustpointalias.";
  private static final String ISSUER_PATH_OPTION = "issuer.keystorepath.";
  private static final String ISSUER_PASSWORD_OPTION = "issuer.keystorepassword.";
  private static final String ISSUER_TYPE_OPTION = "issuer.keystoretype.";
  /**
   * Common prefix of all five issuer options, used to pick every issuer-related key out of an
   * option map in one pass.
   */
  private static final String ISSUER_KEY = "issuer";

  /**
   * Messages are looked up with their English text as the key; ResourceBundle.getString throws
   * MissingResourceException when a key is absent.
   */
  protected static ResourceBundle _errMsg =
    Misc.getResourceBundle();

  /**
   * Source of the active JAZNConfig; the pending security-provider config is stored on that same
   * config object.
   */
  private JAZNUserManager _jaznUserManager = null;

  /**
   * Lazily created by getOC4JInstanceConfig and shared by all instances; the flag records
   * setInstanceProperty changes not yet written by store.
   */
  private static JAZNConfig _instanceJAZNConfig = null;
  private static boolean _isInstanceJAZNConfigDirty = false;

  protected static final Logger LOGGER = SecurityLogger.getLogger();

  protected final static Logger getLogger() {
     return LOGGER;
  }

  public SecurityProvider(JAZNUserManager jaznUserManager) {
    _jaznUserManager = jaznUserManager;
  }

  /**
   * Edits the Properties returned by getProperties and rebuilds a config from them; the result
   * becomes the pending config, so isConfigDirty is true afterwards.
   */
  public void setProperty(String key, String value) throws Exception {
    Properties props = getProperties();
    props.setProperty(key, value);

    JAZNConfig jaznConfig = new JAZNConfig(props);
    setSecurityProviderJAZNConfig(jaznConfig);
  }

  public String getProperty(String key) throws Exception {
    return getProperties().getProperty(key);
  }

  /**
   * Same rebuild as setProperty, so removing a key that is absent still creates a pending config.
   */
  public void removeProperty(String key) throws Exception {
    Properties props = getProperties();
    props.remove(key);

    JAZNConfig jaznConfig = new JAZNConfig(props);
    setSecurityProviderJAZNConfig(jaznConfig);
  }

  /**
   * Replaces the whole property set. When the given Properties lacks the deployment URL, the
   * caller's object is modified in place with the current value, so the new config keeps its
   * location.
   */
  public void setProperties(Properties props) throws Exception {
    String deployURL = props.getProperty(Env.DEPLOYMENT_URL);
    if (deployURL == null) {
      props.setProperty(Env.DEPLOYMENT_URL,
                        getProperties().getProperty(Env.DEPLOYMENT_URL));
    } 
    JAZNConfig jaznConfig = new JAZNConfig(props);
    setSecurityProviderJAZNConfig(jaznConfig);
  }

  /**
   * Reads from the pending config once one exists, because getJAZNConfig throws in that state.
   */
  public Properties getProperties() throws Exception {
    if (isConfigDirty()) {
      return getSecurityProviderJAZNConfig().getPropertiesCopy();
    }
    else {
      return getJAZNConfig().getPropertiesCopy();
    }
  }

  /**
   * String forms of the four JAAS control flags, in REQUIRED, REQUISITE, SUFFICIENT, OPTIONAL
   * order.
   */
  public String[] getLoginModuleControlFlagTypes() throws Exception {
    String controlFlagTypes[] = {Misc.getCtlFlg(AppConfigurationEntry.LoginModuleControlFlag.REQUIRED),
                                 Misc.getCtlFlg(AppConfigurationEntry.LoginModuleControlFlag.REQUISITE),
                                 Misc.getCtlFlg(AppConfigurationEntry.LoginModuleControlFlag.SUFFICIENT),
                                 Misc.getCtlFlg(AppConfigurationEntry.LoginModuleControlFlag.OPTIONAL)};
    return controlFlagTypes;
  }

  /**
   * Maps each application name to the Vector built by listLoginModules(String); the map is empty
   * when the manager reports no application names.
   */
  public HashMap listLoginModules() throws Exception {
    HashMap applicationLoginModules = new HashMap();
    ArrayList appLoginModules = new ArrayList();

    ArrayList applicationNames =
      getLoginModuleManager().getApplicationNames();

    if (applicationNames != null) {
      for (int i = 0; i < applicationNames.size(); i++) {
        String applicationName = (String) applicationNames.get(i);
        Vector loginModules = listLoginModules(applicationName);
        applicationLoginModules.put(applicationName, loginModules);
      }
    }

    return applicationLoginModules;
  }

  /**
   * Each element is a three-item ArrayList holding the control flag string, the login module class
   * name and the options map, in the order of the application's entries. When the manager returns
   * no entries the Vector is empty.
   */
  public Vector listLoginModules(String application_name) throws Exception {
    Vector loginModulesInfo = new Vector();
    AppConfigurationEntry appConfEntry[] =
      getLoginModuleManager().getApplicationConfigurationEntry(application_name);
    if (appConfEntry != null) {
      for (int i = 0; i < appConfEntry.length; i++) {
        ArrayList loginModuleInfo = new ArrayList(3);
        loginModuleInfo.add(Misc.getCtlFlg(appConfEntry[i].getControlFlag()));
        loginModuleInfo.add(appConfEntry[i].getLoginModuleName());
        loginModuleInfo.add(appConfEntry[i].getOptions());
        loginModulesInfo.add(loginModuleInfo);
      }
    }
    return loginModulesInfo;
  }

  /**
   * Builds a text block of labelled sections separated by blank lines: application, class,
   * control_flag and options headings, each followed by its value, with every option on its own
   * name=value line.
   */
  public String listLoginModule(String application_name, String loginmodule_name)
    throws Exception {
    String description = null;
    AppConfigurationEntry appConfEntry[] =
      getLoginModuleManager().getApplicationConfigurationEntry(application_name);
    AppConfigurationEntry loginModule = null;
    // The application is checked first so that a missing application and a missing module raise
    // different messages.
    if (appConfEntry != null) {
      loginModule =
        getLoginModuleManager().getAppConfigurationEntry(application_name,
                                                         loginmodule_name);

      if (loginModule == null) {
        // Loginmodule name not found in this application
        throw new Exception(getLocalizedMessage("The specified loginmodule does not exist."));
      }

      description = "\n";
      description += "application:\n" + application_name + "\n\n";
      description += "class:\n" + loginModule.getLoginModuleName() + "\n\n";
      description +=
          "control_flag:\n" + Misc.getCtlFlg(loginModule.getControlFlag()) +
          "\n\n";
      description += "options:\n";
      Map options = loginModule.getOptions();
      if (!options.isEmpty()) {
        Set names = options.keySet();
        Iterator nameIter = names.iterator();
        while (nameIter.hasNext()) {
          String name = (String) nameIter.next();
          // Option values are cast to String, so an entry with a non-string value ends in
          // ClassCastException.
          String value = (String) options.get(name);
          description += name + "=" + value + "\n";
        }
      }
      description += "\n";
    }
    else {
      // Application name not found
      throw new Exception(getLocalizedMessage("Application name not found."));
    }

    return description;
  }

  public void addLoginModule(String applicationName, String loginModuleClass,
                             String controlFlag, Map options)
    throws Exception {

    // A control flag string that Misc.getCtlFlg cannot translate is rejected before anything is
    // changed.
    AppConfigurationEntry.LoginModuleControlFlag ctrlFlag =
      Misc.getCtlFlg(controlFlag);
    if (ctrlFlag == null) {
      // INVALID_ARGUMENT
      throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
    }

    // AppConfigurationEntry rejects a null options map with IllegalArgumentException, so an empty
    // map is used instead.
    if (options == null) {
      options = new HashMap();
    }

    AppConfigurationEntry appConfEntry =
      new AppConfigurationEntry(loginModuleClass, ctrlFlag, options);
    getLoginModuleManager().addAppConfigurationEntry(applicationName,
                                                     appConfEntry);
    return;
  }

  public void updateLoginModule(String applicationName, String loginModuleClass,
                                String controlFlag, Map options)
    throws Exception {

    AppConfigurationEntry.LoginModuleControlFlag ctrlFlag =
      Misc.getCtlFlg(controlFlag);
    if (ctrlFlag == null) {
      // INVALID_ARGUMENT
      throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
    }

    // Null options become an empty map here too, as in addLoginModule.
    if (options == null) {
      options = new HashMap();
    }

    getLoginModuleManager().updateAppConfigurationEntry(applicationName,
                                                        loginModuleClass,
                                                        ctrlFlag, options);
  }

  /**
   * Adds the module when the application has no entry for that class, otherwise updates it; both
   * paths validate the control flag.
   */
  public void setLoginModule(String applicationName, String loginModuleClass,
                             String controlFlag, Map options)
    throws Exception {

    AppConfigurationEntry loginModule =
        getLoginModuleManager().getAppConfigurationEntry(applicationName,
                                                         loginModuleClass);

    if (loginModule == null) {
      addLoginModule(applicationName, loginModuleClass, controlFlag, options);
    }
    else {
      updateLoginModule(applicationName, loginModuleClass, controlFlag,
                        options);
    }
  }

  /**
   * Turns the manager's not-found exception into a plain Exception with a localized message; other
   * failures propagate unchanged.
   */
  public void remLoginModule(String applicationName, String loginModuleClass)
    throws Exception {

    try {
      getLoginModuleManager().removeAppConfigurationEntry(applicationName,
                                                          loginModuleClass);
    }
    catch (JAZNObjectNotFoundException e) {
      throw new Exception(getLocalizedMessage("Loginmodule class not found."));
    }

  }

  /**
   * Translates a provider type name into property flags and applies them through setProperties,
   * which creates a pending config. Both custom types are stored as provider type XML with their
   * own flag set to true; getSecurityProvider checks those flags first to tell them apart. An
   * unrecognised type leaves props unchanged but still applies them.
   */
  public void setSecurityProvider(String providerType,
                                  Properties props) throws Exception {

    // A null map is replaced by an empty one; setProperties then fills in the deployment URL.
    if (null == props) {
      props = new Properties();
    }

    if (Env.PROVIDER_TYPE_XML.equalsIgnoreCase(providerType)) {
      props.remove(Env.CUSTOM_LDAP_PROVIDER);
      // Dynamic role mapping is removed only when a custom login module flag was actually present,
      // that is, only when leaving the custom login module provider.
      if (null != props.remove(Env.CUSTOM_LOGINMODULE_PROVIDER)) {
        props.remove(Env.ROLE_MAPPING_DYNAMIC);
      }
      props.setProperty(Env.PROVIDER_TYPE, Env.PROVIDER_TYPE_XML);
    }
    else if (Env.PROVIDER_TYPE_LDAP.equalsIgnoreCase(providerType)) {
        props.remove(Env.CUSTOM_LDAP_PROVIDER);
        if (null != props.remove(Env.CUSTOM_LOGINMODULE_PROVIDER)) {
          props.remove(Env.ROLE_MAPPING_DYNAMIC);
        }
        props.setProperty(Env.PROVIDER_TYPE, Env.PROVIDER_TYPE_LDAP);
    }
    else if (Env.CUSTOM_LDAP_PROVIDER.equalsIgnoreCase(providerType)) {
        if (null != props.remove(Env.CUSTOM_LOGINMODULE_PROVIDER)) {
          props.remove(Env.ROLE_MAPPING_DYNAMIC);
        }
        props.setProperty(Env.PROVIDER_TYPE, Env.PROVIDER_TYPE_XML);
        props.setProperty(Env.CUSTOM_LDAP_PROVIDER, "true");

    }
    else if (Env.CUSTOM_LOGINMODULE_PROVIDER.equalsIgnoreCase(providerType)) {
      props.remove(Env.CUSTOM_LDAP_PROVIDER);
      props.setProperty(Env.PROVIDER_TYPE, Env.PROVIDER_TYPE_XML);
      props.setProperty(Env.CUSTOM_LOGINMODULE_PROVIDER, "true");
      // Keeps any existing dynamic role mapping value and defaults it to true only when absent.
      props.setProperty (Env.ROLE_MAPPING_DYNAMIC, props.getProperty(Env.ROLE_MAPPING_DYNAMIC, "true") );
    }

    setProperties(props);

  }

  /**
   * Checks flags in a fixed order: the custom LDAP flag, the custom login module flag, then
   * provider type XML or LDAP; returns null when none match. For example, after
   * setSecurityProvider with the custom LDAP type, the provider type is XML, but the custom LDAP
   * name is returned.
   */
  public String getSecurityProvider() throws Exception {
    Properties props = getProperties();
    if ("true".equalsIgnoreCase(props.getProperty(Env.CUSTOM_LDAP_PROVIDER))) {
      return Env.CUSTOM_LDAP_PROVIDER;
    }

    if ("true".equalsIgnoreCase( props.getProperty(Env.CUSTOM_LOGINMODULE_PROVIDER))) {
      return Env.CUSTOM_LOGINMODULE_PROVIDER;
    }

    if (Env.PROVIDER_TYPE_XML.equalsIgnoreCase(props.getProperty(Env.PROVIDER_TYPE))) {
      return Env.PROVIDER_TYPE_XML;
    }

    if (Env.PROVIDER_TYPE_LDAP.equalsIgnoreCase(props.getProperty(Env.PROVIDER_TYPE))) {
      return Env.PROVIDER_TYPE_LDAP;
    }

    return null;
  }

  /**
   * Throws instead of returning null for an unknown realm, so callers need no null check.
   */
  protected Realm getRealm(String name)
    throws Exception {
    Realm r = null;
    r = getRealmManager().getRealm(name);
    if (r != null) {
      return r;
    }
    else {
      throw new Exception(getLocalizedMessage("The specified realm does not exist in the system."));
    }
  }

  /**
   * Blocks every operation that depends on the active config once a pending provider config
   * exists; getJAZNProvider, getRealmManager, getPolicy and the name helpers all fail through this
   * check.
   */
  protected JAZNConfig getJAZNConfig() throws Exception {
    if (isConfigDirty()) {
      throw new JAZNInvalidOperationException(
          getLocalizedMessage("The security provider has been changed. Operation temporarily invalidated till application or OC4J restart."));
    }
    return _jaznUserManager.getJAZNConfig();
  }

  /**
   * Null until a property change stores a pending config; isConfigDirty depends on that.
   */
  protected JAZNConfig getSecurityProviderJAZNConfig() {
    return _jaznUserManager.getJAZNConfig().getSecurityProviderJAZNConfig();
  }

  protected void setSecurityProviderJAZNConfig(JAZNConfig jaznConfig) {
    _jaznUserManager.getJAZNConfig().setSecurityProviderJAZNConfig(jaznConfig);
  }

  protected RealmManager getRealmManager() throws Exception {
    return getJAZNProvider().getRealmManager();
  }

  /**
   * Unlike getJAZNConfig, login module operations keep working after a change by going to the
   * pending config, so successive edits accumulate there.
   */
  protected LoginModuleManager getLoginModuleManager() throws Exception {
    if (isConfigDirty()) {
      return getSecurityProviderJAZNConfig().getLoginModuleManager();
    }
    else {
      return getJAZNConfig().getLoginModuleManager();
    }
  }

  protected JAZNProvider getJAZNProvider() throws Exception {
    return getJAZNConfig().getJAZNProvider();
  }

  protected JAZNPolicy getPolicy() throws Exception {
    return getJAZNConfig().getPolicy();
  }

  protected static void display(String msg) {
    System.out.println(msg);
  }

  protected final String getLocalizedMessage(String name) {
    return _errMsg.getString(name);
  }

  /**
   * Creates the user in the jazn.com realm of the instance XML config; if the user already exists,
   * its password is replaced instead. Null arguments are rejected before any lookup.
   */
  public void addIndirectUser(String username, String pwd)
      throws Exception {

      if (username == null) {
        throw new IllegalArgumentException("Invalid username ");
      }
      if (pwd == null) {
        throw new IllegalArgumentException("Invalid password ");
      }

      XMLUserManager xmlum = null;
      try {

         xmlum =  getDefaultUserManager();
         xmlum.createUser(username, pwd);

      } catch (JAZNObjectExistsException je) {
         // update password if user already exists
         try {
            resetPassword(xmlum, username.toString(), pwd.toString());
         } catch (Exception e) {
           // Reset failures are rethrown as RuntimeException carrying only the message, without
           // the original exception as cause.
           throw new RuntimeException(e.getMessage());
         }
      }
  }

    /**
     * Resolves the XMLUserManager of the jazn.com realm in the instance XML config. A missing
     * config, a missing realm or a user manager of another type is logged at SEVERE and raised as
     * RuntimeException.
     */
    private XMLUserManager getDefaultUserManager() throws JAZNException  {
        JAZNConfig config = JAZNConfig.getOC4JInstanceXMLConfig();
        if(config == null) {
          String err = " Missing system-jazn-data.xml";
          getLogger().log(java.util.logging.Level.SEVERE,err);
          throw new RuntimeException(err);
        }
        // "jazn.com" is the default realm
        Realm realm = config.getRealmManager().getRealm("jazn.com");
        if(realm == null) {
          String err = " jazn.com realm missing in system-jazn-data.xml ";
          getLogger().log(java.util.logging.Level.SEVERE,err);
          throw new RuntimeException(err);
        }
        UserManager um = realm.getUserManager();
        if(um instanceof XMLUserManager)
            return (XMLUserManager)um;

        String err = "Required XMLUserManager found : " +  um.getClass().getName();
        getLogger().log(java.util.logging.Level.SEVERE,err);
        throw new RuntimeException(err);
  }

    private void resetPassword(XMLUserManager xmlum,
                             String username, String newPwd)
                           throws Exception {
        // Passes the current clear-text credential as the old value when the user has one, and
        // null otherwise; an unknown user raises RuntimeException.
        RealmUser ruser = xmlum.getUser(username);
        if (ruser != null) {
          XMLRealmUser xuser = (XMLRealmUser)ruser;
          if (xuser.hasCredentials()) {
             String oldCred = new String(xuser.getClrCredentials());
             xuser.setCredentials(oldCred, newPwd);
          } else {
             xuser.setCredentials(null, newPwd);
          }
        } else {
            throw new RuntimeException("User not found in jazn-data.xml");
        }
    }

  /**
   * Starts with pool, cache and search-scope defaults common to all server types, then adds
   * attribute and object class names for Active Directory or iPlanet. OTHER only records the
   * provider type; any other value, including null, yields just the common defaults without
   * LDAP_PROVIDER_TYPE.
   */
  public Map getLDAPLoginModuleDefaultOptions(String serverType)
    throws Exception {

      HashMap defaultOptions = new HashMap();

      defaultOptions.put(Env.LDAP_CONNECT_POOL_INITSIZE,
                        Env.LDAP_CONNECT_POOL_INITSIZE_DEFAULT);
      defaultOptions.put(Env.LDAP_CONNECT_POOL_MAXSIZE,
                         Env.LDAP_CONNECT_POOL_MAXSIZE_DEFAULT);
      defaultOptions.put(Env.LDAP_CONNECT_POOL_PREFSIZE,
                         Env.LDAP_CONNECT_POOL_PREFSIZE_DEFAULT);
      defaultOptions.put(Env.LDAP_CONNECT_POOL_TIMEOUT,
                         Env.LDAP_CONNECT_POOL_TIMEOUT_DEFAULT);
      defaultOptions.put(Env.LDAP_PROVIDER_CONNECT_POOL,
                         Env.LDAP_PROVIDER_CONNECT_POOL_DEFAULT);
      defaultOptions.put(Env.LDAP_LM_CACHE_ENABLED,
                         Env.LDAP_LM_CACHE_ENABLED_DEFAULT);
      defaultOptions.put(Env.LDAP_USER_SEARCH_SCOPE,
                         Env.LDAP_SEARCH_SCOPE_ONELEVEL);
      defaultOptions.put(Env.LDAP_ROLE_SEARCH_SCOPE,
                         Env.LDAP_SEARCH_SCOPE_ONELEVEL);
      defaultOptions.put(Env.LDAP_MEMBERSHIP_SEARCH_SCOPE,
                         Env.LDAP_MEMBERSHIP_SEARCH_SCOPE_DIRECT);

      if (Env.ACTIVE_DIRECTORY.equalsIgnoreCase(serverType)) {
        defaultOptions.put(Env.LDAP_PROVIDER_TYPE,
                           Env.ACTIVE_DIRECTORY);
        defaultOptions.put(Env.LDAP_USER_NAME_ATTR,
                           "sAMAccountName");
        defaultOptions.put(Env.LDAP_USER_OBJ_CLASS,
                           "inetOrgPerson");
        defaultOptions.put(Env.LDAP_ROLE_NAME_ATTR,
                           "cn");
        defaultOptions.put(Env.LDAP_ROLE_OBJ_CLASS,
                           "group");
        defaultOptions.put(Env.LDAP_MEMBER_ATTR,
                           "member");
      }
      else if (Env.IPLANET.equalsIgnoreCase(serverType)) {
        defaultOptions.put(Env.LDAP_PROVIDER_TYPE,
                           Env.IPLANET);
        defaultOptions.put(Env.LDAP_USER_NAME_ATTR,
                           "uid");
        defaultOptions.put(Env.LDAP_USER_OBJ_CLASS,
                           "inetOrgPerson");
        defaultOptions.put(Env.LDAP_ROLE_NAME_ATTR,
                           "Cn");
        defaultOptions.put(Env.LDAP_ROLE_OBJ_CLASS,
                           "groupOfUniqueNames");
        defaultOptions.put(Env.LDAP_MEMBER_ATTR,
                           "uniquemember");
      }
      else if (Env.OTHER.equalsIgnoreCase(serverType)) {
        defaultOptions.put(Env.LDAP_PROVIDER_TYPE,
                           Env.OTHER);
      }

      return defaultOptions;
    }

  /**
   * Fixed list of the twenty LDAP login module option names, with connection settings first and
   * pool and cache settings last.
   */
  public String[] getLDAPLoginModuleOptions()
      throws Exception {

      String options[] = {Env.LDAP_PROVIDER_URL,
                         Env.LDAP_PROVIDER_USER,
                         Env.LDAP_PROVIDER_CREDENTIAL,
                         Env.LDAP_PROVIDER_TYPE,
                         Env.LDAP_PROVIDER_CONNECT_POOL,
                         Env.LDAP_USER_SEARCH_BASE,
                         Env.LDAP_USER_SEARCH_SCOPE,
                         Env.LDAP_USER_NAME_ATTR,
                         Env.LDAP_USER_OBJ_CLASS,
                         Env.LDAP_ROLE_SEARCH_BASE,
                         Env.LDAP_ROLE_SEARCH_SCOPE,
                         Env.LDAP_ROLE_NAME_ATTR,
                         Env.LDAP_ROLE_OBJ_CLASS,
                         Env.LDAP_MEMBERSHIP_SEARCH_SCOPE,
                         Env.LDAP_MEMBER_ATTR,
                         Env.LDAP_CONNECT_POOL_INITSIZE,
                         Env.LDAP_CONNECT_POOL_MAXSIZE,
                         Env.LDAP_CONNECT_POOL_PREFSIZE,
                         Env.LDAP_CONNECT_POOL_TIMEOUT,
                         Env.LDAP_LM_CACHE_ENABLED};

      return options;
    }

  /**
   * Checks that the directory can be reached by opening a context with the URL, user and
   * credential from the options; the returned context is not kept. All three values must be
   * present, otherwise IllegalArgumentException is thrown. Only the URL and the user name are
   * logged.
   */
  public void validateLDAPLoginModuleOptions(Map options)
      throws Exception {

      String ldapServer = (String) options.get(Env.LDAP_PROVIDER_URL);
      String ldapUser = (String) options.get(Env.LDAP_PROVIDER_USER);
      String ldapPwd = (String) options.get(Env.LDAP_PROVIDER_CREDENTIAL);

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER,  "LDAP server: " + ldapServer + "; LDAP user: " + ldapUser);

      if (( ldapUser != null) && ( ldapPwd != null ) && (ldapServer != null)){
        try {
          URI uri = new URI( ldapServer );
          String scheme = uri.getScheme();
          String ldapHost = uri.getHost();
          String ldapPort = String.valueOf(uri.getPort());
          if (getLogger().isLoggable(Level.FINER)){
            getLogger().log(Level.FINER,  "schema : " +scheme + " host : " +ldapHost + " port : " +ldapPort );
          }
          // The ldaps scheme selects the SSL context with the named socket factory class; every
          // other scheme, including a missing one, uses a plain context.
          if ("ldaps".equalsIgnoreCase( scheme )) {
            ConnectionUtil.getSSLDirCtx( ldapHost, ldapPort, ldapUser, ldapPwd,
              "oracle.security.jazn.spi.ldap.JAZNSSLSocketFactoryImpl" );
          }else {
            ConnectionUtil.getDefaultDirCtx( ldapHost, ldapPort, ldapUser, ldapPwd);   
          }
        } catch ( URISyntaxException use ){
            if (getLogger().isLoggable(Level.FINER)) {
              getLogger().log(Level.FINER,  use.getMessage(), use );
            }
            throw new IllegalArgumentException(
                        getLocalizedMessage("The system is unable to communicate with the directory or naming service.") + " " +
                        getLocalizedMessage("The directory service is down or the LDAP host, user name or password provided is invalid."));
        } catch( NamingException e ) {
            if (getLogger().isLoggable(Level.FINER)) {
             getLogger().log(Level.FINER,  e.getMessage(), e);
            }
            // The NamingException is logged at FINER but not attached, so the thrown exception
            // carries only the localized message.
            throw new JAZNNamingException(
                        getLocalizedMessage("The system is unable to communicate with the directory or naming service.") + " " +
                        getLocalizedMessage("The directory service is down or the LDAP host, user name or password provided is invalid."),
                        (NamingException)null);
        }
      }
      else {
        throw new IllegalArgumentException(
                    getLocalizedMessage("The system is unable to communicate with the directory or naming service.") + " " +
                    getLocalizedMessage("The directory service is down or the LDAP host, user name or password provided is invalid."));
      }
    }

  public void store() throws Exception {
    // The active provider is persisted only while no pending config exists, because
    // getJAZNProvider would throw otherwise; the instance XML provider and the instance config are
    // saved regardless of that state.
    if ( ( !isConfigDirty() ) && getJAZNProvider().isDirty() ) {
      getJAZNProvider().persist();
    }
    if( JAZNConfig.getOC4JInstanceXMLConfig().getJAZNProvider().isDirty())
        JAZNConfig.getOC4JInstanceXMLConfig().getJAZNProvider().persist();

      if (_isInstanceJAZNConfigDirty) {
        getOC4JInstanceConfig().persist();
        // The flag is cleared only after persist returns, so a failed persist leaves it set for
        // the next call.
        _isInstanceJAZNConfigDirty = false;
      }
  }

  /**
   * True once any property or provider change has stored a pending config.
   */
  public boolean isConfigDirty() throws Exception {
    return getSecurityProviderJAZNConfig() != null;
  }

  public void associateOC4JWithOID(Hashtable params) throws Exception {
    AssociateOID associateOID = new AssociateOID(params);
    associateOID.configure();
  }

  /**
   * The OID query methods below return null when this is false.
   */
  public boolean isOC4JAssociatedWithOID() throws Exception {
    return AssociateOID.isReassociation();
  }

  /**
   * Realm names come from the J2EE home config, not from the config behind getJAZNConfig.
   */
  public ArrayList listOIDRealms() throws Exception {
    if (!isOC4JAssociatedWithOID())
      return null;
    ArrayList realms = new ArrayList();
    Iterator realmIter =
      Misc.getJ2eeHomeJAZNConfig().getRealmManager().getRealms().iterator();
    while (realmIter.hasNext()) {
      realms.add(((Realm)realmIter.next()).getName());
    }
    return realms;
  }

  /**
   * A null realm name means the OID default realm. Role names go through getNickName, which calls
   * getJAZNConfig, so listing any role fails while a pending config exists.
   */
  public ArrayList listOIDRoles(String realmname) throws Exception {
    if (!isOC4JAssociatedWithOID())
      return null;
    if (null == realmname) {
      realmname = getOIDDefaultRealm();
    }

    ArrayList roles = new ArrayList();
    Realm realm = Misc.getJ2eeHomeJAZNConfig().getRealmManager().getRealm(realmname);
    if (null == realm) {
            throw new Exception(getLocalizedMessage("The specified realm does not exist in the system."));
  }
    RoleManager roleMgr = realm.getRoleManager();
    Iterator roleIter;
    try {
       roleIter = roleMgr.getRoles().iterator();
    } catch (JAZNNamingException e) {
      // roles cannot be read; return an empty roles list
      return roles;
    }
    while (roleIter.hasNext()) {
      roles.add(getNickName((RealmRole)roleIter.next()));
    }
    return roles;
  }

  public String getOIDDefaultRealm() throws Exception {
    if (!isOC4JAssociatedWithOID())
      return null;
    return Misc.getJ2eeHomeJAZNConfig().getDefaultRealm();
  }

  /**
   * Returns null when there is no association, when no LDAP location is set, or when the location
   * is not a valid URI; the parse error is logged at FINE and FINER.
   */
  public String getOIDHost() throws Exception {
    if (!isOC4JAssociatedWithOID())
      return null;
    String location = LDAPContext.getLDAPLocationProperty(Misc.getJ2eeHomeJAZNConfig());
    URI locationUri = null;
    if (null == location) {
      return null;
    }
    try {
      locationUri = new URI(location);
    }
    catch (URISyntaxException e) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "URISyntaxException when parsing location: " +
                    location);
      }
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, e.getMessage(), e);
      return null;
    }
    return locationUri.getHost();
  }

  public String getOC4JInstanceXMLDefaultRealm() throws Exception {
    JAZNConfig cnf = JAZNConfig.getOC4JInstanceXMLConfig();
    String str = RealmUtil.getDefaultRealmName(cnf);
    return str;
  }

  public String getOC4JInstanceXMLLocationPath() throws Exception {
    JAZNConfig cnf = JAZNConfig.getOC4JInstanceXMLConfig();
    URL url = cnf.getLocationURL();
    String strPath = null;
    // Null when the instance XML config has no location URL.
    if(url != null)
      strPath = url.toString();
    return strPath;
  }


  /**
   * Same lookup as getOIDHost; a location without a port yields the string -1.
   */
  public String getOIDPort() throws Exception{
    if (!isOC4JAssociatedWithOID())
      return null;
    String location = LDAPContext.getLDAPLocationProperty(Misc.getJ2eeHomeJAZNConfig());
    URI locationUri = null;
    if (null == location) {
      return null;
    }
    try {
      locationUri = new URI(location);
    }
    catch (URISyntaxException e) {
      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "URISyntaxException when parsing location: " +
                    location);
      }
      if (getLogger().isLoggable(Level.FINER))
      getLogger().log(Level.FINER, e.getMessage(), e);
      return null;
    }
    return new Integer(locationUri.getPort()).toString();
  }

  /**
   * Adds an issuer, or overwrites the one with the same name, then rewrites the SAML login module
   * entry with the REQUIRED flag. Reads the options of the first entry of the SAML application
   * only. A null issuer name is rejected.
   */
  public void setAssertionIssuerConfig(String issuerName, String issuerAlias, 
                                       String issuerKsPath, String issuerKsPwd,
                                       String issuerKsType) throws Exception {
      if( issuerName != null ){
        Map        newOptions = new HashMap();
        AppConfigurationEntry appConfEntry[] =
      getLoginModuleManager().getApplicationConfigurationEntry(SAML_APPLICATION_NAME);
        Map options = appConfEntry[0].getOptions();
        
        addAssertionIssuerConfig( options, newOptions, issuerName, 
                                  issuerAlias, issuerKsPath, issuerKsPwd, 
                                  issuerKsType );
        Map.Entry e = null; 
        // Existing options are copied only where no new key replaces them, so other issuers and
        // unrelated options are kept.
        if(options != null){
            Iterator it = options.entrySet().iterator();
            while (it.hasNext()) {
                e = (Map.Entry)it.next();
                if (!newOptions.containsKey(e.getKey())) {
                   newOptions.put(e.getKey(), e.getValue());
                }
            }
        }
        // The TreeMap orders the options by key.
        getLoginModuleManager().updateAppConfigurationEntry(SAML_APPLICATION_NAME,
                                                        SAML_LOGIN_MODULE_CLASS,
                                                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, new TreeMap(newOptions));
        return;
      } else {
        throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
      }          
    }      
  /**
   * Writes the five keys for one issuer under a shared index; null arguments are stored as null
   * values.
   */
  private void addAssertionIssuerConfig(Map options, Map newOptions, String issuerName, 
                                        String issuerAlias, String issuerKsPath, String issuerKsPwd,
                                        String issuerKsType) throws Exception{
    int index = getAssertionIssuerIndex(options, issuerName);
    newOptions.put(ISSUER_NAME_OPTION + index,issuerName);
    newOptions.put(ISSUER_TRUSTPOINT_ALIAS_OPTION + index, issuerAlias);
    newOptions.put(ISSUER_PATH_OPTION + index, issuerKsPath);
    newOptions.put(ISSUER_PASSWORD_OPTION + index, issuerKsPwd);
    newOptions.put(ISSUER_TYPE_OPTION + index, issuerKsType);
  }

  /**
   * Returns the index of the issuer.name.N option whose value equals issuerName, or one more than
   * the highest N seen. E.g. with issuer.name.1=A and issuer.name.3=B, B gives 3 and C gives 4;
   * empty or null options give 1. The suffix after the last dot must be an integer, otherwise
   * NumberFormatException propagates.
   */
  private int getAssertionIssuerIndex(Map options, String issuerName){
    Map.Entry e = null; 
    int count = 0;
    String key = null;
    String index = null;
    
    if(options != null){            
            Iterator it = options.entrySet().iterator();
            while (it.hasNext()) {
                e = (Map.Entry)it.next();
                key = e.getKey().toString();
                if(key.startsWith(ISSUER_NAME_OPTION)){
                    index = key.substring(key.lastIndexOf(".")+1);
                    if(e.getValue().equals(issuerName)){
                        return Integer.parseInt(index);
                    }
                    count = ((index != null) && (Integer.parseInt(index) > count)) ? 
                            Integer.parseInt(index) : count;
                    index = null;
                }
            }
    }
    count++;
    return count;
  }

  /**
   * Collects every issuer-prefixed key and the highest index among them. It then emits one
   * SAMLAssertionIssuerConfig for each index from 1 to that maximum that has a name key, so gaps
   * are skipped and results come in index order. Returns null when the entry has no options, and
   * an empty list when the application has no entries.
   */
  public ArrayList getAssertionIssuerConfig() throws Exception {
    ArrayList configs = new ArrayList();
    AppConfigurationEntry appConfEntry[] =
      getLoginModuleManager().getApplicationConfigurationEntry(SAML_APPLICATION_NAME);
    if (appConfEntry != null) {
        Map options = appConfEntry[0].getOptions();
        if(options == null){
            return null;
        }
        Map issuers =  new HashMap();
        Map.Entry e = null; 
        int count = 0;
        String key = null;
        String index = null;
        
        Iterator it = options.entrySet().iterator();
        while (it.hasNext()) {
            e = (Map.Entry)it.next();
            key = e.getKey().toString();
            // The suffix after the last dot must parse as an integer for every key with this
            // prefix.
            if(key.startsWith(ISSUER_KEY)){
                
                issuers.put(key, e.getValue());
                index = key.substring(key.lastIndexOf(".")+1);
                count = ((index != null) && (Integer.parseInt(index) > count)) ? 
                        Integer.parseInt(index) : count;
            }
        }
        if(count > 0){
            for(int i=1; i<= count; i++){
                if(issuers.containsKey(ISSUER_NAME_OPTION + i))
                configs.add(new SAMLAssertionIssuerConfig(issuers.get(ISSUER_NAME_OPTION + i), 
                                                          issuers.get(ISSUER_TRUSTPOINT_ALIAS_OPTION + i),
                                                          issuers.get(ISSUER_PATH_OPTION + i),
                                                          issuers.get(ISSUER_PASSWORD_OPTION + i),
                                                          issuers.get(ISSUER_TYPE_OPTION + i)));
            }
        }
    }
    return configs;
  }

  /**
   * Locates the issuer by the first option whose value equals issuerName, takes that key's index
   * suffix, and rewrites the entry without any issuer key ending in that index. An unknown name
   * changes nothing. Remaining issuers keep their indices; new issuers get the highest index plus
   * one, so a gap below the highest index stays empty.
   */
  public void removeAssertionIssuerConfig(String issuerName) throws Exception {
        Map newOptions =  new HashMap();
        
        if( issuerName == null ){
            throw new Exception(getLocalizedMessage("INVALID_ARGUMENT"));
        }
        AppConfigurationEntry appConfEntry[] =
        getLoginModuleManager().getApplicationConfigurationEntry(SAML_APPLICATION_NAME);       
        Map options = appConfEntry[0].getOptions();
        
        if(options == null){
            return;
        }
        
        Map.Entry e = null; 
        String    index = null;
        String    key = null;
            
        Iterator it = options.entrySet().iterator();          
          while (it.hasNext()) {              
            e = (Map.Entry)it.next();
            // Values of all options are compared, not only issuer.name keys, and the first match
            // in the map's iteration order decides the index.
            if(e.getValue() != null){
              if(e.getValue().equals(issuerName)){
                 key = e.getKey().toString();
                 if(key != null) {
                     index = key.substring(key.lastIndexOf(".")+1);
                     break;
                 }
              }
            }          
          }
          
            if(index == null){
                return;
            }
            Iterator it1 = options.entrySet().iterator(); 
            while (it1.hasNext()) {
              e = (Map.Entry)it1.next();
              key = e.getKey().toString();
              // match the whole index suffix so that e.g. index 1 does not drop issuer 11
              if((key == null)||(!(key.startsWith(ISSUER_KEY)
                    && key.endsWith("." + index)))){                  
                    newOptions.put(e.getKey(), e.getValue());                  
              }          
            }
            
            getLoginModuleManager().updateAppConfigurationEntry(SAML_APPLICATION_NAME,
                                                        SAML_LOGIN_MODULE_CLASS,
                                                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, new TreeMap(newOptions));
            
  }

  /**
   * Prefixes the realm name and a slash when the simple-username property has its default value,
   * e.g. realm R and user alice give R/alice; otherwise the stored name is returned unchanged.
   */
  protected String getFullName(RealmPrincipal principal) throws Exception {
    String realmName = principal.getRealm().getName();
    String principalName = principal.getName();
    String jaasUsernameSimple =
      getJAZNProperty(getJAZNConfig(),
                      Env.JAAS_USERNAME_SIMPLE,
                      Env.JAAS_USERNAME_SIMPLE_DEFAULT);
    if (jaasUsernameSimple.equals(Env.JAAS_USERNAME_SIMPLE_DEFAULT))
      principalName = realmName + "/" + principalName;
    return principalName;
  }

  /**
   * When the property differs from its default, the name is taken to start with the realm name
   * plus one separator character, which are cut off: for realm jazn.com (8 characters),
   * substring(9) of jazn.com/alice gives alice.
   */
  protected String getNickName(RealmPrincipal principal) throws Exception {
    String realmName = principal.getRealm().getName();
    String principalName = principal.getName();
    String jaasUsernameSimple =
      getJAZNProperty(getJAZNConfig(),
                      Env.JAAS_USERNAME_SIMPLE,
                      Env.JAAS_USERNAME_SIMPLE_DEFAULT);
    if (!jaasUsernameSimple.equals(Env.JAAS_USERNAME_SIMPLE_DEFAULT))
      principalName = principalName.substring(realmName.length() + 1);
    return principalName;
  }

  /**
   * Reads the property inside doPrivileged so the lookup is checked against this class's
   * permissions rather than those of every caller on the stack.
   */
  private String getJAZNProperty(JAZNConfig config, String name,
                                 String defaultValue) {
    return AccessController.doPrivileged(new GetJAZNConfigPropertyAction(config,
                                                                                  name,
                                                                                  defaultValue));
  }

  public String generateKey(String algorithm)
   throws Exception {
    return KeyTool.generateEncodedKey(algorithm);
  }

  /**
   * Changes only the class-wide instance config in memory; store writes it out.
   */
  public void setInstanceProperty(String key, String value) throws Exception {
    getOC4JInstanceConfig().setProperty(key,value);
    _isInstanceJAZNConfigDirty = true;
  }

  public String getInstanceProperty(String key) throws Exception {
    return getOC4JInstanceConfig().getProperty(key);
  }

  /**
   * Synchronized on the class so concurrent first calls build a single config, loaded from the
   * path of the instance config's deployment URL; the dirty flag is reset only when the config is
   * first built.
   */
  private synchronized static JAZNConfig getOC4JInstanceConfig() {
    if (_instanceJAZNConfig == null) {
      _instanceJAZNConfig =
          new JAZNConfig(JAZNConfig.getOC4JInstanceConfig().getDeploymentURL().
                         getPath());

      _isInstanceJAZNConfigDirty = false;
    }
    return _instanceJAZNConfig;
  }

}
