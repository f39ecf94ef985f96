/*
 * A tree node titled "Runtime" that shows a ServerOperationRuntimeType's four optional sections
 * (security, auditing, reliability and logging) as children and edits them through a popup menu.
 * Each "Add" item is disabled while its section exists on the bean. The constructor sets that
 * state from the bean, actionPerformed disables the item after an add, and remove re-enables it
 * after the section is cleared, which keeps menu and bean in step. Security and logging are added
 * straight from the bean's defaults, while auditing and reliability first go through an add
 * dialog. "Remove Runtime" asks the parent node to remove this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ServerOperationRuntimeTreeNode extends ConfigTreeNode  implements ActionListener
{
	private ServerOperationRuntimeType _bean;
	private static final String ADD_SECURITY_MENU_STRING = "Add Security";
	private static final String ADD_AUDITING_MENU_STRING = "Add Auditing";
	private static final String ADD_RELIABILITY_MENU_STRING = "Add Reliability";
	private static final String ADD_LOGGING_MENU_STRING = "Add Logging";
	private static final String REMOVE_RUNTIME_MENU_STRING = "Remove Runtime";
	
	private javax.swing.JMenuItem _addSecurityMenuItem;
	private javax.swing.JMenuItem _addAuditingMenuItem;
	private javax.swing.JMenuItem _addReliabilityMenuItem;
	private javax.swing.JMenuItem _addLoggingMenuItem;
	private javax.swing.JMenuItem _removeRuntimeMenuItem;
	
	public ServerOperationRuntimeTreeNode(ConfigTreeNode rootNode, ConfigBeanNode bean)
	{
		super(bean);
		setRootNode(rootNode);
		// The constructor accepts any ConfigBeanNode, but this cast throws ClassCastException
		// unless it is a ServerOperationRuntimeType.
		_bean = (ServerOperationRuntimeType)bean;
		
		_addSecurityMenuItem = new javax.swing.JMenuItem(ADD_SECURITY_MENU_STRING);
		_addSecurityMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addSecurityMenuItem.setFont(getFont());
		_addSecurityMenuItem.addActionListener(this);
		// Disabling here stops a second security section from being offered when the loaded bean
		// already has one; the same rule is applied to each section below.
		if (_bean.getSecurity() != null)
		{
			_addSecurityMenuItem.setEnabled(false);
		}
		
		_addAuditingMenuItem = new javax.swing.JMenuItem(ADD_AUDITING_MENU_STRING);
		_addAuditingMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addAuditingMenuItem.setFont(getFont());
		_addAuditingMenuItem.addActionListener(this);
		if (_bean.getAuditing() != null)
		{
			_addAuditingMenuItem.setEnabled(false);
		}

		_addReliabilityMenuItem = new javax.swing.JMenuItem(ADD_RELIABILITY_MENU_STRING);
		_addReliabilityMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addReliabilityMenuItem.setFont(getFont());
		_addReliabilityMenuItem.addActionListener(this);
		if (_bean.getReliability() != null)
		{
			_addReliabilityMenuItem.setEnabled(false);
		}
		
		_addLoggingMenuItem = new javax.swing.JMenuItem(ADD_LOGGING_MENU_STRING);
		_addLoggingMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addLoggingMenuItem.setFont(getFont());
		_addLoggingMenuItem.addActionListener(this);
		if (_bean.getLogging() != null)
		{
			_addLoggingMenuItem.setEnabled(false);
		}

        // Remove has no enabled check and stays available at all times.
        _removeRuntimeMenuItem = new javax.swing.JMenuItem(REMOVE_RUNTIME_MENU_STRING);
        _removeRuntimeMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeRuntimeMenuItem.setFont(getFont());
        _removeRuntimeMenuItem.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add( _addSecurityMenuItem );
		_popup.add( _addAuditingMenuItem );
		_popup.add( _addReliabilityMenuItem );
		_popup.add( _addLoggingMenuItem );
		_popup.add( _removeRuntimeMenuItem );
		
	}

	public String viewHeaderString()
	{
		return "Runtime";
	}

	public String toString()
	{
		return viewHeaderString();
	}
	
	protected void buildChildJTree()
	{
		// Each section is read in its own block, but every block rethrows, so a failure in one
		// stops the sections after it from being added; children appear in the order security,
		// auditing, reliability, logging.
		try
		{
			SecurityOperationConfigType security = _bean.getSecurity();
			if (security != null)
			{
				SecurityOperationTreeNode securityOperationTreeNode = new SecurityOperationTreeNode(this.getRootNode(), security);
				addChild(securityOperationTreeNode);
			}
		} 
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}

		try
		{
			AuditingType auditing = _bean.getAuditing();
			if (auditing != null)
			{
				AuditingTreeNode  auditingTreeNode = new AuditingTreeNode(this.getRootNode(), auditing);
				addChild(auditingTreeNode);
			}
		} 
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}

		try
		{
			ReliabilityServerOperationType reliability = _bean.getReliability();
			if (reliability != null)
			{
				ReliabilityServerOperationTreeNode  reliabilityServerOperationTreeNode = new ReliabilityServerOperationTreeNode(this.getRootNode(), reliability);
				addChild(reliabilityServerOperationTreeNode);
			}
		} 
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
		
		try
		{
			LoggingOperationType logging = _bean.getLogging();
			if (logging != null)
			{
				LoggingOperationTreeNode  loggingOperationTreeNode = new LoggingOperationTreeNode(this.getRootNode(), logging);
				addChild(loggingOperationTreeNode);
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
			if (event.getActionCommand().equals(ADD_SECURITY_MENU_STRING))
			{
				// The null check makes the command a no-op if a section somehow already exists.
				// The node is built from the getter after addSecurity so it wraps the same object
				// the bean now holds.
				if (_bean.getSecurity() == null)
				{
					_bean.addSecurity();
	            	SecurityOperationTreeNode newNode = new SecurityOperationTreeNode(this, _bean.getSecurity());
	            	insertNode(newNode);
	            	_addSecurityMenuItem.setEnabled(false);
				}
			}
			else if (event.getActionCommand().equals(ADD_AUDITING_MENU_STRING))
			{
				if (_bean.getAuditing() == null)
				{
					// Auditing is built detached by defaultAuditing and attached with setAuditing
					// only when the dialog returns true; on cancel the bean, tree and menu stay
					// unchanged.
					AuditingType newAuditing = _bean.defaultAuditing();
					boolean ok = showAddDialog(newAuditing,  "Add Auditing");
		   	  	  	if (ok)
					{
	            		_bean.setAuditing(newAuditing);
		            	AuditingTreeNode newNode = new AuditingTreeNode(this, newAuditing);
		            	insertNode(newNode);
	            		_addAuditingMenuItem.setEnabled(false);
					}
				}
			}
			else if (event.getActionCommand().equals(ADD_RELIABILITY_MENU_STRING))
			{
				if (_bean.getReliability() == null)
				{
					// Same pattern as auditing: the default reliability section is stored on the
					// bean only after the dialog confirms it.
					ReliabilityServerOperationType newReliability = _bean.defaultReliability();
					boolean ok = showAddDialog(newReliability,  "Add Reliability");
		   	  	  	if (ok)
					{
						_bean.setReliability(newReliability);
		            	ReliabilityServerOperationTreeNode newNode = new ReliabilityServerOperationTreeNode(this, newReliability);
		            	insertNode(newNode);
						_addReliabilityMenuItem.setEnabled(false);
					}
				}
			}
			else if (event.getActionCommand().equals(ADD_LOGGING_MENU_STRING))
			{
				if (_bean.getLogging() == null)
				{
					// Like security, logging is added with defaults and no dialog, and the node
					// wraps the instance read back from the bean.
					_bean.addLogging();
	            	LoggingOperationTreeNode newNode = new LoggingOperationTreeNode(this, _bean.getLogging());
	            	insertNode(newNode);
	            	_addLoggingMenuItem.setEnabled(false);
				}
			}
			else if (event.getActionCommand().equals(REMOVE_RUNTIME_MENU_STRING))
			{
				// Nothing happens if the user declines; otherwise the parent node's remove is
				// responsible for detaching this runtime from its bean and from the tree.
				if (confirmRemove())
				{
					getParentNode().remove(this);
				}
			}
		}
		catch (Throwable ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}

	/**
	 * Removes the child node. Override if backing bean has a wrapper to remove it from.
	 */
	public void remove(ConfigTreeNode node) throws ConfigurationException
	{
		// In each branch the bean's section is cleared first, then the tree node is removed, then
		// the matching Add item is re-enabled so that section can be added again; any other node
		// type is ignored.
		if (node instanceof SecurityOperationTreeNode)
   	  	{
    	   _bean.removeSecurity();
     		removeNode(node);
     		_addSecurityMenuItem.setEnabled(true);
      	}
      	else if (node instanceof AuditingTreeNode)
      	{
     		_bean.removeAuditing();
     		removeNode(node);
     		_addAuditingMenuItem.setEnabled(true);
      	}
      	else if (node instanceof ReliabilityServerOperationTreeNode)
      	{
     		_bean.removeReliability();
     		removeNode(node);
     		_addReliabilityMenuItem.setEnabled(true);
      	}
      	else if (node instanceof LoggingOperationTreeNode)
      	{
     		_bean.removeLogging();
     		removeNode(node);
     		_addLoggingMenuItem.setEnabled(true);
     	}
	}
}
