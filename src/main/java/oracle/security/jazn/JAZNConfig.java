/*
 * Loads, holds and writes back a JAAS configuration, kept as a Properties set built from an XML
 * jazn element, a plain properties file or a caller's Properties. Each constructor resets the mode
 * fields and passes its Properties to init, which derives the provider type, deployment URL, class
 * path loader, location, persistence and JAAS mode fields. A config that names another config file
 * becomes a thin wrapper, and most getters fall back first to that delegate and then to the lazily
 * built instance-wide singleton from getOC4JInstanceConfig. Providers are created on first use in
 * getJAZNProvider and may be shared with the singleton or the system XML config. Static helpers
 * set JDK security properties and system properties, and resolve the default file path, which is
 * cached in a static field once found.
 */
package oracle.security.jazn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.Policy;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.Security;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.oc4j.security.UserManagerConfigI;
import oracle.security.jazn.action.GetPropertyAction;
import oracle.security.jazn.action.GetSecurityPropertyAction;
import oracle.security.jazn.action.GetSystemPropertyAction;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PolicyManager;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.spi.GenericProvider;
import oracle.security.jazn.spi.JAZNProvider;
import oracle.security.jazn.spi.xml.ChecksumHelper;
import oracle.security.jazn.spi.xml.XMLNVPair;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.FormattedWriter;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.RealmUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.jps.util.JpsSecurityProps;
import oracle.security.jps.util.JpsSystemProps;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.util.Base64;

public class JAZNConfig implements UserManagerConfigI {
    /**
     * The four JAAS mode values are assigned in the static block below (-1, 0, 1, 2); _jaasMode
     * and _internalJaasMode each hold one of them.
     */
    public static int JAAS_MODE_UNDEFINED;

    public static int JAAS_MODE_NULL;

    public static int JAAS_MODE_DOAS;

    public static int JAAS_MODE_DOAS_PRIVILEGED;

    private static String JAVA_SECURITY_PROPERTIES;

    private static String AUTH_POLICY_PROVIDER;

    private static String AUTH_POLICY_PROVIDER_DEFAULT;

    private static String LOGIN_CONFIG_PROVIDER;

    private static String LOGIN_CONFIG_PROVIDER_DEFAULT;

    /**
     * Per-instance table that init fills with putAll; getProperties returns this live object, so
     * changes made through it are seen by every getter, while getPropertiesCopy returns a clone.
     */
    private Properties _props;

    private JAZNProvider _provider;

    /**
     * Set by init from the security property policy.expandProperties, true only for a
     * case-insensitive "true"; while false, expand returns its argument unchanged.
     */
    private boolean _expandProperties;

    /**
     * URL of the file the properties came from, taken from the Env.DEPLOYMENT_URL entry that
     * getJAZNProperties adds; delegate paths, the class path and the location are resolved against
     * it.
     */
    private URL _deploymentURL;

    private String _locationProp;

    private String _locationPath;

    private URL _locationURL;

    private String _providerType;

    private String _defaultRealm;

    /**
     * _jaasMode holds the parsed attribute (JAAS_MODE_NULL when absent); _internalJaasMode copies
     * it when the attribute is present, and becomes JAAS_MODE_UNDEFINED when it is absent and
     * Env.ENABLE_JPS is non-null.
     */
    private int _jaasMode;

    private int _internalJaasMode;

    /**
     * -1 means not set, and getPersistenceMode then falls back to the delegate or singleton; 0, 1
     * and 2 stand for NONE, VM_EXIT and ALL; -2 marks an unrecognised value and is returned as is.
     */
    private int _persistenceMode;

    private URL[] _classpathURLs;

    private URLClassLoader _classLoader;

    /**
     * Parsed DOM, kept only when the config file name ends in .xml; initJAZNSingleton checks it
     * for null to decide whether credential values may be rewritten into the file.
     */
    private XMLDocument _xmlDoc;

    private String _delegateJAZNConfigProp;

    private String _delegateJAZNConfigFilePath;

    /**
     * Non-null only when the properties contain Env.PROP_CONFIG; init then stops early, so the
     * other derived fields of this instance stay at their defaults and getters defer to the
     * delegate.
     */
    private JAZNConfig _delegate;

    /**
     * When non-null, getPropertyNoCheck asks it before the delegate and the singleton.
     */
    private JAZNWebAppConfig _webApp;

    /**
     * Filled by getDefaultJAZNConfigFilePath on its first successful resolution and returned
     * unchanged afterwards; a null value makes the next call resolve the path again.
     */
    private static String _defaultJAZNConfigFilePath;

    private JAZNConfig _securityProviderJAZNConfig;

    private static final Logger LOGGER = SecurityLogger.getLogger();

    /**
     * Canonical configuration directory recorded by setJAZNConfigSystemProperty;
     * getOC4JInstanceXMLConfig looks for system-jazn-data.xml there before any other place.
     */
    private static String s_OC4JInstanceConfigDir;

    /**
     * The three static configs are created lazily by their synchronized getters, which lock the
     * class, and are never reset once assigned.
     */
    private static JAZNConfig s_OC4JInstanceConfig;

    private static JAZNConfig s_OC4JInstanceXMLConfig;

    private static JAZNConfig s_HomeInstanceXMLConfig;

    private static final Logger getLogger() {
        return LOGGER;
    }

    static {
        JAAS_MODE_UNDEFINED = -1;
        JAAS_MODE_NULL = 0;
        JAAS_MODE_DOAS = 1;
        JAAS_MODE_DOAS_PRIVILEGED = 2;
        JAVA_SECURITY_PROPERTIES = "java.security.properties";
        AUTH_POLICY_PROVIDER = "auth.policy.provider";
        AUTH_POLICY_PROVIDER_DEFAULT = "oracle.security.jazn.spi.PolicyProvider";
        LOGIN_CONFIG_PROVIDER = "login.configuration.provider";
        LOGIN_CONFIG_PROVIDER_DEFAULT = "oracle.security.jazn.spi.LoginConfigProvider";
        _defaultJAZNConfigFilePath = null;
    }

    /**
     * Builds the instance-wide config from the default file; the lookup and read run in a
     * privileged block, and initJAZNSingleton is the only caller.
     */
    private JAZNConfig() {
        _props = new Properties();
        _jaasMode = JAAS_MODE_NULL;
        _internalJaasMode = JAAS_MODE_NULL;
        _persistenceMode = -1;
        // getJAZNProperties throws when no default path exists and returns null on an IOException,
        // in which case init only logs and all fields keep their defaults.
        Properties props = getJAZNPropertiesNoCheck();
        init(props);
    }

    /**
     * The path is read as XML when it ends in .xml and as a properties file otherwise; a null path
     * is rejected before any file access.
     */
    public JAZNConfig(final String configFile) {
        _props = new Properties();
        _jaasMode = JAAS_MODE_NULL;
        _internalJaasMode = JAAS_MODE_NULL;
        _persistenceMode = -1;
        if (configFile == null)
            throw new IllegalArgumentException();
        if (getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, "JAAS: Configuration file=" + configFile);
        Properties props = getJAZNProperties(configFile);
        init(props);
    }

    public JAZNConfig(final Properties props) {
        _props = new Properties();
        _jaasMode = JAAS_MODE_NULL;
        _internalJaasMode = JAAS_MODE_NULL;
        _persistenceMode = -1;
        init(props);
    }

