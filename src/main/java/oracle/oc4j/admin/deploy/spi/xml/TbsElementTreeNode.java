/*
 * Shows a tbs element bean as a leaf in the configuration tree with the fixed label Tbs Element
 * and a popup offering only its removal. The node is its own menu listener: choosing the entry
 * calls confirmRemove(), and on true removes this node from its parent node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;

public class TbsElementTreeNode extends ConfigTreeNode implements ActionListener
{
  private TbsElementType _bean;
  private static final String REMOVE_TBS_ELEMENT_MENU_STRING = "Remove Tbs Element";
  private JMenuItem _removeTbsElementMenuItem;

  public TbsElementTreeNode(ConfigTreeNode rootNode, TbsElementType tbsElement)
  {
    super(tbsElement);
    setRootNode(rootNode);
    _bean = tbsElement;
    _removeTbsElementMenuItem = new JMenuItem(REMOVE_TBS_ELEMENT_MENU_STRING);
    _removeTbsElementMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeTbsElementMenuItem.setFont(getFont());
    _removeTbsElementMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeTbsElementMenuItem);
  }

  public String viewHeaderString()
  {
    return "Tbs Element";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  public boolean leaf()
  {
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // Matches because a JMenuItem reports its label as the action command unless another one is
      // set.
      if (event.getActionCommand().equals(REMOVE_TBS_ELEMENT_MENU_STRING) && confirmRemove())
      {
        getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // Failures leave as unchecked ExtendedRuntimeException, the only kind actionPerformed may
      // throw.
      throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(ex);
    }
  }
}
