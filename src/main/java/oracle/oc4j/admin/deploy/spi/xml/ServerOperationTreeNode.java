/*
 * A tree node labelled with the server operation's name that shows the operation's optional
 * runtime section as its only possible child and edits it from a popup. The "Add Runtime" item is
 * disabled while the ServerOperationType has a runtime: the constructor sets this from the bean,
 * actionPerformed disables the item after adding, and remove re-enables it after the runtime is
 * cleared. "Remove Server Operation" hands this node to its parent node for removal.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ServerOperationTreeNode extends ConfigTreeNode  implements ActionListener
{
	private ServerOperationType _bean;

	private static final String ADD_RUNTIME_MENU_STRING = "Add Runtime";
	private static final String REMOVE_SERVER_OPERATION_MENU_STRING = "Remove Server Operation";
	
	private javax.swing.JMenuItem _addRuntimeMenuItem;
	private javax.swing.JMenuItem _removeServerOperationMenuItem;

	public ServerOperationTreeNode(ConfigTreeNode rootNode, ServerOperationType serverOperation)
	{
		super(serverOperation);
		setRootNode(rootNode);
		_bean = serverOperation;
		
		_addRuntimeMenuItem = new javax.swing.JMenuItem(ADD_RUNTIME_MENU_STRING);
		_addRuntimeMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addRuntimeMenuItem.setFont(getFont());
		_addRuntimeMenuItem.addActionListener(this);
		// Disabled up front when the loaded operation already has a runtime, because an operation
		// holds only one.
		if (_bean.getRuntime() != null)
		{
			_addRuntimeMenuItem.setEnabled(false);
		}
        
        _removeServerOperationMenuItem = new javax.swing.JMenuItem(REMOVE_SERVER_OPERATION_MENU_STRING);
        _removeServerOperationMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeServerOperationMenuItem.setFont(getFont());
        _removeServerOperationMenuItem.addActionListener(this);
        
		_popup = new JPopupMenu();
		_popup.add(_addRuntimeMenuItem);
		_popup.add(_removeServerOperationMenuItem);
	}

	public String viewHeaderString()
	{
		return "Server Operation";
	}

	public String toString()
	{
		// The tree shows the operation's name, while viewHeaderString supplies the fixed "Server
		// Operation" heading.
		return _bean.getName();
	}

	protected void buildChildJTree()
	{
		ServerOperationRuntimeType runtime = _bean.getRuntime();
		if (runtime != null)
		{
			ServerOperationRuntimeTreeNode serverOperationRuntimeTreeNode = new ServerOperationRuntimeTreeNode(this.getRootNode(), runtime);
			addChild(serverOperationRuntimeTreeNode);
		}
	}
	
	/**
	 * Handles the popup menu commands.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		try
		{
			if (event.getActionCommand().equals(ADD_RUNTIME_MENU_STRING))
			{
				// The new node wraps whatever getRuntime() returns after addRuntime(), so tree and
				// bean share one object.
				if (_bean.getRuntime() == null)
				{
					_bean.addRuntime();
	            	ServerOperationRuntimeTreeNode newNode = new ServerOperationRuntimeTreeNode(this, _bean.getRuntime());
	            	insertNode(newNode);
	            	_addRuntimeMenuItem.setEnabled(false);
				}
			}
			else if (event.getActionCommand().equals(REMOVE_SERVER_OPERATION_MENU_STRING))
			{
				// Declining the confirmation does nothing; otherwise the parent decides how to
				// detach this operation.
				if (confirmRemove())
				{
					getParentNode().remove(this);
				}
			}
		}
		catch (Throwable ex)
		{
			// Checked exceptions are rethrown unchecked because actionPerformed cannot declare
			// them.
			throw new ExtendedRuntimeException(ex);
		}
	}
	
	/**
	 * Removes the child node. Override if backing bean has a wrapper to remove it from.
	 */
	public void remove(ConfigTreeNode node) throws ConfigurationException
	{
		// Only a runtime child is handled. The bean is cleared before the tree node is removed,
		// and the Add item is then re-enabled.
		if (node instanceof ServerOperationRuntimeTreeNode)
      	{
     		_bean.removeRuntime();
     		removeNode(node);
     		_addRuntimeMenuItem.setEnabled(true);
      	}
	}
}
