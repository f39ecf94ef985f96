/*
 * Leaf tree node for an auditing bean; its single popup item, Remove Auditing, confirms with the
 * user and then asks the parent node to remove this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Node in tree representing AuditingType.
 */
public class AuditingTreeNode extends ConfigTreeNode implements ActionListener
{
  private AuditingType _bean;

  // Remove menu item
  private static final String REMOVE_AUDITING_MENU_STRING = "Remove Auditing";

  private JMenuItem _removeAuditingMenuItem;

  public AuditingTreeNode(ConfigTreeNode rootNode,
                          AuditingType auditing)
  {
    super(auditing);
    setRootNode(rootNode);
    _bean = auditing;

    _removeAuditingMenuItem = new JMenuItem(REMOVE_AUDITING_MENU_STRING);
    _removeAuditingMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeAuditingMenuItem.setFont(getFont());
    _removeAuditingMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeAuditingMenuItem);
  }

  /**
   * Text to display for this node in the tree.
   */
  public String viewHeaderString() {
    return "Auditing";
  }
  public String toString() {
    return viewHeaderString();
  }

  /**
   * Declared a leaf, and no buildChildJTree is overridden here.
   */
  public boolean leaf() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(REMOVE_AUDITING_MENU_STRING)) {
        if (confirmRemove()) {
          // The parent node's remove decides how bean and tree change; any exception on the way,
          // including from confirmRemove, is rethrown as ExtendedRuntimeException.
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

} // End of AuditingTreeNode Class
