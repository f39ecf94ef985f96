/*
 * Shows one DefaultMethodAccessType bean as a leaf in the deployment tree, with a popup menu
 * holding a single item that removes it. The constructor registers this node as the item's
 * listener, so a click arrives in actionPerformed. That method asks for confirmation and then
 * detaches the node from its parent.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
*
*  The DefaultMethodAccessTreeNode extends ConfigTreeNode and implements
*  ActionListener for managing a DefaultMethodAccessType instance in a graphical tree view.
*/

public class DefaultMethodAccessTreeNode extends ConfigTreeNode implements ActionListener
{
  private DefaultMethodAccessType _bean;
  private final static String REMOVE_DEFAULT_METHOD_ACCESS_MENU_STRING       = "Remove Default Method Access";
  private JMenuItem _removeDefaultMethodAccessMenuItem;

  public DefaultMethodAccessTreeNode(ConfigTreeNode rootNode, DefaultMethodAccessType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;
    _removeDefaultMethodAccessMenuItem   = new JMenuItem(REMOVE_DEFAULT_METHOD_ACCESS_MENU_STRING);
    _removeDefaultMethodAccessMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeDefaultMethodAccessMenuItem.setFont(getFont());
    _removeDefaultMethodAccessMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeDefaultMethodAccessMenuItem);
  }

  public String viewHeaderString(){return("Default Method Access");}
  /**
   * The tree renders nodes through toString, so this header is the label the user sees.
   */
  public String toString() { return(viewHeaderString());}

  public boolean leaf()
  {
    return(true);
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // A JMenuItem's action command defaults to its text, so comparing against the label constant
      // identifies the remove item.
      if (event.getActionCommand().equals(REMOVE_DEFAULT_METHOD_ACCESS_MENU_STRING))
      {
        if (confirmRemove())
        {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      // Any failure, including one from the parent's remove, is rethrown unchecked, because
      // actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
