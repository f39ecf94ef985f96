/*
 * Shows a node configuration bean as a childless leaf in the configuration tree, with a fixed
 * label and a single remove item in its popup. Choosing that item asks for confirmation and then
 * hands this node to its parent's remove.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class NodeTreeNode
    extends ConfigTreeNode
    implements ActionListener
{

  public NodeTreeNode(ConfigTreeNode rootNode,
                      NodeType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    _removeNodeMenuItem = new JMenuItem(REMOVE_NODE_MENU_STRING);
    _removeNodeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeNodeMenuItem.setFont(getFont());
    _removeNodeMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeNodeMenuItem);
  }

  public String viewHeaderString()
  {
    return "Node";
  }

  public String toString()
  {
    return "Node";
  }

  /**
   * Reported as a leaf, which matches buildChildJTree adding no children.
   */
  protected boolean leaf()
  {
    return true;
  }

  protected void buildChildJTree()
  {
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(REMOVE_NODE_MENU_STRING))
      {
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // Checked failures cannot leave actionPerformed, so they are wrapped in the unchecked
      // ExtendedRuntimeException.
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * Does nothing, because this node never has children to remove.
   */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {}

  private NodeType _bean;
  private static final String REMOVE_NODE_MENU_STRING = "Remove Node";
  private JMenuItem _removeNodeMenuItem;
}
