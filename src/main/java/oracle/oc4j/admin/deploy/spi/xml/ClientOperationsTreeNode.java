/*
 * Shows the list of client operations as a tree node with one ClientOperationTreeNode child per
 * operation. The list belongs to the config parent of the given MultipleType and is reached only
 * through three methods found by reflection in the constructor: getClientOperations to read it,
 * and addClientOperation and removeClientOperation to change it. buildChildJTree reads the list,
 * actionPerformed appends a new operation, and remove drops one. In both changes the bean is
 * updated first and the tree follows.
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

public class ClientOperationsTreeNode extends ConfigTreeNode 
                              implements ActionListener
{
  /**
   * Holds the operations; the MultipleType passed to the constructor only supplies this bean.
   */
  private ConfigBeanNode  _parentBean;
  
  private static final String ADD_CLIENT_OPERATION_MENU_STRING = "Add Client Operation";

  private JMenuItem _addClientOperationMenuItem;

  private ClientOperationType[] clientOperationsType = new ClientOperationType[0];

  /**
   * Looked up on the runtime class of _parentBean, so any parent bean that declares these public
   * methods works with this node.
   */
  private Method _readMethod    = null;
  private Method _addMethod     = null;
  private Method _removeMethod  = null;

  public ClientOperationsTreeNode(ConfigTreeNode rootNode, MultipleType clientOperations)
  {
    super((ConfigBeanNode)clientOperations);

    setRootNode(rootNode);

    _parentBean = clientOperations.getConfigParent();

    _addClientOperationMenuItem = new JMenuItem(ADD_CLIENT_OPERATION_MENU_STRING);
    _addClientOperationMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addClientOperationMenuItem.setFont(getFont());
    _addClientOperationMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addClientOperationMenuItem);
    
    

    //init reflection, so that we can query for client operations
    Class beanClass  = _parentBean.getClass();

    // A parent class missing any of the three methods makes construction fail with an
    // ExtendedRuntimeException, rather than failing at first use.
    try
    {
      _readMethod = beanClass.getMethod("getClientOperations",null);
    }
    catch(NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _addMethod = beanClass.getMethod("addClientOperation",new Class[] {ClientOperationType.class});
    }
    catch(NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _removeMethod = beanClass.getMethod("removeClientOperation",new Class[] {ClientOperationType.class});
    }
    catch(NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }

  public String viewHeaderString()
  {
    return "Client Operations";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    try
    {
      // The result must be a ClientOperationType array or the cast fails. A null array gives no
      // children, and null entries are skipped.
      ClientOperationType[] clientOperations = (ClientOperationType[])_readMethod.invoke(_parentBean,null);

      if(clientOperations != null)
      {
        for(int i=0;i<clientOperations.length;i++)
        {
          ClientOperationType clientOperation = clientOperations[i];
          if(clientOperation != null)
          {
            ClientOperationTreeNode clientOperationTreeNode = new ClientOperationTreeNode(getRootNode(),clientOperation);
            addChild(clientOperationTreeNode);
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
      if(event.getActionCommand().equals(ADD_CLIENT_OPERATION_MENU_STRING))
      {
        // The new operation gets _parentBean as its config parent and no XML node, so name,
        // inputName and outputName stay null until edited. It is added to the bean before its tree
        // node is inserted.
        ClientOperationType newClientOperation = new ClientOperationType(_parentBean);
        _addMethod.invoke(_parentBean,new Object[] {newClientOperation});

        ClientOperationTreeNode newNode = new ClientOperationTreeNode(this,newClientOperation);
        insertNode(newNode);
      }
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
    if(node instanceof ClientOperationTreeNode)
    {
      try
      {
        // The operation is removed from the parent bean before its tree node, so a failed
        // reflective call leaves the tree unchanged. Any failure, including the
        // InvocationTargetException that Method.invoke wraps around errors in the target, is
        // rethrown inside an ExtendedConfigurationException.
        ClientOperationType clientOperation = (ClientOperationType)node.getConfigBeanNode();
        _removeMethod.invoke(_parentBean,new Object[] {clientOperation});

        removeNode(node);
      }
      catch(Throwable t)
      {
        throw new ExtendedConfigurationException(t);
      }
    }
  }

}
