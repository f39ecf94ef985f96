/*
 * Holds a single setter; the operation receives its OperationLifeCycle through it.
 */
package oracle.oc4j.admin.jmx.client.deploy;

/**
 * Implemented by operations that pass cancel and stop requests on to an
 * OperationLifeCycle.
 */
public interface OperationLifeCycleRegistration
{
  public void setLifeCycleCallBackInterface(OperationLifeCycle lifeCycle);
}
