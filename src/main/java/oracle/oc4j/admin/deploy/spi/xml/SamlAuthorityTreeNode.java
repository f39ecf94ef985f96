/*
 * Shows a saml-authority config bean as a tree node with a popup menu for adding a property or
 * removing the whole authority. Menu clicks come back to actionPerformed on this node, which
 * changes the bean first and the tree second; remove follows the same order when a child property
 * node is deleted.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class SamlAuthorityTreeNode extends ConfigTreeNode implements
		ActionListener {

	private SamlAuthorityConfigType _bean = null;
	private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
	private static final String REMOVE_SAML_AUTHORITY_CONFIG_MENU_STRING = "Remove Saml Authority Config";
	private JMenuItem _addPropertyMenuItem = null;
	private JMenuItem _removeSamlAuthorityConfigMenuItem = null;

	/**
	 * Both menu items use this node as their listener, so actionPerformed tells them apart by the
	 * label carried in the action command.
	 */
	public SamlAuthorityTreeNode(ConfigTreeNode rootNode,
			SamlAuthorityConfigType SamlAuthorityConfig) {
		super(SamlAuthorityConfig);
		setRootNode(rootNode);
		_bean = SamlAuthorityConfig;

		// Add context menu items
		_addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
		_addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addPropertyMenuItem.setFont(getFont());
		_addPropertyMenuItem.addActionListener(this);
		_removeSamlAuthorityConfigMenuItem = new JMenuItem(
				REMOVE_SAML_AUTHORITY_CONFIG_MENU_STRING);
		_removeSamlAuthorityConfigMenuItem
				.setBackground(Deployer.TreeBackgroundColor);
		_removeSamlAuthorityConfigMenuItem.setFont(getFont());
		_removeSamlAuthorityConfigMenuItem.addActionListener(this);
		_popup = new JPopupMenu();
		_popup.add(_addPropertyMenuItem);
		_popup.add(_removeSamlAuthorityConfigMenuItem);
	}

	public String viewHeaderString() {
		return "Saml Authority Config";
	}

	public String toString() {
		return viewHeaderString();
	}

	/**
	 * Adds one child per non-null property in array order; a null array gives no children.
	 */
	protected void buildChildJTree() {
		PropertyConfigBean[] properties = _bean.getProperties();
		if (properties != null) {
			for (int n = 0; n < properties.length; n++) {
				PropertyConfigBean property = properties[n];
				if (property != null) {
					PropertyTreeNode propertyTreeNode = new PropertyTreeNode(
							getRootNode(), property);
					addChild(propertyTreeNode);
				}
			}
		}

	};

	/**
	 * Any failure, from the dialog or the bean update, is rethrown unchecked because this listener
	 * method cannot declare checked exceptions.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)) {
				PropertyConfigBean newProperty = new PropertyConfigBean(_bean);
				// The property reaches the bean and the tree only when the dialog returns true; a
				// cancelled dialog leaves both unchanged.
				if (showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING)) {
					_bean.addProperty(newProperty);

					PropertyTreeNode newNode = new PropertyTreeNode(this,
							newProperty);
					insertNode(newNode);
				}				
			} else if (event.getActionCommand().equals(REMOVE_SAML_AUTHORITY_CONFIG_MENU_STRING)) {
				// The parent node does the removal, since it holds this authority.
				if(this.confirmRemove()) {
					getParentNode().remove(this);
				}
			}
		} catch (Throwable ex) {
			throw new ExtendedRuntimeException(ex);
		}
	}

	/**
	 * Only property nodes are handled; any other node type is ignored. The bean's list shrinks
	 * before the tree node is removed, keeping model and view in step.
	 */
	public void remove(ConfigTreeNode node) throws ConfigurationException {
		if (node instanceof PropertyTreeNode) {
			PropertyConfigBean property = (PropertyConfigBean) node
					.getConfigBeanNode();
			_bean.removeProperty(property);
			removeNode(node);
		}
	}
}
