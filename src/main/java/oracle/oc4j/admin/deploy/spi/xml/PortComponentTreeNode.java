/*
 * Builds the configuration tree node for a port component bean and the popup menu that adds its
 * optional single-valued child elements. The constructor makes this node the tree root and creates
 * six "Add" items, disabling any whose child already exists in the bean. buildChildJTree turns
 * each present child into a child node, and it always adds two list nodes backed by reflected
 * XML-writer methods. actionPerformed and remove keep the bean, the tree and the menu in step: an
 * add sets the bean value, inserts a node and disables the item, and a remove clears the value,
 * drops the node and re-enables the item.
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

public class PortComponentTreeNode extends ConfigTreeNode implements ActionListener
{

  /**
   * The same object passed to super, cast once so the typed getters, setters and default factories
   * can be used; every method reads and changes the configuration through this field.
   */
  private PortComponentConfigBean bean_;

  /**
   * Each label also serves as the action command, because a JMenuItem with no explicit command
   * reports its text; actionPerformed matches against these same constants, so a label can be
   * renamed here without breaking dispatch.
   */
  private static final String ADD_PORT_COMPONENT_DEPLOYMENT_MENU_STRING
    = "Add Deployment";
  private static final String ADD_PORT_COMPONENT_IMPLEMENTOR_MENU_STRING
    = "Add Implementor";
  private static final String ADD_EJB_TRANSPORT_SECURITY_CONSTRAINT_MENU_STRING
    = "Add Ejb Transport Security Constraint";
  private static final String ADD_UDDI_PUBLICATION_MENU_STRING
    = "Add Uddi Publication";
  private static final String ADD_RUNTIME_MENU_STRING
    = "Add Runtime";
  private static final String ADD_JMS_ADDRESS_MENU_STRING
    = "Add Jms Address";

  /**
   * Each item's enabled state tracks whether the matching child is absent from bean_: it is
   * disabled in the constructor or after an add, and re-enabled in remove.
   */
  private JMenuItem addPortComponentDeploymentMenuItem_;
  private JMenuItem addPortComponentImplementorMenuItem_;
  private JMenuItem addRuntimeMenuItem_;
  private JMenuItem addJmsAddressMenuItem_;
  private JMenuItem addEjbTransportSecurityConstraintMenuItem_;
  private JMenuItem addUddiPublicationMenuItem_;
    
  public PortComponentTreeNode(ConfigBeanNode bean)
  {
    super(bean);
    // This node is its own root, so getRootNode() in buildChildJTree returns this node, and
    // children built there and in actionPerformed refer to the same root.
    setRootNode(this);

    // Throws ClassCastException when the bean passed in is not a PortComponentConfigBean.
    bean_ = (PortComponentConfigBean)bean;

    addPortComponentDeploymentMenuItem_ = new JMenuItem(ADD_PORT_COMPONENT_DEPLOYMENT_MENU_STRING);
    addPortComponentDeploymentMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addPortComponentDeploymentMenuItem_.setFont(getFont());
    addPortComponentDeploymentMenuItem_.addActionListener(this);
    // At most one.
    if (bean_.getPortComponentDeployment() != null) { addPortComponentDeploymentMenuItem_.setEnabled(false); }

    addPortComponentImplementorMenuItem_ = new JMenuItem(ADD_PORT_COMPONENT_IMPLEMENTOR_MENU_STRING);
    addPortComponentImplementorMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addPortComponentImplementorMenuItem_.setFont(getFont());
    addPortComponentImplementorMenuItem_.addActionListener(this);
    // At most one.
    if (bean_.getPortComponentImplementor() != null) { addPortComponentImplementorMenuItem_.setEnabled(false); }

    addRuntimeMenuItem_ = new JMenuItem(ADD_RUNTIME_MENU_STRING);
    addRuntimeMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addRuntimeMenuItem_.setFont(getFont());
    addRuntimeMenuItem_.addActionListener(this);
    // At most one.
    if (bean_.getRuntime() != null) { addRuntimeMenuItem_.setEnabled(false); }

    addJmsAddressMenuItem_ = new JMenuItem(ADD_JMS_ADDRESS_MENU_STRING);
    addJmsAddressMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addJmsAddressMenuItem_.setFont(getFont());
    addJmsAddressMenuItem_.addActionListener(this);
    // At most one.
    if (bean_.getJmsAddress() != null) { addJmsAddressMenuItem_.setEnabled(false); }

    addEjbTransportSecurityConstraintMenuItem_ = new JMenuItem(ADD_EJB_TRANSPORT_SECURITY_CONSTRAINT_MENU_STRING);
    addEjbTransportSecurityConstraintMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addEjbTransportSecurityConstraintMenuItem_.setFont(getFont());
    addEjbTransportSecurityConstraintMenuItem_.addActionListener(this);
    // At most one.
    if (bean_.getEjbTransportSecurityConstraint() != null) { addEjbTransportSecurityConstraintMenuItem_.setEnabled(false); }

    addUddiPublicationMenuItem_ = new JMenuItem(ADD_UDDI_PUBLICATION_MENU_STRING);
    addUddiPublicationMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addUddiPublicationMenuItem_.setFont(getFont());
    addUddiPublicationMenuItem_.addActionListener(this);
    // At most one.
    if (bean_.getUddiPublication() != null) { addUddiPublicationMenuItem_.setEnabled(false); }
        
    // _popup is inherited; the order of the add calls below sets the order of the menu entries.
    _popup = new JPopupMenu();
    _popup.add(addPortComponentDeploymentMenuItem_);
    _popup.add(addPortComponentImplementorMenuItem_);
    _popup.add(addRuntimeMenuItem_);
    _popup.add(addJmsAddressMenuItem_);
    _popup.add(addEjbTransportSecurityConstraintMenuItem_);
    _popup.add(addUddiPublicationMenuItem_);
                   
  }
    
  public String viewHeaderString()
  {
    return "Port Component Mappings";
  }

  public String toString()
  {
    return bean_.getName();
  }

  /**
   * Children are added in a fixed order: deployment, implementor, runtime, JMS address, EJB
   * transport security constraint, policy references, server operations and UDDI publication. A
   * null optional child is skipped, but the two list nodes are added even when their lists are
   * empty.
   */
  protected void buildChildJTree()
  {
        
    PortComponentDeploymentType portComponentDeployment = bean_.getPortComponentDeployment();
    if (portComponentDeployment != null)
    {
      PortComponentDeploymentTreeNode portComponentDeploymentTreeNode = new PortComponentDeploymentTreeNode(getRootNode(), portComponentDeployment);
      addChild(portComponentDeploymentTreeNode);
    }

    PortComponentImplementorType portComponentImplementor = bean_.getPortComponentImplementor();
    if (portComponentImplementor != null)
    {
      PortComponentImplementorTreeNode portComponentImplementorTreeNode = new PortComponentImplementorTreeNode(getRootNode(), portComponentImplementor);
      addChild(portComponentImplementorTreeNode);
    }

    ServerPortRuntimeType runtime = bean_.getRuntime();
    if (runtime != null)
    {
      ServerPortRuntimeTreeNode serverPortRuntimeTreeNode = new ServerPortRuntimeTreeNode(getRootNode(), runtime);
      addChild(serverPortRuntimeTreeNode);
    }

    JmsAddressType jmsAddress = bean_.getJmsAddress();
    if (jmsAddress != null)
    {
      JmsAddressTreeNode jmsAddressTreeNode = new JmsAddressTreeNode(getRootNode(), jmsAddress);
      addChild(jmsAddressTreeNode);
    }

    EjbTransportSecurityConstraintType ejbTransportSecurityConstraint = bean_.getEjbTransportSecurityConstraint();
    if (ejbTransportSecurityConstraint != null)
    {
      EjbTransportSecurityConstraintTreeNode ejbTransportSecurityConstraintTreeNode = new EjbTransportSecurityConstraintTreeNode(getRootNode(), ejbTransportSecurityConstraint);
      addChild(ejbTransportSecurityConstraintTreeNode);
    }

    try
    {
      // Looks up the public writePolicyReferencesXML(PrintWriter, String) on the bean class and
      // pairs it with the bean in a MultipleType. If the method cannot be found, the exception is
      // rethrown unchecked, so tree building stops rather than silently leaving this node out.
      Method xmlMethod = PortComponentConfigBean.class.getMethod("writePolicyReferencesXML", new Class[]{PrintWriter.class, String.class});
      PolicyReferencesTreeNode policyReferencesTreeNode = new PolicyReferencesTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
      addChild(policyReferencesTreeNode);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }

    try
    {
      // Same pattern as above, for server operations.
      Method xmlMethod = PortComponentConfigBean.class.getMethod("writeServerOperationsXML", new Class[]{PrintWriter.class, String.class});
      ServerOperationsTreeNode serverOperationsTreeNode = new ServerOperationsTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
      addChild(serverOperationsTreeNode);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }

    UddiPublicationType uddiPublication = bean_.getUddiPublication();
    if (uddiPublication != null)
    {
      UddiPublicationTreeNode uddiPublicationTreeNode = new UddiPublicationTreeNode(getRootNode(), uddiPublication);
      addChild(uddiPublicationTreeNode);
    }

  }

  /**
   * Each branch asks the bean for a default child and shows it in an add dialog. Only when the
   * dialog returns true is the child stored in the bean, a node inserted and the item disabled; on
   * cancel the default object is dropped and the bean is left unchanged. A command that matches no
   * label does nothing.
   */
  public void  actionPerformed(ActionEvent event)
  {
    try
    {

      if (event.getActionCommand().equals(ADD_PORT_COMPONENT_DEPLOYMENT_MENU_STRING) )
      {
        PortComponentDeploymentType newPortComponentDeployment = bean_.defaultPortComponentDeployment();

        if (showAddDialog( newPortComponentDeployment, ADD_PORT_COMPONENT_DEPLOYMENT_MENU_STRING))
        {
          // set only on successs.
          bean_.setPortComponentDeployment(newPortComponentDeployment);

          // this is passed as the root node, which matches getRootNode() because this node set
          // itself as root.
          PortComponentDeploymentTreeNode newNode = new PortComponentDeploymentTreeNode(this, newPortComponentDeployment);
          insertNode(newNode);
          // Disabling the item keeps the at-most-one rule until remove re-enables it.
          addPortComponentDeploymentMenuItem_.setEnabled(false);
        }

      } 
      else if (event.getActionCommand().equals(ADD_PORT_COMPONENT_IMPLEMENTOR_MENU_STRING) )
      {
        PortComponentImplementorType newPortComponentImplementor = bean_.defaultPortComponentImplementor();

        if (showAddDialog( newPortComponentImplementor, ADD_PORT_COMPONENT_IMPLEMENTOR_MENU_STRING))
        {
          // set only on successs.
          bean_.setPortComponentImplementor(newPortComponentImplementor);
          PortComponentImplementorTreeNode newNode = new PortComponentImplementorTreeNode(this, newPortComponentImplementor);
          insertNode(newNode);
          addPortComponentImplementorMenuItem_.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_RUNTIME_MENU_STRING) )
      {
        ServerPortRuntimeType newRuntime = bean_.defaultRuntime();
        if (showAddDialog( newRuntime, ADD_RUNTIME_MENU_STRING))
        {
          // set only on successs.
          bean_.setRuntime(newRuntime);
          ServerPortRuntimeTreeNode newNode = new ServerPortRuntimeTreeNode(this, newRuntime);
          insertNode(newNode);
          addRuntimeMenuItem_.setEnabled(false);
        }
      } 
      else if (event.getActionCommand().equals(ADD_JMS_ADDRESS_MENU_STRING) )
      {
        JmsAddressType newJmsAddress = bean_.defaultJmsAddress();

        if (showAddDialog( newJmsAddress, ADD_JMS_ADDRESS_MENU_STRING))
        {
          // set only on successs.
          bean_.setJmsAddress(newJmsAddress);

          JmsAddressTreeNode newNode = new JmsAddressTreeNode(this, newJmsAddress);
          insertNode(newNode);
          addJmsAddressMenuItem_.setEnabled(false);
        }

      } 
      else if (event.getActionCommand().equals(ADD_EJB_TRANSPORT_SECURITY_CONSTRAINT_MENU_STRING) )
      {
        EjbTransportSecurityConstraintType newEjbTransportSecurityConstraint = bean_.defaultEjbTransportSecurityConstraint();

        if (showAddDialog( newEjbTransportSecurityConstraint, ADD_EJB_TRANSPORT_SECURITY_CONSTRAINT_MENU_STRING))
        {
          // set only on successs.
          bean_.setEjbTransportSecurityConstraint(newEjbTransportSecurityConstraint);

          EjbTransportSecurityConstraintTreeNode newNode = new EjbTransportSecurityConstraintTreeNode(this, newEjbTransportSecurityConstraint);
          insertNode(newNode);
          addEjbTransportSecurityConstraintMenuItem_.setEnabled(false);
        }

      } 
      else if (event.getActionCommand().equals(ADD_UDDI_PUBLICATION_MENU_STRING) )
      {
        UddiPublicationType newUddiPublication = bean_.defaultUddiPublication();

        if (showAddDialog( newUddiPublication, ADD_UDDI_PUBLICATION_MENU_STRING))
        {
          // set only on successs.
          bean_.setUddiPublication(newUddiPublication);

          UddiPublicationTreeNode newNode = new UddiPublicationTreeNode(this, newUddiPublication);
          insertNode(newNode);
          addUddiPublicationMenuItem_.setEnabled(false);
        }

      } 
    }
    catch (Throwable ex)
    {
      // Any checked exception from the bean or the dialog is wrapped, since actionPerformed cannot
      // declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * Called with one of this node's children. The bean value is cleared first, then the tree node
   * is removed, then the add item is re-enabled. Nodes of other types, such as the
   * policy-references and server-operations nodes, match no branch and are left in place.
   */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {

    if (node instanceof PortComponentDeploymentTreeNode)
    {
      bean_.removePortComponentDeployment();
      removeNode(node);
      addPortComponentDeploymentMenuItem_.setEnabled(true);
    }
    else if (node instanceof PortComponentImplementorTreeNode)
    {
      bean_.removePortComponentImplementor();
      removeNode(node);
      addPortComponentImplementorMenuItem_.setEnabled(true);
    }
    else if (node instanceof ServerPortRuntimeTreeNode)
    {
      bean_.removeRuntime();
      removeNode(node);
      addRuntimeMenuItem_.setEnabled(true);
    }
    else if (node instanceof JmsAddressTreeNode)
    {
      bean_.removeJmsAddress();
      removeNode(node);
      addJmsAddressMenuItem_.setEnabled(true);
    }
    else if (node instanceof EjbTransportSecurityConstraintTreeNode)
    {
      bean_.removeEjbTransportSecurityConstraint();
      removeNode(node);
      addEjbTransportSecurityConstraintMenuItem_.setEnabled(true);
    }
    else if (node instanceof UddiPublicationTreeNode)
    {
      bean_.removeUddiPublication();
      removeNode(node);
      addUddiPublicationMenuItem_.setEnabled(true);
    }
  }

}
