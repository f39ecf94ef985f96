/*
 * Shows a saml-token bean as a tree node whose children are its optional subject confirmation
 * method, its optional SAML authority and its properties. Each add action in the popup first
 * builds a default child bean and shows it in a dialog. Only if the dialog returns true does it
 * attach the child to the bean and insert a matching child node. Removal runs the other way: a
 * child node calls this node's remove, which clears the bean, drops the tree node and enables the
 * matching add item again.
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
 * Tree node for a saml-token element. Its popup adds the one subject confirmation method and
 * the one SAML authority, any number of properties, or removes the node itself.
 */
public class SamlTokenTreeNode extends ConfigTreeNode implements ActionListener
{
  private SamlTokenConfigType _bean;

  private static final String ADD_SUBJECT_CONFIRMATION_METHOD_MENU_STRING = "Add Subject Confirmation Method";
  private static final String ADD_SAML_AUTHORITY_MENU_STRING = "Add Saml Authority";
  private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
  private static final String REMOVE_SAML_TOKEN_MENU_STRING = "Remove Saml Token";

  /**
   * Kept so that their enabled state can track whether the single-valued child exists; the
   * property and remove items are never disabled.
   */
  private JMenuItem _addSubjectConfirmationMethodMenuItem;
  private JMenuItem _addSamlAuthorityMenuItem;

  public SamlTokenTreeNode(ConfigTreeNode rootNode, SamlTokenConfigType bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;
    _popup = new JPopupMenu();
    _addSubjectConfirmationMethodMenuItem = addMenuItem(ADD_SUBJECT_CONFIRMATION_METHOD_MENU_STRING);
    // Only one subject confirmation method is allowed; remove() enables the item again.
    _addSubjectConfirmationMethodMenuItem.setEnabled(_bean.getSubjectConfirmationMethod() == null);
    _addSamlAuthorityMenuItem = addMenuItem(ADD_SAML_AUTHORITY_MENU_STRING);
    // The same one-only rule applies to the SAML authority.
    _addSamlAuthorityMenuItem.setEnabled(_bean.getSamlAuthority() == null);
    addMenuItem(ADD_PROPERTY_MENU_STRING);
    addMenuItem(REMOVE_SAML_TOKEN_MENU_STRING);
  }

  /**
   * Creates a styled item wired to this listener and appends it to _popup, which must already
   * exist.
   */
  private JMenuItem addMenuItem(String text)
  {
    JMenuItem item = new JMenuItem(text);
    item.setBackground(Deployer.TreeBackgroundColor);
    item.setFont(getFont());
    item.addActionListener(this);
    _popup.add(item);
    return item;
  }

  public String viewHeaderString()
  {
    return "Saml Token";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    // Children are added in a fixed order: the method, then the authority, then the properties in
    // array order; null property entries are skipped.
    SubjectConfirmationMethodConfigType method = _bean.getSubjectConfirmationMethod();
    if (method != null)
      addChild(new SubjectConfirmationMethodTreeNode(getRootNode(), method));
    SamlAuthorityConfigType authority = _bean.getSamlAuthority();
    if (authority != null)
      addChild(new SamlAuthorityTreeNode(getRootNode(), authority));
    PropertyConfigBean[] properties = _bean.getProperties();
    if (properties != null) {
      for (int i = 0; i < properties.length; i++) {
        if (properties[i] != null)
          addChild(new PropertyTreeNode(getRootNode(), properties[i]));
      }
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try {
      String command = event.getActionCommand();
      if (command.equals(ADD_SUBJECT_CONFIRMATION_METHOD_MENU_STRING)) {
        SubjectConfirmationMethodConfigType method = _bean.defaultSubjectConfirmationMethod();
        // If the dialog returns false, the default bean is dropped, the bean is left unchanged and
        // the item stays enabled.
        if (showAddDialog(method, command)) {
          _bean.setSubjectConfirmationMethod(method);
          insertNode(new SubjectConfirmationMethodTreeNode(this, method));
          _addSubjectConfirmationMethodMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_SAML_AUTHORITY_MENU_STRING)) {
        SamlAuthorityConfigType authority = _bean.defaultSamlAuthority();
        if (showAddDialog(authority, command)) {
          _bean.setSamlAuthority(authority);
          insertNode(new SamlAuthorityTreeNode(this, authority));
          _addSamlAuthorityMenuItem.setEnabled(false);
        }
      }
      else if (command.equals(ADD_PROPERTY_MENU_STRING)) {
        // The new property is parented to this token's bean but is added to it only after the
        // dialog returns true.
        PropertyConfigBean newProperty = new PropertyConfigBean(_bean);
        if (showAddDialog(newProperty, command)) {
          _bean.addProperty(newProperty);
          insertNode(new PropertyTreeNode(this, newProperty));
        }
      }
      else if (command.equals(REMOVE_SAML_TOKEN_MENU_STRING)) {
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
    // Each branch clears the bean before the tree node, then enables the add item again for
    // single-valued children; a node of any other type is ignored.
    if (node instanceof SubjectConfirmationMethodTreeNode) {
      _bean.removeSubjectConfirmationMethod();
      removeNode(node);
      _addSubjectConfirmationMethodMenuItem.setEnabled(true);
    }
    else if (node instanceof SamlAuthorityTreeNode) {
      _bean.removeSamlAuthority();
      removeNode(node);
      _addSamlAuthorityMenuItem.setEnabled(true);
    }
    else if (node instanceof PropertyTreeNode) {
      // The property to drop is found through the tree node's bean, so the node must wrap a
      // PropertyConfigBean.
      _bean.removeProperty((PropertyConfigBean)node.getConfigBeanNode());
      removeNode(node);
    }
  }
}
