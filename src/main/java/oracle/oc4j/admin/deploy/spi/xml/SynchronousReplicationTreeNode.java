/*
 * Shows a synchronous replication bean as a leaf tree node with a fixed label and a popup whose
 * single entry removes it. The constructor makes this node the menu item's listener, and
 * actionPerformed removes the node from its parent once confirmRemove() returns true.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;

public class SynchronousReplicationTreeNode extends ConfigTreeNode implements ActionListener
{
  private SynchronousReplicationType _bean;
  private static final String REMOVE_SYNCHRONOUS_REPLICATION_MENU_STRING = "Remove Synchronous Replication";
  private JMenuItem _removeSynchronousReplicationMenuItem;

  public SynchronousReplicationTreeNode(ConfigTreeNode rootNode, SynchronousReplicationType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;
    _removeSynchronousReplicationMenuItem = new JMenuItem(REMOVE_SYNCHRONOUS_REPLICATION_MENU_STRING);
    _removeSynchronousReplicationMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeSynchronousReplicationMenuItem.setFont(getFont());
    _removeSynchronousReplicationMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_removeSynchronousReplicationMenuItem);
  }

  public String viewHeaderString()
  {
    return "Synchronous Replication";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  public boolean leaf()
  {
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // The action command of a JMenuItem defaults to its text, which is why comparing with the
      // label constant identifies the remove entry.
      if (event.getActionCommand().equals(REMOVE_SYNCHRONOUS_REPLICATION_MENU_STRING) && confirmRemove())
      {
        getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // actionPerformed cannot declare checked exceptions, so every failure, removal included, is
      // rethrown wrapped as ExtendedRuntimeException.
      throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(ex);
    }
  }
}
