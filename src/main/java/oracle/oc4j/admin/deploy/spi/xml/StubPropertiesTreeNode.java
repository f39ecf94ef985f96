/*
 * Tree node that groups the stub properties of a parent config bean and reaches that bean's list
 * only through reflection. Any bean class with getStubProperties(),
 * addStubProperty(StubPropertyType) and removeStubProperty(StubPropertyType) can back it. The
 * constructor looks up the three methods once. buildChildJTree then uses them to list the
 * children, actionPerformed to add a property confirmed in the add dialog, and remove() to delete
 * one.
 */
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

public class StubPropertiesTreeNode
       extends ConfigTreeNode
       implements ActionListener
{
  private ConfigBeanNode _parentBean;

  private static final String ADD_STUB_PROPERTY_MENU_STRING = "Add Stub Property";
  private JMenuItem _addStubPropertyMenuItem;
  private StubPropertyType[] stubPropertyType = new StubPropertyType[0];

/**
 * Introspected methods of the parent bean
 */
  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;

  public StubPropertiesTreeNode(ConfigTreeNode rootNode, 
                                MultipleType stubProperties)
  {
    super(stubProperties);

    setRootNode(rootNode);
    // The reflective calls target the wrapper's config parent, not the MultipleType passed in.
    _parentBean = stubProperties.getConfigParent();

    // Add stub property menu item
    
    _addStubPropertyMenuItem = new JMenuItem(ADD_STUB_PROPERTY_MENU_STRING);
    _addStubPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addStubPropertyMenuItem.setFont(getFont());
    _addStubPropertyMenuItem.addActionListener(this);

    // Base popup menu object

    _popup = new JPopupMenu();
    _popup.add(_addStubPropertyMenuItem);
    
    // Introspected method lookup

    Class beanClass = _parentBean.getClass();

    // Each lookup fails fast: a parent class missing any of the three methods makes construction
    // throw, so a built node always has all three.
    try
    {
      // A null parameter-type array selects the no-argument getter.
      _readMethod = beanClass.getMethod("getStubProperties", null);
    }
    catch (NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
    try
    {
      _addMethod = beanClass.getMethod("addStubProperty", new Class[] {StubPropertyType.class});
    }
    catch (NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
    try
    {
      _removeMethod = beanClass.getMethod("removeStubProperty", new Class[] {StubPropertyType.class});
    }
    catch (NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }

  // Begin ConfigTreeNode implementation
  
  public String viewHeaderString()
  {
    return "Stub Properties";
  }

  // End ConfigTreeNode implementation

  // Begin Object implementation

  public String toString()
  {
    return viewHeaderString();
  }

  // End Object implementation

  protected void buildChildJTree() throws ExtendedRuntimeException
  {
    // Create the children in the tree

    try
    {
      // The result is cast to StubPropertyType[], and a different return type fails here. A null
      // array adds no children, null entries are skipped, and any failure is rethrown wrapped.
      StubPropertyType[] stubProperties =
        (StubPropertyType[])_readMethod.invoke(_parentBean, null);
      
      if (stubProperties != null)
      {
        for (int i = 0; i < stubProperties.length; i++)
        {
          StubPropertyType stubProperty = stubProperties[i];
          if (stubProperty != null)
          {
            StubPropertyTreeNode stubPropertyTreeNode = new StubPropertyTreeNode(getRootNode(), stubProperty);
            addChild(stubPropertyTreeNode);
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
      if (event.getActionCommand().equals(ADD_STUB_PROPERTY_MENU_STRING))
      {
        // The new property's parent is the real parent bean, matching the bean the add method is
        // invoked on.
        StubPropertyType newStubProperty =
          new StubPropertyType(_parentBean);

        // The parent bean changes only if the dialog returns true; on cancel nothing is added.
        if (showAddDialog(newStubProperty, ADD_STUB_PROPERTY_MENU_STRING))
        {
          // The bean is updated before the tree node is inserted, so the tree never shows a
          // property the bean lacks.
          _addMethod.invoke(_parentBean, new Object[] {newStubProperty});

          StubPropertyTreeNode newNode =
            new StubPropertyTreeNode(this, newStubProperty);
          insertNode(newNode);
        }
      }
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void remove(ConfigTreeNode node)
         throws ConfigurationException
  {
    // Only stub property children are handled, and other node types are ignored. The bean entry is
    // removed before the tree node, and reflection errors, including exceptions thrown inside
    // removeStubProperty, are wrapped in ExtendedConfigurationException.
    if (node instanceof StubPropertyTreeNode)
    {
      try
      {
        StubPropertyType stubProperty =
          (StubPropertyType)node.getConfigBeanNode();
        _removeMethod.invoke(_parentBean, new Object[] {stubProperty});
        removeNode(node);
      }
      catch (Throwable t)
      {
         throw new ExtendedConfigurationException(t);
      }
    }
  }
}
