package oracle.oc4j.admin.deploy.gui;

/**
 * A node the user can remove from the tree's popup menu.
 */
public interface RemoveableNode extends ViewableJTreeNode
{
  /** Asks for confirmation and removes the node; true if it was removed. */
  boolean removeNode();
}
