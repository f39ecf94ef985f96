/*
 * Leaf tree node for one propertySet reference. Its label is the referenced name taken from the
 * bean, and its single popup item removes the node after confirmation by handing it to the parent
 * node's remove.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PropertySetRefTreeNode
	extends ConfigTreeNode
	implements	ActionListener
{
	private PropertySetRefType bean_;
	
	private static final String REMOVE_PROPERTY_SET_REF_MENU_STRING 	= "Remove Property Set Ref";

	private JMenuItem removePropertySetRefMenuItem_;

	public PropertySetRefTreeNode(
		ConfigTreeNode		rootNode, 
		PropertySetRefType	propertySetRef)
	{
		super(propertySetRef);
		
		setRootNode(rootNode);

		bean_ = propertySetRef;
		removePropertySetRefMenuItem_ = new JMenuItem(REMOVE_PROPERTY_SET_REF_MENU_STRING);				
		removePropertySetRefMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		removePropertySetRefMenuItem_.setFont(getFont());
		removePropertySetRefMenuItem_.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(removePropertySetRefMenuItem_);
	}

	public String viewHeaderString() {
		return "Property Set Ref";
	}

	public String toString() {
		// The ref is read from the bean on every call, not cached, so the label follows later
		// setRef calls.
		return bean_.getRef();
	}

	public boolean leaf() 
	{
		return true;
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{			
			if (event.getActionCommand().equals(REMOVE_PROPERTY_SET_REF_MENU_STRING))
			{
				// If the user declines, nothing happens. The parent's remove decides what happens
				// to the bean, and any Throwable is wrapped because actionPerformed cannot throw
				// checked exceptions.
				if (confirmRemove()) 
					getParentNode().remove(this);
			}
		}
		catch (Throwable ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}
}
