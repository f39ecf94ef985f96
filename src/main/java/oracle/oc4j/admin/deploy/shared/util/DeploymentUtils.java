/*
 * Provides static helpers that turn deploy inputs into deployment plans and read them back. A
 * static initializer registers four deployment factories with the shared DeploymentFactoryManager
 * when the class loads, and getDeploymentFactoryManager returns that same manager. A plan can be
 * parsed, with a File or InputStream handed to DeplConfiguration, or generated. One
 * getDeploymentPlan builds a DeploymentPlan from extra parameters; the other builds a
 * DeploymentConfiguration from an archive; each is written to an in-memory stream. Archives are
 * matched to a DeployableObject subtype by directory status and extension, converters map between
 * SharedModuleType, ModuleType and the plan's type strings, and parseTargets reduces target module
 * IDs to one application name plus its targets.
 */
package oracle.oc4j.admin.deploy.shared.util;

import com.dorbevel.net.IpAddressUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.api.J2EEDeploymentException;
import oracle.oc4j.admin.deploy.model.file.CarFile;
import oracle.oc4j.admin.deploy.model.file.EarDir;
import oracle.oc4j.admin.deploy.model.file.EarFile;
import oracle.oc4j.admin.deploy.model.file.EjbFile;
import oracle.oc4j.admin.deploy.model.file.RarFile;
import oracle.oc4j.admin.deploy.model.file.WarFile;
import oracle.oc4j.admin.deploy.spi.ConnectedDeploymentManagerBase;
import oracle.oc4j.admin.deploy.spi.DeplConfiguration;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;
import oracle.oc4j.admin.deploy.spi.factories.ClusterDeploymentFactory;
import oracle.oc4j.admin.deploy.spi.factories.IasDeploymentFactory;
import oracle.oc4j.admin.deploy.spi.factories.MASDeploymentFactory;
import oracle.oc4j.admin.deploy.spi.factories.Oc4jDeploymentFactory;
import oracle.oc4j.admin.deploy.spi.xml.BooleanType;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanRootNode;
import oracle.oc4j.admin.deploy.spi.xml.WebSiteType;
import oracle.oc4j.admin.jmx.shared.deploy.ApplicationConfig;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlan;
import oracle.oc4j.admin.jmx.shared.deploy.PlatformSpecific;
import oracle.oc4j.admin.jmx.shared.util.JarTool;
import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * DeploymentUtils consists of static helper methods used for
 * deployment plans, target module IDs and deployable archives.
 */
public class DeploymentUtils
{
	/**
	 * Shared by every method here; each log call is guarded by isLoggable so message strings are
	 * only built when that level is enabled.
	 */
	private static Logger logger_ = TraceLogger.getLogger(DeploymentUtils.class);

    /**
     * Set once in the static block and never reassigned, so every caller of
     * getDeploymentFactoryManager receives the instance that already has the factories registered.
     */
    private static DeploymentFactoryManager deplFactMgr_;
    static {
        deplFactMgr_ = DeploymentFactoryManager.getInstance();
        // Registration happens at class load, so any factory lookup through this manager after the
        // first use of DeploymentUtils sees all four factories.
        deplFactMgr_.registerDeploymentFactory(new Oc4jDeploymentFactory());

        // register IAS and Cluster deployment factories
        // TODO: do not hardcode class names here
        deplFactMgr_.registerDeploymentFactory(new IasDeploymentFactory());
        deplFactMgr_.registerDeploymentFactory(new ClusterDeploymentFactory());

        //register MASDeploymentFactory
        deplFactMgr_.registerDeploymentFactory(new MASDeploymentFactory());
    }

    /**
     * Dispatches on the runtime type of the plan: a File is opened and read, an InputStream is
     * read in place; any other type, and null, raises IllegalArgumentException with a localized
     * message.
     */
    public static Map parseDeploymentPlan(Object deploymentPlan, String applicationName ) {
        if (deploymentPlan  == null)
            throw new IllegalArgumentException(FormattingResourceBundle.DeploymentMessages.getString("deploymentPlan_can_not_be_null"));

        if (deploymentPlan instanceof File)
            return parseDeploymentPlan((File)deploymentPlan, applicationName);

        if (deploymentPlan instanceof InputStream)
            return parseDeploymentPlan((InputStream)deploymentPlan, applicationName);

        throw new IllegalArgumentException(FormattingResourceBundle.DeploymentMessages.getString("deploymentPlan_takes_File_InputStream_as_parameter",new String[]{deploymentPlan.getClass().getName()}));
    }

