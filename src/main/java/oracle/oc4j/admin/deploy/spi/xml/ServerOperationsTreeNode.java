/*
 * Shows a parent bean's server operations as a tree branch with a popup item for adding one. The
 * parent's getServerOperations, addServerOperation and removeServerOperation methods are looked up
 * once by reflection in the constructor. A parent type lacking any of them fails construction with
 * an ExtendedRuntimeException. buildChildJTree makes one child node per non-null operation the
 * getter returns. actionPerformed adds a new operation to the bean and then to the tree once the
 * add dialog is accepted. remove drops an operation from the bean first and then from the tree.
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

public class ServerOperationsTreeNode
  extends ConfigTreeNode
  implements ActionListener {
  
  private ConfigBeanNode _parentBean;
  
  private final static String ADD_SERVER_OPERATION_MENU_STRING = "Add Server Operation";
  
  private ServerOperationType[]  serverOperationsType = new ServerOperationType[0];
  
  private JMenuItem _addServerOperationMenuItem;
  
  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;
  
  public ServerOperationsTreeNode(ConfigTreeNode rootNode, MultipleType serverOperations) {
    super(serverOperations);
    
    setRootNode(rootNode);
    
    // The accessors are resolved and later invoked on the config parent of the MultipleType, not
    // on the MultipleType itself.
    _parentBean = serverOperations.getConfigParent();
    
    _addServerOperationMenuItem = new JMenuItem(ADD_SERVER_OPERATION_MENU_STRING);
    _addServerOperationMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addServerOperationMenuItem.setFont(this.getFont());
    _addServerOperationMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_addServerOperationMenuItem);
    
    // The parent bean's server operation accessors are resolved by reflection
    Class beanClass = _parentBean.getClass();
    try {
      // A null parameter list looks up the no-argument getter.
      _readMethod = beanClass.getMethod("getServerOperations",
      null);
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }
    try {
      _addMethod =
          beanClass.getMethod("addServerOperation", new Class[] { ServerOperationType.class });
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }
    try {
      _removeMethod =
          beanClass.getMethod("removeServerOperation", new Class[] { ServerOperationType.class });
    } catch (NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }
    
  }

  public String viewHeaderString() {
    return "Server Operations";
  }

  public String toString() {
    return this.viewHeaderString();
  }
  
  protected void buildChildJTree() {
    
    try {
      // A null array yields no children, and null entries are skipped.
      ServerOperationType[] serverOperations = (ServerOperationType[])_readMethod.invoke(_parentBean, null);
      
      if (serverOperations != null) {
        for (int i = 0; i < serverOperations.length; i++) {
          ServerOperationType serverOperation = serverOperations[i];
          if (serverOperation != null) {
            ServerOperationTreeNode serverOperationTreeNode = new ServerOperationTreeNode(this.getRootNode(), serverOperation);
            
            this.addChild(serverOperationTreeNode);
          }
        }
      }
    } catch (Throwable t) {
      // Any failure is rethrown as ExtendedRuntimeException. This includes a result that is not a
      // ServerOperationType array, or an exception thrown inside the getter.
      throw new ExtendedRuntimeException(t);
    }
  }
  
  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(ADD_SERVER_OPERATION_MENU_STRING)) {
        // The new operation has the parent bean as its config parent but stays out of the bean's
        // list until the dialog is accepted; cancelling discards it.
        ServerOperationType newServerOperation = new ServerOperationType(_parentBean);
        
        if (showAddDialog(newServerOperation,
            ADD_SERVER_OPERATION_MENU_STRING)) {
          // The bean is updated before the tree. If addServerOperation throws, no node is inserted
          // and the failure surfaces as ExtendedRuntimeException.
          _addMethod.invoke(_parentBean, newServerOperation);
          ServerOperationTreeNode newNode =
              new ServerOperationTreeNode(this, newServerOperation);
          insertNode(newNode);
        }
      }
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void remove(ConfigTreeNode node)
    throws ConfigurationException {
    
    // Nodes of any other type are ignored without error.
    if (node instanceof ServerOperationTreeNode) {
      try {
        ServerOperationType serverOperation = (ServerOperationType)node.getConfigBeanNode();
        // The bean is updated before the node is removed, so a failing removeServerOperation
        // leaves the node in the tree and is rethrown as ExtendedConfigurationException.
        _removeMethod.invoke(_parentBean, serverOperation);
        removeNode(node);
      }
      catch (Throwable t) {
        throw new ExtendedConfigurationException(t);
      }
      
    }
  }
  
}
