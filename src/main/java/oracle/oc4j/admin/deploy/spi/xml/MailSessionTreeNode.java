/*
 * Shows one mail session in the deployment configuration tree, labelled by its location, with its
 * properties as child nodes. The popup offers adding a property, which edits a new
 * PropertyConfigBean in a dialog before adding it to both the session bean and the tree. It also
 * offers removing the whole session, which is handed to the parent tree node. Removing a property
 * child updates the bean first and then the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

///////////////////////////////////////////  
// MAIL SESSION TREE NODE  
///////////////////////////////////////////  
/**
 * TreeNode to display the mail session data.
*/
public class MailSessionTreeNode extends ConfigTreeNode implements ActionListener
{
  private MailSessionType _bean;
  private final static String ADD_PROPERTY_MENU_STRING = "Add Property";
  private final static String REMOVE_MAIL_SESSION_MENU_STRING
                                = "Remove Mail Session";
  private JMenuItem _addPropertyMenuItem;
  private JMenuItem _removeMailSessionMenuItem;

  public MailSessionTreeNode(ConfigTreeNode rootNode,
                                     MailSessionType mailSession)
  {
    super(mailSession);

    setRootNode(rootNode);

    _bean = mailSession;

    _addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
    _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addPropertyMenuItem.setFont(getFont());
    // Both menu items share this node as listener, and actionPerformed tells them apart by their
    // action command text.
    _addPropertyMenuItem.addActionListener(this);

    _removeMailSessionMenuItem = new JMenuItem(REMOVE_MAIL_SESSION_MENU_STRING);
    _removeMailSessionMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeMailSessionMenuItem.setFont(getFont());
    _removeMailSessionMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addPropertyMenuItem);
    _popup.add(_removeMailSessionMenuItem);
  }

  public String viewHeaderString()
  { return "Mail Session"; }

  public String toString()
  { return _bean.getLocation(); }

  protected void buildChildJTree()
  {
    // Add the property TreeNodes as child TreeNodes
      PropertyConfigBean[] properties = _bean.getProperties();
      // A null property array gives no children, and null entries in it are skipped.
      if (properties != null) 
      {
        for(int i = 0; i < properties.length; i++)
        {
          PropertyConfigBean property = properties[i];
          if (property != null)
          {
            PropertyTreeNode propertyTreeNode = new PropertyTreeNode(
              getRootNode(),property);
            addChild(propertyTreeNode);
          }
        }
      }
  }

  public void actionPerformed(ActionEvent event)
  {
    // Any failure is rethrown unchecked since actionPerformed cannot declare checked exceptions;
    // confirmRemove is only asked once the remove command has matched.
    try
    {
      if(event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING))
      {
        PropertyConfigBean newProperty = new PropertyConfigBean(_bean);

        // The bean and tree are only changed when the dialog returns true, so a cancelled dialog
        // leaves the new property unattached.
        if(showAddDialog(newProperty,ADD_PROPERTY_MENU_STRING))
        {
          _bean.addProperty(newProperty);

          PropertyTreeNode newNode = new PropertyTreeNode(this,newProperty);
          insertNode(newNode);
        }
      }
      else if(event.getActionCommand().equals(
                                          REMOVE_MAIL_SESSION_MENU_STRING) && 
              confirmRemove())
      { getParentNode().remove(this); }
    }
    catch(Throwable ex)
    { throw new ExtendedRuntimeException(ex); }
  }

  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
    // Nodes other than property nodes are ignored; for a property node the bean is updated before
    // the tree, so a failing removeProperty leaves the tree unchanged.
    if(node instanceof PropertyTreeNode)
    {
      PropertyConfigBean property =
        (PropertyConfigBean)node.getConfigBeanNode();
      _bean.removeProperty(property);
      removeNode(node);
    }
  }
}
