/*
 * Shows a parent bean's properties as a tree node that has one PropertyTreeNode child per non-null
 * property, with a popup offering Add Property. The parent bean comes from the MultipleType passed
 * in. Its getProperties, addProperty and removeProperty methods are looked up by reflection in the
 * constructor, so any bean class with those three public methods works, and construction throws
 * ExtendedRuntimeException if one is missing. Adding passes through a dialog, then the bean, then
 * the tree; removal updates the bean before the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 * Tree node representing the set of Property beans
 */
public class PropertiesTreeNode
	extends ConfigTreeNode
	implements	ActionListener
{

	/**
	 * Owner of the property array; the reflective methods are invoked on it, not on the
	 * MultipleType this node wraps.
	 */
	private ConfigBeanNode _parentBean;

	private static final String ADD_PROPERTY_MENU_STRING 	= "Add Property";

	private JMenuItem _addPropertyMenuItem;

	// Accessors of the parent bean, looked up by reflection
	private Method _readMethod 		= null;
	private Method _addMethod		= null;
	private Method _removeMethod	= null;

	public PropertiesTreeNode(
		ConfigTreeNode	rootNode,
		MultipleType propertiesBean)
	{
		super(propertiesBean);
		
		setRootNode(rootNode);

		_parentBean = propertiesBean.getConfigParent();

		_addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);		
		_addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addPropertyMenuItem.setFont(getFont());
		// This node handles its own menu events, and actionPerformed tells items apart by their
		// action command text.
		_addPropertyMenuItem.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(_addPropertyMenuItem);

		Class beanClass = _parentBean.getClass();

		try
		{
			// getMethod finds only public methods, inherited ones included, and matches parameter
			// types exactly, so add and remove must take a PropertyConfigBean.
			_readMethod = beanClass.getMethod("getProperties", null);
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}

		try
		{
			_addMethod = beanClass.getMethod("addProperty", new Class[]{PropertyConfigBean.class});
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}

		try
		{
			_removeMethod = beanClass.getMethod("removeProperty", new Class[]{PropertyConfigBean.class});
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}

	public String viewHeaderString() {
		return "Properties";
	}

	public String toString() {
		return viewHeaderString();
	}
	
	protected void buildChildJTree()
	{
		try
		{
			// A null argument array makes this a no-argument call. Any failure, including a
			// ClassCastException if the getter returns another type, is wrapped in
			// ExtendedRuntimeException.
			Object ret = _readMethod.invoke(_parentBean, null);
			PropertyConfigBean[] properties = (PropertyConfigBean[])ret;
		
			if (properties != null) {
				for (int i = 0; i < properties.length; i++) {
					PropertyConfigBean property = properties[i];

					if (property != null) {
						PropertyTreeNode propertyTreeNode =
							new PropertyTreeNode(getRootNode(), property);

						addChild(propertyTreeNode);
					}
				}
			}
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}		
	}

	public void actionPerformed(ActionEvent event)
	{
		PropertyTreeNode newNode = null;

		try
		{
			if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)) 
			{
				// The bean is parented before the dialog and reaches the parent's array only when
				// the dialog returns true, so cancelling discards it.
				PropertyConfigBean newProperty = new PropertyConfigBean(_parentBean);
				
				if (showAddDialog(newProperty, "Add Property")) {
					_addMethod.invoke(_parentBean, new Object[] { newProperty });
					newNode = new PropertyTreeNode(this, newProperty);
					insertNode(newNode);
				}
			} 
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}
	
	public void remove(ConfigTreeNode node)
		throws ConfigurationException
	{
		// Nodes of any other kind are ignored without error.
		if (node instanceof PropertyTreeNode) 
		{
			try
			{
				PropertyConfigBean property = (PropertyConfigBean)node.getConfigBeanNode();

				// The bean is updated first; if the reflective call throws, the tree node stays
				// and the error comes back as ExtendedConfigurationException.
				_removeMethod.invoke(_parentBean, new Object[] { property });
			
				removeNode(node);
			}
			catch (Throwable t)
			{
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
