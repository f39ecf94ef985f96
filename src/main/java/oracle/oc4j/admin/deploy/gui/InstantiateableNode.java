package oracle.oc4j.admin.deploy.gui;

/**
 * A node the user can instantiate from the tree's popup menu.
 */
public interface InstantiateableNode extends ViewableJTreeNode
{
  /** Asks for confirmation and instantiates the node; true on success. */
  boolean instantiateNode();
}
