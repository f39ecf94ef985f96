/*
 * Shows one RemoveType entry as a leaf in the configuration tree, labelled with the entry's name.
 * Its only right-click action removes the entry after confirmation by asking the parent node to
 * drop it.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class RemoveTreeNode extends ConfigTreeNode implements ActionListener {
  private RemoveType _bean;

  // strings for popup menu
  private static final String REMOVE_REMOVE_MENU_STRING = "Remove Remove";
  private JMenuItem _removeRemoveMenuItem;

  public RemoveTreeNode(ConfigTreeNode rootNode, RemoveType bean) {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    // right click menu items in JPopupMenu
    _removeRemoveMenuItem = new JMenuItem(REMOVE_REMOVE_MENU_STRING);
    _removeRemoveMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeRemoveMenuItem.setFont(getFont());
    _removeRemoveMenuItem.addActionListener(this);
  
    _popup =  new JPopupMenu();
    _popup.add(_removeRemoveMenuItem);
  }

  public String viewHeaderString() {
    return "Remove Shared Library";
  }

  public String toString() {
    // The label is the bean's name rather than the fixed header text, which tells sibling entries
    // apart.
    return _bean.getName();
  }

  public boolean leaf() {
    return true;
  }

  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(REMOVE_REMOVE_MENU_STRING) ) {
        // The parent's remove updates both the tree and the beans; a declined confirmation leaves
        // everything unchanged.
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      } 
    } catch (Throwable ex) {
      // Failures are rethrown unchecked because actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
