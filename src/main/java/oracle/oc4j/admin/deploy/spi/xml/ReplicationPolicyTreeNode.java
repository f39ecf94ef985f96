/*
 * Presents a ReplicationPolicyType bean as a leaf tree node with a fixed label. Its one
 * right-click action asks the parent node to remove it after confirmation. It builds no children
 * of its own.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ReplicationPolicyTreeNode extends ConfigTreeNode implements ActionListener {
  private ReplicationPolicyType _bean;

  // strings for popup menu
  private static final String REMOVE_REPLICATION_POLICY_MENU_STRING = "Remove Replication Policy";
  private JMenuItem _removeReplicationPolicyMenuItem;

  public ReplicationPolicyTreeNode(ConfigTreeNode rootNode, ReplicationPolicyType bean) {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    // right click menu items in JPopupMenu
    _removeReplicationPolicyMenuItem = new JMenuItem(REMOVE_REPLICATION_POLICY_MENU_STRING);
    _removeReplicationPolicyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeReplicationPolicyMenuItem.setFont(getFont());
    _removeReplicationPolicyMenuItem.addActionListener(this);
  
    // The popup is built once and holds only the remove item.
    _popup =  new JPopupMenu();
    _popup.add(_removeReplicationPolicyMenuItem);
  }

  public String viewHeaderString() {
    return "Replication Policy";
  }

  public String toString() {
    return viewHeaderString();
  }
  
  /**
   * Reported as a leaf, which matches buildChildJTree adding nothing.
   */
  protected boolean leaf() {
    return true;
  }

  protected void buildChildJTree() {
    // There are no child nodes
  }


  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(REMOVE_REPLICATION_POLICY_MENU_STRING) ) {
        // The removal happens in the parent's remove, which receives this node; a declined
        // confirmation leaves the tree and the bean unchanged.
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      } 
    } catch (Throwable ex) {
      // Any failure, including a checked ConfigurationException from the parent, is rethrown
      // unchecked because actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode node) throws ConfigurationException {
  }
}
