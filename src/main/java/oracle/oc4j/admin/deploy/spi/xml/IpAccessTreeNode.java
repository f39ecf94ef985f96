/*
 * Shows one ip-access bean as a leaf tree node labelled with its IP. Its popup menu has a single
 * item, which removes it. After the user confirms, removal is handed to the parent tree node's
 * remove, which decides how the owning bean and the tree change.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public
class IpAccessTreeNode extends ConfigTreeNode implements ActionListener {
  private IpAccessType      _bean;

  private final static String REMOVE_IP_ACCESS_MENU_STRING = "Remove Ip Access";

  private JMenuItem           _removeIpAccessMenuItem;

  public 
  IpAccessTreeNode(
  ConfigTreeNode rootNode,
  IpAccessType ipAccess) {
    super(ipAccess);

    super.setRootNode(rootNode);

    _bean = ipAccess;

    _removeIpAccessMenuItem = new JMenuItem(REMOVE_IP_ACCESS_MENU_STRING);
    _removeIpAccessMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeIpAccessMenuItem.setFont(getFont());
    _removeIpAccessMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeIpAccessMenuItem);

  }
  public String 
  viewHeaderString() {
    return "Ip Access";
  }
  public String 
  toString() {
    // The tree label is the bean's IP, not the header string, so sibling entries can be told
    // apart. A null IP gives a null label.
    return _bean.getIp();
  }

  public boolean 
  leaf() {
    // Always reports itself as a leaf, so the node never shows children.
    return true;
  }

  public void
  actionPerformed(ActionEvent event){
    try {
      // The only command handled; any other action command is ignored.
      if (event.getActionCommand().equals(REMOVE_IP_ACCESS_MENU_STRING)) {
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex); 
    }
  }

}
