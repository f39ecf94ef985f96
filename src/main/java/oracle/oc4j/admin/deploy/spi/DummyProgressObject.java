/*
 * Lets an operation with no work still return a ProgressObject that callers treat like any other:
 * its status never changes, so polling loops end at once and registering a listener has no effect.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.OperationUnsupportedException;
import javax.enterprise.deploy.spi.status.ClientConfiguration;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressListener;

import oracle.oc4j.admin.deploy.spi.status.DeploymentStatusImpl;

/**
 * The ProgressObject of an operation given nothing to do: it is completed
 * from the start, has no result and no events.
 */
public class DummyProgressObject implements javax.enterprise.deploy.spi.status.ProgressObject {

  private DeploymentStatusImpl status_ = null;

  public DummyProgressObject() {
    // No command is set because no operation ran; the cast picks the CommandType constructor.
    status_ = new DeploymentStatusImpl((javax.enterprise.deploy.shared.CommandType)null);
    status_.setState(StateType.COMPLETED);
    status_.setMessage("Nothing to process");
  }

  public DeploymentStatus getDeploymentStatus() {
    return status_;
  }

  public TargetModuleID[] getResultTargetModuleIDs() {
    // Returns an empty array rather than null, so callers can loop over the result without a
    // check.
    return new TargetModuleID[0];
  }

  public ClientConfiguration getClientConfiguration(TargetModuleID id) {
    return null;
  }

  public boolean isCancelSupported() {
    return false;
  }

  public void cancel() throws OperationUnsupportedException {
    throw new OperationUnsupportedException("cancel() is not supported");
  }

  public boolean isStopSupported() {
    return false;
  }

  public void stop() throws OperationUnsupportedException {
    throw new OperationUnsupportedException("stop() is not supported");
  }

  /**
   * Listeners are not kept, because no event will ever follow and the state is already final when
   * they register.
   */
  public void addProgressListener(ProgressListener pol) {
  }

  public void removeProgressListener(ProgressListener pol) {
  }
}