    /**
     * Collapses an array of target module IDs into a map with keys "applicationID" and
     * "targetList", plus "moduleType" only when isUndeploy is set; a null or empty array is
     * rejected up front.
     */
    public static HashMap parseTargets(TargetModuleID targetModuleIDs[], boolean isUndeploy) {

        if (targetModuleIDs == null || targetModuleIDs.length == 0)
            throw new IllegalArgumentException(FormattingResourceBundle.DeploymentMessages.getString("parseTargets_parameter_can_not_be_null"));

        String applicationName = null;
        SharedModuleType moduleType = null;
        // Filled in lockstep with the input, so targets[i] always corresponds to
        // targetModuleIDs[i], even when several IDs share one target.
        Target targets[] = new Target[targetModuleIDs.length];

        // the child module id will be processed as module
        TargetModuleID tgMod = null;
        // All Target Module IDs must have the same application name
        for (int i = 0; i < targetModuleIDs.length; i++) {
            // if it's a module, it's application's parent is itself
            // but we need the name of application here
            if (targetModuleIDs[i].getParentTargetModuleID() != null &&
                    targetModuleIDs[i].getParentTargetModuleID().getChildTargetModuleID().length == 1){
                // A module ID whose parent has exactly one child is replaced by that parent, so a
                // single-module deployment reports the application's name and target rather than
                // the module's; a parent with two or more children leaves the ID itself in use.
                tgMod = targetModuleIDs[i].getParentTargetModuleID();
            }
            // otherwise
            else {
                tgMod = targetModuleIDs[i];
            }

            if (logger_.isLoggable(Level.FINEST)) {
                logger_.finest("module name:  "+((ProprietaryTargetModuleID)tgMod).getModuleName());
                logger_.finest("module type:  "+(((ProprietaryTargetModuleID)tgMod).getModuleType()));
            }

            // The cast requires every element, or its substituted parent, to be a
            // ProprietaryTargetModuleID; any other implementation raises ClassCastException here.
            String appName = ((ProprietaryTargetModuleID)tgMod).getModuleName();

            // The first name seen becomes the reference; every later name must match it ignoring
            // case, so "MyApp" and "myapp" are accepted together, while a second distinct name
            // raises IllegalStateException.
            if (applicationName == null) {
                applicationName = appName;
                // the module type is only kept for undeploy
                if (isUndeploy) {
                    // Reads the type from the original element, not from the substituted parent,
                    // and only for the first element, so a single undeployed module keeps its own
                    // module type.
                    moduleType = ((ProprietaryTargetModuleID)targetModuleIDs[i]).getModuleType();
                }

            } else if (!applicationName.equalsIgnoreCase(appName))    {
                // Module ID List should have application ID
                // to support re-deployment of single module.
                // we can not expect component ID List to contain application ID,
                // Throw exception for now.
                throw new IllegalStateException(FormattingResourceBundle.DeploymentMessages.getString("support_redeployment_of_single_module"));
            }
            targets[i] = tgMod.getTarget();

        }

        HashMap results = new HashMap();
        results.put("applicationID", applicationName);
        results.put("targetList", targets);

        if (moduleType != null) {
            results.put("moduleType",moduleType);
        }

        return results;
    }

