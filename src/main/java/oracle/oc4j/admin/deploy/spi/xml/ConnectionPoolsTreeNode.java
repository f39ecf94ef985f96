/*
 * Shows the connection pools of a parent config bean as one tree node whose children are per-pool
 * nodes, and lets the user add or remove pools. The constructor takes the parent from the
 * MultipleType and builds a popup with one add item. It also looks up getConnectionPools,
 * addConnectionPool and removeConnectionPool on the parent's runtime class, and construction fails
 * with ExtendedRuntimeException if any of them is missing. Later reads and edits go through those
 * reflected methods, so the parent bean needs no shared type with this node. Each change is made
 * on the bean first and then mirrored in the tree.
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

public class ConnectionPoolsTreeNode
	extends ConfigTreeNode
	implements ActionListener
{
	/**
	 * The bean that owns the pool list; every reflected call targets it.
	 */
	private ConfigBeanNode      _parentBean;
	private static final String ADD_CONNECTION_POOL_MENU_STRING = "Add Connection Pool";
	private JMenuItem           _addConnectionPoolMenuItem;
	private ConnectionPoolType[]	connectionPoolsType = new ConnectionPoolType[0];
	/**
	 * Resolved once in the constructor and reused; all three are non-null once construction
	 * succeeds.
	 */
	private Method              _readMethod = null;
	private Method              _addMethod = null;
	private Method              _removeMethod = null;

	public ConnectionPoolsTreeNode(ConfigTreeNode rootNode, MultipleType connectionPools)
	{
		super(connectionPools);
		setRootNode(rootNode);
		_parentBean          = connectionPools.getConfigParent();

		_addConnectionPoolMenuItem = new JMenuItem(ADD_CONNECTION_POOL_MENU_STRING);
		_addConnectionPoolMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addConnectionPoolMenuItem.setFont(getFont());
		_addConnectionPoolMenuItem.addActionListener(this);

		_popup               = new JPopupMenu();
		_popup.add(_addConnectionPoolMenuItem);

		// Lookup uses the concrete class, so the methods must be public on it or on a supertype.
		Class beanClass = _parentBean.getClass();
		try
		{
			_readMethod = beanClass.getMethod("getConnectionPools", null);
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
		try
		{
			_addMethod = beanClass.getMethod("addConnectionPool", new Class[] { ConnectionPoolType.class });
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
		try
		{
			_removeMethod = beanClass.getMethod("removeConnectionPool", new Class[] { ConnectionPoolType.class });
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}

	public String viewHeaderString()
	{
		return "Connection Pools";
	}
	public String toString()
	{
		return viewHeaderString();
	}

	protected void buildChildJTree()
	{
		try
		{
			// The parent's array is read each time children are built; a null array yields no
			// children and null entries are skipped.
			ConnectionPoolType[] connectionPools = (ConnectionPoolType[])_readMethod.invoke(_parentBean, (Object[])null);
			if (connectionPools != null)
			{
				for (int i = 0; i < connectionPools.length; i++)
				{
					ConnectionPoolType connectionPool = connectionPools[i];
					if (connectionPool == null) continue;

					ConnectionPoolTreeNode connectionPoolTreeNode = new ConnectionPoolTreeNode(getRootNode(), connectionPool);
					addChild(connectionPoolTreeNode);
				}
			}
		}
		catch (Throwable t)
		{
			// Any failure, including an exception thrown inside the reflected getter, is rethrown
			// unchecked.
			throw new ExtendedRuntimeException(t);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// *** CONNECTION POOL
			if (event.getActionCommand().equals(ADD_CONNECTION_POOL_MENU_STRING))
			{
				// The new pool gets the parent bean as its parent and is added only if the dialog
				// returns true; cancelling leaves bean and tree unchanged.
				ConnectionPoolType newConnectionPool = new ConnectionPoolType(_parentBean);
				if (showAddDialog(newConnectionPool, ADD_CONNECTION_POOL_MENU_STRING))
				{
					// The bean is updated before the node is inserted, so a failing add leaves no
					// tree node behind.
					_addMethod.invoke(_parentBean, new Object[] { newConnectionPool });

					ConnectionPoolTreeNode newNode = new ConnectionPoolTreeNode(this, newConnectionPool);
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
		// Nodes of any other type are ignored.
		if (node instanceof ConnectionPoolTreeNode)
		{
			try
			{
				ConnectionPoolType connectionPool = (ConnectionPoolType)node.getConfigBeanNode();
				// The bean removal runs first; if it throws, the tree node stays and the error is
				// rethrown as a checked configuration exception.
				_removeMethod.invoke(_parentBean, new Object[] { connectionPool });
				removeNode(node);
			}
			catch (Throwable t)
			{
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
