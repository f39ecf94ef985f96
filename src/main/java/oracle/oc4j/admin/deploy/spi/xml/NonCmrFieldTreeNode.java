/*
 * Shows one non-cmr-field configuration bean as a leaf in the configuration tree, labelled with
 * the bean's name, with a popup item that removes it. Removal asks for confirmation and then
 * passes this node to its parent's remove.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class NonCmrFieldTreeNode
    extends ConfigTreeNode
    implements ActionListener
{

  public NonCmrFieldTreeNode(ConfigTreeNode rootNode,
                             NonCmrFieldType nonCmrField)
  {
    super(nonCmrField);
    setRootNode(rootNode);
    _bean = nonCmrField;

    _removeNonCmrFieldMenuItem = new JMenuItem(REMOVE_NON_CMR_FIELD_MENU_STRING);
    _removeNonCmrFieldMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeNonCmrFieldMenuItem.setFont(getFont());
    _removeNonCmrFieldMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeNonCmrFieldMenuItem);
  }

  public String viewHeaderString()
  {
    return "Non Cmr Field";
  }

  public String toString()
  {
    // The label is read from the bean on every call, so it follows the current name; a null name
    // gives a null label.
    return _bean.getName();
  }

  public boolean leaf()
  {
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(REMOVE_NON_CMR_FIELD_MENU_STRING))
      {
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // Checked failures cannot leave actionPerformed, so they are wrapped in the unchecked
      // ExtendedRuntimeException.
      throw new ExtendedRuntimeException(ex);
    }
  }

  private NonCmrFieldType _bean;
  private static final String REMOVE_NON_CMR_FIELD_MENU_STRING = "Remove Non Cmr Field";
  private JMenuItem _removeNonCmrFieldMenuItem;
}
