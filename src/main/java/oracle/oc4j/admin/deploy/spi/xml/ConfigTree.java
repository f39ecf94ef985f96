/*
 * A Swing tree whose nodes are ConfigTreeNode objects; the root is shown unless the two-argument
 * constructor turns it off, and each node supplies its own popup menu.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.gui.ViewableJTreeNode;

/**
 * Tree of ConfigTreeNode objects.
 */
public class ConfigTree extends ViewableJTree
{

  public ConfigTree( ConfigTreeNode rootNode )
  {
    this( rootNode, true );
  }

  public ConfigTree( ConfigTreeNode rootNode, boolean showRoot )
  {
    super( rootNode, showRoot );
  }

  /**
   * The cast is unchecked, so every node handed to this tree must be a ConfigTreeNode.
   */
  public JPopupMenu getPopupForNode( ViewableJTreeNode node )
  {
    return ((ConfigTreeNode)node).getPopup();
  }

}
