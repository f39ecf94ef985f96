/*
 * Shows a key-transport-methods bean as a GUI tree node whose popup can add one method or remove
 * the whole list. Its children are one tree node for each non-null method in the bean's array.
 * Adding builds a blank bean and shows a dialog; only if the dialog is confirmed is the bean added
 * to the list and a child node inserted. Removing a child goes through remove, which updates the
 * bean before the tree, while removing the list asks the parent tree node to drop this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class KeyTransportMethodsTreeNode extends ConfigTreeNode implements ActionListener
{
	private KeyTransportMethodsConfigType _bean;

	/**
	 * JMenuItem uses its label as the default action command, so these strings also drive the
	 * dispatch in actionPerformed.
	 */
	private static final String ADD_KEY_TRANSPORT_METHOD_MENU_STRING = "Add Key Transport Method";
	private static final String REMOVE_KEY_TRANSPORT_METHODS_MENU_STRING = "Remove Key Transport Methods";

	private JMenuItem _addKeyTransportMethodMenuItem;
	private JMenuItem _removeKeyTransportMethodsMenuItem;

	public KeyTransportMethodsTreeNode(ConfigTreeNode rootNode, KeyTransportMethodsConfigType keyTransportMethods) {
		super(keyTransportMethods);
		setRootNode(rootNode);
		_bean = keyTransportMethods;
		_addKeyTransportMethodMenuItem = new JMenuItem(ADD_KEY_TRANSPORT_METHOD_MENU_STRING);
		_addKeyTransportMethodMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addKeyTransportMethodMenuItem.setFont(getFont());
		_addKeyTransportMethodMenuItem.addActionListener(this);
		_removeKeyTransportMethodsMenuItem = new JMenuItem(REMOVE_KEY_TRANSPORT_METHODS_MENU_STRING);
		_removeKeyTransportMethodsMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_removeKeyTransportMethodsMenuItem.setFont(getFont());
		_removeKeyTransportMethodsMenuItem.addActionListener(this);
		_popup = new JPopupMenu();
		_popup.add(_addKeyTransportMethodMenuItem);
		_popup.add(_removeKeyTransportMethodsMenuItem);
	}

	public String viewHeaderString() {
		return "KeyTransport Methods";
	}

	public String toString() {
		return viewHeaderString();
	}

	protected void buildChildJTree() {
		KeyTransportMethodConfigType[] keyTransportMethods = _bean.getKeyTransportMethods();
		// A null array means the list has no children to show.
		if (keyTransportMethods == null) return;
		for (int i = 0;i < keyTransportMethods.length;i++) {
			KeyTransportMethodConfigType keyTransportMethod = keyTransportMethods[i];
			if (keyTransportMethod == null) continue;
			KeyTransportMethodTreeNode keyTransportMethodTreeNode = new KeyTransportMethodTreeNode(getRootNode(), keyTransportMethod);
			addChild(keyTransportMethodTreeNode);
		}
	}

	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getActionCommand().equals(ADD_KEY_TRANSPORT_METHOD_MENU_STRING)) {
				// The new bean is parented to the list before the dialog, but it joins the array
				// only if the dialog returns true.
				KeyTransportMethodConfigType newKeyTransportMethod = new KeyTransportMethodConfigType(_bean);
				if (showAddDialog(newKeyTransportMethod, ADD_KEY_TRANSPORT_METHOD_MENU_STRING)) {
					_bean.addKeyTransportMethod(newKeyTransportMethod);
					KeyTransportMethodTreeNode newNode = new KeyTransportMethodTreeNode(this, newKeyTransportMethod);
					insertNode(newNode);
				}
			}
			else if (event.getActionCommand().equals(REMOVE_KEY_TRANSPORT_METHODS_MENU_STRING)) {
				if (confirmRemove()) {
					// The parent tree node's remove decides what happens to the bean.
					getParentNode().remove(this);
				}
			}
		}
		catch (Throwable ex) {
			// Any failure, checked or not, is rethrown unchecked in a wrapper.
			throw new ExtendedRuntimeException(ex);
		}
	}

	public void remove(ConfigTreeNode node)
		throws ConfigurationException
	{
		// Other node types are ignored. The bean is updated first, so if that throws, the tree
		// node stays in place.
		if (node instanceof KeyTransportMethodTreeNode) {
			KeyTransportMethodConfigType keyTransportMethod = (KeyTransportMethodConfigType)node.getConfigBeanNode();
			_bean.removeKeyTransportMethod(keyTransportMethod);
			removeNode(node);
		}
	}
}
