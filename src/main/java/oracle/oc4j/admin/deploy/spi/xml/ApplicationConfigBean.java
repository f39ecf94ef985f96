/*
 * Models one application's deployment configuration as an editable bean tree. The constructor runs
 * init(), which reads attributes and child elements from the bean's DOM node into fields,
 * hashtables and arrays. Setters replace values and fire property-change events, and writeXML
 * turns the current state back into XML. Application id, web site binding, parent app, IIOP,
 * version management, application stripe, archive removal and the jps settings are not held here;
 * they are read from and written to the root node found by determineRoot(). Each BooleanType or
 * LongType attribute also keeps a shadow copy that supplies the old value for the next change
 * event.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.File;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;
import oracle.oc4j.admin.deploy.spi.TargetImpl;
import oracle.oc4j.admin.management.shared.SharedLibraryImport;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The bean for the application's root configuration element; init() registers that element as its
 * xpath, with security-role and security-role-mapping as its child paths.
 */
public class ApplicationConfigBean extends ConfigBeanNode {

    /**
     * Deployment version string; init() fills it only from a non-blank deployment-version
     * attribute, so it stays null when the attribute is absent or blank.
     */
    protected String deplVers_ = null;

    /**
     * Each BooleanType or LongType attribute is kept as a pair: the live value and an "old"
     * shadow. The setter reports the shadow as the previous value and then copies the new value
     * into it. The shadow is a separate object, so changing the live object in place and passing
     * it to the setter again still yields an event with a real before and after.
     */
    protected BooleanType treatZeroAsNull_ = null;
    protected BooleanType oldTreatZeroAsNull_ = null;

    protected BooleanType autoCreateTables_ = null;
    protected BooleanType oldAutoCreateTables_ = null;

    protected BooleanType batchCompile_ = null;
    protected BooleanType oldBatchCompile_ = null;

    protected BooleanType autoDeleteTables_ = null;
    protected BooleanType oldAutoDeleteTables_ = null;

    /**
     * The default data source and the three paths are plain strings. The persistence, data-sources
     * and connectors child elements are written only when their path is non-null and non-empty.
     */
    protected String defaultDataSource_ = null;
    protected String persistencePath_ = null;
    protected String dataSourcesPath_ = null;
    protected String connectorsPath_ = null;
    protected BooleanType prependDeploymentName_ = null;
    protected BooleanType oldPrependDeploymentName_ = null;
    protected BooleanType seeParentDataSources_ = null;
    protected BooleanType oldSeeParentDataSources_ = null;
    /**
     * Task manager interval, parsed from the taskmanager-interval attribute through a LongType;
     * its default value is "0".
     */
    protected LongType taskmanagerInterval_ = null;
    protected LongType oldTaskmanagerInterval_ = null;

    /**
     * Maps an EJB module path to its BooleanType remote flag. Like the two maps below, it is a
     * Hashtable, so it rejects null keys and values, and writeXML walks it in hash order rather
     * than insertion order.
     */
    protected Hashtable ejbModules_ = new Hashtable();
    /**
     * Maps a web module path to its id string.
     */
    protected Hashtable webModules_ = new Hashtable();
    /**
     * Maps a client module path to its CarInvocationMappingsType, which writes its own XML.
     */
    protected Hashtable clientModules_ = new Hashtable();

    /**
     * The jazn and user manager beans are assigned directly in init() and by their setters; those
     * setters fire no change event.
     */
    protected JaznConfigBean jazn_ = null;
    protected UserManagerConfigBean userManager_ = null;

    /**
     * Library entries. Null means none; add and remove build a new array instead of changing the
     * existing one in place.
     */
    protected LibraryType[] libraries_ = null;

    protected LogType log_ = null;
    protected MailSessionType[] mailSessions_ = null;
    protected ResourceProviderType[] resourceProviders_ = null;

    protected NamespaceAccessType namespaceAccess_ = null;

    protected ImportedLibrariesType  importedLibraries_ = null;

    protected JmxMBeanType[] jmxMBeans_ = null;
    protected ClusterType cluster_ = null;

    protected JaznLoginConfigType jaznLoginConfig_ = null;

    /**
     * Property beans, package-private. Null when there are none, and never left as an empty array
     * by removeProperty.
     */
    PropertyConfigBean[] properties_ = null;

    /**
     * Component classification as read or set; it stays null even though
     * defaultComponentClassification() returns "external".
     */
    String componentClassification_ = null;

    /**
     * super() must run first because init() reads the node through getNode() and attaches child
     * beans to this parent. A ConfigurationException from any setter or child bean built during
     * parsing aborts construction.
     */
    public ApplicationConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(stdBean, parent, node);

