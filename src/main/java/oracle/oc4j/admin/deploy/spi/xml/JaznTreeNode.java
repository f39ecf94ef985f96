/*
 * Shows a JaznConfigBean in the configuration tree, with child nodes for its jazn-web-app and for
 * each non-null property. Popup actions change the bean and the tree together. An add first shows
 * a dialog for a new bean, stores that bean only if the dialog returns true, and then inserts a
 * matching child node. A child's removal comes back through remove, which updates the bean before
 * it removes the tree node. Whether the Add Jazn Web App item is enabled depends on whether a
 * jazn-web-app exists, and it is set in the constructor, after an add and after a removal.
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
 * Tree node for the jazn element of an application. Its popup adds the one jazn-web-app child
 * and any number of properties, or removes the jazn element itself.
 */
public class JaznTreeNode extends ConfigTreeNode implements ActionListener
{
  /**
   * A typed reference to the bean given to the superclass, used for every read and edit.
   */
  private JaznConfigBean _bean;

  /**
   * Each label is also the action command matched in actionPerformed.
   */
  private static final String ADD_JAZN_WEB_APP_MENU_STRING = "Add Jazn Web App";
  private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
  private static final String REMOVE_JAZN_MENU_STRING = "Remove Jazn";

  private JMenuItem _addJaznWebAppMenuItem;
  private JMenuItem _addPropertyMenuItem;
  private JMenuItem _removeJaznMenuItem;

  public JaznTreeNode(ConfigTreeNode rootNode, JaznConfigBean bean)
  {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    _addJaznWebAppMenuItem = new JMenuItem(ADD_JAZN_WEB_APP_MENU_STRING);
    _addJaznWebAppMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addJaznWebAppMenuItem.setFont(getFont());
    _addJaznWebAppMenuItem.addActionListener(this);
    // Only one jazn-web-app is allowed; remove() enables the item again.
    if (_bean.getJaznWebApp() != null)
      _addJaznWebAppMenuItem.setEnabled(false);

    _addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
    _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addPropertyMenuItem.setFont(getFont());
    _addPropertyMenuItem.addActionListener(this);

    _removeJaznMenuItem = new JMenuItem(REMOVE_JAZN_MENU_STRING);
    _removeJaznMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeJaznMenuItem.setFont(getFont());
    _removeJaznMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addJaznWebAppMenuItem);
    _popup.add(_addPropertyMenuItem);
    _popup.add(_removeJaznMenuItem);
  }

  public String viewHeaderString()
  {
    return "Jazn";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  /**
   * Children are built from the bean's current state, the web app first and then the properties in
   * array order. Null slots in the property array are skipped.
   */
  protected void buildChildJTree()
  {
    JaznWebAppType jaznWebApp = _bean.getJaznWebApp();
    if (jaznWebApp != null)
      addChild(new JaznWebAppTreeNode(getRootNode(), jaznWebApp));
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
      if (event.getActionCommand().equals(ADD_JAZN_WEB_APP_MENU_STRING)) {
        // The new web app is stored in the bean only after the dialog accepts it. A cancelled
        // dialog leaves both the bean and the tree unchanged.
        JaznWebAppType newJaznWebApp = _bean.defaultJaznWebApp();
        if (showAddDialog(newJaznWebApp, ADD_JAZN_WEB_APP_MENU_STRING)) {
          _bean.setJaznWebApp(newJaznWebApp);
          insertNode(new JaznWebAppTreeNode(this, newJaznWebApp));
          // Disabling the item stops a second jazn-web-app from being added while one exists.
          _addJaznWebAppMenuItem.setEnabled(false);
        }
      }
      else if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)) {
        // The property is created with this bean as its parent before the dialog, and it is passed
        // to addProperty only if the dialog accepts it.
        PropertyConfigBean newProperty = new PropertyConfigBean(_bean);
        if (showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING)) {
          _bean.addProperty(newProperty);
          insertNode(new PropertyTreeNode(this, newProperty));
        }
      }
      else if (event.getActionCommand().equals(REMOVE_JAZN_MENU_STRING)) {
        // Removing the whole jazn element is left to this node's parent.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex) {
      // Failures are rethrown unchecked because actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * Child nodes call this once the user has confirmed a removal. Nodes of any other type are
   * ignored.
   */
  public void remove(ConfigTreeNode node) throws ConfigurationException
  {
    if (node instanceof JaznWebAppTreeNode) {
      _bean.removeJaznWebApp();
      removeNode(node);
      _addJaznWebAppMenuItem.setEnabled(true);
    }
    else if (node instanceof PropertyTreeNode) {
      // The property bean is taken from the tree node itself, so the object removed is the one the
      // node was built on.
      _bean.removeProperty((PropertyConfigBean)node.getConfigBeanNode());
      removeNode(node);
    }
  }
}
