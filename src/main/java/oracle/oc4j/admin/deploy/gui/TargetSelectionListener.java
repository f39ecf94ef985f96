/*
 * Each callback receives the DeployTargetNode concerned, one call for becoming the target and one
 * for ceasing to be it.
 */
package oracle.oc4j.admin.deploy.gui;

/**
 * Told when the controller selects or deselects the deploy target.
 */
public interface TargetSelectionListener
{
  void targetSelected(DeployTargetNode target);

  void targetDeselected(DeployTargetNode target);
}
