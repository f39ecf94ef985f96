/*
 * Shows a tbe element bean as a leaf in the configuration tree with the fixed label Tbe Element
 * and a popup offering only its removal. The node is its own menu listener: choosing the entry
 * calls confirmRemove(), and on true removes this node from its parent node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;

public class TbeElementTreeNode extends ConfigTreeNode implements ActionListener
{
  private TbeElementType _bean;
  private static final String REMOVE_TBE_ELEMENT_MENU_STRING = "Remove Tbe Element";
  private JMenuItem _removeTbeElementMenuItem;

  public TbeElementTreeNode(ConfigTreeNode rootNode, TbeElementType tbeElement)
  {
    super(tbeElement);
    setRootNode(rootNode);
    _bean = tbeElement;
    _removeTbeElementMenuItem = new JMenuItem(REMOVE_TBE_ELEMENT_MENU_STRING);
    _removeTbeElementMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeTbeElementMenuItem.setFont(getFont());
    _removeTbeElementMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeTbeElementMenuItem);
  }

  public String viewHeaderString()
  {
    return "Tbe Element";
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
      if (event.getActionCommand().equals(REMOVE_TBE_ELEMENT_MENU_STRING) && confirmRemove())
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