    /**
     * Parses a jazn DOM element directly, so no file is read and no deployment URL is set unless a
     * property child supplies that key.
     */
    public JAZNConfig(final Node node) {
        _props = new Properties();
        _jaasMode = JAAS_MODE_NULL;
        _internalJaasMode = JAAS_MODE_NULL;
        _persistenceMode = -1;
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "node=" + node);
        Properties props = parseJAZNConfig(node);
        init(props);
    }

    /**
     * Each delegate is a fresh instance read from its own file, so a chain of config references is
     * followed recursively, one file per level.
     */
    private JAZNConfig getJAZNConfig(final String jaznConfigFilePath) {
        return new JAZNConfig(jaznConfigFilePath);
    }

    /**
     * Steps run in a fixed order: the expansion flag first, since expand is used for the delegate,
     * class path and location; then the deployment URL, which the delegate and class path
     * resolution depend on. A delegate reference ends init early. Any Throwable, including the
     * JAZNInitException raised for a bad URL, is logged and rethrown as JAZNRuntimeException with
     * a resource bundle message.
     */
    private void init(final Properties props) {
        Properties properties;
        String expandProp;
        String deployURL;
        String mode;
        String runAsMode;
        String doAsPrivMode;
        String jaasMode;
        if (getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, printJaznProperties(props));
        try {
            properties = props;
            // A null table comes from getJAZNProperties after an IOException; the instance is left
            // with an empty _props and default modes rather than failing.
            if (properties == null) {
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE,
                            "JAAS: JAZNConfig.init(): *WARNING* props=null.");
                return;
            }
            // putAll copies entries into the fresh table, so later changes to the caller's
            // Properties do not reach this config.
            _props.putAll(props);
            // Read inside doPrivileged so the lookup is checked against this class's permissions
            // rather than those of every caller on the stack.
            expandProp = AccessController.doPrivileged(new GetSecurityPropertyAction("policy.expandProperties"));
            if (expandProp != null)
                _expandProperties = expandProp.equalsIgnoreCase("true");
            _providerType = _props.getProperty(Env.PROVIDER_TYPE);
            _defaultRealm = _props.getProperty(Env.PROP_DEFAULT_REALM);
            deployURL = _props.getProperty(Env.DEPLOYMENT_URL);
            if (deployURL != null)
                try {
                    _deploymentURL = new URL(deployURL);
                    if (getLogger().isLoggable(Level.FINE))
                        getLogger().log(Level.FINE,
                                "JAAS: JAZNConfig.init(): deployment URL=" +
                                        _deploymentURL);
                } catch (MalformedURLException mue) {
                    getLogger().log(Level.SEVERE, mue.getMessage(), mue);
                    throw new JAZNInitException(mue.getMessage(), mue);
                }
            _delegateJAZNConfigProp = _props.getProperty(Env.PROP_CONFIG);
            // When a delegate is named, every other attribute of this config is ignored by init
            // and only the delegate's values matter.
            if (_delegateJAZNConfigProp != null) {
                URL delegateConfigURL = Misc.getURL(_deploymentURL,
                        expand(_delegateJAZNConfigProp));
                // Only the file part of the resolved URL is kept, because the delegate constructor
                // takes a filesystem path.
                _delegateJAZNConfigFilePath = delegateConfigURL.getFile();
                _delegate = getJAZNConfig(_delegateJAZNConfigFilePath);
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE,
                            "JAAS JAZNConfig.init():" + " config=" +
                            _delegateJAZNConfigProp + " path=" +
                            _delegateJAZNConfigFilePath);
                return;
            }
            String classpath = _props.getProperty(Env.CLASSPATH);
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE,
                        "JAAS: JAZNConfig.init(): classpath=" + classpath);
            // A class path entry needs a deployment URL, whose path is the base for relative
            // entries; with a null URL the resulting exception is wrapped by the catch at the end
            // of init.
            if (classpath != null) {
                classpath = expand(classpath);
                String parent = _deploymentURL.getPath();
                // A path ending in "/" is already a directory; otherwise its parent is used, so
                // /srv/app/config/jazn.xml gives the base /srv/app/config.
                if (!parent.endsWith("/"))
                    parent = (new File(parent)).getParent();
                _classpathURLs = Misc.toURLs(classpath, parent);
                if (getLogger().isLoggable(Level.FINER))
                    for (int i = 0; i < _classpathURLs.length; i++)
                        if (getLogger().isLoggable(Level.FINER))
                            getLogger().log(Level.FINER,
                                    "classpathURLs[" + i + "]=" +
                                    _classpathURLs[i]);

                // The thread's context class loader is preferred as parent so the calling
                // application's classes stay visible; this class's own loader is used when the
                // thread has none.
                ClassLoader parentClsLdr = (ClassLoader)AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        ClassLoader ldr = Thread.currentThread().getContextClassLoader();
                        if (ldr == null)
                            ldr = JAZNConfig.class.getClassLoader();
                        return ldr;
                    }
                });
                _classLoader = new URLClassLoader(_classpathURLs, parentClsLdr);
            }
            _locationProp = _props.getProperty(Env.PROP_LOCATION);
            if (_locationProp != null)
                _locationPath = expand(_locationProp);
            // Only an XML provider gets a resolved location URL; for other provider types the
            // location stays an expanded path string.
            if (_providerType != null &&
                    _providerType.equalsIgnoreCase("XML") && _locationPath != null)
                try {
                    _locationURL = Misc.getURL(_deploymentURL, _locationPath);
                } catch (Exception e) {
                    getLogger().log(Level.SEVERE, e.getMessage(), e);
                    throw new JAZNInitException(e.getMessage(), e);
                }
            mode = _props.getProperty(Env.PERSISTENCE);
            // Values are matched case-sensitively, unlike the JAAS mode below; an unknown value
            // prints a warning to stdout and stores -2 instead of leaving the field unset.
            if (mode != null)
                if (mode.equals("NONE")) {
                    _persistenceMode = 0;
                } else if (mode.equals("VM_EXIT")) {
                    _persistenceMode = 1;
                } else if (mode.equals("ALL")) {
                    _persistenceMode = 2;
                } else {
                    System.out.print("WARNING: " + mode +
                            ": Invalid value for attribute " + Env.XATTR_PERSISTENCE);
                    if (getDeploymentURL() != null)
                        System.out.print(" in " + getDeploymentURL().getFile());
                    System.out.println();
                    _persistenceMode = -2;
                }
            // The run-as and doAs-privileged values are only checked here, not stored; anything
            // other than the exact strings true or false prints a warning and init continues.
            runAsMode = _props.getProperty(Env.PROP_RUNAS_MODE);
            if (runAsMode != null &&
                    !runAsMode.equals("true") && !runAsMode.equals("false")) {
                System.out.print("WARNING: " + runAsMode +
                        ": Invalid value for attribute " + Env.XATTR_RUNAS_MODE);
                if (getDeploymentURL() != null)
                    System.out.print(" in " + getDeploymentURL().getFile());
                System.out.println();
            }
            doAsPrivMode = _props.getProperty(Env.PROP_DOASPRIV_MODE);
            if (doAsPrivMode != null &&
                    !doAsPrivMode.equals("true") && !doAsPrivMode.equals("false")) {
                System.out.print("WARNING: " + doAsPrivMode +
                        ": Invalid value for attribute " + Env.XATTR_DOASPRIV_MODE);
                if (getDeploymentURL() != null)
                    System.out.print(" in " + getDeploymentURL().getFile());
                System.out.println();
            }
            jaasMode = _props.getProperty(Env.PROP_JAAS_MODE);
            // Matching is case-insensitive; an unknown value prints a warning and leaves _jaasMode
            // at its constructor value JAAS_MODE_NULL, which is then copied into
            // _internalJaasMode.
            if (jaasMode != null) {
                if (jaasMode.equalsIgnoreCase(Env.JAAS_MODE_DOAS)) {
                    _jaasMode = JAAS_MODE_DOAS;
                } else if (jaasMode.equalsIgnoreCase(Env.JAAS_MODE_DOAS_PRIVILEGED)) {
                    _jaasMode = JAAS_MODE_DOAS_PRIVILEGED;
                } else if (jaasMode.equalsIgnoreCase(Env.JAAS_MODE_OFF)) {
                    _jaasMode = JAAS_MODE_NULL;
                } else {
                    System.out.print("WARNING: " + jaasMode +
                            ": Invalid value for attribute " + Env.XATTR_JAAS_MODE);
                    if (getDeploymentURL() != null)
                        System.out.print(" in " + getDeploymentURL().getFile());
                    System.out.println();
                }
                _internalJaasMode = _jaasMode;
            } else if (Env.ENABLE_JPS != null) {
                _internalJaasMode = JAAS_MODE_UNDEFINED;
            }
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, "JAAS: JAZNConfig.init(): this=" +
                        this);
        } catch (Throwable t) {
            getLogger().log(Level.SEVERE, t.getMessage(), t);
            throw new JAZNRuntimeException(Misc.getResourceBundle().getString("Provider cannot be initialized or cannot be found."), t);
        }
    }

    /**
     * Resolution order used by several getters: own value, then the delegate, then the
     * instance-wide singleton unless this instance is the singleton; calling getOC4JInstanceConfig
     * may build the singleton as a side effect.
     */
    public String getProviderType() {
        if (_providerType != null)
            return _providerType;
        if (_delegate != null)
            return _delegate.getProviderType();
        if (this != getOC4JInstanceConfig())
            return getOC4JInstanceConfig().getProviderType();
        return null;
    }

    /**
     * No fallback to the delegate or singleton, so a delegating config reports its constructor
     * default JAAS_MODE_NULL.
     */
    public int getJaasMode() {
        return _jaasMode;
    }

    public int getInternalJaasMode() {
        return _internalJaasMode;
    }

    public URL getDeploymentURL() {
        return _deploymentURL;
    }

    public String getLocationPath() {
        if (_locationPath != null)
            return _locationPath;
        if (_delegate != null)
            return _delegate.getLocationPath();
        return null;
    }

    /**
     * For a non-singleton with no own or delegate location, a provider type equal to the
     * singleton's borrows the singleton's URL, and an XML type otherwise borrows the URL of the
     * system-jazn-data.xml config. The singleton itself, when XML without a location, also uses
     * that system config's URL; every other case returns null.
     */
    public URL getLocationURL() {
        if (_locationURL != null)
            return _locationURL;
        if (_delegate != null)
            return _delegate.getLocationURL();
        if (this != getOC4JInstanceConfig()) {
            if (getProviderType() != null &&
                    getProviderType().equalsIgnoreCase(getOC4JInstanceConfig().getProviderType()))
                return getOC4JInstanceConfig().getLocationURL();
            if (Env.PROVIDER_TYPE_XML.equalsIgnoreCase(getProviderType())) {
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, "Provider is XML and is different from OC4J instance config's provider. LocationURL is not specified. Using locationURL of global jazn-data.xml");
                return getOC4JInstanceXMLConfig().getLocationURL();
            }
        } else if (Env.PROVIDER_TYPE_XML.equalsIgnoreCase(getProviderType())) {
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, "Provider is XML and locationURL is not specified in OC4J instance config. Using locationURL of global jazn-data.xml for OC4J instance config.");
            return getOC4JInstanceXMLConfig().getLocationURL();
        }
        return null;
    }

    /**
     * Without an explicit default-realm entry the name comes from RealmUtil, which is given this
     * config and its delegate.
     */
    public String getDefaultRealm() {
        if (_defaultRealm != null)
            return _defaultRealm;
        return RealmUtil.getDefaultRealmName(this, _delegate);
    }

    /**
     * The value -2 stored for an invalid attribute is returned directly, since only -1 triggers
     * the fallback chain.
     */
    public int getPersistenceMode() {
        if (_persistenceMode != -1)
            return _persistenceMode;
        if (_delegate != null)
            return _delegate.getPersistenceMode();
        if (this != getOC4JInstanceConfig())
            return getOC4JInstanceConfig().getPersistenceMode();
        return -1;
    }

    public JAZNConfig getDelegate() {
        return _delegate;
    }

    public final boolean expandProperties() {
        return _expandProperties;
    }

    /**
     * Property references are expanded by Misc.expand only when policy.expandProperties was true
     * at init time.
     */
    private final String expand(final String s) {
        return expandProperties() ? Misc.expand(s) : s;
    }

    public Properties getProperties() {
        return _props;
    }

    /**
     * Unlike getProperties, this checks JAZNPermission "getProperties" when a security manager is
     * installed and returns a shallow clone, so edits to the result do not touch this config.
     */
    public Properties getPropertiesCopy() {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new JAZNPermission("getProperties"));
        return (Properties)_props.clone();
    }

    private String getPropertyNoCheck(final String name) {
        return getPropertyNoCheck(name, true);
    }

    /**
     * Only this config's own values are trimmed. The web-app and delegate branches call the public
     * getProperty, so their lookups pass a permission check and always chain on to the singleton;
     * the delegate flag only controls this instance's own fallback to the singleton.
     */
    private String getPropertyNoCheck(final String name, final boolean delegate) {
        String value = getProperties().getProperty(name);
        if (value != null) {
            value = value.trim();
        } else if (_webApp != null) {
            return _webApp.getProperty(name);
        } else if (_delegate != null) {
            return _delegate.getProperty(name);
        } else if (delegate && this != getOC4JInstanceConfig()) {
            value = getOC4JInstanceConfig().getProperty(name);
        }
        return value;
    }

    /**
     * The default is used only when the whole lookup chain, including the singleton, yields null.
     */
    private String getPropertyNoCheck(final String name, final String defaultVal) {
        String value = getPropertyNoCheck(name);
        return (value == null) ? defaultVal : value;
    }

    private void setPropertyNoCheck(final String key, final String value) {
        getProperties().setProperty(key, value);
    }

    private void removePropertyNoCheck(final String key) {
        getProperties().remove(key);
    }

    /**
     * An explicit Env.PROVIDER class name wins; otherwise the provider type, defaulting to
     * Env.PROVIDER_TYPE_DEFAULT, maps XML, LDAP and GENERIC case-insensitively to their class
     * constants, and any other type string is used as a class name itself, so "ldap" gives
     * Env.PROVIDER_LDAP while "a.b.CustomProvider" gives that name.
     */
    private String getProviderClassName() {
        String providerClsName = getPropertyNoCheck(Env.PROVIDER);
        if (providerClsName == null) {
            String providerType = getPropertyNoCheck(Env.PROVIDER_TYPE, Env.PROVIDER_TYPE_DEFAULT);
            if (providerType != null) {
                if (providerType.equalsIgnoreCase("XML")) {
                    providerClsName = Env.PROVIDER_XML;
                } else if (providerType.equalsIgnoreCase("LDAP")) {
                    providerClsName = Env.PROVIDER_LDAP;
                } else if (providerType.equalsIgnoreCase("GENERIC")) {
                    providerClsName = Env.PROVIDER_GENERIC;
                } else {
                    providerClsName = providerType;
                }
            }
        }
        return providerClsName;
    }

    /**
     * The custom LDAP flag is checked before the custom login-module flag, and each must equal the
     * exact string "true"; otherwise an XML or LDAP provider type selects its class constant, and
     * any other type, or none, yields null.
     */
    public String getSecurityProviderClassName() {
        String secProviderClsName = null;
        if (getPropertyNoCheck(Env.CUSTOM_LDAP_PROVIDER, Env.CUSTOM_LDAP_PROVIDER_DEFAULT).equals("true")) {
            secProviderClsName = Env.SECURITY_PROVIDER_CUSTOM_LDAP;
        } else if (getPropertyNoCheck(Env.CUSTOM_LOGINMODULE_PROVIDER, Env.CUSTOM_LOGINMODULE_PROVIDER_DEFAULT).equals("true")) {
            secProviderClsName = Env.SECURITY_PROVIDER_LOGINMODULE;
        } else {
            String providerType = getProviderType();
            if (providerType != null)
                if (providerType.equalsIgnoreCase("XML")) {
                    secProviderClsName = Env.SECURITY_PROVIDER_XML;
                } else if (providerType.equalsIgnoreCase("LDAP")) {
                    secProviderClsName = Env.SECURITY_PROVIDER_LDAP;
                }
        }
        return secProviderClsName;
    }

    /**
     * The concrete provider is loaded through getClassLoader, so classes from this config's class
     * path entry are visible, and it is wrapped in a GenericProvider, which is the object callers
     * receive.
     */
    private void initJAZNProvider() {
        String parentProviderClsName = getProviderClassName();
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "parentProviderClsName=" +
                    parentProviderClsName);
        JAZNProvider parentProvider = (JAZNProvider)Misc.newJAZNInstance(getClassLoader(), this, parentProviderClsName, null, true);
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "parentProvider=" + parentProvider);
        _provider = new GenericProvider(this, parentProvider);
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "provider=" + _provider);
    }

    /**
     * Privileged so both the system property lookups in getDefaultJAZNConfigFilePath and the file
     * read are checked against this class's permissions.
     */
    private Properties getJAZNPropertiesNoCheck() {
        return (Properties)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return getJAZNProperties(getDefaultJAZNConfigFilePath());
            }
        });
    }

    /**
     * A null path or a missing file throws JAZNRuntimeException. XML files must contain a jazn
     * element, and the first one is parsed; other files are loaded as Properties. An IOException
     * yields null, while SAX and other failures become JAZNConfigException. The file's URL is
     * always stored under Env.DEPLOYMENT_URL so init can resolve relative paths against it.
     */
    private Properties getJAZNProperties(final String configFilePath) {
        if (getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, "JAAS: Configuration file=" +
                    configFilePath);
        if (configFilePath == null) {
            getLogger().log(Level.SEVERE, "JAAS: Configuration file does not exist. Check your configuration settings.");
            throw new JAZNRuntimeException("Configuration file does not exist. Check your JAAS configuration settings.");
        }
        File configFile = new File(configFilePath);
        if (!configFile.exists()) {
            getLogger().log(Level.SEVERE, "JAAS: Configuration file \"" +
                    configFilePath +
                    "\" does not exist. Check your configuration settings.");
            throw new JAZNRuntimeException("Configuration file \"" + configFilePath +
                    "\" does not exist. Check your JAAS configuration settings.");
        }
        try {
            DOMParser parser;
            Properties props = null;
            if (configFilePath.endsWith(".xml")) {
                parser = new DOMParser();
                parser.setErrorStream(System.err);
                parser.showWarnings(true);
                // Validation is switched on only when the property named by
                // Env.XML_PARSER_VALIDATION_MODE equals "true", ignoring case.
                String validation_mode = AccessController.doPrivileged(new GetPropertyAction(Env.XML_PARSER_VALIDATION_MODE));
                if (validation_mode != null &&
                        validation_mode.equalsIgnoreCase("true"))
                    parser.setValidationMode(3);
                parser.parse(configFile.toURL());
                // Kept in _xmlDoc so prepareXMLDocument and writeXMLDocument can later rewrite
                // this same document.
                _xmlDoc = parser.getDocument();
                // Only the first jazn element is used; a document without one is rejected, and
                // that rejection is wrapped as JAZNConfigException by the general handler.
                Node rootNode = _xmlDoc.getElementsByTagName("jazn").item(0);
                if (rootNode == null)
                    throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
                props = parseJAZNConfig(rootNode);
            } else {
                // The stream constructor throws FileNotFoundException rather than returning null,
                // and that exception reaches the IOException handler, which returns null.
                FileInputStream fin = new FileInputStream(configFile);
                props = new Properties();
                if (fin != null) {
                    props.load(fin);
                    fin.close();
                }
            }
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "configFile.toURL=" +
                        configFile.toURL());
            props.setProperty(Env.DEPLOYMENT_URL, configFile.toURL().toString());
            return props;
        } catch (IOException ioe) {
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, ioe.getMessage(), ioe);
            return null;
        } catch (SAXException sax) {
            getLogger().log(Level.SEVERE, sax.getMessage(), sax);
            throw new JAZNConfigException(sax.getMessage(), sax);
        } catch (Exception e) {
            getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw new JAZNConfigException(e.getMessage(), e);
        }
    }

    /**
     * Only the delegate is consulted, not the singleton, so a config without its own class path
     * entry and without a delegate returns null.
     */
    public ClassLoader getClassLoader() {
        if (_classLoader != null)
            return _classLoader;
        if (_delegate != null)
            return _delegate.getClassLoader();
        return null;
    }

    /**
     * Order: own cached provider, then the delegate's. A non-singleton XML config whose location
     * URL equals the singleton's location (when the singleton is XML) reuses the singleton's
     * provider; when the singleton is not XML, a location equal to the system XML config's reuses
     * that provider. Because getLocationURL itself borrows those URLs, a config without a location
     * normally ends up sharing. Otherwise a new provider is built and cached in _provider.
     */
    public JAZNProvider getJAZNProvider() {
        if (_provider != null)
            return _provider;
        if (_delegate != null)
            return _delegate.getJAZNProvider();
        if (this != getOC4JInstanceConfig() &&
                Env.PROVIDER_TYPE_XML.equalsIgnoreCase(getProviderType()) &&
                getLocationURL() != null) {
            // The application name is only used in log messages, so a failure to obtain it is
            // ignored.
            String appName = null;
            try {
                appName = ApplicationServerProxy.getApplicationName();
            } catch (Exception ignore) {
                if (getLogger().isLoggable(Level.FINEST))
                    getLogger().log(Level.FINEST, "I am ignoring this exception", ignore);
            }
            if (Env.PROVIDER_TYPE_XML.equalsIgnoreCase(getOC4JInstanceConfig().getProviderType())) {
                if (getLocationURL().equals(getOC4JInstanceConfig().getLocationURL())) {
                    if (appName != null && getLogger().isLoggable(Level.FINEST))
                        getLogger().log(Level.FINEST, "For application [" + appName + "], " +
                                "provider is XML and location is either not specified or is same as the OC4J instance level config." +
                                " Using jaznprovider of OC4J instance level config for this jaznconfig " + this);
                    return getOC4JInstanceConfig().getJAZNProvider();
                }
            } else if (this != getOC4JInstanceXMLConfig() &&
                    getLocationURL().equals(getOC4JInstanceXMLConfig().getLocationURL())) {
                if (appName != null && getLogger().isLoggable(Level.FINEST)) {
                    getLogger().log(Level.FINEST, "For application [" + appName + "], " +
                            "provider is XML and is different from the provider type of OC4J instance level config.");
                    getLogger().log(Level.FINEST, "For application [" + appName + "], " +
                            "location is either not specified or is same as the global jazn-data.xml." +
                            " Using jaznprovider of global jazn-data.xml for this jaznconfig " + this);
                }
                return getOC4JInstanceXMLConfig().getJAZNProvider();
            }
        }
        initJAZNProvider();
        return _provider;
    }

    /**
     * Login modules always come from the provider of the system XML config, whatever this config's
     * own provider type is.
     */
    public LoginModuleManager getLoginModuleManager() {
        if (this != getOC4JInstanceXMLConfig())
            return getOC4JInstanceXMLConfig().getLoginModuleManager();
        return getJAZNProvider().getLoginModuleManager();
    }

    /**
     * Each of these managers comes from whichever provider getJAZNProvider resolves, so they may
     * be shared with the singleton or the system XML config.
     */
    public RealmManager getRealmManager() {
        return getJAZNProvider().getRealmManager();
    }

    public PolicyManager getPolicyManager() {
        return getJAZNProvider().getPolicyManager();
    }

    public PermissionClassManager getPermissionClassManager() {
        return getJAZNProvider().getPermissionClassManager();
    }

    public PrincipalClassManager getPrincipalClassManager() {
        return getJAZNProvider().getPrincipalClassManager();
    }

    public JAZNPolicy getPolicy() {
        return getJAZNProvider().getPolicy();
    }

    public String getProperty(final String key) {
        return getProperty(key, true);
    }

    /**
     * With a security manager installed, the caller needs JAZNPermission "getProperty." plus the
     * key, so the key ldap.url requires getProperty.ldap.url.
     */
    public String getProperty(final String key, final boolean delegate) {
        if (_props == null)
            return null;
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new JAZNPermission("getProperty." + key));
        return getPropertyNoCheck(key, delegate);
    }

    /**
     * setProperty and removeProperty change only this instance's own table; delegate and singleton
     * values are left untouched.
     */
    public void setProperty(final String key, final String value) {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new JAZNPermission("setProperty." + key));
        setPropertyNoCheck(key, value);
    }

    public void removeProperty(final String key) {
        SecurityManager sm = System.getSecurityManager();
        if (sm != null)
            sm.checkPermission(new JAZNPermission("removeProperty." + key));
        removePropertyNoCheck(key);
    }

    /**
     * A null node throws IllegalArgumentException directly; later failures, including a root that
     * is not named jazn (compared case-insensitively), are wrapped in JAZNRuntimeException. A
     * config attribute short-circuits: only Env.PROP_CONFIG is returned and every other attribute
     * and child is ignored. Otherwise known attributes map to property keys, each property child
     * adds its name and value, a later duplicate name replaces an earlier one, and jazn-web-app
     * children add their entries through JAZNWebAppConfig.
     */
    public static Properties parseJAZNConfig(final Node node) {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "node=" + node);
        if (node == null)
            throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
        try {
            if (!node.getNodeName().equalsIgnoreCase("jazn"))
                throw new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT"));
            NamedNodeMap nodeAttrs = node.getAttributes();
            Properties props = new Properties();
            Node configAttr = nodeAttrs.getNamedItem(Env.XATTR_CONFIG);
            if (configAttr != null) {
                String config = configAttr.getNodeValue();
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "config=" + config);
                props.setProperty(Env.PROP_CONFIG, config);
                return props;
            }
            String provider = null;
            Node providerAttr = nodeAttrs.getNamedItem(Env.XATTR_PROVIDER);
            if (providerAttr != null) {
                provider = providerAttr.getNodeValue();
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "provider=" + provider);
                props.setProperty(Env.PROVIDER_TYPE, provider);
            }
            String location = null;
            Node locationAttr = nodeAttrs.getNamedItem(Env.XATTR_LOCATION);
            if (locationAttr != null) {
                location = locationAttr.getNodeValue();
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "location=" + location);
                props.setProperty(Env.PROP_LOCATION, location);
            }
            String defaultRealm = null;
            Node defaultRealmAttr = nodeAttrs.getNamedItem(Env.XATTR_DEFAULT_REALM);
            if (defaultRealmAttr != null) {
                defaultRealm = defaultRealmAttr.getNodeValue();
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "default-realm=" + defaultRealm);
                props.setProperty(Env.PROP_DEFAULT_REALM, defaultRealm);
            }
            String persistence = null;
            Node persistenceAttr = nodeAttrs.getNamedItem(Env.XATTR_PERSISTENCE);
            if (persistenceAttr != null) {
                persistence = persistenceAttr.getNodeValue();
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "persistence=" + persistence);
                props.setProperty(Env.PERSISTENCE, persistence);
            }
            String jaasMode = null;
            Node jaasAttr = nodeAttrs.getNamedItem(Env.XATTR_JAAS_MODE);
            if (jaasAttr != null) {
                jaasMode = jaasAttr.getNodeValue();
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "jaas mode =" + jaasMode);
                props.setProperty(Env.PROP_JAAS_MODE, jaasMode);
            }
            // Only direct children are scanned; text, comments and any other element names are
            // skipped without error.
            NodeList nl = node.getChildNodes();
            Node n = null;
            String nodeName = null;
            for (int i = 0; i < nl.getLength(); i++) {
                n = nl.item(i);
                nodeName = n.getNodeName();
                if (nodeName.equals("jazn-web-app")) {
                    JAZNWebAppConfig.parseJAZNWebAppConfig(n, props);
                    continue;
                }
                if (nodeName.equals("property")) {
                    XMLNVPair nvpair = new XMLNVPair(n);
                    // Credential-type names are logged with the placeholder Env.PASSWD_IN_DEBUG in
                    // place of their value.
                    if (getLogger().isLoggable(Level.FINER))
                        if (!Env.DEFAULT_MGR_PW.equalsIgnoreCase(nvpair.getName()) &&
                                !Env.DEFAULT_MGR_PW0.equalsIgnoreCase(nvpair.getName()) &&
                                !Env.WALLET_PASSWORD.equalsIgnoreCase(nvpair.getName())) {
                            getLogger().log(Level.FINER, "NVPair name=" +
                                    nvpair.getName() + " value=" +
                                    nvpair.getValue());
                        } else {
                            getLogger().log(Level.FINER, "NVPair name=" +
                                    nvpair.getName() + " value=" +
                                    Env.PASSWD_IN_DEBUG);
                        }
                    props.setProperty(nvpair.getName(), nvpair.getValue());
                }
            }
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, printJaznProperties(props));
            return props;
        } catch (Throwable t) {
            getLogger().log(Level.SEVERE, t.getMessage(), t);
            throw new JAZNRuntimeException(t.getMessage(), t);
        }
    }

    /**
     * Writes this config, with schema attributes, to the default path rather than to
     * _deploymentURL, as UTF-8. Synchronised so concurrent persists on one instance do not
     * interleave. An IOException inside the privileged block becomes a JAZNException carrying only
     * its message; unexpected throwables are rethrown unchanged through rethrow.
     */
    public synchronized void persist() throws JAZNException {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "persist called.");
        try {
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "NOW WRITING BACK JAZN.XML >>>");
            final FileOutputStream fouts = new FileOutputStream(getDefaultJAZNConfigFilePath());
            OutputStreamWriter outw = new OutputStreamWriter(fouts, "UTF-8");
            final FormattedWriter jaznWriter = new FormattedWriter(outw, 0);
            AccessController.doPrivileged(new PrivilegedExceptionAction() {
                public Object run() throws IOException {
                    jaznWriter.writeln("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone='yes'?>");
                    writeXML(jaznWriter, true);
                    jaznWriter.close();
                    return null;
                }
            });
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "DONE WRITING JAZN.XML >>>");
        } catch (PrivilegedActionException pae) {
            throw new JAZNException(pae.getException().getMessage());
        } catch (UnsupportedEncodingException uee) {
            throw new JAZNException(uee.getMessage(), uee);
        } catch (FileNotFoundException fnfe) {
            throw new JAZNException(fnfe.getMessage(), fnfe);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Only the three credential names are passed to handleSpecial; every other value is returned
     * as the same object, which prepareXMLDocument relies on to detect a change.
     */
    private String handleProperty(String name, String val) {
        if (getLogger().isLoggable(Level.FINER))
            if (!Env.DEFAULT_MGR_PW.equalsIgnoreCase(name) &&
                    !Env.DEFAULT_MGR_PW0.equalsIgnoreCase(name) &&
                    !Env.WALLET_PASSWORD.equalsIgnoreCase(name)) {
                getLogger().log(Level.FINER, "name=" + name + "val=" + val);
            } else {
                getLogger().log(Level.FINER, "name=" + name + "val=" +
                        Env.PASSWD_IN_DEBUG);
            }
        if (name != null && val != null &&
                (name.equalsIgnoreCase(Env.DEFAULT_MGR_PW) ||
                name.equalsIgnoreCase(Env.DEFAULT_MGR_PW0) ||
                name.equalsIgnoreCase(Env.WALLET_PASSWORD)))
            return handleSpecial(val);
        return val;
    }

    /**
     * "!" marks a clear value whose bytes after the mark, taken with the platform default charset,
     * are encoded; a value already starting with "{903}" is left as is; any other value is MIME
     * Base64 decoded and passed through ChecksumHelper.db first. Encoded results are
     * ChecksumHelper.encAsc output with the "{903}" prefix, so "!abc" becomes "{903}" plus the
     * encoding of abc. Any failure is logged at FINE and the input is returned.
     */
    private String handleSpecial(String val) {
        byte[] clrCred = null;
        String obCred = val;
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "val=" + Env.PASSWD_IN_DEBUG);
        try {
            if (val != null)
                if (val.startsWith("!")) {
                    clrCred = val.substring(1).getBytes();
                }
                else if (!val.startsWith("{903}")) {
                    byte[] currCred = Base64.getMimeDecoder().decode(val);
                    if (getLogger().isLoggable(Level.FINER))
                        getLogger().log(Level.FINER, "Converting 902 -> 903 format");
                    clrCred = ChecksumHelper.db(currCred);
                }
            if (clrCred != null)
                obCred = "{903}" + ChecksumHelper.encAsc(clrCred);
        } catch (Throwable t) {
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, t.getMessage(), t);
        }
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "val= " + Env.PASSWD_IN_DEBUG +
                    " obCred= " + Env.PASSWD_IN_DEBUG);
        return obCred;
    }

    private void prepareXMLDocument() {
        prepareXMLDocument((XMLNode)_xmlDoc);
    }

    /**
     * Each jazn/property credential value is run through handleProperty and its attribute is
     * replaced only when a different object comes back. At FINER level the document is then
     * printed with the Env.DEFAULT_MGR_PW value replaced by the placeholder. Errors are logged at
     * FINE and swallowed, so the caller still goes on to write the file.
     */
    private void prepareXMLDocument(XMLNode xmlNode) {
        try {
            NodeList nl = xmlNode.selectNodes("jazn/property");
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "nl=" + nl);
            if (nl != null)
                for (int i = 0; i < nl.getLength(); i++) {
                    Node n = nl.item(i);
                    NamedNodeMap nodeAttrs = n.getAttributes();
                    Node nameAttr = nodeAttrs.getNamedItem("name");
                    Node valAttr = nodeAttrs.getNamedItem("value");
                    if ((nameAttr != null) & (valAttr != null)) {
                        String name = nameAttr.getNodeValue();
                        String val = valAttr.getNodeValue();
                        String newVal = handleProperty(name, val);
                        // Reference comparison is enough here because handleProperty returns the
                        // very same String for values it does not change.
                        if (newVal != val)
                            valAttr.setNodeValue(newVal);
                    }
                }
            if (getLogger().isLoggable(Level.FINER)) {
                StringWriter sw = new StringWriter();
                String origCred2 = new String();
                if (nl != null)
                    for (int i = 0; i < nl.getLength(); i++) {
                        Node n2 = nl.item(i);
                        NamedNodeMap nodeAttrs2 = n2.getAttributes();
                        Node nameAttr2 = nodeAttrs2.getNamedItem("name");
                        if (nameAttr2.getNodeValue().equals(Env.DEFAULT_MGR_PW)) {
                            origCred2 = nodeAttrs2.getNamedItem("value").getNodeValue();
                            nodeAttrs2.getNamedItem("value").setNodeValue(Env.PASSWD_IN_DEBUG);
                        }
                    }
                xmlNode.print(sw);
                getLogger().log(Level.FINER, sw.toString());
                if (nl != null)
                    for (int i = 0; i < nl.getLength(); i++) {
                        Node n2 = nl.item(i);
                        NamedNodeMap nodeAttrs2 = n2.getAttributes();
                        Node nameAttr2 = nodeAttrs2.getNamedItem("name");
                        if (nameAttr2.getNodeValue().equals("ldap.password"))
                            nodeAttrs2.getNamedItem("value").setNodeValue(origCred2);
                    }
            }
        } catch (Throwable t) {
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, t.getMessage(), t);
        }
    }

    private void writeXMLDocument() throws IOException {
        writeXMLDocument((XMLNode)_xmlDoc);
    }

    /**
     * Overwrites the default config path, not _deploymentURL, with the current DOM in UTF-8.
     */
    private void writeXMLDocument(XMLNode xmlNode) throws IOException {
        FileOutputStream fouts = new FileOutputStream(getDefaultJAZNConfigFilePath());
        xmlNode.print(fouts, "UTF-8");
        fouts.close();
    }

    public void writeXML(Writer writer) throws IOException {
        writeXML(0, writer, false);
    }

    public void writeXML(Writer writer, boolean xmlns) throws IOException {
        writeXML(0, writer, xmlns);
    }

    public void writeXML(int indentation, Writer writer) throws IOException {
        writeXML(indentation, writer, false);
    }

    /**
     * Negative indentation or a null writer is rejected. A delegating config emits only its config
     * attribute in a self-closed tag. Otherwise the known attributes follow, and the element is
     * self-closed unless there are property entries or web-app settings, in which case property
     * children and then the web-app element are written one level deeper.
     */
    public void writeXML(int indentation, Writer writer, boolean xmlns) throws IOException {
        if (indentation < 0 || writer == null)
            throw new IllegalArgumentException();
        FormattedWriter fwriter = new FormattedWriter(writer, indentation);
        StringBuffer start = new StringBuffer("<jazn");
        if (xmlns) {
            start.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
            start.append(" xsi:noNamespaceSchemaLocation=\"http://xmlns.oracle.com/oracleas/schema/jazn-10_0.xsd\"");
            start.append(" schema-major-version=\"10\"");
            start.append(" schema-minor-version=\"0\"");
        }
        String config = _props.getProperty(Env.PROP_CONFIG);
        if (config != null) {
            start.append(' ').append(Env.XATTR_CONFIG).append("=\"").append(Misc.escapeXml(config)).append('"').append(" />");
            fwriter.writeln(start.toString());
            return;
        }
        String provider = _props.getProperty(Env.PROVIDER_TYPE);
        if (provider != null)
            start.append(' ').append(Env.XATTR_PROVIDER).append("=\"").append(Misc.escapeXml(provider)).append('"');
        String location = _props.getProperty(Env.PROP_LOCATION);
        if (location != null)
            start.append(' ').append(Env.XATTR_LOCATION).append("=\"").append(Misc.escapeXml(location)).append('"');
        String defaultRealm = _props.getProperty(Env.PROP_DEFAULT_REALM);
        if (defaultRealm != null)
            start.append(' ').append(Env.XATTR_DEFAULT_REALM).append("=\"").append(Misc.escapeXml(defaultRealm)).append('"');
        String persistence = _props.getProperty(Env.PERSISTENCE);
        if (persistence != null)
            start.append(' ').append(Env.XATTR_PERSISTENCE).append("=\"").append(Misc.escapeXml(persistence)).append('"');
        String jaasMode = _props.getProperty(Env.PROP_JAAS_MODE);
        if (jaasMode != null)
            start.append(' ').append(Env.XATTR_JAAS_MODE).append("=\"").append(Misc.escapeXml(jaasMode)).append('"');
        FormattedWriter fwriter2 = new FormattedWriter(writer, indentation + 1);
        String val = null;
        // Keys come first from the fixed list in Env.JAZN_PROPERTIES and then from the three
        // prefixes; since this is a HashMap, the order of property children in the output is not
        // fixed.
        HashMap embedTagMap = new HashMap();
        boolean embedTag = false;
        for (int i = 0; i < Env.JAZN_PROPERTIES.length; i++)
            if ((val = _props.getProperty(Env.JAZN_PROPERTIES[i][0])) != null) {
                if (getLogger().isLoggable(Level.FINER))
                    if (!Env.DEFAULT_MGR_PW.equalsIgnoreCase(Env.JAZN_PROPERTIES[i][0]) &&
                            !Env.DEFAULT_MGR_PW0.equalsIgnoreCase(Env.JAZN_PROPERTIES[i][0]) &&
                            !Env.WALLET_PASSWORD.equalsIgnoreCase(Env.JAZN_PROPERTIES[i][0])) {
                        getLogger().log(Level.FINER, "Property: name=" +
                                Env.JAZN_PROPERTIES[i][0] + " val=" + val);
                    } else {
                        getLogger().log(Level.FINER, "Property: name=" +
                                Env.JAZN_PROPERTIES[i][0] + " val=" +
                                Env.PASSWD_IN_DEBUG);
                    }
                embedTagMap.put(Env.JAZN_PROPERTIES[i][0], val);
                embedTag = true;
            }
        Iterator itr = _props.keySet().iterator();
        while (itr.hasNext()) {
            String key = (String)itr.next();
            // Prefixed keys are added only when the fixed list has not already taken them, so no
            // key is written twice.
            if (!embedTagMap.containsKey(key) &&
                    (key.startsWith("custom.") ||
                    key.startsWith("idm.token.collector.cookie") ||
                    key.startsWith("idm.token.collector.header"))) {
                embedTagMap.put(key, _props.get(key));
                embedTag = true;
            }
        }
        JAZNWebAppConfig webAppConfig = new JAZNWebAppConfig(_props);
        // Web-app settings alone also force the long form, even when no property entry qualifies.
        if (!embedTag)
            embedTag = (webAppConfig.getAuthenticationMethod() != null ||
                    webAppConfig.getRunAsMode() != null ||
                    webAppConfig.getDoAsPrivilegedMode() != null);
        if (!embedTag) {
            start.append(" />");
            fwriter.writeln(start.toString());
        } else {
            start.append(" >");
            fwriter.writeln(start.toString());
            Set keys = embedTagMap.keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                String key = (String)iter.next();
                // Credential values are passed through handleProperty, so a "!" value is written
                // in encoded form while _props keeps the value it had.
                val = handleProperty(key, (String)embedTagMap.get(key));
                writeProperty(fwriter2, key, val);
            }
            // The web-app element goes to the raw writer at indentation plus one, after every
            // property child and before the closing tag.
            if (webAppConfig.getAuthenticationMethod() != null ||
                    webAppConfig.getRunAsMode() != null ||
                    webAppConfig.getDoAsPrivilegedMode() != null)
                webAppConfig.writeXML(indentation + 1, writer);
            fwriter.writeln("</jazn>");
        }
    }

    /**
     * Name and value are escaped with Misc.escapeXml; write rather than writeln is used, so the
     * line ends with the explicit newline in the buffer.
     */
    private void writeProperty(final FormattedWriter fwriter, final String name, final String value) throws IOException {
        StringBuffer sb = new StringBuffer("<property name=\"");
        sb.append(Misc.escapeXml(name)).append("\" value=\"").append(Misc.escapeXml(value)).append("\" />\n");
        fwriter.write(sb.toString());
    }

    /**
     * The full field dump is produced only when INFO logging is enabled; credential entries in
     * props are masked by printJaznProperties.
     */
    public String toString() {
        if (getLogger().isLoggable(Level.INFO))
            return "[JAZNConfig \n\tdeploymentURL=" + _deploymentURL +
                    "\n\tproviderType=" + _providerType +
                    "\n\tclassLoader=" + _classLoader +
                    "\n\tdefaultRealm=" + _defaultRealm +
                    "\n\tlocationProp=" + _locationProp +
                    "\n\tlocationPath=" + _locationPath +
                    "\n\tlocationURL=" + _locationURL +
                    "\n\tdefaultJAZNConfigFilePath=" +
                    _defaultJAZNConfigFilePath +
                    "\n\tdelegateConfigProp=" +
                    _delegateJAZNConfigProp +
                    "\n\tdelegateConfigFilePath=" +
                    _delegateJAZNConfigFilePath +
                    "\n\tprops=" + printJaznProperties(_props) +
                    "]";
        return "[JAZNConfig " + _deploymentURL + "]";
    }

    /**
     * Builds an in-memory XML-provider config whose location is the file URL of the given path;
     * the file is neither read nor checked for existence here. A null path returns null, and any
     * failure is wrapped in JAZNRuntimeException. No deployment URL is set, so init resolves the
     * location with a null base.
     */
    public static JAZNConfig getXMLConfig(final String jaznDataPath) {
        if (jaznDataPath == null)
            return null;
        JAZNConfig xmlConfig = null;
        try {
            File file = new File(jaznDataPath);
            String jznDt = file.toURL().toString();
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, "URL(jazn-data.xml)=" + jznDt);
            Properties props = new Properties();
            props.setProperty(Env.PROVIDER_TYPE, "XML");
            props.setProperty(Env.PROP_LOCATION, jznDt);
            xmlConfig = new JAZNConfig(props);
        } catch (Throwable t) {
            throw new JAZNRuntimeException(t.getMessage(), t);
        }
        if (getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, "JAAS: JAZNConfig.getXMLConfig: JAZNConfig(" +
                    jaznDataPath + ")=" + xmlConfig);
        return xmlConfig;
    }

    /**
     * Built once from Misc.getJ2eeHomeJAZNDataFilePath(true); a failure throws JAZNInitException
     * and leaves the field null, so the next call tries again.
     */
    public static synchronized JAZNConfig getHomeInstanceXMLConfig() {
        if (s_HomeInstanceXMLConfig == null)
            try {
                s_HomeInstanceXMLConfig = getXMLConfig(Misc.getJ2eeHomeJAZNDataFilePath(true));
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, "JAAS: JAZNConfig.getHomeInstanceXMLConfig: s_XMLHomeConfigSingleton=" +
                            s_HomeInstanceXMLConfig);
            } catch (Throwable t) {
                throw new JAZNInitException(t.getMessage(), t);
            }
        return s_HomeInstanceXMLConfig;
    }

    /**
     * system-jazn-data.xml is looked for in the recorded config directory; otherwise beside the
     * default jazn config file, so /srv/home/config/jazn.xml gives
     * /srv/home/config/system-jazn-data.xml; otherwise under user.dir/config. Since getXMLConfig
     * does not check existence, the first candidate path that can be built wins.
     */
    public static synchronized JAZNConfig getOC4JInstanceXMLConfig() {
        if (s_OC4JInstanceXMLConfig == null)
            try {
                if (s_OC4JInstanceConfigDir != null) {
                    String jznXMLPath = s_OC4JInstanceConfigDir +
                            File.separatorChar + "system-jazn-data.xml";
                    s_OC4JInstanceXMLConfig = getXMLConfig(jznXMLPath);
                } else {
                    if (getLogger().isLoggable(Level.FINE))
                        getLogger().log(Level.FINE, "JAZNConfig.getOC4JInstanceXMLConfig config dir not set.");
                    String jznCfgPath = getDefaultJAZNConfigFilePath();
                    if (jznCfgPath != null)
                        try {
                            File f = new File(jznCfgPath);
                            if (f.getParent() != null) {
                                String jznXMLPath = f.getParent() + File.separatorChar + "system-jazn-data.xml";
                                s_OC4JInstanceXMLConfig = getXMLConfig(jznXMLPath);
                            }
                        } catch (Exception e) {
                            if (getLogger().isLoggable(Level.FINE))
                                e.printStackTrace();
                        }
                    // Reached when the default path is null, has no parent directory, or raised an
                    // exception above.
                    if (s_OC4JInstanceXMLConfig == null) {
                        String workingDir = AccessController.doPrivileged(new GetSystemPropertyAction("user.dir"));
                        String jznXMLPath = workingDir + File.separatorChar +
                                "config" + File.separatorChar + "system-jazn-data.xml";
                        s_OC4JInstanceXMLConfig = getXMLConfig(jznXMLPath);
                    }
                }
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, "JAAS: JAZNConfig.getOC4JInstanceXMLConfig s_OC4JInstanceXMLConfig=" +
                            s_OC4JInstanceXMLConfig);
            } catch (Throwable t) {
                throw new JAZNInitException(t.getMessage(), t);
            }
        return s_OC4JInstanceXMLConfig;
    }

    /**
     * Created under the class lock; getters on other instances call this, so the singleton may
     * first be built from any of them. The field is assigned before the credential rewrite in
     * initJAZNSingleton, so if that rewrite throws, later calls return the already built instance
     * without retrying.
     */
    public static synchronized JAZNConfig getOC4JInstanceConfig() {
        if (s_OC4JInstanceConfig == null)
            initJAZNSingleton();
        return s_OC4JInstanceConfig;
    }

    public static final JAZNConfig getJAZNConfig() {
        return getOC4JInstanceConfig();
    }

    /**
     * Any error while checking, such as a SecurityException from exists, counts as the file not
     * existing.
     */
    private static synchronized boolean fileExists(final String fname) {
        if (getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, "JAAS: Verify file=" + fname);
        if (fname == null)
            return false;
        try {
            File f = new File(fname);
            if (!f.exists())
                return false;
            return true;
        } catch (Throwable t) {
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, t.getMessage(), t);
            return false;
        }
    }

    /**
     * Adds a separator when missing and appends config/jazn.xml, so /opt/j2ee/home gives
     * /opt/j2ee/home/config/jazn.xml; an empty string throws from charAt.
     */
    private static String getDefaultJAZNConfigFilePath(String j2eeHome) {
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "j2eeHome=" + j2eeHome);
        if (j2eeHome.charAt(j2eeHome.length() - 1) != File.separatorChar)
            j2eeHome = j2eeHome + File.separatorChar;
        return j2eeHome + "config" + File.separatorChar + "jazn.xml";
    }

    /**
     * Candidates in order: the property named by Env.JAZN_CONFIG, then Env.JAAS_POLICY, then
     * jazn.xml under Env.J2EE_HOME, then under ORACLE_HOME/j2ee/home, then
     * Env.JAZN_CONFIG_FILE_DEFAULT. If the chosen file does not exist,
     * Misc.getJ2eeHomeJAZNConfigFilePath(true) is tried, and if that is missing too the result is
     * null. A non-null result is cached for the life of the class.
     */
    private static synchronized String getDefaultJAZNConfigFilePath() {
        if (_defaultJAZNConfigFilePath != null)
            return _defaultJAZNConfigFilePath;
        _defaultJAZNConfigFilePath = AccessController.doPrivileged(new GetPropertyAction(Env.JAZN_CONFIG));
        if (getLogger().isLoggable(Level.FINER))
            getLogger().log(Level.FINER, "oracle.security.jazn.config=" +
                    _defaultJAZNConfigFilePath);
        if (_defaultJAZNConfigFilePath == null) {
            _defaultJAZNConfigFilePath = AccessController.doPrivileged(new GetPropertyAction(Env.JAAS_POLICY));
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "java.security.auth.policy=" +
                        _defaultJAZNConfigFilePath);
        }
        if (_defaultJAZNConfigFilePath == null) {
            String j2eeHome = AccessController.doPrivileged(new GetPropertyAction(Env.J2EE_HOME));
            if (getLogger().isLoggable(Level.FINER))
                getLogger().log(Level.FINER, "oracle.j2ee.home=" + j2eeHome);
            if (j2eeHome != null) {
                _defaultJAZNConfigFilePath = getDefaultJAZNConfigFilePath(j2eeHome);
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "configFile=" +
                            _defaultJAZNConfigFilePath);
            } else {
                String oraHome = AccessController.doPrivileged(new GetPropertyAction(Env.ORACLE_HOME));
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "oracle.home=" + oraHome);
                // The literal %ORACLE_HOME% counts as unset and falls through to the built-in
                // default.
                if (oraHome != null && !oraHome.equals("%ORACLE_HOME%")) {
                    if (oraHome.charAt(oraHome.length() - 1) != File.separatorChar)
                        oraHome = oraHome + File.separatorChar;
                    j2eeHome = oraHome + "j2ee" + File.separatorChar + "home";
                    _defaultJAZNConfigFilePath = getDefaultJAZNConfigFilePath(j2eeHome);
                    if (getLogger().isLoggable(Level.FINER))
                        getLogger().log(Level.FINER, "configFile=" +
                                _defaultJAZNConfigFilePath);
                } else {
                    _defaultJAZNConfigFilePath = Env.JAZN_CONFIG_FILE_DEFAULT;
                }
            }
        }
        if (!fileExists(_defaultJAZNConfigFilePath)) {
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, "JAAS: Configuration file=\"" +
                        _defaultJAZNConfigFilePath + "\" does not exist.");
            _defaultJAZNConfigFilePath = Misc.getJ2eeHomeJAZNConfigFilePath(true);
            if (!fileExists(_defaultJAZNConfigFilePath)) {
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, "JAAS: Configuration file=\"" +
                            _defaultJAZNConfigFilePath + "\" does not exist.");
                _defaultJAZNConfigFilePath = null;
            }
        }
        if (getLogger().isLoggable(Level.FINE))
            if (_defaultJAZNConfigFilePath != null) {
                getLogger().log(Level.FINE, "JAAS: Configuration file=" +
                        _defaultJAZNConfigFilePath);
            } else {
                getLogger().log(Level.FINE, "JAAS: **WARNING** Default configuration file cannot be determined.");
            }
        return _defaultJAZNConfigFilePath;
    }

    /**
     * Creates the singleton and, when it came from an XML file, rewrites that file if the manager
     * password (from Env.DEFAULT_MGR_PW or else Env.DEFAULT_MGR_PW0) or the wallet password is
     * present without the "{903}" prefix; a "!" value never has that prefix either. Only the DOM
     * and the file change, and the in-memory properties keep their values. A
     * PrivilegedActionException becomes JAZNInitException, and anything else is rethrown
     * unchanged.
     */
    private static void initJAZNSingleton() {
        try {
            try {
                if (getLogger().isLoggable(Level.FINER))
                    getLogger().log(Level.FINER, "Creating singleton JAZNConfig...");
                s_OC4JInstanceConfig = new JAZNConfig();
                if (s_OC4JInstanceConfig._xmlDoc != null) {
                    Properties props = s_OC4JInstanceConfig.getProperties();
                    String mgrpw = props.getProperty(Env.DEFAULT_MGR_PW);
                    if (mgrpw == null)
                        mgrpw = props.getProperty(Env.DEFAULT_MGR_PW0);
                    if (getLogger().isLoggable(Level.FINER))
                        getLogger().log(Level.FINER, "mgrpw= " +
                                Env.PASSWD_IN_DEBUG);
                    String walletpw = props.getProperty(Env.WALLET_PASSWORD);
                    if (getLogger().isLoggable(Level.FINER))
                        getLogger().log(Level.FINER, "walletpw= " +
                                Env.PASSWD_IN_DEBUG);
                    if ((mgrpw != null && (mgrpw.startsWith("!") ||
                            !mgrpw.startsWith("{903}"))) ||
                            walletpw != null &&
                                    (walletpw.startsWith("!") ||
                                            !walletpw.startsWith("{903}"))) {
                        if (getLogger().isLoggable(Level.FINER))
                            getLogger().log(Level.FINER, "Rewrite jazn.xml!");
                        // Rewriting is skipped only when this property is OFF, ignoring case; when
                        // absent or any other value it goes ahead.
                        String autoObf = props.getProperty(Env.XML_CRED_AUTO_OBFUSCATE);
                        if (autoObf == null ||
                                autoObf != null && !autoObf.equalsIgnoreCase("OFF"))
                            AccessController.doPrivileged(new PrivilegedExceptionAction() {
                                public Object run() throws IOException {
                                    s_OC4JInstanceConfig.prepareXMLDocument();
                                    s_OC4JInstanceConfig.writeXMLDocument();
                                    return null;
                                }
                            });
                    }
                }
                if (getLogger().isLoggable(Level.FINER)) {
                    Properties tprops = s_OC4JInstanceConfig.getProperties();
                    // Holding the table's lock while the password is swapped for the placeholder
                    // and put back keeps other threads' Properties calls, which lock the same
                    // table, from seeing the placeholder.
                    synchronized (tprops) {
                        String ldappasswd = tprops.getProperty(Env.DEFAULT_MGR_PW);
                        if (ldappasswd == null) {
                            getLogger().log(Level.FINER, "s_OC4JInstanceConfig=" +
                                    printJaznProperties(tprops));
                        } else {
                            tprops.setProperty(Env.DEFAULT_MGR_PW, Env.PASSWD_IN_DEBUG);
                            getLogger().log(Level.FINER, "s_OC4JInstanceConfig=" +
                                    printJaznProperties(tprops));
                            tprops.setProperty(Env.DEFAULT_MGR_PW, ldappasswd);
                        }
                    }
                }
            } catch (PrivilegedActionException pae) {
                throw new JAZNInitException(pae.getException().getMessage(), pae.getException());
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * With JPS enabled this sets the JPS login configuration provider property to its default,
     * otherwise login.configuration.provider to this package's LoginConfigProvider; force decides
     * whether an existing value is overwritten.
     */
    public static void setJAASLoginConfigProvider(final boolean force) {
        if (Env.ENABLE_JPS != null) {
            setSecurityProperty(JpsSecurityProps.JAAS_LOGIN_CONFIG_PROVIDER.getPropertyName(), JpsSecurityProps.JAAS_LOGIN_CONFIG_PROVIDER.getDefaultValue(), force);
        } else {
            setSecurityProperty(LOGIN_CONFIG_PROVIDER, LOGIN_CONFIG_PROVIDER_DEFAULT, force);
        }
    }

    /**
     * Three paths: with JPS and JAVA_POLICY_ENABLE true, the Java policy provider property is set
     * and that class is also loaded through the context class loader and installed with
     * Policy.setPolicy, where failures are only logged at FINE; with JPS otherwise, the JAAS
     * policy provider property is set; without JPS, auth.policy.provider gets this package's
     * PolicyProvider.
     */
    public static void setJAASPolicyProvider(final boolean force) {
        if (Env.ENABLE_JPS != null) {
            if ("true".equalsIgnoreCase(JpsSystemProps.JAVA_POLICY_ENABLE.getSystemProperty())) {
                setSecurityProperty(JpsSecurityProps.JAVA_POLICY_PROVIDER.getPropertyName(), JpsSecurityProps.JAVA_POLICY_PROVIDER.getDefaultValue(), force);
                try {
                    Class cls = Class.forName(JpsSecurityProps.JAVA_POLICY_PROVIDER.getDefaultValue(), true, Thread.currentThread().getContextClassLoader());

                    Policy policy = (Policy)cls.newInstance();
                    if (policy != null) {
                        Policy.setPolicy(policy);
                        if (getLogger().isLoggable(Level.FINE))
                            getLogger().log(Level.FINE, "[JAZNConfig.setSecurityProperties] Java Policy provider set: " +
                                    policy);
                    } else {
                        getLogger().warning("[JAZNConfig.setSecurityPropertyies] Cannot instantiate Java Policy provider.");
                    }
                } catch (Exception e) {
                    if (getLogger().isLoggable(Level.FINE)) {
                        if (getLogger().isLoggable(Level.FINEST))
                            e.printStackTrace();
                        getLogger().log(Level.FINE, "[JAZNConfig.setSecurityProperties] Exception caught when setting Java Policy: " +
                                e.getMessage());
                    }
                }
            } else {
                setSecurityProperty(JpsSecurityProps.JAAS_POLICY_PROVIDER.getPropertyName(), JpsSecurityProps.JAAS_POLICY_PROVIDER.getDefaultValue(), force);
            }
        } else {
            setSecurityProperty(AUTH_POLICY_PROVIDER, AUTH_POLICY_PROVIDER_DEFAULT, force);
        }
    }

    /**
     * Without force, a property that already has a value is kept; only a null value from
     * Security.getProperty is replaced.
     */
    private static void setSecurityProperty(final String name, final String value, final boolean force) {
        if (getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, "JAAS: setSecurityProperty: name=" + name + " force=" +
                    force);
        if (force) {
            setSecurityProperty(name, value);
        } else {
            String origVal = Security.getProperty(name);
            if (origVal == null)
                setSecurityProperty(name, value);
        }
    }

    /**
     * Security.setProperty runs privileged, so only this class's protection domain needs the
     * permission, not the callers above it.
     */
    private static void setSecurityProperty(final String name, final String value) {
        if (getLogger().isLoggable(Level.FINE))
            getLogger().log(Level.FINE, "JAAS: setSecurityProperty(" + name +
                    ") to value(" + value + ").");
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                Security.setProperty(name, value);
                return null;
            }
        });
    }

    /**
     * The policy provider is set before the login configuration provider.
     */
    public static void setSecurityProperties(final boolean force) {
        setJAASPolicyProvider(force);
        setJAASLoginConfigProvider(force);
    }

    /**
     * When the java.security.properties system property is set, existing security properties are
     * kept (force false); otherwise both provider properties are overwritten.
     */
    public static void setSecurityProperties() {
        String javaSecProps = AccessController.doPrivileged(new GetSystemPropertyAction(JAVA_SECURITY_PROPERTIES));
        if (javaSecProps != null) {
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, "JAAS: System Property (" + JAVA_SECURITY_PROPERTIES + ") is set.");
            setSecurityProperties(false);
        } else {
            setSecurityProperties(true);
        }
    }

    /**
     * Records the canonical directory for getOC4JInstanceXMLConfig, even when the rest is skipped.
     * Without JPS, an existing Env.JAZN_CONFIG or Env.JAAS_POLICY property skips the rest; with
     * JPS only oracle.security.jps.config does. Otherwise Env.JAZN_CONFIG is set to dir/jazn.xml,
     * which getDefaultJAZNConfigFilePath sees only if it has not already cached a path.
     * Canonicalisation errors become JAZNRuntimeException.
     */
    public static void setJAZNConfigSystemProperty(File configDir) {
        if (configDir == null) {
            getLogger().warning("[JAZNConfig.setJAZNConfigSystemProperty] configDir == null.");
            return;
        }
        // Publishes the JPS switch as a system property whenever Env.ENABLE_JPS is non-null,
        // before any early return.
        if (Env.ENABLE_JPS != null)
            System.setProperty("oracle.security.enablejps", "true");
        try {
            s_OC4JInstanceConfigDir = configDir.getCanonicalPath();
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, "[JAZNConfig.setJAZNConfigSystemProperty] configDir=" +
                        s_OC4JInstanceConfigDir);
            String jznCfg = System.getProperty(Env.JAZN_CONFIG);
            String jaasPcy = System.getProperty(Env.JAAS_POLICY);
            String jpsCfg = System.getProperty("oracle.security.jps.config");
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, "[JAZNConfig.setJAZNConfigSystemProperty] jznCfg=" + jznCfg +
                        " jaasPcy=" + jaasPcy +
                        " jpsCfg=" + jpsCfg);
            if ((Env.ENABLE_JPS == null && (jznCfg != null || jaasPcy != null)) ||
                    (Env.ENABLE_JPS != null && jpsCfg != null)) {
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, "[JAZNConfig.setJAZNConfigSystemProperty] -config option ignored.");
                return;
            }
            String jznCfgPath = configDir.getCanonicalPath() + File.separatorChar + "jazn.xml";
            if (getLogger().isLoggable(Level.FINE))
                getLogger().log(Level.FINE, "[JAZNConfig.setJAZNConfigSystemProperty] Set jznCfgPath=" +
                        jznCfgPath);
            System.setProperty(Env.JAZN_CONFIG, jznCfgPath);
            if (Env.ENABLE_JPS != null) {
                String farmName = System.getProperty("oracle.farm.name");
                String oiPath = System.getProperty("oracle.instance");
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, "[JAZNConfig.setJAZNConfigSystemProperty] - JPS enabled." +
                            " Farm Name=" + farmName +
                            " Instance Directory=" + oiPath);
                String jpsCfgPath;
                // Both the farm name and the instance directory must be non-empty to use the
                // instance layout, giving instance/config/JpsRoot/JpsSystemRoot/jps-config.xml;
                // otherwise jps-config.xml is expected beside jazn.xml.
                if (farmName != null && farmName.length() > 0 &&
                        oiPath != null && oiPath.length() > 0) {
                    StringBuffer sb = new StringBuffer();
                    sb.append((new File(oiPath)).getCanonicalPath());
                    sb.append(File.separator);
                    sb.append("config");
                    sb.append(File.separator);
                    sb.append("JpsRoot");
                    sb.append(File.separator);
                    sb.append("JpsSystemRoot");
                    sb.append(File.separator);
                    sb.append("jps-config.xml");
                    jpsCfgPath = sb.toString();
                } else {
                    jpsCfgPath = configDir.getCanonicalPath() + File.separator + "jps-config.xml";
                }
                System.setProperty("oracle.security.jps.config", jpsCfgPath);
                if (getLogger().isLoggable(Level.FINE))
                    getLogger().log(Level.FINE, "[JAZNConfig.setJAZNConfigSystemProperty] oracle.security.jps.config=" +
                            jpsCfgPath);
            }
        } catch (IOException e) {
            getLogger().severe("[JAZNConfig.setJAZNConfigSystemProperty] Exception caught: " + e.getMessage());
            throw new JAZNRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Only stored and returned; no other member of this class reads it.
     */
    public final JAZNConfig getSecurityProviderJAZNConfig() {
        return _securityProviderJAZNConfig;
    }

    public final void setSecurityProviderJAZNConfig(JAZNConfig jaznConfig) {
        _securityProviderJAZNConfig = jaznConfig;
    }

    /**
     * Builds a one-line dump for logging, printing the placeholder for the three credential keys.
     * Other entries get ", " when more names follow, so a then b gives "JAAS: Configuration
     * properties: { a = 1, b = 2 }"; order follows the Properties enumeration and is not fixed.
     */
    private static String printJaznProperties(final Properties props) {
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append("JAAS: Configuration properties: { ");
        if (props != null) {
            Enumeration names = props.propertyNames();
            while (names.hasMoreElements()) {
                String name = (String)names.nextElement();
                if (name.equalsIgnoreCase(Env.DEFAULT_MGR_PW) || name.equalsIgnoreCase(Env.DEFAULT_MGR_PW0) || name.equalsIgnoreCase(Env.WALLET_PASSWORD)) {
                    sbuffer.append(" ").append(name).append(" = ").append(Env.PASSWD_IN_DEBUG);
                } else {
                    String endTag = names.hasMoreElements() ? ", " : "";
                    sbuffer.append(name).append(" = ").append(props.getProperty(name)).append(endTag);
                }
            }
        }
        sbuffer.append(" }");
        return sbuffer.toString();
    }

    /**
     * Throws any Throwable as is; the unchecked cast lets checked exceptions leave methods that do
     * not declare them, and the RuntimeException return type lets callers write throw rethrow(t)
     * so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
