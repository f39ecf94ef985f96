package oracle.oc4j.admin.deploy.gui;

/**
 * A node to which the user can add children from the tree's popup menu.
 */
public interface ModifiableRootNode extends ViewableJTreeNode
{
  /** The name of the kind of child, for the "Add ..." menu item. */
  String childType();

  /** Prompts for and creates a new child; null if none was added. */
  ViewableJTreeNode addNewChildNode();
}
