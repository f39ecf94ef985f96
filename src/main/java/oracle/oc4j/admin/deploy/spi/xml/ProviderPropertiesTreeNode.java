/*
 * Shows a parent config bean's provider properties as a tree node whose children are
 * ProviderPropertyTreeNode objects, one per property. The constructor resolves the bean's
 * getProperties, addProperty and removeProperty methods by reflection. buildChildJTree lists the
 * children through the getter. The popup's "Add Property" item creates a property, shows the add
 * dialog and, if it is accepted, adds the property to the bean and then inserts a node. remove is
 * reached from a child node's own remove action; it deletes the property from the bean and then
 * drops the child node.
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

/**
 * Container ProviderPropertyType Tree Node 
 */
public class ProviderPropertiesTreeNode extends ConfigTreeNode
					  implements ActionListener
{
	/**
	 * Bean that owns the property list, taken from the MultipleType's config parent; all
	 * reflective calls target it.
	 */
	private ConfigBeanNode _parentBean;
	
	private ProviderPropertyType[] providerPropertiesType = new ProviderPropertyType[0];

	/** Cached Method objects for the reflective calls */
	private Method _readMethod = null;
	/**
	 * Resolved once in the constructor, so a bean class without these methods fails when the node
	 * is created, not later during a menu action.
	 */
	private Method _addMethod = null;
	private Method _removeMethod = null;
	
	
	
	/**
	 * Used both as the item's label and as the action command compared in actionPerformed.
	 */
	private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
	private JMenuItem _addProviderPropertyMenuItem;
	
	/**
     * Constructor
	 */
	public ProviderPropertiesTreeNode( ConfigTreeNode rootNode, MultipleType providerProperties)
	{
		super( providerProperties );
		
		setRootNode( rootNode );
		
		// The MultipleType only groups the properties; the list itself lives on its parent bean.
		_parentBean = providerProperties.getConfigParent();
		
		_addProviderPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
		_addProviderPropertyMenuItem.setBackground( Deployer.TreeBackgroundColor );
		_addProviderPropertyMenuItem.setFont(getFont());
		// This node handles the item's clicks, which is why it implements ActionListener.
		_addProviderPropertyMenuItem.addActionListener( this );
			
		_popup = new JPopupMenu();
		_popup.add( _addProviderPropertyMenuItem );


        // Lookup uses the bean's runtime class, so any bean declaring these three public
        // signatures can back this node.
        Class beanClass = ((Object)_parentBean).getClass();
        try
        { _readMethod = beanClass.getMethod( "getProperties", null ); }
        catch( NoSuchMethodException ex )
        {
            // A missing method is rethrown unchecked, so the constructor needs no throws clause.
            throw new ExtendedRuntimeException(ex);
        }
        
        try 
        { 
            // getMethod matches parameter types exactly, so the bean's parameter must be declared
            // as ProviderPropertyType.
            _addMethod = beanClass.getMethod( "addProperty", new Class[] {ProviderPropertyType.class} );
        }
        catch( NoSuchMethodException ex)
        {
            throw new ExtendedRuntimeException(ex);
        }
        
        try
        {
            _removeMethod = beanClass.getMethod( "removeProperty", new Class[] {ProviderPropertyType.class} );
        }
        catch( NoSuchMethodException ex)
        { 
            throw new ExtendedRuntimeException(ex);
		}
	}
	
	public String viewHeaderString()
	{
        return "Properties";
    }
	
	public String toString()
	{
		return viewHeaderString();
	}
	
    protected void buildChildJTree()
	{
		try
		{
			// Invoked with no arguments. A null array adds no children, and null entries are
			// skipped, so [p, null] produces one child node.
			ProviderPropertyType[] providerProperties = (ProviderPropertyType[])_readMethod.invoke(_parentBean, null);
			
			if ( providerProperties != null )
			{
				for (int i=0; i< providerProperties.length; i++) 	
				{
					ProviderPropertyType providerProperty =  providerProperties[i];
                    if (providerProperty != null )
                    {
                        ProviderPropertyTreeNode providerPropertyTreeNode =
                                new ProviderPropertyTreeNode( getRootNode(), providerProperty );
                        this.addChild( providerPropertyTreeNode );
                    }
                }
            }
		}
		catch (Throwable t ) {
			// Reflection failures, including exceptions thrown inside the getter and wrapped in
			// InvocationTargetException, are rethrown unchecked.
			throw new ExtendedRuntimeException(t);
		}
	}
	
	/**
         * Popmenu action performed
	 */
	public void actionPerformed( ActionEvent event )
	{
		try
		{
			if ( event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING) )
			{
				// Built without a DOM node, so its name and value start null. It is kept only if
				// the dialog returns true; cancelling leaves the bean untouched.
				ProviderPropertyType newProviderProperty = new ProviderPropertyType( _parentBean );
                if (showAddDialog( newProviderProperty, ADD_PROPERTY_MENU_STRING )  )
				{
					// The bean is changed before the tree, so if the add throws, no orphan node is
					// inserted.
					_addMethod.invoke(_parentBean, new Object[] {newProviderProperty});
					ProviderPropertyTreeNode newNode = new ProviderPropertyTreeNode( this, newProviderProperty );
					insertNode( newNode );
				}
			}
		}
		catch( Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}
	
	public void remove( ConfigTreeNode node ) throws ConfigurationException
	{	
		// Only property child nodes are handled; any other node type is silently ignored.
		if (node instanceof ProviderPropertyTreeNode)
		{
			try
			{
				ProviderPropertyType providerProperty = (ProviderPropertyType)(node.getConfigBeanNode());
				// The bean removal runs before removeNode, so if it fails, the node stays visible
				// and the error is reported as a ConfigurationException.
				_removeMethod.invoke(_parentBean, new Object[] {providerProperty});
				removeNode( node );
			}
			catch (Throwable t) 
			{
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
