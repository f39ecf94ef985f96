/*
 * A Swing tree node for a cluster bean, offering up to five single-valued children and a remove
 * action for the cluster. Each add item's enabled state tracks whether its child exists. The
 * constructor sets it from the bean, a confirmed add disables it, and remove enables it again.
 * Children are shown in a fixed order by buildChildJTree. Adding or removing a child always
 * updates the bean before the tree, so the tree shows only what the bean holds.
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
 * Tree node for the cluster element of an application. Its popup adds each of the five optional
 * children once (property config, protocol, replication policy, synchronous replication, flow
 * control policy) or removes the cluster itself.
 */
public class ClusterTreeNode extends ConfigTreeNode implements ActionListener
{
  /**
   * The cluster bean is read for the initial menu state and the child nodes, and changed by every
   * add and remove.
   */
  private ClusterType _bean;

  private static final String ADD_PROPERTY_CONFIG_MENU_STRING = "Add Property Config";
  private static final String ADD_PROTOCOL_MENU_STRING = "Add Protocol";
  private static final String ADD_REPLICATION_POLICY_MENU_STRING = "Add Replication Policy";
  private static final String ADD_SYNCHRONOUS_REPLICATION_MENU_STRING = "Add Synchronous Replication";
  private static final String ADD_FLOW_CONTROL_POLICY_MENU_STRING = "Add Flow Control Policy";
  /**
   * Unlike the add labels, no field keeps this item, because its enabled state never changes.
   */
  private static final String REMOVE_CLUSTER_MENU_STRING = "Remove Cluster";

  private JMenuItem _addPropertyConfigMenuItem;
  private JMenuItem _addProtocolMenuItem;
  private JMenuItem _addReplicationPolicyMenuItem;
  private JMenuItem _addSynchronousReplicationMenuItem;
  private JMenuItem _addFlowControlPolicyMenuItem;

  public ClusterTreeNode(ConfigTreeNode rootNode, ClusterType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;
    // The popup must exist before the addMenuItem calls, since each of them adds its item to
    // _popup.
    _popup = new JPopupMenu();
    // An add item is disabled while its child exists; remove() enables it again.
    _addPropertyConfigMenuItem = addMenuItem(ADD_PROPERTY_CONFIG_MENU_STRING, _bean.getPropertyConfig() == null);
    _addProtocolMenuItem = addMenuItem(ADD_PROTOCOL_MENU_STRING, _bean.getProtocol() == null);
    _addReplicationPolicyMenuItem = addMenuItem(ADD_REPLICATION_POLICY_MENU_STRING, _bean.getReplicationPolicy() == null);
    _addSynchronousReplicationMenuItem = addMenuItem(ADD_SYNCHRONOUS_REPLICATION_MENU_STRING, _bean.getSynchronousReplication() == null);
    _addFlowControlPolicyMenuItem = addMenuItem(ADD_FLOW_CONTROL_POLICY_MENU_STRING, _bean.getFlowControlPolicy() == null);
    // Removing the cluster is always offered, whatever children it has.
    addMenuItem(REMOVE_CLUSTER_MENU_STRING, true);
  }

  /**
   * Builds a menu item styled like the tree, routes its action to this node and appends it to the
   * popup. Items therefore appear in call order, and each label doubles as its action command.
   */
  private JMenuItem addMenuItem(String text, boolean enabled)
  {
    JMenuItem item = new JMenuItem(text);
    item.setBackground(Deployer.TreeBackgroundColor);
    item.setFont(getFont());
    item.addActionListener(this);
    item.setEnabled(enabled);
    _popup.add(item);
    return item;
  }

