package oracle.oc4j.admin.deploy.spi;

import com.dorbevel.xml.XMLizable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.J2eeApplicationObject;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DConfigBeanRoot;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.BeanNotFoundException;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.gui.TargetModuleNode;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedInvalidModuleException;
import oracle.oc4j.admin.deploy.spi.plugin.ConfigFileProvider;
import oracle.oc4j.admin.deploy.spi.plugin.ConfigFileProviderManager;
import oracle.oc4j.admin.deploy.spi.plugin.OracleConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.AppType;
import oracle.oc4j.admin.deploy.spi.xml.ApplicationConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.BooleanType;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanRootNode;
import oracle.oc4j.admin.deploy.spi.xml.EarDepXml;
import oracle.oc4j.admin.deploy.spi.xml.JaznConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.JaznLoginConfigType;
import oracle.oc4j.admin.deploy.spi.xml.JpsDeployOptionsType;
import oracle.oc4j.admin.deploy.spi.xml.LoginModuleType;
import oracle.oc4j.admin.deploy.spi.xml.OptionNameType;
import oracle.oc4j.admin.deploy.spi.xml.OptionType;
import oracle.oc4j.admin.deploy.spi.xml.StringType;
import oracle.oc4j.admin.deploy.spi.xml.WarDepXml;
import oracle.oc4j.admin.deploy.spi.xml.WebSiteBindingType;
import oracle.oc4j.admin.deploy.spi.xml.WebSiteType;
import oracle.oc4j.admin.deploy.spi.xml.persistence.PersistenceType;
import oracle.oc4j.admin.jmx.shared.deploy.ApplicationConfig;
import oracle.oc4j.admin.jmx.shared.deploy.ConfigFile;
import oracle.oc4j.admin.jmx.shared.deploy.ConfigFiles;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlan;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlanUtil;
import oracle.oc4j.admin.jmx.shared.deploy.J2eeModules;
import oracle.oc4j.admin.jmx.shared.deploy.JpsDeployOptions;
import oracle.oc4j.admin.jmx.shared.deploy.Module;
import oracle.oc4j.admin.jmx.shared.deploy.PlatformSpecific;
import oracle.oc4j.admin.jmx.shared.util.JarTool;
import oracle.oc4j.admin.management.shared.WebBinding;
import oracle.xml.parser.v2.XMLDocument;

/**
 * Orion <code>DeploymentConfiguration</code> implementation.
 */
public class DeplConfiguration implements DeploymentConfiguration {

  /**
   * Invalid characters for applications names.
   */

  public static final String INVALID_APP_CHARS = ":\"=,*?";

  /**
   * Logger to be used by this class.
   */

  private static Logger logger_ =
    TraceLogger.getLogger(DeplConfiguration.class);

  /**
   * <code>DeployableObject</code> this deployment configuration was
   * created from.
   */

  protected DeployableObject deployableObject_ = null;

  /**
   * <code>ConfigBeanRoot</code> for the deployable object.
   * Will be of an appropriate subclass, not just
   * <code>ConfigBeanRootNode</code>.
   */

  protected ConfigBeanRootNode depXml_ = null;

  /**
   * (Optional) <code>ConfigBeanRoot</code> for
   * <code>webservices.xml</code> of a single (non-EAR) module.
   * Will be of an appropriate subclass, not just
   * <code>ConfigBeanRootNode</code>.
   */

  protected ConfigBeanRootNode wsDepXml_ = null;

  /**
   * Configuration beans for all child modules of an EAR file, including
   * web services deployment descriptors (keyed by the module URI followed
   * by ":webservices"). If the deployable object is not an EAR file, this
   * object is unused. Other elements are indexed by a string containing
   * their module URI.
   */

  protected Hashtable childConf_ = new Hashtable();

  /**
   * <code>DeplManager</code> this object was created by.
   */

  protected DeplManager mgr_ = null;

  /**
   * Pooled data sources data.
   */

  protected String dataSources_ = null;

  /**
   * JAAS data.
   */

  protected String jaznData_ = null;

  /**
   * Extra configuration parameters that are not contained by
   * the deployment document.
   */

  private Map<String, String> extraParams = null;

  /**
   * Creates <code>DeploymentConfiguration</code> to configure
   * deployable object in the context of Oracle application server.
   *
   * @param obj <code>DeployableObject</code> for which configuration
   *            instance created.
   * @param mgr <code>DeployManager</code> this object was created by.
   * @throws InvalidModuleException If an error occurs.
   */

  public DeplConfiguration(DeployableObject obj, DeplManager mgr)
    throws InvalidModuleException {
    deployableObject_ = obj;
    mgr_ = mgr;
    if (obj.getType().equals(ModuleType.EAR)) {

      // Handle the main EAR configuration bean.

      try {
        // The main root always uses module id "." and has no parent root. Module roots are keyed
        // by their URI, and web services roots by URI + ":webservices".
        depXml_ = ConfigBeanRootNode.createConf(obj, ".",
                                                mgr, null, null);
      }
      catch (Throwable t) {
        throw new ExtendedInvalidModuleException(t);
      }

      // Handle the EAR's modules, if any, within a configuration bean of their own.

      J2eeApplicationObject j2eeApplicationObject = (J2eeApplicationObject)obj;
      String[] moduleUris = j2eeApplicationObject.getModuleUris();
      if (moduleUris != null) {
        if (moduleUris.length > 0) {

          // Handle each module of the EAR file.

          for (int n = 0; n < moduleUris.length; n++) {
            DeployableObject moduleObj =
              j2eeApplicationObject.getDeployableObject(moduleUris[n]);

            // Stores the main configuration bean for the module.

            ConfigBeanRootNode depXml = null;
            ConfigBeanRootNode wsDepXml = null;
            try {
              depXml = ConfigBeanRootNode.
                createConf(moduleObj, moduleUris[n], mgr, depXml_, null);
            }
            catch (Throwable t) {
              throw new ExtendedInvalidModuleException(t);
            }

            childConf_.put(moduleUris[n], depXml);

            // Cretate a module configuration bean for web services deployment descriptor.

            try {
              wsDepXml = ConfigBeanRootNode.createWSConf
                (moduleObj, moduleUris[n] + ":webservices", mgr, depXml_, depXml, null);
            }
            catch (Throwable t) {
              throw new ExtendedInvalidModuleException(t);
            }
            // createWSConf may return null. Only a non-null web services root is stored, so a
            // missing key means the module has no web services configuration.
            if (wsDepXml != null)
              childConf_.put(moduleUris[n]+":webservices", wsDepXml);

          }

        }

      }
    }
    else {

      // The deployable object is not an EAR file, just handle its single module.

      try {
        depXml_ = ConfigBeanRootNode.createConf(obj, ".", mgr, null, null);
        // A single module uses the fixed id ".:webservices" for its web services root, with the
        // module's main root as its parent node.
        wsDepXml_ = ConfigBeanRootNode.createWSConf
          (obj, ".:webservices", mgr, null, depXml_, null);
      }
      catch (Throwable t) {
        throw new ExtendedInvalidModuleException(t);
      }

    }
  }

  /**
   * Creates <code>DeploymentConfiguration</code> to configure
   * deployable object in the context of Oracle application server
   * with predefined custom deployment descriptor.
   *
   * @param obj <code>DeployableObject</code> for which configuration
   *            instance created.
   * @param mgr <code>DeployManager</code> this object was created by.
   * @param tgt Target to use for configuration.
   * @throws InvalidModuleException If an error occurs.
   */

