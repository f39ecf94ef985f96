/*
 * Contract for nodes of the deployer's tree. It joins Swing's TreeNode navigation with methods
 * that link children to their parent and supply the node's label, icon, tooltip and right-hand
 * view. It also carries a semi-selected flag that is kept apart from the tree's own selection.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

/**
 * A node of a ViewableJTree: besides being a TreeNode it supplies the view shown on the right of
 * the deployer when it is selected.
 */
public interface ViewableJTreeNode extends TreeNode
{
  void addJTreeChild(ViewableJTreeNode child);

  void setJTreeParent(ViewableJTreeNode parent);

  /** The header shown above the node's view. */
  String viewHeaderString();

  /** Name of the icon (images/NAME.jpg), or null for the default icon. */
  String jtreeIconName();

  String jtreeToolTip();

  /**
   * Building the view can fail with CreationException.
   */
  JComponent viewComponent() throws CreationException;

  /** Trees shown below the node's view, or null. */
  ViewableJTree[] subTrees();

  void setSemiSelected(boolean sel);

  boolean isSemiSelected();

  /** Extra popup menu items for the node, or null. */
  Collection getPopupMenuItems(ViewableJTree jtree);
}
