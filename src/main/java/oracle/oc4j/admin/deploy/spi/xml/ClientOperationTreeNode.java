/*
 * Shows one client operation bean as a node of the configuration tree and edits it through a
 * two-item popup menu. The constructor builds the menu, and buildChildJTree adds a runtime child
 * when the bean already has one. actionPerformed and remove keep the bean's single optional
 * runtime, the child node and the enabled state of the add item in step: the item is disabled when
 * a runtime is found or added, and re-enabled when one is removed here.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ClientOperationTreeNode extends ConfigTreeNode 
                             implements ActionListener
{

  private ClientOperationType _bean;

  private static final String ADD_RUNTIME_MENU_STRING               = "Add Runtime";
  private static final String REMOVE_CLIENT_OPERATION_MENU_STRING   = "Remove Client Operation";

  private JMenuItem _addRuntimeMenuItem;
  private JMenuItem _removeClientOperationMenuItem;

  public ClientOperationTreeNode(ConfigTreeNode rootNode, ClientOperationType clientOperation)
  {
    super((ConfigBeanNode)clientOperation);

    setRootNode(rootNode);

    _bean = clientOperation;

    _addRuntimeMenuItem = new JMenuItem(ADD_RUNTIME_MENU_STRING);
    _addRuntimeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addRuntimeMenuItem.setFont(getFont());
    _addRuntimeMenuItem.addActionListener(this);

    // The bean holds at most one runtime, so the item starts disabled when a runtime was loaded
    // from XML.
    if(_bean.getRuntime() != null)
    {
      _addRuntimeMenuItem.setEnabled(false);
    }

    _removeClientOperationMenuItem = new JMenuItem(REMOVE_CLIENT_OPERATION_MENU_STRING);
    _removeClientOperationMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeClientOperationMenuItem.setFont(getFont());
    _removeClientOperationMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addRuntimeMenuItem);
    _popup.add(_removeClientOperationMenuItem);
  }

  public String viewHeaderString()
  {
    return "Client Operation";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    ClientOperationRuntimeType runtime = _bean.getRuntime();
    if(runtime != null)
    {
      ClientOperationRuntimeTreeNode clientOperationRuntimeTreeNode = new ClientOperationRuntimeTreeNode(getRootNode(),runtime);
      addChild(clientOperationRuntimeTreeNode);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if(event.getActionCommand().equals(ADD_RUNTIME_MENU_STRING))
      {
        // addRuntime also returns early when a runtime exists. Otherwise it creates one with no
        // XML node, so the new runtime's attributes start unset.
        if(_bean.getRuntime() == null)
        {
          _bean.addRuntime();

          ClientOperationRuntimeTreeNode newNode = new ClientOperationRuntimeTreeNode(this,_bean.getRuntime());
          insertNode(newNode);

          _addRuntimeMenuItem.setEnabled(false);
        }        
      }
      else if(event.getActionCommand().equals(REMOVE_CLIENT_OPERATION_MENU_STRING))
      {
        if(confirmRemove())
        {
          // The parent node decides how to detach this node and its bean; nothing happens if the
          // user declines.
          getParentNode().remove(this);
        }
      }
    }
    catch(Throwable ex)
    {
      // Any failure, including the checked ConfigurationException from the bean, leaves as an
      // unchecked ExtendedRuntimeException because actionPerformed cannot declare checked
      // exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
    // Other node types are ignored. The bean is cleared first, so if removeRuntime throws, the
    // child node stays and the add item stays disabled.
    if(node instanceof ClientOperationRuntimeTreeNode)
    {
      _bean.removeRuntime();
      removeNode(node);

      _addRuntimeMenuItem.setEnabled(true);
    }
  }
}
