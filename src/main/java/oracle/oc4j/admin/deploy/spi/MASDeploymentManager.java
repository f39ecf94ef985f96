package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.JMException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedDeploymentManagerCreationException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedInvalidModuleException;
import oracle.oc4j.admin.jmx.client.HeartBeatListener;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.deploy.Constants;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlan;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlanUtil;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;
import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * implements the javax.enterprise.deploy.spi.DeploymentManager
 * methods used for Deployment
 */
public class MASDeploymentManager extends ConnectedDeploymentManagerBase {
    /**
     * Object name of the deployment service MBean.
     */
    private static final String DEPLOYMENT_SERVICE_OBJECT_NAME_PATTERN_ = 
        "OracleAS_Admin_Services:name=DeploymentService";

    /**
     * Trace logger.
     */
    private static Logger logger_ = TraceLogger.getLogger(MASDeploymentManager.class);

    /**
     * Set only in the constructor, from the domain.
     */
    protected JMXServiceURL jmxServiceURL_ = null;

    protected JMXConnector jmxConnector_ = null;

    /**
     * This connection is used directly for topology queries and the MBean listing.
     * mBeanServerConnectionManagement_ wraps the same connection and is what targets, module IDs
     * and the internal deployers receive.
     */
    protected MBeanServerConnection mBeanServerConnection_ = null;

    protected MBeanServerConnectionManagement mBeanServerConnectionManagement_ = null;

    /**
     * Creates a MASDeploymentManager.
     *
     * @param domain the domain to connect to.
     */
    public MASDeploymentManager(Domain domain)
    throws DeploymentManagerCreationException {
        super(domain);

        // create a jmx service URL
        try {
            jmxServiceURL_ = domain.getJMXServiceURL();
        } catch (MalformedURLException ex) {
            // A bad service URL is reported as a creation failure before any connection is tried.
            throw new ExtendedDeploymentManagerCreationException(ex);
        }

        // connect to the Oc4j managed bean server
        try {
            HashMap<String, String[]> environment = new HashMap<String, String[]>();
            // Credentials go into the environment only when both principal and credential are
            // present. Otherwise the map stays empty and the connection is tried without them. The
            // value under the standard "jmx.remote.credentials" key is a two-element array:
            // principal first, credential second.
            if (domain.getPrincipal() != null && domain.getCredential() != null) {
                String[] userCredentials = new String[2];
                userCredentials[0] = domain.getPrincipal();
                userCredentials[1] = domain.getCredential();
                environment.put("jmx.remote.credentials", userCredentials);
            }
            if(logger_.isLoggable(Level.FINE)) {
                logger_.fine("Connecting using " + jmxServiceURL_);
            }
            // connect opens the connection at once, so an unreachable server or a rejected login
            // fails construction here. Any exception is wrapped in
            // ExtendedDeploymentManagerCreationException.
            this.jmxConnector_ = JMXConnectorFactory.connect(jmxServiceURL_,environment);
        } catch (Exception ex) {
            throw new ExtendedDeploymentManagerCreationException(ex);
        }
        // The connected flag is set as soon as the connector is open. If getting the
        // MBeanServerConnection below fails, the constructor still throws, so no caller receives
        // an instance in that state.
        setConnected(true);

        // get the MBeanServerConnection from the JMXConnector
        try {
            this.mBeanServerConnection_ = jmxConnector_.getMBeanServerConnection();
            mBeanServerConnectionManagement_ = new MBeanServerConnectionManagementImpl(
                mBeanServerConnection_, domain);
        } catch (Exception ex) {
            throw new ExtendedDeploymentManagerCreationException(ex);
        }
        
        // Listing every MBean costs several round trips per bean, so it runs only when FINEST
        // tracing is on.
        if (logger_.isLoggable(Level.FINEST)) {
            dumpMBeanData();
        }
    }

    /**
     * Not currently supported.
     * 
     * @param dObj
     * @param tgt
     * @return
     * @throws InvalidModuleException
     */
    public DeploymentConfiguration createConfiguration(DeployableObject dObj, ProprietaryTargetModuleID tgt)
    throws InvalidModuleException {
        // This always throws, so no DeploymentConfiguration can be obtained from this manager.
        throw new ExtendedInvalidModuleException("Operation not supported at this time");
    }

