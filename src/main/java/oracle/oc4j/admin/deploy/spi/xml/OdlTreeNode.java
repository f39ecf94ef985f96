/*
 * Presents one odl entry as a leaf tree node labelled by its path, with a popup whose only item
 * removes the entry after the user confirms.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Leaf node for one odl log entry. Unlike the header string, its label is the log directory path,
 * which is null until a path is set.
 */
public class OdlTreeNode extends ConfigTreeNode implements ActionListener
{
  /**
   * toString reads the path from this bean each time, so the label follows later setPath calls.
   */
  private OdlType _bean;

  private static final String REMOVE_ODL_MENU_STRING = "Remove Odl";
  private JMenuItem _removeOdlMenuItem;

  public OdlTreeNode(ConfigTreeNode rootNode, OdlType bean)
  {
    super(bean);
    setRootNode(rootNode);

    _bean = bean;

    // The menu label also serves as the action command tested in actionPerformed.
    _removeOdlMenuItem  = new JMenuItem(REMOVE_ODL_MENU_STRING);
    _removeOdlMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeOdlMenuItem.setFont(getFont());
    _removeOdlMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeOdlMenuItem);
  }

  public String viewHeaderString()
  {
    return "Odl";
  }

  public String toString()
  {
    return _bean.getPath();
  }

  public boolean leaf()
  {
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    try {
      if(event.getActionCommand().equals(REMOVE_ODL_MENU_STRING)) {
        if(confirmRemove()) {
          // The parent node does the removal. Nothing happens unless the user confirms.
          getParentNode().remove(this);
        }
      }
    } catch(Throwable ex) {
      // Any failure, including one from the parent's remove, is rethrown unchecked because
      // actionPerformed declares no checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
