package oracle.oc4j.admin.deploy.spi;

import javax.enterprise.deploy.spi.TargetModuleID;

/**
 * A TargetModuleID on a cluster target.
 */
public interface ProprietaryClusterTargetModuleID extends ProprietaryTargetModuleID {

  /**
   * @return the TargetModuleID of the same module on the server instance
   */
  public TargetModuleID getInstanceTargetModuleID();
}
