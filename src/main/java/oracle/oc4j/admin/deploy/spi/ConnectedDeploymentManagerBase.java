package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.jmx.client.ConfigurableThread;
import oracle.oc4j.admin.jmx.client.ThreadPool;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlan;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlanUtil;
import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * Base class for all ConnectedDeploymentManager implementations. 
 **/
public abstract class ConnectedDeploymentManagerBase extends DeploymentManagerBase
    implements ProprietaryConnectedDeploymentManager
{

  /**
   * List of ProgressObjects for this instance of DeploymentManager, deployment and undeployment activities.
   * ProgressObjects are removed from the list once no longer in the RUNNING state. 
   **/
  protected List currentTasks_ = null;

  /**
   *   Handles clean up of the currentTasks_ list.
   **/
  protected TaskCleaner taskCleaner_ = null;

  /**
   * Holds status of connection with the DeploymentManager.
   **/
  protected boolean isConnected_ = false;
  
  private static Logger logger_ = TraceLogger.getLogger(ConnectedDeploymentManagerBase.class);

  //
  // Constructors
  //
  
  /** 
   * Constructor. Creates the task list and its cleaner.
   * @param domain
   * @throws DeploymentManagerCreationException
   */
  protected ConnectedDeploymentManagerBase(Domain domain)
      throws DeploymentManagerCreationException
  {
    // The task list is guarded by synchronizing on the list itself, both in addTask and in
    // TaskCleaner.run.
    this.currentTasks_ = new LinkedList();
    this.taskCleaner_ = new TaskCleaner();
  }
  
  //
  // Methods
  //
  
  public ProgressObject distribute(Target[] targetList, File moduleArchive, File deploymentPlan)
      throws IllegalStateException
  {
    ProgressListener listen = null;
    ModuleType type = null;
    
    // Every distribute overload passes null extra parameters. A null ModuleType makes
    // internalDeploy take the module type from the deployment plan.
    return internalDeploy(targetList, moduleArchive, deploymentPlan, null, listen, type);
  }

  public ProgressObject distribute(Target[] targetList, File moduleArchive, File deploymentPlan, ProgressListener listen)
      throws IllegalStateException
  {
    ModuleType type = null;
    
    return internalDeploy(targetList, moduleArchive, deploymentPlan, null, listen, type);

  }

  public ProgressObject distribute(Target[] targetList, File moduleArchive,
      InputStream deploymentPlan) throws IllegalStateException
  {
    ProgressListener listen = null;
    ModuleType type = null;

    return internalDeploy(targetList, moduleArchive, deploymentPlan, null, listen, type);
  }

  public ProgressObject distribute(Target[] targetList, File moduleArchive,
      InputStream deploymentPlan, ProgressListener listen)
      throws IllegalStateException
  {
    ModuleType type = null;

    return internalDeploy(targetList, moduleArchive, deploymentPlan, null, listen, type);
  }

  public ProgressObject distribute(Target[] targetList,
      InputStream moduleArchive, InputStream deploymentPlan)
      throws IllegalStateException
  {
    ProgressListener listen = null;
    ModuleType type = null;

    return internalDeploy(targetList, moduleArchive, deploymentPlan, null, listen, type);

  }

  public ProgressObject distribute(Target[] targetList,
      InputStream moduleArchive, InputStream deploymentPlan,
      ProgressListener listen) throws IllegalStateException
  {
    ModuleType type = null;

    return internalDeploy(targetList, moduleArchive, deploymentPlan, null, listen, type);
  }
  
  public ProgressObject distribute(Target[] targetList, ModuleType type, InputStream moduleArchive,
      InputStream deploymentPlan) throws IllegalStateException
  {
    ProgressListener listen = null;

    return internalDeploy(targetList, moduleArchive, deploymentPlan, null, listen, type);

  }

  public ProgressObject distribute(Target[] targetList, ModuleType type,
      InputStream moduleArchive, InputStream deploymentPlan, ProgressListener listen) throws IllegalStateException 
  {
    return internalDeploy(targetList, moduleArchive, deploymentPlan, null, listen, type);
  }

  public ProgressObject distribute(Target[] targetList, File moduleArchive,
      InputStream deploymentPlan, Map<String, String> extraParams, ProgressListener listen)
  {
    // The type is null here, so the module type is always taken from the plan.
    return internalDeploy(targetList, moduleArchive, deploymentPlan, extraParams, listen, null);
  }

  /**
   * Every redeploy overload routes to internalRedeploy, which takes the targets and the
   * application id from moduleIDList.
   */
  public ProgressObject redeploy(TargetModuleID[] moduleIDList,
      File moduleArchive, File deploymentPlan)
      throws UnsupportedOperationException, IllegalStateException
  {
    if(logger_.isLoggable(Level.FINEST))
      logger_.log(Level.FINEST, "redeploy");
  
    ProgressListener listen = null;
    return internalRedeploy(moduleIDList, moduleArchive, deploymentPlan, null, listen);
  }

  public ProgressObject redeploy(TargetModuleID[] moduleIDList,
      File moduleArchive, File deploymentPlan,
      ProgressListener listen) throws UnsupportedOperationException,
      IllegalStateException
  {
    if(logger_.isLoggable(Level.FINEST))
      logger_.log(Level.FINEST, "redeploy");
  
    return internalRedeploy(moduleIDList, moduleArchive, deploymentPlan, null, listen);
  }

  public ProgressObject redeploy(TargetModuleID[] moduleIDList,
      File moduleArchive, InputStream deploymentPlan)
           throws UnsupportedOperationException, IllegalStateException
  {
    if(logger_.isLoggable(Level.FINEST))
      logger_.log(Level.FINEST, "redeploy");

    ProgressListener listen = null;
    return internalRedeploy(moduleIDList, moduleArchive, deploymentPlan, null, listen);
  }

  public ProgressObject redeploy(TargetModuleID[] moduleIDList,
      File moduleArchive, InputStream deploymentPlan,
      ProgressListener listen) throws UnsupportedOperationException,
      IllegalStateException
  {
    if(logger_.isLoggable(Level.FINEST))
      logger_.log(Level.FINEST, "redeploy");

    return internalRedeploy(moduleIDList, moduleArchive, deploymentPlan, null, listen);
  }

  public ProgressObject redeploy(TargetModuleID[] moduleIDList,
      InputStream moduleArchive, InputStream deploymentPlan)
      throws UnsupportedOperationException, IllegalStateException
  {
    ProgressListener listen = null;
    if(logger_.isLoggable(Level.FINEST))
      logger_.log(Level.FINEST, "redeploy");
    
    return internalRedeploy(moduleIDList, moduleArchive, deploymentPlan, null, listen);
  }

  public ProgressObject redeploy(TargetModuleID[] moduleIDList,
      InputStream moduleArchive, InputStream deploymentPlan,
      ProgressListener listen) throws UnsupportedOperationException,
      IllegalStateException
  {
    if(logger_.isLoggable(Level.FINEST))
      logger_.log(Level.FINEST, "redeploy");
    
    return internalRedeploy(moduleIDList, moduleArchive, deploymentPlan, null, listen);
  }

  /**
   * Redeploy a top-level java EE application.
   */
  public ProgressObject redeploy(TargetModuleID[] moduleIDList, File moduleArchive, InputStream deploymentPlan,
      Map<String, String> extraParams, ProgressListener listen) throws UnsupportedOperationException, IllegalStateException
  {
    if(logger_.isLoggable(Level.FINEST))
    {
      logger_.log(Level.FINEST, "redeploy");
    }
    
    return internalRedeploy(moduleIDList, moduleArchive, deploymentPlan, extraParams, listen);
  }

  public ProgressObject undeploy(TargetModuleID[] moduleIDList)
      throws IllegalStateException
  {
    // Undeploys with no progress listener.
    return undeploy(moduleIDList, null /*ProgressListener*/);
  }

  /**
   * Low-level implementation of all deploy* methods, optionally takes extra parameters but is not
   * part of any spec class.
   * @param targetList
   * @param moduleArchive
   * @param deploymentPlan
   * @param extraParams
   * @param listener
   * @param type
   * @return
   * @throws IllegalStateException
   */
  protected ProgressObject internalDeploy(Target[] targetList, Object moduleArchive, Object deploymentPlan,
      Map<String, String> extraParams, ProgressListener listener, ModuleType type) throws IllegalStateException
  {
    // appName stays null, so the plan is parsed without an application name. The name that is
    // actually used is then read from the parsed plan.
    String appName = null;
    
    
    Map parsedDeploymentPlan = DeploymentUtils.parseDeploymentPlan(deploymentPlan, appName);
    
    DeploymentPlan deploymentPlanDescriptor = DeploymentPlanUtil.getDeploymentPlanDescriptor(parsedDeploymentPlan);
    
    // Get the application name from the deployment plan
    appName = deploymentPlanDescriptor.getApplicationName();

    // A plan without an application name is refused with IllegalStateException before anything is
    // deployed. So is a name that DeplConfiguration.validateAppName rejects.
    if (appName == null)
    {
      throw new IllegalStateException(FormattingResourceBundle.DeploymentMessages.getString("invalidArgumentValue", new String[]{"applicationName"}));
    }
    if (DeplConfiguration.validateAppName(appName) == false)
      throw new IllegalStateException(FormattingResourceBundle.DeploymentMessages.getString("invalidArgumentValue", new String[]{appName}));
    
    SharedModuleType moduleType;
    
    // A ModuleType given by the caller takes precedence over the type in the plan.
    if (type == null)
    {
      moduleType = DeploymentUtils.getSharedModuleType(deploymentPlanDescriptor);
    }
    else
    {
      moduleType = DeploymentUtils.moduleTypeToSharedModuleType(type);
    }
    boolean isRedeploy = false;
    
    return commonDeploy(appName, parsedDeploymentPlan, extraParams, targetList, moduleArchive, listener, moduleType,
        isRedeploy);
  }

  
  /**
   * Low-level implementation of all redeploy* methods, optionally takes extra parameters but is not
   * part of any spec class.
   * @param moduleIDList
   * @param moduleArchive
   * @param deploymentPlan
   * @param extraParams
   * @param listener
   * @return
   * @throws UnsupportedOperationException
   * @throws IllegalStateException
   */
  protected ProgressObject internalRedeploy(TargetModuleID[] moduleIDList, Object moduleArchive, Object deploymentPlan,
      Map<String, String> extraParams, ProgressListener listener) throws UnsupportedOperationException,
      IllegalStateException
  {
    if(logger_.isLoggable(Level.FINEST))
    {
      logger_.log(Level.FINEST, "internalRedeploy");
    }

    // Extract the targets and the application id from the targetModuleID list
    String appName = null;
    boolean isUndeploy = false;
    // false marks this parse as a redeploy rather than an undeploy. The returned map must contain
    // the "targetList" and "applicationID" entries read below.
    Map values = DeploymentUtils.parseTargets(moduleIDList, isUndeploy);
    
    if (logger_.isLoggable(Level.FINEST) && values != null)
    {
      logger_.finest("Deployment Plan Targets:");
      logger_.finest(values.toString());
    }
    
    Target[] targetList = (Target[])values.get("targetList");
    appName = (String)values.get("applicationID");
    
    // The application id taken from the module IDs only seeds plan parsing. It is replaced by the
    // name found in the plan.
    Map parsedDeploymentPlan = DeploymentUtils.parseDeploymentPlan(deploymentPlan, appName);
    
    DeploymentPlan deploymentPlanDescriptor = DeploymentPlanUtil.getDeploymentPlanDescriptor(parsedDeploymentPlan);
    
    // Get the application name from the deployment plan
    appName = deploymentPlanDescriptor.getApplicationName();
    if (appName == null)
    {
      throw new IllegalStateException(FormattingResourceBundle.DeploymentMessages.getString("invalidArgumentValue", new String[]{"applicationName"}));
    }
    if (DeplConfiguration.validateAppName(appName) == false)
      throw new IllegalStateException(FormattingResourceBundle.DeploymentMessages.getString("invalidArgumentValue", new String[]{appName}));

    // Redeploy has no ModuleType argument, so the module type always comes from the plan.
    SharedModuleType moduleType = DeploymentUtils.getSharedModuleType(deploymentPlanDescriptor);
    boolean isRedeploy = true;
    
    return commonDeploy(appName, parsedDeploymentPlan, extraParams, targetList, moduleArchive, listener, moduleType,
        isRedeploy);
    
  }
  
  /**
   * Common deploy execution method.
   * @param appName
   * @param parsedDeploymentPlan the parsed deployment plan in map form
   * @param extraParams Map of extra Parameters
   * @param targetList List of targets to deploy to
   * @param moduleArchive ModuleArchive object (InputStream or File)
   * @param listener ProgressListener
   * @param moduleType the SharedModuleType
   * @param isRedeploy true if this is a redeploy, false otherwise
   * @return a ProgressObject to monitor the execution of the deployment
   * @throws UnsupportedOperationException
   */
  protected abstract ProgressObject commonDeploy(String appName, Map parsedDeploymentPlan, Map<String, String> extraParams, Target[] targetList,
      Object moduleArchive, ProgressListener listener, SharedModuleType moduleType, boolean isRedeploy) throws UnsupportedOperationException,
      IllegalStateException;

   
  public final boolean isConnected() 
  {
     return this.isConnected_;
  }
  
   /**
    * Sets the connected status.
    * @param conn
    */
   protected void setConnected(boolean conn)
   {
      this.isConnected_ = conn;
   }
   
   /**
    * Returns the targets named in targetNames, in order of first mention and each only once. For
    * example, names {"a","b","a"} checked against targets a, b, c give [a, b]. An empty
    * targetNames gives an empty array. A null argument, or any name that matches no target, throws
    * IllegalArgumentException, so the result is all or nothing.
    */
   public Target[] validateTargetNames(Target[] targets,
         String[] targetNames) throws IllegalArgumentException {
     if (targets == null || targetNames == null)
       throw new IllegalArgumentException("no targets");

     Vector<Target> goodTargets = new Vector<Target>();
     for (int n = 0; n < targetNames.length; n++)
     {
       boolean found = false;
       for (int t = 0; t < targets.length; t++)
       {
         // Names are compared exactly and case-sensitively. The first target with a matching name
         // is the one used.
         if (targets[t].getName().equals(targetNames[n]))
         {
           found = true;
           // A repeated name adds nothing. The duplicate check uses Target.equals.
           if (goodTargets.contains(targets[t]) == false)
           {
             goodTargets.add(targets[t]);
             if(logger_.isLoggable(Level.FINEST))
            	 logger_.finest("targetName valid:  " + targetNames[n]);
           }
           break;
         }
       }
       if (found == false)
       {
         throw new IllegalArgumentException("invalid target:  " + targetNames[n]);
       }
     }
     
     return goodTargets.toArray(new Target[0]);
   }
   
  /**
   * Adds a new ProgressObject to be cleaned up.
   * @param progObj ProgressObject to be added to list.
   **/
  protected final void addTask(ProgressObject progObj) 
  {
    // The size is checked inside the lock, but the cleaner is started outside it, so the cleaner
    // thread does not wait on this call. Once the list holds more than CLEANING_THRESHOLD tasks,
    // every add calls start again. start ignores the call while a sweep is already pending.
    boolean clean = false;
    // Place progress object in task list
    synchronized(this.currentTasks_)
    {
      this.currentTasks_.add(progObj);
      if (this.currentTasks_.size() > TaskCleaner.CLEANING_THRESHOLD)
        clean = true;
    }
    if (clean == true)
      this.taskCleaner_.start();
  }
  
  /**
   *  Class responsible for cleaning old tasks in the currentTasks_
   *  list.  Tasks that are complete will be
   *  removed from the list of task.
   */
  class TaskCleaner implements Runnable
  {
    /**
     *  CLEANING_THRESHOLD the number of task that
     * can be running before triggering the clean up
     * process
     */
    public static final int CLEANING_THRESHOLD = 100;
    
    private ConfigurableThread thread_ = null;
   
    public TaskCleaner()
    {       
    }
    
    /**
     * synchronized so that two callers cannot both see thread_ as null and launch two sweeps. At
     * most one sweep is pending or running at a time.
     */
    public synchronized final void start()
    {
      if (this.thread_ == null)
      {
        this.thread_ = ThreadPool.getThread();
        this.thread_.start(this);
      }
    }
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public final void run()
    {
      try
      {
        Thread.currentThread().setName("DeploymentManager::TaskCleaner");
        // The list lock is held for the whole sweep, so addTask blocks until the sweep ends. Only
        // tasks that are no longer running are removed. With more than 100 tasks still running,
        // each new addTask starts a further sweep.
        synchronized (currentTasks_)
        {
          Iterator iter = currentTasks_.iterator();
          while(iter.hasNext())
          {
            ProgressObject progObj = (ProgressObject) iter.next();
            DeploymentStatus depStatus = progObj.getDeploymentStatus();
            if (depStatus.isRunning() == false)
            {
              iter.remove();
            }
          }
        }
      }
      finally
      {
        // Cleared in finally so that the next start() can launch a new sweep even if this one
        // threw.
        this.thread_ = null;
      }
    }
  }
}
