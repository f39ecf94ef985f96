/*
 * Tree node for one property-config bean, shown as a leaf with no children. Its only popup item
 * asks for confirmation and then asks the parent tree node to remove this node, so the parent
 * decides how the bean and the tree change. remove does nothing here because a leaf holds no child
 * nodes.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PropertyConfigTreeNode
	extends ConfigTreeNode
	implements	ActionListener
{
	private PropertyConfigType _bean;
	
	private static final String REMOVE_PROPERTY_CONFIG_MENU_STRING 	= "Remove Property Config";

	private JMenuItem _removePropertyConfigMenuItem;

	public PropertyConfigTreeNode(
		ConfigTreeNode			rootNode, 
		PropertyConfigType 			propertyConfigBean)
	{
		super(propertyConfigBean);
		
		setRootNode(rootNode);

		_bean = propertyConfigBean;
		_removePropertyConfigMenuItem = new JMenuItem(REMOVE_PROPERTY_CONFIG_MENU_STRING);				
		_removePropertyConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_removePropertyConfigMenuItem.setFont(getFont());
		_removePropertyConfigMenuItem.addActionListener(this);

		_popup = new JPopupMenu();
		_popup.add(_removePropertyConfigMenuItem);
	}

	public String viewHeaderString() {
		return "Property Config";
	}

	public String toString() {
		// The label is fixed rather than taken from the bean, so every property-config node shows
		// the same text.
		return "Property Config";
	}

	protected boolean leaf() 
	{
		return true;
	}
	
	protected void buildChildJTree()
	{
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			if (event.getActionCommand().equals(REMOVE_PROPERTY_CONFIG_MENU_STRING))
			{
				// If the user declines, nothing happens. Any failure, including a
				// ConfigurationException from the parent, is rethrown as ExtendedRuntimeException
				// because actionPerformed cannot throw checked exceptions.
				if (confirmRemove()) 
					getParentNode().remove(this);
			}
		}
		catch (Throwable ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}

	public void remove(ConfigTreeNode node)
		throws ConfigurationException
	{
	}	
}
