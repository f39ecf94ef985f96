package oracle.oc4j.admin.deploy.gui;

/**
 * A node whose children the user can fetch again from the tree's popup menu.
 */
public interface RefreshableNode extends ViewableJTreeNode
{
  /** Marks the children to be built again; true if they will be. */
  boolean refreshNode();
}