  public DeplConfiguration(DeployableObject obj, DeplManager mgr,
                           ProprietaryTargetModuleID tgt)
    throws InvalidModuleException {
    deployableObject_ = obj;
    mgr_ = mgr;
    if (obj.getType().equals(ModuleType.EAR)) {

      // Check if a valid target has been passed to the constructor.
      if (tgt.getParentTargetModuleID() != null)
        throw new ExtendedInvalidModuleException("target module is not a root module");

      // Handle the main EAR configuration bean.

      WebSiteType webSiteType = null;
      String webSiteBinding = null;

      try {
        depXml_ = ConfigBeanRootNode.createConf(obj, ".",
                mgr, null, tgt.getProprietaryDeploymentDescriptor());
        // The application id is the "name" key property of the target's object name.
        depXml_.setApplicationId(tgt.getObjectName().getKeyProperty("name"));

        //set the parent application Name
        String parentAppName = tgt.getParentApplicationName();

        AppType appType = new AppType(depXml_);
        appType.setValue(parentAppName);
        depXml_.setParentApp(appType);

        // Default web site binding taken from the target.

        webSiteType = new WebSiteType(depXml_);
        webSiteBinding = tgt.getWebSite();
        webSiteType.setValue(webSiteBinding);
        depXml_.setWebSiteBinding(webSiteType);

        // Populate Web site bindings for individual modules.

        Map webSiteBindingsMap = tgt.getWebSiteBindings();
        // The target's site-to-modules map is inverted into module-to-sites, which is the form
        // stored on the root. A null map gives null.
        Hashtable webSiteBindingNames = translateWebSites(webSiteBindingsMap);
        depXml_.setWebSiteBindingNames(webSiteBindingNames);

        // Set the datasource descriptor
        DDBeanRoot beanRoot = deployableObject_.getDDBeanRoot();
        String[] xp = new String[]{"application"};
        DDBean[] appBean = beanRoot.getChildBean(xp[0]);
        ApplicationConfigBean appConfigBean =
                (ApplicationConfigBean)depXml_.getDConfigBean(appBean[0]);
        dataSources_ = tgt.getDataSourcesDescriptor();
        if (dataSources_ != null) {
          String dsPath = appConfigBean.getDataSourcesPath();
          // Only the file name is kept, e.g. "config/data-sources.xml" becomes "data-sources.xml".
          // This matches the top-level entry name that save writes for dataSources_. The path is
          // left alone when the target supplies no data sources descriptor.
          if (dsPath != null && dsPath.length() > 0) {
            File dsFile = new File(dsPath);
            appConfigBean.setDataSourcesPath(dsFile.getName());
          }
        }

        // Initialize the jazn
        JaznConfigBean jaznConfigBean = appConfigBean.getJazn();
        if (jaznConfigBean != null){
          String location = jaznConfigBean.getLocation();
          // JAAS data is loaded from the target only when the descriptor's jazn element has a
          // non-empty location.
          if (location != null && location.length() > 0 ) {
            jaznData_ = tgt.getJaznDataDescriptor();
            depXml_.initJaznData(jaznData_);
          }
        }

        // Each login module entry is read as a list of [control flag, class name, options map].
        // Options become name/value elements in the map's iteration order; a null or empty map
        // adds none.
        Vector loginModules = tgt.getLoginModules();
        if (loginModules != null && loginModules.size() > 0) {
          LoginModuleType[] newModules = new LoginModuleType[loginModules.size()];
          appConfigBean.addJaznLoginConfig();

          JaznLoginConfigType jaznLoginConfig = appConfigBean.getJaznLoginConfig();
          for (int n = 0; n < loginModules.size(); n++) {
            ArrayList loginModule = (ArrayList) loginModules.get(n);
            newModules[n] = new LoginModuleType(jaznLoginConfig, null);
            StringType ctlFlag = newModules[n].defaultControlFlag();
            ctlFlag.setValue((String) loginModule.get(0));
            newModules[n].setControlFlag(ctlFlag);
            newModules[n].setClassName((String) loginModule.get(1));

            Map options = (Map) loginModule.get(2);
            if (options != null && options.size() > 0) {
              OptionType[] newOptions = new OptionType[options.size()];
              Set optionEntries = options.entrySet();
              Iterator it = optionEntries.iterator();
              int opt = 0;
              while (it.hasNext()) {
                Map.Entry optionEntry = (Map.Entry) it.next();
                newOptions[opt] = new OptionType(newModules[n]);
                OptionNameType optionName = new OptionNameType(newOptions[opt]);
                optionName.setValue((String) optionEntry.getKey());
                newOptions[opt].setName(optionName);
                newOptions[opt].setValue((String) optionEntry.getValue());
                opt++;
              }
              newModules[n].setOptions(newOptions);
            }
          }
          jaznLoginConfig.setLoginModules(newModules);
        }
      }
      catch (Throwable t) {
        throw new ExtendedInvalidModuleException(t);
      }

      // Handle the EAR's modules, if any, within a configuration bean of their own.

      J2eeApplicationObject j2eeApplicationObject = (J2eeApplicationObject)obj;
      String[] moduleUris = j2eeApplicationObject.getModuleUris();
      if (moduleUris != null) {
        if (moduleUris.length > 0) {

          // Handle each module of the EAR file.

          for (int n = 0; n < moduleUris.length; n++) {
            DeployableObject moduleObj =
              j2eeApplicationObject.getDeployableObject(moduleUris[n]);
            TargetModuleID[] tgts = tgt.getChildTargetModuleID();
            if (tgts != null) {
              for (int t = 0; t < tgts.length; t++) {
                TargetModuleNode childNode = new TargetModuleNode(tgts[t]);
                String childNodeName = childNode.toString();
                //strip off starting and ending quotes
                if (childNodeName.substring(0, 1).equals("\"")) {
                  // A name that begins with a double quote is assumed to end with one too, and
                  // both are removed, e.g. "\"web1\"" becomes "web1".
                  childNodeName = childNodeName.substring(1, childNodeName.length()-1);
                }
                //strip off the extension from moduleUris[n] if there is one
                String moduleUriWithoutExt;
                // The extension is cut at the first dot: "web1.war" becomes "web1", and
                // "my.web.war" becomes "my". A URI whose only dot is at index 0, or that has no
                // dot, is used whole.
                if (moduleUris[n].indexOf(".") > 0)
                  moduleUriWithoutExt = moduleUris[n].substring(0, moduleUris[n].indexOf("."));
                else
                  moduleUriWithoutExt = moduleUris[n];
                // A module is configured only when a child target has the same module type and the
                // same extension-less name. A module with no matching child gets no entry in
                // childConf_. The break below stops at the first match.
                if (moduleObj.getType() == childNode.retrieveModuleType() &&
                  moduleUriWithoutExt.equals(childNodeName)) {

                // Stores the main configuration bean for the module.

                ConfigBeanRootNode depXml = null;
                ConfigBeanRootNode wsDepXml = null;
                try {
                  depXml = ConfigBeanRootNode.createConf(moduleObj, moduleUris[n], mgr,
                          depXml_, ((ProprietaryTargetModuleID)tgts[t]).getProprietaryDeploymentDescriptor());

                  if(moduleObj.getType().equals(ModuleType.WAR) && webSiteBinding != null) {
                    WarDepXml warDepXml = (WarDepXml)depXml;
                    // The context root is replaced only for modules the target binds to the
                    // default web site. Other WAR modules keep the context root from their
                    // descriptor.
                    Map webBindings = tgt.getWebBindings(webSiteBinding);
                    // Target Node only binds the modules that need to bind to the web site.
                    WebBinding webBinding = (WebBinding)webBindings.get(moduleUriWithoutExt);
                    if (webBinding != null)
                      warDepXml.setContextRoot(webBinding.getRootContext());
                  }

                  childConf_.put(moduleUris[n], depXml);

                  }
                  catch (Throwable thr) {
                    throw new ExtendedInvalidModuleException(thr);
                  }

                  // Cretate a module configuration bean for web services deployment descriptor.

                  if (moduleObj.getType().equals(ModuleType.EJB) ||
                    moduleObj.getType().equals(ModuleType.WAR))
                    try {
                      // Web services roots are built only for EJB and WAR modules, and are stored
                      // only when createWSConf returns one.
                      wsDepXml = ConfigBeanRootNode.createWSConf
                        (moduleObj, moduleUris[n] + ":webservices", mgr, depXml_, depXml,
                         ((ProprietaryTargetModuleID)tgts[t]).getProprietaryWSDeploymentDescriptor());
                      if (wsDepXml != null)
                        childConf_.put(moduleUris[n] + ":webservices", wsDepXml);
                    }
                    catch (Throwable thr) {
                      throw new ExtendedInvalidModuleException(thr);
                    }
                  break;
                }
              }
            }
          }
        }
      }
    }
    else {
      // The deployable object is not an EAR file, just handle its single module.
      try {

        // For a single module, the first child target is used when the target has children, so its
        // proprietary descriptors take priority over the root target's.
        TargetModuleID[] children = tgt.getChildTargetModuleID();
        ProprietaryTargetModuleID thisTgt = tgt;
        if (children != null) {
          // Use the first child target, if any.
          thisTgt = (ProprietaryTargetModuleID)children[0];
        }
        depXml_ = ConfigBeanRootNode.createConf
          (obj, ".", mgr, null, thisTgt.getProprietaryDeploymentDescriptor());
        if (obj.getType().equals(ModuleType.EJB) || obj.getType().equals(ModuleType.WAR))
          wsDepXml_ = ConfigBeanRootNode.createWSConf
                          (obj, ".:webservices", mgr, null, depXml_, thisTgt.getProprietaryWSDeploymentDescriptor());
      }

      catch (Throwable t) {
        throw new ExtendedInvalidModuleException(t);
      }

      // The application id and parent application are set only for WAR, EJB and CAR modules. Web
      // site bindings are set only for WAR.
      if (obj.getType().equals(ModuleType.WAR) ||
          obj.getType().equals(ModuleType.EJB) ||
          obj.getType().equals(ModuleType.CAR)) {
        try {
          depXml_.setApplicationId(tgt.getObjectName().getKeyProperty("name"));
          // set the parent application Name
          String parentAppName = tgt.getParentApplicationName();

          AppType appType = new AppType(depXml_);
          appType.setValue(parentAppName);
          depXml_.setParentApp(appType);

          if (obj.getType().equals(ModuleType.WAR)) {
            // Populate Web site bindings for individual modules.
            Map webSiteBindingsMap = tgt.getWebSiteBindings();
            Hashtable webSiteBindingNames = translateWebSites(webSiteBindingsMap);
            depXml_.setWebSiteBindingNames(webSiteBindingNames);
          }
        }
        catch (Throwable t) {
          throw new ExtendedInvalidModuleException(t);
        }
      }
    }
  }

  /**
   * Returns <code>DeployableObject</code> for which this
   * configuration object created.
   *
   * @return Configured <code>DeployableObject</code>.
   */ 

  public DeployableObject getDeployableObject() {
    return deployableObject_;
  }

  /**
   * Returns <code>DConfigBeanRoot</code> that specifies configuration
   * created from the<code>DDBeanRoot</code>.
   *
   * @param bean <code>DDBeanRoot</code> instance for which corresponding
   * <code>DConfigBeanRoot</code> should be created.
   *
   * @throws ConfigurationException If an error occurs.
   *
   * @return <code>DConfigBeanRoot</code> for the <code>bean</code>,
   * or <code>null</code> if the bean does not belong to this configuration.
   */

