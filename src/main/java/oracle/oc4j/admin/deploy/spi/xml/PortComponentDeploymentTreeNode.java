/*
 * A tree node that shows a deployment bean and gives it a popup menu for adding a service qname
 * child or removing the deployment itself. The constructor builds the menu. buildChildJTree shows
 * an existing qname. actionPerformed sends each menu choice either into the bean and tree or to
 * the parent node. remove(ConfigTreeNode) undoes an added qname. Whether the "add" item is enabled
 * follows whether the bean currently holds a qname, and every path that changes the qname also
 * updates that item.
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
 *  Bean Tree Node for a PortComponentDeployment type.
 */
public class PortComponentDeploymentTreeNode extends ConfigTreeNode
  implements ActionListener
{
  /**
   * The same bean passed to super, cast to its concrete type so qname accessors can be called.
   */
  private PortComponentDeploymentType _bean;

  /**
   * These labels are also the dispatch keys, because actionPerformed compares them with the action
   * command, which a JMenuItem takes from its text by default.
   */
  private static final String ADD_SERVICE_QNAME_MENU_STRING =
    "Add Service Qname";
  private static final String REMOVE_DEPLOYMENT_MENU_STRING =
    "Remove Deployment";

  private JMenuItem _addServiceQnameMenuItem;
  private JMenuItem _removeDeploymentMenuItem;


  public PortComponentDeploymentTreeNode(ConfigTreeNode rootNode,
    ConfigBeanNode bean)
  {
    super(bean);

    setRootNode(rootNode);

    _bean = (PortComponentDeploymentType)bean;

    _addServiceQnameMenuItem = new JMenuItem(ADD_SERVICE_QNAME_MENU_STRING);
    _addServiceQnameMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addServiceQnameMenuItem.setFont(getFont());
    _addServiceQnameMenuItem.addActionListener(this);
    // A deployment holds at most one service qname, so adding starts disabled when one is already
    // present.
    if (_bean.getServiceQname() != null)
      _addServiceQnameMenuItem.setEnabled(false);

    _removeDeploymentMenuItem = new JMenuItem(REMOVE_DEPLOYMENT_MENU_STRING);
    _removeDeploymentMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeDeploymentMenuItem.setFont(getFont());
    _removeDeploymentMenuItem.addActionListener(this);

    // Fills the inherited _popup, so both items appear in the menu for this node.
    _popup = new JPopupMenu();
    _popup.add(_addServiceQnameMenuItem);
    _popup.add(_removeDeploymentMenuItem);
  }


  public String viewHeaderString()
  {
    return "Deployment";
  }


  public String toString()
  {
    return viewHeaderString();
  }


  /**
   * Adds a child only when the bean already holds a service qname; otherwise the node has no
   * children.
   */
  protected void buildChildJTree()
  {
    ServiceQnameType serviceQname = _bean.getServiceQname();
    if (serviceQname != null)
    {
      ServiceQnameTreeNode serviceQnameTreeNode =
        new ServiceQnameTreeNode(getRootNode(), serviceQname);
      addChild(serviceQnameTreeNode);
    }
  }


  public void actionPerformed(ActionEvent event)
  {
    try
    {
      ServiceQnameType newServiceQname;

      if (event.getActionCommand().equals(ADD_SERVICE_QNAME_MENU_STRING))
      {
        newServiceQname = _bean.defaultServiceQname();
        // The bean and tree change only when the dialog returns true; on cancel the freshly made
        // default qname is simply dropped.
        if (showAddDialog(newServiceQname, ADD_SERVICE_QNAME_MENU_STRING))
        {
          _bean.setServiceQname(newServiceQname);
          ServiceQnameTreeNode newNode = new ServiceQnameTreeNode(this,
            newServiceQname);
          insertNode(newNode);
          // Now that a qname exists, a second add is blocked until remove() clears it.
          _addServiceQnameMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(REMOVE_DEPLOYMENT_MENU_STRING))
      {
        // Removal is delegated to the parent, which owns this node as a child.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // actionPerformed cannot declare checked exceptions, so any failure is wrapped as unchecked.
      throw new ExtendedRuntimeException(ex);
    }
  }


  /**
   * Only service qname children are handled; any other node type is ignored. The bean is cleared
   * first, then the tree node, then adding is allowed again.
   */
  public void remove(ConfigTreeNode node) throws ConfigurationException
  {
    if (node instanceof ServiceQnameTreeNode)
    {
      _bean.removeServiceQname();
      removeNode(node);
      _addServiceQnameMenuItem.setEnabled(true);
    }
  }
}
