package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.DConfigBeanVersionType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DConfigBeanVersionUnsupportedException;
import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.enterprise.deploy.spi.status.ProgressObject;

import oracle.oc4j.admin.deploy.model.file.CarFile;
import oracle.oc4j.admin.deploy.model.file.EarFile;
import oracle.oc4j.admin.deploy.model.file.EjbFile;
import oracle.oc4j.admin.deploy.model.file.J2eeFile;
import oracle.oc4j.admin.deploy.model.file.RarFile;
import oracle.oc4j.admin.deploy.model.file.WarFile;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;

/**
 * The majority of DeploymentManagerBase provides default implementations
 * of JSR-88 DeploymentManagers.
 *
 * The DeploymentManager subtype exposes methods that operate
 * against a J2EE container (e.g. starting or stopping an application)
 *
 */
public abstract class DeploymentManagerBase implements DeplManager {
  
  /**
   * Locale chosen for messages; it can differ from getDefaultLocale(), which reads the JVM default
   * afresh on every call.
   */
  private Locale currentLocale_ = null;
  protected DeplConfiguration deplConfiguration_ = null;

  protected DeploymentManagerBase() {
    // Captured once, so a later change to the JVM default locale does not reach
    // getCurrentLocale().
    currentLocale_ = Locale.getDefault();
  }

  /**
   * Shutdown the connection
   */
  abstract public void release();
  
  /**
   * Retrieves an array of javax.enterprise.deploy.spi.Target objects
   * representing to the caller all deployment targets
   * accessible using this DeploymentManager.
   * @return the non-null array of javax.enterprise.deploy.spi.Target
   * objects that can be the target of subsequent SPI operations.
   * @exception IllegalStateException if the caller has not
   * retained an open connection to the DeploymentManager
   * @see #release
   */
  abstract public Target[] getTargets() throws IllegalStateException;

  /**
   * Retrieves an array of javax.enterprise.deploy.spi.TargetModuleID
   * objects representing to the caller all targets instances of
   * modules of the specified type in the running state. Includes a list
   * of modules that are deployed to a set of deployment targets and
   * are currently running.
   * @param moduleType javax.enterprise.deploy.shared.ModuleType
   * defining the type of modules to be returned
   * @param targetList javax.enterprise.deploy.spi.Target array
   * identifying targeted server instances or clusters
   * @return javax.enterprise.deploy.spi.TargetModuleID array containing
   * running module instances for the given enterprise application
   * @exception javax.enterprise.deploy.spi.exceptions.TargetException
   * if the specifed java.util.Target cannot be used to complete the
   * requested query
   * @exception IllegalStateException if a null value is passed to
   * the the targetList argument or if the caller has not
   * retained an open connection to the DeploymentManager
   * @see #release
   */
  abstract public TargetModuleID[] getRunningModules(ModuleType moduleType,
                                                     Target[] targetList)
   throws TargetException, IllegalStateException;

  /**
   * Retrieves an array of javax.enterprise.deploy.spi.TargetModuleID
   * objects representing to the caller all targets instances of
   * modules of the specified type in the non-running state. Includes a list
   * of modules that are deployed to a set of deployment targets and
   * are not currently running.
   * @param moduleType javax.enterprise.deploy.shared.ModuleType
   * defining the type of modules to be returned
   * @param targetList javax.enterprise.deploy.spi.Target array
   * identifying targeted server instances or clusters
   * @return javax.enterprise.deploy.spi.TargetModuleID array containing
   * non-running module instances for the given enterprise application
   * @exception javax.enterprise.deploy.spi.exceptions.TargetException
   * if the specifed java.util.Target cannot be used to complete the
   * requested query
   * @exception IllegalStateException if a null value is passed to
   * the the targetList argument or if the caller has not
   * retained an open connection to the DeploymentManager
   * @see #release
   */
  abstract public TargetModuleID[] getNonRunningModules(ModuleType moduleType,
                                                        Target[] targetList)
   throws TargetException, IllegalStateException;

