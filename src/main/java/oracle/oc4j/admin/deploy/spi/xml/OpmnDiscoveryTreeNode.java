/*
 * Shows an opmn-discovery bean as a leaf in the deployer's configuration tree. Its popup menu has
 * a single item that removes it. Choosing that item asks for confirmation, then asks the parent
 * tree node to remove this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class OpmnDiscoveryTreeNode extends ConfigTreeNode implements ActionListener
{
  private OpmnDiscoveryType _bean;

  /**
   * The label text also serves as the action command, because a Swing menu item uses its text as
   * the command unless one is set. actionPerformed compares against this same constant.
   */
  private final static String REMOVE_OPMN_DISCOVERY_MENU_STRING = "Remove Opmn Discovery";
  private JMenuItem _removeOpmnDiscoveryMenuItem;

  public OpmnDiscoveryTreeNode(ConfigTreeNode rootNode, OpmnDiscoveryType bean)
  {
    super(bean);

    setRootNode(rootNode);

    _bean = bean;

    // Initialize popup menu
    _removeOpmnDiscoveryMenuItem = new JMenuItem(REMOVE_OPMN_DISCOVERY_MENU_STRING);
    _removeOpmnDiscoveryMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeOpmnDiscoveryMenuItem.setFont(getFont());
    _removeOpmnDiscoveryMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeOpmnDiscoveryMenuItem);
  }

  public String viewHeaderString()
  {
    return "Opmn Discovery";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  /**
   * Always a leaf, which matches the empty remove method below.
   */
  public boolean leaf()
  {
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {

    try
    {
      if (event.getActionCommand().equals(REMOVE_OPMN_DISCOVERY_MENU_STRING))
      {
        if( confirmRemove() )
        {
          getParentNode().remove(this);
        }
      }
    }
    catch(Throwable ex)
    {
      // actionPerformed cannot declare checked exceptions, so any failure, including a
      // ConfigurationException from the parent's remove, is rethrown unchecked.
      throw new ExtendedRuntimeException(ex);
    }
  }

  // Leaf node: there are no children to remove
  public void remove(ConfigTreeNode treeNode) throws ConfigurationException
  {
  }
}
