/*
 * Shows an access-mask configuration bean as a tree node whose popup menu offers to remove it.
 * When its children are built, it looks up the bean's two XML-writing methods by reflection and
 * pairs each with the bean, making host accesses the first child and IP accesses the second.
 * Choosing the popup item asks for confirmation and then detaches this node from its parent.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class AccessMaskTreeNode extends ConfigTreeNode implements ActionListener {
	/**
	 * Bean this node displays; it is the same object given to the superclass and the target on
	 * which the reflected writer methods are later invoked.
	 */
	private AccessMaskType _bean = null;

	private static final String REMOVE_ACCESS_MASK_MENU_STRING  
								= "Remove Access Mask";

	private JMenuItem _removeAccessMaskMenuItem = null;
   	public AccessMaskTreeNode(ConfigTreeNode rootNode, AccessMaskType bean) {
		super(bean);
		setRootNode(rootNode);

		_bean = bean;
		
		// The item's label also serves as its action command, which actionPerformed compares
		// against this same constant.
		_removeAccessMaskMenuItem = new JMenuItem(REMOVE_ACCESS_MASK_MENU_STRING);
		_removeAccessMaskMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_removeAccessMaskMenuItem.setFont(getFont());
		_removeAccessMaskMenuItem.addActionListener(this);

		// Create the popup based on Java Swing.
		_popup = new JPopupMenu();
		_popup.add(_removeAccessMaskMenuItem);
	}

	public String viewHeaderString() {
		return "Access Mask";
	}
	
	public String toString() { return viewHeaderString(); }

	protected void buildChildJTree() {
		HostAccessesTreeNode _hostAccessesTreeNode = null;
		try {
			// A reflection failure, such as the method name not resolving, is rethrown unchecked,
			// so tree building stops at that child.
			Class moduleClass = AccessMaskType.class;
			Method getPropertyMethod =
				moduleClass.getMethod("writeHostAccessXML", new Class[] {PrintWriter.class, String.class});
			_hostAccessesTreeNode = 
				new HostAccessesTreeNode(getRootNode(), new MultipleType(_bean, getPropertyMethod));
			addChild(_hostAccessesTreeNode);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}				

		IpAccessesTreeNode _ipAccessesTreeNode = null;
		try {
			Class moduleClass = AccessMaskType.class;
			Method getPropertyMethod =
				moduleClass.getMethod("writeIpAccessXML", new Class[] {PrintWriter.class, String.class});
			_ipAccessesTreeNode = 
				new IpAccessesTreeNode(getRootNode(), new MultipleType(_bean, getPropertyMethod));
			addChild(_ipAccessesTreeNode);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}	
	}	
	
	public void actionPerformed(ActionEvent event) {
		try {
			// A JMenuItem's action command defaults to its label, so this matches only when the
			// remove item fired.
			if (event.getActionCommand().equals(REMOVE_ACCESS_MASK_MENU_STRING) != false) {
				if (confirmRemove() != false) {
					getParentNode().remove(this);
				}
			}			
		} catch (Throwable ex) {
			throw new ExtendedRuntimeException(ex);
		}
	}
}
