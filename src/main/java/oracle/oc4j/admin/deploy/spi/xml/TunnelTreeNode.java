/*
 * Shows a TunnelType bean as a fixed "Tunnel" leaf in the configuration tree, with a popup holding
 * one remove item. The node builds no children and ignores requests to remove a child. Its own
 * removal goes through the parent node after confirmRemove returns true, and any failure is
 * rethrown as ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 * ConfigTreeNode for TunnelType.
 *
 */

public class TunnelTreeNode extends ConfigTreeNode
  implements java.awt.event.ActionListener
{
  private TunnelType        _bean;

  private static final String REMOVE_TUNNEL_MENU_STRING =
    "Remove Tunnel";

  private javax.swing.JMenuItem _removeTunnelMenuItem;

  public TunnelTreeNode(ConfigTreeNode   rootNode,
    TunnelType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    _removeTunnelMenuItem =
      new javax.swing.JMenuItem(REMOVE_TUNNEL_MENU_STRING);
    _removeTunnelMenuItem.setBackground(oracle.oc4j.admin.deploy.gui.Deployer.TreeBackgroundColor);
    _removeTunnelMenuItem.setFont(this.getFont());
    _removeTunnelMenuItem.addActionListener(this);

    _popup = new javax.swing.JPopupMenu();
    _popup.add(_removeTunnelMenuItem);
  }

  public String viewHeaderString()
  {
    return "Tunnel";
  }

  public String toString()
  {
    return "Tunnel";
  }

  /**
   * Adds nothing, since the tunnel bean has no sub-elements and the node has no children.
   */
  protected void buildChildJTree()
  {
  }

  protected boolean leaf()
  {
    return true;
  }

  public void actionPerformed(java.awt.event.ActionEvent actionEvent)
  {
    try
    {
      String actionCommand = actionEvent.getActionCommand();
      // The menu item's action command defaults to its label, which is why the label constant is
      // compared here.
      if (actionCommand.equals(REMOVE_TUNNEL_MENU_STRING))
      {
        if (confirmRemove())
          getParentNode().remove(this);


      }
    } catch (Throwable t) {
      throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(t);
    }
  }

  /**
   * Any request to remove a child returns at once without change, which suits a node that has no
   * children.
   */
  public void remove(ConfigTreeNode childNode)
    throws javax.enterprise.deploy.spi.exceptions.ConfigurationException

  {
    return;
  }
}
