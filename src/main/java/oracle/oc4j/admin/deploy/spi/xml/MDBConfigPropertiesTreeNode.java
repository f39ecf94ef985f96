package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 * TreeNode to display the MDBConfigProperties data.
*/
public class MDBConfigPropertiesTreeNode extends ConfigTreeNode implements ActionListener
{
  private ConfigBeanNode _parentBean;
  private final static String ADD_CONFIG_PROPERTY_MENU_STRING = "Add Config Property";
  private JMenuItem _addConfigPropertyMenuItem;
  /**
   * Not used by the methods here.
   */
  private MDBConfigPropertyType[] configPropertiesType = new MDBConfigPropertyType[0];

  // Get methods
  private Method _readMethod = null;
  // addMethod takes an instance of a MDBConfigPropertyType and adds
  // it to the method's target
  private Method _addMethod = null;
  private Method _removeMethod = null;


  /**
  ** Public Constructor
  */
  public MDBConfigPropertiesTreeNode(ConfigTreeNode rootNode, MultipleType configProperties)
  {
    super(configProperties);
    setRootNode(rootNode);

    // Properties are read and changed on the bean that owns the MultipleType.
    _parentBean = configProperties.getConfigParent();

    _addConfigPropertyMenuItem = new JMenuItem(ADD_CONFIG_PROPERTY_MENU_STRING);
    _addConfigPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addConfigPropertyMenuItem.setFont(getFont());
    _addConfigPropertyMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addConfigPropertyMenuItem);

    // Looked up by name on the parent's runtime class, so a parent lacking getConfigProperties,
    // addConfigProperty or removeConfigProperty fails at construction.
    Class beanClass = _parentBean.getClass();

    // Create Method objects for getXXX and addXXX and removeXXX Methods
    try
    {
      _readMethod = beanClass.getMethod("getConfigProperties", null);
    }
    catch (NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _addMethod = beanClass.getMethod("addConfigProperty",
                                       new Class[]{MDBConfigPropertyType.class});
    }
    catch (NoSuchMethodException ex)
    {
      // this should never happen.
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _removeMethod = beanClass.getMethod("removeConfigProperty",
                                          new Class[]{MDBConfigPropertyType.class});
    }
    catch (NoSuchMethodException ex)
    {
      // this should never happen.
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
  ** This View's name
  */
  public String viewHeaderString()
  { return "Config Properties"; }

  /**
  ** returns the display String for the node
  */
  public String toString()
  { return viewHeaderString(); }

  /**
  ** Add the ConfigProperties TreeNodes as child TreeNodes
  ** Override the default implementation, as we don't use
  ** the member variable
  */
  protected void buildChildJTree()
  {
    // the read method was initialized in the constructor.
    try
    {
      // A null array gives no children, and null entries are skipped.
      MDBConfigPropertyType[] configProperties = (MDBConfigPropertyType[])_readMethod.invoke(_parentBean, new Object[0]);
      if (configProperties != null)
      {
        for (int i = 0; i < configProperties.length; i++)
        {
          MDBConfigPropertyType configProperty = configProperties[i];
          if (configProperty != null)
          {
            MDBConfigPropertyTreeNode configPropertyTreeNode =
              new MDBConfigPropertyTreeNode(getRootNode(), configProperty);
            addChild(configPropertyTreeNode);
          }
        }
      }
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      /*
      ** add a config property
      */
      if(event.getActionCommand().equals(ADD_CONFIG_PROPERTY_MENU_STRING))
      {
        MDBConfigPropertyType newConfigProperty = new MDBConfigPropertyType(_parentBean);
        if(showAddDialog(newConfigProperty,ADD_CONFIG_PROPERTY_MENU_STRING))
        {
          // The bean is added before the tree node is inserted, so a failed add leaves the tree
          // unchanged. A cancelled dialog drops the new property.
          _addMethod.invoke(_parentBean, new Object[]{newConfigProperty});
          MDBConfigPropertyTreeNode newNode = new MDBConfigPropertyTreeNode(this, newConfigProperty);
          insertNode(newNode);
        }
      }
    }
    catch (Throwable t)
    {
      // If add failed, this exception becomes a runtime exception.
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
  ** Remove a config property from the parent bean and from this node
  */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
    // Only config-property nodes are handled; others are ignored.
    if(node instanceof MDBConfigPropertyTreeNode)
    {
      try
      {
        MDBConfigPropertyType configProperty = (MDBConfigPropertyType)node.getConfigBeanNode();
        // The bean removal runs first, so the tree keeps the node if it throws.
        _removeMethod.invoke(_parentBean, new Object[]{configProperty});
        removeNode(node);
      }
      catch (Throwable t)
      {
        throw new ExtendedConfigurationException(t);
      }
    }
  }
}
