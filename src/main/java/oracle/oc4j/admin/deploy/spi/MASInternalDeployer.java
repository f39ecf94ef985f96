/*
 * Deploys, redeploys and undeploys modules on a remote server by invoking operations on the
 * domain's uploader and deployer MBeans through an MBeanServerConnectionManagement. Each static
 * factory checks its input, builds an instance whose constructor sets up the targets and a
 * MASProgressObjectImpl, calls startOperation and returns that progress object. The superclass
 * then calls theRun, which picks doUndeploy or doDeploy. doDeploy uploads the archive (when it
 * must) and the plan in chunks, registers the progress object for the notifier's events, and
 * invokes "deploy" or "redeploy1" with positional parameters. cancel() and stop() only set flags;
 * doDeploy and uploadFile check them between steps and call doCancelStop, which cancels whatever
 * upload and deployment ids exist so far.
 */
package oracle.oc4j.admin.deploy.spi;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.NotificationFilterSupport;
import javax.management.ObjectName;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.deploy.spi.status.MASProgressObjectImpl;
import oracle.oc4j.admin.deploy.spi.status.ProprietaryProgressListener;
import oracle.oc4j.admin.jmx.client.deploy.OperationLifeCycle;
import oracle.oc4j.admin.jmx.client.deploy.UploadFileIterator;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * Runs deploy, redeploy and undeploy operations of the MAS deployer
 * through the uploader and deployer MBeans of the domain.
 */