    /**
     * Gets target deployment targets
     *
     * @return targets
     * @throws IllegalStateException
     */
    public Target[] getTargets() throws IllegalStateException {
        
        if (!isConnected()) {
            throw new IllegalStateException("Operation not supported in disconnected mode");
        }

        Target[] ret = null;
        try {
            ObjectName deploymentServiceName = 
                ObjectNameFactory
                .create(DEPLOYMENT_SERVICE_OBJECT_NAME_PATTERN_);

            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("invoking getDeploymentTargets");
            }

            // Null parameter and signature arrays invoke the operation with no arguments.
            Object getTargetsObject = 
                mBeanServerConnection_.invoke(deploymentServiceName, 
                                              "getDeploymentTargets", null, 
                                              null);
            // A null result leaves ret null, so callers get null rather than an empty array when
            // the service returns nothing.
            if (getTargetsObject != null) {
                // The cast and the key lookups below expect CompositeData items carrying
                // TargetCanonicalPath, TargetMBeanName, Description and Name. A mismatch throws
                // and is wrapped by the catch below.
                CompositeData[] targets = ((CompositeData[])getTargetsObject);
                ret = new Target[targets.length];
                for (int n = 0; n < targets.length; n++) {
                    String canonicalPath = 
                        (String)targets[n].get("TargetCanonicalPath");
                    ObjectName targetName = 
                        (ObjectName)targets[n].get("TargetMBeanName");
                    String description = 
                        (String)targets[n].get("Description");
                    String userVisibleName = 
                        (String)targets[n].get("Name");
                    MASTargetImpl target = 
                        new MASTargetImpl(mBeanServerConnectionManagement_, 
                                          targetName, canonicalPath);
                    target.setUserVisibleName(userVisibleName);
                    target.setDescription(description);
                    ret[n] = target;
                    if (logger_.isLoggable(Level.FINE)) {
                        logger_.fine("Target:  " + ret[n]);
                    }
                }
            }
        } catch (Exception ex) {
            // getTargets declares only IllegalStateException, so every failure here, checked or
            // not, leaves as unchecked DeploymentRuntimeException.
            throw new DeploymentRuntimeException(ex);
        }
        return ret;
    }

    /**
     * Not currently supported.
     */
    public Target getValidationTarget() throws IllegalStateException {
        throw new IllegalStateException("Operation not supported at this time");
    }

    /**
     * Gets array of <code>TagetModuleID<code>s for the pattern URI and target
     * list. 
     *
     * @return module id list
     */
    public TargetModuleID[] getTargetModuleIDsForPattern(String pattn,
                                                         Target[] targets) {
        // verify parameters
        if (targets == null || pattn == null) {
            // Null input gives null, not an empty array.
            return null;
        }

        Vector<TargetModuleID> ids = new Vector<TargetModuleID>();
        TargetModuleID tgtMdId;

        // expand patterns for each target and add to vector
        for (int n = 0; n < targets.length; n++) {
            tgtMdId = getTargetModuleIDForPattern(pattn, targets[n]);
            // For a non-null pattern, getTargetModuleIDForPattern returns null only for a null
            // target, so null entries in targets are skipped. A target of another class throws
            // IllegalArgumentException and ends the loop.
            if (tgtMdId != null) {
                ids.add(tgtMdId);
            }

        }
        // The result keeps the order of targets. With no usable target it is an empty array.
        TargetModuleID[] tgtMdIds = ids.toArray(new TargetModuleID[0]);

        return tgtMdIds;
    }

    /**
     * Gets a <code>TagetModuleID<code> for the pattern URI and target.
     *
     * @return target module id
     */
    public TargetModuleID getTargetModuleIDForPattern(String pattn,
                                                      Target tgt) {

        // verify parameters
        if (tgt == null || pattn == null) {
            return null;
        }

        // check what Target this really is
        if (!(tgt instanceof MASTargetImpl)) {
            // The canonical path used below is read from MASTargetImpl, so other Target classes
            // are rejected.
            throw new IllegalArgumentException("tgt");
        }

        MASTargetImpl masTarget = (MASTargetImpl)tgt;
        
        String targetName = masTarget.getCanonicalPath();
        // The canonical path is appended with no separator, so the pattern must already end so
        // that the result is a valid object name. For example, "d:name=app," plus "t=1" gives
        // "d:name=app,t=1", whose name key is "app".
        pattn = pattn + targetName;
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Getting TargetModuleID for " + pattn);
        }

        // get the object name part of the pattern
        ObjectName targetPattern = ObjectNameFactory.create(pattn);

        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("targetPattern:  " + targetPattern.toString());
        }

        // If the combined name has no "name" key this is null, and the module ID is built with
        // that null.
        String appName = targetPattern.getKeyProperty("name");
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("application name:  " + appName);
        }

        return new MASTargetModuleIDImpl(mBeanServerConnectionManagement_, 
                                         masTarget, appName);
    }

    public TargetModuleID getTargetModuleIDForApplication(String name, Target tgt) {
        try {
            // Only EAR modules on the single given target are searched. The first whose module
            // name equals name is returned, or null when none matches.
            TargetModuleID[] modules = 
                getAvailableModules(ModuleType.EAR, new Target[] { tgt });
            
            for (TargetModuleID module: modules) {
                // getAvailableModules builds only MASTargetModuleIDImpl entries, so this cast
                // holds for its results.
                MASTargetModuleIDImpl m = (MASTargetModuleIDImpl)module;
                if (m.getModuleName().equals(name)) {
                    return module;
                }
            }
            
            return null;
        } catch (IllegalStateException e) {
            throw new DeploymentRuntimeException(e);
        } catch (TargetException e) {
            throw new DeploymentRuntimeException(e);
        }
    }
    
    /**
     * Not currently supported.
     */
    public J2EEWebSite[] getJ2EEWebSites(Target tgt) {
        // This returns null, not an empty array.
        return null;
    }

    /**
     * Not currently supported.
     */
    public final void addHeartBeatListener(HeartBeatListener listener) {
    }

    /**
     * Not currently supported.
     */
    public final void removeHeartBeatListener(HeartBeatListener listener) {
    }

    /**
     * Not currently supported.
     */
    public final void addLifeCycleListener(LifeCycleListener listener) {
    }

    /**
     * Not currently supported.
     */
    public final void removeLifeCycleListener(LifeCycleListener listener) {
    }

    /**
     * Not currently supported.
     */
    public ProgressObject updateEJBModule(String appName, String moduleName,
                                          String jarFilePath,
                                          ProgressListener listener) {
        return null;
    }

    /**
     * Marks this manager as disconnected.
     *
     */
    public void release() {
        // The connected flag is cleared and the JMX connector is closed. Methods guarded by
        // isConnected() throw IllegalStateException afterwards.
        setConnected(false);
        try {
            jmxConnector_.close();
        } catch (IOException ex) {
            if (logger_.isLoggable(Level.FINE)) {
                logger_.log(Level.FINE, "Closing the JMX connector failed", ex);
            }
        }
    }

    /**
     * Initiates redeployment of an application module.
     *
     * Modules that have no object name are redeployed through the base class;
     * otherwise the deployment plan is parsed, the application name is taken
     * from the plan and validated, and the redeploy is handed to the
     * deployment service.
     *
     * @param moduleIDList an array of target module identifiers of application
     * modules.
     * @param moduleArchive the deployable module (optional)
     * @param deploymentPlan the deployment plan
     * @param extraParams holds name-value pairs for arguments
     * @param listener listener for progress notification, can be null.
     *
     * @return progress object to track progress of the operation
     * @throws IllegalStateException if the operation is attempted to be used 
     * before connecting or after disconnecting to the domain, or the
     * application name is missing or invalid.
     * @throws UnsupportedOperationException if the operation is not supported on
     * the targets.
     */
    protected ProgressObject internalRedeploy(TargetModuleID[] moduleIDList,
                                           Object moduleArchive,
                                           Object deploymentPlan,
                                           Map<String, String> extraParams,
                                           ProgressListener listener)
        throws UnsupportedOperationException,
               IllegalStateException {
        if (!isConnected()) {
            throw new IllegalStateException("Operation not supported in disconnected mode");
        }

        // modules without an object name use the default redeploy
        if (((MASTargetModuleIDImpl)moduleIDList[0]).getObjectName() == null) {
            return super.internalRedeploy(moduleIDList, moduleArchive,deploymentPlan,
                                          extraParams,listener);
        }

        // get the application name from the target  module id
        String appName = moduleIDList[0].getModuleID();
        
        // parse the deployment plan
        Map parsedDeploymentPlan = DeploymentUtils.parseDeploymentPlan(deploymentPlan, appName);

        // get the deployment plan descriptor
        DeploymentPlan deploymentPlanDescriptor = DeploymentPlanUtil.getDeploymentPlanDescriptor(parsedDeploymentPlan);
        
        // From here on the plan, not the module ID, supplies the application name, so a plan
        // naming another application redeploys that one.
        appName = deploymentPlanDescriptor.getApplicationName();
        if (appName == null) {
            throw new IllegalStateException(FormattingResourceBundle.DeploymentMessages
                                            .getString("invalidArgumentValue",
                                                       new String[] { "applicationName" }));

        }
        // Both checks report through IllegalStateException with the invalidArgumentValue message.
        // The null case names the field, and this one names the rejected value.
        if (!DeplConfiguration.validateAppName(appName)) {
            throw new IllegalStateException(FormattingResourceBundle.DeploymentMessages
                                            .getString("invalidArgumentValue",
                                                       new String[] { appName }));
        }

        // convert to shared module type
        SharedModuleType moduleType = DeploymentUtils.getSharedModuleType(deploymentPlanDescriptor);
        // The redeploy receives the validated name from the plan, the parsed plan and the original
        // module ID list.
        ProgressObject progObj = 
            MASInternalDeployer.redeploy(mBeanServerConnectionManagement_,
                                         appName, parsedDeploymentPlan,
                                         extraParams, moduleIDList, moduleArchive, 
                                         listener, moduleType);
        // Every operation that reaches the server registers its progress object with addTask
        // before handing it back.
        addTask(progObj);
        return progObj;
    }
    
    /**
     * Common method for redeploy, deploy, and autoDeploy.
     *
     * @param appName Application name
     * @param parsedDeploymentPlan Deployment plan descriptor as a map where 
     * the key is resource identifier and value is DeploymentPlanData object.
     * @param extraParams Extra parameters.
     * @param targetList List of targets on which the application should be
     * deployed or redeployed.
     * @param moduleArchive Deployment module archive.
     * @param listener Listener for progress notification. Can be null.
     * @param moduleType Module type.
     * @param isRedeploy flag
     *
     * @return progress object
     *
     * @throws IllegalStateException
     */
    protected ProgressObject commonDeploy(String appName,
            Map parsedDeploymentPlan,
            Map<String, String> extraParams,
            Target[] targetList,
            Object moduleArchive,
            ProgressListener listener,
            SharedModuleType moduleType,
            boolean isRedeploy)
    throws UnsupportedOperationException, IllegalStateException {
        if (!isConnected()) {
            throw new IllegalStateException("Operation not supported in disconnected mode");
        }
        
        // isRedeploySupported returns true here, so this check only rejects redeploys in a
        // subclass that overrides it.
        if (isRedeploy && !isRedeploySupported()) {
            throw new UnsupportedOperationException("Operation redeploy() is not supported");
        }
                
        ProgressListener listn = listener;
       
        // Unlike internalRedeploy, this path addresses targets rather than module IDs.
        ProgressObject progObj =
            MASInternalDeployer.deploy(mBeanServerConnectionManagement_, 
                                       appName, parsedDeploymentPlan, 
                                       extraParams, targetList, 
                                       moduleArchive, listn, moduleType, 
                                       isRedeploy);
        addTask(progObj);
        return progObj;
    }
            
    /**
     * Checks if the redeploy() operation is supported.
     *
     * @return always return true.
     */
    public boolean isRedeploySupported() {
        return true;
    }

    /**
     * Undeploy's application on the specified list of target modules.
     *
     * @param moduleIDList
     * @param listen
     * @return
     *
     * @throws IllegalStateException
     */
    public ProgressObject undeploy(TargetModuleID[] moduleIDList,
                                   ProgressListener listen) {
        // This is logged before the connection check, so rejected calls are traced too.
        if(logger_.isLoggable(Level.FINE)) {
            logger_.fine("undeploy");
        }

        if (!isConnected()) {
            throw new IllegalStateException("Operation not supported in disconnected mode");
        }
        // Unlike start, a null or empty list is rejected with IllegalArgumentException instead of
        // returning.
        if (moduleIDList == null || moduleIDList.length == 0) {
            throw new IllegalArgumentException("moduleIDList");
        }
        ProgressObject progObj = 
            MASInternalDeployer.undeploy(mBeanServerConnectionManagement_, 
                                         moduleIDList, listen);
        addTask(progObj);
        return progObj;
    }

    /**
     * Starts the specified list of modules.
     *
     * @param moduleIDList
     * @return
     *
     * @throws IllegalStateException
     */
    public final ProgressObject start(TargetModuleID[] moduleIDList) throws
    IllegalStateException {
        // This overload passes a null listener, so both start overloads share one code path.
        return start(moduleIDList, null);
    }

    /**
     * Starts the specified list of modules.
     *
     * @param moduleIDList
     * @param listen
     * @return
     *
     * @throws IllegalStateException
     */
    public ProgressObject start(TargetModuleID[] moduleIDList,
            ProgressListener listen) throws IllegalStateException {
        if (!isConnected()) {
            throw new IllegalStateException("Operation not supported in disconnected mode");
        }
        // A null list returns null and an empty list returns a DummyProgressObject. Neither
        // contacts the server or registers a task.
        if (moduleIDList == null) {
            return null;
        }
        if (moduleIDList.length == 0) {
            return new DummyProgressObject();
        }
        
        // get the application name - all modules should be for the same app.
        MASTargetModuleIDImpl masTargetModuleId = (MASTargetModuleIDImpl)moduleIDList[0];
        String appName = masTargetModuleId.getModuleID();
        
        // get all the target names
        Target[] targetList = new Target[moduleIDList.length];
        // There is one target per module, in the same order. Modules sharing a target give
        // repeated entries.
        for (int n = 0; n < moduleIDList.length; n++) {
            targetList[n] = moduleIDList[n].getTarget();
        }
        
        // now perform start
        ProgressObject progObj = 
            MASInternalStateManager.manageState(mBeanServerConnectionManagement_, 
                                                Constants.MAS_PROCESS_CONTROL_OBJECT_NAME, appName, 
                                                targetList, CommandType.START, listen);
        addTask(progObj);
        return progObj;
    }

    /**
     * Not currently supported.
     *
     * @param j2eeServer
     * @param listen
     * @return
     *
     * @throws IllegalStateException
     */
    public ProgressObject start(Target j2eeServer,
                                ProgressListener listen) {
        throw new IllegalStateException("Operation not supported at this time");
    }

    /**
     * Not currently supported.
     *
     * @param moduleIDList
     * @return
     *
     * @throws IllegalStateException
     */
    public final ProgressObject stop(TargetModuleID[] moduleIDList) throws
    IllegalStateException {
        throw new IllegalStateException("Operation not supported at this time");
    }

    /**
     * Not currently supported.
     * 
     * @param moduleIDList
     * @param listen
     * @return
     *
     * @throws IllegalStateException
     */
    public ProgressObject stop(TargetModuleID[] moduleIDList,
                               ProgressListener listen) throws IllegalStateException {
        throw new IllegalStateException("Operation not supported at this time");
    }

    /**
     * Not currently supported.
     *
     * @param j2eeServer
     * @param listen
     * @return
     *
     * @throws IllegalStateException
     */
    public ProgressObject stop(Target j2eeServer,
                               ProgressListener listen) {
        throw new IllegalStateException("Operation not supported at this time");
    }
    
    /**
     * Not currently supported.
     *
     * @param targetList
     */
    public void restart(Target[] targetList) throws InstantiationException {
        // FIXME: to be implemented
    }
   
    /**
     * Not currently supported.
     *
     * @param targetList
     */
    public void shutdown(Target[] targetList) throws InstantiationException {
        // FIXME: to be implemented
    }

    private List<TargetModuleID> getTopologyApplications(MASTargetImpl target)
        throws JMException, IOException
    {
        List<TargetModuleID> modules = new ArrayList<TargetModuleID>();

        String targetType = target.getObjectName().getKeyProperty("exposedInterface");
        String targetID = target.getObjectName().getKeyProperty("name");

        // only OC4J components and farms list their applications
        if(targetType.equals("OC4JComponent")) {
            // The trailing ",*" makes this a property-list pattern, so nodes with more key
            // properties still match. targetID is inserted as is, so it must be legal as an
            // unquoted object name value.
            ObjectName query = new ObjectName("OracleAS_Topology_Nodes:exposedInterface=OC4JApplication," +
                "OC4JComponent=" + targetID + ",*");
            // queryNames returns a set, so the order of the returned modules is not defined.
            Set result = mBeanServerConnection_.queryNames(query, null);
            Iterator i = result.iterator();
            while(i.hasNext()) {
                ObjectName objectName = (ObjectName)i.next();
                String moduleName = getTopologyNodeName(objectName);
                // Every topology node is wrapped as an EAR module named by its UserVisibleName
                // attribute.
                modules.add(new MASTargetModuleIDImpl(mBeanServerConnectionManagement_, target, objectName, moduleName, SharedModuleType.EAR));
            }
        }else if(targetType.equals("Farm")) {
            // A farm lists both its applications and their versions. Each matching node becomes
            // its own module ID, so one application can appear several times.
            ObjectName query = new ObjectName("OracleAS_Topology_Nodes:exposedInterface=FarmApplication," +
                "Farm=" + targetID + ",*");
            Set result = mBeanServerConnection_.queryNames(query, null);
            Iterator i = result.iterator();
            while(i.hasNext()) {
                ObjectName objectName = (ObjectName)i.next();
                String moduleName = getTopologyNodeName(objectName);
                modules.add(new MASTargetModuleIDImpl(mBeanServerConnectionManagement_, target, objectName, moduleName, SharedModuleType.EAR));
            }

            query = new ObjectName("OracleAS_Topology_Nodes:exposedInterface=FarmApplicationVersion," +
                "Farm=" + targetID + ",*");
            result = mBeanServerConnection_.queryNames(query, null);
            Iterator i1 = result.iterator();
            while(i1.hasNext()) {
                ObjectName objectName = (ObjectName)i1.next();
                String moduleName = getTopologyNodeName(objectName);
                modules.add(new MASTargetModuleIDImpl(mBeanServerConnectionManagement_, target, objectName, moduleName, SharedModuleType.EAR));
            }
        }

        return modules;
    }
    
    private String getTopologyNodeName(ObjectName node) throws JMException, IOException {
        // The attribute value is cast to String, so a node whose UserVisibleName holds another
        // type throws ClassCastException.
        return (String)mBeanServerConnection_.getAttribute(node, "UserVisibleName");
    }
    
    /**
     * Gets all deployed modules for the <code>Target</code>list. 
     *
     * @param moduleType optional, can be <code>null</code>
     * @param targetList target servers to search for modules.
     *
     * @return list target of modules.
     *
     * @throws TargetException
     * @throws IllegalStateException
     */
    public TargetModuleID[] getAvailableModules(ModuleType moduleType,
                                                Target[] targetList) throws
    TargetException, IllegalStateException {
        List<TargetModuleID> modules = new ArrayList<TargetModuleID>();
        try {
            // Only EAR requests are answered. A null or any other module type returns an empty
            // array without contacting the server.
            if (moduleType == ModuleType.EAR) {
                for (Target target : targetList) {
                    // A target that is not a MASTargetImpl, or a null targetList, throws inside
                    // the try and is reported as TargetException.
                    modules.addAll(getTopologyApplications((MASTargetImpl)target));
                }
            }
        } catch (Exception e) {
            // The TargetException constructor takes only a message, so initCause attaches the
            // original exception for callers that inspect the cause.
            throw (TargetException)
                new TargetException(e.getMessage()).initCause(e);
        }
        // The array is sized exactly, so toArray fills it in list order.
        TargetModuleID[] result = new TargetModuleID[modules.size()];
        modules.toArray(result);
        return result;
    }

    /**
     * Not currently supported.
     * 
     * @param moduleType
     * @param targetList
     * @return
     *
     * @throws TargetException
     * @throws IllegalStateException
     */
    public TargetModuleID[] getNonRunningModules(ModuleType moduleType,
                                                 Target[] targetList) throws
    TargetException, IllegalStateException {
        throw new IllegalStateException("Operation not supported at this time");
    }

    /**
     * Not currently supported.
     *
     * @param moduleType
     * @param targetList
     * @return
     *
     * @throws TargetException
     * @throws IllegalStateException
     */
    public TargetModuleID[] getRunningModules(ModuleType moduleType,
                                              Target[] targetList) throws
    TargetException, IllegalStateException {
        throw new IllegalStateException("Operation not supported at this time");
    }

    /**
     * Not currently supported.
     *
     * @param moduleID
     * @param siteName
     */
    public void bindWebApp(TargetModuleID moduleID, String siteName) {
        // to be implemented
    }

    /**
     * Not currently supported.
     *
     * @param moduleID
     * @param siteName
     * @param contextRoot
     */
    public void bindWebApp(TargetModuleID moduleID, String siteName,
                           String contextRoot) {
        // to be implemented
    }

    /**
     * Not currently supported.
     *
     * @param moduleIDs
     * @param siteName
     */
    public void bindWebApp(TargetModuleID[] moduleIDs, String siteName) {
        // to be implemented
    }

    /**
     * Not currently supported.
     *
     * @param moduleIDs
     * @param siteName
     * @param contextRoot
     */
    public void bindWebApp(TargetModuleID[] moduleIDs, String siteName,
                           String contextRoot) {
        // to be implemented
    }

    /**
     * Not currently supported.
     *
     * @return always <code>null</code>.
     */
    public ProgressObject install(String name,
                                  Target[] targetList,
                                  Object input,
                                  ObjectName mbean,
                                  String operation,
                                  Object[] params,
                                  String[] sigs,
                                  ProgressListener listener) {
        return null;
    }

    /**
     * Not currently supported.
     *
     * @return always false.
     */
    public boolean checkSharedLibraryExists(Target[] targetList, String name,
                                            String version)
                                            throws InstantiationException {
        return false;
    }

    /**
     * Not currently supported.
     */
    public void publishSharedLibrary(Target[] targetList, String name,
                                     String version, String parentName,
                                     String parentVersion,
                                     Boolean libraryCompatible,
                                     File[] installCodeSourceFiles,
                                     String[] codeSourcesToAdd,
                                     ImportSharedLibrary[] imports)
            throws InstantiationException {
    }

    /**
     * Not currently supported.
     *
     * @return always <code>null</code>.
     */
    public SharedLibrary[] getSharedLibraries(Target[] targetList)
                                             throws InstantiationException {
        return null;
    }
                             
    /**
     * Not currently supported.
     *
     * @return always true.
     */
    public boolean modifySharedLibrary(Target[] targetList,
                                       String libraryName,
                                       String libraryVersion,
                                       Boolean libraryCompatible,
                                       File[] installCodeSources,
                                       String[] addCodeSources,
                                       String[] removeCodeSources,
                                       ImportSharedLibrary[] addImports,
                                       String[] removeImports)
        throws InstantiationException {
        return true;
    }

    /**
     * Not currently supported.
     */
    public void removeSharedLibrary(Target[] targetList, String libraryName, String libraryVersion)
            throws InstantiationException {
    }

    /** 
     * Not currently supported.
     */
    public void createJDBCConnectionPool(Target[] targetList,
                                         String applicationName,
                                         String name,
                                         String factoryClass,
                                         String user,
                                         String password,
                                         String url,
                                         List properties)
        throws InstantiationException {
    }
    
    /**
     * Not currently supported.
     */
    public void removeDataSourceConnectionPool(Target[] targetList,
                                               String applicationName,
                                               String name)
        throws InstantiationException {
    }

    /**
     * Not currently supported.
     */
    public void createManagedDataSource(Target[] targetList,
                                        String applicationName,
                                        String dataSourceName,
                                        String user,
                                        String password,
                                        String jndiLocation,
                                        Integer loginTimeout,
                                        String connectionPoolName,
                                        String txLevel,
                                        String dbSchema,
                                        Boolean manageLocalTransactions)
        throws InstantiationException {
    }

    /**
     * Not currently supported.
     */
    public void removeManagedDataSource(Target[] targetList,
                                        String applicationName,
                                        String dataSourceName)
        throws InstantiationException {
    }   

    /**
     * Not currently supported.
     */
    public void createNativeDataSource(Target[] targetList,
                                       String applicationName,
                                       String dataSourceName,
                                       String user,
                                       String password,
                                       String jndiLocation,
                                       Integer loginTimeout,
                                       String dataSourceClass,
                                       String url,
                                       Map properties)
        throws InstantiationException {
    }

    /**
     * Not currently supported.
     */
    public void removeNativeDataSource(Target[] targetList,
                                       String applicationName,
                                       String dataSourceName)
        throws InstantiationException {
         }
       
    /**                       
     * Not currently supported.
     *
     * @return always <code>null</code>.
     */
    public String getDataSourcesDescriptor(Target[] targetList,
                                           String applicationName)
        throws InstantiationException {
        return null;
    }

    /**
     * Not currently supported.
     *
     * @return always <code>null</code>.
     */
    public String testDatabaseConnection(Target[] targetList,
                                         String applicationName,
                                         String sqlStatement,
                                         String factoryClass,
                                         String user,
                                         String password,
                                         String url)
        throws InstantiationException {
        return null;
    }

    /**
     * Not currently supported.
     *
     * @return always <code>null</code>.
     */
    public String testDataSource(Target[] targetList,
                                 String applicationName,
                                 String datasourceName,
                                 String sqlStatement,
                                 String user,
                                 String password)
        throws InstantiationException {
        return null;
    }

    /**
     * Not currently supported.
     *
     * @return always <code>null</code>.
     */
     public String testConnectionPool(Target[] targetList,
                                      String applicationName,
                                      String connectionPoolName,
                                      String sqlStatement,
                                      String user,
                                      String password)
        throws InstantiationException  {
         return null;
     }
       
    /**
     * Not currently supported.
     */    
    public void addFactory(Target[] targetList,
                           String domain,
                           String location,
                           String host,
                           String port,
                           String username,
                           String password,
                           String clientID,
                           Boolean isXA)
        throws InstantiationException {
    }
    

    /**
     * Not currently supported.
     */
    public void removeFactory(Target[] targetList,
                              String location)
        throws InstantiationException {
    }
    

    /**
     * Not currently supported.
     *
     * @return always <code>null</code>.
     */
    public List getConnectionFactories(Target[] targetList)
        throws InstantiationException {
        return null;
    }


    /**
     * Not currently supported.
     */
    public void addDestination(Target[] targetList,
                               String domain,
                               String name,
                               String location,
                               String persistenceFile,
                               String description)
        throws InstantiationException {
    }
   
    /**
     * Not currently supported.
     */
    public void removeDestination(Target[] targetList,
                                  String name,
                                  Boolean force,
                                  Boolean removePFile)
        throws InstantiationException {
    }
   

    /**
     * Not currently supported.
     *
     * @return always <code>null</code>.
     */     
    public List getDestinations(Target[] targetList)
        throws InstantiationException {
        return null;
    }


    private void dumpMBeanData() {
        logger_.finest("MBeans available:");
        Set mBeanNames = null;                     
        try {                                      
            // A null name and a null query match every registered MBean.
            mBeanNames = mBeanServerConnection_.queryNames(null,null);
            Iterator mBeanNamesIt = mBeanNames.iterator();
            while (mBeanNamesIt.hasNext()) {
                ObjectName objectName = (ObjectName)mBeanNamesIt.next();
                if (logger_.isLoggable(Level.FINEST)) {
                    logger_.finest("objectName:  " + objectName);
                }
                // Each level catches Throwable, so one bean whose info cannot be read does not
                // stop the listing of the rest. This method only logs.
                try {
                    MBeanInfo beanInfo = mBeanServerConnection_.getMBeanInfo(objectName);
                    if (logger_.isLoggable(Level.FINEST)) {
                        logger_.finest("beanInfo:  " + beanInfo);
                    }
                    try {
                        MBeanAttributeInfo[] beanAttrs = beanInfo.getAttributes();
                        if (beanAttrs != null) {
                            for (int n = 0; n < beanAttrs.length; n++) {
                                if (beanAttrs[n] != null && logger_.isLoggable(Level.FINEST)) {
                                    logger_.finest("attr info:  " + beanAttrs[n]);
                                    logger_.finest("attr name:  " + beanAttrs[n].getName());
                                }
                            }
                        }
                    } catch (Throwable t) { /* ignore for now */ }
                    try {
                        MBeanOperationInfo[] beanOps = beanInfo.getOperations();
                        if (beanOps != null) {
                            for (int n = 0; n < beanOps.length; n++) {
                                if (beanOps[n] != null) {
                                    logger_.finest("op info:  " + beanOps[n]);
                                    logger_.finest("op name:  " + beanOps[n].getName());
                                }
                            }
                        }
                    } catch (Throwable t) { /* ignore for now */ }
                } catch (Throwable t) { /* ignore for now */ }
            }
        } catch (Throwable t) { /* ignore for now */ }
    }
}
