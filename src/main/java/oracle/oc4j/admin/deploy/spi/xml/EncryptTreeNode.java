/*
 * A Swing tree node for an encrypt config bean, with single-valued recipient key, encryption
 * method, key transport method and tbe-element list children, plus any number of properties. Each
 * single-valued child's add item is enabled only while that child is missing; a confirmed add
 * disables it and the remove callback enables it again. Property items stay enabled. Every add and
 * remove updates the bean before the tree.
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
 * Tree node for an encrypt element of an outbound message. Its popup adds at most one recipient
 * key, encryption method, key transport method and tbe elements child each, any number of
 * properties, or removes the encrypt element itself.
 */
public class EncryptTreeNode extends ConfigTreeNode implements ActionListener
{
  private EncryptConfigType _bean;

  private static final String ADD_RECIPIENT_KEY_MENU_STRING = "Add Recipient Key";
  private static final String ADD_ENCRYPTION_METHOD_MENU_STRING = "Add Encryption Method";
  private static final String ADD_KEY_TRANSPORT_METHOD_MENU_STRING = "Add Key Transport Method";
  private static final String ADD_TBE_ELEMENTS_MENU_STRING = "Add Tbe Elements";
  private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
  private static final String REMOVE_ENCRYPT_MENU_STRING = "Remove Encrypt";
  /**
   * The same label names the recipient key node both when the tree is built and when a key is
   * added.
   */
  private static final String RECIPIENT_KEY_TEXT = "Recipient Key";

  private JMenuItem _addRecipientKeyMenuItem;
  private JMenuItem _addEncryptionMethodMenuItem;
  private JMenuItem _addKeyTransportMethodMenuItem;
  private JMenuItem _addTbeElementsMenuItem;

  public EncryptTreeNode(ConfigTreeNode rootNode, EncryptConfigType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;
    _popup = new JPopupMenu();
    // A single-valued child's add item is disabled while it exists; remove() enables it again.
    _addRecipientKeyMenuItem = addMenuItem(ADD_RECIPIENT_KEY_MENU_STRING, _bean.getRecipientKey() == null);
    _addEncryptionMethodMenuItem = addMenuItem(ADD_ENCRYPTION_METHOD_MENU_STRING, _bean.getEncryptionMethod() == null);
    _addKeyTransportMethodMenuItem = addMenuItem(ADD_KEY_TRANSPORT_METHOD_MENU_STRING, _bean.getKeyTransportMethod() == null);
    // The tbe-element list is single-valued here, though it holds many elements itself.
    _addTbeElementsMenuItem = addMenuItem(ADD_TBE_ELEMENTS_MENU_STRING, _bean.getTbeElements() == null);
    // Properties can repeat, so their add item is always enabled and never kept in a field.
    addMenuItem(ADD_PROPERTY_MENU_STRING, true);
    addMenuItem(REMOVE_ENCRYPT_MENU_STRING, true);
  }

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
    return "Encrypt";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    // Children appear in a fixed order: recipient key, encryption method, key transport method,
    // the tbe-element list and then the properties in array order.
    if (_bean.getRecipientKey() != null)
      addChild(new KeyConfigTreeNode(getRootNode(), _bean.getRecipientKey(), RECIPIENT_KEY_TEXT));
    if (_bean.getEncryptionMethod() != null)
      addChild(new EncryptionMethodTreeNode(getRootNode(), _bean.getEncryptionMethod()));
    if (_bean.getKeyTransportMethod() != null)
      addChild(new KeyTransportMethodTreeNode(getRootNode(), _bean.getKeyTransportMethod()));
    if (_bean.getTbeElements() != null)
      addChild(new EncryptElementsTreeNode(getRootNode(), _bean.getTbeElements()));
    PropertyConfigBean[] properties = _bean.getProperties();
    if (properties != null) {
      for (int i = 0; i < properties.length; i++) {
        // Null entries in the property array are skipped rather than shown as empty nodes.
        if (properties[i] != null)
          addChild(new PropertyTreeNode(getRootNode(), properties[i]));
      }
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try {
      String command = event.getActionCommand();
      if (command.equals(ADD_RECIPIENT_KEY_MENU_STRING)) {
        KeyConfigType key = _bean.defaultRecipientKey();
        if (showAddDialog(key, command)) {
          _bean.setRecipientKey(key);
          insertNode(new KeyConfigTreeNode(this, key, RECIPIENT_KEY_TEXT));
          _addRecipientKeyMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_ENCRYPTION_METHOD_MENU_STRING)) {
        EncryptionMethodConfigType method = _bean.defaultEncryptionMethod();
        if (showAddDialog(method, command)) {
          _bean.setEncryptionMethod(method);
          insertNode(new EncryptionMethodTreeNode(this, method));
          _addEncryptionMethodMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_KEY_TRANSPORT_METHOD_MENU_STRING)) {
        KeyTransportMethodConfigType method = _bean.defaultKeyTransportMethod();
        if (showAddDialog(method, command)) {
          _bean.setKeyTransportMethod(method);
          insertNode(new KeyTransportMethodTreeNode(this, method));
          _addKeyTransportMethodMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_TBE_ELEMENTS_MENU_STRING)) {
        // The element list has nothing to enter, so it is added without a dialog.
        if (_bean.getTbeElements() == null) {
          // The bean creates the empty list itself, and the getter then returns that same list for
          // the new node.
          _bean.addTbeElements();
          insertNode(new EncryptElementsTreeNode(this, _bean.getTbeElements()));
          _addTbeElementsMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_PROPERTY_MENU_STRING)) {
        // The new property is parented to this bean but added to it only if the dialog is
        // confirmed.
        PropertyConfigBean newProperty = new PropertyConfigBean(_bean);
        if (showAddDialog(newProperty, command)) {
          _bean.addProperty(newProperty);
          insertNode(new PropertyTreeNode(this, newProperty));
        }
      }
      else if (command.equals(REMOVE_ENCRYPT_MENU_STRING)) {
        // The encrypt element is removed by its parent, which owns the bean field holding it.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode node) throws ConfigurationException
  {
    // The only KeyConfigTreeNode this node creates is the recipient key, so any such node is
    // treated as that key.
    if (node instanceof KeyConfigTreeNode) {
      _bean.removeRecipientKey();
      _addRecipientKeyMenuItem.setEnabled(true);
    }
    else if (node instanceof EncryptionMethodTreeNode) {
      _bean.removeEncryptionMethod();
      _addEncryptionMethodMenuItem.setEnabled(true);
    }
    else if (node instanceof KeyTransportMethodTreeNode) {
      _bean.removeKeyTransportMethod();
      _addKeyTransportMethodMenuItem.setEnabled(true);
    }
    else if (node instanceof EncryptElementsTreeNode) {
      _bean.removeTbeElements();
      _addTbeElementsMenuItem.setEnabled(true);
    }
    else if (node instanceof PropertyTreeNode) {
      // A property is removed by its own bean instance, and no menu item changes, because adding
      // properties is always allowed.
      _bean.removeProperty((PropertyConfigBean)node.getConfigBeanNode());
    }
    else {
      // Nodes of any other type leave both the bean and the tree unchanged.
      return;
    }
    // The display node is removed only after the bean was updated.
    removeNode(node);
  }
}
