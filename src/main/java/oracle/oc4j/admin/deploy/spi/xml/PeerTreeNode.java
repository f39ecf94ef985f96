package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Represents a PeerType in a JTree model. 
 */
public class PeerTreeNode extends ConfigTreeNode 
  implements ActionListener 
{

  private PeerType   _bean;

  /**
   * Through these menu items the GUI lets a peer hold either node children or one opmn discovery,
   * not both. Each item is enabled only while its addition keeps that rule.
   */
  private static final String ADD_NODE_MENU_STRING = "Add Node";
  private static final String ADD_OPMN_DISCOVERY_MENU_STRING = "Add Opmn Discovery";
  private static final String REMOVE_PEER_MENU_STRING = "Remove Peer";
  private JMenuItem   _addNodeMenuItem;
  private JMenuItem   _addOpmnDiscoveryMenuItem;
  private JMenuItem   _removePeerMenuItem;

  public PeerTreeNode(ConfigTreeNode rootNode, PeerType bean)
  {
    super(bean);
    
    setRootNode(rootNode);

    _bean = bean;

    _addNodeMenuItem = new JMenuItem(ADD_NODE_MENU_STRING);
    _addNodeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addNodeMenuItem.setFont(getFont());
    _addNodeMenuItem.addActionListener(this);
    // An existing opmn discovery rules out adding nodes.
    if (_bean.getOpmnDiscovery() != null) {
        _addNodeMenuItem.setEnabled(false);
    }

    _addOpmnDiscoveryMenuItem = new JMenuItem(ADD_OPMN_DISCOVERY_MENU_STRING);
    _addOpmnDiscoveryMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addOpmnDiscoveryMenuItem.setFont(getFont());
    _addOpmnDiscoveryMenuItem.addActionListener(this);
    // Opmn discovery can be added only when none exists yet and the peer has no nodes. A null or
    // empty nodes array counts as no nodes.
    if (_bean.getOpmnDiscovery() != null) {
        _addOpmnDiscoveryMenuItem.setEnabled(false);
    } else {
        if (( _bean.getNodes() != null ) && ( _bean.getNodes().length >0 )) {
            _addOpmnDiscoveryMenuItem.setEnabled(false);
        }
    }

    _removePeerMenuItem = new JMenuItem(REMOVE_PEER_MENU_STRING);
    _removePeerMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removePeerMenuItem.setFont(getFont());
    _removePeerMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addNodeMenuItem);
    _popup.add(_addOpmnDiscoveryMenuItem);
    _popup.add(_removePeerMenuItem);
  }
  
  /**
   * get the view header display string for this JTree node.
   */
  public String viewHeaderString()
  {
    return "Peer";
  }

  /**
   * Get the view string of this JTree node.
   */
  public String toString()
  {
    return ("Peer");
  }

  protected void buildChildJTree()
  {
      // A loaded peer that already has both kinds shows both, nodes first. The menu rules only
      // restrict additions.
      NodeType[] nodes = _bean.getNodes();
      if(nodes != null)
      {
        for(int i = 0; i < nodes.length; i++)
        {
          NodeType node = nodes[i];
          if(node != null)
          {
            NodeTreeNode nodeTreeNode = new NodeTreeNode(getRootNode(), node);
            addChild(nodeTreeNode);
          }
        }
      }
      OpmnDiscoveryType dynBinder = _bean.getOpmnDiscovery();
      if (dynBinder != null) 
      {
          OpmnDiscoveryTreeNode opmnDiscoveryTreeNode = new OpmnDiscoveryTreeNode(getRootNode(), dynBinder);
          addChild(opmnDiscoveryTreeNode);
      }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if(event.getActionCommand().equals(ADD_NODE_MENU_STRING))
      {
        NodeType newNode = new NodeType(_bean);
        if(showAddDialog(newNode, ADD_NODE_MENU_STRING))
        {
          _bean.addNode(newNode);
          NodeTreeNode newTreeNode = new NodeTreeNode(this, newNode);
          insertNode(newTreeNode);
          
          // The element now has a child node, so don't let the user add an opmn discovery.
          _addOpmnDiscoveryMenuItem.setEnabled(false);
        }
      } else if(event.getActionCommand().equals(ADD_OPMN_DISCOVERY_MENU_STRING)) {
          // The guard keeps an existing discovery from being replaced. addOpmnDiscovery creates
          // the bean itself, so it is read back from the peer and no add dialog is shown.
          if(_bean.getOpmnDiscovery() == null) {
	            _bean.addOpmnDiscovery();
                OpmnDiscoveryTreeNode newNode = new OpmnDiscoveryTreeNode(this, _bean.getOpmnDiscovery());
	            insertNode(newNode);
                
                // Set the AddOpmnDiscovery menu item to disable, as we already have one
                _addOpmnDiscoveryMenuItem.setEnabled(false);

                // Set the AddNode menu item to disable, as we already have a child node
                _addNodeMenuItem.setEnabled(false);
          }
      } else if(event.getActionCommand().equals(REMOVE_PEER_MENU_STRING))
      {
        if(confirmRemove())
        {
          ConfigTreeNode parentNode = getParentNode();
          parentNode.remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode treeNode) throws ConfigurationException
  {
    // Nodes and the opmn discovery are handled here, and any other child type is ignored. In both
    // branches the bean is removed from the peer before the tree node.
    if(treeNode instanceof NodeTreeNode)
    {
      NodeType node = (NodeType)treeNode.getConfigBeanNode();
      _bean.removeNode(node);
      removeNode(treeNode);
      
      // Since there aren't any remaining node children, users can add an opmn discovery
      if ((_bean.getNodes() == null) || (_bean.getNodes().length == 0)) {
          _addOpmnDiscoveryMenuItem.setEnabled(true);
      }
    } else if (treeNode instanceof OpmnDiscoveryTreeNode) {
      // Unlike node removal, this branch re-enables both menu items without checking the nodes
      // array.
      _bean.removeOpmnDiscovery();
      removeNode(treeNode);
      
      // Since there isn't a opmn discovery children, then users can add another one
      _addOpmnDiscoveryMenuItem.setEnabled(true);
      
      // No child nodes remaining, so enable the add node items as well
      _addNodeMenuItem.setEnabled(true);
    }
  }
}
