/*
 * Shows one JAAS login-module option bean as a leaf in the deployer's configuration tree. It is
 * labelled by the option's name. A popup with a single remove item asks for confirmation before
 * asking the parent node to remove it.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class OptionTreeNode extends ConfigTreeNode implements ActionListener
{
  private OptionType _bean;

  private final static String REMOVE_OPTION_MENU_STRING = "Remove Option";
  private JMenuItem _removeOptionMenuItem;

  public OptionTreeNode(ConfigTreeNode rootNode, OptionType option)
  {
    super(option);

    setRootNode(rootNode);

    _bean = option;

    // Initialize popup menu
    _removeOptionMenuItem = new JMenuItem(REMOVE_OPTION_MENU_STRING);
    _removeOptionMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeOptionMenuItem.setFont(getFont());
    _removeOptionMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeOptionMenuItem);
  }

  public String viewHeaderString()
  {
    return "Option";
  }

  public String toString()
  {
    // Falls back to the "Option" header only when no name bean exists. A name bean created by
    // OptionNameType's constructor holds an empty string, so a new option whose name is not yet
    // set shows an empty label.
    if (_bean.getName() != null)
    {
      return _bean.getName().getValue();
    }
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
      // The menu item's default action command is its label, so this constant identifies the
      // remove request.
      if (event.getActionCommand().equals(REMOVE_OPTION_MENU_STRING))
      {
        if( confirmRemove() )
        {
          getParentNode().remove(this);
        }
      }
    }
    catch(Throwable ex)
    {
      // Failures from confirmation or removal are rethrown unchecked, since actionPerformed cannot
      // declare them.
      throw new ExtendedRuntimeException(ex);
    }
  }

}
