package oracle.oc4j.admin.jmx.shared.deploy;

import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * Receives each module as the discoverer finds it, with its path relative to the EAR root.
 */
public interface EarModuleDiscoveryListener
{
  /**
   * Called when a J2EE module is discovered in an EAR file.
   * 
   * @param moduleType the J2EE module type
   * @param modulePath the relative path to the module in the EAR file.
   */
  void moduleFound(SharedModuleType moduleType,String modulePath);
}
