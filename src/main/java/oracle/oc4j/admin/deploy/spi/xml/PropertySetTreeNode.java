/*
 * Tree node for a property set bean that lists one PropertyTreeNode child per non-null property
 * and offers two popup actions: add a property, or remove the whole set. It calls the
 * PropertySetType's getProperties, addProperty and removeProperty directly, with no reflection.
 * Adding runs a dialog before the bean is touched. Removing the set is left to the parent node,
 * while removing a child property updates the bean first and then the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PropertySetTreeNode
	extends ConfigTreeNode
	implements	ActionListener
{
	private PropertySetType bean_;
	
	private static final String ADD_PROPERTY_MENU_STRING 		= "Add Property";
	private static final String REMOVE_PROPERTY_SET_MENU_STRING 	= "Remove Property Set";

	/**
	 * Both items share this node as their listener, and the action command text picks the branch.
	 */
	private JMenuItem addPropertyMenuItem_;
	private JMenuItem removePropertySetMenuItem_;

	public PropertySetTreeNode(
		ConfigTreeNode			rootNode, 
		PropertySetType 		propertySet)
	{
		super(propertySet);
		
		setRootNode(rootNode);

		bean_ = propertySet;
		addPropertyMenuItem_ = new JMenuItem(ADD_PROPERTY_MENU_STRING);				
		addPropertyMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		addPropertyMenuItem_.setFont(getFont());
		addPropertyMenuItem_.addActionListener(this);

		removePropertySetMenuItem_ = new JMenuItem(REMOVE_PROPERTY_SET_MENU_STRING);				
		removePropertySetMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		removePropertySetMenuItem_.setFont(getFont());
		removePropertySetMenuItem_.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(addPropertyMenuItem_);
		_popup.add(removePropertySetMenuItem_);
	}

	public String viewHeaderString() {
		return "Property Set";
	}

	public String toString() {
		return viewHeaderString();
	}

	protected void buildChildJTree()
	{
		// Children follow the bean's current array in order; a null array gives no children, and
		// null entries are skipped.
		PropertyConfigBean[] properties = bean_.getProperties();
			
		if (properties != null) {
			for (int i=0; i<properties.length; i++)
			{
				PropertyConfigBean property = properties[i];
				
				if (property != null)
				{
					PropertyTreeNode propertyTreeNode =
						new PropertyTreeNode(getRootNode(), property);
					
					addChild(propertyTreeNode);
				}
			}
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			PropertyTreeNode newNode = null;
						
			if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)) 
			{
				// The new bean is parented to the set before the dialog. It is added only when the
				// dialog returns true, so cancelling leaves the set unchanged.
				PropertyConfigBean newProperty = new PropertyConfigBean(bean_);
				
				if (showAddDialog(newProperty, "Add Property")) {
					bean_.addProperty(newProperty);
					newNode = new PropertyTreeNode(this, newProperty);
					insertNode(newNode);
				}
			}
			else if (event.getActionCommand().equals(REMOVE_PROPERTY_SET_MENU_STRING))
			{
				// This node only asks for its removal; the parent's remove changes the beans and
				// the tree.
				if (confirmRemove()) 
					getParentNode().remove(this);
			}
		}
		catch (Throwable ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}

	public void remove(ConfigTreeNode node)
		throws ConfigurationException
	{
		// Nodes of any other kind are ignored. Unlike PropertiesTreeNode, runtime exceptions from
		// removeProperty pass through unwrapped.
		if (node instanceof PropertyTreeNode)
		{
			PropertyConfigBean property = (PropertyConfigBean) node.getConfigBeanNode();
			// The bean changes before the tree, so if the bean removal throws, the tree node is
			// kept.
			bean_.removeProperty(property);
			
			removeNode(node);
		}
	}
}
