/*
 * Shows the connector factories of a parent config bean as one tree node with a child per factory,
 * and lets the user add or remove factories. The constructor takes the parent from the
 * MultipleType and builds a popup with one add item. It then resolves getConnectorFactories,
 * addConnectorFactory and removeConnectorFactory on the parent's runtime class, and any missing
 * method aborts construction with ExtendedRuntimeException. Building children, adding and removing
 * all call those stored methods on the parent, so the bean model changes first and the tree
 * follows.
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

public class ConnectorFactoriesTreeNode
	extends ConfigTreeNode
	implements ActionListener
{
	/**
	 * Owner of the factory list and target of every reflected call.
	 */
	private ConfigBeanNode      _parentBean;
	private static final String ADD_CONNECTOR_FACTORY_MENU_STRING = "Add Connector Factory";
	private JMenuItem           _addConnectorFactoryMenuItem;
	private ConnectorFactoryType[]	connectorFactoriesType = new ConnectorFactoryType[0];
	/**
	 * Resolved once in the constructor; all three are set once construction succeeds.
	 */
	private Method              _readMethod = null;
	private Method              _addMethod = null;
	private Method              _removeMethod = null;

	public ConnectorFactoriesTreeNode(ConfigTreeNode rootNode, MultipleType connectorFactories)
	{
		super(connectorFactories);
		setRootNode(rootNode);
		_parentBean          = connectorFactories.getConfigParent();

		_addConnectorFactoryMenuItem = new JMenuItem(ADD_CONNECTOR_FACTORY_MENU_STRING);
		_addConnectorFactoryMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addConnectorFactoryMenuItem.setFont(getFont());
		_addConnectorFactoryMenuItem.addActionListener(this);

		_popup               = new JPopupMenu();
		_popup.add(_addConnectorFactoryMenuItem);

		// getMethod searches public methods of the concrete class and its supertypes.
		Class beanClass = _parentBean.getClass();
		try
		{
			_readMethod = beanClass.getMethod("getConnectorFactories", null);
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
		try
		{
			_addMethod = beanClass.getMethod("addConnectorFactory", new Class[] { ConnectorFactoryType.class });
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
		try
		{
			_removeMethod = beanClass.getMethod("removeConnectorFactory", new Class[] { ConnectorFactoryType.class });
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}

	public String viewHeaderString()
	{
		return "Connector Factories";
	}
	public String toString()
	{
		return viewHeaderString();
	}

	protected void buildChildJTree()
	{
		try
		{
			// Children reflect the parent's current array each time; a null array gives no
			// children and null slots are skipped.
			ConnectorFactoryType[] connectorFactories = (ConnectorFactoryType[])_readMethod.invoke(_parentBean, (Object[])null);
			if (connectorFactories != null)
			{
				for (int i = 0; i < connectorFactories.length; i++)
				{
					ConnectorFactoryType connectorFactory = connectorFactories[i];
					if (connectorFactory == null) continue;

					ConnectorFactoryTreeNode connectorFactoryTreeNode = new ConnectorFactoryTreeNode(getRootNode(), connectorFactory);
					addChild(connectorFactoryTreeNode);
				}
			}
		}
		catch (Throwable t)
		{
			// Reflection failures and errors from the getter itself are wrapped unchecked.
			throw new ExtendedRuntimeException(t);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// *** CONNECTOR FACTORY
			if (event.getActionCommand().equals(ADD_CONNECTOR_FACTORY_MENU_STRING))
			{
				// The new factory is created under the parent bean and kept only when the add
				// dialog returns true.
				ConnectorFactoryType newConnectorFactory = new ConnectorFactoryType(_parentBean);
				if (showAddDialog(newConnectorFactory, ADD_CONNECTOR_FACTORY_MENU_STRING))
				{
					// Adding to the bean before inserting the node means a failed add leaves the
					// tree untouched.
					_addMethod.invoke(_parentBean, new Object[] { newConnectorFactory });

					ConnectorFactoryTreeNode newNode = new ConnectorFactoryTreeNode(this, newConnectorFactory);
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
		// Only factory nodes are handled; any other node is ignored.
		if (node instanceof ConnectorFactoryTreeNode)
		{
			try
			{
				ConnectorFactoryType connectorFactory = (ConnectorFactoryType)node.getConfigBeanNode();
				// If the reflected removal throws, the node stays in the tree and the failure
				// surfaces as a checked configuration exception.
				_removeMethod.invoke(_parentBean, new Object[] { connectorFactory });
				removeNode(node);
			}
			catch (Throwable t)
			{
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