  public String viewHeaderString()
  {
    return "Cluster";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    // Each present child gets one node, in the order property config, protocol, replication
    // policy, synchronous replication and flow control policy; absent ones are skipped.
    if (_bean.getPropertyConfig() != null)
      addChild(new PropertyConfigTreeNode(getRootNode(), _bean.getPropertyConfig()));
    if (_bean.getProtocol() != null)
      addChild(new ProtocolTreeNode(getRootNode(), _bean.getProtocol()));
    if (_bean.getReplicationPolicy() != null)
      addChild(new ReplicationPolicyTreeNode(getRootNode(), _bean.getReplicationPolicy()));
    if (_bean.getSynchronousReplication() != null)
      addChild(new SynchronousReplicationTreeNode(getRootNode(), _bean.getSynchronousReplication()));
    if (_bean.getFlowControlPolicy() != null)
      addChild(new FlowControlPolicyTreeNode(getRootNode(), _bean.getFlowControlPolicy()));
  }

  /**
   * Each child is edited in an add dialog first and stored only when the dialog is confirmed.
   */
  public void actionPerformed(ActionEvent event)
  {
    try {
      String command = event.getActionCommand();
      if (command.equals(ADD_PROPERTY_CONFIG_MENU_STRING)) {
        // The default child is built from the bean but not attached to it; if the dialog is
        // cancelled it is simply dropped.
        PropertyConfigType child = _bean.defaultPropertyConfig();
        if (showAddDialog(child, command)) {
          // The child is stored in the bean first and then displayed. Disabling the item keeps a
          // second child of this kind from being added.
          _bean.setPropertyConfig(child);
          insertNode(new PropertyConfigTreeNode(this, child));
          _addPropertyConfigMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_PROTOCOL_MENU_STRING)) {
        ProtocolType child = _bean.defaultProtocol();
        if (showAddDialog(child, command)) {
          _bean.setProtocol(child);
          insertNode(new ProtocolTreeNode(this, child));
          _addProtocolMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_REPLICATION_POLICY_MENU_STRING)) {
        ReplicationPolicyType child = _bean.defaultReplicationPolicy();
        if (showAddDialog(child, command)) {
          _bean.setReplicationPolicy(child);
          insertNode(new ReplicationPolicyTreeNode(this, child));
          _addReplicationPolicyMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_SYNCHRONOUS_REPLICATION_MENU_STRING)) {
        SynchronousReplicationType child = _bean.defaultSynchronousReplication();
        if (showAddDialog(child, command)) {
          _bean.setSynchronousReplication(child);
          insertNode(new SynchronousReplicationTreeNode(this, child));
          _addSynchronousReplicationMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_FLOW_CONTROL_POLICY_MENU_STRING)) {
        FlowControlPolicyType child = _bean.defaultFlowControlPolicy();
        if (showAddDialog(child, command)) {
          _bean.setFlowControlPolicy(child);
          insertNode(new FlowControlPolicyTreeNode(this, child));
          _addFlowControlPolicyMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(REMOVE_CLUSTER_MENU_STRING)) {
        // The cluster does not remove itself; its parent node updates its own bean and tree.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * Callback from a child node asking to be removed. The child type decides which bean field is
   * cleared and which add item is enabled again.
   */
  public void remove(ConfigTreeNode node) throws ConfigurationException
  {
    if (node instanceof PropertyConfigTreeNode) {
      _bean.removePropertyConfig();
      _addPropertyConfigMenuItem.setEnabled(true);
    }
    else if (node instanceof ProtocolTreeNode) {
      _bean.removeProtocol();
      _addProtocolMenuItem.setEnabled(true);
    }
    else if (node instanceof ReplicationPolicyTreeNode) {
      _bean.removeReplicationPolicy();
      _addReplicationPolicyMenuItem.setEnabled(true);
    }
    else if (node instanceof SynchronousReplicationTreeNode) {
      _bean.removeSynchronousReplication();
      _addSynchronousReplicationMenuItem.setEnabled(true);
    }
    else if (node instanceof FlowControlPolicyTreeNode) {
      _bean.removeFlowControlPolicy();
      _addFlowControlPolicyMenuItem.setEnabled(true);
    }
    else {
      // A node of any other type leaves both the bean and the tree unchanged.
      return;
    }
    // The display node is removed only after the bean was cleared, so the tree never shows a child
    // the bean has dropped.
    removeNode(node);
  }
}
