/*
 * Leaf tree node for a cred-store bean, with a popup menu holding a single item that removes the
 * node. The node listens to that item itself. When the item fires and the user confirms, the node
 * is removed from its parent; any failure is rethrown wrapped in ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class CredStoreTreeNode extends ConfigTreeNode
  implements ActionListener
{
  private CredStoreType bean_;

  private static final String REMOVE_CRED_STORE_MENU_STRING = "Remove Cred Store";

  private JMenuItem removeCredStoreMenuItem_;

  public CredStoreTreeNode(ConfigTreeNode rootNode, CredStoreType bean)
  {
    super(bean);
    setRootNode(rootNode);
    bean_ = bean;
    // The item text also serves as its action command, which is what actionPerformed compares
    // against.
    removeCredStoreMenuItem_= new JMenuItem(CredStoreTreeNode.REMOVE_CRED_STORE_MENU_STRING);
    removeCredStoreMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    removeCredStoreMenuItem_.setFont(getFont());
    removeCredStoreMenuItem_.addActionListener(this);
    // _popup is the inherited popup field, filled here with the single remove item.
    _popup = new JPopupMenu();
    _popup.add(removeCredStoreMenuItem_);
  }

  public String viewHeaderString ()
  {
    return "Cred Store";
  }

  public String toString ()
  {
    return viewHeaderString();
  }

  public boolean leaf() {return true;}

  public void actionPerformed(ActionEvent actionEvent)
  {
    try
    {
      // Removal happens only when the command matches and confirmRemove agrees; otherwise the
      // event is ignored.
      if (actionEvent.getActionCommand().equals(CredStoreTreeNode.REMOVE_CRED_STORE_MENU_STRING) && confirmRemove())
        getParentNode().remove(this);
    }
    catch (Throwable throwable)
    {
      throw new ExtendedRuntimeException(throwable);
    }
  }
}
