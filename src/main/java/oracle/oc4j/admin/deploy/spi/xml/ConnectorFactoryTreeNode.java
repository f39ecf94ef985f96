/*
 * Represents one connector factory in the configuration tree, labelled with the factory's
 * connector name. Its children are a config-properties node plus one node for each optional part
 * the bean holds: connection pooling, log file, security config and XA recovery config. Each
 * optional part exists at most once, so its Add menu item is disabled while the bean holds it and
 * re-enabled when remove takes it away. actionPerformed builds a default part from the bean, asks
 * the user, then sets it on the bean and inserts a matching child. remove maps a child's node type
 * back to the bean's remover.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ConnectorFactoryTreeNode
	extends ConfigTreeNode
	implements ActionListener
{
	/**
	 * The factory shown by this node; its getters drive both the menu state and the children.
	 */
	private ConnectorFactoryType      _bean;
	private static final String ADD_CONNECTION_POOLING_MENU_STRING = "Add Connection Pooling";
	private static final String ADD_LOG_MENU_STRING = "Add Log File";
	private static final String ADD_SECURITY_CONFIG_MENU_STRING = "Add Security Config";
	private static final String ADD_XA_RECOVERY_CONFIG_MENU_STRING = "Add XA Recovery Config";
	private static final String REMOVE_CONNECTOR_FACTORY_MENU_STRING = "Remove Connector Factory";
	private JMenuItem           _addConnectionPoolingMenuItem;
	private JMenuItem           _addLogMenuItem;
	private JMenuItem           _addSecurityConfigMenuItem;
	private JMenuItem           _addXaRecoveryConfigMenuItem;
	private JMenuItem           _removeConnectorFactoryMenuItem;


	public ConnectorFactoryTreeNode(ConfigTreeNode rootNode, ConnectorFactoryType connectorFactory)
	{
		super(connectorFactory);
		setRootNode(rootNode);
		_bean          = connectorFactory;

		_addConnectionPoolingMenuItem = new JMenuItem(ADD_CONNECTION_POOLING_MENU_STRING);
		_addConnectionPoolingMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addConnectionPoolingMenuItem.setFont(getFont());
		_addConnectionPoolingMenuItem.addActionListener(this);
		// Disabled up front when the bean already has connection pooling, keeping the
		// one-per-factory rule; the log, security and XA items below follow the same rule.
		if (_bean.getConnectionPooling() != null) _addConnectionPoolingMenuItem.setEnabled(false);

		_addLogMenuItem = new JMenuItem(ADD_LOG_MENU_STRING);
		_addLogMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addLogMenuItem.setFont(getFont());
		_addLogMenuItem.addActionListener(this);
		if (_bean.getLog() != null) _addLogMenuItem.setEnabled(false);

		_addSecurityConfigMenuItem = new JMenuItem(ADD_SECURITY_CONFIG_MENU_STRING);
		_addSecurityConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addSecurityConfigMenuItem.setFont(getFont());
		_addSecurityConfigMenuItem.addActionListener(this);
		if (_bean.getSecurityConfig() != null) _addSecurityConfigMenuItem.setEnabled(false);

		_addXaRecoveryConfigMenuItem = new JMenuItem(ADD_XA_RECOVERY_CONFIG_MENU_STRING);
		_addXaRecoveryConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addXaRecoveryConfigMenuItem.setFont(getFont());
		_addXaRecoveryConfigMenuItem.addActionListener(this);
		if (_bean.getXaRecoveryConfig() != null) _addXaRecoveryConfigMenuItem.setEnabled(false);

		_removeConnectorFactoryMenuItem = new JMenuItem(REMOVE_CONNECTOR_FACTORY_MENU_STRING);
		_removeConnectorFactoryMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_removeConnectorFactoryMenuItem.setFont(getFont());
		_removeConnectorFactoryMenuItem.addActionListener(this);

		_popup               = new JPopupMenu();
		_popup.add(_addConnectionPoolingMenuItem);
		_popup.add(_addLogMenuItem);
		_popup.add(_addSecurityConfigMenuItem);
		_popup.add(_addXaRecoveryConfigMenuItem);
		_popup.add(_removeConnectorFactoryMenuItem);
	}

	public String viewHeaderString()
	{
		return "Connector Factory";
	}
	public String toString()
	{
		// The tree label is the connector name, while viewHeaderString gives the fixed type
		// heading.
		return _bean.getConnectorName();
	}

	protected void buildChildJTree()
	{
		try
		{
			// The config-properties child gets the bean plus the method that writes its config
			// properties, resolved by name and parameter types; a failed lookup is wrapped
			// unchecked.
			Method xmlMethod = ConnectorFactoryType.class.getMethod("writeConfigPropertiesXML", new Class[] { PrintWriter.class, String.class });
			ConfigPropertiesTreeNode configPropertiesTreeNode = new ConfigPropertiesTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
			addChild(configPropertiesTreeNode);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}

		// Each optional part gets a child only when the bean returns non-null, in a fixed order:
		// pooling, log, security, XA recovery.
		ConnectionPoolingType connectionPooling = _bean.getConnectionPooling();
		if (connectionPooling != null)
		{
			ConnectionPoolingTreeNode connectionPoolingTreeNode = new ConnectionPoolingTreeNode(getRootNode(), connectionPooling);
			addChild(connectionPoolingTreeNode);
		}

		FileType log = _bean.getLog();
		if (log != null)
		{
			FileTreeNode fileTreeNode = new FileTreeNode(getRootNode(), log);
			addChild(fileTreeNode);
		}

		SecurityConfigType securityConfig = _bean.getSecurityConfig();
		if (securityConfig != null)
		{
			SecurityConfigTreeNode securityConfigTreeNode = new SecurityConfigTreeNode(getRootNode(), securityConfig);
			addChild(securityConfigTreeNode);
		}

		XaRecoveryConfigType xaRecoveryConfig = _bean.getXaRecoveryConfig();
		if (xaRecoveryConfig != null)
		{
			XaRecoveryConfigTreeNode xaRecoveryConfigTreeNode = new XaRecoveryConfigTreeNode(getRootNode(), xaRecoveryConfig);
			addChild(xaRecoveryConfigTreeNode);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// *** CONNECTION POOLING
			if (event.getActionCommand().equals(ADD_CONNECTION_POOLING_MENU_STRING))
			{
				// The default comes from the bean and is set on it only if the add dialog returns
				// true.
				ConnectionPoolingType newConnectionPooling = _bean.defaultConnectionPooling();
				if (showAddDialog(newConnectionPooling, ADD_CONNECTION_POOLING_MENU_STRING))
				{
					_bean.setConnectionPooling(newConnectionPooling);
					ConnectionPoolingTreeNode newNode = new ConnectionPoolingTreeNode(this, newConnectionPooling);
					insertNode(newNode);
					// Disabling after insertion stops a second pooling being added; remove
					// re-enables the item.
					_addConnectionPoolingMenuItem.setEnabled(false);
				}
			}
			// *** LOG FILE
			else if (event.getActionCommand().equals(ADD_LOG_MENU_STRING))
			{
				// A log file follows the same path: default from the bean, dialog, set, insert,
				// then disable the item.
				FileType newLog = _bean.defaultLog();
				if (showAddDialog(newLog, ADD_LOG_MENU_STRING))
				{
					_bean.setLog(newLog);
					FileTreeNode newNode = new FileTreeNode(this, newLog);
					insertNode(newNode);
					_addLogMenuItem.setEnabled(false);
				}
			}
			// *** SECURITY CONFIG
			else if (event.getActionCommand().equals(ADD_SECURITY_CONFIG_MENU_STRING))
			{
				// Security config is added the same way and likewise disables its item so only one
				// can exist.
				SecurityConfigType newSecurityConfig = _bean.defaultSecurityConfig();
				if (showAddDialog(newSecurityConfig, ADD_SECURITY_CONFIG_MENU_STRING))
				{
					_bean.setSecurityConfig(newSecurityConfig);
					SecurityConfigTreeNode newNode = new SecurityConfigTreeNode(this, newSecurityConfig);
					insertNode(newNode);
					_addSecurityConfigMenuItem.setEnabled(false);
				}
			}
			// *** XA RECOVERY CONFIG
			else if (event.getActionCommand().equals(ADD_XA_RECOVERY_CONFIG_MENU_STRING))
			{
				XaRecoveryConfigType newXaRecoveryConfig = _bean.defaultXaRecoveryConfig();
				// XA recovery config uses a plain confirmation instead of an edit dialog, so the
				// default is set without user edits.
				if (confirm(ADD_XA_RECOVERY_CONFIG_MENU_STRING))
				{
					_bean.setXaRecoveryConfig(newXaRecoveryConfig);
					XaRecoveryConfigTreeNode newNode = new XaRecoveryConfigTreeNode(this, newXaRecoveryConfig);
					insertNode(newNode);
					_addXaRecoveryConfigMenuItem.setEnabled(false);
				}
			}
			// *** REMOVE
			else if (event.getActionCommand().equals(REMOVE_CONNECTOR_FACTORY_MENU_STRING))
			{
				// After confirmation the parent node's remove handles this node; nothing changes
				// if the user declines.
				if (confirmRemove()) getParentNode().remove(this);
			}
		}
		catch (Throwable t)
		{
			// Any failure in a handler, including dialog or bean errors, is rethrown unchecked.
			throw new ExtendedRuntimeException(t);
		}
	}

	public void remove(ConfigTreeNode node)
		throws ConfigurationException
	{
		// Each branch clears the part from the bean, removes the child node and re-enables the
		// matching Add item; nodes of other types are ignored.
		if (node instanceof ConnectionPoolingTreeNode)
		{
			_bean.removeConnectionPooling();
			removeNode(node);
			_addConnectionPoolingMenuItem.setEnabled(true);
		}
		else if (node instanceof FileTreeNode)
		{
			_bean.removeLog();
			removeNode(node);
			_addLogMenuItem.setEnabled(true);
		}
		else if (node instanceof SecurityConfigTreeNode)
		{
			_bean.removeSecurityConfig();
			removeNode(node);
			_addSecurityConfigMenuItem.setEnabled(true);
		}
		else if (node instanceof XaRecoveryConfigTreeNode)
		{
			_bean.removeXaRecoveryConfig();
			removeNode(node);
			_addXaRecoveryConfigMenuItem.setEnabled(true);
		}
	}
}