    /**
     * Opens the file, parses it through the stream overload and always closes it in the finally
     * block; an open failure becomes IllegalArgumentException carrying the absolute path, and a
     * close failure is only logged.
     */
    private static Map parseDeploymentPlan(File file, String applicationName) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return parseDeploymentPlan(in, applicationName);
        } catch (IOException e) {
			if (logger_.isLoggable(Level.SEVERE)) {
				logger_.log(Level.SEVERE, e.getMessage(), e);
			}
            throw new IllegalArgumentException(FormattingResourceBundle.DeploymentMessages.getString("parseDeploymentPlan_file_getAbsolutePath_error",new String[]{file.getAbsolutePath(),e.getMessage()}));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
					if (logger_.isLoggable(Level.SEVERE)) {
						logger_.log(Level.SEVERE, FormattingResourceBundle.DeploymentMessages.getString("parseDeploymnetPlan_getAbsulutePath_unable_to_close_error",new String[]{file.getAbsolutePath(),e.getMessage()}), e);
					}
                }
            }
        }
    }
    /**
     * Parses the plan without consuming the caller's stream when the stream supports mark and
     * reset, so the same stream can be read again afterwards.
     */
    private static Map parseDeploymentPlan(InputStream in, String applicationName) {

        if(in.markSupported()) {
            // Integer.MAX_VALUE as the read limit keeps the mark valid however many bytes the
            // parser reads, so the reset below returns to the very start.
            in.mark(Integer.MAX_VALUE);
        }

        Map results = DeplConfiguration.parseDeploymentPlan(in);

        if(in.markSupported()) {
            try{
                // A failed reset is logged but not thrown, so the parsed result is still returned
                // and the stream may simply be left at its end.
                in.reset();
            } catch (IOException ioe) {
                if (logger_.isLoggable(Level.SEVERE)) {
                    logger_.log(Level.SEVERE, ioe.getMessage(), ioe);
                }
            }
        }

        return results;
    }

    /**
     * Organize parameters from extraParams map into a JAR file stream
     * which contains an instance of oracle-deploy-plan.xml file.
     *
     * @param extraParams
     * @param moduleType - either application or module type
     * @return stream of jar file containing oracle-deploy-plan.xml
     * @throws J2EEDeploymentException if the plan can not be written
     */
    public static ByteArrayInputStream getDeploymentPlan(String deployName, Map<String, String> extraParams, SharedModuleType moduleType)
            throws J2EEDeploymentException
    {
        // Builds the plan in memory, then serializes it as the single entry oracle-deploy-plan.xml
        // inside a JAR held in a byte array.
        DeploymentPlan deploymentPlan = new DeploymentPlan();
        deploymentPlan.setApplicationName(deployName);
        deploymentPlan.setDeployableObjectType(sharedModuleTypeToDeploymentPlanModuleType(moduleType));
		// The generated flag is true only when extraParams is null or empty, or holds exactly one
		// entry, "application-name", equal to deployName; for example {"application-name":"shop"}
		// with deployName "shop" gives true, while adding any second key gives false.
		if ( extraParams != null && (!extraParams.isEmpty()) ) {
		    //check for the flag which decides whether to generate new DD
            if(extraParams.size() == 1) {
                if (extraParams.containsKey("application-name")) {
                    String applicationName = extraParams.get("application-name");
                    if(applicationName.equals(deployName)) {
                        deploymentPlan.setGenerated(true);
                    } else {
                        deploymentPlan.setGenerated(false);
                    }
                } else {
                    deploymentPlan.setGenerated(false);
                }
            } else {
                deploymentPlan.setGenerated(false);
            }
		} else {
            deploymentPlan.setGenerated(true);
        }
        // Replacing null with an empty map lets the lookups below run without null checks; every
        // key then reads as absent and default values apply.
        if (extraParams == null) {
            extraParams = new HashMap<String, String>();
        }
        //Set Platform Specific for oc4j and version
        PlatformSpecific platformSpecific = new PlatformSpecific();
        platformSpecific.setPlatform("oc4j");
        //TODO: oc4j version number from a wizard page???
        platformSpecific.setVersion("11.0.0");
        deploymentPlan.addPlatformSpecific(platformSpecific);

        ApplicationConfig applicationConfig = new ApplicationConfig();
        // The literal text "null", even with surrounding spaces, is treated like an absent value,
        // so a parent of " null " leaves the parent application unset.
        String parentApp = extraParams.get("parent");
        if(parentApp != null && !parentApp.trim().equals("null")) {
            applicationConfig.setParentApp(parentApp);
        }
        // Only the exact, case-sensitive string "true" turns the flag on; "TRUE" or "yes" both
        // leave it false.
        String enableIIOP = extraParams.get("enableIIOP");
        if(enableIIOP != null && "true".equals(enableIIOP)) {
            applicationConfig.setEnableIIOP(true);
        } else {
            applicationConfig.setEnableIIOP(false);
        }
        String removeArchive = extraParams.get("removeArchive");
        if(removeArchive != null && "true".equals(removeArchive)) {
            applicationConfig.setRemoveArchive(true);
        } else {
            applicationConfig.setRemoveArchive(false);
        }
        // An empty string passes this check, so "" is still applied as the web site for all
        // modules; only null or the text "null" is skipped.
        String bindWebApp = extraParams.get("bindWebApp");
        if(bindWebApp != null && !bindWebApp.trim().equals("null")) {
            applicationConfig.setAllModulesWebSite(bindWebApp);
        }

        // Set accessInternalClasses property
        String accessInternalStatus = extraParams.get("accessInternalClasses");
        // Goes into the plan's extra properties rather than the application config, and is copied
        // as given with no value check.
        if (accessInternalStatus != null) {
             deploymentPlan.getExtraProperties().put("accessInternalClasses", accessInternalStatus);
        }


        String contextRoot = extraParams.get("contextRoot");
        if(contextRoot != null && !contextRoot.trim().equals("null")) {
            applicationConfig.setContextRoot(contextRoot);
        }

        deploymentPlan.setApplicationConfig(applicationConfig);

        // now create a JAR file stream and add
        // oracle-deploy-plan.xml to it
        ByteArrayOutputStream outStream = null;
        JarOutputStream jos = null;
        try
        {
            //create jarOutputStream
            outStream = new ByteArrayOutputStream();
            jos = JarTool.createJarOutputStream(outStream);

            // The entry name written here is the one that readers of the returned JAR must look up
            // to find the plan.
            DeplConfiguration.saveConfig(jos, deploymentPlan, "oracle-deploy-plan.xml");

            // finish writes the JAR's closing data into outStream before toByteArray runs; taking
            // the bytes before this would give an incomplete archive.
            jos.finish();
            //create ByteArrayInputStream
            ByteArrayInputStream inStream = new ByteArrayInputStream(outStream.toByteArray());
            return inStream;
        }
        catch(Throwable t) {
            // Every failure while building or writing the JAR, including runtime errors, is
            // wrapped in J2EEDeploymentException, so callers handle one exception type.
            throw new J2EEDeploymentException(t);
        }
        finally
        {
            // close the Jar Output Stream
            if(jos != null) {
                // Runs even after the return above; an IOException while closing is thrown from
                // the finally block and replaces the result or any exception already pending.
                try {
                    jos.close();
                }
                catch(IOException ioEx) {
                    throw new J2EEDeploymentException(ioEx);
                }
            }
            if(outStream != null) {
                try {
                    outStream.close();
                }
                catch(IOException ioEx) {
                    throw new J2EEDeploymentException(ioEx);
                }
            }
        }
    }


    /**
     * Reads the plan's type string and maps it through deploymentPlanModuleTypeToSharedModuleType,
     * so an unknown or null type comes back as EAR.
     */
    public static SharedModuleType getSharedModuleType(DeploymentPlan descriptor) {
        String deployableObjectType = descriptor.getDeployableObjectType();
        return deploymentPlanModuleTypeToSharedModuleType(deployableObjectType);
    }
    /**
     * Maps each module type to the string stored in a plan; any type not listed, including null,
     * falls back to "application", the same string used for EAR.
     */
    public static String sharedModuleTypeToDeploymentPlanModuleType(SharedModuleType type) {
        if (SharedModuleType.EAR.equals(type))
            return "application";
        if (SharedModuleType.EJB.equals(type))
            return "ejb";
        if (SharedModuleType.WAR.equals(type))
            return "web";
        if (SharedModuleType.RAR.equals(type))
            return "connector";
        if (SharedModuleType.CAR.equals(type))
            return "application-client";
        return "application";
    }

    /**
     * Inverse of the mapping above with exact, case-sensitive matches, so "Web" or an unknown
     * string yields EAR rather than WAR.
     */
    public static SharedModuleType deploymentPlanModuleTypeToSharedModuleType(String type) {
        if ("application".equals(type))
            return SharedModuleType.EAR;
        if ("ejb".equals(type))
            return SharedModuleType.EJB;
        if ("web".equals(type))
            return SharedModuleType.WAR;
        if ("connector".equals(type))
            return SharedModuleType.RAR;
        if ("application-client".equals(type))
            return SharedModuleType.CAR;
        return SharedModuleType.EAR;
    }

    /**
     * Translates the standard deployment ModuleType into the shared enumeration; any unlisted
     * type, or null, is treated as EAR.
     */
    public static SharedModuleType moduleTypeToSharedModuleType(ModuleType type) {
        if (ModuleType.EAR.equals(type))
            return SharedModuleType.EAR;
        if (ModuleType.EJB.equals(type))
            return SharedModuleType.EJB;
        if (ModuleType.WAR.equals(type))
            return SharedModuleType.WAR;
        if (ModuleType.RAR.equals(type))
            return SharedModuleType.RAR;
        if (ModuleType.CAR.equals(type))
            return SharedModuleType.CAR;

        return SharedModuleType.EAR;
    }


    /**
     * Chooses the type from the text after the last dot: "shop.war" gives idx 4 and suffix "war",
     * hence WAR; matching is case-sensitive, so "shop.WAR" is rejected, and a name without a dot
     * is compared whole.
     */
    public static SharedModuleType getSharedModuleType(String fileName) {
        int idx = fileName.lastIndexOf('.');
        String suffix = fileName.substring(idx + 1);
        if ("ear".equals(suffix))
            return SharedModuleType.EAR;
        if ("war".equals(suffix))
            return SharedModuleType.WAR;
        if ("rar".equals(suffix))
            return SharedModuleType.RAR;
        // A ".jar" suffix always maps to EJB here; unlike getJ2eeDeployableObject, no check for an
        // application client descriptor is made.
        if ("jar".equals(suffix))
            return SharedModuleType.EJB;
        throw new IllegalArgumentException(FormattingResourceBundle.DeploymentMessages.getString("getSharedModuleType_not_determine_module_type",new String[]{fileName}));
    }

    public static DeploymentFactoryManager getDeploymentFactoryManager() {
    	return deplFactMgr_;
    }

    /**
     * Builds the usage text that lists the two accepted standalone deployer URI forms, one over
     * RMI and one over ORMIS, below a localized heading.
     */
    public static String getValidURIMsg() {
    	StringBuffer sBuff = new StringBuffer();
    	sBuff.append(FormattingResourceBundle.DeploymentMessages.getString("target_standalone")).append("\n\n");
    	sBuff.append("   deployer:oc4j:oc4jHost:rmiPort\n");
    	sBuff.append("   deployer:oc4j:ormis:oc4jHost:ormisPort\n");
    	return sBuff.toString();
    }

    /**
     * Follows getCause until it returns null, so an exception with no cause returns itself and a
     * chain A caused by B caused by C returns C.
     */
    public static Throwable getMostInnerCause(Throwable t) {
        Throwable result = t;
        while(result.getCause() != null) {
            result = result.getCause();
        }
        return result;
    }

    /**
     * Checks the cheap cases first, the name "localhost" in any case or the loopback address
     * string, before falling back to a DNS lookup.
     */
    public static boolean isLocalHost(String hostName) {
    	if(hostName.equalsIgnoreCase("localhost") || hostName.equals(IpAddressUtils.getIpLoopbackAddressAsString()) )
    		return true;

    	InetAddress inetAddr = null;
    	try
    	{
    		// Resolves the name and compares it with this machine's local host address; a host
    		// that resolves to a different local interface compares unequal.
    		inetAddr = InetAddress.getByName(hostName);
    		return inetAddr.equals(InetAddress.getLocalHost());
    	}
    	catch(UnknownHostException e)
    	{
    		// A name that cannot be resolved is reported as not local rather than raising the
    		// lookup exception.
    		return false;
    	}
    }

    /**
     * Returns null instead of throwing when the archive cannot be wrapped; the caller receives
     * only the null and the logged error.
     */
    public static DeployableObject getJ2eeDeployableObject(File archiveFile)
    {
       DeployableObject j2eeDeployableObject = null;
       try{
           if(archiveFile.isDirectory())
           {
               // Any directory is treated as an exploded enterprise archive, whatever the contents
               // of the directory are.
               j2eeDeployableObject = new EarDir(archiveFile);
           }
           else
           {
               // OK we know this is a file, check the type
               final String fileName = archiveFile.getName();
               // A name with no dot makes lastIndexOf return -1, so substring throws; the catch
               // below turns that into a null result.
               final String fileExtension = fileName.substring(fileName.lastIndexOf('.'));
               if(fileExtension.equalsIgnoreCase(".jar"))
               {
                   // Check if this is an EJB JAR or CLIENT JAR
                   // Client JAR will contain META-INF/application-client.xml
                   if(isClientArchive(archiveFile))
                       j2eeDeployableObject = new CarFile(archiveFile);
                   else
                       j2eeDeployableObject = new EjbFile(archiveFile);
               }
               else if(fileExtension.equalsIgnoreCase(".war"))
                   j2eeDeployableObject = new WarFile(archiveFile);
               else if(fileExtension.equalsIgnoreCase(".rar"))
                   j2eeDeployableObject = new RarFile(archiveFile);
               else
               {
                   // Every extension not listed above, ".ear" included, is wrapped as an
                   // enterprise archive.
                   j2eeDeployableObject = new EarFile(archiveFile);
               }
           }
       }
       catch(Throwable t)
       {
           if(logger_.isLoggable(Level.SEVERE))
           {
               logger_.severe("Error creating J2eeDeployableObject: " + archiveFile);
               logger_.log(Level.SEVERE, t.getMessage(), t);
           }
       }
       return j2eeDeployableObject;
    }

    /**
     * Opens the archive only to test for META-INF/application-client.xml, which marks a client JAR
     * rather than an EJB JAR, and always closes it.
     */
    private static boolean isClientArchive(File archiveFile) throws IOException
    {
        JarTool jt = null;
        try
        {
            jt = new JarTool(archiveFile);
            if(!jt.hasEntry("META-INF/application-client.xml"))
                return false;
            return true;
        }
        finally
        {
            if(jt != null)
                jt.close();
        }
    }

    /**
     * This method generates the deployment configuration bean based on the parameters
     * passed in the deploy command
     */
    public static ByteArrayInputStream getDeploymentPlan
       (DeploymentManager deplMgr, File deployFile, TargetModuleID[] tmids,
        Map<String, String> extraParams, boolean keepsettings, String deployName)
       throws J2EEDeploymentException
    {
       // Any failure below, including a missing application, a ClassCastException or a write
       // error, ends up wrapped in J2EEDeploymentException by the final catch.
       try
       {
          // May be null when the archive cannot be wrapped; the createConfiguration calls below
          // then receive null.
          DeployableObject j2eeArchiveFile = getJ2eeDeployableObject(deployFile);
          DeploymentConfiguration deplConfig = null;
          // For keepsettings, bindWebApp and appName values are available in extraParams
          String bindWebAppValue = extraParams != null ? extraParams.get("bindWebApp") : null;
          String removeArchive   = extraParams != null ? extraParams.get("removeArchive") : null;
          // With keepsettings set, the configuration starts from the settings of the deployed
          // module whose name equals deployName exactly and case-sensitively; tmids must then be
          // non-null, and each element must be a ProprietaryTargetModuleID.
          if(keepsettings)
          {
            // From the target module ID array retrieve the deployed module for this application
            ProprietaryTargetModuleID targetModuleID = null;
            // deployName must not be null
            for(int i = 0 ; i < tmids.length ; i++)
            {
                ProprietaryTargetModuleID pid = (ProprietaryTargetModuleID) (tmids[i]);
                if(pid.getModuleName().equals(deployName))
                {
                    targetModuleID = pid;
                    break;
                }
            }

            // We did not find the applicaton name matching the one that is being deployed
            if(targetModuleID == null)
                throw new J2EEDeploymentException("application " + deployName + " does not exist!");

            // Else we are deploying with keepsettings on ...
            ConnectedDeploymentManagerBase cdmb = (ConnectedDeploymentManagerBase)deplMgr;
            // Create deployment configuration bean from the plan file
            deplConfig = cdmb.createConfiguration(j2eeArchiveFile, targetModuleID);

          }
          else // Not keepsettings here, get a new deployment configuration bean
          {
             // Starts from a fresh configuration, and when no web site was requested the binding
             // is set to an empty name so the plan carries an explicit empty binding.
             deplConfig = deplMgr.createConfiguration(j2eeArchiveFile);

             // keepsettings is false and web site value not passed as an
             // extra parameter
             if(bindWebAppValue == null)
                setBindWebApp(deplConfig, j2eeArchiveFile, "");
          }

          // Set the web site value if the command contained this
          // value. This will overwrite anything that is set if
          // we are doing a keepsettings
          if(bindWebAppValue != null)
             setBindWebApp(deplConfig, j2eeArchiveFile, bindWebAppValue);

          // Set Remove Archive value
          if(removeArchive != null && "true".equals(removeArchive))
             setRemoveArchive(deplConfig, j2eeArchiveFile, removeArchive);

          // Set extra parameters
          if(extraParams != null)
          {
              // Extra parameters are copied only into this implementation; any other
              // DeploymentConfiguration silently ignores them.
              if(deplConfig instanceof DeplConfiguration)
              {
                  ((DeplConfiguration)deplConfig).setExtraParams(extraParams);
              }
          }

          // Set Application Name, this is also the name of module
          setApplicationId(deplConfig, j2eeArchiveFile, deployName);

          // Now we have create the Deployment Configuration bean set
          // write to the output stream
          ByteArrayOutputStream configOutputStream = new ByteArrayOutputStream();

          // Write the plan file to output stream
          deplConfig.save(configOutputStream);
          // Closing a ByteArrayOutputStream releases nothing, and the bytes stay readable by
          // toByteArray below.
          configOutputStream.close();

          return new ByteArrayInputStream(configOutputStream.toByteArray());
       }
       catch(Throwable t)
       {
          // Keeps the original message and cause, so callers can still reach the root failure, for
          // example through getMostInnerCause.
          throw new J2EEDeploymentException(t.getMessage(), t);
       }
    }

    /**
     * Requires the configuration's root bean to be a ConfigBeanRootNode; it replaces the current
     * web site binding with a new one holding webSiteName.
     */
    private static void setBindWebApp
    (DeploymentConfiguration deplConfig, DeployableObject j2eeArchiveFile, String webSiteName)
    throws ConfigurationException
    {
      ConfigBeanRootNode rootNode =
        (ConfigBeanRootNode)deplConfig.getDConfigBeanRoot(j2eeArchiveFile.getDDBeanRoot());
      WebSiteType webSiteType = new WebSiteType(rootNode);
      webSiteType.setValue(webSiteName);
      rootNode.setWebSiteBinding(webSiteType);

    }

    /**
     * Builds on the root node's default remove-archive value and stores the given string in it;
     * the caller passes only "true".
     */
    private static void setRemoveArchive(DeploymentConfiguration deplConfig, DeployableObject j2eeArchiveFile, String removeArchive)
    throws ConfigurationException
    {
      ConfigBeanRootNode rootNode =
        (ConfigBeanRootNode)deplConfig.getDConfigBeanRoot(j2eeArchiveFile.getDDBeanRoot());
      BooleanType booleanType = rootNode.defaultRemoveArchive();
      booleanType.setValue(removeArchive);
      rootNode.setRemoveArchive(booleanType);
    }

    /**
     * Stores the deploy name as the application ID on the root bean, which also names the module
     * in the saved plan.
     */
    private static void setApplicationId(DeploymentConfiguration deplConfig, DeployableObject j2eeArchiveFile, String name)
    throws ConfigurationException
    {
      ConfigBeanRootNode rootNode =
        (ConfigBeanRootNode)deplConfig.getDConfigBeanRoot(j2eeArchiveFile.getDDBeanRoot());
      rootNode.setApplicationId(name);
    }
}
