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
 * Implementation of the ConfigTreeNode interface for a grouping of servlet chainings.
 */
public class ServletChainingsTreeNode extends ConfigTreeNode
	implements ActionListener
{
	/**
	 * parent bean
	 */
	private ConfigBeanNode _parentBean;

	/**
	 * name of the "Add Servlet Chaining" context menu option
	 */
	private static final String ADD_SERVLET_CHAINING_MENU_STRING = "Add Servlet Chaining";

	/**
	 * "Add Servlet Chaining" context menu item
	 */
	private JMenuItem _addServletChainingMenuItem;

	private ServletChainingType[] servletChainingType = new ServletChainingType[0];

	// reflective accessors on the parent bean
	private Method _readMethod = null;
	private Method _addMethod = null;
	private Method _removeMethod = null;

	/**
	 * ServletChainingsTreeNode Constructor
	 * @param rootNode root node of the Servlet Chainings tree
	 * @param servletChaining associated servlet chaining
	 */
	public ServletChainingsTreeNode(ConfigTreeNode rootNode, MultipleType servletChaining)
	{
		super(servletChaining);
		setRootNode(rootNode);
		// The MultipleType's config parent holds the chainings, and every reflective call below is
		// made on it.
		_parentBean = servletChaining.getConfigParent();

		_addServletChainingMenuItem = new JMenuItem(ADD_SERVLET_CHAINING_MENU_STRING);
		_addServletChainingMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addServletChainingMenuItem.setFont(getFont());
		_addServletChainingMenuItem.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(_addServletChainingMenuItem);

		// The parent bean class must provide getServletChaining(),
		// addServletChaining(ServletChainingType) and removeServletChaining(ServletChainingType).
		// They are looked up here, so a missing method fails at construction rather than on first
		// use.
		Class beanClass = _parentBean.getClass();

		try
		{
			// Null parameter types select the no-argument method.
			_readMethod = beanClass.getMethod("getServletChaining", null);
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}

		try
		{
			_addMethod = beanClass.getMethod("addServletChaining", new Class[] { ServletChainingType.class });
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}

		try
		{
			_removeMethod = beanClass.getMethod("removeServletChaining", new Class[] { ServletChainingType.class });
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExtendedRuntimeException(ex);
		}

	}

	/**
	 * Return a "pretty" view-specific name for this JTree node.
	 * @return a "pretty" view-specific name for this JTree node
	 */
	public String viewHeaderString()
	{
		return "Servlet Chainings";
	}

	/**
	 * Return the String that should be used for the node data in the JTree
	 * @return the String that should be used for the node data in the JTree
	 */
	public String toString()
	{
        return viewHeaderString();
	}

	/**
	 * Build the Servlet Chainings JTree from the associated Servlet Chainings ConfigBean.
	 */
	protected void buildChildJTree()
	{
		try
		{
			// The array is read fresh on each build. A null array or null entries add no nodes.
			ServletChainingType[] servletChainings = (ServletChainingType[]) _readMethod.invoke(_parentBean, null);
			if (servletChainings != null)
			{
				for (int i=0; i < servletChainings.length; i++)
				{
					ServletChainingType servletChaining = servletChainings[i];
					if (servletChaining != null)
					{
						ServletChainingTreeNode servletChainingTreeNode
							= new ServletChainingTreeNode(getRootNode(), servletChaining);
						addChild(servletChainingTreeNode);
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
	 * Respond to a menu action.
	 * @param event menu item to respond to
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (event.getActionCommand().equals(ADD_SERVLET_CHAINING_MENU_STRING))
			{
				// A bean without a DOM node starts with null fields, so the dialog shows defaults.
				// It is added to the parent only if the dialog is confirmed.
				ServletChainingType newServletChaining = new ServletChainingType(_parentBean);
				if (showAddDialog(newServletChaining, ADD_SERVLET_CHAINING_MENU_STRING))
				{
					// The parent bean is updated before the tree node is inserted, so a failing
					// add leaves the tree unchanged.
					_addMethod.invoke(_parentBean, newServletChaining);
					ServletChainingTreeNode newNode = new ServletChainingTreeNode(this, newServletChaining);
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
		// Only servlet chaining nodes are handled. The bean entry is removed before the tree node,
		// and any failure is wrapped in ExtendedConfigurationException.
		if (node instanceof ServletChainingTreeNode)
		{
			try
			{
				ServletChainingType servletChaining = (ServletChainingType) node.getConfigBeanNode();
				_removeMethod.invoke(_parentBean, servletChaining);
				removeNode(node);
			}
			catch (Throwable t)
			{
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
