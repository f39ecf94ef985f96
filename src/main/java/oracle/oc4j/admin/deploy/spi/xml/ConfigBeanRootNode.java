package oracle.oc4j.admin.deploy.spi.xml;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.J2eeApplicationObject;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.exceptions.BeanNotFoundException;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.model.file.DeployableObjectIntf;
import oracle.oc4j.admin.deploy.model.file.J2eeFile;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.DeplConfiguration;
import oracle.oc4j.admin.deploy.spi.DeplManager;
import oracle.oc4j.admin.deploy.spi.Oc4jDeploymentManager;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;
import oracle.oc4j.admin.deploy.spi.plugin.ConfigFileProvider;
import oracle.oc4j.admin.deploy.spi.plugin.ConfigFileProviderManager;
import oracle.oc4j.admin.deploy.spi.plugin.OracleConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.archive.OracleArchive;
import oracle.oc4j.admin.deploy.spi.xml.archive.OracleArchiveModule;
import oracle.oc4j.admin.deploy.spi.xml.persistence.PersistenceType;
import oracle.oc4j.admin.management.shared.Group;
import oracle.oc4j.admin.management.shared.User;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XSDAnnotation;
import oracle.xml.parser.schema.XSDAttribute;
import oracle.xml.parser.schema.XSDComplexType;
import oracle.xml.parser.schema.XSDElement;
import oracle.xml.parser.schema.XSDGroup;
import oracle.xml.parser.schema.XSDNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ConfigBeanRootNode extends ConfigBeanNode implements DConfigBeanRoot
{
  private static final int BUFFER_SIZE = 4096;  // Intermediate buffer size
  static XMLSchema         earSchema_  = null;  // EAR schema
  static XMLSchema         warSchema_  = null;  // WAR schema
  static XMLSchema         ejbSchema_  = null;  // EJB schema
  static XMLSchema         carSchema_  = null;  // CAR schema
  static XMLSchema         rarSchema_  = null;  // RAR schema
  static XMLSchema         wsSchema_   = null;  // WS schema

  private String                applicationId_          = null;   // Deployed applicaiton ID
  private WebSiteType           webSiteBinding_         = null;   // Web site binding
  private AppType               parentApp_              = null;   // Parent application
  private Target                target_                 = null;   // Deployment target
  private DeplManager           deploymentManager_      = null;   // Deployment manager
  private boolean               initFromDeployment_     = false;  // True if init. from deployment
  private String                moduleId_               = null;   // Deployed module ID
  private ConfigBeanRootNode    rootParent_             = null;   // RootNode returned by parent deployment
  private boolean               dontSaveConfiguration_  = false;  // True if should not save configuration
  private BooleanType           enableIIOP_             = null;   // Enable IIOP
  private Hashtable             otherConfigBeans_       = null;   // Other config beans
  private DeployableObject      deployableObject_       = null;   // Deployable object
  private String                language_               = null;   // The locale language
  private Hashtable             jaznRealms_             = null;
  private String                defaultRealmName_       = null;
  private Hashtable             webSiteBindings_        = new Hashtable();   // Web site bindings hash table
  private Hashtable             webSiteBindingNames_    = null;   // Web site binding names
  private BooleanType           removeArchive_          = null;   // Remove archive JAR
  protected ConfigBeanNode      module_                 = null;   // Embedded config bean (DepXml)
  private String                stdDesc_                = null;   // Standard app descriptors
  private String                stdDescPath_            = null;   // Standard app descriptor path
  private JpsConfigType         jpsConfig_              = null;   // JPS application config bean
  private JpsDeployOptionsType  jpsDeployOptions_       = null;   // JPS deploy options
  private BooleanType           manageVersion_          = null;   // Manage version
  private String                applicationStripe_      = "";     // Version stripe for Dev Versioning
  private Map<String, PersistenceType>  persistenceConfigs = new HashMap<String, PersistenceType>();   // Persistence beans
  private Map<String, OracleConfigBean> scaConfigs         = new HashMap<String, OracleConfigBean>();   // SCA beans
  private Map<String, OracleConfigBean> providerConfigBeans  = new HashMap<String, OracleConfigBean>();// ConfigBeans from provider
  private OracleArchive         oracleArchive           = null;   // OracleArchive bean

  public ConfigBeanRootNode(String moduleId, DDBean stdBean,
    DeplManager mgr, ConfigBeanRootNode rootParent)
  {
    this(moduleId, stdBean, null, mgr, rootParent);
  }

  public ConfigBeanRootNode(String moduleId, DDBean stdBean,
    Node node, DeplManager mgr, ConfigBeanRootNode rootParent)
  {
    super(stdBean, node);
    moduleId_ = moduleId;
    deploymentManager_ = mgr;
    rootParent_ = rootParent;

    // Determine the deployment target for validation
    if ((rootParent_ == null)
      && (deploymentManager_ instanceof Oc4jDeploymentManager)
      && deploymentManager_.isConnected())
    {
      Target target = ((Oc4jDeploymentManager)deploymentManager_).getValidationTarget();
      if (target != null)
        target_ = target;
    }
    // language_ is always still null when the constructor reaches this point. The language
    // therefore comes from the manager's current locale, falling back to "en" when the locale is
    // null or has an empty language. A null deployment manager fails here.
    if (language_ == null)
    {
      // Find the default locale language.
      Locale locale = deploymentManager_.getCurrentLocale();
      if (locale != null)
        language_ = locale.getLanguage();
      if ((language_ == null) || (language_.length() == 0))
        language_ = "en";
    }
  }

  /**
   * This method removes a DConfigBean from the root DConfigBean.
   *
   * @param        bean  The DConfigBean being removed
   * @exception    javax.enterprise.deploy.spi.exceptions.BeanNotFoundException
   */
  @Override
  public void removeDConfigBean(DConfigBean bean)
    throws BeanNotFoundException
  {
    // Removal is a no-op once module_ is cleared. After removal, writeXML writes nothing.
    if (module_ != null)
    {
      super.removeDConfigBean(bean);
      module_ = null;
    }
  }

  /**
   * Return the module ID
   *
   * @return  The module ID
   */
  public String getModuleId()
  {
    return moduleId_;
  }

  public String getModuleIdWithoutExt()
  {
    // The ID is cut at the first dot, so "a.b.ear" gives "a". A leading dot (index 0) keeps the
    // whole ID, so ".ear" stays ".ear". A null module ID fails here.
    if(moduleId_.indexOf(".") > 0)
      return moduleId_.substring(0, moduleId_.indexOf("."));
    else
       return moduleId_;
  }

  /**
   * This method sets the application ID to be used when the application
   * is deployed.
   *
   * @param applicationId  The application ID to deploy the application as
   * @exception ConfigurationException  Thrown if applicationId is invalid
   */
  public void setApplicationId(String applicationId)
    throws ConfigurationException
  {
    // An invalid name is rejected before assignment, so the previous application ID is kept.
    if (!DeplConfiguration.validateAppName(applicationId))
      throw new ExtendedConfigurationException(FormattingResourceBundle.DeploymentMessages.getString("invalidArgumentValue",
        new String[] { applicationId }));
    applicationId_ = applicationId;
  }

  /**
   * This method returns the application ID to be used when the application
   * is deployed.
   *
   * @return  The application ID to deploy the application as
   */
  public String getApplicationId()
  {
    return applicationId_;
  }
  public String defaultApplicationId()
  {
    return "";
  }

  /**
   * This method sets the web site binding to be used when the application
   * is deployed for an OC4J v9 application.
   *
   * @param webSiteBinding  The web site binding to use when deploying the application
   * @exception ConfigurationException  Thrown if the method has an error
   */
  public void setWebSiteBinding(WebSiteType webSiteBinding)
    throws ConfigurationException
  {
    // Null is replaced with a binding holding an empty value, so the getter never falls back to
    // the first tag after this call.
    if (webSiteBinding == null)
    {
      webSiteBinding_ = new WebSiteType(this);
      webSiteBinding_.setValue("");
    }
    else
      webSiteBinding_ = webSiteBinding;
  }

  /**
   * This method returns the web site binding to be used when the application
   * is deployed for an OC4J v9 application.
   *
   * @return  The web site binding to use when deploying the application
   */
  public WebSiteType getWebSiteBinding()
  {
    if (webSiteBinding_ == null)
    {
      // Created lazily with the first available tag as its value. If there are no tags, the
      // binding is left without a value.
      webSiteBinding_ = new WebSiteType(this);
      String[] webSiteTags = webSiteBinding_.getTags();
      if ((webSiteTags != null) && (webSiteTags.length > 0))
      {
        try
        {
          webSiteBinding_.setValue(webSiteTags[0]);
        }
        catch (Throwable t)
        {
          throw new ExtendedRuntimeException(t);
        }
      }
    }
    return webSiteBinding_;
  }

  public void putWebSiteBindings(String moduleName, WebSiteBindingType[] webSiteBindings)
  {
    // Embedded modules forward their bindings to the top-level root, so all modules' bindings
    // collect in one table. An embedded root's own table stays empty.
    if (rootParent_ != null)
      rootParent_.putWebSiteBindings(moduleName, webSiteBindings);
    else
      webSiteBindings_.put(moduleName, webSiteBindings);
  }

  public Hashtable getWebSiteBindings()
  {
    return webSiteBindings_;
  }

  public Hashtable getWebSiteBindingNames()
  {
    return webSiteBindingNames_;
  }

  public void setWebSiteBindingNames(Hashtable webSiteBindingNames)
  {
    webSiteBindingNames_ = webSiteBindingNames;
  }

  public String [] getWebSiteNames(String moduleName)
  {
    if (webSiteBindingNames_ == null)
      return null;

    // "." stands for the application itself and is resolved to whichever key the table iterates
    // first. Hashtable promises no order, so the result is predictable only with a single entry.
    if (".".equals(moduleName))
    {
      Set webSiteNamesEntrySet = webSiteBindingNames_.entrySet();
      Iterator webSiteIt = webSiteNamesEntrySet.iterator();
      Map.Entry webSiteEntry;

      if (webSiteIt.hasNext())
      {
        webSiteEntry = (Map.Entry)(webSiteIt.next());
        moduleName = (String) webSiteEntry.getKey();
      }
    }
    return (String [] ) webSiteBindingNames_.get(moduleName);
  }

  /**
   * This method sets the parent application to be when the application
   * is deployed for an OC4J v9 application.
   *
   * @param parentApp  The parent application to use when deploying the application
   * @exception ConfigurationException  Thrown if the method has an error
   */
  public void setParentApp(AppType parentApp)
    throws ConfigurationException
  {
      parentApp_ = parentApp;
  }

  /**
   * This method returns the its parent application.
   *
   * @return  The parent application
   */
  public AppType getParentApp()
  {
    return parentApp_;
  }

   /**
   * This method sets the application version manageable to
   * be manageable for an Oracle Application Server application.
   *
   * @param manageVersion  The manage version boolean
   * @exception ConfigurationException  Thrown if the method has an error
   */
  public void setManageVersion(BooleanType manageVersion)
    throws ConfigurationException
  {
    manageVersion_ = manageVersion;
  }

  /**
   * This method returns the application version manageable for
   * an Oracle Application Server application.
   *
   * @return  The manage version boolean
   */
  public BooleanType getManageVersion()
  {
    return manageVersion_;
  }

  public BooleanType defaultManageVersion()
  {
    try
    {
      // Construction errors surface as unchecked exceptions, because default accessors declare
      // none.
      return new BooleanType(this, "true");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * This method sets the application stripe for Dev Versioning.
   *
   * @param applicationStripe  The version stripe
   * @exception ConfigurationException  Thrown if the method has an error
   */
  public void setApplicationStripe(String applicationStripe)
    throws ConfigurationException
  {
    applicationStripe_ = applicationStripe;
  }

  /**
   * This method returns the application stripe for Dev Versioning.
   *
   * @return  The version stripe
   */
  public String getApplicationStripe()
  {
    return applicationStripe_;
  }

  public String defaultApplicationStripe()
  {
    return "";
  }

  /**
   * Set deployment configuration Target
   *
   * @param configTarget  The targets to deploy to
   * @exception ConfigurationException  Thrown if target is invalid (an OC4J Server's location)
   */
  public void setConfigTarget(Target configTarget)
    throws ConfigurationException
  {
    target_ = configTarget;
  }

  /**
   * Get deployment configuration Targets for validation
   *
   * @return  The targets to validate
   */
  public Target getTarget()
  {
    return target_;
  }

  /**
   * Set the deployable object.
   *
   * @param  deployableObject  DeployableObject
   */
  public void setDeployableObject(DeployableObject deployableObject)
  {
    deployableObject_ = deployableObject;
  }

  /**
   * Sets whether object was initialized from a deployed module or from
   * the original config content.
   *
   * @param initFromDeployment  True if initialized from a deployed module
   * @exception ConfigurationException  Thrown if initFromDeployment is invalid
   */
  public void setInitFromDeployment(boolean initFromDeployment)
    throws ConfigurationException
  {
    initFromDeployment_ = initFromDeployment;
  }

  /**
   * Get whether object was initialized from a deployed module or from
   * the original config content.
   *
   * @return  True if initialized from a deployed module
   */
  public boolean getInitFromDeployment()
  {
    return initFromDeployment_;
  }

  /**
   * This method sets whether to enable IIOP for an EJB module being deployed.
   *
   * @param enableIIOP  Whether to enable IIOP for an EJB module being deployed
   * @exception ConfigurationException Throw if the value is invalid
   */
  public void setEnableIIOP(BooleanType enableIIOP)
    throws ConfigurationException
  {
    enableIIOP_ = enableIIOP;
  }

  /**
   * This method gets whether to enable IIOP for an EJB module being deployed.
   *
   * @return  Whether to enable IIOP for an EJB module being deployed
   */
  public BooleanType getEnableIIOP()
  {
    return enableIIOP_;
  }

  public BooleanType defaultEnableIIOP()
  {
    try
    {
      return new BooleanType(this, "false");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * This method sets whether to remove the archive file.
   *
   * @param removeArchive  Whether to delete the archive JAR
   * @exception ConfigurationException Throw if the value is invalid
   */
  public void setRemoveArchive(BooleanType removeArchive)
    throws ConfigurationException
  {
    removeArchive_ = removeArchive;
  }

  /**
   * This method gets whether remove the  archive file.
   *
   * @return  Whether to delete the archive JAR
   */
  public BooleanType getRemoveArchive()
  {
    return removeArchive_;
  }

  public BooleanType defaultRemoveArchive()
  {
    try
    {
      return new BooleanType(this, "false");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

/**
   * Returns JPS Configuration.
   *
   * @return  jpsConfig
   */
  public JpsConfigType getJpsConfig()
  {
    return jpsConfig_;
  }

  /**
   * Sets JPS Configuration.
   *
   * @param jpsConfig  JPS Configuration
   */
  public void setJpsConfig(JpsConfigType jpsConfig) throws ConfigurationException
  {
      jpsConfig_ = jpsConfig;
  }

  public JpsConfigType defaultJpsConfig()
  {
    try
    {
      return new JpsConfigType(this, null);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Return OracleArchive configuration
   *
   * @return  OracleArchive configuration
   */
  public OracleArchive getOracleArchiveConfig()
  {
    return oracleArchive;
  }

  /**
   * Set OracleArchive configuration
   *
   * @param oracleArchive
   */
  private void setOracleArchiveConfig(OracleArchive oracleArchive)
  {
    this.oracleArchive = oracleArchive;
  }

  /**
   * Adds an JPS Configuration.
   */
  public void addJpsConfig() throws ConfigurationException
  {
     // Repeated calls keep the existing bean, so any settings already made on it survive.
     if (jpsConfig_ != null)
         return;
     JpsConfigType jpsConfig = new JpsConfigType(this, null);
     setJpsConfig(jpsConfig);
  }

  /**
   * Remove JPS Configuration.
   */
  public void removeJpsConfig()  throws ConfigurationException
  {
      if (jpsConfig_ == null)
          return;
      setJpsConfig(null);
  }

  /**
   * Get JPS Deploy Options.
   *
   * @return  jpsDeployOptions
   */
  public JpsDeployOptionsType getJpsDeployOptions()
  {
    return jpsDeployOptions_;
  }

  /**
   * Set JPS Deploy Options.
   *
   * @param jpsDeployOptions
   */
  public void setJpsDeployOptions(JpsDeployOptionsType jpsDeployOptions) throws ConfigurationException
  {
      jpsDeployOptions_ = jpsDeployOptions;
  }

  public JpsDeployOptionsType defaultJpsDeployOptions()
  {
    try
    {
      return new JpsDeployOptionsType(this, null);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Adds JPS Deploy Options
   */
  public void addJpsDeployOptions()  throws ConfigurationException
  {
    if (jpsDeployOptions_ != null)
        return;
    JpsDeployOptionsType jpsDeployOptions = new JpsDeployOptionsType(this, null);
    setJpsDeployOptions(jpsDeployOptions);
  }

  /**
   * Remove JPS Deploy Options
   */
  public void removeJpsDeployOptions()  throws ConfigurationException
  {
    if (jpsDeployOptions_ == null)
        return;
    setJpsDeployOptions(null);
  }

  /**
   * Assign the DeploymentManager.
   *
   * @param  deploymentManager  DeploymentManager
   */
  public void putDeploymentManager(DeplManager deploymentManager)
  {
    deploymentManager_ = deploymentManager;
  }

  /**
   * Get the DeploymentManager.
   *
   * @return  deploymentManager  DeploymentManager
   */
  public DeplManager getDeploymentManager()
  {
    return deploymentManager_;
  }

  protected DConfigBean buildSAChild(String xpath, DDBean bean,
    ConfigBeanNode parent, Node node)
  {
    // Should not be called--Only support embedded deployment
    throw new UnsupportedOperationException();
  }

  /**
   * This method returns the DConfigBean associated with a
   * particular node of the corresponding module archive's
   * deployment descriptor. For any other module deployment
   * descriptor all changes are ignored.
   *
   * @param ddBeanRoot  The object returned by DDProvider.getDDBeanRoot()
   * @return  The DConfigBean registered for the file name of ddBeanRoot, or null
   */
  public DConfigBean getDConfigBean(DDBeanRoot ddBeanRoot)
  {
    if ((ddBeanRoot == null) || (ddBeanRoot.getFilename() == null))
      return null;
    if (otherConfigBeans_ == null)
      return null;
    // Lookup is by the DD root's filename as registered through setDConfigBean. Without any
    // registration the result is null.
    return (DConfigBean)otherConfigBeans_.get(ddBeanRoot.getFilename());
  }

  /**
   * This method returns the DConfigBean associated with a particular node of
   * the corresponding module archive's deployment descriptor. For any other
   * module deployment descriptor all changes are ignored.
   *
   * @param  bean A DDBean that was previously returned by DDBeanRoot.getChildBean()
   * for the application
   * @return  The DConfigBean (only returned for embedded deployments)
   * @exception ConfigurationException  Missing configuration bean exception
   */
  @Override
  public DConfigBean getDConfigBean(DDBean bean)
    throws ConfigurationException
  {
    // Only the DD bean at the root xpath is accepted. Any other bean is rejected before a config
    // bean is looked up.
    if (!bean.getXpath().equals("/" + xpaths_[0]))
      throw new ExtendedConfigurationException(
        FormattingResourceBundle.DeploymentMessages.getString("getDConfigBeanArg",
          new String[] { bean.getXpath(), "/" }));
    // Every failure in this block is wrapped again as a new ExtendedConfigurationException,
    // including the missing-child error thrown inside it.
    try
    {
      // Find the previously created child bean
      Vector childMaps = getChildBean(configXpaths_[0]);
      if (childMaps == null)
      {
        throw new ExtendedConfigurationException(
          FormattingResourceBundle.DeploymentMessages.getString("missingDConfigBean",
            new String[] { bean.getText(), configXpaths_[0] }));
      }

      // Add DD bean for differences later
      if (childMaps.size() > 0)
      {
        // An existing child is reused. It is given this DD bean only if it has none yet, so a DD
        // bean set earlier is never replaced.
        ConfigBeanNode configBean = (ConfigBeanNode)childMaps.elementAt(0);
        if (configBean.fetchDDBean() == null)
          configBean.putDDBean(bean);
        return configBean;
      }

      // Perform SA work manually.
      // Final configuration bean
      ConfigBeanNode configBean;

      // Create the root case.
      if (isEmbedded())
        configBean = (ConfigBeanNode) buildChild(configXpaths_[0], bean, this, getNode());
      else
        configBean = (ConfigBeanNode) buildSAChild(configXpaths_[0], bean, this, getNode());

      // Store away for later use
      childMaps.add(configBean);
      return configBean;
    }
    catch (Throwable t)
    {
      throw new ExtendedConfigurationException(t);
    }
  }

  /**
   * This method returns whether the JSR-88 configuration interface
   * is being used to deploy an embedded module.
   *
   * @return   True if the JSR-88 configuration interface is
   * being used to deploy an embedded module
   */
  public boolean isEmbedded()
  {
    return (rootParent_ != null);
  }

  /**
   * This method returns the RootNode of the parent
   * application if this deployable is part of a parent application.
   *
   * @return   Root of the parent application RootNode tree
   */
  public ConfigBeanRootNode getRootParent()
  {
    return rootParent_;
  }

  /**
   * This method sets whether deployment configuration information
   * should be saved to an OC4J deployment plan.
   *
   * @param   dontSave  Whether deployment configuration information
   * should be saved to an OC4J deployment plan
   */
  public void dontSaveConfiguration(boolean dontSave)
  {
    dontSaveConfiguration_ = dontSave;
  }

  /**
   * This method returns whether deployment configuration information
   * should be saved to an OC4J deployment plan.
   *
   * @return   Whether deployment configuration information
   * should be saved to an OC4J deployment plan
   */
  public boolean dontSaveConfiguration()
  {
    return dontSaveConfiguration_;
  }

  /**
   * This method outputs the configuration information as
   * a well-formated XML document.
   *
   * @param  out          Where to send the output.
   * @param  indentation  The indentation string.
   *
   * @exception  ExtendedRuntimeException
   */
  @Override
  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    if (module_ != null)
      module_.writeXML(out, indentation);
  }

  /**
   * This method saves the configuration information to the
   * appropriate OC4J deplyoment plan.
   *
   * @param  out          Where to send the output.
   * @return True if can write configuration
   *
   * @exception  ExtendedRuntimeException
   */
  public abstract boolean writeConfig(PrintWriter out)
    throws ExtendedRuntimeException;

  /**
   * Assign the standard descriptors
   *
   * @param  desc  String containing standard descriptors
   */
  private void setStdDesc(String desc)
  {
    stdDesc_ = desc;
  }

  /**
   * Assign the standard descriptor path
   *
   * @param  path  standard descriptor
   */
  private void setStdDescPath(String path)
  {
    stdDescPath_ = path;
  }

  /**
   * Get the standard descriptors
   *
   * @return  stdDesc_  String containing standard descriptors.
   */
  public String getStdDesc()
  {
    return stdDesc_;
  }

  /**
   * Get the standard descriptor path
   *
   * @return  stdDescPath_  Standard descriptor path
   */
  public String getStdDescPath()
  {
    return stdDescPath_;
  }

  /**
   * Create a configuration object of the appropriate type for the specified content.
   *
   * @param  deployableObject  DeployableObject
   * @param  moduleID          Deployed module ID
   * @param  deplManager       DeploymentManager
   * @param  parent            ConfigBeanRootNode peer
   * @param  configContent     Configuration content
   * @return  depXml           Return ConfigBeanRootNode depXml sub type
   * @exception  ConfigurationException  Thrown if the configuration creation fails
   */
  public static ConfigBeanRootNode createConf(DeployableObject deployableObject,
    String moduleID, DeplManager deplManager, ConfigBeanRootNode parent, String configContent)
    throws ConfigurationException
  {
    ConfigBeanRootNode depXml  = null;       // Deployment configuration
    // Steps run in a fixed order. The subtype is chosen and the standard descriptor captured
    // first. The plan document is then set as the node before init(). Archive, provider,
    // persistence and JAZN data are read only after init(), because those readers take the
    // initialised depXml.
    DDBeanRoot ddBeanRoot      = deployableObject.getDDBeanRoot();
    ModuleType   moduleType    = deployableObject.getType();
    Node         node          = null;
    XMLDocument  doc           = null;
    InputStream  stdDescInputStream  = null;
    byte[] buffer = null;
    ByteArrayOutputStream  stdDescOutputStream  = null;
    int bytes;

    // Determine the type of the deployed module
    if (moduleType.equals(ModuleType.EAR))
    {
      depXml = new EarDepXml(moduleID, ddBeanRoot, deplManager);
      depXml.setStdDescPath("META-INF/application.xml");
    }
    else if (moduleType.equals(ModuleType.EJB))
    {
      depXml = new EjbDepXml(moduleID, ddBeanRoot, deplManager, parent);
      depXml.setStdDescPath("META-INF/ejb-jar.xml");
    }
    else if (moduleType.equals(ModuleType.WAR))
    {
      depXml = new WarDepXml(moduleID, ddBeanRoot, deplManager, parent);
      depXml.setStdDescPath("WEB-INF/web.xml");
    }
    else if (moduleType.equals(ModuleType.CAR))
    {
      depXml = new CarDepXml(moduleID, ddBeanRoot, deplManager, parent);
      depXml.setStdDescPath("META-INF/application-client.xml");
    }
    else if (moduleType.equals(ModuleType.RAR))
    {
      depXml = new RarDepXml(moduleID, ddBeanRoot, deplManager, parent);
      depXml.setStdDescPath("META-INF/ra.xml");
    }
    //Store the deployment descriptor configuration
    depXml.setDeployableObject(deployableObject);
    // The standard descriptor is copied whole into memory in BUFFER_SIZE chunks. It is kept as
    // text for getStdDesc, and only if the entry exists.
    stdDescInputStream = deployableObject.getEntry(depXml.getStdDescPath());
    if(stdDescInputStream != null)
    {
      buffer = new byte[BUFFER_SIZE];
      stdDescOutputStream = new ByteArrayOutputStream();
      try
      {
        while((bytes = stdDescInputStream.read(buffer)) != -1)
          stdDescOutputStream.write(buffer, 0, bytes);
      }
      catch(IOException ioEx)
      {
        throw new ExtendedRuntimeException(ioEx);
      }
      try
      {
        // UTF-8 is a charset every Java platform must support, so the platform-default fallback is
        // not expected to run.
        depXml.setStdDesc(stdDescOutputStream.toString("UTF-8"));
      }
      catch(UnsupportedEncodingException unEx)
      {
        depXml.setStdDesc(stdDescOutputStream.toString());
      }
    }
    // Look for the deployment descriptor contents
    String depName = depXml.getOracleDepXmlPath();
    if (configContent == null)
    {
      try
      {
        // The Oracle-specific plan path is tried first. Only when it yields no document is the
        // generic plan path parsed. The error message names whichever path was being parsed when
        // the failure occurred.
        doc = XMLUtils.parse(deployableObject, depName, false);
        if(doc == null)
        {
          depName = depXml.getDepXmlPath();
          doc = XMLUtils.parse(deployableObject, depName, false);
        }
      }
      catch (ExtendedRuntimeException exEx)
      {
        // The module ID is put in the message only when it is meaningful. An empty ID or "."
        // produces just the path prefix.
        if (moduleID != null && !(moduleID.equals("")) && !(moduleID.equals(".")))
        {
          throw new ExtendedRuntimeException(
            System.getProperty("line.separator") + moduleID +
            ":  " + depName + ":  ", exEx);
        }
        else
        {
         throw new ExtendedRuntimeException(
            System.getProperty("line.separator") + depName + ":  ", exEx);
        }
      }
    }
    else
      doc = XMLUtils.parse(configContent, false);

    if (doc != null)
      node = doc.getDocumentElement();

    // Parse the deployment descriptor contents
    depXml.setNode(node);
    depXml.init();
    // Modules packaged as J2eeFile can declare that they carry no configuration. In that case
    // saving a plan is suppressed.
    if (deployableObject instanceof J2eeFile)
      depXml.dontSaveConfiguration(((J2eeFile)deployableObject).noConfiguration());

    // oracle-archive.xml is only looked for in EARs. SCA composites are read only when that file
    // exists, because the SCA modules are listed there.
    if (moduleType.equals(ModuleType.EAR)) {
      XMLDocument oracleArchiveDoc = XMLUtils.parse(deployableObject, depXml.getOracleArchiveXmlPath(), false);
      if(oracleArchiveDoc != null) {
        depXml.setOracleArchiveConfig(new OracleArchive(depXml, oracleArchiveDoc.getDocumentElement()));
        parseScaConfigs(deployableObject, depXml);
      }
    }
    
    // parse configuration files that have Provider
    for (ConfigFileProvider provider : ConfigFileProviderManager.getInstance().getConfigFileProviders()) {
        // Each provider is called even when its file is absent. It then receives a null stream,
        // and a null result means nothing is registered under its filename.
        OracleConfigBean config = provider.getConfigBean(deployableObject, depXml,
                deployableObject.getEntry(provider.getFilename()));
        if (config != null) {
            depXml.registerProviderConfigBean(provider.getFilename(), config);
        }
    }
    
    // Parse Persistence config files if required.
    parsePersistenceConfig(depXml, deployableObject);
    String jaznDataPath = null;
    JaznConfigBean jaznConfigBean = getJaznXML(depXml);
    if (jaznConfigBean != null)
    {
      String loc = jaznConfigBean.getLocation();
      if ((loc != null) && (loc.length() > 0))
      {
        // The JAZN location is taken relative to META-INF. For example, a location of
        // "jazn-data.xml" is read from "META-INF/jazn-data.xml".
        jaznDataPath = "META-INF/" + jaznConfigBean.getLocation();
      }
    }

    if (jaznDataPath != null)
    {
      InputStream jaznStream = deployableObject.getEntry(jaznDataPath);
      if (jaznStream != null)
      {
        try
        {
          doc = XMLUtils.parse(jaznStream, false);
        }
        catch (ExtendedRuntimeException exEx)
        {
          throw new ExtendedRuntimeException(
            System.getProperty("line.separator") + jaznDataPath + ":  ", exEx);
        }

        if (doc != null)
        {
          node = doc.getDocumentElement();
          depXml.parseJaznData(node);
        }
      }
    }
    return depXml;
  }

  public static float getDDBeanRootVersion(DeployableObject deployableObject)
  {
     float moduleVersion;
     try
     {
        // A missing DD bean root or version string (NullPointerException), or a version that is
        // not a number (NumberFormatException), both yield version 0. For example, "2.4" gives
        // 2.4f and "5" gives 5.0f.
        moduleVersion = Float.valueOf((deployableObject.getDDBeanRoot()).getDDBeanRootVersion());
     }
     catch (NullPointerException e)
     {
        moduleVersion = 0;
     }
     catch (NumberFormatException e)
     {
        moduleVersion = 0;
     }
     return moduleVersion;
  }

  private static void parsePersistenceConfig(ConfigBeanRootNode depXml, DeployableObject deployableObject)
  {
    float moduleVersion = getDDBeanRootVersion(deployableObject);
    ModuleType      moduleType = deployableObject.getType();

    // Only Java EE 5 EARs and EJB 3 modules look for persistence units. Application clients are
    // always checked, whatever their version. Older EARs and EJB modules get none.
    if (moduleType.equals(ModuleType.EAR) && (moduleVersion >= 5))
    {
        parsePersistenceConfigJars("", depXml, deployableObject);
        parsePersistenceConfigJars("lib", depXml, deployableObject);
    } else if ((moduleType.equals(ModuleType.EJB) && moduleVersion >=3) || moduleType.equals(ModuleType.CAR)){
        addPersistenceConfigType("META-INF/persistence.xml", depXml, deployableObject);
    } else if (moduleType.equals(ModuleType.WAR)) {
        // In a WAR the classes location wins. WEB-INF/persistence.xml is read only when the
        // classes location has no file. Library jars are always scanned afterwards.
        boolean found = addPersistenceConfigType("WEB-INF/classes/META-INF/persistence.xml", depXml, deployableObject);
        if (!found) {
            addPersistenceConfigType("WEB-INF/persistence.xml", depXml, deployableObject);
        }
        parsePersistenceConfigJars("WEB-INF/lib", depXml, deployableObject);
    }
  }

  private static void parsePersistenceConfigJars(String folder, ConfigBeanRootNode depXml, DeployableObject deployableObject)
  {
    if (deployableObject instanceof DeployableObjectIntf) {
      Map<String,InputStream> persistenceJars = ((DeployableObjectIntf)deployableObject).findJarEntries(folder, "META-INF/persistence.xml");
      Collection<String> modules = Collections.emptyList();
      if (deployableObject instanceof J2eeApplicationObject) {
          modules = Arrays.asList(((J2eeApplicationObject)deployableObject).getModuleUris());
      }
      for (String entry : persistenceJars.keySet()) {
        // Jars that are modules of the application are skipped, since each module is configured
        // separately. The location key joins the jar entry and the descriptor path, for example
        // "lib/a.jar/META-INF/persistence.xml".
        if (!modules.contains(entry)) 
            addPersistenceConfigType(persistenceJars.get(entry), entry+"/"+"META-INF/persistence.xml", depXml);
      }
    }
  }

  private static boolean addPersistenceConfigType(String location, ConfigBeanRootNode depXml, DeployableObject deployableObject) {
    return addPersistenceConfigType(deployableObject.getEntry(location), location, depXml);
  }

  /**
   * Returns whether a stream was present, which lets callers try a fallback location. Configs are
   * keyed by location, so a second file at the same location replaces the first.
   */
  private static boolean addPersistenceConfigType(InputStream is, String location, ConfigBeanRootNode depXml) {
    if (is != null) 
    {
      XMLDocument doc = XMLUtils.parse(is, false);
      depXml.addPersistenceConfig(new PersistenceType(depXml, doc.getDocumentElement(), location));
      return true;
    } else 
        return false;
  }

  private static void parseScaConfigs(DeployableObject deployableObject, ConfigBeanRootNode depXml)
  {
    ConfigFileProvider scaProvider = ConfigFileProviderManager.getInstance().getConfigFileProvider("composite.xml");
    OracleArchive oracleArchive = depXml.getOracleArchiveConfig();
    
    if ( scaProvider != null && (oracleArchive.getModules() != null) && (deployableObject instanceof DeployableObjectIntf) ) {
        for (OracleArchiveModule module : oracleArchive.getModules()) {
            // Only modules of type "sca" are handled. The composite is read from the module path
            // plus ".jar"; for example, path "orders" reads composite.xml inside "orders.jar". The
            // result is keyed by the bare module path.
            if ("sca".equals(module.getType())) {
                // only composite sca configuration can be managed with plugin
                InputStream is  = ((DeployableObjectIntf)deployableObject).getEntry(module.getPath() + ".jar", "composite.xml");
                OracleConfigBean dConfig = scaProvider.getConfigBean(null, depXml, is);
                if (dConfig != null) {
                    depXml.scaConfigs.put(module.getPath(), dConfig);
                }
            }
        }
    }
  }

  /**
   * Create a webservice configuration object of the appropriate type for the 
   * specified content.
   *
   * @param  deployableObject  DeployableObject
   * @param  moduleID  Deployed module ID
   * @param  deplManager  DeploymentManager
   * @param  parent  ConfigBeanRootNode peer
   * @param  peer  Main config bbeans
   * @param  configContent  Configuration content
   * @return  depXml  Return ConfigBeanRootNode depXml sub type
   * @exception  ConfigurationException  Thrown if the configuration creation fails
   */
  public static ConfigBeanRootNode createWSConf(DeployableObject deployableObject,
    String moduleID, DeplManager deplManager, 
    ConfigBeanRootNode parent, ConfigBeanRootNode peer, String configContent)
    throws ConfigurationException
  {
    ConfigBeanRootNode depXml           = null;     // Deployment configuration
    DDBeanRoot beanRoot = null;                     // DDRoot bean
    Node     node                       = null;     // DOM Node
    XMLDocument doc                     = null;     // XML document
    InputStream  strm                   = null;     // data stream

    // Check file type, as compared to packaging type
    if (!(deployableObject instanceof J2eeFile))
    {
        return null;
    }
    
    ModuleType   moduleType = deployableObject.getType();

    // Determine the type of the deployed module.
    try 
    {
        if(moduleType.equals(ModuleType.EAR))
        {
            return null;
        }
        else if(moduleType.equals(ModuleType.EJB))
        {
            try 
            {
                beanRoot = deployableObject.getDDBeanRoot("META-INF/webservices.xml");
                depXml = new WSDepXml(moduleID, beanRoot, deplManager, parent);
                if (peer != null)
                {
                    // Registering under the descriptor path lets getDConfigBean(DDBeanRoot) on the
                    // peer find this bean by the DD root's filename.
                    peer.setDConfigBean("META-INF/webservices.xml", depXml);
                }
            } 
            catch (FileNotFoundException ex) 
            {
                // JSR-109 deployment Descriptor not found. 
                // Do not create a WS config bean.
                return null;
            }
        }
        else if(moduleType.equals(ModuleType.WAR))
        {
            try 
            {
                beanRoot = deployableObject.getDDBeanRoot("WEB-INF/webservices.xml");
                depXml = new WSDepXml(moduleID, beanRoot, deplManager, parent);
                if (peer != null)
                {
                    peer.setDConfigBean("WEB-INF/webservices.xml", depXml);
                }
            } 
            catch (FileNotFoundException ex) 
            {
                // JSR-109 deployment Descriptor not found. 
                // Do not create a WS config bean.
                return null;
            }
        }
        else if(moduleType.equals(ModuleType.CAR))
        {
            return null;
        }
        else if(moduleType.equals(ModuleType.RAR))
        {
            return null;
        }
    }
    catch(Throwable t)
    {
      // Failures other than a missing descriptor are rethrown unchecked.
      throw new ExtendedRuntimeException(t);
    }
    
    // Look for the deployment descriptor contents
    if (configContent == null)
    {
        String depName = depXml.getDepXmlPath();
        if (depName == null)
          return null;
        strm = deployableObject.getEntry(depName);
        if (strm != null)
        {
            try
            {
                    doc = XMLUtils.parse(strm, false);
            }
            catch (ExtendedRuntimeException exEx)
            {
                if (moduleID != null && !(moduleID.equals("")) && !(moduleID.equals(".")))
                {
                    throw new ExtendedRuntimeException(
                    System.getProperty("line.separator") + moduleID +
                    ":  " + depName + ":  ", exEx);
                }
                else
                {
                    throw new ExtendedRuntimeException(
                    System.getProperty("line.separator") + depName + ":  ", exEx);
                }
            }
        }
    }
    else
    {
        BufferedReader  reader  = new BufferedReader(new StringReader(configContent));
        doc = XMLUtils.parse(reader, false);
    }
        
    node = null;
    if(doc != null)
        node = doc.getDocumentElement();

    // Parse the deployment descriptor contents
    depXml.setNode(node);
    depXml.init();
    if (deployableObject instanceof J2eeFile)
      depXml.dontSaveConfiguration(((J2eeFile)deployableObject).noConfiguration());
    
    return depXml;
  }

  /**
   * Assign the DConfigBean using a path as the key .
   *
   * @param  path    Configuration path
   * @param  bean    The DConfigBean to register
   */
  public void setDConfigBean(String path, DConfigBean bean)
  {
    if (otherConfigBeans_ == null)
      otherConfigBeans_ = new Hashtable();

    // A null path is ignored, though the table is still created. The bean must not be null,
    // because Hashtable rejects null values.
    if (path != null) 
      otherConfigBeans_.put(path, bean);
  }

  /**
   * Return the path to the deployment descriptor XML file.
   *
   * @return  Path to deployment descriptor XML file
   */
  public abstract String getDepXmlPath();

  /**
   * Returns the path of the OC4J deployment plan file.
   *
   * @return  Path of the OC4J deployment plan file
   */
  public String getOracleDepXmlPath()
  {
    return getDepXmlPath();
  }

  /**
   * Returns the path of the generic module deployment plan file.
   *
   * @return  Path of the OC4J deployment plan file
   */
  public String getDeploymentPlanXmlPath()
  {
    // This is the same fixed path for every module type. Subclasses supply their own plan path
    // through getDeploymentPlanPath.
    return "META-INF/oracle-deploy-plan.xml";
  }

  /**
   * Returns the path to the module's OC4J deployment plan file.
   *
   * @return   Path to the module's OC4J deployment plan file
   */
  public abstract String getDeploymentPlanPath();

  /**
   * Returns the OC4J deployment plan module type.
   *
   * @return  OC4J deployment plan module type
   */
  public abstract String getDeploymentPlanModuleType();

  /**
   * Returns the path of the JPS deployment config file.
   *
   * @return  Path of the JPS deploy config file
   */
  public String getJpsConfigXmlPath()
  {
    return "META-INF/jps-config.xml";
  }

  /**
   * Returns the path of the OracleArchive config file.
   *
   * @return  Path of the OracleArchive config file
   */
  public String getOracleArchiveXmlPath()
  {
    return "META-INF/oracle-archive.xml";
  }


  /**
   * Initialize the configuration object hierarchy for
   * this module's deployment descriptor. If the object
   * is already initialized, then this method should not
   * be called. For any changes in the deployment
   * descriptor invoke the initFromDDBeanRoot() method
   * and supply the appropriate DDBeanRoot object.
   *
   * @exception ConfigurationException  Thrown if the init. fails
   * (e.g. if a required parameter is missed or invalid)
   */
  public abstract void init()
    throws ConfigurationException;

  /**
   * Initialize the JAZN realms for this module
   * disallowing usage of these during build registration.
   *
   * @param jaznData  The jazn-data.xml content
   * @exception ConfigurationException  Thrown if the init. fails
   * (e.g. if a required parameter is missed or invalid)
   */
  public void initJaznData(String jaznData)
    throws ConfigurationException
  {
    // A null argument means the module has no JAZN data. The realms become an empty table rather
    // than null, and the default realm name is left unchanged.
    if (jaznData == null)
    {
      jaznRealms_ = new Hashtable();
      return;
    }

    // Subclasses that report no jazn-data path ignore the supplied content. The realms are then
    // left exactly as they were before the call.
    if (getJaznDataPath() == null)
      return;

    StringReader stringReader = new StringReader(jaznData);
    BufferedReader bufferedReader = new BufferedReader(stringReader);
    XMLDocument doc = null;
    try
    {
      doc = XMLUtils.parse(bufferedReader, false);
    }
    catch (ExtendedRuntimeException exEx)
    {
      throw new ExtendedRuntimeException(
        System.getProperty("line.separator") + "jazn-data:  ", exEx);
    }

    if (doc != null)
      parseJaznData(doc.getDocumentElement());
  }

  /**
   * Returns the path to the module's jazn-data.xml file.
   * Returns null if the module type does not support
   * a jazn-data.xml file.
   *
   * @return   Path to the module's jazn-data.xml file
   */
  public String getJaznDataPath()
  {
    // Null means the module type has no jazn-data file. initJaznData then ignores any content it
    // is given.
    return null;
  }

  /**
   * Get the first child of a node that has the given name.
   *
   * @param  node      The parent node
   * @param  nodeName  The child name to look for
   * @return  The first matching child node, or null
   */
  private static Node getFirstNode(Node node, String nodeName)
  {
    // Loop through children and look for nodeName
    NodeList nodes = node.getChildNodes();
    // Names are compared exactly, prefix included. Only direct children are searched.
    for (int i = 0; i < nodes.getLength(); i++)
    {
      node = nodes.item(i);
      String name = node.getNodeName();
      if (name.equals(nodeName))
        return node;
    }
    return null;
  }

  /**
   * Initialize the JAZN realms for this module
   * from a jazn-data file in the deployable object.
   *
   * @param entry  The jazn xml filename, relative to META-INF
   * @exception ConfigurationException  Thrown if the init. fails
   * (e.g. if a required parameter is missed or invalid)
   */
  public void initJaznDataFromEntry(String entry)
    throws ConfigurationException
  {
    Node node = null;
    XMLDocument doc = null;

    // Clearing the realms first means a missing or empty entry ends with an empty realm table, not
    // with realms from an earlier load.
    initJaznData(null);

    if ((entry != null) && (entry.length() > 0) && (deployableObject_ != null))
    {
      String jaznDataPath = "META-INF/" + entry;
      InputStream jaznStream = deployableObject_.getEntry(jaznDataPath);
      // If the plain lookup fails, every leading "./" is stripped and the lookup is retried. For
      // example, "././jazn.xml" becomes "jazn.xml" and is looked up as "META-INF/jazn.xml".
      if ((jaznStream == null) && (entry.indexOf("./") == 0))
      {
        while (entry.indexOf("./") == 0)
          entry = entry.substring(2);

        jaznDataPath = "META-INF/" + entry;
        jaznStream = deployableObject_.getEntry(jaznDataPath);
      }
      if (jaznStream != null)
      {
        try
        {
          doc = XMLUtils.parse(jaznStream, false);
        }
        catch (ExtendedRuntimeException exEx)
        {
          throw new ExtendedRuntimeException(
            System.getProperty("line.separator") + jaznDataPath + ":  ", exEx);
        }

        if (doc != null)
        {
          node = doc.getDocumentElement();
          parseJaznData(node);
        }
      }
    }
  }

  /**
   * Populate the JAZN realms for this module
   * using jazn-data.xml document.
   *
   * @param  node
   */
  private void parseJaznData(Node node)
    throws ConfigurationException
  {
    Hashtable jaznRealms = null;
    String defaultRealmName = null;

    try
    {
      jaznRealms = new Hashtable();
      if (node != null)
        node = getFirstNode(node, "jazn-realm");

      // Populate the jazn realms if possible.
      if (node != null)
      {
        Node realmNameNode;
        Node usersNode;
        Node groupsNode;
        String name = null;
        String description = null;
        HashSet users;
        HashSet groups;

        NodeList realmNodes = node.getChildNodes();
        for (int realm = 0; realm < realmNodes.getLength(); realm++)
        {
          node = realmNodes.item(realm);
          if (!"realm".equals(node.getNodeName()))
            continue;

          realmNameNode = getFirstNode(node, "name");
          if (realmNameNode == null)
            continue;

          String realmName = XMLUtils.getValue(realmNameNode);
          if ((realmName == null) || (realmName.length() == 0))
            continue;

          // The first realm with a non-empty name is the candidate default. Realms without a name
          // element, or with an empty name, are skipped entirely and never added to the table.
          if (defaultRealmName == null)
            defaultRealmName = realmName;

          usersNode = null;
          groupsNode = null;

          if (node != null)
          {
            usersNode = getFirstNode(node, "users");
            groupsNode = getFirstNode(node, "roles");
          }

          name = null;
          description = null;
          users = new HashSet();
          groups = new HashSet();

          if (usersNode != null)
          {
            NodeList nodes = usersNode.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
              Node userNode = nodes.item(i);
              String nodeName = userNode.getNodeName();
              if (nodeName.equals("user"))
              {
                NodeList userNodes = userNode.getChildNodes();
                for (int n = 0; n < userNodes.getLength(); n++)
                {
                  node = userNodes.item(n);
                  nodeName = node.getNodeName();
                  if (nodeName.equals("name"))
                    name = XMLUtils.getValue(node);
                  if (nodeName.equals("description"))
                    description = XMLUtils.getValue(node);
                }
                if ((name != null) && (name.length() > 0))
                {
                  User user = new User(name, description);
                  users.add(user);
                }
              }
            }
          }

          if (groupsNode != null)
          {
            NodeList nodes = groupsNode.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
              Node groupNode = nodes.item(i);
              String nodeName = groupNode.getNodeName();
              if (nodeName.equals("role"))
              {
                NodeList groupNodes = groupNode.getChildNodes();
                for (int n = 0; n < groupNodes.getLength(); n++)
                {
                  node = groupNodes.item(n);
                  nodeName = node.getNodeName();
                  if (nodeName.equals("name"))
                    name = XMLUtils.getValue(node);
                  if (nodeName.equals("description"))
                    description = XMLUtils.getValue(node);
                }
                if ((name != null) && (name.length() > 0))
                {
                  Group group = new Group(name, description);
                  groups.add(group);
                }
              }
            }
          }
          JaznRealm newRealm = new JaznRealm(users, groups);
          jaznRealms.put(realmName, newRealm);
        }
      }
    }
    catch(Throwable t)
    {
      // Any failure while walking the document, including a runtime one, is reported as a
      // ConfigurationException about jazn-realm. Because the fields are assigned only after this
      // block, a failed parse leaves the previous realms and default realm name in place.
      throw new ConfigurationException(
        FormattingResourceBundle.DeploymentMessages.getString(
          "noXmlDoc", new String[] { "jazn-realm" }));
    }
    // The default realm name is kept only when the document defines exactly one usable realm. With
    // two or more realms, or none, it is reset to null, so callers must not assume it names any
    // realm.
    if ((jaznRealms != null) && (jaznRealms.size() == 1))
      defaultRealmName_ = defaultRealmName;
    else
      defaultRealmName_ = null;
    jaznRealms_ = jaznRealms;
  }

  public String getDefaultRealm()
  {
    return defaultRealmName_;
  }

  /**
   * Get the users defined in jazn-data.xml for this module
   *
   * @return  The users of this application module
   */
  public Set getUsers()
  {
    JaznRealm jaznRealm = getJaznRealm();
    if (jaznRealm != null)
      return jaznRealm.getUsers();
    return null;
  }

  /**
   * Get the groups defined in jazn-data.xml for this module
   *
   * @return  The groups of this application module
   */
  public Set getGroups()
  {
    JaznRealm jaznRealm = getJaznRealm();
    if (jaznRealm != null)
      return jaznRealm.getGroups();
    return null;
  }

  /**
   * Return the JAZN config bean of the orion-application
   * if it uses the XML provider.
   *
   * @return The JAZN config bean, or null
   */
  private static JaznConfigBean getJaznXML(ConfigBeanRootNode depXml)
  {
    Vector appConfigBeans = depXml.getChildBean("orion-application");
    if ((appConfigBeans != null) && (appConfigBeans.size() > 0))
    {
      ApplicationConfigBean appConfigBean = (ApplicationConfigBean)appConfigBeans.elementAt(0);
      JaznConfigBean jaznConfigBean = appConfigBean.getJazn();
      if (jaznConfigBean != null)
      {
        StringType provider = jaznConfigBean.getProvider();
        // A JAZN element with no provider counts as the XML provider. Any other provider value
        // means there is no jazn-data file to read.
        if ((provider == null) || "XML".equals(provider.getValue()))
          return jaznConfigBean;
      }
    }
    return null;
  }

  /**
   * Return the JAZN realm named as default realm
   * in the JAZN configuration, if any.
   *
   * @return The JAZN realm, or null
   */
  private JaznRealm getJaznRealm()
  {
    if (jaznRealms_ == null)
      return null;

    if (jaznRealms_.size() == 0)
      return null;

    // The realm is chosen by the default realm named in the orion-application JAZN config bean,
    // not by the name remembered during parsing. Without an XML-provider JAZN bean, or with an
    // empty default realm name, there are no users or groups even when realms were loaded.
    JaznConfigBean jaznConfigBean = getJaznXML(this);
    if (jaznConfigBean != null)
    {
      String defaultRealm = jaznConfigBean.getDefaultRealm();
      if ((defaultRealm != null) && (defaultRealm.length() > 0))
      {
        JaznRealm jaznRealm = (JaznRealm)jaznRealms_.get(defaultRealm);
        return jaznRealm;
      }
    }
    return null;
  }

  /**
   * Whether an entry exists in the deployable object.
   *
   * @param   entry  The entry
   * @return  Whether the entry exists in the deployable object.
   */
  public boolean hasEntry(String entry)
  {
    if ((entry == null) || (entry.length() == 0))
      return false;
    if (deployableObject_ != null)
    {
      Enumeration entries = deployableObject_.entries();
      while (entries.hasMoreElements())
      {
        Object nextEntry = entries.nextElement();
        // Directory entries never match. Entries that are not ZipEntry objects are compared
        // directly with the given name.
        if (nextEntry instanceof ZipEntry)
        {
          ZipEntry nextZipEntry = (ZipEntry)nextEntry;
          if (!nextZipEntry.isDirectory())
          {
            if (entry.equals(nextZipEntry.getName()))
              return true;
          }
        }
        else
        {
          if (entry.equals(nextEntry))
            return true;
        }
      }
    }
    return false;
  }

  public String getLanguage()
  {
    return language_;
  }

  /**
   * Return the schema associated with the first element in the xpath expression
   * @param firstElem First element in the xpath expression
   * @return XML schema associated with the first element in the xpath expression
   */
  private static XMLSchema getSchema(String firstElem)
  {
    // Root element names select a static schema. The fields start null, so lookups return null
    // until a schema is assigned.
    if ("orion-application".equals(firstElem))
      return earSchema_;
    else if ("orion-ejb-jar".equals(firstElem))
      return ejbSchema_;
    else if ("orion-web-app".equals(firstElem))
      return warSchema_;
    else if ("orion-application-client".equals(firstElem))
      return carSchema_;
    else if ("oc4j-connector-factories".equals(firstElem))
      return rarSchema_;
    else if ("oracle-webservices".equals(firstElem))
      return wsSchema_;

    return null;
  }

  /**
   * Returns the documentation for an element in the DD
   * @param xpath xpath to the element
   * @return the documentation for the element
   */
  public static String getDoc(String xpath)
  {
    if ((xpath == null) || (xpath.length() == 0))
      return null;

    try
    {
      // The resource bundle is keyed by the xpath itself. A missing key yields null rather than an
      // exception.
      return FormattingResourceBundle.DeploymentMessages.getString(xpath);
    }
    catch (MissingResourceException ex)
    {
      return null;
    }
  }

  /**
   * Returns the documentation for a particular property in the DD
   * @param xpath xpath to the element that has the property
   * @param propertyName Name of the property
   * @return the documentation for the property
   */
  public static String getPropertyDoc(String xpath, String propertyName)
  {
    if ((xpath == null) || (xpath.length() == 0))
      return null;

    String propertyXpath = ConfigBeanXpathInfo.getPropertyXpath(xpath, propertyName);
    if (propertyXpath == null)
      return null;

    if (propertyXpath.indexOf("@") >= 0)
    {
      if (propertyXpath.equals("@"))
      {
        xpath += "/" + propertyName;
        propertyXpath = null;
      }
      else
      {
        // A property xpath of "a@b" moves the element path down to "a" and leaves "b" as the
        // property. A bare "@" makes the property name itself a child element. For example, xpath
        // "x" with "a@b" looks up the key "x/a/b".
        StringTokenizer tokenizer = new StringTokenizer(propertyXpath, "@");
        String additionalXpath = tokenizer.nextToken();
        xpath += "/" + additionalXpath;
        if (tokenizer.hasMoreElements())
          propertyXpath = tokenizer.nextToken();
        else
          propertyXpath = null;
      }
    }

    try
    {
      if (propertyXpath != null)
        xpath += "/" + propertyXpath;

      return FormattingResourceBundle.DeploymentMessages.getString(xpath);
    }
    catch (MissingResourceException ex)
    {
      return null;
    }
  }

  /**
   * Returns the documentation for a particular property in the DD
   * @param language Locale language
   * @param xpath xpath to the element that has the property
   * @param propertyName Name of the property
   * @return the documentation for the property
   */
  public static String getPropertyDoc(String language, String xpath, String propertyName)
  {
    if ((xpath == null) || (xpath.length() == 0))
      return null;

    String propertyXpath = ConfigBeanXpathInfo.getPropertyXpath(xpath, propertyName);
    if (propertyXpath == null)
      return null;

    if (propertyXpath.indexOf("@") >= 0)
    {
      // Unlike the two-argument form, a bare "@" here drops the property, so the element's own
      // documentation is returned.
      if (propertyXpath.equals("@"))
        propertyXpath = null;
      else
      {
        StringTokenizer tokenizer = new StringTokenizer(propertyXpath, "@");
        String additionalXpath = tokenizer.nextToken();
        xpath += "/" + additionalXpath;
        if (tokenizer.hasMoreElements())
          propertyXpath = tokenizer.nextToken();
        else
          propertyXpath = null;
      }
    }

    StringTokenizer tokenizer = new StringTokenizer(xpath, "/");
    if (!tokenizer.hasMoreElements())
      return null;
    String firstName = tokenizer.nextToken();

    XSDElement elem = getXSDElement(xpath);
    if (elem == null)
      return null;

    if ((propertyXpath == null) || (propertyXpath.length() == 0))
      return getDoc(language, elem, firstName);
    else
      return getPropertyDoc(language, elem, firstName, propertyXpath);

  }

  public static String getDoc(String language, String xpath)
  {
    if ((xpath == null) || (xpath.length() == 0))
      return null;

    StringTokenizer tokenizer = new StringTokenizer(xpath, "/");
    if (!tokenizer.hasMoreElements())
      return null;
    String firstName = tokenizer.nextToken();

    XSDElement elem = getXSDElement(xpath);
    if (elem == null)
      return null;

    return getDoc(language, elem, firstName);
  }

  private static XSDElement getXSDElement(String xpath)
  {
    StringTokenizer tokenizer = new StringTokenizer(xpath, "/");
    if (!tokenizer.hasMoreElements())
      return null;
    String elemName = tokenizer.nextToken();
    String firstName = elemName;

    if (getSchema(firstName) == null)
      return null;

    XSDElement elem = null;
    elem = getSchema(firstName).getElement("", elemName);
    if (elem == null)
      return null;

    int nodeType = elem.getType().getNodeType();
    // Descend while the current element has a complex type
    while (tokenizer.hasMoreElements() && (nodeType == 1))
    {
      XSDComplexType complexType = (XSDComplexType)elem.getType();
      XSDNode[] childElems = complexType.getElementSet();
      elemName = tokenizer.nextToken();
      if (childElems == null)
        return null;

      for (int n = 0; n < childElems.length; n++)
      {
        XSDNode childElem = childElems[n];
        // Children inside a model group are searched by name. A match stands in for the group node
        // in the name check below.
        if (childElem instanceof XSDGroup)
        {
          XSDGroup group = (XSDGroup)childElem;
          Vector groupElems = group.getNodeVector();
          for (int g = 0; g < groupElems.size(); g++)
          {
            XSDNode groupNode = (XSDNode)groupElems.elementAt(g);
            if (groupNode instanceof XSDElement)
            {
              XSDElement groupElemNode = (XSDElement)groupNode;
              if (groupElemNode.getName().equals(elemName))
              {
                childElem = groupElemNode;
                break;
              }
            }
          }
        }

        if (childElem.getName() == null)
        {
          // An unnamed child of node type 0 makes the token resolve as a top-level element of the
          // same schema, and the inner search stops there.
          if(childElem.getNodeType() == 0)
          {
            elem = getSchema(firstName).getElement("", elemName);
            if (elem == null)
              return null;
            break;
          }
        }
        else
        {
          if (childElem.getName().equals(elemName))
          {
            elem = (XSDElement)childElem;
            if (elem == null)
              return null;
            nodeType = elem.getType().getNodeType();
            break;
          }
        }
      }
    }
    return elem;
  }

  private static String getPropertyDoc(String language, XSDElement elem,
    String firstName, String propertyName)
  {
    XSDAnnotation annotation = null;
    if ((propertyName == null) || (propertyName.length() == 0))
      return null;

    int nodeType = elem.getType().getNodeType();
    // Only complex types carry attribute declarations
    if (nodeType == 1)
    {
      XSDComplexType complexType = (XSDComplexType)elem.getType();
      XSDAttribute[] attrs = complexType.getAttributeDeclarations();
      if (attrs == null)
        return null;

      // Only attribute declarations of complex types are searched, and the first attribute with a
      // matching name decides the result.
      for (int att = 0; att < attrs.length; att++)
      {
        if ((attrs[att] != null) &&
          propertyName.equals(attrs[att].getName()))
        {
          annotation = attrs[att].getAnnotation();
          if (annotation != null)
          {
            Vector userInfo = annotation.getUserInformation();
            String noLangDoc = null;
            for (int n = 0; n < userInfo.size(); n++)
            {
              XMLElement infoElem = (XMLElement)userInfo.elementAt(n);
              // An entry tagged with exactly the requested language wins at once. Otherwise the
              // last untagged entry is returned. Entries tagged with other languages are never
              // used.
              String lang = XMLUtils.getAttribute(infoElem, "xml:lang");
              if ((lang != null) && (lang.length() > 0))
              {
                if (lang.equals(language))
                  return XMLUtils.getValue(infoElem);
              }
              else
                noLangDoc = XMLUtils.getValue(infoElem);
            }
            return noLangDoc;
          }
          else
            return null;
        }
      }
    }
    return null;
  }

  private static String getDoc(String language, XSDElement elem, String firstName)
  {
    // The element's own annotation is tried first, then its type's annotation, then the annotation
    // of a referenced top-level element. The first annotation found decides the result, even when
    // it has nothing in the requested language.
    XSDAnnotation annotation = elem.getAnnotation();
    if (annotation != null)
    {
      Vector userInfo = annotation.getUserInformation();
      String noLangDoc = null;
      for (int n = 0; n < userInfo.size(); n++)
      {
        XMLElement infoElem = (XMLElement)userInfo.elementAt(n);
        String lang = XMLUtils.getAttribute(infoElem, "xml:lang");
        if ((lang != null) && (lang.length() > 0))
        {
          if (lang.equals(language))
            return XMLUtils.getValue(infoElem);
        }
        else
          noLangDoc = XMLUtils.getValue(infoElem);
      }
      return noLangDoc;
    }

    XSDNode elemType = elem.getType();
    if (elemType != null)
    {
      annotation = elemType.getAnnotation();

      if (annotation != null)
      {
        Vector userInfo = annotation.getUserInformation();
        String noLangDoc = null;
        for (int n = 0; n < userInfo.size(); n++)
        {
          XMLElement infoElem = (XMLElement)userInfo.elementAt(n);
          String lang = XMLUtils.getAttribute(infoElem, "xml:lang");
          if ((lang != null) && (lang.length() > 0))
          {
            if (lang.equals(language))
              return XMLUtils.getValue(infoElem);
          }
          else
            noLangDoc = XMLUtils.getValue(infoElem);
        }
        return noLangDoc;
      }
    }

    String refName = elem.getRefLocalname();
    if (refName != null)
    {
      elem = getSchema(firstName).getElement("", refName);
      if (elem == null)
        return null;

      annotation = elem.getAnnotation();
      if (annotation != null)
      {
        Vector userInfo = annotation.getUserInformation();
        String noLangDoc = null;
        for (int n = 0; n < userInfo.size(); n++)
        {
          XMLElement infoElem = (XMLElement)userInfo.elementAt(n);
          String lang = XMLUtils.getAttribute(infoElem, "xml:lang");
          if ((lang != null) && (lang.length() > 0))
          {
            if (lang.equals(language))
              return XMLUtils.getValue(infoElem);
          }
          else
            noLangDoc = XMLUtils.getValue(infoElem);
        }
        return noLangDoc;
      }
    }

    return null;
  }

  /**
 * Class to cache jazn-data information
 */
  private class JaznRealm
  {
    HashSet users_ = null;
    HashSet groups_ = null;

    public JaznRealm(HashSet users, HashSet groups)
    {
      users_ = users;
      groups_ = groups;
    }

    public HashSet getUsers()
    {
      return users_;
    }

    public HashSet getGroups()
    {
      return groups_;
    }
  }

  /**
 *
 * @return returns persistence configs for this module
 */
  public PersistenceType[] getPersistenceConfigs()
  {
    // Returns null, not an empty array, when no persistence unit was found. HashMap gives no
    // ordering, so array order is unspecified.
    if (persistenceConfigs.isEmpty())
      return null;
    return persistenceConfigs.values().toArray(new PersistenceType[persistenceConfigs.size()]);
  }

  /**
 *
 * @param newPersistence appends newPersistence as the latest persistence config
 */
  public void addPersistenceConfig(PersistenceType newPersistence)
  {
    persistenceConfigs.put(newPersistence.getLocation(), newPersistence);
  }

  /**
   *
   * @return returns SCA configs for this module
   */
  public OracleConfigBean[] getScaConfigs() {
      if (scaConfigs.isEmpty())
          return null;
      return scaConfigs.values().toArray(new OracleConfigBean[scaConfigs.size()]);
  }

  public Map<String, OracleConfigBean> getScaConfigsMap() {
      // This is the live map, so changes made through it alter this root's SCA configs.
      return scaConfigs;
  }
  /*
   *  Other ConfigBeans added by provider
   */
  public String[] getProviderConfigFilenames() {
    return providerConfigBeans.keySet().toArray(new String[providerConfigBeans.size()]);
  }

  public OracleConfigBean getProviderConfigBean(String filename) {
    return providerConfigBeans.get(filename);
  }

  /**
   * Register OracleConfigBean from ConfigFileProider with filename as key
   * @param filename
   * @param config
   */
  public void registerProviderConfigBean(String filename, OracleConfigBean config) {
      providerConfigBeans.put(filename, config);
  }

  /**
   * Remove ConfigBean by filename
   * @param filename
   */
  public void removeProviderConfigBean(String filename) {
      providerConfigBeans.remove(filename);
  }

  
  public OracleConfigBean[] getProviderConfigBeans() {
      // Unlike the persistence and SCA getters, this returns an empty array rather than null when
      // nothing is registered.
      return providerConfigBeans.values().toArray(new OracleConfigBean[providerConfigBeans.size()]);
  }
}
