/*
 * Shows one ojsp init entry as a leaf in the configuration tree, always labelled "Ojsp Init". Its
 * popup holds a single remove item. That item's action asks for confirmation and then passes this
 * node to its parent's remove method.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Node in tree representing OjspInitType.
 */
public class OjspInitTreeNode extends ConfigTreeNode implements ActionListener
{
  private OjspInitType _bean;

  // Remove menu item
  private static final String REMOVE_OJSP_INIT_MENU_STRING = "Remove Ojsp Init";

  private JMenuItem _removeOjspInitMenuItem;

  public OjspInitTreeNode(ConfigTreeNode rootNode,
                           OjspInitType ojspInit)
  {
    super(ojspInit);
    setRootNode(rootNode);
    _bean = ojspInit;

    // The label is also the action command, so actionPerformed can match the event against the
    // same constant.
    _removeOjspInitMenuItem = new JMenuItem(REMOVE_OJSP_INIT_MENU_STRING);
    _removeOjspInitMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeOjspInitMenuItem.setFont(getFont());
    _removeOjspInitMenuItem.addActionListener(this);

    // Fills the inherited _popup field with a menu that holds only the remove item.
    _popup = new JPopupMenu();
    _popup.add(_removeOjspInitMenuItem);
  }

  /**
   * Text to display for this node in the tree.
   */
  public String viewHeaderString() {
    return "Ojsp Init";
  }
  public String toString() {
    // Every ojsp init node gets the same fixed label, so sibling entries look alike in the tree.
    return viewHeaderString();
  }

  /**
   * This node never has children, so there is nothing below it to build.
   */
  public boolean leaf() {
    return true;
  }

  /**
   * Removal goes through the parent node's remove(), which updates both the bean and the tree, and
   * only after the user confirms. Any failure is rethrown unchecked because actionPerformed cannot
   * declare checked exceptions.
   */
  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(REMOVE_OJSP_INIT_MENU_STRING)) {
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

} // End of OjspInitTreeNode Class
