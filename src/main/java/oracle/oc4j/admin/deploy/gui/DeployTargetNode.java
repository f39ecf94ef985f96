/*
 * Marks a tree node as a deployment target and records whether the user has chosen it.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.Target;

/**
 * A node of a server tree that can be chosen as the target of a deployment.
 */
public interface DeployTargetNode extends ViewableJTreeNode
{
  /** The JSR-88 targets this node stands for. */
  Target[] returnTargets();

  /** The name shown for the target. */
  String targetName();

  /**
   * Setter and getter of the chosen-as-target flag.
   */
  void targeted(boolean isTargeted);

  boolean targeted();
}
