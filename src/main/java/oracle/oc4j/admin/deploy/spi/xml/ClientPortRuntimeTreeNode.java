/*
 * Shows a client port runtime bean as a tree node with up to three optional children: owsm,
 * security and reliability. Each child kind has an add item in the popup, disabled in the
 * constructor when the bean already holds that element. actionPerformed creates the element,
 * attaches it to the bean, inserts the child node and disables the item; remove reverses this and
 * re-enables the item. The fourth item asks the parent node to remove this runtime.
 * buildChildJTree adds children in the order owsm, security, reliability, which differs from the
 * security, reliability, owsm order the bean writes to XML.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ClientPortRuntimeTreeNode extends ConfigTreeNode 
                             implements ActionListener
{

  private ClientPortRuntimeType _bean;

  /**
   * Each string is both the item's label and its action command, which actionPerformed compares to
   * choose a branch.
   */
  private static final String ADD_OWSM_MENU_STRING             = "Add Owsm";
  private static final String ADD_SECURITY_MENU_STRING         = "Add Security";
  private static final String ADD_RELIABILITY_MENU_STRING      = "Add Reliability";
  private static final String REMOVE_RUNTIME_MENU_STRING       = "Remove Runtime";

  private JMenuItem _addOwsmMenuItem;
  private JMenuItem _addSecurityMenuItem;
  private JMenuItem _addReliabilityMenuItem;
  private JMenuItem _removeRuntimeMenuItem;

  public ClientPortRuntimeTreeNode(ConfigTreeNode rootNode, ConfigBeanNode bean) 
  {
    // The bean is cast without a check, so passing any bean other than a ClientPortRuntimeType
    // fails with ClassCastException.
    super(bean);

    setRootNode(rootNode);

    _bean = (ClientPortRuntimeType)bean;

    _addOwsmMenuItem = new JMenuItem(ADD_OWSM_MENU_STRING);
    _addOwsmMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addOwsmMenuItem.setFont(getFont());
    _addOwsmMenuItem.addActionListener(this);

    if(_bean.getOwsm() != null)
    {
      _addOwsmMenuItem.setEnabled(false);
    }

    _addSecurityMenuItem = new JMenuItem(ADD_SECURITY_MENU_STRING);
    _addSecurityMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addSecurityMenuItem.setFont(getFont());
    _addSecurityMenuItem.addActionListener(this);

    if(_bean.getSecurity() != null)
    {
      _addSecurityMenuItem.setEnabled(false);
    }

    _addReliabilityMenuItem = new JMenuItem(ADD_RELIABILITY_MENU_STRING);
    _addReliabilityMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addReliabilityMenuItem.setFont(getFont());
    _addReliabilityMenuItem.addActionListener(this);

    if(_bean.getReliability() != null)
    {
      _addReliabilityMenuItem.setEnabled(false);
    }

    _removeRuntimeMenuItem = new JMenuItem(REMOVE_RUNTIME_MENU_STRING);
    _removeRuntimeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeRuntimeMenuItem.setFont(getFont());
    _removeRuntimeMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addOwsmMenuItem);
    _popup.add(_addSecurityMenuItem);
    _popup.add(_addReliabilityMenuItem);
    _popup.add(_removeRuntimeMenuItem);
  }

  public String viewHeaderString()
  {
    return "Runtime";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    try
    {
      // Each element is handled in its own try block, but every failure is rethrown, so an
      // exception on owsm stops the later children from being added.
      OwsmType owsm = _bean.getOwsm();
      if(owsm != null)
      {
        OwsmTreeNode owsmTreeNode = new OwsmTreeNode(getRootNode(),owsm);
        addChild(owsmTreeNode);
      }
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }

    try
    {
      SecurityConfigPortType security = _bean.getSecurity();
      if(security != null)
      {
        SecurityConfigPortTreeNode securityConfigPortTreeNode = new SecurityConfigPortTreeNode(getRootNode(),security);
        addChild(securityConfigPortTreeNode);
      }
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }

    try
    {
      ReliabilityClientType reliability = _bean.getReliability();
      if(reliability != null)
      {
        ReliabilityClientTreeNode reliabilityClientTreeNode = new ReliabilityClientTreeNode(getRootNode(),reliability);
        addChild(reliabilityClientTreeNode);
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
      if(event.getActionCommand().equals(ADD_OWSM_MENU_STRING))
      {
        if(_bean.getOwsm() == null)
        {
          // defaultOwsm builds an OwsmType with no XML node and does not attach it. The bean gets
          // it only if the dialog returns true, so cancelling leaves the runtime without owsm and
          // the item enabled.
          OwsmType newOwsm = _bean.defaultOwsm();
          if(showAddDialog(newOwsm,ADD_OWSM_MENU_STRING))
          {
            _bean.setOwsm(newOwsm);

            OwsmTreeNode newNode = new OwsmTreeNode(this,newOwsm);
            insertNode(newNode);
  
            _addOwsmMenuItem.setEnabled(false);
          }
        }
      }
      else if(event.getActionCommand().equals(ADD_SECURITY_MENU_STRING))
      {
        if(_bean.getSecurity() == null)
        {
          // Unlike owsm and reliability, security is attached at once through addSecurity with no
          // dialog. The new element is read back from the bean to build the child node.
          _bean.addSecurity();

          SecurityConfigPortTreeNode newNode = new SecurityConfigPortTreeNode(this,_bean.getSecurity());
          insertNode(newNode);
  
          _addSecurityMenuItem.setEnabled(false);
        }
      }
      else if(event.getActionCommand().equals(ADD_RELIABILITY_MENU_STRING))
      {
        if(_bean.getReliability() == null)
        {
          // Same pattern as owsm: the default reliability stays detached unless the dialog accepts
          // it.
          ReliabilityClientType newReliability = _bean.defaultReliability();
          if(showAddDialog(newReliability,ADD_RELIABILITY_MENU_STRING))
          {
            _bean.setReliability(newReliability);

            ReliabilityClientTreeNode newNode = new ReliabilityClientTreeNode(this,newReliability);
            insertNode(newNode);
  
            _addReliabilityMenuItem.setEnabled(false);
          }
        }
      }
      else if(event.getActionCommand().equals(REMOVE_RUNTIME_MENU_STRING))
      {
        if(confirmRemove())
        {
          // Removing this runtime and its bean is left to the parent node, and only after the user
          // confirms.
          getParentNode().remove(this);
        }
      }
    }
    catch(Throwable ex)
    {
      // Checked exceptions from the bean and dialog calls leave wrapped in
      // ExtendedRuntimeException, since actionPerformed cannot declare them.
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode node)
    throws ConfigurationException
  {
    // Each branch clears the bean element before dropping the child node and re-enabling its add
    // item. The bean's remove methods return early when the element is already null, and other
    // node types are ignored.
    if(node instanceof OwsmTreeNode)
    {
      _bean.removeOwsm();
      removeNode(node);

      _addOwsmMenuItem.setEnabled(true);
    }
    else if(node instanceof SecurityConfigPortTreeNode)
    {
      _bean.removeSecurity();
      removeNode(node);

      _addSecurityMenuItem.setEnabled(true);
    }
    else if(node instanceof ReliabilityClientTreeNode)
    {
      _bean.removeReliability();
      removeNode(node);

      _addReliabilityMenuItem.setEnabled(true);
    }
  }


}
