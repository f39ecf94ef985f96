/*
 * Base for deployment and state-management operations that run on a pooled thread. A subclass
 * constructor fills name_, archive_, targets_ and progressObject_, and startOperation then hands
 * this Runnable to a thread from ThreadPool. run names the thread, calls the subclass's theRun and
 * sends any Throwable to the progress object's reportError, so failures reach listeners instead of
 * escaping the thread. progressObject_ must be set before startOperation, because run uses it when
 * theRun fails.
 */
package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.management.ObjectName;

import oracle.oc4j.admin.deploy.spi.status.ProprietaryProgressObject;
import oracle.oc4j.admin.jmx.client.ConfigurableThread;
import oracle.oc4j.admin.jmx.client.ThreadPool;
import oracle.oc4j.admin.jmx.client.deploy.OperationLifeCycle;
import oracle.oc4j.admin.jmx.client.deploy.OperationLifeCycleRegistration;
import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlanUtil;
import oracle.oc4j.admin.management.shared.SharedModuleType;

abstract public class InternalRunner implements Runnable,
                                                InternalDeployerCallBack, 
                                                OperationLifeCycleRegistration  {

  // name of the application
  protected String name_ = null;
  
  // This can either be a File object or an
  // InputStream
  protected Object archive_ = null;

  protected Target[] targets_ = null;

  protected ConfigurableThread thread_ = null;
  private OperationLifeCycle lifeCycle_ = null;
  
  protected ProprietaryProgressObject progressObject_ = null;

  protected Map deploymentPlan_ = null;
  protected byte[] deploymentPlanBytes_ = null;
  
  /**
   * Used by deployment, redeployment, distribution and undeployment
   */
  protected InternalRunner(String moduleName,
                      Map deploymentPlan,
                      Target[] targetList,
                      Object archive,
                      CommandType cmd,
                      ProgressListener listen ) {
    name_ = moduleName;
    deploymentPlan_ = deploymentPlan;
    // The plan map is turned into bytes once, here, for subclasses to send to the server.
    deploymentPlanBytes_ = DeploymentPlanUtil.generateDeploymentPlan(deploymentPlan);
    archive_ = archive;
    targets_ = targetList;

    // The archive type is only checked for DISTRIBUTE and REDEPLOY with a non-null archive;
    // undeployment passes null and skips the check.
    if ( (cmd == CommandType.DISTRIBUTE ||
          cmd == CommandType.REDEPLOY) &&
         archive_ != null) {

        if (!(archive_ instanceof File) &&
            !(archive_ instanceof InputStream)) {

            throw new IllegalArgumentException(
                "ERROR: archive has to be File or InputStream, or null " +
                "(if deploying a pre-registrated application)");
        }
    }
  }

  /**
   * Used by start and stop
   */
  protected InternalRunner( String mbeanName,
                      Target[] targetList,
                      CommandType operation,
                      ProgressListener listen, ObjectName targetMBean) {
    
    // Only the name and the targets are kept; the other arguments are not stored.
    name_ = mbeanName;
    targets_ = targetList;
    
  }
  
  
  /**
   * starts the DEPLOY/UNDEPLOY thread
   */
  protected void startOperation() {
    thread_ = ThreadPool.getThread();
    thread_.start(this);
  }

  /**
   * Blocks until the pooled thread finishes theRun; an interrupt ends the wait early and is
   * swallowed. thread_ is cleared in either case, so a second call returns at once.
   */
  protected void waitForOperationToComplete() {
    if ( thread_ != null ) {
       try {
       thread_.waitForRunnableToComplete();
       } catch ( java.lang.InterruptedException ie ) {
          // do nothing
       }
       finally {
        thread_ = null;
      }
    }
  }


  public final void run() {
    // name the worker thread after the module
    Thread.currentThread().setName("DEPLOYMENT/UNDEPLOMENT THREAD FOR: " + name_);
    try {
      theRun();
    } catch (Throwable t) {
      progressObject_.reportError(t);
    }
  }

  abstract public void theRun();

  // Methods from the OperationLifeCycleRegistration
  public void setLifeCycleCallBackInterface(OperationLifeCycle lifeCycle) {
    // The recorded callback is what cancel and stop forward to; when none is set they do nothing.
    lifeCycle_ = lifeCycle;
  }

  public void cancel() {
    if ( lifeCycle_ != null )
      lifeCycle_.cancel();
  }

  public void stop() {
    if ( lifeCycle_ != null )
      lifeCycle_.stop();
  }

  public void release() {
  }

  /**
   * Returns null unless a subclass overrides it, as InternalDeployer does.
   */
  public SharedModuleType moduleType() {
        return null;
  }


}
