/*
 * Shows a JaznWebAppType as a leaf labelled "Jazn Web App". Its popup holds one item that removes
 * the node through the parent node's remove. The constructor registers this node as the item's
 * listener, and actionPerformed acts only on that item's command.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Node in tree representing JaznWebAppType.
 */
public class JaznWebAppTreeNode extends ConfigTreeNode implements ActionListener
{
  /**
   * A typed reference to the bean passed to the superclass. The label shown in the tree does not
   * depend on its values.
   */
  private JaznWebAppType _bean;

  // Remove menu item
  private static final String REMOVE_JAZN_WEB_APP_MENU_STRING = "Remove Jazn Web App";

  private JMenuItem _removeJaznWebAppMenuItem;

  public JaznWebAppTreeNode(ConfigTreeNode rootNode,
                           JaznWebAppType jaznWebApp)
  {
    super(jaznWebApp);
    setRootNode(rootNode);
    _bean = jaznWebApp;

    // The item is styled like the tree and sends its clicks to this node.
    _removeJaznWebAppMenuItem = new JMenuItem(REMOVE_JAZN_WEB_APP_MENU_STRING);
    _removeJaznWebAppMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeJaznWebAppMenuItem.setFont(getFont());
    _removeJaznWebAppMenuItem.addActionListener(this);

    // The inherited _popup is replaced with a menu that holds only the remove item.
    _popup = new JPopupMenu();
    _popup.add(_removeJaznWebAppMenuItem);
  }

  /**
   * Text to display for this node in the tree.
   */
  public String viewHeaderString() {
    return "Jazn Web App";
  }
  /**
   * The label is fixed, unlike nodes that show a value taken from their bean.
   */
  public String toString() {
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
      if (event.getActionCommand().equals(REMOVE_JAZN_WEB_APP_MENU_STRING)) {
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

} // End of JaznWebAppTreeNode Class