  /**
   * Retrieves an array of javax.enterprise.deploy.spi.TargetModuleID
   * objects representing to the caller all deployed
   * instances of modules of the specified type. Includes a list
   * of modules that are deployed to a set of deployment targets.
   * Any modules in running and non-running state will be returned.
   *
   * In cases where module instances are to be distributed to multiple
   * deployment targets, the instances may, or may not have the same id.
   * This would be the case for example when the toolProviderClient
   * deploys an EJBJar to an array of clustered servers.
   *
   * @param moduleType javax.enterprise.deploy.shared.ModuleType
   * defining the type of modules to be returned
   * @param targetList javax.enterprise.deploy.spi.Target array
   * identifying targeted server instances or clusters
   * @return javax.enterprise.deploy.spi.TargetModuleID array containing
   * deployed module instances
   * @exception javax.enterprise.deploy.spi.exceptions.TargetException
   * if the specifed java.util.Target cannot be used to complete the
   * requested query
   * @exception IllegalStateException if a null value is passed to
   * the the targetList argument or if the caller has not
   * retained an open connection to the DeploymentManager
   * @see #release
   */
  abstract public TargetModuleID[] getAvailableModules(ModuleType moduleType,
                                                       Target[] targetList)
  throws TargetException, IllegalStateException;

  /**
   * Creates a deployment configuration for the given deployable object
   * and keeps it as the current configuration.
   */
  public DeploymentConfiguration createConfiguration(DeployableObject dObj)
    throws InvalidModuleException {
    // Each call replaces the previous configuration; only the most recent one is kept in
    // deplConfiguration_.
    deplConfiguration_ = new DeplConfiguration(dObj, this);
    return deplConfiguration_;
  }

  abstract public ProgressObject distribute(Target[] targetList,
                                            File moduleArchive,
                                            File deploymentPlan)
    throws IllegalStateException;

  abstract public ProgressObject distribute(Target[] targetList,
                                            InputStream moduleArchive,
                                            InputStream deploymentPlan)
    throws IllegalStateException;

  abstract public ProgressObject start(TargetModuleID[] moduleIDList)
    throws IllegalStateException;

  abstract public ProgressObject stop(TargetModuleID[] moduleIDList)
    throws IllegalStateException;

  abstract public ProgressObject undeploy(TargetModuleID[] moduleIDList)
    throws IllegalStateException;

  abstract public boolean isRedeploySupported();

  abstract public ProgressObject redeploy(TargetModuleID[] moduleIDList,
                                          File moduleArchive,
                                          File deploymentPlan)
    throws UnsupportedOperationException, IllegalStateException;

  abstract public ProgressObject redeploy(TargetModuleID[] moduleIDList,
                                          InputStream moduleArchive,
                                          InputStream deploymentPlan)
    throws UnsupportedOperationException, IllegalStateException;

  /**
   * Get the Locales supported by this DeploymentManager.
   * @return the non-null array of non-null
   * java.util.Locale objects supported by this
   * javax.enterprise.deploy.spi.DeploymentManager
   */
  public Locale[] getSupportedLocales() {
    // Every locale the JVM offers is reported, so isLocaleSupported accepts any of them.
    return Locale.getAvailableLocales();
  }

  /**
   * Retrieves the default Locale that the DeploymentManager uses.
   * @return the java.util.Locale object representing this
   * javax.enterprise.deploy.spi.DeploymentManager object's
   * default Locale
   */
  public Locale getDefaultLocale() {
    // Deliberately not currentLocale_: after setLocale() the two methods can return different
    // locales.
    return Locale.getDefault();
  }

  /**
   * Get the Locale used for formatting messages.
   * This method is called before a message occurs,
   * so that a JSR-88 JAVA_UI tool can
   * set the Locale to match the client's Locale
   * @return java.util.Locale object representing this
   * javax.enterprise.deploy.spi.DeploymentManager object's
   * locale
   */
  public Locale getCurrentLocale() {
    return currentLocale_;
  }

