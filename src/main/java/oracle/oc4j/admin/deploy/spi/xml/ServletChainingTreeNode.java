package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Implementation of the ConfigTreeNode interface for the ServletChainingType bean.
 */
public class ServletChainingTreeNode extends ConfigTreeNode
	implements ActionListener
{
	/**
	 * associated ServletChaining
	 */
	private ServletChainingType _bean;

	/**
	 * name of the "Remove Servlet Chaining" context menu option
	 */
	private static final String REMOVE_SERVLET_CHAINING_MENU_STRING = "Remove Servlet Chaining";

	/**
	 * "Remove Servlet Chaining" context menu item
	 */
	private JMenuItem _removeServletChainingMenuItem;

	/**
	 * ServletChainingTreeNode Constructor
	 * @param rootNode root node of the ServletChaining tree
	 * @param servletChaining associated ServletChaining
	 */
	public ServletChainingTreeNode(ConfigTreeNode rootNode, ServletChainingType servletChaining)
	{
		super(servletChaining);
		// rootNode is only recorded here. The popup holds a single remove option.
		setRootNode(rootNode);
		_bean = servletChaining;

		_removeServletChainingMenuItem = new JMenuItem(REMOVE_SERVLET_CHAINING_MENU_STRING);
		_removeServletChainingMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_removeServletChainingMenuItem.setFont(getFont());
		_removeServletChainingMenuItem.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(_removeServletChainingMenuItem);
    }

	/**
	 * Return a "pretty" view-specific name for this JTree node.
	 * @return a "pretty" view-specific name for this JTree node
	 */
	public String viewHeaderString()
	{
		return "Servlet Chaining";
	}

	/**
	 * Return the String that should be used for the node data in the JTree
	 * @return the String that should be used for the node data in the JTree
	 */
	public String toString()
	{
		// The label is the servlet name, which stays null until it is set or read from the
		// servlet-name attribute.
		return _bean.getServletName();
	}

	/**
	 * Is this a leaf node (no child nodes)?
	 * @return true always
	 */
	public boolean leaf()
	{
		// A servlet chaining has no child nodes in the tree.
		return true;
	}

	/**
	 * Respond to a menu action.
	 * @param event menu item to respond to
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Removal goes through the parent node, which updates both the parent bean and the
			// tree. Nothing is removed if the confirmation is declined.
			if (event.getActionCommand().equals(REMOVE_SERVLET_CHAINING_MENU_STRING))
			{
				// Delete a single Servlet Chaining
				if (confirmRemove())
					getParentNode().remove(this);
			}
		}
		catch (Throwable ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}
}
