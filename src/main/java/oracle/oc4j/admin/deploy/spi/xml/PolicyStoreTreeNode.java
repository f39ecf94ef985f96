/*
 * Displays a policy store as a leaf tree node with a single context-menu action that removes it.
 * After the user confirms, removal is handed to the parent node's remove(this), so the parent
 * decides how the bean is detached.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PolicyStoreTreeNode
	extends ConfigTreeNode 
	implements ActionListener
{
	private PolicyStoreType bean_;
	
	// menu strings
	private static final String REMOVE_POLICY_STORE_MENU_STRING = "Remove Policy Store";

	// context menu items
	private JMenuItem removePolicyStoreMenuItem_;

	public PolicyStoreTreeNode(ConfigTreeNode rootNode, 
								PolicyStoreType bean)
	{
		super(bean);
		setRootNode(rootNode);
		bean_ = bean;

		removePolicyStoreMenuItem_ = new JMenuItem(REMOVE_POLICY_STORE_MENU_STRING);
		removePolicyStoreMenuItem_.setBackground(Deployer.TreeBackgroundColor);
		removePolicyStoreMenuItem_.setFont(getFont());
		removePolicyStoreMenuItem_.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(removePolicyStoreMenuItem_);

	}

	public String viewHeaderString()
	{
		return "Policy Store";
	}

	public String toString()
	{
		return viewHeaderString();
	}

	/**
	 * Always a leaf, so no children are built beneath the store.
	 */
	public boolean leaf()
	{
		return true;
	}

	public void actionPerformed(ActionEvent event)
	{		
		// Any failure in confirming or in the parent's removal is rethrown unchecked as an
		// ExtendedRuntimeException, since actionPerformed cannot throw checked exceptions.
		try
		{

			if (event.getActionCommand().equals(REMOVE_POLICY_STORE_MENU_STRING))
			{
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

}
