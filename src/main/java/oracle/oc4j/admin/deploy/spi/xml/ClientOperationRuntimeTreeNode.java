/*
 * Shows a client operation runtime element in the configuration tree, with up to three optional
 * children: security, auditing and reliability. Each child kind has an Add menu item that is
 * disabled while the bean holds that child and re-enabled when remove() detaches it, so the menu
 * follows the bean's state. Adding stores the child on the bean and inserts a matching tree node,
 * and removing this runtime itself is delegated to the parent tree node after confirmation.
 * buildChildJTree creates nodes only for children that are present.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ClientOperationRuntimeTreeNode extends ConfigTreeNode
   implements ActionListener
{

  // members
  private ClientOperationRuntimeType _bean;

  private static final String ADD_SECURITY_MENU_STRING = "Add Security";
  private static final String ADD_AUDITING_MENU_STRING = "Add Auditing";
  private static final String ADD_RELIABILITY_MENU_STRING = "Add Reliability";
  private static final String REMOVE_RUNTIME_MENU_STRING = "Remove Runtime";

  private JMenuItem _addSecurityMenuItem;
  private JMenuItem _addAuditingMenuItem;
  private JMenuItem _addReliabilityMenuItem;
  private JMenuItem _removeRuntimeMenuItem;

  // constructors
  public ClientOperationRuntimeTreeNode(ConfigTreeNode rootNode,
                                        ConfigBeanNode bean)
  {
    super(bean);
    setRootNode(rootNode);
    // The cast fails with ClassCastException if the node is given any other bean type.
    _bean = (ClientOperationRuntimeType) bean;

    // menu items
    _addSecurityMenuItem = new JMenuItem(ADD_SECURITY_MENU_STRING);
    _addSecurityMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addSecurityMenuItem.setFont(getFont());
    _addSecurityMenuItem.addActionListener(this);
    // Menu state is seeded from the bean at construction, so a runtime loaded with security
    // already present starts with Add Security disabled.
    if (_bean.getSecurity() != null)
      _addSecurityMenuItem.setEnabled(false);

    _addAuditingMenuItem = new JMenuItem(ADD_AUDITING_MENU_STRING);
    _addAuditingMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addAuditingMenuItem.setFont(getFont());
    _addAuditingMenuItem.addActionListener(this);
    if (_bean.getAuditing() != null)
      _addAuditingMenuItem.setEnabled(false);

    _addReliabilityMenuItem = new JMenuItem(ADD_RELIABILITY_MENU_STRING);
    _addReliabilityMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addReliabilityMenuItem.setFont(getFont());
    _addReliabilityMenuItem.addActionListener(this);
    if (_bean.getReliability() != null)
      _addReliabilityMenuItem.setEnabled(false);

    _removeRuntimeMenuItem = new JMenuItem(REMOVE_RUNTIME_MENU_STRING);
    _removeRuntimeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeRuntimeMenuItem.setFont(getFont());
    _removeRuntimeMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addSecurityMenuItem);
    _popup.add(_addAuditingMenuItem);
    _popup.add(_addReliabilityMenuItem);
    _popup.add(_removeRuntimeMenuItem);
  }

  // main methods
  public String viewHeaderString()
  {
    return "Runtime";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  // internal methods
  protected void buildChildJTree()
  {
    try
    {
      // Each child is built in its own try block, in the fixed order security, auditing,
      // reliability; a failure is rethrown unchecked and stops the build at that child.
      SecurityOperationConfigType security = _bean.getSecurity();
      if (security != null)
      {
        SecurityOperationTreeNode securityOperationTreeNode =
          new SecurityOperationTreeNode(getRootNode(), security);
        addChild(securityOperationTreeNode);
      }
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }

    try
    {
      AuditingType auditing = _bean.getAuditing();
      if (auditing != null)
      {
        AuditingTreeNode auditingTreeNode =
          new AuditingTreeNode(getRootNode(), auditing);
        addChild(auditingTreeNode);
      }
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }

    try
    {
      ReliabilityClientOperationType reliability = _bean.getReliability();
      if (reliability != null)
      {
        ReliabilityClientOperationTreeNode reliabilityClientOperationTreeNode =
          new ReliabilityClientOperationTreeNode(getRootNode(), reliability);
        addChild(reliabilityClientOperationTreeNode);
      }
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  // ActionListener
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      String command = event.getActionCommand();
      if (command.equals(ADD_SECURITY_MENU_STRING))
      {
        // Security is added directly with no dialog, and the new node is built from the instance
        // the bean now holds rather than a local copy.
        if (_bean.getSecurity() == null)
        {
          _bean.addSecurity();
          SecurityOperationTreeNode newNode = new SecurityOperationTreeNode(this,
            _bean.getSecurity());
          insertNode(newNode);
          // Disabling the item keeps at most one security child, matching the single field on the
          // bean.
          _addSecurityMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_AUDITING_MENU_STRING))
      {
        if (_bean.getAuditing() == null)
        {
          // Auditing and reliability start from a default instance that is stored on the bean only
          // if the user confirms the dialog; a cancelled dialog leaves the bean and the menu
          // unchanged.
          AuditingType newAuditing = _bean.defaultAuditing();
          if (showAddDialog(newAuditing, ADD_AUDITING_MENU_STRING))
          {
            _bean.setAuditing(newAuditing);
            AuditingTreeNode newNode = new AuditingTreeNode(this,
              newAuditing);
            insertNode(newNode);
            _addAuditingMenuItem.setEnabled(false);
          }
        }
      }
      else if (command.equals(ADD_RELIABILITY_MENU_STRING))
      {
        if (_bean.getReliability() == null)
        {
          ReliabilityClientOperationType newReliability =
            _bean.defaultReliability();
          if (showAddDialog(newReliability, ADD_RELIABILITY_MENU_STRING))
          {
            _bean.setReliability(newReliability);
            ReliabilityClientOperationTreeNode newNode =
                    new ReliabilityClientOperationTreeNode(this,
                                                           newReliability);
            insertNode(newNode);
            _addReliabilityMenuItem.setEnabled(false);
          }
        }
      }
      else if (command.equals(REMOVE_RUNTIME_MENU_STRING))
      {
        // The parent decides how to detach this runtime; after a declined confirmation nothing
        // changes.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // Wrapping is needed because actionPerformed cannot throw the ConfigurationException raised
      // by the bean and parent calls.
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode treeNode) throws ConfigurationException
  {
    // The bean is cleared before the tree node goes, and the matching Add item is re-enabled so
    // the child can be added again; nodes of other types are ignored.
    if (treeNode instanceof SecurityOperationTreeNode)
    {
      _bean.removeSecurity();
      removeNode(treeNode);
      _addSecurityMenuItem.setEnabled(true);
    }
    else if (treeNode instanceof AuditingTreeNode)
    {
      _bean.removeAuditing();
      removeNode(treeNode);
      _addAuditingMenuItem.setEnabled(true);
    }
    else if (treeNode instanceof ReliabilityClientOperationTreeNode)
    {
      _bean.removeReliability();
      removeNode(treeNode);
      _addReliabilityMenuItem.setEnabled(true);
    }
  }
}
