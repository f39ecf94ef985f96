/*
 * Groups the password-credential entries of a configuration bean under one tree node, builds a
 * PasswordCredentialTreeNode child for each, and offers an Add Password Credential popup item. It
 * reaches the owning bean through getPasswordCredentials, addPasswordCredential and
 * removePasswordCredential, which the constructor finds by reflection on the bean's runtime class.
 * Any bean class that declares those three public methods can therefore be shown. Adds and
 * removals update the bean first and the tree second, which keeps the two in step.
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

public class PasswordCredentialsTreeNode extends ConfigTreeNode 
  implements ActionListener 
{

  /**
   * Config parent of the grouping bean passed to the constructor; every reflective call is made on
   * this object.
   */
  private ConfigBeanNode    _parentBean;

  private PasswordCredentialType[] passwordCredentialsType = new PasswordCredentialType[0];

  private static final String ADD_PASSWORD_CREDENTIAL_MENU_STRING = "Add Password Credential";
  private JMenuItem   _addPasswordCredentialMenuItem;

  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;


  public PasswordCredentialsTreeNode(ConfigTreeNode rootNode, MultipleType passwordCredentials)
  {
    super(passwordCredentials);
    
    setRootNode(rootNode);

    _parentBean = passwordCredentials.getConfigParent();

    _addPasswordCredentialMenuItem = new JMenuItem(ADD_PASSWORD_CREDENTIAL_MENU_STRING);
    _addPasswordCredentialMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addPasswordCredentialMenuItem.setFont(getFont());
    _addPasswordCredentialMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addPasswordCredentialMenuItem);

    // Each lookup fails fast. If the bean class lacks one of the three methods, construction stops
    // with an ExtendedRuntimeException wrapping the NoSuchMethodException, and the later lookups
    // are not attempted.
    Class    beanClass = _parentBean.getClass();

    try
    {
      _readMethod = beanClass.getMethod("getPasswordCredentials", null);
    }
    catch(NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _addMethod = beanClass.getMethod("addPasswordCredential", new Class[]{PasswordCredentialType.class});
    }
    catch(NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _removeMethod = beanClass.getMethod("removePasswordCredential", new Class[]{PasswordCredentialType.class});
    }
    catch(NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }
  
  /**
   * get the view header display string for this JTree node.
   */
  public String viewHeaderString()
  {
    return "Password Credentials";
  }

  /**
   * Get the view string of this JTree node.
   */
  public String toString()
  {
    return (viewHeaderString());
  }

  protected void buildChildJTree()
  {
    try
    {

      // Reflection returns Object, so the result is cast. A bean that returns null adds no
      // children, and null entries in the array are skipped.
      PasswordCredentialType[] passwordCredentials = (PasswordCredentialType[])_readMethod.invoke(_parentBean, null);
      if(passwordCredentials != null)
      {
        for(int i = 0; i < passwordCredentials.length; i++)
        {
          PasswordCredentialType passwordCredential = passwordCredentials[i];
          if(passwordCredential != null)
          {
            PasswordCredentialTreeNode passwordCredentialTreeNode = new PasswordCredentialTreeNode(getRootNode(), passwordCredential);
            addChild(passwordCredentialTreeNode);
          }
        }
      }
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // The constant serves as both the menu item's label and its action command, since the item
      // sets no command of its own.
      if(event.getActionCommand().equals(ADD_PASSWORD_CREDENTIAL_MENU_STRING))
      {
        PasswordCredentialType newPasswordCredential = new PasswordCredentialType(_parentBean);
        if(showAddDialog(newPasswordCredential, ADD_PASSWORD_CREDENTIAL_MENU_STRING))
        {
          // The bean is updated before the tree node is inserted, so a failure in
          // addPasswordCredential leaves the tree unchanged and is rethrown as an
          // ExtendedRuntimeException.
          _addMethod.invoke(_parentBean, newPasswordCredential);
          PasswordCredentialTreeNode newNode = new PasswordCredentialTreeNode(this, newPasswordCredential);
          insertNode(newNode);
        }
      }
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void remove(ConfigTreeNode node) throws ConfigurationException
  {
    // Reached when a child PasswordCredentialTreeNode confirms its removal. Other node types pass
    // through with no effect, and reflective failures become an ExtendedConfigurationException,
    // matching the declared ConfigurationException.
    if(node instanceof PasswordCredentialTreeNode)
    {
      try 
      {
        PasswordCredentialType passwordCredential = (PasswordCredentialType)node.getConfigBeanNode();
        _removeMethod.invoke(_parentBean, passwordCredential);
        removeNode(node);
      } 
      catch(Throwable t) 
      {
  
          throw new ExtendedConfigurationException(t);
      }
    }
  }
}
