/*
 * Shows one VerifySignatureConfigType in the deployment tree and edits it through a popup menu.
 * The constructor builds five menu items and disables each single-child add item whose bean field
 * is already set, and buildChildJTree creates one child node per present child bean. Menu actions
 * change the bean first and insert the matching tree node after. remove is called on this parent
 * by a child node's own remove action; it clears the bean field, drops the node and enables the
 * add item again. Through these paths each of the three single-child add items stays enabled only
 * while its bean field is null, so code changing one side must change the other.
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
 * Tree node for one verify-signature config bean. Its popup adds at most one signature methods,
 * tbs elements and verify-timestamp child each, any number of properties, or removes the
 * verify-signature itself.
 */
public class VerifySignatureTreeNode
       extends ConfigTreeNode
       implements ActionListener
{
  /**
   * The bean every menu action edits; the same object is handed to the superclass.
   */
  private VerifySignatureConfigType _bean;

  // Menu strings
  private static final String ADD_SIGNATURE_METHODS_MENU_STRING = "Add Signature Methods";
  /**
   * Each menu string is also its item's action command, since JMenuItem uses its text by default,
   * so editing a label changes the text actionPerformed must match.
   */
  private static final String ADD_TBS_ELEMENTS_MENU_STRING = "Add Tbs Elements";
  private static final String VERIFY_TIMESTAMP_TEXT = "Verify Timestamp";
  private static final String ADD_VERIFY_TIMESTAMP_MENU_STRING = "Add Verify Timestamp";
  private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
  private static final String REMOVE_SIGNATURE_MENU_STRING = "Remove Verify Signature";

  // Menu items
  private JMenuItem _addSignatureMethodMenuItem;
  private JMenuItem _addTbsElementsMenuItem;
  private JMenuItem _addVerifyTimestampMenuItem;
  private JMenuItem _addPropertyMenuItem;
  private JMenuItem _removeSignatureMenuItem;

  public VerifySignatureTreeNode(ConfigTreeNode rootNode,
                           VerifySignatureConfigType bean)
  {
    super(bean);

    // The root node is kept so buildChildJTree can pass it to every child node it creates.
    setRootNode(rootNode);
    _bean = bean;

    // Initialize menus
    
    // Add signature method menu item
    
    _addSignatureMethodMenuItem = new JMenuItem(ADD_SIGNATURE_METHODS_MENU_STRING);
    _addSignatureMethodMenuItem.setBackground(Deployer.TreeBackgroundColor);    
    _addSignatureMethodMenuItem.setFont(getFont());
    // This node is the listener of all five items, so every choice reaches its actionPerformed.
    _addSignatureMethodMenuItem.addActionListener(this);
    
    // Only one signature method is allowed, so the item starts disabled when the bean already has
    // one. remove() enables it again.
    if (_bean.getSignatureMethods() != null)
    {
      _addSignatureMethodMenuItem.setEnabled(false);
    }

    // Add tbs elements menu item
    
    _addTbsElementsMenuItem = new JMenuItem(ADD_TBS_ELEMENTS_MENU_STRING);
    _addTbsElementsMenuItem.setBackground(Deployer.TreeBackgroundColor);    
    _addTbsElementsMenuItem.setFont(getFont());
    _addTbsElementsMenuItem.addActionListener(this);
    
    // Tbs elements and add-timestamp follow the same single-child rule as the signature method.
    if (_bean.getTbsElements() != null)
    {
      _addTbsElementsMenuItem.setEnabled(false);
    }

    // Add add timestamp menu item
    
    _addVerifyTimestampMenuItem = new JMenuItem(ADD_VERIFY_TIMESTAMP_MENU_STRING);
    _addVerifyTimestampMenuItem.setBackground(Deployer.TreeBackgroundColor);    
    _addVerifyTimestampMenuItem.setFont(getFont());
    _addVerifyTimestampMenuItem.addActionListener(this);
    
    if (_bean.getVerifyTimestamp() != null)
    {
      _addVerifyTimestampMenuItem.setEnabled(false);
    }

    // Add property menu item
    
    _addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
    _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addPropertyMenuItem.setFont(getFont());
    _addPropertyMenuItem.addActionListener(this);

    // Remove signature menu item
    
    _removeSignatureMenuItem = new JMenuItem(REMOVE_SIGNATURE_MENU_STRING);
    _removeSignatureMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeSignatureMenuItem.setFont(getFont());
    _removeSignatureMenuItem.addActionListener(this);

    // Base popup menu object

    _popup = new JPopupMenu();
    // Items show in the popup in this order; the popup is stored in the inherited _popup field.
    _popup.add(_addSignatureMethodMenuItem);
    _popup.add(_addTbsElementsMenuItem);
    _popup.add(_addVerifyTimestampMenuItem);
    // The property item is never disabled because a signature can hold any number of properties.
    _popup.add(_addPropertyMenuItem);
    _popup.add(_removeSignatureMenuItem);
  }

  // Begin ConfigTreeNode implementation

  public String viewHeaderString()
  {
    return "Verify Signature";
  }

  // End ConfigTreeNode implementation

  // Begin Object implementation

  public String toString()
  {
    // Returns the same text as viewHeaderString, Verify Signature, so the two are always equal.
    return viewHeaderString();
  }

  // End Object implementation

  protected void buildChildJTree() {

    // Create the children in the tree

    SignatureMethodsConfigType signatureMethods = _bean.getSignatureMethods();
    // Child nodes are added in the order the bean's writeXML writes them: methods, tbs elements,
    // timestamp, then properties.
    if (signatureMethods != null)
    {
      SignatureMethodsTreeNode signatureMethodsTreeNode = new SignatureMethodsTreeNode(getRootNode(), signatureMethods);
      addChild(signatureMethodsTreeNode);
    }
    SignElementsConfigType tbsElements = _bean.getTbsElements();
    if (tbsElements != null)
    {
      SignElementsTreeNode tbsElementsTreeNode = new SignElementsTreeNode(getRootNode(), tbsElements);
      addChild(tbsElementsTreeNode);
    }
    TimestampConfigType verifyTimestamp = _bean.getVerifyTimestamp();
    if (verifyTimestamp != null) {
      // The child is labelled with VERIFY_TIMESTAMP_TEXT, not with the menu string "Add Add
      // Timestamp".
      TimestampTreeNode verifyTimestampTreeNode = new TimestampTreeNode(getRootNode(), verifyTimestamp, VERIFY_TIMESTAMP_TEXT);
      addChild(verifyTimestampTreeNode);
    }
    // A null array or null entries produce no child nodes.
    PropertyConfigBean[] properties = _bean.getProperties();
    if (properties != null) {
      // Entries become nodes in array order; with [a, null, b], two nodes are added, for a and b.
      for (int i = 0; i < properties.length; i++) {
        PropertyConfigBean property = properties[i];
        if (property != null) {
          PropertyTreeNode propertyTreeNode = new PropertyTreeNode(getRootNode(), property);
          addChild(propertyTreeNode);
        }
      }
    }
  }

  /**
   * Signature methods and tbs elements are created by the bean's add methods with no dialog. A
   * timestamp or property is built first, shown in an add dialog and stored only if showAddDialog
   * returns true, so a cancelled dialog leaves bean and tree untouched.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(ADD_SIGNATURE_METHODS_MENU_STRING))
      {
        // The method list has nothing to enter, so it is added without a dialog.
        if (_bean.getSignatureMethods() == null)
        {
          // The add method builds and stores the child, and the node then reads it back through
          // the getter so tree and bean share one object.
          _bean.addSignatureMethods();
          SignatureMethodsTreeNode newNode = new SignatureMethodsTreeNode(this, _bean.getSignatureMethods());
          insertNode(newNode);
          // The item is disabled only after the node is inserted; if an earlier step throws, it
          // stays enabled.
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

          // Tbs elements are created by the bean without a dialog, then read back so the node
          // wraps the bean's own object.
          SignElementsTreeNode newNode = new SignElementsTreeNode(this, _bean.getTbsElements());
          insertNode(newNode);

          // Disable the add tbs elements menu item after adding one tbs
          // element
          
          _addTbsElementsMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_VERIFY_TIMESTAMP_MENU_STRING))
      {
        // The timestamp is built detached from the bean and stored only if the dialog is accepted.
        TimestampConfigType newVerifyTimestamp = _bean.defaultVerifyTimestamp();

        if (showAddDialog(newVerifyTimestamp, ADD_VERIFY_TIMESTAMP_MENU_STRING))
        {
          // The object the dialog edited is stored as is, so the bean and the new node hold the
          // same instance.
          _bean.setVerifyTimestamp(newVerifyTimestamp);
          TimestampTreeNode newNode = new TimestampTreeNode(this, newVerifyTimestamp, VERIFY_TIMESTAMP_TEXT);
          insertNode(newNode);
          
          _addVerifyTimestampMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)) {
        // _bean is passed to the constructor, and addProperty later calls setParent with that same
        // bean.
        PropertyConfigBean newProperty = new PropertyConfigBean(_bean);

        if (showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING)) {
          // addProperty appends to a copied array one longer, so this property becomes the bean's
          // last entry.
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
      // Any failure from a dialog, the bean or the tree is rethrown unchecked, because
      // actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * Called by a child node's remove action. The bean is updated before the tree. For single-valued
   * children the matching add item is enabled again. Node types not listed here are ignored.
   */
  public void remove(ConfigTreeNode node)
         throws ConfigurationException
  {
    // The node's class alone decides which bean field is cleared, so any TimestampTreeNode child
    // is taken as the verify timestamp.
    if (node instanceof SignatureMethodsTreeNode)
    {
      // Remove the signature method from the tree and re-enable the add signature
      // menu item to allow adding a new signature method (Only one allowed)
      
      _bean.removeSignatureMethods();
      // The bean changes before the tree; if removeSignatureMethods throws, the node and menu item
      // stay as they were.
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
      _bean.removeVerifyTimestamp();
      removeNode(node);
      _addVerifyTimestampMenuItem.setEnabled(true);
    }
    else if (node instanceof PropertyTreeNode) {
      // The property to drop is taken from the node's config bean, so the node must wrap the same
      // object held by the signature bean.
      PropertyConfigBean property = (PropertyConfigBean)node.getConfigBeanNode();
      // removeProperty matches by equals and builds a shorter array; removing the only property
      // leaves the bean's array null.
      _bean.removeProperty(property);
      removeNode(node);
    }
  }
}
