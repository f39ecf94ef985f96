package oracle.oc4j.admin.deploy.spi.status;

import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;

/** 
 * A listener for receiving ProgressEvents asynchronously.  The
 * DeploymentManager will create ProgressEvents when it undertakes an asynchronous
 * operation, such as a deploy, distribute or undeploy operation.
 * The DeploymentManager sends the ProgressEvents to the listener that is 
 * registered to a ProgressObject. The listener will receive the progress 
 * events until it unregisters itself. 
 * 
 * This interface adds access to the owning ProgressObject.
 */
public interface ProprietaryProgressListener extends ProgressListener
{

  /**
   * Set the parent reference, so that it may be queried for the 
   * status of the operation.
   *
   * @param parent the owning ProgressObject.
   */
  public void setProgressObject(ProgressObject parent);

  /**
   * Returns the parent given to setProgressObject(). ProgressObjectImpl sets this when a
   * ConfigSetSynchronizer is added as a listener.
   */
  public ProgressObject getProgressObject();
}
