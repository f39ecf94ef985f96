/*
 * Shows one ior-security-config bean as a tree node. Its children are the bean's optional
 * transport config, as context and sas context, each shown with its own node type. The popup
 * offers one item to add each of the three parts and one to remove this whole config. The bean
 * holds at most one of each part, so each add item is disabled while its part exists. That happens
 * in the constructor when the bean already has the part, and after a successful add; remove
 * enables the item again when it takes that child away. Removing the whole config is handed to the
 * parent tree node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public
class IorSecurityConfigTreeNode extends ConfigTreeNode implements ActionListener {
  private IorSecurityConfigType _bean;

  private final static String ADD_TRANSPORT_CONFIG_MENU_STRING = "Add Transport Config";
  private final static String ADD_AS_CONTEXT_MENU_STRING = "Add As Context";
  private final static String ADD_SAS_CONTEXT_MENU_STRING = "Add Sas Context";
  private final static String REMOVE_IOR_SECURITY_CONFIG_MENU_STRING = "Remove Ior Security Config";

  private JMenuItem           _addTransportConfigMenuItem;
  private JMenuItem           _addAsContextMenuItem;
  private JMenuItem           _addSasContextMenuItem;
  private JMenuItem           _removeIorSecurityConfigMenuItem;

  public 
  IorSecurityConfigTreeNode(
  ConfigTreeNode rootNode,
  IorSecurityConfigType bean) {
    super(bean);

    super.setRootNode(rootNode);

    _bean = bean;

    _addTransportConfigMenuItem = new JMenuItem(ADD_TRANSPORT_CONFIG_MENU_STRING);
    _addTransportConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addTransportConfigMenuItem.setFont(getFont());
    _addTransportConfigMenuItem.addActionListener(this);
    // Menu state mirrors the bean at construction: a bean parsed from XML that already has a
    // transport-config starts with this item greyed out.
    if (_bean.getTransportConfig() != null) {
      _addTransportConfigMenuItem.setEnabled(false);
    }

    _addAsContextMenuItem = new JMenuItem(ADD_AS_CONTEXT_MENU_STRING);
    _addAsContextMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addAsContextMenuItem.setFont(getFont());
    _addAsContextMenuItem.addActionListener(this);
    // Same check for the as context, read from the bean rather than from the tree children.
    if (_bean.getAsContext() != null) {
      _addAsContextMenuItem.setEnabled(false);
    }

    _addSasContextMenuItem = new JMenuItem(ADD_SAS_CONTEXT_MENU_STRING);
    _addSasContextMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addSasContextMenuItem.setFont(getFont());
    _addSasContextMenuItem.addActionListener(this);
    if (_bean.getSasContext() != null) {
      _addSasContextMenuItem.setEnabled(false);
    }

    _removeIorSecurityConfigMenuItem = new JMenuItem(REMOVE_IOR_SECURITY_CONFIG_MENU_STRING);
    _removeIorSecurityConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeIorSecurityConfigMenuItem.setFont(getFont());
    _removeIorSecurityConfigMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addTransportConfigMenuItem);
    _popup.add(_addAsContextMenuItem);
    _popup.add(_addSasContextMenuItem);
    _popup.add(_removeIorSecurityConfigMenuItem);

  }
  public String 
  viewHeaderString() {
    return "Ior Security Config";
  }
  public String 
  toString() {
    return viewHeaderString();
  }

  protected void 
  buildChildJTree() {
    // Children are added in a fixed order (transport config, then as context, then sas context),
    // and only for parts that are non-null.
    TransportConfigType transportConfig = _bean.getTransportConfig();
    if (transportConfig != null) {
      TransportConfigTreeNode transportConfigTreeNode = new TransportConfigTreeNode(getRootNode(), transportConfig);
      addChild(transportConfigTreeNode);
    }
    AsContextType asContext = _bean.getAsContext();
    if (asContext != null) {
      AsContextTreeNode asContextTreeNode = new AsContextTreeNode(getRootNode(), asContext);
      addChild(asContextTreeNode);
    }
    SasContextType sasContext = _bean.getSasContext();
    if (sasContext != null) {
      SasContextTreeNode sasContextTreeNode = new SasContextTreeNode(getRootNode(), sasContext);
      addChild(sasContextTreeNode);
    }
  }

  public void
  actionPerformed(ActionEvent event){
    try {
      // At most one transport-config.
      if (event.getActionCommand().equals(ADD_TRANSPORT_CONFIG_MENU_STRING)) {
        TransportConfigType newTransportConfig = new TransportConfigType(_bean);
        // The bean changes only if the dialog returns true. On cancel, the new object is discarded
        // and the menu item stays enabled.
        if (showAddDialog(newTransportConfig, ADD_TRANSPORT_CONFIG_MENU_STRING)) {
          _bean.setTransportConfig(newTransportConfig);
          TransportConfigTreeNode newNode = new TransportConfigTreeNode(this, newTransportConfig);
          insertNode(newNode);
          // The setter replaces the field outright, so disabling the item here is what keeps the
          // menu from offering a second transport config.
          _addTransportConfigMenuItem.setEnabled(false);
        }
      }
      // At most one as-context.
      else if (event.getActionCommand().equals(ADD_AS_CONTEXT_MENU_STRING)) {
        AsContextType newAsContext = new AsContextType(_bean);
        if (showAddDialog(newAsContext, ADD_AS_CONTEXT_MENU_STRING)) {
          _bean.setAsContext(newAsContext);
          AsContextTreeNode newNode = new AsContextTreeNode(this, newAsContext);
          insertNode(newNode);
          // Disabled after the insert, matching the bean, which now holds an as context.
          _addAsContextMenuItem.setEnabled(false);
        }
      }
      // At most one sas-context.
      else if (event.getActionCommand().equals(ADD_SAS_CONTEXT_MENU_STRING)) {
        SasContextType newSasContext = new SasContextType(_bean);
        if (showAddDialog(newSasContext, ADD_SAS_CONTEXT_MENU_STRING)) {
          _bean.setSasContext(newSasContext);
          SasContextTreeNode newNode = new SasContextTreeNode(this, newSasContext);
          insertNode(newNode);
          // Same step for the sas context, keeping the menu in line with the bean.
          _addSasContextMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(REMOVE_IOR_SECURITY_CONFIG_MENU_STRING)) {
        // Nothing changes unless the user confirms. The parent node's remove then decides how the
        // parent bean and the tree are updated.
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex) {
      // Every failure in the handler, including a ConfigurationException from a bean setter,
      // leaves it as an unchecked ExtendedRuntimeException.
      throw new ExtendedRuntimeException(ex); 
    }
  }

  public void
  remove(
  ConfigTreeNode node) throws ConfigurationException {

    // Each branch clears the bean's part first, then drops the tree node, then re-enables the
    // matching add item so the part can be added again. A node of any other type is ignored.
    if (node instanceof TransportConfigTreeNode) {
      _bean.removeTransportConfig();
      removeNode(node);
      _addTransportConfigMenuItem.setEnabled(true);
    }
    else if (node instanceof AsContextTreeNode) {
      _bean.removeAsContext();
      removeNode(node);
      _addAsContextMenuItem.setEnabled(true);
    }
    else if (node instanceof SasContextTreeNode) {
      _bean.removeSasContext();
      removeNode(node);
      _addSasContextMenuItem.setEnabled(true);
    }

  }

}
