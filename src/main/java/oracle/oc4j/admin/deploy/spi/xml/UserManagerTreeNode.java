/*
 * Swing tree node that presents a UserManagerConfigBean, with child PropertyTreeNodes built from
 * the bean's property array and a popup menu for adding a property or removing this user manager.
 * The menu handlers change the bean first and then the tree: adding appends to the bean and
 * inserts a tree node, while removing asks the parent tree node to drop this one. remove does the
 * reverse for a property child, taking the bean out of the user manager before removing the tree
 * node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node for a user manager.
 */
public class UserManagerTreeNode extends ConfigTreeNode
  implements ActionListener
{
  //////////
  // Slots
  //////////
  private UserManagerConfigBean _bean;
  
  /**
   * The menu labels double as action commands, since a JMenuItem's action command defaults to its
   * text and actionPerformed compares against these constants.
   */
  private static final String ADD_PROPERTY_MENU_STRING = 
    "Add Property";
  private static final String REMOVE_USER_MANAGER_MENU_STRING =
    "Remove UserManager";
  
  private JMenuItem _addPropertyMenuItem;
  private JMenuItem _removeUserManagerMenuItem;
   
  /////////////
  // Constructor
  ////////////////
  
  public UserManagerTreeNode(ConfigTreeNode rootNode, 
                     UserManagerConfigBean bean) 
  {
    super(bean);
    
    setRootNode(rootNode);
    _bean = bean;
        // Set up popup menu items
 
      _addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
      _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addPropertyMenuItem.setFont(getFont());
      _addPropertyMenuItem.addActionListener(this);
      _removeUserManagerMenuItem = new JMenuItem(REMOVE_USER_MANAGER_MENU_STRING);
      _removeUserManagerMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _removeUserManagerMenuItem.setFont(getFont());
      _removeUserManagerMenuItem.addActionListener(this);
      // Fills the inherited _popup field with the two items, in add-then-remove order.
      _popup = new JPopupMenu();
      _popup.add(_addPropertyMenuItem);
      _popup.add(_removeUserManagerMenuItem);
   
   }
  
  public String viewHeaderString()
  {
    return "User Manager";
  }
  
  public String toString() 
  {
    return viewHeaderString();
  }
  
  protected void buildChildJTree()
  {
	// A null property array produces no children, and null entries inside the array are skipped.
	PropertyConfigBean[] properties = _bean.getProperties();
    
	if (properties != null) {
      for (int i = 0; i < properties.length; i++) {
	    PropertyConfigBean property = properties[i];

	    if (property != null) {
          PropertyTreeNode propertyTreeNode
            = new PropertyTreeNode(getRootNode(), property);
	      addChild(propertyTreeNode);
	    }
	  }
	}
  }
   
  /**
     * Handle popup menu events.
     *
     * @param event The menu action event.
  **/
  
  public void actionPerformed(ActionEvent event)
  {
    // Any Throwable is rethrown wrapped in ExtendedRuntimeException, because actionPerformed
    // cannot declare checked exceptions.
    try
    {
      if ((event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)))
      {
              PropertyConfigBean newProperty = new PropertyConfigBean(_bean);
              // The new bean is kept only if the add dialog returns true; otherwise it is
              // discarded and neither the bean nor the tree changes.
              if (showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING))
              {
                  // The bean list is updated before the tree node is inserted, so the tree never
                  // shows a property that the bean lacks.
                  _bean.addProperty(newProperty);
                  PropertyTreeNode newNode = new PropertyTreeNode(this, newProperty);
                  insertNode(newNode);
            }
      }
      else if ((event.getActionCommand().equals(REMOVE_USER_MANAGER_MENU_STRING)))
      {
              if (confirmRemove())
              {
                  // The parent tree node's remove is responsible for detaching this user manager
                  // from its own bean.
                  getParentNode().remove(this);
              }
      }
    } catch (Throwable ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }
  
    /**
       * Remove a child node.
       *
       * @param child Child node to delete.
    **/
    
  public void remove(ConfigTreeNode child) throws ConfigurationException
  {
    // Children that are not PropertyTreeNodes are ignored.
    if (child instanceof PropertyTreeNode)
    {
          PropertyConfigBean property = (PropertyConfigBean)child.getConfigBeanNode();
         // The property leaves the bean before its tree node is removed; the bean's removeProperty
         // requires that the property is present.
         _bean.removeProperty(property);
          
          removeNode(child);
    }
  }
}
