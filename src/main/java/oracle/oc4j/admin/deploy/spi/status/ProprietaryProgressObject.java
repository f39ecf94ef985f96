package oracle.oc4j.admin.deploy.spi.status;

import java.rmi.RemoteException;

import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.ObjectName;

/**
 * This interface defines an outstanding asynchronous request for
 * deployment operations, extending ProgressObject with proprietary methods.
 */
public interface ProprietaryProgressObject extends ProgressObject
{

  /**
   * Get the MBean object (ObjectName) which is the target for the deployment.
   *
   * @return  the name of the object that we are addressing for a server-side
   *          MBean for an executing deployment operation.
   */
  public ObjectName getMBeanObjectName() throws RemoteException;

  /**
   * Set an explicit MBean object (ObjectName) which is to be the target
   * for the deployment.
   *
   * @param name  the object for this progress object.
   */
  public void setMBeanObjectName(ObjectName name);

  /**
   * Report error that occurred.
   *
   * @param t  the error that occurred.
   */
  public void reportError(Throwable t);

  /**
   * Report operation completion.
   */
  public void reportOperationComplete();

  /**
   * Post a progress event to the listeners.
   *
   * @param pe  the event to post
   */
  public void handleProgressEvent (ProgressEvent pe);
}
