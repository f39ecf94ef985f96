/*
 * Swing tree node for a KeyStoreType bean, labelled with the store's path. It offers a single
 * popup item that removes this node from its parent node once confirmRemove returns true.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class KeyStoreTreeNode extends ConfigTreeNode implements ActionListener {
  private KeyStoreType _bean;


  /**
   * Serves both as the menu text and as the action command compared in actionPerformed.
   */
  private static final String REMOVE_KEY_STORE_MENU_STRING = "Remove Key Store";
  private JMenuItem _removeKeyStoreMenuItem;

  public KeyStoreTreeNode (ConfigTreeNode rootNode, KeyStoreType keyStore) { 
    super(keyStore);
    setRootNode(rootNode);
    _bean = keyStore;
    _removeKeyStoreMenuItem = new JMenuItem(REMOVE_KEY_STORE_MENU_STRING);
  _removeKeyStoreMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeKeyStoreMenuItem.setFont(getFont());
    _removeKeyStoreMenuItem.addActionListener(this);
    _popup                 = new JPopupMenu();
    _popup.add(_removeKeyStoreMenuItem);
  }

  public String viewHeaderString () { 
    return "Key Store";
  }

  public String toString() {
    // Returns null when no path has been set.
    return _bean.getPath();
  }
  
  public boolean leaf() {

    return true; 
  }

  public void actionPerformed (ActionEvent event) {
    try {
      if (event.getActionCommand().equals (REMOVE_KEY_STORE_MENU_STRING)) {
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex) {
      // Rethrown unchecked because actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