  /**
   * Set the Locale supported by this DeploymentManager
   * This method is called before a message occurs,
   * so that the deployment factory can be set to match
   * the client's locale.
   * @param locale java.util.Locale object representing the
   * client's locale
   */
  public void setLocale(java.util.Locale locale)
    throws UnsupportedOperationException {
    // No null check here; a null locale is stored and passed on as is.
    currentLocale_ = locale;
    // Called on the FormattingResourceBundle class, not on this manager, so the message locale it
    // sets is not tied to this instance.
    FormattingResourceBundle.setLocale(locale);
  } 

  /**
   * This method only returns true if locale is part of the list of
   * supported locales for this DeploymentManager
   * @param locale java.util.Locale object to qualify against
   * the set of available locales
   * @return boolean true if the DeploymentManager is equipped to
   * support the specified locale. It will return false if the
   * Locale is null.
   */
  public boolean isLocaleSupported(Locale locale) {

    // Returns early, as the contract requires for null, before the supported list is fetched.
    if (locale == null) {
      return false;
    }
    
    Locale[] locs = getSupportedLocales(); 
    
    for (int i = 0; i < locs.length; ++i) {
      // Locale.equals compares language, country and variant, so "en" does not match "en_US" and
      // vice versa.
      if ( locs[i].equals(locale) )
        return true;
    }
    return false;
  }

  /**
   * Returns the version of the diagnostic configuration beans (DConfigBeans)
   * the DeploymentManager vendor implementation supports.
   * @return DConfigBeanVersionType.V1_3 representing the
   * version of DConfigBeans supported for this DeploymentManager
   */
  public DConfigBeanVersionType getDConfigBeanVersion() {
    return DConfigBeanVersionType.V1_3;
  }

  /**
   * This method tells the deployment tool provider whether or not a particular
   * version of configuration beans is supported.
   *
   * Currently only V1_3 is supported. Return true no matter what is
   * passed as input.
   *
   * @param version DConfigBeanVersionType representing the version of
   *                DConfigBeans to check for support
   * @return boolean true if the version is supported;
   *                 false if the version is not supported.
   */
  public boolean isDConfigBeanVersionSupported(DConfigBeanVersionType version){
    // True for every argument, including null and versions other than the V1_3 reported by
    // getDConfigBeanVersion().
    return true;
  }

  /**
   * The deployment tool provider can call this method to set which version of
   * configuration beans that it would like to use.
   *
   * This method is not implemented. It always throws
   * UnsupportedOperationException
   */
  public void setDConfigBeanVersion(DConfigBeanVersionType version)
    throws DConfigBeanVersionUnsupportedException {
    // Throws the unchecked UnsupportedOperationException rather than the declared
    // DConfigBeanVersionUnsupportedException, so callers catching only the declared type will not
    // see it.
    throw new UnsupportedOperationException("NOT IMPLEMENTED");
  }

  /**
   * Check whether it is a connected or disconnected DeploymentManager.
   * @return true if it is a connected DeploymentManager, false otherwise.
   */
  public boolean isConnected() {
    // Connected subclasses must override this; every manager that does not reports itself as
    // disconnected.
    return false;
  }