  public DConfigBeanRoot getDConfigBeanRoot(DDBeanRoot bean)
    throws ConfigurationException {
    try {
      if (deployableObject_.getType().equals(ModuleType.EAR)) {

        // Looks for the DDBean in the main deployment descriptor of the module
        // or in one of the web services deployment descriptors of the module.

        J2eeApplicationObject j2eeApplicationObject =
          (J2eeApplicationObject)deployableObject_;

        // An EAR descriptor always maps to the main root. It is created if absent; otherwise the
        // DDBean is registered with the existing root.
        if (bean.getType().equals(ModuleType.EAR)) {

          // This is a main EAR descriptor. Use the main root.

          if (depXml_ == null) {
            depXml_ = ConfigBeanRootNode.createConf
              (deployableObject_, ".", mgr_, null, null);
          }
          else {
            depXml_.putDDBean(bean);
          }
          return depXml_;
        }
        else {

          // This is not a main EAR descriptor.  Check each of the module's
          // main deployment descropntors and their web services descriptors.

          String[] uris = j2eeApplicationObject.getModuleUris();
          if (uris != null) {
            for (int n = 0; n < uris.length; n++) {
              DeployableObject obj = j2eeApplicationObject.getDeployableObject(uris[n]);
              DDBeanRoot objRoot = obj.getDDBeanRoot();
              DDBeanRoot wsObjRoot = null;
              // Module roots are created on demand for every module visited, even ones that do not
              // match the requested bean.
              ConfigBeanRootNode rootNode = (ConfigBeanRootNode)childConf_.get(uris[n]);

              // Checks if a model for this module's deployment descriptors
              // has already been loaded.

              if (rootNode == null) {
                rootNode = ConfigBeanRootNode.createConf
                  (obj, uris[n], mgr_, depXml_, null);
                childConf_.put(uris[n], rootNode);
              }

              // If this module's DDBeanRoot is the requested one, return the
              // stored configuration bean.

              if (objRoot == bean) {
                // Beans are matched by identity, not equality. Only the exact DDBeanRoot instance
                // held by the module selects its root.
                rootNode.putDDBean(bean);
                return rootNode;
              }

              // Checks if the bean refers to a webservices deployment descriptor.

              if (bean.getFilename().endsWith("webservices.xml")) {

                // Checks if this DeployableObject instance contains the proper DDBean instance

                try {
                  // A module that has no file of this name throws FileNotFoundException and is
                  // skipped. The search then continues with the next module.
                  wsObjRoot = obj.getDDBeanRoot(bean.getFilename());
                }
                catch (FileNotFoundException ex) {
                  continue;
                }
                if (wsObjRoot == bean) {

                  // Checks if a model for this module's webservices deployment
                  // descriptors has already been created.

                  ConfigBeanRootNode wsRootNode = (ConfigBeanRootNode)
                                                  childConf_.get(uris[n]+":webservices");
                  if (wsRootNode == null) {
                    wsRootNode = ConfigBeanRootNode.createWSConf(obj, uris[n]+":webservices",
                                                                 mgr_, depXml_,
                                                                 rootNode, null);
                    childConf_.put(uris[n]+":webservices", wsRootNode);
                  }

                  // Return the stored configuration bean.

                  wsRootNode.putDDBean(bean);
                  return wsRootNode;
                }
              }
            }

            // If a bean is not found, return null.

            return null;
          }
          else {
            return null;
          }
        }

      }
      else {

        // This Deployable object is not an EAR file. Checks the DDBean root
        // in the main deployment descriptor of the module or in one of
        // its web services deployment descriptors.

        if (depXml_ == null) {
          depXml_ = ConfigBeanRootNode.createConf
            (deployableObject_, ".", mgr_, null, null);
        }
        // For a single module, the bean must have the object's own type and be either its main
        // root or the root the object returns for the bean's file name. Any other bean gives null.
        if (deployableObject_.getType().equals(bean.getType()) &&
            deployableObject_.getDDBeanRoot() == bean) {
          depXml_.putDDBean(bean);
          return depXml_;
        }
        else if (deployableObject_.getType().equals(bean.getType()) &&
                 deployableObject_.getDDBeanRoot(bean.getFilename()) == bean) {
          if (wsDepXml_ == null) {
            wsDepXml_ = ConfigBeanRootNode.createWSConf
              (deployableObject_, ".:webservices", mgr_,
               depXml_, depXml_, null);

          }
          wsDepXml_.putDDBean(bean);
          return wsDepXml_;
        }
        else {
          return null;
        }
      }
    }
    catch (Throwable t) {
      throw new ExtendedConfigurationException(t);
    }
  }