        init();
    }

    /**
     * For a bean created without a standard deployment descriptor bean; it only passes null for
     * it.
     */
    public ApplicationConfigBean(ConfigBeanNode parent, Node node) throws ConfigurationException {
        this(null, parent, node);
    }

	/**
	 * The application id lives on the root node. The old value is read before it is overwritten so
	 * the event carries the previous id.
	 */
	public void setApplicationId(String applicationId) throws ConfigurationException {
		String oldValue = determineRoot().getApplicationId();
		determineRoot().setApplicationId(applicationId);
		firePropertyChange("applicationId", oldValue, applicationId);
	}

	public String getApplicationId() {
		return determineRoot().getApplicationId();
	}

	/**
	 * The "default" is the root's current id, so default and current value are always the same
	 * here.
	 */
	public String defaultApplicationId() {
		return determineRoot().getApplicationId();
	}

	/**
	 * The web site binding is stored on the root node; this bean only forwards it and fires the
	 * event.
	 */
	public void setWebSiteBinding(WebSiteType webSiteBinding) throws ConfigurationException {
		WebSiteType oldValue = determineRoot().getWebSiteBinding();
		determineRoot().setWebSiteBinding(webSiteBinding);
		firePropertyChange("webSiteBinding", oldValue, webSiteBinding);
	}

	public WebSiteType getWebSiteBinding() {
		return determineRoot().getWebSiteBinding();
	}

	public WebSiteType defaultWebSiteBinding() {
		return determineRoot().getWebSiteBinding();
	}

	/**
	 * The parent app is stored on the root; getParentSharedLibraryImports reads it back through
	 * getParentApp().
	 */
	public void setParentApp(AppType parentApp) throws ConfigurationException {
		AppType oldValue = determineRoot().getParentApp();
		determineRoot().setParentApp(parentApp);
		firePropertyChange("parentApp", oldValue, parentApp);
	}

	public AppType getParentApp() {
		return determineRoot().getParentApp();
	}

	/**
	 * Unlike most defaults here, this builds a fresh AppType owned by this bean instead of asking
	 * the root.
	 */
	public AppType defaultParentApp() {
        return new AppType(this);
	}

	/**
	 * IIOP enablement is held by the root node, which also supplies its default below.
	 */
	public void setEnableIIOP(BooleanType enableIIOP) throws ConfigurationException {
		BooleanType oldValue = determineRoot().getEnableIIOP();
		determineRoot().setEnableIIOP(enableIIOP);
		firePropertyChange("enableIIOP", oldValue, enableIIOP);
	}

	public BooleanType getEnableIIOP() {
		return determineRoot().getEnableIIOP();
	}

	/**
	 * The root supplies this default, unlike the local BooleanType defaults, which are built in
	 * this class.
	 */
	public BooleanType defaultEnableIIOP() {
		return determineRoot().defaultEnableIIOP();
	}

	/**
	 * Version management is another root-held flag; the pattern is the same as setEnableIIOP.
	 */
	public void setManageVersion(BooleanType manageVersion) throws ConfigurationException {
		BooleanType oldValue = determineRoot().getManageVersion();
		determineRoot().setManageVersion(manageVersion);
		firePropertyChange("manageVersion", oldValue, manageVersion);
	}

	public BooleanType getManageVersion() {
		return determineRoot().getManageVersion();
	}

	public BooleanType defaultManageVersion() {
		return determineRoot().defaultManageVersion();
	}

	/**
	 * The application stripe is stored on the root; its "default" below is the root's current
	 * value.
	 */
	public void setApplicationStripe(String applicationStripe) throws ConfigurationException {
		String oldValue = determineRoot().getApplicationStripe();
		determineRoot().setApplicationStripe(applicationStripe);
		firePropertyChange("applicationStripe", oldValue, applicationStripe);
	}

	public String getApplicationStripe() {
		return determineRoot().getApplicationStripe();
	}

	public String defaultApplicationStripe() {
		return determineRoot().getApplicationStripe();
	}

    /**
     * A plain swap: the previous value is kept so the event reports old and new.
     */
    public void setDeploymentVersion(String deplVers) throws ConfigurationException {
        String oldValue = deplVers_;
        deplVers_ = deplVers;
        firePropertyChange("deploymentVersion", oldValue, deplVers_);
    }

    public String getDeploymentVersion() {
        return deplVers_;
    }

    /**
     * An empty string marks "no version" for editors; the field itself stays null until it is set.
     */
    public String defaultDeploymentVersion() {
        return "";
    }

    /**
     * The live field is replaced before the event, but the shadow is updated only after it.
     * Example: the first call with true fires (null, true), then creates the shadow from
     * defaultBatchCompile() and sets it to true. A later call with false fires (true, false). A
     * call with null fires (shadow, null) and clears the shadow.
     */
    public void setBatchCompile(BooleanType batchCompile) throws ConfigurationException {
        batchCompile_ = batchCompile;

        firePropertyChange("batchCompile", oldBatchCompile_, batchCompile_);
        if (batchCompile_ != null) {
            if (oldBatchCompile_ == null) {
                oldBatchCompile_ = defaultBatchCompile();
            }
            oldBatchCompile_.setValue(batchCompile_.getValue());
        } else {
            oldBatchCompile_ = null;
        }

    }

    public BooleanType getBatchCompile() {
        return batchCompile_;
    }

    /**
     * This default is "true", while the other boolean defaults in this class are "false". Any
     * Throwable from construction is wrapped in the unchecked ExtendedRuntimeException, so callers
     * need no checked-exception handling.
     */
    public BooleanType defaultBatchCompile() {
        try {
            return new BooleanType(this, "true");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Same shadow pattern as setBatchCompile: fire with the shadow as old value, then sync or
     * clear the shadow.
     */
    public void setAutoCreateTables(BooleanType autoCreateTables) throws ConfigurationException {
        autoCreateTables_ = autoCreateTables;

        firePropertyChange("autoCreateTables", oldAutoCreateTables_, autoCreateTables_);
        if (autoCreateTables_ != null) {
            if (oldAutoCreateTables_ == null) {
                oldAutoCreateTables_ = defaultAutoCreateTables();
            }
            oldAutoCreateTables_.setValue(autoCreateTables_.getValue());
        } else {
            oldAutoCreateTables_ = null;
        }

    }

    public BooleanType getAutoCreateTables() {
        return autoCreateTables_;
    }

    /**
     * Default "false"; it also seeds the shadow the first time a non-null value is set.
     */
    public BooleanType defaultAutoCreateTables() {
        try {
            return new BooleanType(this, "false");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Same shadow pattern as setBatchCompile, for the autodelete-tables attribute.
     */
    public void setAutoDeleteTables(BooleanType autoDeleteTables) throws ConfigurationException {
        autoDeleteTables_ = autoDeleteTables;

        firePropertyChange("autoDeleteTables", oldAutoDeleteTables_, autoDeleteTables_);
        if (autoDeleteTables_ != null) {
            if (oldAutoDeleteTables_ == null) {
                oldAutoDeleteTables_ = defaultAutoDeleteTables();
            }
            oldAutoDeleteTables_.setValue(autoDeleteTables_.getValue());
        } else {
            oldAutoDeleteTables_ = null;
        }

    }

    public BooleanType getAutoDeleteTables() {
        return autoDeleteTables_;
    }

    /**
     * Default "false", wrapped the same way as the other BooleanType defaults.
     */
    public BooleanType defaultAutoDeleteTables() {
        try {
            return new BooleanType(this, "false");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Same shadow pattern; writeXML emits this value as treat-zero-as-null.
     */
    public void setTreatZeroAsNull(BooleanType treatZeroAsNull) throws ConfigurationException {
        treatZeroAsNull_ = treatZeroAsNull;

        firePropertyChange("treatZeroAsNull", oldTreatZeroAsNull_, treatZeroAsNull_);
        if (treatZeroAsNull_ != null) {
            if (oldTreatZeroAsNull_ == null) {
                oldTreatZeroAsNull_ = defaultTreatZeroAsNull();
            }
            oldTreatZeroAsNull_.setValue(treatZeroAsNull_.getValue());
        } else {
            oldTreatZeroAsNull_ = null;
        }

    }

    public BooleanType getTreatZeroAsNull() {
        return treatZeroAsNull_;
    }

    /**
     * Default "false"; used both by init() to parse the attribute and to seed the shadow.
     */
    public BooleanType defaultTreatZeroAsNull() {
        try {
            return new BooleanType(this, "false");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * A plain string swap with an event, with no validation of the data source name.
     */
    public void setDefaultDataSource(String defaultDataSource) throws ConfigurationException {
        String oldValue = defaultDataSource_;
        defaultDataSource_ = defaultDataSource;
        firePropertyChange("defaultDataSource", oldValue, defaultDataSource_);
    }

    public String getDefaultDataSource() {
        return defaultDataSource_;
    }

    public String defaultDefaultDataSource() {
        return "";
    }

    /**
     * Stored as given. writeXML emits a persistence element only for a non-empty value.
     */
    public void setPersistencePath(String persistencePath) throws ConfigurationException {
        String oldValue = persistencePath_;
        persistencePath_ = persistencePath;
        firePropertyChange("persistencePath", oldValue, persistencePath_);
    }

    public String getPersistencePath() {
        return persistencePath_;
    }

    public String defaultPersistencePath() {
        return "";
    }

    /**
     * Stored as given; writeXML emits data-sources only for a non-empty value.
     */
    public void setDataSourcesPath(String dataSourcesPath) throws ConfigurationException {
        String oldValue = dataSourcesPath_;
        dataSourcesPath_ = dataSourcesPath;
        firePropertyChange("dataSourcesPath", oldValue, dataSourcesPath_);
    }

    public String getDataSourcesPath() {
        return dataSourcesPath_;
    }

    public String defaultDataSourcesPath() {
        return "";
    }

    /**
     * Validates the path against the archive before storing it. Leading "./" prefixes are
     * stripped, first with the platform separator and then with a forward slash, and "META-INF/"
     * is prepended. If a root exists and has no such entry, the stored value becomes "". Example:
     * "./conn/ra.xml" is checked as "META-INF/conn/ra.xml". When the entry exists, the original
     * argument is stored, not the stripped form. A null or empty argument, or a null root, skips
     * the check.
     */
    public void setConnectorsPath(String connectorsPath) throws ConfigurationException {
        String proposedValue = connectorsPath;
        if((proposedValue != null) && (proposedValue.length() > 0)) {
            // Built from File.separatorChar, so on Windows this loop removes ".\" and the next
            // loop still removes "./".
            String dotslash = "."+File.separatorChar;
            while(proposedValue.indexOf(dotslash) == 0) {
                proposedValue = proposedValue.substring(2);
            }
            while(proposedValue.indexOf("./") == 0) {
                proposedValue = proposedValue.substring(2);
            }
            proposedValue = "META-INF/"+proposedValue;
            ConfigBeanRootNode rootNode = determineRoot();
            if((rootNode != null) && (rootNode.hasEntry(proposedValue) == false)) {
                connectorsPath = "";
            }
        }
        String oldValue = connectorsPath_;
        connectorsPath_ = connectorsPath;
        firePropertyChange("connectorsPath", oldValue, connectorsPath_);
    }

    public String getConnectorsPath() {
        return connectorsPath_;
    }

    public String defaultConnectorsPath() {
        return "";
    }

    /**
     * Same shadow pattern as setBatchCompile, for prepend-deployment-name.
     */
    public void setPrependDeploymentName(BooleanType prependDeploymentName) throws ConfigurationException {
        prependDeploymentName_ = prependDeploymentName;

        firePropertyChange("prependDeploymentName", oldPrependDeploymentName_, prependDeploymentName_);
        if (prependDeploymentName_ != null) {
            if (oldPrependDeploymentName_ == null) {
                oldPrependDeploymentName_ = defaultPrependDeploymentName();
            }
            oldPrependDeploymentName_.setValue(prependDeploymentName_.getValue());
        } else {
            oldPrependDeploymentName_ = null;
        }

    }

    public BooleanType getPrependDeploymentName() {
        return prependDeploymentName_;
    }

    /**
     * Default "false" for prepending the deployment name.
     */
    public BooleanType defaultPrependDeploymentName() {
        try {
            return new BooleanType(this, "false");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Same shadow pattern, for see-parent-data-sources.
     */
    public void setSeeParentDataSources(BooleanType seeParentDataSources) throws ConfigurationException {
        seeParentDataSources_ = seeParentDataSources;

        firePropertyChange("seeParentDataSources", oldSeeParentDataSources_, seeParentDataSources_);
        if (seeParentDataSources_ != null) {
            if (oldSeeParentDataSources_ == null) {
                oldSeeParentDataSources_ = defaultSeeParentDataSources();
            }
            oldSeeParentDataSources_.setValue(seeParentDataSources_.getValue());
        } else {
            oldSeeParentDataSources_ = null;
        }

    }

    public BooleanType getSeeParentDataSources() {
        return seeParentDataSources_;
    }

    /**
     * Default "false" for seeing parent data sources.
     */
    public BooleanType defaultSeeParentDataSources() {
        try {
            return new BooleanType(this, "false");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * The same shadow pattern as the boolean setters, using LongType values.
     */
    public void setTaskmanagerInterval(LongType taskmanagerInterval) throws ConfigurationException {
        taskmanagerInterval_ = taskmanagerInterval;

        firePropertyChange("taskmanagerInterval", oldTaskmanagerInterval_, taskmanagerInterval_);
        if (taskmanagerInterval_ != null) {
            if (oldTaskmanagerInterval_ == null) {
                oldTaskmanagerInterval_ = defaultTaskmanagerInterval();
            }
            oldTaskmanagerInterval_.setValue(taskmanagerInterval_.getValue());
        } else {
            oldTaskmanagerInterval_ = null;
        }

    }

    public LongType getTaskmanagerInterval() {
        return taskmanagerInterval_;
    }

    /**
     * Default "0"; init() overwrites it with the attribute text through setValue.
     */
    public LongType defaultTaskmanagerInterval() {
        try {
            return new LongType(this, "0");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * The setter and getter share the name and are keyed by EJB module path; null removes the
     * entry. No change event is fired. The Hashtable throws on a null path.
     */
    public void remote(String path, BooleanType remote) throws ConfigurationException {
        if (remote == null) {
            ejbModules_.remove(path);
        } else {
            ejbModules_.put(path, remote);
        }
    }

    /**
     * Returns null when the path has no remote flag; init() records one only when both path and
     * remote attributes are non-blank.
     */
    public BooleanType remote(String path) {
        return (BooleanType) ejbModules_.get(path);
    }

    /**
     * Web module id keyed by path; a null id removes the entry, and no event is fired.
     */
    public void id(String path, String id) throws ConfigurationException {
        if (id == null) {
            webModules_.remove(path);
        } else {
            webModules_.put(path, id);
        }
    }

    public String id(String path) {
        return (String) webModules_.get(path);
    }

    /**
     * Client module mapping keyed by path; a null mapping removes the entry, and no event is
     * fired.
     */
    public void clientInvocation(String path, CarInvocationMappingsType clientInvocation) throws ConfigurationException {
        if (clientInvocation == null) {
            clientModules_.remove(path);
        } else {
            clientModules_.put(path, clientInvocation);
        }
    }

    public CarInvocationMappingsType clientInvocation(String path) {
        return (CarInvocationMappingsType) clientModules_.get(path);
    }

	public JaznConfigBean getJazn() {
		return jazn_;
	}

	/**
	 * Assigns without firing a property-change event, unlike setLog or setCluster.
	 */
	public void setJazn(JaznConfigBean jazn) throws ConfigurationException {
		jazn_ = jazn;
	}

	/**
	 * Builds a jazn bean with no DOM node; any failure becomes an ExtendedRuntimeException.
	 */
	public JaznConfigBean defaultJazn() {
		try {
			return new JaznConfigBean(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Creates a jazn bean only when none is present, so repeated calls keep the first one.
	 */
	public void addJazn() throws ConfigurationException {
		if (jazn_ != null)
			return;

		JaznConfigBean jazn = new JaznConfigBean(this, null);
        setJazn(jazn);
	}

	/**
	 * A no-op when absent; otherwise it clears the field through the setter.
	 */
	public void removeJazn() throws ConfigurationException {
		if (jazn_ == null)
			return;

		setJazn(null);
	}


	public UserManagerConfigBean getUserManagerByClass() {
		return userManager_;
	}

	/**
	 * A direct assignment with no event; init() sets the field directly when parsing a
	 * user-manager element.
	 */
	public void setUserManagerByClass(UserManagerConfigBean userManager) throws ConfigurationException {
		userManager_ = userManager;
	}

	/**
	 * A fresh user manager bean with a null node, for editors that need a default.
	 */
	public UserManagerConfigBean defaultUserManagerByClass() {
		try {
			return new UserManagerConfigBean(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Creates one only if absent; the created bean is not parsed from any node.
	 */
	public void addUserManagerByClass() throws ConfigurationException {
		if (userManager_ != null)
			return;

		UserManagerConfigBean userManager = new UserManagerConfigBean(this, null);
        setUserManagerByClass(userManager);
	}

    /**
     * Appends to the child-bean vector kept under "security-role-mapping", the key that init()
     * records and writeXML writes. A null bean, or no vector under that key, is silently ignored,
     * and no event is fired.
     */
    public void addSecurityRoleMapping(SecurityRoleMappingConfigBean secRoleMappingBean) throws ConfigurationException {
        if(null != secRoleMappingBean){
            Vector v = getChildBean("security-role-mapping");
            if (null != v){
                v.add(secRoleMappingBean);
            }
        }
    }

	/**
	 * A no-op when no user manager is set.
	 */
	public void removeUserManagerByClass() throws ConfigurationException {
		if (userManager_ == null)
			return;

		setUserManagerByClass(null);
	}

    /**
     * Getter for property jaznLoginConfig_.
     * @return Value of property jaznLoginConfig_.
     */
    public JaznLoginConfigType getJaznLoginConfig() {
        return jaznLoginConfig_;
    }

    /**
     * Setter for property jaznLoginConfig_.
     * @param jaznLoginConfig New value of property jaznLoginConfig_.
     * @throws ConfigurationException If cannot set value
     */
    public void setJaznLoginConfig(JaznLoginConfigType jaznLoginConfig) throws ConfigurationException {
        // No change event is fired here, unlike setLog and setCluster.
        jaznLoginConfig_ = jaznLoginConfig;
    }

    /**
     * Returns default value of property jaznLoginConfig_
     * @return default value
     */
    public JaznLoginConfigType defaultJaznLoginConfig() {
        try {
            return new JaznLoginConfigType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Adds default value of parameter
     * @throws ConfigurationException If error adding value
     */
    public void addJaznLoginConfig() throws ConfigurationException {
        // Keeps an existing login config, so calling this twice creates only one.
        if (jaznLoginConfig_ != null){
            return;
        }

    	JaznLoginConfigType jaznLoginConfig = new JaznLoginConfigType(this, null);
        setJaznLoginConfig(jaznLoginConfig);
    }

    /**
     * Removes parameter
     * @throws ConfigurationException If error removing value
     */
    public void removeJaznLoginConfig() throws ConfigurationException {
        if (jaznLoginConfig_ == null){
            return;
        }

        setJaznLoginConfig(null);
    }

    /**
     * Property accessor for properties
     * 
     * @param properties
     *                  Value to be assigned to properties
     * @throws ConfigurationException
     */
    public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException
    {
        // Replaces the whole array; a null argument means no property elements are written.
        PropertyConfigBean[] oldValue = properties_;
        properties_ = properties;
        firePropertyChange("properties", oldValue, properties_);
    }

    /**
     * Property accessor for properties
     * 
     * @return Value of properties
     */
    public PropertyConfigBean[] getProperties()
    {
        return properties_;
    }

    /**
     * Property accessor for properties
     * 
     * @return Default value of properties
     */
    public PropertyConfigBean[] defaultProperties() 
    {
        // An empty array, not null, for editors; the field itself stays null until a property is
        // added.
        return new PropertyConfigBean[0];
    }

    /**
     * Sets properties to a single new property.
     * If the property is already set, this is a no-op
     * 
     * @throws ConfigurationException
     */
    public void addProperties() throws ConfigurationException
    {
        if (null != properties_)
        {
            // Already set
            return;
        }

        // Starts the list with one blank property bean that has no DOM node.
        PropertyConfigBean[] properties = new PropertyConfigBean[1];
        properties[0] = new PropertyConfigBean(this, null);

        setProperties(properties);
    }

    /**
     * Remove property properties
     * If the property is not yet set, this is a no-op
     * 
     * @throws ConfigurationException
     */
    public void removeProperties() throws ConfigurationException
    {
        if (null == properties_)
        {
            // Not yet set
            return;
        }

        setProperties(null);
    }

    /**
     * Appends a value to the indexed property properties
     * 
     * @param property
     *           Value to append
     * @throws ConfigurationException
     */
    public void addProperty(PropertyConfigBean property) throws ConfigurationException
    {
        // The property is reparented to this bean before it is added to the new array.
        property.setParent(this);

        // Create the new array, adding the new value
        int existingPropertiesCnt = 0;

        if (null != properties_)
               existingPropertiesCnt = properties_.length;

        // Copies into an array one slot longer. Example: 2 existing entries give length 3, and the
        // new one goes to index 2. The old array is left untouched, so the event's old value still
        // lists only the previous entries.
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];
        for (int n=0;n<existingPropertiesCnt;++n)
               newProperties[n] = properties_[n];

        newProperties[existingPropertiesCnt] = property;

        // Set the new value
        PropertyConfigBean[] oldValue = properties_;
        properties_ = newProperties;

        firePropertyChange("properties", oldValue, properties_);
    }

    /**
     * Remove values for a complex, indexed property properties
     * 
     * @throws ConfigurationException
     */
    public void removeProperty(PropertyConfigBean property) throws ConfigurationException
    {
        // Create the new array, removing the old value
        int existingPropertiesCnt = 0;

        if (null != properties_)
               existingPropertiesCnt = properties_.length;

        // Expects the property to match exactly one current entry by equals(), because the new
        // array is sized one smaller. Example: with 3 entries, removing the middle one copies the
        // other two into indexes 0 and 1.
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];
        int newIndex = 0;

        for (int n=0;n<existingPropertiesCnt;++n)
               if (!property.equals(properties_[n]))
                       newProperties[newIndex++] = properties_[n];

        // Removing the last entry leaves null rather than an empty array, matching the state after
        // removeProperties().
        if (0 == newProperties.length)
               newProperties = null; // No remaining items

        // Set the new value
        PropertyConfigBean[] oldValue = properties_;
        properties_ = newProperties;

        firePropertyChange("properties", oldValue, properties_);
    }
    
	/**
	 * Archive removal is held on the root node; the old value is read first so the event can
	 * report it.
	 */
	public void setRemoveArchive(BooleanType removeArchive) throws ConfigurationException {
		BooleanType oldValue = determineRoot().getRemoveArchive();
		determineRoot().setRemoveArchive(removeArchive);
		firePropertyChange("removeArchive", oldValue, removeArchive);
	}

	public BooleanType getRemoveArchive() {
		return determineRoot().getRemoveArchive();
	}

	/**
	 * A local string swap with an event; not validated against any fixed list.
	 */
	public void setComponentClassification(String componentClassification) throws ConfigurationException {
        String oldValue = componentClassification_;
        componentClassification_ = componentClassification;
        firePropertyChange("componentClassification", oldValue, componentClassification_);
	}

	public String getComponentClassification() {
		return componentClassification_;
	}

	/**
	 * "external" is offered as the editor default but is never assigned to the field
	 * automatically.
	 */
	public String defaultComponentClassification() {
		return "external";
	}

	/**
	 * The root supplies this default, as it does for the IIOP and version-management flags.
	 */
	public BooleanType defaultRemoveArchive() {
		return determineRoot().defaultRemoveArchive();
	}

	//jps-config
	public JpsConfigType getJpsConfig() {
		// Every jps-config operation forwards to the root node, and this bean fires no events for
		// them.
		return determineRoot().getJpsConfig();
	}

	public void setJpsConfig(JpsConfigType jpsConfig) throws ConfigurationException {
		determineRoot().setJpsConfig(jpsConfig);
	}

	public JpsConfigType defaultJpsConfig() {
		return determineRoot().defaultJpsConfig();
	}

	public void addJpsConfig() throws ConfigurationException {
		determineRoot().addJpsConfig();
	}

	public void removeJpsConfig() throws ConfigurationException {
		determineRoot().removeJpsConfig();
	}
	//jps-config

	//jps-deploy-options
	public JpsDeployOptionsType getJpsDeployOptions() {
		// Every jps-deploy-options operation likewise forwards to the root without events.
		return determineRoot().getJpsDeployOptions();
	}

	public void setJpsDeployOptions(JpsDeployOptionsType jpsDeployOptions) throws ConfigurationException {
		determineRoot().setJpsDeployOptions(jpsDeployOptions);
	}

	public JpsDeployOptionsType defaultJpsDeployOptions() {
		return determineRoot().defaultJpsDeployOptions();
	}

	public void addJpsDeployOptions() throws ConfigurationException {
		determineRoot().addJpsDeployOptions();
	}

	public void removeJpsDeployOptions() throws ConfigurationException {
		determineRoot().removeJpsDeployOptions();
	}
	//jps-deploy-options

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        // Writes the opening tag with its schema attributes and every scalar attribute, then the
        // children, then the closing tag. The child order below is the order in the output
        // document, so moving a block changes where that element appears.
        XMLUtils.writeTagAttributeStart(out, indentation, "orion-application");
        XMLUtils.writeAttribute(out, indentation,"xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
        XMLUtils.writeAttribute(out, indentation,"xsi:noNamespaceSchemaLocation","http://xmlns.oracle.com/oracleas/schema/orion-application-10_0.xsd");
        XMLUtils.writeAttribute(out, indentation, "batch-compile", batchCompile_);
        XMLUtils.writeAttribute(out, indentation, "autocreate-tables", autoCreateTables_);
        XMLUtils.writeAttribute(out, indentation, "autodelete-tables", autoDeleteTables_);
        XMLUtils.writeAttribute(out, indentation, "default-data-source", defaultDataSource_);
        XMLUtils.writeAttribute(out, indentation, "deployment-version", deplVers_);
        XMLUtils.writeAttribute(out, indentation, "treat-zero-as-null", treatZeroAsNull_);
        XMLUtils.writeAttribute(out, indentation, "prepend-deployment-name", prependDeploymentName_);
        XMLUtils.writeAttribute(out, indentation, "see-parent-data-sources", seeParentDataSources_);
        XMLUtils.writeAttribute(out, indentation, "taskmanager-interval", taskmanagerInterval_);
        XMLUtils.writeAttribute(out, indentation, "component-classification", componentClassification_);

        XMLUtils.writeTagAttributeEnd(out, indentation, "orion-application");

        // EJB modules come out in Hashtable order, each as an empty element with its path and
        // remote flag.
        for (Iterator ejbIt = ejbModules_.entrySet().iterator(); ejbIt.hasNext();) {
            Map.Entry entry = (Map.Entry) ejbIt.next();
            String path = (String) entry.getKey();
            BooleanType remote = (BooleanType) entry.getValue();
            XMLUtils.writeTagAttributeStart(out, indentation + "\t", "ejb-module");
            XMLUtils.writeAttribute(out, indentation + "\t", "path", path);
            XMLUtils.writeAttribute(out, indentation + "\t", "remote", remote);
            XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "ejb-module");
            XMLUtils.writeTagEnd(out, indentation + "\t", "ejb-module");
        }

        // Web modules, each written with path and id; the order is the Hashtable's, not the order
        // they were parsed in.
        for (Iterator webIt = webModules_.entrySet().iterator(); webIt.hasNext();) {
            Map.Entry entry = (Map.Entry) webIt.next();
            String path = (String) entry.getKey();
            String id = (String) entry.getValue();
            XMLUtils.writeTagAttributeStart(out, indentation + "\t", "web-module");
            XMLUtils.writeAttribute(out, indentation + "\t", "path", path);
            XMLUtils.writeAttribute(out, indentation + "\t", "id", id);
            XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "web-module");
            XMLUtils.writeTagEnd(out, indentation + "\t", "web-module");
        }

        // The path key is not written here; each CarInvocationMappingsType writes its own element.
        for (Iterator clientIt = clientModules_.entrySet().iterator(); clientIt.hasNext();) {
            Map.Entry entry = (Map.Entry) clientIt.next();
            String path = (String) entry.getKey();
            CarInvocationMappingsType carMapping = (CarInvocationMappingsType) entry.getValue();

            carMapping.writeXML(out, indentation + "\t");
        }

        // Security role mappings are written from the child-bean vector that init() records and
        // addSecurityRoleMapping extends.
        writeAll(getChildBean("security-role-mapping"), out, indentation + "\t");


        // The persistence element is skipped when the path is null or empty.
        if (persistencePath_ != null && persistencePath_.length() > 0) {
            XMLUtils.writeTagAttributeStart(out, indentation + "\t", "persistence");
            XMLUtils.writeAttribute(out, indentation + "\t", "path", persistencePath_);
            XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "persistence");
            XMLUtils.writeTagEnd(out, indentation + "\t", "persistence");
        }

        // Libraries are read through the getter, so a subclass override would change what is
        // written.
        LibraryType.writeXML(out, indentation + "\t", getLibraries());

        MailSessionType.writeXML(out, indentation + "\t", getMailSessions());

        // The optional single children are written only when present; an absent one produces no
        // element.
        if (userManager_ != null) {
        	userManager_.writeXML(out, indentation + "\t");
        }

        if (getLog() != null) {
            getLog().writeXML(out, indentation + "\t");
        }

        if(jazn_ != null) {
            jazn_.writeXML(out, indentation + "\t");
        }

        // data-sources, like persistence, is skipped for an empty path.
        if (dataSourcesPath_ != null && dataSourcesPath_.length() > 0) {
            XMLUtils.writeTagAttributeStart(out, indentation + "\t", "data-sources");
            XMLUtils.writeAttribute(out, indentation + "\t", "path", dataSourcesPath_);
            XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "data-sources");
            XMLUtils.writeTagEnd(out, indentation + "\t", "data-sources");
        }

        // An empty connectors path, including one blanked by setConnectorsPath because the archive
        // entry was missing, produces no connectors element.
        if (connectorsPath_ != null && connectorsPath_.length() > 0) {
            XMLUtils.writeTagAttributeStart(out, indentation + "\t", "connectors");
            XMLUtils.writeAttribute(out, indentation + "\t", "path", connectorsPath_);
            XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "connectors");
            XMLUtils.writeTagEnd(out, indentation + "\t", "connectors");
        }

        // Resource providers follow the connectors element through the type's static array writer.
        ResourceProviderType.writeXML(out, indentation + "\t", getResourceProviders());

        if(getNamespaceAccess() != null) {
            getNamespaceAccess().writeXML(out, indentation + "\t");
        }

        if(getImportedLibraries() != null) {
            getImportedLibraries().writeXML(out, indentation + "\t");
        }

        // JMX MBeans are written next, from the array getter.
        JmxMBeanType.writeXML(out, indentation + "\t", getJmxMBeans());

        if(getCluster() != null) {
            getCluster().writeXML(out, indentation + "\t");
        }
        
        if(jaznLoginConfig_ != null) {
            jaznLoginConfig_.writeXML(out, indentation + "\t");
        }

        // Properties are written last, just before the closing tag, through an overload taking the
        // array.
        writeXML(out, indentation + "\t", properties_);

        XMLUtils.writeTagEnd(out, indentation, "orion-application");
    }

    /**
     * Writes only the library array, with the caller's indentation, without the surrounding root
     * element.
     */
    public void writeLibrariesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        LibraryType.writeXML(out, indentation, libraries_);
    }

    /**
     * Writes only the mail session array.
     */
    public void writeMailSessionsXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        MailSessionType.writeXML(out, indentation, mailSessions_);
    }

    /**
     * Writes only the resource provider array.
     */
    public void writeResourceProvidersXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        ResourceProviderType.writeXML(out, indentation, resourceProviders_);
    }

    /**
     * Writes only the JMX MBean array.
     */
    public void writeJmxMBeansXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        JmxMBeanType.writeXML(out, indentation, jmxMBeans_);
    }
    
    /**
     * Writes only the property array, through PropertyConfigBean's static writer.
     */
    public void writePropertiesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        PropertyConfigBean.writeXML(out, indentation, properties_);
    }
    
    /**
     * Registers the xpaths, then parses the node if there is one. Repeated children are collected
     * in vectors and stored once at the end, so each array setter fires a single event with the
     * whole list.
     */
    private void init() throws ConfigurationException {
        setXpath("orion-application");
        String[] xpaths = {"security-role"};
        setXpaths(xpaths);
        String[] configXpaths = {"security-role-mapping"};
        setConfigXpaths(configXpaths);

        Vector securityMaps = new Vector();
        Vector libraries = new Vector();
        Vector mailSessions = new Vector();
        Vector resourceProviders = new Vector();
        Vector jmxMBeans = new Vector();
        Vector properties = new Vector();

        // A bean built with a null node skips parsing but still registers its xpaths and an empty
        // security-role-mapping list.
        if (getNode() != null) {
            String val = null;
			Node node = getNode();

			val = XMLUtils.getAttribute(node, "deployment-version");
			// Blank or whitespace-only attributes are ignored, leaving the field null, so they are
			// not written back out.
			if (val != null && !val.trim().equals(""))
				deplVers_ = val;

			val = XMLUtils.getAttribute(node, "default-data-source");
			if (val != null && !val.trim().equals(""))
				defaultDataSource_ = val;

			// Example: batch-compile="false" builds the "true" default, sets it to "false" and
			// passes it to the setter. That fires (null, false) and seeds the shadow with false.
			val = XMLUtils.getAttribute(node, "batch-compile");
			if (val != null && !val.trim().equals("")) {
				BooleanType batchCompile = defaultBatchCompile();
				batchCompile.setValue(val);
				setBatchCompile(batchCompile);
			}

			val = XMLUtils.getAttribute(node, "autocreate-tables");
			if (val != null && !val.trim().equals("")) {
				BooleanType autoCreateTables = defaultAutoCreateTables();
				autoCreateTables.setValue(val);
				setAutoCreateTables(autoCreateTables);
			}

			val = XMLUtils.getAttribute(node, "autodelete-tables");
			if (val != null && !val.trim().equals("")) {
				BooleanType autoDeleteTables = defaultAutoDeleteTables();
				autoDeleteTables.setValue(val);
				setAutoDeleteTables(autoDeleteTables);
			}

			val = XMLUtils.getAttribute(node, "treat-zero-as-null");
			if (val != null && !val.trim().equals("")) {
				BooleanType treatZeroAsNull = defaultTreatZeroAsNull();
				treatZeroAsNull.setValue(val);
				setTreatZeroAsNull(treatZeroAsNull);
			}

			val = XMLUtils.getAttribute(node, "prepend-deployment-name");
			if (val != null && !val.trim().equals("")) {
				BooleanType prependDeploymentName = defaultPrependDeploymentName();
				prependDeploymentName.setValue(val);
				setPrependDeploymentName(prependDeploymentName);
			}

			val = XMLUtils.getAttribute(node, "see-parent-data-sources");
			if (val != null && !val.trim().equals("")) {
				BooleanType seeParentDataSources = defaultSeeParentDataSources();
				seeParentDataSources.setValue(val);
				setSeeParentDataSources(seeParentDataSources);
			}
			
			// Parsed through LongType.setValue, starting from the "0" default.
			val = XMLUtils.getAttribute(node, "taskmanager-interval");
			if (val != null && !val.trim().equals("")) {
				LongType taskmanagerInterval = defaultTaskmanagerInterval();
				taskmanagerInterval.setValue(val);
				setTaskmanagerInterval(taskmanagerInterval);
			}

            // Assigned directly, without an event, as are the deployment version and default data
            // source above.
            val = XMLUtils.getAttribute(node, "component-classification");
            if (val != null && !val.trim().equals("")) {
                componentClassification_ = val;
            }
			
			// Every child node is visited, including text and comment nodes; their names match no
			// branch, so they are ignored.
			NodeList nodes = node.getChildNodes();
            for (int i=0; i<nodes.getLength(); i++) {

                // Reuses the node variable, which is safe because the attributes of the root
                // element were already read above.
                node = nodes.item(i);

                String name = node.getNodeName();

                if (name.equals("security-role-mapping")) {
                    SecurityRoleMappingConfigBean configBean = new SecurityRoleMappingConfigBean(this, node);
                    securityMaps.add(configBean);
                } else if (name.equals("user-manager")) {
					// Assigned directly. A later user-manager element replaces an earlier one, and
					// the same holds for jazn, log, cluster and the other single-valued children.
					userManager_ = new UserManagerConfigBean(this, node);
                } else if (name.equals("jazn")) {
					jazn_ = new JaznConfigBean(this, node);
                } else if(name.equals("library")) {
                    LibraryType library = new LibraryType(this, node);
                    // The library's path is set explicitly from the element's path attribute after
                    // construction.
                    library.setPath(XMLUtils.getAttribute(node, "path"));
                    libraries.add(library);
                } else if (name.equals("persistence")) {
					setPersistencePath(XMLUtils.getAttribute(node, "path"));
                } else if (name.equals("data-sources")) {
					setDataSourcesPath(XMLUtils.getAttribute(node, "path"));
                } else if (name.equals("connectors")) {
					// Goes through setConnectorsPath, so a path whose META-INF entry is missing
					// from the archive is stored as "".
					setConnectorsPath(XMLUtils.getAttribute(node, "path"));
                } else if (name.equals("log")) {
                    LogType log = new LogType(this, node);
                    setLog(log);
                } else if (name.equals("mail-session")) {
                    MailSessionType mailSession = new MailSessionType(this, node);
                    mailSessions.add(mailSession);
                } else if (name.equals("resource-provider")) {
                    ResourceProviderType resourceProvider = new ResourceProviderType(this, node);
                    resourceProviders.add(resourceProvider);
                } else if(name.equals("namespace-access")) {
                    NamespaceAccessType namespaceAccess = new NamespaceAccessType(this, node);
                    setNamespaceAccess(namespaceAccess);
                } else if (name.equals("ejb-module")) {
					// An ejb-module is kept only when both path and remote are non-blank; the
					// "false" default is then overwritten by the attribute text.
					val = XMLUtils.getAttribute(node, "path");
					if (val != null && !val.trim().equals("")) {
						String path = val;
						val = XMLUtils.getAttribute(node, "remote");
						if (val != null && !val.trim().equals("")) {
							BooleanType remote = null;
				            try {
					            remote = new BooleanType(this, "false");
				            } catch (Throwable t) {
				                // Failures building the BooleanType are wrapped in the unchecked
				                // ExtendedRuntimeException, the same way the default* methods do
				                // it.
				                throw new ExtendedRuntimeException(t);
				            }
				            remote.setValue(val);
                            ejbModules_.put(path, remote);
                        }
                    }
                } else if (name.equals("web-module")) {
					// A web-module needs a non-blank path and a non-blank id to be recorded.
					val = XMLUtils.getAttribute(node, "path");
					if (val != null && !val.trim().equals("")) {
						String path = val;
						val = XMLUtils.getAttribute(node, "id");
						if (val != null && !val.trim().equals("")) {
                        	webModules_.put(path, val);
                        }
                    }
                } else if (name.equals("client-module")) {
					// A client-module needs only a path; its mapping bean parses the rest of the
					// element.
					val = XMLUtils.getAttribute(node, "path");
					if (val != null && !val.trim().equals("")) {
						String path = val;
						CarInvocationMappingsType carMapping = new CarInvocationMappingsType(this, node);
                        clientModules_.put(path, carMapping);
                    }
                } else if( name.equals("imported-shared-libraries") ) {
                    ImportedLibrariesType importedLibraries = new ImportedLibrariesType( this, node );
                    setImportedLibraries(importedLibraries );
                } else if (name.equals("jmx-mbean")) {
                    JmxMBeanType jmxMBean = new JmxMBeanType(this, node);
                    jmxMBeans.add(jmxMBean);
                } else if (name.equals("cluster")) {
                    ClusterType cluster = new ClusterType(this, node);
                    setCluster(cluster);
                } else if (name.equals("jazn-loginconfig")){
                    // Assigned directly, so no event fires for a jazn-loginconfig element read
                    // during parsing.
                    jaznLoginConfig_ = new JaznLoginConfigType(this, node);
                } else if (name.equals("property")) {
                    PropertyConfigBean configBean = new PropertyConfigBean(this, node);
                    properties.add(configBean);
                }
            }
        }

        // Always called, even with an empty vector, so the security-role-mapping key exists for
        // addSecurityRoleMapping and writeXML.
        recordXpathForBeans("security-role-mapping", securityMaps);
        // Arrays are stored only when something was parsed, so missing elements leave the fields
        // null rather than set to empty arrays.
        if (libraries.size() > 0) {
            setLibraries((LibraryType[])libraries.toArray(new LibraryType[0]));
        }
        if (mailSessions.size() > 0) {
            setMailSessions((MailSessionType[])mailSessions.toArray(new MailSessionType[0]));
        }
        if (resourceProviders.size() > 0) {
            setResourceProviders((ResourceProviderType[])resourceProviders.toArray(new ResourceProviderType[0]));
        }
        if (jmxMBeans.size() > 0) {
            setJmxMBeans((JmxMBeanType[])jmxMBeans.toArray(new JmxMBeanType[0]));
        }
        if (properties.size() > 0) {
            setProperties((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));
        }
    }

    /**
     * Builds one GUI tree rooted at an ApplicationMappingsTreeNode. The node's tree path is set
     * before the ConfigTree is created, and the node learns its tree afterwards.
     */
    public ViewableJTree[] subTrees(){
        ApplicationMappingsTreeNode treeNode = new ApplicationMappingsTreeNode(this);
        treeNode.setTreePath(new TreePath(treeNode));
        ViewableJTree tree = new ConfigTree(treeNode);
        treeNode.setTree(tree);
        return new ViewableJTree[] {tree};
    }

    /**
     * Replaces the library array and fires "libraries"; null clears it.
     */
    public void setLibraries(LibraryType[] libraries) throws ConfigurationException {
		LibraryType[] oldValue = libraries_;
		libraries_ = libraries;
		firePropertyChange("libraries", oldValue, libraries_);
    }

    public LibraryType[] getLibraries() {
        return libraries_;
    }

    /**
     * An empty array for editors; the field is not changed.
     */
    public LibraryType[] defaultLibraries() {
        try {
            return new LibraryType[0];
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Creates a single blank library only when none exist; otherwise it does nothing.
     */
    public void addLibraries() throws ConfigurationException {
        if (libraries_ != null)
            return;

        LibraryType[] libraries = new LibraryType[1];
        libraries[0] = new LibraryType(this, null);
        setLibraries(libraries);
    }

    /**
     * A no-op when already null; otherwise it clears the array through the setter.
     */
    public void removeLibraries() throws ConfigurationException {
        if (libraries_ == null)
            return;

        setLibraries(null);
    }

    /**
     * Same copy-and-append approach as addProperty: reparent, copy into length+1, then fire with
     * the old array.
     */
    public void addLibrary(LibraryType library) throws ConfigurationException {
        library.setParent(this);
        int existingLibrariesCnt = 0;
        if (libraries_ != null)
            existingLibrariesCnt = libraries_.length;
        LibraryType[] newLibraries = new LibraryType[existingLibrariesCnt + 1];
        for (int n=0; n<existingLibrariesCnt; ++n)
            newLibraries[n] = libraries_[n];
        newLibraries[existingLibrariesCnt] = library;
        LibraryType[] oldValue = libraries_;
        libraries_ = newLibraries;
        firePropertyChange("libraries", oldValue, libraries_);
    }

    /**
     * Same preconditions as removeProperty: exactly one matching entry, and null replaces an empty
     * result.
     */
    public void removeLibrary(LibraryType library) throws ConfigurationException {
        int existingLibrariesCnt = 0;
        if (libraries_ != null)
            existingLibrariesCnt = libraries_.length;
        LibraryType[] newLibraries = new LibraryType[existingLibrariesCnt - 1];
        int newIndex = 0;
        for (int n=0; n<existingLibrariesCnt; ++n)
            if (!library.equals(libraries_[n]))
                newLibraries[newIndex++] = libraries_[n];
        if (0 == newLibraries.length)
            newLibraries = null;

        LibraryType[] oldValue = libraries_;
        libraries_ = newLibraries;
        firePropertyChange("libraries", oldValue, libraries_);
    }

    public LogType getLog() {
        return log_;
    }

    /**
     * Unlike setJazn, this fires a "log" change event.
     */
    public void setLog(LogType log) throws ConfigurationException {
        LogType oldValue = log_;
        log_ = log;
        firePropertyChange("log", oldValue, log_);
    }

    /**
     * Creates a blank log bean only when none is set.
     */
    public void addLog() throws ConfigurationException {
        if (log_ != null)
            return;

        LogType log = new LogType(this, null);
        setLog(log);
    }

    public void removeLog() throws ConfigurationException {
        if (log_ == null)
            return;

        setLog(null);
    }

    /**
     * A fresh log bean with no node; construction failures are wrapped as unchecked.
     */
    public LogType defaultLog() {
        try {
            return new LogType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Replaces the mail session array and fires "mailSessions".
     */
    public void setMailSessions(MailSessionType[] mailSessions) throws ConfigurationException {
        MailSessionType[] oldValue = mailSessions_;
        mailSessions_ = mailSessions;
        firePropertyChange("mailSessions", oldValue, mailSessions_);
    }

    public MailSessionType[] getMailSessions() {
        return mailSessions_;
    }

    public MailSessionType[] defaultMailSessions() {
        try {
            return new MailSessionType[0];
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Starts the list with one blank mail session, only when the field is null.
     */
    public void addMailSessions() throws ConfigurationException {
        if (mailSessions_ != null)
            return;

        MailSessionType[] mailSessions = new MailSessionType[1];
        mailSessions[0] = new MailSessionType(this, null);
        setMailSessions(mailSessions);
    }

    public void removeMailSessions() throws ConfigurationException {
        if (mailSessions_ == null)
            return;

        setMailSessions(null);
    }

    /**
     * Appends through a copied array one slot longer, leaving the old array intact for the event.
     */
    public void addMailSession(MailSessionType mailSession) throws ConfigurationException {
        mailSession.setParent(this);
        int existingMailSessionsCnt = 0;
        if (mailSessions_ != null)
            existingMailSessionsCnt = mailSessions_.length;
        MailSessionType[] newMailSessions = new MailSessionType[existingMailSessionsCnt + 1];
        for (int n=0; n<existingMailSessionsCnt; ++n)
            newMailSessions[n] = mailSessions_[n];
        newMailSessions[existingMailSessionsCnt] = mailSession;
        MailSessionType[] oldValue = mailSessions_;
        mailSessions_ = newMailSessions;
        firePropertyChange("mailSessions", oldValue, mailSessions_);
    }

    /**
     * Expects exactly one equal entry; removing the last one leaves null.
     */
    public void removeMailSession(MailSessionType mailSession) throws ConfigurationException {
        int existingMailSessionsCnt = 0;
        if (mailSessions_ != null)
            existingMailSessionsCnt = mailSessions_.length;
        MailSessionType[] newMailSessions = new MailSessionType[existingMailSessionsCnt - 1];
        int newIndex = 0;
        for (int n=0; n<existingMailSessionsCnt; ++n)
            if (!mailSession.equals(mailSessions_[n]))
                newMailSessions[newIndex++] = mailSessions_[n];
        if (0 == newMailSessions.length)
            newMailSessions = null;

        MailSessionType[] oldValue = mailSessions_;
        mailSessions_ = newMailSessions;
        firePropertyChange("mailSessions", oldValue, mailSessions_);
    }

    /**
     * Replaces the resource provider array and fires "resourceProviders".
     */
    public void setResourceProviders(ResourceProviderType[] resourceProviders) throws ConfigurationException {
        ResourceProviderType[] oldValue = resourceProviders_;
        resourceProviders_ = resourceProviders;
        firePropertyChange("resourceProviders", oldValue, resourceProviders_);
    }

    public ResourceProviderType[] getResourceProviders() {
        return resourceProviders_;
    }

    public ResourceProviderType[] defaultResourceProviders() {
        try {
            return new ResourceProviderType[0];
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Creates a single blank provider only if none are set.
     */
    public void addResourceProviders() throws ConfigurationException {
        if (resourceProviders_ != null)
            return;

        ResourceProviderType[] resourceProviders = new ResourceProviderType[1];
        resourceProviders[0] = new ResourceProviderType(this, null);
        setResourceProviders(resourceProviders);
    }

    public void removeResourceProviders() throws ConfigurationException {
        if (resourceProviders_ == null)
            return;

        setResourceProviders(null);
    }

    /**
     * Reparents, copies into length+1, appends, then fires with the previous array.
     */
    public void addResourceProvider(ResourceProviderType resourceProvider) throws ConfigurationException {
        resourceProvider.setParent(this);
        int existingResourceProvidersCnt = 0;
        if (resourceProviders_ != null)
            existingResourceProvidersCnt = resourceProviders_.length;
        ResourceProviderType[] newResourceProviders = new ResourceProviderType[existingResourceProvidersCnt + 1];
        for (int n=0; n<existingResourceProvidersCnt; ++n)
            newResourceProviders[n] = resourceProviders_[n];
        newResourceProviders[existingResourceProvidersCnt] = resourceProvider;
        ResourceProviderType[] oldValue = resourceProviders_;
        resourceProviders_ = newResourceProviders;
        firePropertyChange("resourceProviders", oldValue, resourceProviders_);
    }

    /**
     * Drops the entry equal to the argument; an empty result becomes null.
     */
    public void removeResourceProvider(ResourceProviderType resourceProvider) throws ConfigurationException {
        int existingResourceProvidersCnt = 0;
        if (resourceProviders_ != null)
            existingResourceProvidersCnt = resourceProviders_.length;
        ResourceProviderType[] newResourceProviders = new ResourceProviderType[existingResourceProvidersCnt - 1];
        int newIndex = 0;
        for (int n=0; n<existingResourceProvidersCnt; ++n)
            if (!resourceProvider.equals(resourceProviders_[n]))
                newResourceProviders[newIndex++] = resourceProviders_[n];
        if (0 == newResourceProviders.length)
            newResourceProviders = null;

        ResourceProviderType[] oldValue = resourceProviders_;
        resourceProviders_ = newResourceProviders;
        firePropertyChange("resourceProviders", oldValue, resourceProviders_);
    }

    //===Namespace support================
    public NamespaceAccessType getNamespaceAccess() {
        return namespaceAccess_;
    }

    /**
     * Fires "namespaceAccess" with the previous value.
     */
    public void setNamespaceAccess(NamespaceAccessType namespaceAccess) throws ConfigurationException {
        NamespaceAccessType oldValue = namespaceAccess_;
        namespaceAccess_ = namespaceAccess;
        firePropertyChange("namespaceAccess", oldValue, namespaceAccess_);
    }

    /**
     * Adds a blank namespace-access bean only when none is set.
     */
    public void addNamespaceAccess() throws ConfigurationException {
        if (namespaceAccess_ != null)
            return;

        NamespaceAccessType namespaceAccess = new NamespaceAccessType(this, null);
        setNamespaceAccess(namespaceAccess);
    }

    public void removeNamespaceAccess() throws ConfigurationException {
        if (namespaceAccess_ == null)
            return;

        setNamespaceAccess(null);
    }

    public NamespaceAccessType defaultNamespaceAccess() {
        try {
            return new NamespaceAccessType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    //===Namespace end====================

    public ImportedLibrariesType getImportedLibraries() {
        return importedLibraries_;
    }

    /**
     * Fires "importedLibraries"; init() sets it from an imported-shared-libraries element.
     */
    public void setImportedLibraries(ImportedLibrariesType importedLibraries) throws ConfigurationException {
        ImportedLibrariesType oldValue = importedLibraries_;
        importedLibraries_ = importedLibraries;
        firePropertyChange("importedLibraries", oldValue, importedLibraries_);
    }

    /**
     * Creates a blank imported-libraries bean only when absent.
     */
    public void addImportedLibraries() throws ConfigurationException {
        if (importedLibraries_ != null)
            return;

        ImportedLibrariesType importedLibraries = new ImportedLibrariesType(this, null);
        setImportedLibraries(importedLibraries);
    }

    public void removeImportedLibraries() throws ConfigurationException {
        if (importedLibraries_ == null)
            return;

        setImportedLibraries(null);
    }

    public ImportedLibrariesType defaultImportedLibraries() {
        try {
            return new ImportedLibrariesType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Replaces the JMX MBean array and fires "jmxMBeans".
     */
    public void setJmxMBeans(JmxMBeanType[] jmxMBeans) throws ConfigurationException {
        JmxMBeanType[] oldValue = jmxMBeans_;
        jmxMBeans_ = jmxMBeans;
        firePropertyChange("jmxMBeans", oldValue, jmxMBeans_);
    }

    public JmxMBeanType[] getJmxMBeans() {
        return jmxMBeans_;
    }

    public JmxMBeanType[] defaultJmxMBeans() {
        try {
            return new JmxMBeanType[0];
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Starts with one blank MBean only when the field is null.
     */
    public void addJmxMBeans() throws ConfigurationException {
        if (jmxMBeans_ != null)
            return;

        JmxMBeanType[] jmxMBeans = new JmxMBeanType[1];
        jmxMBeans[0] = new JmxMBeanType(this, null);
        setJmxMBeans(jmxMBeans);
    }

    public void removeJmxMBeans() throws ConfigurationException {
        if (jmxMBeans_ == null)
            return;

        setJmxMBeans(null);
    }

    /**
     * The same copy-and-append approach as the other indexed properties.
     */
    public void addJmxMBean(JmxMBeanType jmxMBean) throws ConfigurationException {
        jmxMBean.setParent(this);
        int existingJmxMBeansCnt = 0;
        if (jmxMBeans_ != null)
            existingJmxMBeansCnt = jmxMBeans_.length;
        JmxMBeanType[] newJmxMBeans = new JmxMBeanType[existingJmxMBeansCnt + 1];
        for (int n=0; n<existingJmxMBeansCnt; ++n)
            newJmxMBeans[n] = jmxMBeans_[n];
        newJmxMBeans[existingJmxMBeansCnt] = jmxMBean;
        JmxMBeanType[] oldValue = jmxMBeans_;
        jmxMBeans_ = newJmxMBeans;
        firePropertyChange("jmxMBeans", oldValue, jmxMBeans_);
    }

    /**
     * Expects exactly one equal entry; removing the only one leaves null.
     */
    public void removeJmxMBean(JmxMBeanType jmxMBean) throws ConfigurationException {
        int existingJmxMBeansCnt = 0;
        if (jmxMBeans_ != null)
            existingJmxMBeansCnt = jmxMBeans_.length;
        JmxMBeanType[] newJmxMBeans = new JmxMBeanType[existingJmxMBeansCnt - 1];
        int newIndex = 0;
        for (int n=0; n<existingJmxMBeansCnt; ++n)
            if (!jmxMBean.equals(jmxMBeans_[n]))
                newJmxMBeans[newIndex++] = jmxMBeans_[n];
        if (0 == newJmxMBeans.length)
            newJmxMBeans = null;

        JmxMBeanType[] oldValue = jmxMBeans_;
        jmxMBeans_ = newJmxMBeans;
        firePropertyChange("jmxMBeans", oldValue, jmxMBeans_);
    }

    public ClusterType getCluster() {
        return cluster_;
    }

    /**
     * Fires "cluster" with the old value.
     */
    public void setCluster(ClusterType cluster) throws ConfigurationException {
        ClusterType oldValue = cluster_;
        cluster_ = cluster;
        firePropertyChange("cluster", oldValue, cluster_);
    }

    /**
     * Creates a blank cluster bean only when none is set.
     */
    public void addCluster() throws ConfigurationException {
        if (cluster_ != null)
            return;

        ClusterType cluster = new ClusterType(this, null);
        setCluster(cluster);
    }

    public void removeCluster() throws ConfigurationException {
        if (cluster_ == null)
            return;

        setCluster(null);
    }

    /**
     * A fresh cluster bean with no node; construction failures are wrapped as unchecked.
     */
    public ClusterType defaultCluster() {
        try {
            return new ClusterType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * The five root-delegated properties get their help text from the deployment message bundle,
     * keyed by the property name. Every other name, and null, falls through to the superclass.
     */
    public String getPropertyDoc(String propertyName){
        if (propertyName != null) {
            if (propertyName.equals("applicationId")) {
                return FormattingResourceBundle.DeploymentMessages.getString("applicationId");
            } else if (propertyName.equals("enableIIOP")){
                return FormattingResourceBundle.DeploymentMessages.getString("enableIIOP");
            } else if (propertyName.equals("parentApp")) {
                return FormattingResourceBundle.DeploymentMessages.getString("parentApp");
            } else if (propertyName.equals("webSiteBinding")) {
                return FormattingResourceBundle.DeploymentMessages.getString("webSiteBinding");
            } else if (propertyName.equals("removeArchive")) {
				return FormattingResourceBundle.DeploymentMessages.getString("removeArchive");
			}
        }
        return super.getPropertyDoc(propertyName);
    }

    /**
     * Finds the parent application's name, either the explicit parent app's value or the target's
     * default application, then returns that module's shared library imports. Any
     * NullPointerException along the way, for example no root target or no module id for the name,
     * yields an empty array.
     */
    public SharedLibraryImport[] getParentSharedLibraryImports(){
        try{
            AppType parent = getParentApp();
            String appName = null;
            if(parent == null){
                // no explicit parent: use the target's default application
                ConfigBeanRootNode root = determineRoot();
                TargetImpl target = (TargetImpl)root.getTarget();
                appName = target.getDefaultApplication();
            }else{
                appName = parent.getValue();
            }
            // This lookup and getSharedLibraryImports() both sit inside the try, so a null module
            // id also produces the empty result.
            ProprietaryTargetModuleID id = getProprietaryTargetModuleID(appName);
            return id.getSharedLibraryImports();
        }catch(NullPointerException e){
            return new SharedLibraryImport[0];
        }
    } 
}