  /**
   * This is the central function responsible marrying together
   * the deployment descriptor specific and the server specific elements.
   * The parsed plan is integrated into the module file here.
   *
   * @param parsedConf values parsed from the Enterprise
   *                application deployment descriptor.
   * @param j2eeFile Ear, War or Jar files.
   * @exception ExtendedRuntimeException if any error occurs while
   * including the deployment configuration
   */
  public void saveDeploymentPlan(Hashtable parsedConf, J2eeFile j2eeFile)
   throws ExtendedRuntimeException {

    // Only assigned inside the loop; each module's XML path gets its own File.
    File xmlFile = null;

    try {
      // Expected layout: "attributes" holds "moduleType"; "modules" maps module URI to the XML
      // file path, and "docTypes" maps the same URI to its descriptor type. A missing key ends in
      // an exception wrapped below.
      Hashtable attributes = (Hashtable)parsedConf.get("attributes");
      String moduleType     = (String)attributes.get("moduleType");
      Hashtable docTypes    = (Hashtable)parsedConf.get("docTypes");
      Hashtable modules     = (Hashtable)parsedConf.get("modules");

      // Move the xml files into the deployment file
      Enumeration moduleUris = modules.keys();
      // Hashtable enumeration order is unspecified, so modules are merged in no fixed order.
      while ( moduleUris.hasMoreElements() ) {
        String moduleUri = (String)moduleUris.nextElement();
        String xmlPath   = (String)modules.get(moduleUri);
        String docType   = (String)docTypes.get(moduleUri);
        xmlFile = new File(xmlPath);
        // The URI "." stands for the archive itself; its plan entry name is derived from the
        // module type, not from a doc type.
        if ( moduleUri.equals(".") ) {
          j2eeFile.includeEntry(DeplConfiguration.moduleToDepEntry(moduleType),
                                xmlFile);
        }
        else {
          // The nested module is handled as a separate file: its plan entry is added first, and
          // only then is jar written back into the outer archive under its URI.
          File jar = j2eeFile.getEntryAsFile(moduleUri);
          File deploymentPlan = new File(xmlPath);
          // Create the appropriate sub-file type
          J2eeFile embeddedFile = null;
          // The doc type picks the archive class. Any other doc type leaves embeddedFile null, so
          // the call below throws and ends as ExtendedRuntimeException.
          if ( docType.equals("orion-ejb-jar") ) {
            embeddedFile = new EjbFile(jar);
          }
          else if ( docType.equals("orion-web-app") ) {
            embeddedFile = new WarFile(jar);
          }
          else if ( docType.equals("orion-application-client") ) {
            embeddedFile = new CarFile(jar);
          }
          else if ( docType.equals("connector-factory") ) {
            embeddedFile = new RarFile(jar);
          }
          embeddedFile.includeEntry(DeplConfiguration.docTypeToDepEntry(docType),
                                    xmlFile);
          j2eeFile.updateEntry(moduleUri, jar);
          // Closed only after the outer archive has been updated from jar.
          embeddedFile.close();
        }
      }
    }
    catch ( Throwable t ) {
      // Every Throwable, Errors included, is wrapped. Entries merged before the failure are not
      // undone here.
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Copies the archive stream into a J2eeFile of the type given by
   * the "moduleType" attribute.
   *
   * @param parsedConf Hashtable contains attributes from the toolProviderClient
   * @param archiveStrm InputStream the InputStream is mapped to the original archive.
   * @return J2eeFile the copied archive, or null if the module type is not recognized.
   * @exception ExtendedRuntimeException if any I/O or parsing execption occur
   */
  public J2eeFile createTmpArchive(Hashtable parsedConf, InputStream archiveStrm)
    throws ExtendedRuntimeException {
    
    J2eeFile ret = null;

    try {
      Hashtable attributes = (Hashtable)parsedConf.get("attributes");
      String moduleType     = (String)attributes.get("moduleType");

      // Matches the moduleType string against ModuleType.toString() values. A null moduleType
      // throws and is wrapped below.
      if ( moduleType.equals(ModuleType.EAR.toString()) ) {
        ret = EarFile.copy(archiveStrm);
      }
      else if ( moduleType.equals(ModuleType.WAR.toString()) ) {
        ret = WarFile.copy(archiveStrm);
      }
      else if ( moduleType.equals(ModuleType.EJB.toString()) ) {
        ret = EjbFile.copy(archiveStrm);
      }
      else if ( moduleType.equals(ModuleType.CAR.toString()) ) {
        ret = CarFile.copy(archiveStrm);
      }
      else if ( moduleType.equals(ModuleType.RAR.toString()) ) {
        // Any other module type matches no branch, and null is returned without an error.
        ret = RarFile.copy(archiveStrm);
      }
    } 
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
     
    // Either a copied archive or null; all failures throw instead of reaching here.
    return ret;
  }

}