  /**
   * Remove configuration created from root DD item.
   *
   * @param bean <code>DConfigBeanRoot</code> instance to be removed.
   * @throws BeanNotFoundException If specified <code>DConfigBeanRoot</code>
   *                               instance does not belongs to this
   *                               <code>DeploymentConfiguration</code>.
   */
  public void removeDConfigBean(DConfigBeanRoot bean)
    throws BeanNotFoundException {

    if (bean instanceof ConfigBeanRootNode) {
      // A removed root is replaced by a freshly built default root instead of being dropped, so
      // the configuration always keeps a main root and its childConf_ keys.
      if (depXml_ == (ConfigBeanRootNode) bean) {
        try {
          depXml_ = ConfigBeanRootNode.createConf
                      (deployableObject_, ".", mgr_, null, null);
          return;
        }
        catch (Throwable t) {
          throw new ExtendedRuntimeException(t);
        }
      }
      else {
        if (depXml_ instanceof EarDepXml) {

          // Looks for the configuration bean in the hashtable of
          // child modules.

          String foundKey = null;
          Set values = childConf_.entrySet();
          Iterator it = values.iterator();
          while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if ((ConfigBeanRootNode) bean == (ConfigBeanRootNode) entry.getValue()) {
              foundKey = (String) entry.getKey();
              break;
            }
          }
          if (foundKey != null) {
            J2eeApplicationObject j2eeApplicationObject =
              (J2eeApplicationObject)deployableObject_;
            DeployableObject moduleObj =
              j2eeApplicationObject.getDeployableObject(foundKey);
            ConfigBeanRootNode depXml = null;
            try {
              depXml = ConfigBeanRootNode.createConf
                (moduleObj, foundKey, mgr_, depXml_, null);
              childConf_.put(foundKey, depXml);
              return;
            }
            catch (Throwable t) {
              throw new ExtendedRuntimeException(t);
            }
          }
        }

      }
    }
    // Reached when the bean is not a ConfigBeanRootNode or is not held by this configuration.
    throw new BeanNotFoundException
      (FormattingResourceBundle.DeploymentMessages.getString("noDConfigBean"));
  }

  /**
   * Restores configuration from input stream.
   *
   * @param inputArchive <code>InputStream</code> instance that depicts
   *                stored configuration.
   * @param bean <code>DDBeanRoot</code> whose configuration is restored.
   *
   * @throws ConfigurationException If an error occurs.
   *
   * @return <code>DConfigBeanRoot</code> that represents
   * the restored module.
   */

  public DConfigBeanRoot restoreDConfigBean(InputStream inputArchive, DDBeanRoot bean)
    throws ConfigurationException {

    // Determine which module the DDBeanRoot that was passed in belongs to.

    DeployableObject affectedDO = null;
    String affectedURI = null;
    // The owning module is found by identity, first at the top level ("."), then among the EAR
    // modules of the bean's type. Its URI is resolved through the module list.
    if (deployableObject_.getDDBeanRoot() == bean) {
      affectedDO = deployableObject_;
      affectedURI = ".";
    }
    else if (deployableObject_ instanceof J2eeApplicationObject) {
      J2eeApplicationObject j2eeApplicationObject =
        (J2eeApplicationObject)deployableObject_;
      DeployableObject[] allDOs =
        j2eeApplicationObject.getDeployableObjects(bean.getType());
      if (allDOs != null) {
        for (int n = 0; n < allDOs.length; n++) {
          if (allDOs[n].getDDBeanRoot() == bean) {
            affectedDO = allDOs[n];
            String[] uris = j2eeApplicationObject.getModuleUris(bean.getType());
            for (int u = 0; u < uris.length; u++) {
              if (j2eeApplicationObject.getDeployableObject(uris[u]) == affectedDO) {
                affectedURI = uris[u];
                break;
              }
            }
            break;
          }
        }
      }
    }

    // The URI of the DDBeanRoot was determined.  Now restore it.

    if ((affectedDO != null) && (affectedURI != null)) {
      return restore(inputArchive, affectedURI);
    }
    else {
      throw new ConfigurationException
                  (FormattingResourceBundle.DeploymentMessages.getString("unknownDDBeanRoot"));
    }
  }

  /**
   * Stores configuration into output stream.
   *
   * @param outputArchive <code>OutputStream</code> instance that receives
   *                the stored configuration.
   * @param bean <code>DConfigBeanRoot</code> to store.
   * @throws IllegalArgumentException If <code>bean</code> had not
   * been created by this configuration or specified
   * <code>outputArchive</code> is <code>null</code>.
   * @throws ConfigurationException If an error occurs.
   */
  public void saveDConfigBean(OutputStream outputArchive, DConfigBeanRoot bean)
    throws ConfigurationException {

      if (outputArchive == null) {
        throw new IllegalArgumentException();
      }

      // The bean must be the main root or one of the values in childConf_; Hashtable.contains
      // tests values, not keys. Any other bean, including null, is rejected before anything is
      // written.
      if ((bean == null) || !(bean instanceof ConfigBeanRootNode) ||
          ((depXml_ != (ConfigBeanRootNode)bean) &&
           !childConf_.contains((ConfigBeanRootNode)bean))) {
        throw new IllegalArgumentException();
      }

      // Only this bean's descriptor and the plan are written. Standard, web services, JAAS, data
      // source and pluggable files are not included, unlike save.
      ConfigBeanRootNode depXml = (ConfigBeanRootNode)bean;

      // Check for valid application id.

      String appName = depXml.getApplicationId();
      // A module root with no application id of its own takes the main root's id. This changes the
      // bean itself, not only the archive.
      if (appName == null || appName.length() == 0) {
        depXml.setApplicationId(depXml_.getApplicationId());
      }

      appName = depXml.getApplicationId();
      if (appName == null || appName.length() == 0) {
        throw new ConfigurationException
                    (FormattingResourceBundle.DeploymentMessages.getString("noApplicationId"));
      }

      // Create the deployment plan and add common initializations.

      DeploymentPlan deploymentPlan = new DeploymentPlan();
      deploymentPlan.setApplicationName(depXml.getApplicationId());
      deploymentPlan.setDeployableObjectType
        (deployableObjectModuleTypeToDepPlanModuleType(deployableObject_.getType()));

      // Manage-version is turned off only when the stored value equals Boolean.FALSE. A missing
      // element, or any other value, gives true.
      if (depXml.getManageVersion() != null &&
        Boolean.FALSE.equals(depXml.getManageVersion().getValue())) {
        deploymentPlan.setManageVersion(false);
      } else {
        deploymentPlan.setManageVersion(true);
      }
      deploymentPlan.setApplicationStripe(depXml.getApplicationStripe());

      PlatformSpecific platformSpecific = new PlatformSpecific();
      platformSpecific.setPlatform("oc4j");
      platformSpecific.setVersion("11.0.0");
      deploymentPlan.addPlatformSpecific(platformSpecific);
      ConfigFiles configFiles = new ConfigFiles();
      configFiles.setPlatform("oc4j");
      configFiles.setVersion("11.0.0");
      deploymentPlan.addConfigFiles(configFiles);
      ApplicationConfig applicationConfig = createApplicationConfig(depXml);
      deploymentPlan.setApplicationConfig(applicationConfig);

      // Write the deployment descriptor to the output stream;
      // the deployment plan is written last.

      JarOutputStream jos = null;
      try {
        jos = JarTool.createJarOutputStream(outputArchive);
        Module module = saveConfig(jos, depXml);
        if (module != null) {
          // Only the main root is written under the application id (as save does); an EAR
          // module keeps its URI, which restoreDConfigBean looks up.
          if (depXml == depXml_)
            module.setId(depXml.getApplicationId());
          platformSpecific.addModule(module);
        }

        // Write the deplyoment plan last.

        saveConfig(jos, deploymentPlan, "oracle-deploy-plan.xml");

      }
      catch (Throwable t) {
        throw new ExtendedConfigurationException(t);
      }
      finally {
        // flush, finish and close run even after a failure. An IOException thrown here replaces
        // any exception already thrown from the try block.
        if (jos != null) {
          try {
            jos.flush();
            jos.finish();
            jos.close();
          }
          catch (IOException ioEx) {
            throw new ExtendedConfigurationException(ioEx);
          }
        }
      }
  }

  /**
   * Restores configuration from input stream.
   *
   * @param inputArchive <code>InputStream</code> instance that depicts
   *                stored configuration.
   * @throws ConfigurationException If an error occurs.
   */
  public void restore(InputStream inputArchive)
    throws ConfigurationException {
    restore(inputArchive, null);
  }

  /**
   * Restores configuration from input stream.
   *
   * @param inputArchive <code>InputStream</code> instance that depicts
   *                stored configuration.
   * @param uri URI of the module to restore, or <code>null</code> to
   *            restore all modules.
   *
   * @throws ConfigurationException If an error occurs.
   *
   * @return <code>DConfigBeanRoot</code> that represents
   * the first restored module.
   */
  private DConfigBeanRoot restore(InputStream inputArchive, String uri)
    throws ConfigurationException {
    // uri selects what is restored. null restores everything. ".", ".:webservices", "jazn-data"
    // and "data-sources" select those parts, and any other value selects one EAR module by its
    // URI. The first root that is rebuilt is returned.
    DConfigBeanRoot ret = null;
    String applicationName = null;
    String webBinding = null;
    String webSiteBindings = null;
    String parentApp = null;
    boolean enableIIOP = false;
    boolean removeArchive = false;
    File xmlFile = null;

    try {

      // Retrieve the XML data for the deployment descriptors
      // and the associated configuration files.

      Map<String, byte[]> planContent = parseDeploymentPlan(inputArchive);
      DeploymentPlan deploymentPlan = DeploymentPlanUtil.getDeploymentPlanDescriptor(planContent);
      if (deploymentPlan == null) {
        throw new ConfigurationException(FormattingResourceBundle.DeploymentMessages.getString("noXmlDoc",
                                                                                               new String[]{"oracle-deploy-plan.xml"}));
      }

      applicationName = deploymentPlan.getApplicationName();
      if (applicationName == null || applicationName.length() == 0) {
        throw new ConfigurationException
          (FormattingResourceBundle.DeploymentMessages.getString("noApplicationId"));
      }

      ApplicationConfig applicationConfig = deploymentPlan.getApplicationConfig();
      if (applicationConfig == null) {
        throw new ConfigurationException
          (FormattingResourceBundle.DeploymentMessages.getString("invalidArgumentValue", new String[]{"application-config"}));
      }
      JpsDeployOptions jpsDeployOptions = deploymentPlan.getJpsDeployOptions();

      PlatformSpecific oc4jPlatformSpecific = deploymentPlan.getOc4jPlatformSpecific();
      ArrayList<Module> oc4jModules = null;
      if (oc4jPlatformSpecific != null)
        oc4jModules = oc4jPlatformSpecific.getModules();
      ConfigFiles oc4jConfigFiles = deploymentPlan.getOc4jConfigFiles();
      ArrayList<ConfigFile> configFiles = null;
      if (oc4jConfigFiles != null)
        configFiles = oc4jConfigFiles.getConfigFiles();

      parentApp = applicationConfig.getParentApp();
      webBinding = applicationConfig.getAllModulesWebSite();
      enableIIOP = applicationConfig.getEnableIIOP();
      removeArchive = applicationConfig.getRemoveArchive();
      Hashtable<String, String[]> webSiteMap = applicationConfig.getWebSites();
      // The web site map is set on the current root first and then again after the root is rebuilt
      // below. The rebuilt root replaces depXml_, so the second call is the one that survives a
      // restore of ".". This first call requires depXml_ to be non-null already.
      depXml_.setWebSiteBindingNames(webSiteMap);

      // Retrieve the main EAR/WAR/EJB and (if specified) CAR/RAR deployment descriptors.

      if ((uri == null) || uri.equals(".")) {
        try {
          String moduleUri = ".";
          String xmlContent = null;
          if (oc4jPlatformSpecific != null) {
            // The main descriptor is found by this root's module id together with the plan module
            // type of the deployable object. If it is missing, restore fails instead of rebuilding
            // the root from defaults.
            String id = depXml_.getModuleId();
            String type = deployableObjectModuleTypeToDepPlanModuleType(deployableObject_.getType());
            Module module = oc4jPlatformSpecific.getModule(id, type);
            if (module == null)
              throw new ConfigurationException
                (FormattingResourceBundle.DeploymentMessages.getString("wrongArgumentType", new String[]{"restore"}));
            byte[] moduleContent = planContent.get(module.getDescriptorPath());
            xmlContent = new String(moduleContent, "UTF-8");
          }
          // When the plan has no oc4j platform section, xmlContent is null and the root is rebuilt
          // without a stored descriptor.
          depXml_ = ConfigBeanRootNode.createConf
            (deployableObject_, moduleUri, mgr_, null, xmlContent);
          depXml_.setApplicationId(applicationName);
          // Create parentAppType with parentApp information
          AppType appType = new AppType(depXml_);
          appType.setValue(parentApp);
          depXml_.setParentApp(appType);

          if (enableIIOP)
            depXml_.setEnableIIOP(new BooleanType(depXml_, "true"));

          if (removeArchive)
            depXml_.setRemoveArchive(new BooleanType(depXml_, "true"));

          depXml_.setWebSiteBindingNames(webSiteMap);

          //Create webSiteType with webBinding information
          WebSiteType webSiteType = new WebSiteType(depXml_);
          webSiteType.setValue(webBinding);
          depXml_.setWebSiteBinding(webSiteType);

          if (jpsDeployOptions != null) {
            JpsDeployOptionsType jpsDeployOptionsType =
                    new JpsDeployOptionsType(depXml_, jpsDeployOptions);
            depXml_.setJpsDeployOptions(jpsDeployOptionsType);
          }
          ret = depXml_;
        }
        catch (Exception ex) {
          if (logger_.isLoggable(Level.SEVERE)) {
            logger_.log(Level.SEVERE, ex.getMessage(), ex);
          }
          if (ex instanceof ConfigurationException) {
            throw ex;
          }
          else
            throw new ExtendedConfigurationException(ex);
        }
      }

      // Restore the WS deployment descriptor.

      if ((uri == null) || uri.equals(".:webservices")) {
        try {
          String moduleUri = ".:webservices";
          // save stores the root web services descriptor with ".:webservices" replaced by the
          // application id, and with type "webservices". That is why the lookup uses the
          // application name. If no such module exists, xmlContent stays null and wsDepXml_ is
          // left unchanged.
          Module module = oc4jPlatformSpecific.getModule(applicationName, "webservices");
          String xmlContent = null;
          if (module != null) {
            String descriptorPath = module.getDescriptorPath();
            byte[] descriptor = planContent.get(descriptorPath);
            xmlContent = new String(descriptor, "UTF-8");
          }
          if (xmlContent != null) {
            wsDepXml_ = ConfigBeanRootNode.createWSConf(deployableObject_, moduleUri, mgr_,
                    null, depXml_, xmlContent);
          }
        }
        catch (Exception ex) {
          if (logger_.isLoggable(Level.SEVERE)) {
            logger_.log(Level.SEVERE, ex.getMessage(), ex);
          }
          if (ex instanceof ConfigurationException) {
            throw ex;
          }
          else
            throw new ExtendedConfigurationException(ex);
        }
      }

      // Restore the JAAS, data sources and pluggable configuration files.

      for (ConfigFile configFile : configFiles) {
        String descriptorPath = configFile.getDescriptorPath();
        if ("jazn-data.xml".equals(descriptorPath)) {
          // With a specific uri, only the matching special file is restored. The check for
          // pluggable files is made per branch, so with any uri every pluggable root file is
          // restored again.
          if ((uri != null) && !uri.equals("jazn-data"))
            continue;
          byte[] descriptor = planContent.get(descriptorPath);
          String xmlContent = null;
          if (descriptor != null) {
            xmlContent = new String(descriptor, "UTF-8");
          }
          if (xmlContent != null) {
            depXml_.initJaznData(xmlContent);
          }
        } else if ("data-sources.xml".equals(descriptorPath)) {
          if ((uri != null) && !uri.equals("data-sources"))
            continue;
          byte[] descriptor = planContent.get(descriptorPath);
          String xmlContent = null;
          if (descriptor != null) {
            xmlContent = new String(descriptor, "UTF-8");
          }
          if (xmlContent != null) {
            dataSources_ = xmlContent;
          }

        } else {
          // A pluggable configuration file, restore it.
          restorePluggableConfigFile(null, depXml_, deployableObject_, descriptorPath, planContent);
        }
      }

      // Restore the EJB/WAR/RAR deployment descriptors if the main
      // deployable object is not a single module.

      if (deployableObject_ instanceof J2eeApplicationObject) {
        // Every plan module is visited, but only those matching uri, and not naming a special root
        // file, are rebuilt.
        for (int m = 0; m < oc4jModules.size(); m++) {
          Module module = oc4jModules.get(m);
          String moduleType = module.getType();
          String moduleUri = module.getId();
          String descriptorPath = module.getDescriptorPath();
          byte[] descriptor = planContent.get(descriptorPath);
          String xmlContent = new String(descriptor, "UTF-8");

          // Entries whose id equals the application name are the root and root web services
          // descriptors. save writes them with the application id in place of "." or
          // ".:webservices", and they were already handled above, so they are skipped here.
          if (!applicationName.equals(moduleUri)) {
            try {
              if (uri == null || moduleUri.equals(uri)) {
                if (!moduleUri.equals(".") && !moduleUri.equals(".:webservices") &&
                    !moduleUri.equals("data-sources") && !moduleUri.equals("jazn-data")) {

                  // Rebuild the configuration bean for the module from
                  // the deployment descriptors.

                  J2eeApplicationObject j2eeApplicationObject = (J2eeApplicationObject) deployableObject_;
                  // "sca" entries are skipped here; they are handled by the persistence and
                  // composite pass below.
                  if ("webservices".equals(moduleType)) {

                    // This is a module's web services descriptor.

                    int moduleUriIndex = moduleUri.indexOf(":webservices");
                    // Ids written by saveConfig and saveStdFile already have ":webservices"
                    // removed, so for them the index is -1 and the id is used as it stands. Only
                    // an id still carrying the suffix is trimmed here, e.g. "ejb1.jar:webservices"
                    // becomes "ejb1.jar".
                    if (moduleUriIndex > 0)
                      moduleUri = moduleUri.substring(0, moduleUriIndex);
                    DeployableObject moduleObj = j2eeApplicationObject.
                            getDeployableObject(moduleUri);
                    // The web services root is attached to whatever main root childConf_ holds for
                    // the module at this point. If the plan lists the main module later, the block
                    // below rebuilds that root and re-attaches this web services root to it.
                    ConfigBeanRootNode depXml = ConfigBeanRootNode.createWSConf
                            (moduleObj, moduleUri + ":webservices",
                                    mgr_, depXml_, (ConfigBeanRootNode) childConf_.get(moduleUri), xmlContent);
                    childConf_.put(moduleUri + ":webservices", depXml);
                    if (ret == null)
                      ret = depXml;
                  } else if ("sca".equals(moduleType)) {
                    // Ignore sca.xml files, module composite
                    // DDs are restored later.
                  } else {

                    // Rebuild the module's configuration bean from its descriptor.

                    DeployableObject moduleObj = j2eeApplicationObject.
                            getDeployableObject(moduleUri);
                    ConfigBeanRootNode depXml = ConfigBeanRootNode.createConf
                            (moduleObj, moduleUri, mgr_,
                                    depXml_, xmlContent);
                    childConf_.put(moduleUri, depXml);
                    // A web services root restored earlier, or created by the constructor, is
                    // linked into the rebuilt main root. It goes under WEB-INF/webservices.xml for
                    // a WAR and META-INF/webservices.xml otherwise. Without this step the new
                    // module root would lose its web services child.
                    ConfigBeanRootNode wsDepXml =
                            (ConfigBeanRootNode) childConf_.get(moduleUri + ":webservices");
                    if (wsDepXml != null) {
                      String path = null;
                      if (moduleObj.getType().equals(ModuleType.WAR))
                        path = "WEB-INF/webservices.xml";
                      else
                        path = "META-INF/webservices.xml";
                      depXml.setDConfigBean(path, wsDepXml);
                    }
                    if (ret == null) {
                      ret = depXml;
                    }

                    for (ConfigFile configFile : configFiles) {
                      // Any plan config file whose path starts with this module URI is treated as
                      // belonging to the module. restorePluggableConfigFile then cuts the URI and
                      // one separator off the front, so "web1.war/foo.xml" is registered as
                      // "foo.xml". This matches the prefix that savePluggableConfigFiles adds.
                      if (configFile.getDescriptorPath().startsWith(moduleUri)) {
                        restorePluggableConfigFile(moduleUri, depXml, moduleObj,
                                configFile.getDescriptorPath(), planContent);
                      }
                    }
                  }
                }
              }
            } catch (Exception ex) {
              if (logger_.isLoggable(Level.SEVERE)) {
                logger_.log(Level.SEVERE, ex.getMessage(), ex);
              }
              if (ex instanceof ConfigurationException) {
                throw ex;
              } else
                throw new ExtendedConfigurationException(ex);
            }
          }
        }
      }

      // Restore raw config files (e.g. persistence.xml) and sca composites
      for (Module module : oc4jModules) {
        String moduleType = module.getType();
        String moduleUri = module.getId();

        if ("persistence".equals(moduleType)) {
          // Search for parent rootDepXml for persistence config files
          ConfigBeanRootNode parentNode = (ConfigBeanRootNode) childConf_.get(moduleUri);
          if (parentNode == null) {
            parentNode = depXml_;
          }
          String descriptorPath = module.getDescriptorPath();
          restorePersistenceConfigFile(parentNode, descriptorPath, planContent.get(descriptorPath));
        }
        else if ("sca".equals(moduleType)) {
          // sca DDs are always child of the top-level rootDepXml
          restoreScaConfigFile(depXml_, moduleUri, planContent.get(module.getDescriptorPath()));
        }
      }
    }
    catch (Throwable t) {
      if (t instanceof ConfigurationException)
        throw (ConfigurationException)t;
      else
        throw new ExtendedConfigurationException(t);
    }
    return ret;
  }

  /**
   * Restores a persistence.xml config bean from the deployment plan.
   *
   * @param rootDepXml the root rootDepXml
   * @param descriptorPath The path to persistence.xml in deployment archive.
   * @param descriptor The content of persistence.xml.
   *
   * @throws IOException If an error occurs.
   */
  private void restorePersistenceConfigFile(ConfigBeanRootNode rootDepXml, String descriptorPath,
                                            byte[] descriptor)
    throws IOException {
    InputStream is = new ByteArrayInputStream(descriptor);
    try {
      XMLDocument doc = XMLUtils.parse(is, false);
      String configFilename = descriptorPath;
      // For a module root the "<moduleId>/" prefix is stripped, so
      // "ejb1.jar/META-INF/persistence.xml" is kept as "META-INF/persistence.xml". For the main
      // root (id ".") the path is kept as is. This mirrors the prefixing in
      // savePersistenceConfigFiles.
      if (!rootDepXml.getModuleId().equals("."))
        configFilename = descriptorPath.substring(rootDepXml.getModuleId().length()+1);

      rootDepXml.addPersistenceConfig
        (new PersistenceType(rootDepXml, doc.getDocumentElement(), configFilename));
    }
    finally {
      closeInputStream(is);
    }
  }

    /**
   * Restores a composite.xml config bean from the deployment plan.
   *
   * @param rootDepXml the root rootDepXml
   * @param moduleUri  The path to the module.
   * @param descriptor The content of the composite descriptor.
   *
   * @throws IOException If an error occurs.
   */
  private void restoreScaConfigFile(ConfigBeanRootNode rootDepXml, String moduleUri,
                                            byte[] descriptor)
    throws IOException {
    // Without a provider registered for "composite.xml", composite descriptors are silently not
    // restored. saveScaConfigs applies the same rule when saving.
    ConfigFileProvider scaProvider =
     ConfigFileProviderManager.getInstance().getConfigFileProvider("composite.xml");
    if(scaProvider == null)
      return;

    InputStream is = new ByteArrayInputStream(descriptor);
    try {
      rootDepXml.getScaConfigsMap().put(moduleUri, scaProvider.getConfigBean(null, rootDepXml, is));
    }
    finally {
      closeInputStream(is);
    }
  }


  /**
   * Restores a pluggable config file from the deployment plan.
   *
   * @param moduleUriPrefix The module URI prefix of the path, or <code>null</code>.
   * @param rootDepXml the root rootDepXml
   * @param deplObject the deployable object for this bean
   * @param deplPlanPath The path to the configuration in deployment plan.
   * @param planContent The deployment plan content.
   */
  private void restorePluggableConfigFile(String moduleUriPrefix, ConfigBeanRootNode rootDepXml,
                                          DeployableObject deplObject, String deplPlanPath,
                                          Map<String, byte[]> planContent) {
    // configFilename is the bare name used both for the provider lookup and as the registration
    // key; the plan path keeps the module prefix.
    String configFilename = deplPlanPath;
    if (moduleUriPrefix != null)
      configFilename = deplPlanPath.substring(moduleUriPrefix.length()+1);
    ConfigFileProvider provider = ConfigFileProviderManager.getInstance()
        .getConfigFileProvider(configFilename);
    // A file with no registered provider is silently skipped.
    if (provider != null) {
      InputStream is = new ByteArrayInputStream(planContent.get(deplPlanPath));
      try {
        OracleConfigBean config = provider.getConfigBean(deplObject, rootDepXml, is);
        rootDepXml.registerProviderConfigBean(configFilename, config);
      }
      finally {
        closeInputStream(is);
      }
    }
  }

  /**
   * Close input stream
   *
   * @param is The input stream
   */
  private void closeInputStream(InputStream is) {
    // A failure while closing an in-memory stream is ignored so it cannot hide the result or the
    // exception of the caller.
    try {
      is.close();
    } catch (IOException iox) {
      // Ignore
    }
  }


  /**
   * Stores configuration into output stream.
   *
   * @param outputArchive <code>OutputStream</code> instance that receives
   *                the stored configuration.
   * @throws IllegalArgumentException If specified <code>outputArchive</code>
   * is <code>null</code>.
   * @throws ConfigurationException If an error occurs.
   */
  public void save(OutputStream outputArchive)
    throws ConfigurationException {

    if (outputArchive == null) {
      throw new IllegalArgumentException();
    }

    if (depXml_ == null) {
      throw new ConfigurationException();
    }

    // Check for valid application id.

    String appName = depXml_.getApplicationId();
    if (appName == null || appName.length() == 0) {
      throw new ConfigurationException
                  (FormattingResourceBundle.DeploymentMessages.getString("noApplicationId"));
    }

    // Create the deployment plan and initialize it.

    DeploymentPlan deploymentPlan = new DeploymentPlan();
    deploymentPlan.setApplicationName(depXml_.getApplicationId());
    deploymentPlan.setDeployableObjectType
      (deployableObjectModuleTypeToDepPlanModuleType(deployableObject_.getType()));

    // Same rule as in saveDConfigBean: only an explicit Boolean.FALSE turns manage-version off.
    if (depXml_.getManageVersion() != null &&
            Boolean.FALSE.equals(depXml_.getManageVersion().getValue())) {
      deploymentPlan.setManageVersion(false);
    } else {
      deploymentPlan.setManageVersion(true);
    }
    deploymentPlan.setApplicationStripe(depXml_.getApplicationStripe());

    // Add extra properties to the deployment plan.

    if (getExtraParams().containsKey("accessInternalClasses"))
      deploymentPlan.getExtraProperties().put
              ("accessInternalClasses", getExtraParams().get("accessInternalClasses"));

    // Add J2ee modules to the deployment plan.

    J2eeModules j2eeModules = new J2eeModules();
    deploymentPlan.setJ2eeModules(j2eeModules);

    // Add platform parameters to the config plan.

    PlatformSpecific platformSpecific = new PlatformSpecific();
    platformSpecific.setPlatform("oc4j");
    platformSpecific.setVersion("11.0.0");
    deploymentPlan.addPlatformSpecific(platformSpecific);
    ConfigFiles configFiles = new ConfigFiles();
    configFiles.setPlatform("oc4j");
    configFiles.setVersion("11.0.0");
    deploymentPlan.addConfigFiles(configFiles);

    // Add the application config.

    ApplicationConfig applicationConfig = createApplicationConfig(depXml_);
    deploymentPlan.setApplicationConfig(applicationConfig);

    // Add the JPS deploy options if they exist

    JpsDeployOptionsType jpsDeployOptionsType = depXml_.getJpsDeployOptions();
    if (jpsDeployOptionsType != null)
      deploymentPlan.setJpsDeployOptions(jpsDeployOptionsType.getJpsDeployOptions());

    // Write the deployment descriptors to the output stream;
    // the deployment plan is written last.

    JarOutputStream jos = null;
    try {
      jos = JarTool.createJarOutputStream(outputArchive);
      Module module = saveConfig(jos, depXml_);
      if (module != null) {
        module.setId(depXml_.getApplicationId());
        platformSpecific.addModule(module);
      }

      if (wsDepXml_ != null) {
        // The web services root takes the main application id, so saveConfig can rewrite
        // ".:webservices" to that id, which is what restore looks up.
        wsDepXml_.setApplicationId(depXml_.getApplicationId());
        module = saveConfig(jos, wsDepXml_);
        if (module != null) {
          platformSpecific.addModule(module);
        }
      }

      module = saveStdFile(jos, depXml_);
      if (module != null) {
        module.setId(depXml_.getApplicationId());
        j2eeModules.addModule(module);
      }

      // Hashtable key order is unspecified, so the order of module entries in the archive and in
      // the plan may differ from one save to the next.
      Enumeration moduleUris = childConf_.keys();
      while (moduleUris.hasMoreElements()){
        String moduleUri = (String)moduleUris.nextElement();
        ConfigBeanRootNode moduleXml =
          (ConfigBeanRootNode)childConf_.get(moduleUri);

        module = saveConfig(jos, moduleXml);
        if (module != null) {
          platformSpecific.addModule(module);
        }

        module = saveStdFile(jos, moduleXml);
        if (module != null) {
          j2eeModules.addModule(module);
        }

        // Save raw config files (e.g. persistence.xml)
        savePersistenceConfigFiles(moduleXml, jos, platformSpecific);
        savePluggableConfigFiles(moduleUri, moduleXml, jos, configFiles);
      }

      // Save the JAAS and data sources documents, if applicable.

      if (jaznData_ != null) {
        ConfigFile configFile = saveConfigFile(jos, jaznData_, "jazn-data.xml");
        configFiles.addConfigFile(configFile);
      }
      if (dataSources_ != null) {
        // The data sources file is always stored at the top level under this name. This is why the
        // constructor reduces the descriptor's data sources path to its file name.
        ConfigFile configFile = saveConfigFile(jos, dataSources_, "data-sources.xml");
        configFile.setDescriptorPath("data-sources.xml");
        configFiles.addConfigFile(configFile);
      }

      // Save raw config files (e.g. persistence.xml), sca composites, and pluggable config files
      savePersistenceConfigFiles(depXml_, jos, platformSpecific);
      saveScaConfigs(depXml_, jos, platformSpecific);
      savePluggableConfigFiles(null, depXml_, jos, configFiles);

      // Save the oracle-archive.xml file.

      copyOracleArchive(jos);

      // Write the deplyoment plan last.

      saveConfig(jos, deploymentPlan, "oracle-deploy-plan.xml");

    }
    catch (Throwable t) {
      throw new ExtendedConfigurationException(t);
    }
    finally {
      // Same as in saveDConfigBean: an IOException from closing replaces an earlier exception from
      // the try block.
      if (jos != null) {
        try {
          jos.flush();
          jos.finish();
          jos.close();
        }
        catch (IOException ioEx) {
          throw new ExtendedConfigurationException(ioEx);
        }
      }
    }
  }

  /**
   * Save raw config files (e.g. persistence.xml) to the deployment plan.
   *
   * @param rootDepXml the top-level root rootDepXml
   * @param jos The output stream to save the config files to.
   * @param platformSpecific The module container for config files.
   *
   * @throws Exception If an error occurs.
   */
  private void savePersistenceConfigFiles(ConfigBeanRootNode rootDepXml, JarOutputStream jos,
                                          PlatformSpecific platformSpecific)
    throws Exception {
    if (rootDepXml.getPersistenceConfigs() == null)
      return;
    String moduleUri = rootDepXml.getModuleId();
    if (moduleUri.equals(".")) {
      moduleUri = rootDepXml.getApplicationId();
    }
    for (PersistenceType persistence : rootDepXml.getPersistenceConfigs()) {
      String deplPlanPath = persistence.getLocation();
      // Only module roots get their module URI as a path prefix. For the main root, moduleUri was
      // replaced by the application id above, so its persistence files keep their plain location.
      if (!moduleUri.equals(rootDepXml.getApplicationId()))
        deplPlanPath = moduleUri + "/" + deplPlanPath;

      Module module = new Module();
      module.setType("persistence");
      module.setId(moduleUri);
      module.setDescriptorPath(deplPlanPath);
      platformSpecific.addModule(module);
      saveConfig(jos, persistence, deplPlanPath);
    }
  }

  /**
   * Save composite.xml config files to the deployment plan.
   *
   * @param rootDepXml the top-level root rootDepXml
   * @param jos The output stream to save the config files to.
   * @param platformSpecific The module container for config files.
   *
   * @throws Exception If an error occurs.
   */
  private void saveScaConfigs(ConfigBeanRootNode rootDepXml, JarOutputStream jos,
                              PlatformSpecific platformSpecific)
          throws Exception {
    ConfigFileProvider scaProvider =
            ConfigFileProviderManager.getInstance().getConfigFileProvider("composite.xml");

    if (scaProvider == null || rootDepXml.getScaConfigsMap().isEmpty())
      return;

    for (String scaModule : rootDepXml.getScaConfigsMap().keySet()) {
      // Each composite is stored as "<module>/composite.xml", and its plan module id is the map
      // key, which is the value restore uses.
      String deplPlanPath = scaModule + "/" + "composite.xml";
      Module module = new Module();
      module.setType("sca");
      module.setId(scaModule);
      module.setDescriptorPath(deplPlanPath);
      platformSpecific.addModule(module);
      saveConfig(jos, rootDepXml.getScaConfigsMap().get(scaModule), scaProvider, deplPlanPath);
    }
  }

  /**
   * Save pluggable config files to the deployment plan.
   *
   * @param moduleUriPrefix The prefix for module URI path (ex. app-name within an EAR)
   * @param rootDepXml the top-level root rootDepXml
   * @param jos The output stream to save the config files to.
   * @param configFiles The module container for config files.
   *
   * @throws Exception If an error occurs.
   */
  private void savePluggableConfigFiles(String moduleUriPrefix, ConfigBeanRootNode rootDepXml,
                                        JarOutputStream jos, ConfigFiles configFiles)
    throws Exception {
    for (String filename : rootDepXml.getProviderConfigFilenames()) {
      String deplPlanPath = filename;
      // Within a module the file is stored under "<moduleUriPrefix>/", which restore strips again.
      // The provider is always looked up by the bare file name.
      if (moduleUriPrefix != null)
        deplPlanPath = moduleUriPrefix + "/" + filename;
      OracleConfigBean config = rootDepXml.getProviderConfigBean(filename);
      ConfigFileProvider provider = ConfigFileProviderManager.getInstance()
              .getConfigFileProvider(filename);
      saveConfig(jos, config, provider, deplPlanPath);

      // Save in configFiles
      ConfigFile configFile = new ConfigFile();
      configFile.setDescriptorPath(deplPlanPath);
      configFiles.addConfigFile(configFile);
    }
  }

  /**
   * Copy the oracle-archive.xml file, if presnt in the original EAR file
   * to the new EAR file being generated.
   *
   * @param jos <code>JarOutputStream</code> to which the configuration 
   * of the oracle-archive.xml file is written.
   */

  private void copyOracleArchive(JarOutputStream jos)
    throws ConfigurationException {

    // If the app is not an EAR file, stop here.

    if (!deployableObject_.getType().equals(ModuleType.EAR))
      return;

    // Get an input stream for the old oracle-archive.xml file.

    JarFile earFile = null;
    InputStream in = null;
    try {
      in = deployableObject_.getEntry("META-INF/oracle-archive.xml");

      // If no such input stream is obtained, the file does not exist.

      if (in != null) {

        // Copy the old file to the new EAR.

        JarTool.addEntry("META-INF/oracle-archive.xml", jos, in);
      }
    }
    finally {
      if (earFile != null) {
        try {
          earFile.close();
        }
        catch (IOException e) {
          // Ignore.
        }
      }
      if (in != null) {
        try {
          in.close();
        }
        catch (IOException e) {
          // Ignore.
        }
      }
    }
  }

  /**
   * Creates an ApplicationConfig from a ConfigBeanRootNode.
   *
   * @param depXml <code>ConfigBeanRootNode</code> to create the ApplicationConfig object from
   *
   * @return <code>ApplicationConfig</code> that was created.
   */
  private ApplicationConfig createApplicationConfig(ConfigBeanRootNode depXml) {
    ApplicationConfig applicationConfig = new ApplicationConfig();

    // Web site for all modules
    WebSiteType webSite = depXml.getWebSiteBinding();
    if (webSite != null)
      applicationConfig.setAllModulesWebSite(webSite.toString());

    Hashtable webBindings = depXml.getWebSiteBindings();
    if (webBindings != null) {
      Set values = webBindings.entrySet();
      Iterator it = values.iterator();
      while (it.hasNext()) {
        Map.Entry entry = (Map.Entry) it.next();
        String moduleName = (String) entry.getKey();
        WebSiteBindingType sites[] = (WebSiteBindingType[]) entry.getValue();
        String moduleNameWithoutExt;
        // The "." key stands for the main module and is written under the application id. Other
        // keys lose their extension at the first dot, e.g. "web1.war" becomes "web1", one site per
        // entry.
        if (moduleName.equals(".")) {
          moduleNameWithoutExt = depXml.getApplicationId();
        } else if (moduleName.indexOf(".") > 0) {
          moduleNameWithoutExt = moduleName.substring(0, moduleName.indexOf("."));
        } else {
          moduleNameWithoutExt = moduleName;
        }
        if (sites != null) {
          for (int n = 0; n < sites.length; n++) {
            applicationConfig.addWebSite(moduleNameWithoutExt, sites[n].toString());
          }
        }
      }
    }
    //get parent app type from dep xml
    AppType appType = depXml.getParentApp();
    String parentApp = "";
    if (appType != null)
      parentApp = appType.getValue();
    // An empty parent name, or the text "null" (surrounding blanks ignored), is treated as no
    // parent application.
    if (parentApp != null && parentApp.length() > 0 && !parentApp.trim().equals("null"))
      applicationConfig.setParentApp(parentApp);

    BooleanType enableIIOP = depXml.getEnableIIOP();
    // These flags are set only when the stored value is exactly "true". Null, or any other text,
    // gives false.
    if (enableIIOP != null && "true".equals(enableIIOP.getValue())) {
      applicationConfig.setEnableIIOP(true);
    } else {
      applicationConfig.setEnableIIOP(false);
    }

    BooleanType removeArchive = depXml.getRemoveArchive();
    if (removeArchive != null && "true".equals(removeArchive.getValue())) {
      applicationConfig.setRemoveArchive(true);
    } else {
      applicationConfig.setRemoveArchive(false);

    }
    return applicationConfig;
  }

  /**     
   * Writes a deployment descriptor bean into a <code>JarOutputStream</code>.
   *     
   * @param jos <code>JarOutputStream</code> to write the config to.
   * @param config <code>ConfigBeanRootNode</code> to be written to the output stream.
   *     
   * @throws ExtendedConfigurationException If an error occurs.
   */
  public Module saveConfig(JarOutputStream jos, ConfigBeanRootNode config)
    throws ExtendedConfigurationException {

    // Get a print writer for a byte array in memory.

    ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
    PrintWriter out = null;
    try {
      out = new PrintWriter(new OutputStreamWriter(bytesOut,
                                                   "UTF-8"));
    }
    catch (UnsupportedEncodingException unEx) {
      // When UTF-8 is not available, the platform default encoding is used.
      out = new PrintWriter(bytesOut);
    }

    try {

      // Write the configuration to the print writer.
      if (!config.writeConfig(out)) {
        // When writeConfig reports nothing to write, no archive entry is made and null is
        // returned, so callers add no module record.
        return null;
      }
      out.flush();
      out.close();
      bytesOut.close();

      // Write the byte array to the JAR file.

      byte[] bytes = bytesOut.toByteArray();
      ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
      JarTool.addEntry(config.getDeploymentPlanPath(), jos, inputStream);
      inputStream.close();

      // Create a deployment plan Module record.
      Module module = new Module();
      module.setType(config.getDeploymentPlanModuleType());
      String moduleId = config.getModuleId();
      // The id is normalized for the plan. With application id "myapp", ".:webservices" becomes
      // "myapp". In every case the ":webservices" suffix is then dropped, so
      // "web1.war:webservices" is recorded as "web1.war". restore relies on exactly these ids.
      if (config.getApplicationId() != null && moduleId.contains(".:webservices"))
        moduleId = moduleId.replace(".:webservices", config.getApplicationId());
      moduleId = moduleId.replace(":webservices", "");
      module.setId(moduleId);
      module.setDescriptorPath(config.getDeploymentPlanPath());
      return module;
    }
    catch (Throwable t) {
      throw new ExtendedConfigurationException(t);
    }
  }

  /**
   * Writes a bean into a <code>JarOutputStream</code>.
   *
   * @param jos <code>JarOutputStream</code> to write the config to.
   * @param config <code>XMLizable</code> containing the bean to be written to the output stream.
   * @param path Path where the bean configuration should be stored in the generated archive.
   *
   * @throws ExtendedConfigurationException If an error occurs.
   */
  public static void saveConfig(JarOutputStream jos, XMLizable config, String path)
    throws ExtendedConfigurationException {

    // Get a print writer for a byte array in memory.

    ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
    PrintWriter out = null;
    try {
      out = new PrintWriter(new OutputStreamWriter(bytesOut,
                                                   "UTF-8"));
    }
    catch (UnsupportedEncodingException unEx) {
      out = new PrintWriter(bytesOut);
    }

    try {

      // Write the configuration to the print writer.

      config.writeXML(out, " ");
      out.flush();
      out.close();
      bytesOut.close();

      // Write the byte array to the JAR file.

      byte[] bytes = bytesOut.toByteArray();
      ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
      JarTool.addEntry(path, jos, inputStream);
      inputStream.close();
    }
    catch (Throwable t) {
      throw new ExtendedConfigurationException(t);
    }
  }

  /**
   * Writes a bean into a <code>JarOutputStream</code>.
   *
   * @param jos <code>JarOutputStream</code> to write the config to.
   * @param config <code>oracle.oc4j.admin.deploy.shared.xml.XMLizable</code> containing
   * the bean to be written to the output stream.
   * @param path Path where the bean configuration should be stored in the generated archive.
   *
   * @throws ExtendedConfigurationException If an error occurs.
   */
  public static void saveConfig(JarOutputStream jos,
                                final oracle.oc4j.admin.deploy.shared.xml.XMLizable config,
                                String path)
    throws ExtendedConfigurationException {
    // The shared XMLizable is adapted to the dorbevel interface so both kinds are written by the
    // same code.
    saveConfig(jos, new XMLizable()
    {
      public void writeXML(PrintWriter out, String indent)
      {
        config.writeXML(out, indent);
      }
    }, path);
  }

  /**
   * Writes a bean into a <code>JarOutputStream</code> using a config file provider.
   *
   * @param jos <code>JarOutputStream</code> to write the config to.
   * @param config <code>OracleConfigBean</code> containing the bean to be written to the output stream.
   * @param provider <code>ConfigFileProvider</code> that serializes the bean.
   * @param path Path where the bean configuration should be stored in the generated archive.
   *
   * @throws ExtendedConfigurationException If an error occurs.
   */
  private void saveConfig(JarOutputStream jos, OracleConfigBean config,
      ConfigFileProvider provider, String path)
    throws ExtendedConfigurationException {

    try {
      // Stream the config into a byte array
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
      // The provider serializes the bean itself; this method only copies its bytes into the
      // archive under the given path.
      provider.saveConfigBean(bytesOut, config);
      bytesOut.flush();
      bytesOut.close();

      // Write the byte array to the JAR file.
      byte bytes[] = bytesOut.toByteArray();
      ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
      JarTool.addEntry(path, jos, inputStream);
      inputStream.close();
    }
    catch (Throwable t) {
      throw new ExtendedConfigurationException(t);
    }
  }


  /**
   * Writes a configuration file into a <code>JarOutputStream</code>.
   *
   * @param jos <code>JarOutputStream</code> to write the config to.
   * @param config <code>String</code> containing the bean to be written
   * to the output stream.
   * @param path Path where the config file should be stored in the generated archive.
   *
   * @throws ExtendedConfigurationException If an error occurs.
   * @return The configuration file created.
   */

  public ConfigFile saveConfigFile(JarOutputStream jos, String config, String path)
    throws ExtendedConfigurationException {

    byte[] bytes = null;
    try {
      // UTF-8 is tried first, with the platform default encoding as a fallback. The returned
      // record holds only the archive path.
      bytes = config.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException unEx) {
      bytes = config.getBytes();
    }
    try {
      ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
      JarTool.addEntry(path, jos, inputStream);
      inputStream.close();
      ConfigFile configFile = new ConfigFile();
      configFile.setDescriptorPath(path);
      return configFile;
    }
    catch (Throwable t) {
      throw new ExtendedConfigurationException(t);
    }
  }

  /**
   * Writes a standard deployment descriptor file into a
   * <code>JarOutputStream</code>.
   *
   * @param jos <code>JarOutputStream</code> to write the config to.
   * @param config <code>ConfigBeanRootNode</code> containing standard
   * configuration data to write to the output stream.
   *
   * @throws ExtendedConfigurationException If an error occurs.
   * @return The module designator in the deployment descriptor for this
   * configuration scheme.
   */
  public Module saveStdFile(JarOutputStream jos, ConfigBeanRootNode config)
    throws ExtendedConfigurationException {

    // Check if this config handler has anything to write.

    if (config.getStdDesc() == null) {
      // A root without a standard descriptor writes nothing and returns null.
      return null;
    }

    // Convert the String standard descriptor into a byte array.

    byte[] bytes = null;
    try {
      bytes = config.getStdDesc().getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException unEx) {
      bytes = config.getStdDesc().getBytes();
    }
    try {
      Module module = new Module();
      module.setType(config.getDeploymentPlanModuleType());
      String moduleId = config.getModuleId();
      // The id is normalized the same way as in saveConfig(JarOutputStream, ConfigBeanRootNode),
      // so the plan ids from both writers agree.
      if (config.getApplicationId() != null && moduleId.contains(".:webservices"))
        moduleId = moduleId.replace(".:webservices", config.getApplicationId());
      moduleId = moduleId.replace(":webservices", "");
      module.setId(moduleId);
      // The application-level standard descriptor is stored at its own path at the archive root.
      // Every other module's descriptor is placed under "<moduleId>/", e.g. "ejb1.jar/" followed
      // by the standard path, so two modules with the same descriptor name do not collide.
      if("application".equals(module.getType()))
        module.setDescriptorPath(config.getStdDescPath());
      else
        module.setDescriptorPath(moduleId + "/" + config.getStdDescPath());
      ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
      JarTool.addEntry(module.getDescriptorPath(), jos, inputStream);
      inputStream.close();
      return module;
    }
    catch (Throwable t) {
      throw new ExtendedConfigurationException(t);
    }
  }

  /**
   * Reads the entries of a deployment plan archive.
   *
   * @param inputStream <code>InputStream</code> to be parsed.
   *
   * @return Map containing the deployment plan represented by the
   * input stream.  The key is the name of the entry, the value
   * is its content as an array of bytes.
   */
  public static Map<String, byte[]> parseDeploymentPlan(InputStream inputStream) {
    // Each archive entry name maps to its full content, held in memory.
    return JarTool.readJar(inputStream);
  }

  /**
   * Translates a module type to the path of its Oracle deployment descriptor.
   *
   * @param module DOL module type.
   * @return String containing the descriptor path, or an empty string.
   */
  public static String moduleToDepEntry(String module) {
    // module is compared with ModuleType.toString(). Null or any other type gives "".
    if (module != null) {
      if (module.equals(ModuleType.EAR.toString())) {
        return "META-INF/orion-application.xml";
      }
      else if (module.equals(ModuleType.EJB.toString())) {
        return "META-INF/orion-ejb-jar.xml";
      }
      else if (module.equals(ModuleType.WAR.toString())) {
        return "WEB-INF/orion-web.xml";
      }
      else if (module.equals(ModuleType.CAR.toString())) {
        return "META-INF/orion-application-client.xml";
      }
      else if (module.equals(ModuleType.RAR.toString())) {
        return "META-INF/oc4j-ra.xml";
      }
    }
    return "";
  }

  /**
   * Translates a DTD document type to the path of its Oracle
   * deployment descriptor.
   *
   * @param docType DTD document type.
   * @return String containing the descriptor path, or an empty string.
   */
  public static String docTypeToDepEntry(String docType) {
    // Unknown or null document types give "".
    if (docType != null) {
      if (docType.equals("orion-application")) {
        return "META-INF/orion-application.xml";
      }
      else if (docType.equals("orion-ejb-jar")) {
        return "META-INF/orion-ejb-jar.xml";
      }
      else if (docType.equals("orion-web-app")) {
        return "WEB-INF/orion-web.xml";
      }
      else if (docType.equals("orion-application-client")) {
        return "META-INF/orion-application-client.xml";
      }
      else if (docType.equals("connector-factory")) {
        return "META-INF/oc4j-ra.xml";
      }
    }
    return "";
  }

  /**
   * Translates a deployable object module type to its deployment plan
   * descriptor type.
   *
   * @param type <code>DeployableObject</code> type.
   * @return String containing <code>DeploymentConfiguration</code> module type.
   */
  public static String deployableObjectModuleTypeToDepPlanModuleType(ModuleType type) {
    // These names are the plan module types that restore passes to getModule. type must not be
    // null, and an unlisted type gives "".
    if (type.equals(ModuleType.EAR)) {
      return "application";
    }
    else if (type.equals(ModuleType.EJB)) {
      return "ejb";
    }
    else if (type.equals(ModuleType.WAR)) {
      return "web";
    }
    else if (type.equals(ModuleType.CAR)) {
      return "application-client";
    }
    else if (type.equals(ModuleType.RAR)) {
      return "connector";
    }
    return "";
  }

  /**
   * Verifies application name.
   *
   * @param appName the application name to be checked.
   * @return true if the application name is valid, false otherwise.
   */
  public static boolean validateAppName(String appName) {

    // null counts as valid. A name that contains any of : " = , * ? is rejected, e.g. "my:app"
    // returns false.
    if (appName != null) {
      for (int n = 0; n < INVALID_APP_CHARS.length(); n++) {
        if (appName.indexOf(INVALID_APP_CHARS.charAt(n)) >= 0) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Converts a text representation of web site bindings to a hash table.
   * 
   * @param webSiteBindings Textual representation of webSiteBindings
   *   For example, Module1:WebSite1,WebSite2;Module2:WebSite3
   *
   * @return <code>Hashtable</code> containing defined module bindings.
   * The keys are the module names.
   */
  public static Hashtable parseWebSiteBindings(String webSiteBindings) {

    Hashtable ret = new Hashtable();
    String moduleName = null;
    String[] webSiteNames = null;
    // "Module1:WebSite1,WebSite2;Module2:WebSite3" gives {Module1: [WebSite1, WebSite2], Module2:
    // [WebSite3]}. Null or blank input gives an empty table.
    if (webSiteBindings != null && webSiteBindings.trim().length() > 0) {
      String[] moduleBindings = webSiteBindings.split(";");
      if (moduleBindings.length > 0) {
        for (int n = 0; n < moduleBindings.length; n++) {
          if (moduleBindings[n] != null) {
            String[] moduleBinding = moduleBindings[n].split(":");
            moduleName = null;
            webSiteNames = null;
            if (moduleBinding[0] != null) {
              // Module names are trimmed but site names are not, so " m : a, b" gives key "m" with
              // sites [" a", " b"].
              moduleName = moduleBinding[0].trim();
            }
            // Only the text after the first colon is used, so "m:a:b" binds only "a".
            if (moduleBinding.length > 1 && moduleBinding[1].trim().length() > 0) {
              webSiteNames = moduleBinding[1].split(",");
            }
            // A module with no sites, as in "m" or "m:", is left out. A module named twice keeps
            // the later entry.
            if ((moduleName != null) && (webSiteNames != null) && (webSiteNames.length > 0)) {
              ret.put(moduleName, webSiteNames);
            }
          }
        }
      }
    }
    return ret;
  }

  /**
   * Inverts a map of web sites to their module bindings into a map of
   * modules to the web sites they are bound to.
   *
   * <p>For example, {WebSite1: {Module1, Module2}, WebSite2: {Module2, Module3}}
   * is translated to {Module1: [WebSite1], Module2: [WebSite1, WebSite2],
   * Module3: [WebSite2]}.</p>
   *  
   * @param webSiteMap Web site map as taken from the TargetModuleID object.
   *
   * @return <code>Hashtable</code> of module names to arrays of web site
   * names, or <code>null</code> if <code>webSiteMap</code> is <code>null</code>.
   */
  public static Hashtable translateWebSites(Map webSiteMap) {

    if (webSiteMap == null)
      return null;
    Hashtable ret = new Hashtable();
    Hashtable invert = new Hashtable();
    Set webSiteEntrySet = webSiteMap.entrySet();
    Iterator webSiteIt = webSiteEntrySet.iterator();
    while (webSiteIt.hasNext()) {
      Map.Entry webSiteEntry = (Map.Entry) webSiteIt.next();
      String webSiteName = (String) webSiteEntry.getKey();
      // Each value must be a Map whose keys are module names; its values are not used.
      Map webModuleBindings = (Map) webSiteEntry.getValue();
      Set webModuleBindingsEntrySet = webModuleBindings.entrySet();
      Iterator webModuleBindingsIterator = webModuleBindingsEntrySet.iterator();

      while (webModuleBindingsIterator.hasNext()) {
        Map.Entry webModuleBindingEntry = (Map.Entry) webModuleBindingsIterator.next();
        String webModuleName = (String) webModuleBindingEntry.getKey();
        if (invert.get(webModuleName) == null) {
          invert.put(webModuleName, new ArrayList());
        }
        ArrayList webSiteList = (ArrayList) invert.get(webModuleName);
        // Sites are appended in the outer map's iteration order, and a site listed twice for a
        // module appears twice.
        webSiteList.add(webSiteName);
        invert.put(webModuleName, webSiteList);
      }
    }

    // Reconvert hashtable from arraylist to String array.

    Set invertEntrySet = invert.entrySet();
    Iterator invertIt = invertEntrySet.iterator();
    while (invertIt.hasNext()) {
      Map.Entry invertEntry = (Map.Entry) invertIt.next();
      String webModuleName = (String) invertEntry.getKey();
      ArrayList webSiteList = (ArrayList) invertEntry.getValue();
      // The lists are turned into String arrays, which is the value type the bindings table uses.
      String[] webSites = (String[]) webSiteList.toArray(new String[0]);
      ret.put(webModuleName, webSites);
    }

    return ret;
  }

  /**
   * Getter for extra init parameters for ConfiBeanRootNode.
   * @return Map containing extra parameters as (String, String) pairs.
   */
  public Map<String, String> getExtraParams() {
    // The map is created on first access, so this never returns null, even after
    // setExtraParams(null).
    if (extraParams == null) {
      extraParams = new HashMap<String, String>();
    }
    return extraParams;
  }

  /**
   * Setter for extra init parameters for ConfiBeanRootNode.
   * @param map Map containing extra parameters as (String, String) pairs.
   */
  public void setExtraParams(Map<String, String> map) {
    // The map is stored as given, not copied.
    extraParams = map;
  }
}
