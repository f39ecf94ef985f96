/*
 * Shows a parent bean's serializers under a "Serializers" heading and lets the user add or remove
 * them from a popup menu. The constructor looks up three public methods on the parent bean's
 * runtime class by reflection: getSerializers(), addSerializer(SerializerType) and
 * removeSerializer(SerializerType). buildChildJTree reads the array through the first of these.
 * The add action builds a new SerializerType, shows it in a dialog and, if the user confirms,
 * passes it to the second. remove passes a child's bean to the third. Reflection and invocation
 * failures are rethrown wrapped in ExtendedRuntimeException or ExtendedConfigurationException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 * Tree Node for displaying serializers type
 */
public class SerializersTreeNode extends ConfigTreeNode implements ActionListener
{
	private ConfigBeanNode _parentBean;
	private static final String ADD_SERIALIZER_MENU_STRING = "Add Serializer";
	private javax.swing.JMenuItem _addSerializerMenuItem;
	
	private SerializerType[] serializersType;
	private Method _readMethod;
	private Method _addMethod;
	private Method _removeMethod;

	public SerializersTreeNode(ConfigTreeNode rootNode, MultipleType serializers)
	{
		super(serializers);
		serializersType = new SerializerType[0];
		_readMethod = null;
	    _addMethod = null;
	    _removeMethod = null;
	    setRootNode(rootNode);
	    // The reflected methods are invoked on this parent bean, not on the MultipleType passed
	    // in; the MultipleType is only this node's own config bean.
	    _parentBean = serializers.getConfigParent();
    	 
		_addSerializerMenuItem = new javax.swing.JMenuItem(ADD_SERIALIZER_MENU_STRING);
		_addSerializerMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addSerializerMenuItem.setFont(getFont());
		_addSerializerMenuItem.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(_addSerializerMenuItem);
	    	
		// Lookup uses the parent bean's actual class, so any bean with these exact public
		// signatures works; if any one is missing, construction fails with
		// ExtendedRuntimeException.
		Class beanClass = _parentBean.getClass();

		try
		{
			_readMethod = beanClass.getMethod("getSerializers", null);
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
		try
		{
			_addMethod = beanClass.getMethod("addSerializer", new Class[]{SerializerType.class});
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
		try
		{
			_removeMethod = beanClass.getMethod("removeSerializer", new Class[]{SerializerType.class});
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}
	
	public String viewHeaderString()
	{
		return "Serializers";
	}

	public String toString()
	{
		return viewHeaderString();
	}
	
	protected void buildChildJTree()
	{
		try
	    {
			SerializerType[] serializers  = (SerializerType[])_readMethod.invoke(_parentBean, null);
		   	// A null array yields no children, and null entries inside the array are skipped
		   	// rather than shown.
		   	if (serializers != null)
		   	{
				for (int i=0; i < serializers.length; ++i)
				{
					SerializerType serializer = serializers[i];
					if (serializer != null)
					{
						SerializerTreeNode serializerTreeNode = new SerializerTreeNode(this.getRootNode(), serializer);
						addChild(serializerTreeNode);
					}
				}
		   	}
		} 
		catch (Throwable t)
		{
					throw new ExtendedRuntimeException(t);
		}
	}
	
	/**
	 * Handles the popup menu commands.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		try
		{
			if (event.getActionCommand().equals(ADD_SERIALIZER_MENU_STRING))
			{
				// The new serializer already has the parent bean as its parent, but it is handed
				// to the bean only when the dialog returns true; on cancel it is dropped and
				// neither bean nor tree changes.
				SerializerType newSerializer = new SerializerType(_parentBean);
				boolean ok = showAddDialog(newSerializer,  "Add Serializer");
    	   	  	if (ok)
				{
    	   	  		// The bean is updated before the tree, so if the reflective add throws, no
    	   	  		// node is inserted.
    	   	  		_addMethod.invoke(_parentBean, new Object[] {newSerializer});
	             	SerializerTreeNode newNode = new SerializerTreeNode(this, newSerializer);
	             	this.insertNode(newNode);
				}
			}
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}
	
	/**
	 * Removes the child node. Override if backing bean has a wrapper to remove it from.
	 */
	public void remove(ConfigTreeNode node) throws ConfigurationException
	{
		// Nodes of any other type are ignored. The bean entry is removed before the tree node, so
		// a failed invoke leaves the tree as it was and surfaces as
		// ExtendedConfigurationException.
		if (node instanceof SerializerTreeNode)
		{
			try
			{
		   	  	SerializerType serializer = (SerializerType)node.getConfigBeanNode();
		   	  	_removeMethod.invoke(_parentBean, new Object[] {serializer});
				removeNode(node);
			}
			catch (Throwable t)
			{
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
