/*
 * Builds the tree node for a port info bean, with a popup menu to add a WSDL port or a runtime, or
 * to remove this node. The constructor disables each add item whose child already exists.
 * buildChildJTree adds WSDL port and runtime nodes when they are present, and always adds
 * call-property, stub-property and client-operation nodes backed by reflected writer methods.
 * Adding sets the bean value, inserts a node and disables the item; remove(node) undoes this. The
 * remove item hands this node to its parent's remove method.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PortInfoTreeNode extends ConfigTreeNode implements ActionListener
{
  /**
   * Shared by all methods as the configuration this node edits and shows.
   */
  private PortInfoType _bean;

  private static final String ADD_WSDL_PORT_MENU_STRING = "Add Wsdl Port";
  private static final String ADD_RUNTIME_MENU_STRING = "Add Runtime";
  private static final String REMOVE_PORT_INFO_MENU_STRING = "Remove Port Info";

  private JMenuItem _addWsdlPortMenuItem;
  private JMenuItem _addRuntimeMenuItem;
  private JMenuItem _removePortInfoMenuItem;
    
  public PortInfoTreeNode(ConfigTreeNode rootNode, PortInfoType portInfo)
  {
    // PortInfoType must also be a ConfigBeanNode, or this cast throws ClassCastException.
    super((ConfigBeanNode)portInfo);
    // Unlike the port component node, this node takes the root from its creator and passes it on
    // to the children built in buildChildJTree.
    this.setRootNode( rootNode);
    _bean = portInfo;

    _addWsdlPortMenuItem = new JMenuItem(ADD_WSDL_PORT_MENU_STRING);
    _addWsdlPortMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addWsdlPortMenuItem.setFont(getFont());
    _addWsdlPortMenuItem.addActionListener(this);
    // At most one.
    if (_bean.getWsdlPort() != null) { _addWsdlPortMenuItem.setEnabled(false); }

    _addRuntimeMenuItem = new JMenuItem(ADD_RUNTIME_MENU_STRING);
    _addRuntimeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addRuntimeMenuItem.setFont(getFont());
    _addRuntimeMenuItem.addActionListener(this);
    // At most one.
    if (_bean.getRuntime() != null) { _addRuntimeMenuItem.setEnabled(false); }

    // This item is never disabled, because removal does not depend on which children exist.
    _removePortInfoMenuItem = new JMenuItem(REMOVE_PORT_INFO_MENU_STRING);
    _removePortInfoMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removePortInfoMenuItem.setFont(getFont());
    _removePortInfoMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addWsdlPortMenuItem);
    _popup.add(_addRuntimeMenuItem);
    _popup.add(_removePortInfoMenuItem);

  }

  public String viewHeaderString()
  {
    return "Port Info";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  /**
   * Children are added in the order WSDL port, call properties, stub properties, runtime and
   * client operations; the three list nodes are added even when empty.
   */
  protected void buildChildJTree()
  {
    WsdlPortType wsdlPort = _bean.getWsdlPort();
    if (wsdlPort != null)
    {
      WsdlPortTreeNode wsdlPortTreeNode = new WsdlPortTreeNode(getRootNode(), wsdlPort);
      addChild(wsdlPortTreeNode);
    }

    try
    {
      // A writer method that cannot be found ends tree building with an unchecked exception
      // instead of leaving this node out.
      Method xmlMethod = PortInfoType.class.getMethod("writeCallPropertiesXML", new Class[]{PrintWriter.class, String.class});
      CallPropertiesTreeNode callPropertiesTreeNode = new CallPropertiesTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
      addChild(callPropertiesTreeNode);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }

    try
    {
      Method xmlMethod = PortInfoType.class.getMethod("writeStubPropertiesXML", new Class[]{PrintWriter.class, String.class});
      StubPropertiesTreeNode stubPropertiesTreeNode = new StubPropertiesTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
      addChild(stubPropertiesTreeNode);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }

    ClientPortRuntimeType runtime = _bean.getRuntime();
    if (runtime != null)
    {
      ClientPortRuntimeTreeNode clientPortRuntimeTreeNode = new ClientPortRuntimeTreeNode(getRootNode(), runtime);
      addChild(clientPortRuntimeTreeNode);
    }

    try
    {
      Method xmlMethod = PortInfoType.class.getMethod("writeClientOperationsXML", new Class[]{PrintWriter.class, String.class});
      ClientOperationsTreeNode clientOperationsTreeNode = new ClientOperationsTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
      addChild(clientOperationsTreeNode);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }


  }

  public void  actionPerformed(ActionEvent event)
  {
    try
    {

      if (event.getActionCommand().equals(ADD_WSDL_PORT_MENU_STRING) )
      {
        WsdlPortType newWsdlPort = _bean.defaultWsdlPort();

        // The bean changes only when the dialog returns true; on cancel the default WSDL port is
        // discarded.
        if (showAddDialog( newWsdlPort, ADD_WSDL_PORT_MENU_STRING))
        {
          _bean.setWsdlPort(newWsdlPort);

          WsdlPortTreeNode newNode = new WsdlPortTreeNode(this, newWsdlPort);
          insertNode(newNode);
          _addWsdlPortMenuItem.setEnabled(false);
        }
      }  
      else if (event.getActionCommand().equals(ADD_RUNTIME_MENU_STRING) )
      {
        ClientPortRuntimeType newRuntime = _bean.defaultRuntime();

        if (showAddDialog( newRuntime, ADD_RUNTIME_MENU_STRING))
        {
          _bean.setRuntime(newRuntime);

          ClientPortRuntimeTreeNode newNode = new ClientPortRuntimeTreeNode(this, newRuntime);
          insertNode(newNode);
          _addRuntimeMenuItem.setEnabled(false);
        }
      }  
      else if (event.getActionCommand().equals(REMOVE_PORT_INFO_MENU_STRING))
      {
        // After confirmation, the parent's remove(ConfigTreeNode) does the work, so the parent
        // decides how this port info is detached from its bean.
        if (confirmRemove())
        {
          getParentNode().remove( this);
        }
      }
    }
    catch (Throwable ex)
    {
      // Checked exceptions are wrapped, because actionPerformed cannot declare them.
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * The bean value is cleared before the tree node is dropped, and then the add item is
   * re-enabled. Call-property, stub-property and client-operation nodes match no branch, so
   * removing them here has no effect.
   */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {

    if (node instanceof WsdlPortTreeNode)
    {
      _bean.removeWsdlPort();
      removeNode(node);
      _addWsdlPortMenuItem.setEnabled(true);
    }
    else if (node instanceof ClientPortRuntimeTreeNode)
    {
      _bean.removeRuntime();
      removeNode(node);
      _addRuntimeMenuItem.setEnabled(true);
    }
  }

}
