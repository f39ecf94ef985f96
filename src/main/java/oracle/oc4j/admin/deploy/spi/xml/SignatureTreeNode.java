/*
 * Tree node for a signature config bean in the deployment GUI. It shows the bean's signature
 * method, tbs elements, add-timestamp and property entries as child nodes, and offers a popup menu
 * to add them or to remove the signature itself. The signature method, tbs elements and
 * add-timestamp hold at most one entry each, so their add items start disabled when the bean
 * already holds one. actionPerformed disables the item after an add, and remove() enables it again
 * after a delete, which keeps the menu state matched to the bean.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class SignatureTreeNode
       extends ConfigTreeNode
       implements ActionListener
{
  /**
   * The same bean passed to super, kept with its own type so its signature-specific getters and
   * setters can be called without a cast.
   */
  private SignatureConfigType _bean;

  // Menu strings
  private static final String ADD_SIGNATURE_METHOD_MENU_STRING = "Add Signature Method";
  private static final String ADD_TBS_ELEMENTS_MENU_STRING = "Add Tbs Elements";
  private static final String ADD_TIMESTAMP_TEXT = "Add Timestamp";
  /**
   * Label and action command of the add-timestamp menu item; ADD_TIMESTAMP_TEXT is the separate
   * label handed to each TimestampTreeNode.
   */
  private static final String ADD_ADD_TIMESTAMP_MENU_STRING = "Add Add Timestamp";
  private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
  private static final String REMOVE_SIGNATURE_MENU_STRING = "Remove Signature";

  // Menu items
  private JMenuItem _addSignatureMethodMenuItem;
  private JMenuItem _addTbsElementsMenuItem;
  private JMenuItem _addAddTimestampMenuItem;
  private JMenuItem _addPropertyMenuItem;
  private JMenuItem _removeSignatureMenuItem;

  public SignatureTreeNode(ConfigTreeNode rootNode,
                           SignatureConfigType bean)
  {
    super(bean);

    setRootNode(rootNode);
    _bean = bean;

    // Initialize menus
    
    // Add signature method menu item
    
    _addSignatureMethodMenuItem = new JMenuItem(ADD_SIGNATURE_METHOD_MENU_STRING);
    _addSignatureMethodMenuItem.setBackground(Deployer.TreeBackgroundColor);    
    _addSignatureMethodMenuItem.setFont(getFont());
    _addSignatureMethodMenuItem.addActionListener(this);
    
    // The signature method is single-valued, so the item starts disabled when the bean already has
    // one; remove() enables it again when that child is deleted.
    if (_bean.getSignatureMethod() != null)
    {
      _addSignatureMethodMenuItem.setEnabled(false);
    }

    // Add tbs elements menu item
    
    _addTbsElementsMenuItem = new JMenuItem(ADD_TBS_ELEMENTS_MENU_STRING);
    _addTbsElementsMenuItem.setBackground(Deployer.TreeBackgroundColor);    
    _addTbsElementsMenuItem.setFont(getFont());
    _addTbsElementsMenuItem.addActionListener(this);
    
    // Same rule as the signature method: only one tbs elements entry may exist.
    if (_bean.getTbsElements() != null)
    {
      _addTbsElementsMenuItem.setEnabled(false);
    }

    // Add add timestamp menu item
    
    _addAddTimestampMenuItem = new JMenuItem(ADD_ADD_TIMESTAMP_MENU_STRING);
    _addAddTimestampMenuItem.setBackground(Deployer.TreeBackgroundColor);    
    _addAddTimestampMenuItem.setFont(getFont());
    _addAddTimestampMenuItem.addActionListener(this);
    
    // Same rule again: only one add-timestamp entry may exist.
    if (_bean.getAddTimestamp() != null)
    {
      _addAddTimestampMenuItem.setEnabled(false);
    }

    // Add property menu item
    
    _addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
    _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addPropertyMenuItem.setFont(getFont());
    // Properties are not limited to one, so this item has no enabled check and is never disabled.
    _addPropertyMenuItem.addActionListener(this);

    // Remove signature menu item
    
    _removeSignatureMenuItem = new JMenuItem(REMOVE_SIGNATURE_MENU_STRING);
    _removeSignatureMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeSignatureMenuItem.setFont(getFont());
    _removeSignatureMenuItem.addActionListener(this);

    // Base popup menu object

    _popup = new JPopupMenu();
    _popup.add(_addSignatureMethodMenuItem);
    _popup.add(_addTbsElementsMenuItem);
    _popup.add(_addAddTimestampMenuItem);
    _popup.add(_addPropertyMenuItem);
    _popup.add(_removeSignatureMenuItem);
  }

  // Begin ConfigTreeNode implementation

  public String viewHeaderString()
  {
    return "Signature";
  }

  // End ConfigTreeNode implementation

  // Begin Object implementation

  public String toString()
  {
    return viewHeaderString();
  }

  // End Object implementation

  protected void buildChildJTree() {

    // Create the children in the tree

    SignatureMethodConfigType signatureMethod = _bean.getSignatureMethod();
    // Children are created in a fixed order (signature method, tbs elements, add timestamp,
    // properties), and each is created only if the bean holds it.
    if (signatureMethod != null)
    {
      SignatureMethodTreeNode signatureMethodTreeNode = new SignatureMethodTreeNode(getRootNode(), signatureMethod);
      addChild(signatureMethodTreeNode);
    }
    SignElementsConfigType tbsElements = _bean.getTbsElements();
    if (tbsElements != null)
    {
      SignElementsTreeNode tbsElementsTreeNode = new SignElementsTreeNode(getRootNode(), tbsElements);
      addChild(tbsElementsTreeNode);
    }
    TimestampConfigType addTimestamp = _bean.getAddTimestamp();
    if (addTimestamp != null) {
      TimestampTreeNode addTimestampTreeNode = new TimestampTreeNode(getRootNode(), addTimestamp, ADD_TIMESTAMP_TEXT);
      addChild(addTimestampTreeNode);
    }
    PropertyConfigBean[] properties = _bean.getProperties();
    // A null array adds no property nodes, and null entries inside the array are skipped.
    if (properties != null) {
      for (int i = 0; i < properties.length; i++) {
        PropertyConfigBean property = properties[i];
        if (property != null) {
          PropertyTreeNode propertyTreeNode = new PropertyTreeNode(getRootNode(), property);
          addChild(propertyTreeNode);
        }
      }
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // A JMenuItem's action command defaults to its label, so the label constants also serve as
      // the keys that pick each branch.
      if (event.getActionCommand().equals(ADD_SIGNATURE_METHOD_MENU_STRING))
      {
        // The default object is edited in the add dialog and stored in the bean only if the dialog
        // returns true; on cancel the bean is unchanged.
        SignatureMethodConfigType newSignatureMethod = _bean.defaultSignatureMethod();

        if (showAddDialog(newSignatureMethod, ADD_SIGNATURE_METHOD_MENU_STRING))
        {
          _bean.setSignatureMethod(newSignatureMethod);

          SignatureMethodTreeNode newNode = new SignatureMethodTreeNode(this, newSignatureMethod);
          insertNode(newNode);

          // Disable the add signature method menu item after adding one
          // signature method
          
          _addSignatureMethodMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_TBS_ELEMENTS_MENU_STRING))
      {
        // Only add the tbs elements if they haven't been added yet,
        // otherwise it will be displayed twice

        if (_bean.getTbsElements() == null)
        {
          // Add the tbs elements
          
          _bean.addTbsElements();

          // Tbs elements go through no dialog: the bean creates them itself, and the created
          // object is read back so the new node wraps the same instance.
          SignElementsTreeNode newNode = new SignElementsTreeNode(this, _bean.getTbsElements());
          insertNode(newNode);

          // Disable the add tbs elements menu item after adding one tbs
          // element
          
          _addTbsElementsMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_ADD_TIMESTAMP_MENU_STRING))
      {
        TimestampConfigType newAddTimestamp = _bean.defaultAddTimestamp();

        if (showAddDialog(newAddTimestamp, ADD_ADD_TIMESTAMP_MENU_STRING))
        {
          _bean.setAddTimestamp(newAddTimestamp);
          TimestampTreeNode newNode = new TimestampTreeNode(this, newAddTimestamp, ADD_TIMESTAMP_TEXT);
          insertNode(newNode);
          
          _addAddTimestampMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)) {
        // Each new property gets the signature bean as its parent, and any number of properties
        // can be added.
        PropertyConfigBean newProperty = new PropertyConfigBean(_bean);

        if (showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING)) {
          _bean.addProperty(newProperty);

          PropertyTreeNode newNode = new PropertyTreeNode(this, newProperty);
          insertNode(newNode);
        }
      }
      else if (event.getActionCommand().equals(REMOVE_SIGNATURE_MENU_STRING))
      {
        // Confirm removal
        
        if (confirmRemove())
        {
          // Remove this node from the tree

          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      // Any failure from the dialogs, the bean or the parent's remove() is wrapped unchecked,
      // because actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }

  public void remove(ConfigTreeNode node)
         throws ConfigurationException
  {
    // Dispatch is on the child node's type. In each case the bean entry is cleared first, then the
    // tree node is dropped, then the matching add item is enabled again. Nodes of any other type
    // are ignored.
    if (node instanceof SignatureMethodTreeNode)
    {
      // Remove the signature method from the tree and re-enable the add signature
      // menu item to allow adding a new signature method (Only one allowed)
      
      _bean.removeSignatureMethod();
      removeNode(node);
      _addSignatureMethodMenuItem.setEnabled(true);
    }
    else if (node instanceof SignElementsTreeNode)
    {
      // Remove the tbs elements from the tree and re-enable the add
      // tbs elements menu item to allow adding a new tbs element
      // (Only one allowed)
      
      _bean.removeTbsElements();
      removeNode(node);
      _addTbsElementsMenuItem.setEnabled(true);
    }
    else if (node instanceof TimestampTreeNode) {
      _bean.removeAddTimestamp();
      removeNode(node);
      _addAddTimestampMenuItem.setEnabled(true);
    }
    else if (node instanceof PropertyTreeNode) {
      // The property node's backing bean identifies which entry to take out of the signature
      // bean's property list.
      PropertyConfigBean property = (PropertyConfigBean)node.getConfigBeanNode();
      _bean.removeProperty(property);
      removeNode(node);
    }
  }
}
