/*
 * Shows one service-instance reference as a leaf of the configuration tree, labelled by the bean's
 * ref value, with a popup whose only item removes it. Choosing that item calls back into
 * actionPerformed, which confirms and then asks the parent node to remove this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ServiceInstanceRefTreeNode extends ConfigTreeNode 
	implements ActionListener	{

	private ServiceInstanceRefType bean_;
	private static final String REMOVE_SERVICE_INSTANCE_REF_MENU_STRING = "Remove Service Instance Ref";	
	private JMenuItem removeServiceInstanceRefMenuItem_;

	/**
	* Constructor
	*
	*/
	public ServiceInstanceRefTreeNode(
			ConfigTreeNode	rootNode,
			ServiceInstanceRefType serviceInstanceRef) {

		super(serviceInstanceRef);

		setRootNode(rootNode);
		bean_	= serviceInstanceRef;

		removeServiceInstanceRefMenuItem_	= new JMenuItem(REMOVE_SERVICE_INSTANCE_REF_MENU_STRING);
		removeServiceInstanceRefMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		removeServiceInstanceRefMenuItem_.setFont(getFont());
		removeServiceInstanceRefMenuItem_.addActionListener(this);

		_popup	= new JPopupMenu();
		_popup.add(removeServiceInstanceRefMenuItem_);
	} 


	/**
	* Presentation of this node's label.
	* @return String 	The discriptive string.
	*/
	public String viewHeaderString()	{
		return "Service Instance Ref";
	}	

	public String toString()	{
		// The label is read from the bean on each call, so it is null until a ref is read or set,
		// while viewHeaderString stays fixed.
		return bean_.getRef();
	}

	public boolean leaf()	{
		return true;
	}

	public void actionPerformed(
			ActionEvent event) {

		try	{
			// The menu item's text doubles as its action command, so this comparison only matches
			// while both use the same constant.
			if(event.getActionCommand().equals(REMOVE_SERVICE_INSTANCE_REF_MENU_STRING))	{
				if(confirmRemove())	{
					getParentNode().remove(this);
				}
			}	
		}
		catch(Throwable ex)	{
			// Every Throwable is wrapped unchecked because the listener method cannot declare
			// checked exceptions.
			throw new ExtendedRuntimeException(ex);
		}
	}
}
