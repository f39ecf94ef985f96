/*
 * Leaf tree node for a single UserType, labelled with the user's name, whose popup holds one
 * Remove User item. After confirmation, that item asks the parent tree node to remove this node,
 * and the parent is responsible for updating its bean.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class UserTreeNode
  extends ConfigTreeNode
  implements ActionListener
{
  //////////
  // Slots
  //////////
  private UserType _bean;
  
  private static final String REMOVE_USER_MENU_STRING =
    "Remove User";
  
  private JMenuItem _removeUserMenuItem;
   
  /////////////
  // Constructor
  ////////////////
  
  public UserTreeNode(ConfigTreeNode rootNode, 
                      UserType user) 
  {
    super(user);
    
    setRootNode(rootNode);
    _bean = user;
    
    // Set up popup menu items
    
    _removeUserMenuItem = new JMenuItem(REMOVE_USER_MENU_STRING);
    _removeUserMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeUserMenuItem.setFont(getFont());
    _removeUserMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_removeUserMenuItem);
  }
  
  public String viewHeaderString()
  {
    return "User";
  }
  
  public String toString() 
  {
    // Shows the bean's name value, or "" when the bean has no name object.
    return _bean.toString();
  }
  
  public boolean leaf()
  {
    // Always true, because a user has no child nodes in this tree.
    return true;
  }
  
  /**
     * Handle popup menu events.
     *
     * @param event The menu action event.
  **/
  
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // The label doubles as the action command, since a JMenuItem's action command defaults to
      // its text.
      if (event.getActionCommand().equals(REMOVE_USER_MENU_STRING))
      {
        if (confirmRemove())
          getParentNode().remove(this);
      }
    } 
    catch (Throwable ex)
    {
      // The handler cannot declare checked exceptions, so any failure is rethrown as
      // ExtendedRuntimeException.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
