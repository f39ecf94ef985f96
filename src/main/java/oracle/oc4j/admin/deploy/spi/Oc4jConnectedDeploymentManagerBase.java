package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedDeploymentManagerCreationException;
import oracle.oc4j.admin.jmx.client.CoreRemoteMBeanServer;
import oracle.oc4j.admin.jmx.client.HeartBeatListener;
import oracle.oc4j.admin.jmx.shared.ClusterDomain;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.management.mejb.MEjbFactory;
import oracle.oc4j.admin.management.mejb.ProprietaryManagement;
import oracle.oc4j.admin.management.shared.Constant;
import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * Common functionality for OC4J's
 * <code>ConnectedDeploymentManager</code> implementation. This class supports
 * both the standard JSR 88 interface as well some of the proprietary
 * extensions.
 *  
 */
abstract public class Oc4jConnectedDeploymentManagerBase extends
    ConnectedDeploymentManagerBase implements
    Oc4jProprietaryConnectedDeploymentManager {

  private static Logger logger_ = TraceLogger.getLogger(Oc4jConnectedDeploymentManagerBase.class);

  private static final String TARGET_OBJECT_NAME_PATTERN_ = "*:j2eeType=J2EEServer,*";

  /**
   * An reference to the MEJB implementation that this
   * <code>DeploymentManager</code> will be using to perform all management
   * operations.
   */
  protected Management mejb_ = null;

  private ObjectName deployerName_ = null;

  /**
   * Fetches the MEJB, pushes the default locale to it and reads the deployer name. Any Throwable
   * is logged and turned into a creation exception. The manager is marked connected only after all
   * three steps succeed.
   */
  protected Oc4jConnectedDeploymentManagerBase(
      Domain domain) throws DeploymentManagerCreationException {
    super(domain);

    try {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("Creating DeploymentManager: " + this + " MEJB");

      mejb_ = MEjbFactory.getManagement(domain);
      ((ProprietaryManagement) getMEJB()).setLocale(getDefaultLocale());
      deployerName_ = domain.getDeployerName();
    } catch (Throwable t) {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, t.getMessage(), t);

      throw new ExtendedDeploymentManagerCreationException(t);
    }
    setConnected(true);

  }

  /**
   * Release/close any system resources (eg network connections) held by this
   * <code>DeploymentManager</code>.
   * 
   */
  public void release() {
    // Marking the manager disconnected first makes every public operation that checks
    // isConnected() throw IllegalStateException while the running tasks drain below.
    setConnected(false);

    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Releasing DeploymentManager: " + this);

    // wait for running tasks to finish and remove them from the currentTasks_ list

    synchronized (currentTasks_) {
      Iterator iter = currentTasks_.iterator();
      try {
        while (iter.hasNext()) {
          ProgressObject progObj = (ProgressObject) iter.next();
          DeploymentStatus depStatus = progObj.getDeploymentStatus();
          // Polls each task once a second until it stops running, so release() blocks for as long
          // as the slowest registered task takes. An interrupt ends the wait early; tasks not yet
          // reached stay in currentTasks_.
          while (depStatus.isRunning()) {
            Thread.yield();
            Thread.sleep(1000);
          }
          iter.remove();
        }
      } catch (InterruptedException e) {
        if (logger_.isLoggable(Level.FINE))
          logger_.log(Level.FINE, e.getMessage(), e);
      }
    }

    // Release MEJB
    if (mejb_ != null) {
      try {
        // If remove() fails, the exception is rethrown as JMXRuntimeException before mejb_ is
        // cleared, so the field still holds the old reference afterwards.
        mejb_.remove();
      } catch (Exception re) {
        if (logger_.isLoggable(Level.FINE))
          logger_.log(Level.FINE, re.getMessage(), re);

        throw new JMXRuntimeException(re);
      }
      mejb_ = null;
    }
  }

  // ConnectedDeploymentManager API
  /**
   * Returns all of the deployment targets for this
   * <code>DeploymentManager</code> instance.
   * 
   * @return a non-null array containing all the targets for the manager.
   * @exception java.lang.IllegalStateException
   *              if the manager is disconnected.
   */
  public Target[] getTargets() throws IllegalStateException {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    try {
      String targetPattern = "*:j2eeType=J2EE" + "Server,*";
      ObjectName targetPatternON = ObjectNameFactory
          .create(targetPattern);

      if (logger_.isLoggable(Level.FINE))
        logger_.fine("Target search pattern: " + targetPatternON);

      Set targets = mejb_.queryNames(targetPatternON, null);
      TargetImpl[] targetArray = new TargetImpl[targets.size()];

      Iterator iter = targets.iterator();
      ObjectName nextTarget = null;
      int targetCount = 0;
      while (iter.hasNext()) {
        nextTarget = (ObjectName) iter.next();
        targetArray[targetCount++] = new TargetImpl(mejb_,
            nextTarget);

        if (logger_.isLoggable(Level.FINE))
          logger_.fine("Retrieved deployment target: " + nextTarget
              + " for DeploymentManager: " + this);
      }

      return targetArray;
    } catch (RemoteException re) {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, re.getMessage(), re);

      throw new JMXRuntimeException(re);
    }
  }

  /**
   * Enables modules on their targets. <B>Note:</B> current implementation only
   * processes a single
   * <code>TargetModuleID object</code> per request.
   * 
   * @param moduleIDList
   *          the TargetModuleID objects to be started. A null value of the
   *          parameter indicates that the method should do nothing.
   * @return a ProgressObject for this operation.
   * @exception java.lang.IllegalStateException
   *              if this implementation cannot operate in its current state.
   */
  public final ProgressObject start(TargetModuleID moduleIDList[])
      throws IllegalStateException {
    return start(moduleIDList, null);
  }

  /**
   * This API is an extension of the standard JSR88 start(TargetModuleID[])
   * that accepts an additional listener for deployment events.
   * 
   * @param moduleIDList
   * @param listen
   * @return a ProgressObject for this operation
   * @throws IllegalStateException
   */
  public ProgressObject start(TargetModuleID moduleIDList[],
      ProgressListener listen) throws IllegalStateException {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    // do nothing if TargetModuleID list is null
    if (moduleIDList == null) {
      return null;
    } else if (moduleIDList.length == 0) {
      // an empty list is a no-op
      return new DummyProgressObject();
    }
    else if (moduleIDList.length > 1) {
      // we are limited to processing a single TargetModuleID per request
      throw new IllegalStateException(
          "We can only process a single TargetModuleID per operation");
    }
    // Only ProprietaryTargetModuleID instances are accepted; any other TargetModuleID
    // implementation fails with ClassCastException.
    ObjectName appObjectName = ((ProprietaryTargetModuleID)moduleIDList[0]).getObjectName();
    Target[] targetList = new Target[1];
    targetList[0] = moduleIDList[0].getTarget();
    ProgressObject progObj;
    ProgressListener listn = listen;
    // The cast requires mejb_ to be a CoreRemoteMBeanServer. In a cluster domain the caller's
    // listener is wrapped so the start is also applied through ConfigSetStart for this
    // application's ObjectName.
    if (((CoreRemoteMBeanServer)mejb_).getDomain() instanceof ClusterDomain) {
      listn = new ConfigSetStart((CoreRemoteMBeanServer)mejb_,
                                  listen, appObjectName);
    }
    progObj = InternalStateManager.manageState(mejb_, appObjectName,
        targetList, CommandType.START, listn);

    // Registering the task makes release() wait for it to finish.
    addTask(progObj);

    return progObj;
  }

  /**
   * Disables application modules. Current implementation only operates on a
   * single module.
   * 
   * @param moduleIDList
   *          the TargetModuleID objects to be stopped. A null value of the
   *          parameter indicates that the method should do nothing.
   * @return a ProgressObject for this operation
   * @exception java.lang.IllegalStateException
   *              if this implementation cannot operate in its current state.
   */
  public final ProgressObject stop(TargetModuleID moduleIDList[])
      throws IllegalStateException {
    return stop(moduleIDList, null);
  }
  
  /**
   * This API is an extension of the standard JSR88 stop(TargetModuleID[])
   * that accepts an additional listener for deployment events.
   * 
   * @param moduleIDList
   * @param listen
   * @return a ProgressObject for this operation
   * @throws IllegalStateException
   */
  public ProgressObject stop(TargetModuleID moduleIDList[], ProgressListener listen)
      throws IllegalStateException {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    // do nothing if TargetModuleID list is null
    if (moduleIDList == null)
      return null;

    // an empty list is a no-op
    if (moduleIDList.length == 0)
      return new DummyProgressObject();

    if (moduleIDList.length > 1) {
      // we are limited to processing a single TargetModuleID per request
      throw new IllegalStateException(
          "We can only process a single TargetModuleID per operation");
    }
 
    // Only ProprietaryTargetModuleID instances are accepted; any other TargetModuleID
    // implementation fails with ClassCastException.
    ObjectName appObjectName = ((ProprietaryTargetModuleID)moduleIDList[0]).getObjectName();
    Target[] targetList = new Target[1];
    targetList[0] = moduleIDList[0].getTarget();
    ProgressObject progObj;
    ProgressListener listn = listen;
    // In a cluster domain the caller's listener is wrapped by ConfigSetStop, keyed by the module's
    // ObjectName.
    if (((CoreRemoteMBeanServer)mejb_).getDomain() instanceof ClusterDomain) {
      listn = new ConfigSetStop((CoreRemoteMBeanServer)mejb_,
                                  listen, appObjectName);
    }
    progObj = InternalStateManager.manageState(mejb_, appObjectName,
        targetList, CommandType.STOP, listn);
  
    // Registering the task makes release() wait for it to finish.
    addTask(progObj);
  
    return progObj;
  }

  /**
   * Return a list of application modules that are currently running on the
   * specified targets of the specified type. Null is returned if the target
   * list is null.
   * 
   * @param moduleType
   *          the module type
   * @param targetList
   *          an array of Target instances
   * @exception java.lang.IllegalStateException
   *              implementation may not operate in its current state.
   *  
   */
  public TargetModuleID[] getRunningModules(ModuleType moduleType,
      Target[] targetList) throws TargetException, IllegalStateException {

    return getModules(moduleType, targetList, "getRunningModules");

  }

  /**
   * Return a list of application modules that are currently stopped on the
   * specified targets of the specified type. Null is returned if the target
   * list is null.
   * 
   * @param moduleType
   *          the module type
   * @param targetList
   *          an array of Target instances
   * @exception java.lang.IllegalStateException
   *              implementation may not operate in its current state.
   */
  public TargetModuleID[] getNonRunningModules(ModuleType moduleType,
      Target[] targetList) throws TargetException, IllegalStateException {

    return getModules(moduleType, targetList, "getNonRunningModules");
  }

  /**
   * Return all application modules of the specified type deployed on the
   * specified targets. Null is returned if the target list is null.
   * 
   * @param moduleType
   *          the module type
   * @param targetList
   *          an array of Target instances
   * @exception java.lang.IllegalStateException
   *              implementation may not operate in its current state.
   */
  public TargetModuleID[] getAvailableModules(ModuleType moduleType,
      Target[] targetList) throws TargetException, IllegalStateException {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    // do nothing if target list is null
    if (targetList == null)
      return null;

    if (moduleType == null)
      throw new IllegalStateException("moduleType parameter cannot be null");

    Set[] deployedObjects = new Set[targetList.length];
    int deployedObjectsCount = 0;

    // choose the search pattern by module type
    String searchPattern = null;
    // Only EAR, WAR, EJB, RAR and CAR select a pattern. The server name is appended later; for a
    // WAR on a server named "home" the final pattern is "*:j2eeType=WebModule,J2EEServer=home,*".
    if (moduleType.getValue() == ModuleType.EAR.getValue())
      searchPattern = "*:j2eeType=J2EEApplication,J2EEServer=";
    if (moduleType.getValue() == ModuleType.WAR.getValue())
      searchPattern = "*:j2eeType=WebModule,J2EEServer=";
    if (moduleType.getValue() == ModuleType.EJB.getValue())
      searchPattern = "*:j2eeType=EJBModule,J2EEServer=";
    if (moduleType.getValue() == ModuleType.RAR.getValue())
      searchPattern = "*:j2eeType=ResourceAdapterModule,J2EEServer=";
    if (moduleType.getValue() == ModuleType.CAR.getValue())
      searchPattern = "*:j2eeType=AppClientModule,J2EEServer=";

    // Two passes: the first queries every target and totals the result sizes, the second fills an
    // array of exactly that size. A null query result counts as zero. Every target must be a
    // TargetImpl.
    for (int i = 0; i < targetList.length; i++) {
      TargetImpl trgt = (TargetImpl) targetList[i];
      ObjectName j2eeServer = trgt.getObjectName();
      String serverName = j2eeServer.getKeyProperty("name");
      String sPattern = searchPattern + serverName + ",*";

      try {
        ObjectName targetPattern = ObjectNameFactory.create(sPattern);
        deployedObjects[i] = mejb_.queryNames(targetPattern, null);
      } catch (RemoteException re) {
        if (logger_.isLoggable(Level.SEVERE))
          logger_.log(Level.SEVERE, re.getMessage(), re);

        // A remote failure on any target aborts the whole call; results already gathered are
        // discarded.
        throw new JMXRuntimeException(re);
      }

      if (deployedObjects[i] != null)
        deployedObjectsCount += deployedObjects[i].size();
    }

    TargetModuleID[] tgtModId = new TargetModuleIDImpl[deployedObjectsCount];
    int count = 0;
    for (int i = 0; i < targetList.length; i++) {
      if (deployedObjects[i] != null) {
        Iterator iter = deployedObjects[i].iterator();
        while (iter.hasNext()) {
          tgtModId[count++] = new TargetModuleIDImpl(mejb_,
              (ObjectName) iter.next());
        }
      }
    }

    return tgtModId;
  }

  /**
   * Filters out the modules running/stopped on the specified targets of the
   * specified type.
   * 
   * @param moduleType
   *          the module type
   * @param targetList
   *          an array of Target instances
   * @param state
   *          the name of the operation to invoke on the deployment manager
   *          proxy MBean
   * @return the matching modules, or null if the target list is null
   * @throws IllegalStateException
   */
  private TargetModuleID[] getModules(ModuleType moduleType,
      Target[] targetList, String state) throws IllegalStateException {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    // do nothing if target list is null
    if (targetList == null)
      return null;

    if (moduleType == null)
      throw new IllegalStateException("moduleType parameter cannot be null");

    // A set, so a target listed twice is sent only once to the proxy MBean.
    Set targets = new HashSet();

    for (int i = 0; i < targetList.length; i++) {
      ObjectName j2eeServer = ((ProprietaryTarget) targetList[i]).getObjectName();
      targets.add(j2eeServer);
    }
    // The operation name passed in as state and this two-entry signature must match the proxy
    // MBean's operation, in this order. The module type is converted to the shared form the server
    // side expects.
    Object[] params = new Object[2];
    params[0] = SharedModuleTypeHelper.getSharedModuleType(moduleType);
    params[1] = targets;

    String[] signs = new String[2];
    signs[0] = "oracle.oc4j.admin.management.shared.SharedModuleType";
    signs[1] = "java.util.Set";

    Set runningModules = null;
    try {
      runningModules = (Set)mejb_.invoke(Constant.deploymentManagerProxyObjectName,
                      state,
                      params,
                      signs);
    } catch (Exception e) {
      // Any failure of the remote call, checked or not, surfaces as JMXRuntimeException.
      throw new JMXRuntimeException(e);
    }

    TargetModuleID[] res = new TargetModuleID[runningModules.size()];
    Iterator iter = runningModules.iterator();
    int count = 0;
    while (iter.hasNext()) {
      res[count++] = new TargetModuleIDImpl(mejb_, (ObjectName) iter.next());
    }

    return res;
  }

  /**
   * This method returns whether this DeploymentManager supports the
   * redeploy() operation.
   * @return - always true
   */  
  public boolean isRedeploySupported() {
    return true;
  }

  /**
   * Undeploy the application identified by the given TargetModuleIDs.
   * 
   * @param moduleIDList
   *          the modules to undeploy
   * @param listen
   *          an optional listener for deployment events
   * @return a ProgressObject
   * @throws IllegalStateException
   */
  public ProgressObject undeploy(TargetModuleID[] moduleIDList,
      ProgressListener listen) throws IllegalStateException {

    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");
    boolean isUndeploy = true;
    // parseTargets returns a map keyed by "applicationID", "targetList" and "moduleType"; those
    // three entries drive the undeploy below.
    Map values = DeploymentUtils.parseTargets(moduleIDList, isUndeploy);

    String appName = (String) values.get("applicationID");
    Target[] targetList = (Target[]) values.get("targetList");
    SharedModuleType moduleType =
        (SharedModuleType) values.get("moduleType");

    ProgressListener listn = listen;
    // In a cluster domain the listener is wrapped by ConfigSetRemoveApplication, keyed by
    // application name.
    if (((CoreRemoteMBeanServer)mejb_).getDomain() instanceof ClusterDomain) {
      listn = new ConfigSetRemoveApplication((CoreRemoteMBeanServer)mejb_,
                                             listen, appName);
    }

    ProgressObject progObj = InternalDeployer.undeploy
        (mejb_, appName, targetList, listn, moduleType);

    addTask(progObj);

    return progObj;
  }

  /**
   * Deploy or redeploy an application on the given targets.
   * 
   * @param appName
   *          the application name
   * @param parsedDeploymentPlan
   *          the parsed deployment plan
   * @param extraParams
   *          additional parameters
   * @param targetList
   *          the target servers to deploy to
   * @param moduleArchive
   *          the application archive. Cannot be null.
   * @param listener
   *          an optional listener for deployment events
   * @param moduleType
   *          the module type
   * @param isRedeploy
   *          whether this is a redeploy
   * @return a ProgressObject
   * @throws UnsupportedOperationException
   */
  protected ProgressObject commonDeploy(String appName,
                                        Map parsedDeploymentPlan,
                                        Map<String,String> extraParams,
                                        Target[] targetList,
                                        Object moduleArchive,
                                        ProgressListener listener,
                                        SharedModuleType moduleType,
                                        boolean isRedeploy) throws
      UnsupportedOperationException, IllegalStateException {

    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    // isRedeploySupported() returns true here, but it is not final, so a subclass can make
    // redeploy rejected at this point.
    if (isRedeploy && !isRedeploySupported()) {
      throw new UnsupportedOperationException(
          "Operation redeploy() is not supported");
    }

    if (moduleArchive == null)
      throw new UnsupportedOperationException(
          "deploy/redeploy requires a non-null archive when the target is an " +
          "OC4J standalone instance.");

    ProgressListener listn = listener;
    // Unlike start/stop, this path checks the MEJB type before casting. Only in a cluster domain
    // is the listener wrapped so the plan is recorded through ConfigSetAddApplication.
    if (mejb_ instanceof CoreRemoteMBeanServer &&
        ((CoreRemoteMBeanServer)mejb_).getDomain() instanceof ClusterDomain){
      listn = new ConfigSetAddApplication((CoreRemoteMBeanServer)mejb_,
                                          listener, appName,
                                          parsedDeploymentPlan);
    }
    ProgressObject progObj =
        InternalDeployer.deploy(mejb_, appName, parsedDeploymentPlan,
                                targetList, moduleArchive, listn, moduleType,
                                isRedeploy);

    addTask(progObj);

    return progObj;
  }

  /**
   * Install proprietary component. A progress Object is returned to track
   * progress and deal with any callbacks.
   * 
   * @param name
   *          A name for the component being installed.
   * @param targetList
   *          The servers to install this object on.
   * @param input
   *          An archive, directory, file, etc that is associated with the
   *          proprietary component that is being installed. For example, in the
   *          case of an EJB component, this would be an ejb-jar.
   * @param mbean
   *          An MBean that is associated with the proprietary component that is
   *          being installed.
   * @param operation
   *          The method name on the MBean to invoke to perform the installation
   *          operation..
   * @param params
   *          The input parameters to the operation method on the MBean.
   * @param sigs
   *          The type signature of the operation method on the MBean.
   * @return A Progress object that is used to track the progress of the
   *         operation.
   */
  public ProgressObject install(String name, Target[] targetList,
      Object input, ObjectName mbean, String operation, Object[] params,
      String[] sigs, ProgressListener listener) {
    // No connected check here; the call goes straight to the uploader with the current mejb_.
    return InternalUploader.install(mejb_, name, targetList, input,
        mbean, operation, params, sigs, listener);
  }

  /**
   * Add a lifecycle listener to monitor the lifecycle of the application server
   * we are managing.
   * @param listener
   *          The listener to be called on lifecycle events.
   * @see #removeLifeCycleListener
   */
  public final void addLifeCycleListener(LifeCycleListener listener) {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    // Lifecycle events are taken from the MBean server delegate's notifications and translated by
    // the adaptor.
    ObjectName mbeanServerDelegate = ObjectNameFactory.create(
        "JMImplementation:type=MBeanServerDelegate");
    NotificationListener notificationListener =
        new NotificationListenerToLifeCycleListenerAdaptor(listener, mejb_);

    try {
      mejb_.getListenerRegistry().addNotificationListener(mbeanServerDelegate, 
                             notificationListener, null, null);
    } catch (Exception e) {
      throw new JMXRuntimeException(e);
    }
  }

  /**
   * Remove a lifecycle listener.
   * @see #addLifeCycleListener
   */
  public final void removeLifeCycleListener(LifeCycleListener listener) {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    ObjectName mbeanServerDelegate = ObjectNameFactory.create(
        "JMImplementation:type=MBeanServerDelegate");
    // JMX removal needs the same NotificationListener instance that was registered, so it is taken
    // from the listener rather than built anew.
    NotificationListener notificationListener =
        listener.getListenerAssociation();

    try {
      mejb_.getListenerRegistry().removeNotificationListener(mbeanServerDelegate,
          notificationListener);
    } catch (Exception e) {
      throw new JMXRuntimeException(e);
    }
  }

  public final void addHeartBeatListener(HeartBeatListener listener) {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    ((ProprietaryManagement)mejb_).addHeartBeatListener(listener);

  }

  public final void removeHeartBeatListener(HeartBeatListener listener) {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    ((ProprietaryManagement)mejb_).removeHeartBeatListener(listener);
  }

  /**
   * Return the J2EEWebSite instances for OC4J.
   * 
   * @return J2EEWebSite[]
   */
  public J2EEWebSite[] getJ2EEWebSites(Target tgt) {
    ObjectName webSites[] = null;

    try {
      // The attribute holds the ObjectNames of the target's web sites; each is wrapped in a
      // J2EEWebSiteImpl in the same order.
      webSites = (ObjectName[]) mejb_.getAttribute
          (((ProprietaryTarget)tgt).getObjectName(), "J2eeWebSites");
    } catch (Exception e) {
      throw new JMXRuntimeException(e);
    }

    J2EEWebSite j2eeWebSites[] = new J2EEWebSite[webSites.length];

    for (int i = 0; i < webSites.length; i++)
      j2eeWebSites[i] = new J2EEWebSiteImpl(mejb_, webSites[i]);

    return j2eeWebSites;

  }

  /**
   * Oc4j specific method to create a TargetModuleID
   * for a given module (e.g. an ear file) at a given
   * Target. 
   * @param name - the name of the Module
   * @param tgt  - the target
   * @return the TargetModuleID for the module at that target
   *         return null if not found
   */ 
  public TargetModuleID getTargetModuleIDForApplication
    (String name, Target tgt) {
    
    if (name == null) return null;
    // The name is inserted unquoted, so it must be a valid ObjectName value. For "petstore" on
    // server "home" the final pattern is
    // "*:j2eeType=J2EEApplication,name=petstore,J2EEServer=home,*".
    String pattn = "*:" + "j2eeType=J2EEApplication,name=" +
                   name  + ",J2EEServer=";
    return getTargetModuleIDForPattern(pattn, tgt); 
  }

  /**
   * OC4J specific method to create a TargetModuleID
   * for a pattern at the first of the given targets.
   * @param pattn
   * @param targets
   * @return a single-element array, or null if not found
   */   
  public TargetModuleID[] getTargetModuleIDsForPattern
    (String pattn, Target[] targets) 
  {
    // Only the first target is searched; a null or empty array fails here.
    TargetModuleID tid = getTargetModuleIDForPattern(pattn, targets[0]);
    if (tid == null) return null;
    TargetModuleID[] result = new TargetModuleID[1];
    result[0] = tid;
    return result;
  }

  /**
   * OC4J specific method to create a TargetModuleID
   * for a given module (e.g. an ear file) at a 
   * Target. 
   * @param pattn - the pattern for a the Module
   * @param tgt  - the target
   * @return the TargetModuleID for the module at that target
   *         return null if not found
   */   
  public TargetModuleID getTargetModuleIDForPattern
    (String pattn, Target tgt) {
    
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");
    
    // do nothing if target or pattern is null
    if (tgt == null || pattn == null) return null;
    Set res = null;

    ObjectName j2eeServer = ((ProprietaryTarget)tgt).getObjectName();
    String serverName = j2eeServer.getKeyProperty("name");
    // The pattern must end with "J2EEServer=", because the server's name key and ",*" are appended
    // directly.
    String searchPattern = pattn + serverName + ",*";
    
    try {
      // create pattern to use to search for application
      ObjectName targetPattern = ObjectNameFactory.create(searchPattern);
      res = mejb_.queryNames(targetPattern, null);
    } catch (RemoteException re) {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, re.getMessage(), re);

      throw new JMXRuntimeException(re);
    }

    if (res == null || res.size() == 0) return null; 
    // When several MBeans match, whichever the result set yields first is returned.
    ObjectName appObjectName = (ObjectName)res.iterator().next();
    TargetModuleID tgtModId = new TargetModuleIDImpl(mejb_, appObjectName);
    return tgtModId;
    
  }

  /**
   * Oc4j specific method to start the specified server 
   * @param j2eeServer
   * @param listen
   * @return a ProgressObject for this operation, or null if the server is null
   */
  public ProgressObject start(Target j2eeServer, ProgressListener listen) {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    // do nothing if when target is null
    if (j2eeServer == null) 
      return null;

    // start the target server
    
    ObjectName serverObjectName = ((ProprietaryTarget)j2eeServer).getObjectName();  
    Target[] targetList = new Target[1];
    targetList[0] = j2eeServer;
    ProgressObject progObj;
    ProgressListener listn = listen;
    // In a cluster domain the listener is wrapped by ConfigSetStart, keyed by the server's
    // ObjectName rather than an application's.
    if (((CoreRemoteMBeanServer)mejb_).getDomain() instanceof ClusterDomain) {
      listn = new ConfigSetStart((CoreRemoteMBeanServer)mejb_,
                                  listen, serverObjectName);
    }
    progObj = InternalStateManager.manageState(mejb_, serverObjectName,
                                   targetList, CommandType.START, listn);
  
    addTask(progObj);
 
    return progObj; 
  } 

  /**
   * Oc4j specific method to stop the specified server
   * @param j2eeServer
   * @param listen
   * @return a ProgressObject for this operation, or null if the server is null
   */
  public ProgressObject stop(Target j2eeServer, ProgressListener listen) {
    if (!isConnected())
      throw new IllegalStateException(
          "Operation not supported in disconnected mode");

    // do nothing if when target is null
    if (j2eeServer == null) 
      return null;
    
    // stop the target server

    ObjectName serverObjectName = ((ProprietaryTarget)j2eeServer).getObjectName();  
    Target[] targetList = new Target[1];
    targetList[0] = j2eeServer;
    ProgressObject progObj;
    ProgressListener listn = listen;
    // In a cluster domain the listener is wrapped by ConfigSetStop, keyed by the server's
    // ObjectName.
    if (((CoreRemoteMBeanServer)mejb_).getDomain() instanceof ClusterDomain) {
      listn = new ConfigSetStop((CoreRemoteMBeanServer)mejb_,
                                  listen, serverObjectName);
    }
    progObj = InternalStateManager.manageState(mejb_, serverObjectName,
        targetList, CommandType.STOP, listn);
 
    addTask(progObj);

    return progObj;
  }

  /**
   * Oc4j specific method to bind an application to a web site 
   * @param moduleID
   * @param siteName
   */
  public void bindWebApp(TargetModuleID moduleID, String siteName) {

    ObjectName tgtMod = ObjectNameFactory.create(moduleID.getModuleID());
    // Only whole applications can be bound here; the name key of the ObjectName becomes the
    // application name sent to the deployer.
    if (!tgtMod.getKeyProperty("j2eeType").equalsIgnoreCase
        ("J2EEApplication")) {
      throw new JMXRuntimeException(
        "bindWebApp(moduleID, siteName), moduleID has to be a J2EEApplication!");
    }
    String appName = tgtMod.getKeyProperty("name");

    Object[] params = new Object[2];
    params[0] = appName;
    params[1] = siteName;

    String[] signatures = new String[2];
    signatures[0] = "java.lang.String";
    signatures[1] = "java.lang.String";
    try {
      mejb_.invoke(deployerName_, "bindWebApp", params, 
                               signatures);      
    if (((CoreRemoteMBeanServer)mejb_).getDomain() instanceof ClusterDomain) {
      ClusterDomain clustDom = 
            (ClusterDomain)((CoreRemoteMBeanServer)mejb_).getDomain();
      // Cluster case: after the current server succeeds, the same binding is repeated on every
      // synchronization domain for the port in use. Each domain gets its own short-lived MEJB
      // connection.
      Domain[] syncDoms = clustDom.getSynchronizationDomains(((CoreRemoteMBeanServer)mejb_).portInUse());
      Management mejbSync = null;
      if (syncDoms != null && syncDoms.length != 0) {
        for (int i =0; i < syncDoms.length; i++) {
          // The first failing domain aborts the loop. Bindings already made on the current server
          // and earlier domains stay in place. The inner JMXRuntimeException is caught by the
          // outer handler and wrapped once more.
          try {
            mejbSync = MEjbFactory.getManagement(syncDoms[i]);
            mejbSync.invoke(deployerName_, "bindWebApp", params,
                                          signatures);
          } catch (Exception t) {
            if (logger_.isLoggable(Level.SEVERE))
              logger_.log(Level.SEVERE, t.getMessage(), t);

            throw new JMXRuntimeException(t);
          } finally {
            // The per-domain connection is released even when the invoke fails. A failure to
            // release is only logged, so it never hides the invoke's own exception.
            if (mejbSync != null) {
             try {
              mejbSync.remove();
             } catch (Throwable te) {
              if (logger_.isLoggable(Level.FINE))
                logger_.log(Level.FINE, te.getMessage(), te);
             }
            }
          }
        }
      }
    }      
    } catch (Exception e) {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new JMXRuntimeException(e);
    }
  }

  /**
   * Oc4j specific method to bind a web module to a web site 
   * Web Module should be of type Web i.e. WarModule or EJB module
   * @param moduleID
   * @param siteName
   * @param contextRoot
   */
  public void bindWebApp(TargetModuleID moduleID, String siteName,
                         String contextRoot) { 

    ObjectName tgtMod = ObjectNameFactory.create(moduleID.getModuleID());
    String webName = null;
    String j2eeType = tgtMod.getKeyProperty("j2eeType"); 
  
    // Only WebModule or EJBModule IDs are accepted; the type match ignores case.
    if (!j2eeType.equalsIgnoreCase
        ("WebModule") && !j2eeType.equalsIgnoreCase("EJBModule")) {
      throw new JMXRuntimeException
       ("bindWebApp(moduleID, siteName, contextRoot), moduleID: " + moduleID +
          " has to be a WebModule or an EJBModule with web-services");
    }
  
    // get the "name" attribute from the TargetModuleID i.e. the web module name
    webName = ObjectNameFactory.create(moduleID.getModuleID()).getKeyProperty("name");
    if (j2eeType.equalsIgnoreCase("EJBModule")) {
      // For an EJBModule the name key is unquoted before it is sent to the deployer.
      // ObjectName.unquote throws IllegalArgumentException if that value is not in quoted form.
      webName = ObjectName.unquote(webName);
    }
    
    // create the application Name attribute
    TargetModuleIDImpl parentModuleID = (TargetModuleIDImpl)moduleID.getParentTargetModuleID();
    String appName = ObjectNameFactory.create(parentModuleID.getModuleID()).getKeyProperty("name");
    
    Object[] params = new Object[4];
    params[0] = appName;
    params[1] = webName;
    params[2] = siteName;
    params[3] = contextRoot;
  
    String[] signatures = new String[4];
    signatures[0] = "java.lang.String";
    signatures[1] = "java.lang.String";
    signatures[2] = "java.lang.String";
    signatures[3] = "java.lang.String";
    try {
      mejb_.invoke(deployerName_, "bindWebApp", params,
                               signatures);    
      // Same per-domain replay as the two-argument bindWebApp. The first failure stops the loop
      // and leaves the earlier bindings in place.
      if (((CoreRemoteMBeanServer)mejb_).getDomain() instanceof ClusterDomain) {
        ClusterDomain clustDom = 
          (ClusterDomain)((CoreRemoteMBeanServer)mejb_).getDomain();
        Domain[] syncDoms = clustDom.getSynchronizationDomains(((CoreRemoteMBeanServer)mejb_).portInUse());
        Management mejbSync = null;
        if (syncDoms != null && syncDoms.length != 0) {
          for (int i =0; i < syncDoms.length; i++) {
            try {
              mejbSync = MEjbFactory.getManagement(syncDoms[i]);
              mejbSync.invoke(deployerName_, "bindWebApp", params,
                                            signatures);
           } catch (Exception t) {
              if (logger_.isLoggable(Level.SEVERE))
                logger_.log(Level.SEVERE, t.getMessage(), t);

              throw new JMXRuntimeException(t);
            } finally {
              if (mejbSync != null) {
                try {
                 mejbSync.remove();
                } catch (Throwable te) {
                  if (logger_.isLoggable(Level.FINE))
                    logger_.log(Level.FINE, te.getMessage(), te);
                }
              }
            }
          }
        }
     }
    } catch (Exception e) {
      if (logger_.isLoggable(Level.SEVERE))
        logger_.log(Level.SEVERE, e.getMessage(), e);

      throw new JMXRuntimeException(e);
    }
  }

  /**
   * Oc4j specific method to bind multiple applications to a web site 
   * @param moduleIDs - all of them have to be of type J2EEApplication
   * @param siteName
   */
  public void bindWebApp(TargetModuleID[] moduleIDs,
                         String siteName) {
    // Stops at the first failing module; modules bound before it stay bound.
    for (int i = 0; i  < moduleIDs.length; i++) {
      bindWebApp(moduleIDs[i], siteName);
    }
  }                         


    /**
     * oc4j specific method to bind multiple web modules to a web site 
     * @param moduleIDs - all of them have to be of type WarModule or ejb-modules
     * @param siteName
     * @param contextRoot
     */
    public void bindWebApp(TargetModuleID[] moduleIDs,
                           String siteName,
                           String contextRoot) {  
      // Stops at the first failing module; modules bound before it stay bound.
      for (int i = 0; i  < moduleIDs.length; i++) {
        bindWebApp(moduleIDs[i], siteName, contextRoot);
      }
    }
    
  
  public DeploymentConfiguration createConfiguration(DeployableObject dObj,
      ProprietaryTargetModuleID tgt) throws InvalidModuleException {
    // Each call replaces the configuration kept in deplConfiguration_.
    deplConfiguration_ = new DeplConfiguration(dObj, this, tgt);

    return deplConfiguration_;
  }

  public Management getMEJB() {
    return mejb_;
  }

  public void setLocale(Locale locale) throws UnsupportedOperationException {
    // The local locale is changed before the remote one. If the remote call fails, the local
    // change is not undone.
    super.setLocale(locale);
    try {
      ((ProprietaryManagement)getMEJB()).setLocale(locale);
    } catch (RemoteException e) {
      UnsupportedOperationException ue = new UnsupportedOperationException();
      ue.initCause(e);
      throw ue;
    }
  }

  public ProgressObject updateEJBModule(String appName, 
                                          String moduleName,
                                          String jarFilePath,
                                          ProgressListener listener) { 

  
    // Called outside the try, so a disconnected manager still gets IllegalStateException rather
    // than DeploymentRuntimeException.
    Target[] targetList = getTargets();
    try {
      // Only the first target is used. Its domain and name key build the application MBean name,
      // e.g. J2EEServer=home, j2eeType=J2EEApplication, name=appName.
      ObjectName serverTarget = ((ProprietaryTarget)targetList[0]).getObjectName();
      Hashtable ht = new Hashtable();
      ht.put("J2EEServer", serverTarget.getKeyProperty("name"));
      ht.put("j2eeType", "J2EEApplication");
      ht.put("name", appName);
      ObjectName appMBean = new ObjectName(serverTarget.getDomain(), ht);
    
      Object[] params = new Object[2];
      params[0] = moduleName;
      params[1] = moduleName;

      String[] sigs = new String[2];
      sigs[0] = "java.lang.String";
      sigs[1] = "java.lang.String"; 
     
      return install(moduleName, targetList, new File(jarFilePath), appMBean, 
                     "updateEJBModule", params, sigs, listener); 

    } catch (Throwable t) {
      // Everything inside, including an empty target list, surfaces as DeploymentRuntimeException.
      throw new DeploymentRuntimeException(t);
    }
  } 

  public Target getValidationTarget() throws IllegalStateException {
    Target[] tgts = this.getTargets();
    if (tgts == null) 
      throw new IllegalStateException("No Target available." +
                 " DeploymentManager.getTargets() returns null");
    // Validation needs exactly one target: both zero and several targets are rejected.
    if (tgts.length != 1) 
      throw new IllegalStateException("A single Target should be available in standalone." + 
                      " DeploymentManager.getTargets() returns " + tgts.length + 
                      " Targets.");
    return tgts[0];                      
  }
}
