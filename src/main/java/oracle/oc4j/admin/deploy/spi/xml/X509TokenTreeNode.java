package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node for X509 Token Config bean
 */
public class X509TokenTreeNode extends ConfigTreeNode implements ActionListener
{
  private X509TokenConfigType     _bean;
  /**
   * Menu labels double as action commands, because a JMenuItem's action command defaults to its
   * text. actionPerformed dispatches on these exact strings, so changing a label here keeps both
   * sides in step.
   */
  private static final String     ADD_PROPERTY_MENU_STRING = "Add Property";
  private static final String     REMOVE_X509_TOKEN_CONFIG_MENU_STRING = "Remove X509 Token Config";

  /* The menu items associated with different operations of the tree node are
     declared below */
  private JMenuItem               _addPropertyMenuItem;
  private JMenuItem               _removeX509TokenConfigMenuItem;


  /**
   * Constructor
   */
  public X509TokenTreeNode(ConfigTreeNode rootNode, X509TokenConfigType X509TokenConfig)
  {
    super(X509TokenConfig);
    setRootNode(rootNode);
    _bean = X509TokenConfig;

    // Build the popup menu with different operations
    _addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
    _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addPropertyMenuItem.setFont(getFont());
    _addPropertyMenuItem.addActionListener(this);

    _removeX509TokenConfigMenuItem = new JMenuItem(REMOVE_X509_TOKEN_CONFIG_MENU_STRING);
    _removeX509TokenConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeX509TokenConfigMenuItem.setFont(getFont());
    _removeX509TokenConfigMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addPropertyMenuItem);
    _popup.add(_removeX509TokenConfigMenuItem);
  }


  /**
   * Returns the header string to be shown in the tree
   */
  public String viewHeaderString()
  {
    return "X509 Token Config";
  }

  public String toString()
  {
    return viewHeaderString();
  }


  /**
   * Builds the child JTree objects for the tree node and adds them to this node
   */
  protected void buildChildJTree()
  {
    // A null array means no properties, and null entries are skipped, so only real properties get
    // child nodes.
    PropertyConfigBean[] properties = _bean.getProperties();
    if (properties != null)
    {
      for (int i = 0; i < properties.length; i++)
      {
        PropertyConfigBean property = properties[i];
        if (property != null)
        {
          PropertyTreeNode propertyTreeNode = new PropertyTreeNode(getRootNode(), property);
          addChild(propertyTreeNode);
        }
      }
    }
  }


  /**
   * Processes the menu item related events
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // Processing add property action
      if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING))
      {
        // The new property already names _bean as its parent, but it is added to the bean and the
        // tree only if the dialog is confirmed. On cancel it is discarded.
        PropertyConfigBean newProperty = new PropertyConfigBean(_bean);
        boolean ok = showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING);
        if (ok == true)
        {
          // change the bean
          _bean.addProperty(newProperty);
          // Create a node for new bean
          PropertyTreeNode newNode = new PropertyTreeNode(this, newProperty);
          // Insert the node in the tree and select it
          insertNode(newNode);
        }
      }

      // Processing remove X509 token config action
      else if (event.getActionCommand().equals(REMOVE_X509_TOKEN_CONFIG_MENU_STRING))
      {
        boolean ok = confirmRemove();
        if (ok == true)
          getParentNode().remove(this);
      }
    }

    catch(Throwable ex)
    {
      // actionPerformed cannot declare checked exceptions, so failures such as a
      // ConfigurationException from remove are rethrown unchecked.
      throw new ExtendedRuntimeException(ex);
    }
  }


  /**
   * Removes a sub-tree node from the tree
   */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
    // Only property children are handled; any other node type is ignored without error.
    if (node instanceof PropertyTreeNode)
    {
      PropertyConfigBean property = (PropertyConfigBean) node.getConfigBeanNode();
      _bean.removeProperty(property);
      removeNode(node);
    }
  }
}
