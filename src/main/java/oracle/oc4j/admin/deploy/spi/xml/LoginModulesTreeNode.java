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
 * TreeNode to display the LoginModules data.
*/
public class LoginModulesTreeNode extends ConfigTreeNode implements ActionListener
{
  private ConfigBeanNode _parentBean;
  private final static String ADD_LOGIN_MODULE_MENU_STRING = "Add Login Module";
  private JMenuItem _addLoginModuleMenuItem;
  /**
   * Not used by the methods here.
   */
  private LoginModuleType[] loginModulesType = new LoginModuleType[0];

  // Get methods
  private Method _readMethod = null;
  // addMethod takes an instance of a LoginModuleType and adds
  // it to the method's target
  private Method _addMethod = null;
  private Method _removeMethod = null;


  /**
  ** Public Constructor
  */
  public LoginModulesTreeNode(ConfigTreeNode rootNode, MultipleType loginModules)
  {
    super(loginModules);
    setRootNode(rootNode);

    // Entries are read and changed on the bean that owns the MultipleType, not on the MultipleType
    // itself.
    _parentBean = loginModules.getConfigParent();

    _addLoginModuleMenuItem = new JMenuItem(ADD_LOGIN_MODULE_MENU_STRING);
    _addLoginModuleMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addLoginModuleMenuItem.setFont(getFont());
    _addLoginModuleMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addLoginModuleMenuItem);

    // These are looked up by name on the parent's runtime class, so a parent without
    // getLoginModules, addLoginModule or removeLoginModule fails here at construction rather than
    // on first use.
    Class beanClass = _parentBean.getClass();

    // Create Method objects for getXXX and addXXX and removeXXX Methods
    try
    {
      _readMethod = beanClass.getMethod("getLoginModules", null);
    }
    catch (NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _addMethod = beanClass.getMethod("addLoginModule",
                                       new Class[]{LoginModuleType.class});
    }
    catch (NoSuchMethodException ex)
    {
      // this should never happen.
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _removeMethod = beanClass.getMethod("removeLoginModule",
                                          new Class[]{LoginModuleType.class});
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
  { return "Login Modules"; }

  /**
  ** returns the display String for the node
  */
  public String toString()
  { return viewHeaderString(); }

  /**
  ** Add the LoginModules TreeNodes as child TreeNodes
  ** Override the default implementation, as we don't use
  ** the member variable
  */
  protected void buildChildJTree()
  {
    // the read method was initialized in the constructor.
    try
    {
      // A null array gives no children, and null entries are skipped.
      LoginModuleType[] loginModules = (LoginModuleType[])_readMethod.invoke(_parentBean, new Object[0]);
      if (loginModules != null)
      {
        for (int i = 0; i < loginModules.length; i++)
        {
          LoginModuleType loginModule = loginModules[i];
          if (loginModule != null)
          {
            LoginModuleTreeNode loginModuleTreeNode =
              new LoginModuleTreeNode(getRootNode(), loginModule);
            addChild(loginModuleTreeNode);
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
      ** add a login module
      */
      if(event.getActionCommand().equals(ADD_LOGIN_MODULE_MENU_STRING))
      {
        LoginModuleType newLoginModule = new LoginModuleType(_parentBean,null);
        if(showAddDialog(newLoginModule,ADD_LOGIN_MODULE_MENU_STRING))
        {
          // The bean is updated before the tree, so if the reflective add throws, no tree node is
          // inserted. If the dialog is cancelled, the new bean is simply dropped.
          _addMethod.invoke(_parentBean, new Object[]{newLoginModule});
          LoginModuleTreeNode newNode = new LoginModuleTreeNode(this, newLoginModule);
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
  ** Remove a login module from the parent bean and from this node
  */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
    // Nodes of any other type are ignored without error.
    if(node instanceof LoginModuleTreeNode)
    {
      try
      {
        LoginModuleType loginModule = (LoginModuleType)node.getConfigBeanNode();
        // The bean is removed first; if that call fails, the tree node stays and the failure
        // surfaces as a ConfigurationException.
        _removeMethod.invoke(_parentBean, new Object[]{loginModule});
        removeNode(node);
      }
      catch (Throwable t)
      {
        throw new ExtendedConfigurationException(t);
      }
    }
  }
}