public class MASInternalDeployer extends InternalRunner
  implements OperationLifeCycle
{
  /**
   * Debug output is built only after an isLoggable(FINE) check, so string concatenation costs
   * nothing when FINE is off.
   */
  private static Logger logger_ = TraceLogger.getLogger(MASInternalDeployer.class);

  /**
   * Connection used for every MBean invoke, for the notification registration and for the Domain
   * lookups in init and doDeploy.
   */
  private MBeanServerConnectionManagement mBeanServerConnectionManagement_= null;
  private SharedModuleType moduleType_ = null;
  /**
   * Targets as MASTargetImpl; their ObjectNames become the first invoke parameter unless a direct
   * redeploy uses module ObjectNames instead.
   */
  protected MASTargetImpl[] targetMASServers_ = null;
  
  // For redeploy and undeploy we store a pointer to the corresponding
  // MASTargetModuleIDImpl to retrieve ObjectNames.
  private MASTargetModuleIDImpl[] modules_; 
  
  /**
   * isUndeploy_ sends theRun to doUndeploy; isRedeploy_ selects "redeploy1" only when modules_ is
   * also set.
   */
  private boolean isRedeploy_, isUndeploy_;
  /**
   * Upload ids returned by beginUpload; they stay null until an upload begins, and doCancelStop
   * cancels only the non-null ones.
   */
  private Long archiveId_ = null, planId_ = null;
  /**
   * Id returned by the deployer's invoke; null until that call returns, so cancel or stop of the
   * deployment itself is possible only afterwards.
   */
  private String deploymentId_ = null;
  /**
   * Set by cancel() and stop(), cleared by init().
   */
  private boolean isCancel_, isStop_;
  /**
   * Filled in init() from the Domain of the connection.
   */
  private ObjectName deployerName_, uploaderName_, notifierName_;
  /**
   * Flattened in doDeploy into two parallel String arrays that fill the last two invoke
   * parameters.
   */
  private Map<String, String> extraParams;

  /**
   * Deploy constructor, also used for redeploy by target list; modules_ stays null here, so
   * isRedeploy only changes the progress object's command type and doDeploy still invokes
   * "deploy".
   */
  private MASInternalDeployer(MBeanServerConnectionManagement mBeanServerConnectionManagement,
                              String name,
                              Map deploymentPlan,
                              Map<String, String> extraParams,
                              Target[] targetList,
                              Object archive,
                              ProgressListener listen,
                              SharedModuleType moduleType,
                              boolean isRedeploy)
  {
    super(name, deploymentPlan, targetList, archive,  
          CommandType.DISTRIBUTE, listen);
    mBeanServerConnectionManagement_ = mBeanServerConnectionManagement;
    if (targetList != null && targetList.length != 0)
    {
      targetMASServers_ = new MASTargetImpl[targetList.length];
      // msg stays null unless FINE is enabled, which skips every concatenation in the loop.
      String msg = null;
      if (logger_.isLoggable(Level.FINE))
        msg = "Deploying to targets: ";
      
      for (int i = 0; i < targetList.length; i++)
      {
        // Every Target must be a MASTargetImpl; any other implementation fails this cast with
        // ClassCastException.
        targetMASServers_[i] = (MASTargetImpl)targetList[i];
        if (msg != null)
          msg += targetMASServers_[i].getCanonicalPath() + " ";
      }
      
      if (msg != null)
        logger_.fine(msg);
        
    }
    // The command type chosen here is what the progress object reports; the MBean operation itself
    // is chosen later in doDeploy from isRedeploy_ and modules_.
    if (isRedeploy)
    {
      progressObject_ = new MASProgressObjectImpl(mBeanServerConnectionManagement_, this,  CommandType.REDEPLOY, name, targetMASServers_);
    }
    else
    {
      progressObject_ = new MASProgressObjectImpl(mBeanServerConnectionManagement_, this,  CommandType.DISTRIBUTE, name, targetMASServers_);
    }
    
    // A ProprietaryProgressListener gets a reference to the progress object before it is
    // registered on it; other listeners are only registered.
    if (listen != null)
    {
      if (listen instanceof ProprietaryProgressListener)
      {
        ((ProprietaryProgressListener)listen).setProgressObject(progressObject_);
      }
      
      progressObject_.addProgressListener(listen);
    }
    moduleType_ = moduleType;
    this.extraParams = extraParams;
    isRedeploy_ = isRedeploy;
    isUndeploy_ = false;
    // init reads the Domain through mBeanServerConnectionManagement_, so it must run after that
    // field is assigned.
    init();
  }
  
  /**
   * Special constructor for redeploy
   *
   * Here we create the arrary of targets from the distinct targets that the
   * given modules belong to.
   */
  private MASInternalDeployer(MBeanServerConnectionManagement mBeanServerConnectionManagement,
                              String name,
                              Map deploymentPlan,
                              Map<String, String> extraParams,
                              TargetModuleID[] modules,
                              Object archive,
                              ProgressListener listen,
                              SharedModuleType moduleType)
  {
    // The super call gets a null target list; targets_ is set below from the modules' targets.
    super(name, deploymentPlan, null, archive, 
          CommandType.DISTRIBUTE, listen);
    mBeanServerConnectionManagement_ = mBeanServerConnectionManagement;

    // Keeps the modules so doDeploy can address them by ObjectName and invoke "redeploy1".
    modules_ = new MASTargetModuleIDImpl[modules.length];
    for (int i=0; i<modules.length; i++)
      modules_[i] = (MASTargetModuleIDImpl)modules[i];
    
    // Right now, we don't bother making sure all modules belong to the
    // same target.  We just establish that any module belongs to at
    // least one target.  The redeploy could fail if it's proxied to
    // a module that's not there on a particular target. 
    Set<MASTargetImpl> targets = new HashSet<MASTargetImpl>();
    // The HashSet drops duplicate targets: three modules on two targets give a two-element array,
    // whose order follows the set's iteration, not the module order.
    for (TargetModuleID module : modules)
    {
      targets.add((MASTargetImpl)module.getTarget());
    }
    targetMASServers_ = new MASTargetImpl[targets.size()];
    targets.toArray(targetMASServers_);
    // The superclass received null targets in its constructor, so its field is filled here.
    targets_ = targetMASServers_; // satisfy the superclass
    
    progressObject_ = new MASProgressObjectImpl(mBeanServerConnectionManagement_, this,  CommandType.REDEPLOY, name, targetMASServers_);
    if (listen != null)
    {
      if (listen instanceof ProprietaryProgressListener)
      {
        ((ProprietaryProgressListener)listen).setProgressObject(progressObject_);
      }
      
      progressObject_.addProgressListener(listen);
    }
    
    moduleType_ = moduleType;
    this.extraParams = extraParams;
    isRedeploy_ = true;
    isUndeploy_ = false;
    init();
  }  
  
  /**
   * Undeploy constructor
   */
  private MASInternalDeployer(MBeanServerConnectionManagement mBeanServerConnectionManagement,
                              TargetModuleID[] modules,
                              ProgressListener listen)
  {
    // Undeploy has no name, plan or archive, so the superclass gets nulls and
    // CommandType.UNDEPLOY.
    super(null, null, null, null, 
          CommandType.UNDEPLOY, listen);
    mBeanServerConnectionManagement_ = mBeanServerConnectionManagement;
    
    // doUndeploy sends these modules' ObjectNames as the single "undeploy" parameter.
    modules_ = new MASTargetModuleIDImpl[modules.length];
    for (int i=0; i<modules.length; i++)
      modules_[i] = (MASTargetModuleIDImpl)modules[i];

    // Right now, we don't bother making sure all modules belong to the
    // same target.  We just establish that any module belongs to at
    // least one target.  The undeploy would fail if it's proxied to
    // a module that's not there on a particular target.
    Set<MASTargetImpl> targets = new HashSet<MASTargetImpl>();
    for (TargetModuleID module : modules)
    {
      targets.add((MASTargetImpl)module.getTarget());
    }
    targetMASServers_ = new MASTargetImpl[targets.size()];
    targets.toArray(targetMASServers_);

    // The progress object is named after the first module's ID; the undeploy factory rejects an
    // empty list, so modules[0] exists.
    progressObject_ = new MASProgressObjectImpl(mBeanServerConnectionManagement_, this,  CommandType.UNDEPLOY, modules[0].getModuleID(), targetMASServers_);

    if (listen != null)
    {
      if (listen instanceof ProprietaryProgressListener)
      {
        ((ProprietaryProgressListener)listen).setProgressObject(progressObject_);
      }
      
      progressObject_.addProgressListener(listen);
    }
      
    // moduleType_ and extraParams stay null here; the undeploy path uploads nothing and reads
    // neither.
    isUndeploy_ = true;
    init();
  }  
  
  /**
   * Shared by all three constructors: resolves the three MBean names from the Domain, hands this
   * object to the superclass as its OperationLifeCycle callback and clears both flags.
   */
  private void init()
  {
    Domain domain = mBeanServerConnectionManagement_.getDomain();
    uploaderName_ = domain.getUploaderName();
    deployerName_ = domain.getDeployerName();
    notifierName_ = domain.getNotifierName();
    
    setLifeCycleCallBackInterface(this);
    
    if (logger_.isLoggable(Level.FINE))
    {
      logger_.fine("Deploying to domain:  " + domain.toString());
      logger_.fine("Uploader name is:  " + uploaderName_);
      logger_.fine("Deployer name is:  " + deployerName_);
      logger_.fine("Notifier name is:  " + notifierName_);
    }
    
    // Both flags start false, so no cancel or stop is seen until cancel() or stop() is called.
    isCancel_ = false;
    isStop_ = false;
  }

  /**
   * Rejects a null or empty target list with IllegalArgumentException before any MBean call, then
   * starts the operation and returns its progress object.
   */
  public static ProgressObject deploy(MBeanServerConnectionManagement mBeanServerConnectionManagement,
                                      String name,
                                      Map deploymentPlan,
                                      Map<String,String> extraParams,
                                      Target[] targetList,
                                      Object archive,
                                      ProgressListener listen,
                                      SharedModuleType moduleType,
                                      boolean isRedeploy)
  {
    // The same localized message serves all three factories, whether targets or modules are
    // missing.
    if (targetList == null || targetList.length == 0)
    {
      /* NLS Message: TS invalidTargetList
         Thrown if the list of targets is null or contains zero elements,
         or if the list of modules is null or contains zero elements
       */
      throw new IllegalArgumentException(FormattingResourceBundle.DeploymentMessages.getString("invalidTargetList"));
    }
    
    MASInternalDeployer deployer = new MASInternalDeployer(mBeanServerConnectionManagement, name, deploymentPlan, extraParams, targetList, archive, listen, moduleType, isRedeploy);
    
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Starting deployment");
    
    deployer.startOperation();
    
    return deployer.progressObject_;
  }
  
  /**
   * Despite its name, targetList holds the deployed modules; their ObjectNames make the redeploy a
   * direct "redeploy1".
   */
  public static ProgressObject redeploy(MBeanServerConnectionManagement mBeanServerConnectionManagement,
                                        String name,
                                        Map deploymentPlan,
                                        Map<String,String> extraParams,
                                        TargetModuleID[] targetList,
                                        Object archive,
                                        ProgressListener listen,
                                        SharedModuleType moduleType)
  {
    if (targetList == null || targetList.length == 0)
    {
      /* NLS Message: TS invalidTargetList
         Thrown if the list of targets is null or contains zero elements,
         or if the list of modules is null or contains zero elements
       */
      throw new IllegalArgumentException(FormattingResourceBundle.DeploymentMessages.getString("invalidTargetList"));
    }
    
    MASInternalDeployer deployer = new MASInternalDeployer(mBeanServerConnectionManagement, name, deploymentPlan, extraParams, targetList, archive, listen, moduleType);
    
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Starting deployment");
    
    deployer.startOperation();
    
    return deployer.progressObject_;
  }
   
  /**
   * Undeploys the given modules; a null or empty list fails before any object is built.
   */
  public static ProgressObject undeploy(MBeanServerConnectionManagement mBeanServerConnectionManagement,
                                         TargetModuleID[] moduleList,
                                         ProgressListener listen)
  {
    if (moduleList == null || moduleList.length == 0)
    {
      /* NLS Message: TS invalidTargetList
         Thrown if the list of targets is null or contains zero elements,
         or if the list of modules is null or contains zero elements
       */
      throw new IllegalArgumentException(FormattingResourceBundle.DeploymentMessages.getString("invalidTargetList"));
    }
    
    MASInternalDeployer undeployer = new MASInternalDeployer(mBeanServerConnectionManagement, moduleList, listen);
    
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Starting undeployment");
    
    undeployer.startOperation();
    
    return undeployer.progressObject_;
  }

  /**
   * Called through the superclass by startOperation; exceptions from either branch propagate as
   * DeploymentRuntimeException.
   */
  @Override
  public void theRun()
  {
    if (isUndeploy_)
      doUndeploy();
    else
      doDeploy();  // direct redeploy or redeploy via distribute
      
  }
  
  /**
   * Order matters: archive upload, plan upload, listener registration, then invoke; a cancel is
   * checked after each upload, and cancel or stop again after the invoke.
   */
  private void doDeploy()
  {
    try
    {
      boolean needUpload = true;

      if (logger_.isLoggable(Level.FINE))
        logger_.fine("Deployment thread starting");

      // The upload is skipped for a directory, or for a file when the server host is this machine;
      // the absolute path is then sent instead of an upload id. A stream or other non-File archive
      // is always uploaded.
      if (archive_ instanceof File)
      {
        if (((File)archive_).isDirectory())
        {
          needUpload = false;
        }
        else
        {
          // Compare server host with local host.
          InetAddress clientHost = InetAddress.getLocalHost();
          // Both hosts are resolved to InetAddress and compared by address, so a name and an IP
          // for the same host compare equal.
          InetAddress serverHost = InetAddress.getByName(mBeanServerConnectionManagement_.getDomain().getHost());
          if (clientHost.equals(serverHost))
            needUpload = false;
        }
      }

      // A null archive means a plan-only call, so only the plan is uploaded.
      if (needUpload && archive_ != null)
      {
        archiveId_ = uploadFile(archive_, name_);
        
        if (logger_.isLoggable(Level.FINE))
          logger_.fine("Archive upload id:  " + archiveId_);

        // If cancel came during the upload, doCancelStop cancels the archive id and the deployer
        // is never invoked.
        if (isCancel_)
        {
          doCancelStop();
          return;
        }
      }
    
      // The plan bytes come from the superclass and are always uploaded, under the name plus
      // "Plan".
      ByteArrayInputStream inStream = new ByteArrayInputStream(deploymentPlanBytes_);
      planId_ = uploadFile(inStream, name_ + "Plan");
      
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("Deployment plan upload id:  " + planId_);
 
      if (isCancel_)
      {
        doCancelStop();
        return;
      }
      
      // Enable for deployment progress
      // Notice the deployment progress listener is the MASProgressObjectImpl
      // progress object for that deployment.
      NotificationFilterSupport filter = new NotificationFilterSupport();
      // Progress events and the operation's start and completion pass the filter; other notifier
      // events are dropped.
      filter.enableType("AdminServer.Service.Operation.ProgressEvent");
      filter.enableType("AdminServer.Operation.Started");
      filter.enableType("AdminServer.Operation.Completed");
      // The progress object is registered before the invoke so that events raised once the
      // operation starts can reach it.
      mBeanServerConnectionManagement_.addNotificationListener(notifierName_, 
                                               (MASProgressObjectImpl)progressObject_,
                                               filter, null);
      
      // With an archive: [targets, archive id or path, plan id, keys, values] = 5 slots; without:
      // [targets, plan id, keys, values] = 4 slots.
      int size = archive_ != null ? 5 : 4;
      Object[] params = new Object[size];
      
      // A direct redeploy addresses the deployed modules by their ObjectNames instead of the targets.
      if (isRedeploy_ && modules_ != null)
      {
        // Redeploy
        ObjectName[] targets = new ObjectName[modules_.length];
        // Direct redeploy: the deployed modules' ObjectNames take the place of the target
        // ObjectNames.
        for (int i=0; i<modules_.length; i++)
          targets[i] = modules_[i].getObjectName();
        params[0] = targets;
      }        
      else
      {
        // Targets
        ObjectName[] targets = new ObjectName[targetMASServers_.length];
        for (int i=0; i<targetMASServers_.length; i++)
          targets[i] = targetMASServers_[i].getObjectName();
        params[0] = targets;
      }
      
      
      if (archive_ == null)
        params[1] = planId_;
      else
      {
        // The slot holds a Long upload id when uploaded, or a String path otherwise; signature[1]
        // below must match this choice.
        params[1] = needUpload ? archiveId_ : ((File)archive_).getAbsolutePath();
        params[2] = planId_;
      }
      
      String[] keys = null;
      String[] values = null;
      // With no extra parameters, keys and values stay null but still fill their two slots.
      if (extraParams != null && !extraParams.isEmpty())
      {
        int i = 0;
        keys = new String[extraParams.size()];
        values = new String[extraParams.size()];
        // One pass over keySet fills both arrays, so keys[i] and values[i] always belong to the
        // same entry.
        for (String key : extraParams.keySet())
        {
          keys[i] = key;
          values[i] = extraParams.get(key);
          i++;
        }
      }
      
      // The last two slots hold the extra parameters whatever the array size.
      params[size-2] = keys;
      params[size-1] = values;

      String[] signature = new String[size];
      // JMX binary class name for ObjectName[]; each signature entry must match the parameter in
      // the same position.
      signature[0] = "[Ljavax.management.ObjectName;";
      if (archive_ == null)
        signature[1] = "long";
      else
      {
        // The signature names the primitive long, and the boxed Long in params carries its value
        // through JMX invoke.
        signature[1] = needUpload ? "long" : "java.lang.String";
        signature[2] = "long";
      }
      
      signature[size-2] = "[Ljava.lang.String;";
      signature[size-1] = "[Ljava.lang.String;";

      String cmd = (isRedeploy_ && modules_ != null) ? "redeploy1" : "deploy";
      
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("invoking " + cmd);

      // The returned id is stored for doCancelStop and handed to the progress object as its
      // notification id.
      deploymentId_ = (String)mBeanServerConnectionManagement_.invoke(deployerName_, cmd, params, signature);
                     
      ((MASProgressObjectImpl)progressObject_).setNotificationId(deploymentId_);
      
      // A cancel or stop that arrived during the invoke is acted on here, once deploymentId_ is
      // known.
      if (isCancel_ || isStop_)
        doCancelStop();
    }
    catch (DeploymentRuntimeException de)
    {
      if (logger_.isLoggable(Level.FINE))
      {
        logger_.fine("exception:  " + de.getMessage());
        StackTraceElement[] traceElements = de.getStackTrace();
        for (int n=0; n<traceElements.length; n++)
          logger_.fine(traceElements[n].toString());

        de.printStackTrace();
      }

      // fillInStackTrace records the current stack in the same exception object, which is then
      // rethrown unwrapped.
      throw (DeploymentRuntimeException)de.fillInStackTrace();
    }
    catch (Exception e)
    {
      if (logger_.isLoggable(Level.FINE))
      {
        logger_.fine("exception:  " + e.getMessage());
        StackTraceElement[] traceElements = e.getStackTrace();
        for (int n=0; n<traceElements.length; n++)
          logger_.fine(traceElements[n].toString());

        e.printStackTrace();
      }

      // Any other failure (host lookup, MBean invoke, cast) is wrapped as a
      // DeploymentRuntimeException.
      throw new DeploymentRuntimeException(e);
    }    
  }

  /**
   * No upload and no cancel or stop checks: only listener registration and a single "undeploy"
   * invoke with the modules' ObjectNames.
   */
  private void doUndeploy()
  {    
    try
    {
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("Undeployment thread starting");

      // Enable for deployment progress
      NotificationFilterSupport filter = new NotificationFilterSupport();
      filter.enableType("AdminServer.Service.Operation.ProgressEvent");
      filter.enableType("AdminServer.Operation.Started");
      filter.enableType("AdminServer.Operation.Completed");
      mBeanServerConnectionManagement_.addNotificationListener(notifierName_, 
                                               (MASProgressObjectImpl)progressObject_,
                                               filter, null);
      
      ObjectName[] modules = new ObjectName[modules_.length];
      for (int i=0; i<modules_.length; i++)
        modules[i] = modules_[i].getObjectName();
      Object[] params = new Object[1];
      params[0] = modules;
      String[] signature = new String[1];
      signature[0] = "[Ljavax.management.ObjectName;";

      deploymentId_ = (String)mBeanServerConnectionManagement_.invoke(deployerName_, "undeploy", params, signature);
                
      ((MASProgressObjectImpl)progressObject_).setNotificationId(deploymentId_);
    }
    catch (DeploymentRuntimeException de)
    {
      throw (DeploymentRuntimeException)de.fillInStackTrace();
    }
    catch (Exception e)
    {
      throw new DeploymentRuntimeException(e);
    }    
  }

  /**
   * Uploads a File or InputStream in chunks with beginUpload, repeated upload and endUpload.
   * Returns the upload id, or null if cancelled before beginUpload; any other type fails its cast.
   */
  private Long uploadFile(Object file, String name) throws DeploymentRuntimeException
  {
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Uploading " + name);
    
    UploadFileIterator iterator = null;
    Long id = null;
    
    try
    {
      if (file instanceof File)
        iterator = new UploadFileIterator((File)file);
      else
        iterator = new UploadFileIterator((InputStream)file);
        
      // An empty source fails before any MBean call, so no upload id is created for it.
      if (!iterator.hasMoreBytes())
      {
        /* NLS Message: TS emptyUploadedStream
           Throw when attempting to upload an InputStream with no bytes
         */
        String message = FormattingResourceBundle.DeploymentMessages.getString("emptyUploadedStream");
        throw new DeploymentRuntimeException(message);
      }
      
      // Get the upload id
      
      Object[] params = new Object[1];
      // The upload is named by the given name plus the module type's extension; moduleType_ must
      // be set here.
      params[0] = name + moduleType_.getModuleExtention();
      String[] signature = new String[] {"java.lang.String"};
      
      if (logger_.isLoggable(Level.FINE))
        logger_.fine("invoking beginUpload");

      // Returning null here leaves no upload on the server; the caller's isCancel_ check then runs
      // doCancelStop.
      if (isCancel_)
        return null;
             
      id = (Long)mBeanServerConnectionManagement_.invoke(uploaderName_,
                                        "beginUpload",
                                        params,
                                        signature);
      
      
      // Each upload call sends the next chunk with the id; a cancel stops the loop, and endUpload
      // is then skipped below.
      while (!isCancel_ && iterator.hasMoreBytes())
      {
        params = new Object[2];
        params[0] = id;
        params[1] = iterator.getBytes();
        signature = new String[2];
        signature[0] = "long";
        signature[1] = "[B";

        if (logger_.isLoggable(Level.FINE))
        {
          byte[] bytes = (byte[])params[1];
          logger_.fine("invoking upload " + bytes.length + " bytes");
        }
        
        mBeanServerConnectionManagement_.invoke(uploaderName_,
                           "upload",
                           params,
                           signature);
       
      }

      // endUpload runs only for an upload not cancelled, and the id is returned in both cases so
      // it can be cancelled.
      if (!isCancel_)
      {

        params = new Object[1];
        params[0] = id; 
        signature = new String[1];
        signature[0] = "long";

        if (logger_.isLoggable(Level.FINE))
          logger_.fine("invoking endUpload");

        mBeanServerConnectionManagement_.invoke(uploaderName_,
                           "endUpload",
                           params,
                           signature);
                            
        if (logger_.isLoggable(Level.FINE))
          logger_.fine("Uploading " + name + " completed");
      }
    }
    catch (DeploymentRuntimeException de)
    {
      throw (DeploymentRuntimeException)de.fillInStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new DeploymentRuntimeException(e);
    }
    finally
    {
      // The iterator is closed on every path, including the empty check and a failing invoke.
      if (iterator != null)
        iterator.close();
    }
    
    return id;
  }
  
  @Override
  public SharedModuleType moduleType()
  {
    // Read by uploadFile for the extension; it is null for an undeploy instance.
    return moduleType_;
  }
 
  @Override
  public void cancel()
  {
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Cancel request received.");
    // Only sets the flag; doDeploy and uploadFile check it at their next checkpoint, and
    // doUndeploy never checks it.
    isCancel_ = true;
  }
  
  @Override
  public void stop()
  {
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("Stop request received.");
    // Checked only after the deployer invoke in doDeploy, where a deployment id exists to stop.
    isStop_ = true;
 
  }
  
  /**
   * Cancel removes both uploads and the deployment, each only if its id is set; stop only stops
   * the deployment. If both flags are set, the cancel calls run first, then stop.
   */
  private void doCancelStop() throws DeploymentRuntimeException
  {
    Object[] params = new Object[1];
    String[] signature = new String[1];
    
    if (isCancel_)
    {
      try
      {
        if (archiveId_ != null)
        {
          // The uploader's cancel is invoked with a java.lang.Long signature, unlike the primitive
          // long used by upload and endUpload.
          signature[0] = "java.lang.Long";
          params[0] = archiveId_;
        
          if (logger_.isLoggable(Level.FINE))
            logger_.fine("Cancelling archive id:  " + archiveId_);

          mBeanServerConnectionManagement_.invoke(uploaderName_,
                           "cancel",
                           params,
                           signature);
        } 
        
        if (planId_ != null)
        {
        
          signature[0] = "java.lang.Long";
          params[0] = planId_;

          if (logger_.isLoggable(Level.FINE))
            logger_.fine("Cancelling plan id:  " + planId_);

          mBeanServerConnectionManagement_.invoke(uploaderName_,
                           "cancel",
                           params,
                           signature);

        }  
        
        // deploymentId_ is set only after the deployer invoke returns, so an earlier cancel
        // touches only the uploads.
        if (deploymentId_ != null)
        {
          signature[0] = "java.lang.String";
          params[0] = deploymentId_;
        
          if (logger_.isLoggable(Level.FINE))
            logger_.fine("Cancelling deployment id:  " + deploymentId_);
          
          mBeanServerConnectionManagement_.invoke(deployerName_,
                           "cancel",
                           params,
                           signature);
        }

      }
      catch (Exception e)
      {
         // The first failing cancel call ends the method, and its message is put into the
         // localized "cancelError" text.
         throw new DeploymentRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("cancelError", 
                                              new String[] {e.getMessage()}), e);
      } 
    }
      
    if (isStop_)
    {
      try
      {
        if (deploymentId_ != null)
        {
          signature[0] = "java.lang.String";
          params[0] = deploymentId_;
      
          if (logger_.isLoggable(Level.FINE))
            logger_.fine("Stopping deployment id:  " + deploymentId_);

          mBeanServerConnectionManagement_.invoke(deployerName_,
                           "stop",
                           params,
                           signature);
        }
      }
      catch (Exception e)
      { 
         // A stop failure is reported the same way, with the "stopError" text.
         throw new DeploymentRuntimeException(FormattingResourceBundle.DeploymentMessages.getString("stopError", 
                                              new String[] {e.getMessage()}), e);
      } 
    }
  }
 
}
