/*
 * Lets a progress object pass cancel, stop and release requests back to the operation it reports
 * on, and ask for that operation's module type.
 */
package oracle.oc4j.admin.deploy.spi;

import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * What a ProgressObject asks of the operation it reports on.
 */
public interface InternalDeployerCallBack {

  public void cancel();

  public void stop();

  /**
   * Ends the server-side part of the operation.
   */
  public void release();

  /**
   * @return the type of the module the operation is about, or null
   */
  public SharedModuleType moduleType();
}
