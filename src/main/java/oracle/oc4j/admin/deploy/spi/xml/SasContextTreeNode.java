/*
 * Shows a sas-context entry as a leaf in the configuration tree with the fixed label "Sas
 * Context". Its popup has one item. That item asks for confirmation and then hands this node to
 * its parent's remove method, so the parent updates both the bean and the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Node in tree representing SasContextType.
 */
public class SasContextTreeNode extends ConfigTreeNode implements ActionListener
{
  private SasContextType _bean;

  // Remove menu item
  private static final String REMOVE_SAS_CONTEXT_MENU_STRING = "Remove Sas Context";

  private JMenuItem _removeSasContextMenuItem;

  public SasContextTreeNode(ConfigTreeNode rootNode,
                           SasContextType sasContext)
  {
    super(sasContext);
    setRootNode(rootNode);
    _bean = sasContext;

    // The label is also the action command that actionPerformed compares with the same constant.
    _removeSasContextMenuItem = new JMenuItem(REMOVE_SAS_CONTEXT_MENU_STRING);
    _removeSasContextMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeSasContextMenuItem.setFont(getFont());
    _removeSasContextMenuItem.addActionListener(this);

    // Assigns the inherited _popup field a menu that holds just the remove item.
    _popup = new JPopupMenu();
    _popup.add(_removeSasContextMenuItem);
  }

  /**
   * Text to display for this node in the tree.
   */
  public String viewHeaderString() {
    return "Sas Context";
  }
  public String toString() {
    // All sas context nodes share this label, whatever caller-propagation value the bean holds.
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
      if (event.getActionCommand().equals(REMOVE_SAS_CONTEXT_MENU_STRING)) {
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

} // End of SasContextTreeNode Class
