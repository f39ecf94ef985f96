/*
 * Leaf tree node for a single provider property, labelled with the property's name. Its popup
 * holds one remove item. After confirmRemove succeeds, the node asks its parent node to remove it,
 * and the parent is responsible for updating the owning bean.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * ProviderPropertyType Tree Node
 */
public class ProviderPropertyTreeNode extends ConfigTreeNode
	                                         implements ActionListener
{

	/** The actual bean */
	private ProviderPropertyType _bean;

	/**
	 * Doubles as the menu label and the action command tested in actionPerformed.
	 */
	private static final String REMOVE_PROPERTY_MENU_STRING = "Remove Property";
	private JMenuItem _removePropertyMenuItem;

	/**
     * Constructor
	 */
	public ProviderPropertyTreeNode( ConfigTreeNode rootNode, ProviderPropertyType property)
	{
		super(property);
		
		setRootNode( rootNode );
		
		_bean = property;
		_removePropertyMenuItem = new JMenuItem(REMOVE_PROPERTY_MENU_STRING);
		_removePropertyMenuItem.setBackground( Deployer.TreeBackgroundColor );
		_removePropertyMenuItem.setFont(getFont());
		_removePropertyMenuItem.addActionListener( this );
			
		_popup = new JPopupMenu();
		_popup.add( _removePropertyMenuItem );
	}
	
	public String viewHeaderString()
	{
        return "Property";
    }
	
	public String toString()
	{
        // Reads the bean's current name on every call, so the label follows later setName changes;
        // it is null for a property that has no name.
        return _bean.getName();
    }
	
    /**
     * A single property has no child nodes.
     */
    public boolean leaf()
	{
		return true;
	}
	
	/**
         * Popmenu action performed
	 */
	public void actionPerformed( ActionEvent event )
	{
		try
		{			
			if ( event.getActionCommand().equals(REMOVE_PROPERTY_MENU_STRING) )
			{
				// Deletion is delegated to the parent node, which owns the bean update; declining
				// the confirmation changes nothing.
				if (confirmRemove())
					getParentNode().remove( this );
			}
		}
		catch(Throwable ex)
		{
			throw new ExtendedRuntimeException(ex);
		}
	}
}
