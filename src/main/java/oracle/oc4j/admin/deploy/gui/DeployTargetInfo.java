/*
 * Lets the deployment controller query the server tree for targets and deployed applications, and
 * lets it report deployments and undeployments back so the tree can update.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.TargetModuleID;

/**
 * What the controller asks of the server tree: the possible targets and the applications deployed
 * to the selected ones, and news of deployments.
 */
public interface DeployTargetInfo
{
  DeployTargetNode[] getAllPossibleTargets();

  /** Names of the applications deployed to the selected targets. */
  String[] getAppsForSelectedTargets();

  /** The module ID of the named application, or null when it is not deployed. */
  TargetModuleID getOneTargetModuleIDForApp(String appName);

  /**
   * Every module ID of the named application, one per target it is deployed to.
   */
  TargetModuleID[] getAllTargetModuleIDsForApp(String appName);

  /**
   * selectApp tells the tree whether to select the new application's node.
   */
  void newAppDeployed(String appName, TargetModuleID id, boolean selectApp);

  void appUnDeployed(TargetModuleNode node, TargetModuleID id);
}
