/*
 * Shows a parent config bean's provider ports as a tree node whose children are
 * ProviderPortTreeNode objects, one per port. The constructor resolves the parent bean's
 * getProviderPorts, addProviderPort and removeProviderPort methods by reflection. buildChildJTree
 * reads through the first. The popup's add item writes through the second once the add dialog is
 * accepted. remove, called from a child node, deletes through the third. Each change is applied to
 * the bean first and then mirrored in the tree with insertNode or removeNode.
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
 * Container ProviderPortsType Tree Node 
 */
public class ProviderPortsTreeNode extends ConfigTreeNode
	                                          implements ActionListener
{
	/**
	 * Bean that owns the port list; it is the config parent of the MultipleType passed in, and
	 * every reflective call below is invoked on it.
	 */
	private ConfigBeanNode _parentBean;

	private ProviderPortType[] providerPortsType = new ProviderPortType[0];

	/** Cached Method objects for the reflective calls */
	private Method _readMethod = null;
	/**
	 * Resolved once in the constructor, so a bean class lacking any of the three methods fails
	 * when the node is built, not at the first menu action.
	 */
	private Method _addMethod = null;
	private Method _removeMethod = null;



	/**
	 * Serves both as the menu label and as the action command tested in actionPerformed, so one
	 * constant keeps the two equal.
	 */
	private static final String ADD_PROVIDER_PORT_MENU_STRING = "Add Provider Port";
	private JMenuItem _addProviderPortMenuItem;

	/**
         * Constructor
	 */
	public ProviderPortsTreeNode( ConfigTreeNode rootNode, MultipleType providerPorts)
	{
		super( providerPorts );

		setRootNode( rootNode );

		// The MultipleType only wraps the collection; reads and writes go to its parent bean.
		_parentBean = providerPorts.getConfigParent();

		// Clicks on this item are reported back to this node, which is why the class implements
		// ActionListener.
		_addProviderPortMenuItem = new JMenuItem(ADD_PROVIDER_PORT_MENU_STRING);
		_addProviderPortMenuItem.setBackground( Deployer.TreeBackgroundColor );
		_addProviderPortMenuItem.setFont(getFont());
		_addProviderPortMenuItem.addActionListener( this );
		
        _popup = new JPopupMenu();
		_popup.add( _addProviderPortMenuItem );


        // Lookup uses the bean's runtime class, so any bean exposing these three public signatures
        // can back this node.
        Class beanClass = ((Object)_parentBean).getClass();
        try
        { _readMethod = beanClass.getMethod( "getProviderPorts", null ); }
        catch( NoSuchMethodException ex )
        {
            // Wraps the checked lookup failure in an unchecked exception, so the constructor
            // declares no throws clause.
            throw new ExtendedRuntimeException(ex);
        }

        try 
        { 
            // getMethod matches parameter types exactly, so the bean must declare the parameter as
            // ProviderPortType itself.
            _addMethod = beanClass.getMethod( "addProviderPort", new Class[] {ProviderPortType.class} );
        }
        catch( NoSuchMethodException ex)
        {
            throw new ExtendedRuntimeException(ex);
        }

        try
        {
            _removeMethod = beanClass.getMethod( "removeProviderPort", new Class[] {ProviderPortType.class} );
        }
        catch( NoSuchMethodException ex)
        { 
            throw new ExtendedRuntimeException(ex);
		}
	}
	
	public String viewHeaderString()
	{
        return "Provider Ports";
    }

	public String toString()
	{
		return viewHeaderString();
	}

        protected void buildChildJTree()
	{
		try
		{
			// A null argument array means a no-argument call. A null result yields no children,
			// and null entries are skipped, so ports [a, null, b] give two child nodes.
			ProviderPortType[] providerPorts = (ProviderPortType[])_readMethod.invoke(_parentBean, null);
			
			if ( providerPorts != null )
			{
				for (int i=0; i< providerPorts.length; i++) 	
				{
					ProviderPortType providerPort =  providerPorts[i];
                    if (providerPort != null )
                    {
                        ProviderPortTreeNode providerPortTreeNode =
                                new ProviderPortTreeNode( getRootNode(), providerPort );
                        addChild( providerPortTreeNode );
                    }
                }
            }
		}
		catch( Throwable t)
		{
			// Any failure, including an InvocationTargetException that wraps the getter's own
			// exception, is rethrown unchecked.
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
			if ( event.getActionCommand().equals(ADD_PROVIDER_PORT_MENU_STRING) )
			{
				// The new port has no DOM node and is parented to the bean. If the dialog returns
				// false, it is discarded and the bean is left unchanged.
				ProviderPortType newProviderPort = new ProviderPortType( _parentBean, null );
				if (showAddDialog( newProviderPort, ADD_PROVIDER_PORT_MENU_STRING )  )
				{
					// The bean is updated before the node is inserted, so a failing add leaves the
					// tree as it was.
					_addMethod.invoke(_parentBean, new Object[] {newProviderPort});
					ProviderPortTreeNode newNode = new ProviderPortTreeNode( this, newProviderPort );
					insertNode( newNode );
				}
			}
		}
		catch( Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Called by a child node; nodes of any other type are ignored. The bean removal runs first, so
	 * if it throws, the node stays in the tree and the error surfaces as a ConfigurationException.
	 */
	public void remove( ConfigTreeNode node ) throws ConfigurationException
	{
		if (node instanceof ProviderPortTreeNode)
		{
			try
			{
				ProviderPortType providerPort = (ProviderPortType)(node.getConfigBeanNode());
				_removeMethod.invoke(_parentBean, new Object[] {providerPort});
				removeNode( node );
			}
			catch (Throwable t) 
			{
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
