/*
 * Tree node for the "connection-pooling" element, which holds a list of property beans shown as
 * child nodes. Its popup offers "Add Property" and "Remove Connection Pooling", matched by their
 * text in actionPerformed. Adds go to the bean first and then into the tree, and removal of this
 * node goes through the parent's remove override.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node for "connection-pooling" element.
 */
public class ConnectionPoolingTreeNode extends ConfigTreeNode implements ActionListener
{

  // FIELDS
  
  private ConnectionPoolingType _bean;


  // MEMBERS
  
  private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
  private static final String REMOVE_CONNECTION_POOLING_MENU_STRING = "Remove Connection Pooling";  
  
  private JMenuItem _addPropertyMenuItem;
  private JMenuItem _removeConnectionPoolingMenuItem;


  /**
   * The menu item labels also serve as their action commands, and actionPerformed compares against
   * these same constants.
   */
  public ConnectionPoolingTreeNode( ConfigTreeNode rootNode, ConnectionPoolingType connectionPooling )
  {
    super( connectionPooling );
    setRootNode( rootNode );
    
    _bean = connectionPooling;
    
    _addPropertyMenuItem = new JMenuItem( ADD_PROPERTY_MENU_STRING );
    _addPropertyMenuItem.setBackground( Deployer.TreeBackgroundColor );
    _addPropertyMenuItem.setFont( getFont() );
    _addPropertyMenuItem.addActionListener( this );
    _removeConnectionPoolingMenuItem = new JMenuItem( REMOVE_CONNECTION_POOLING_MENU_STRING );
    _removeConnectionPoolingMenuItem.setBackground( Deployer.TreeBackgroundColor );    
    _removeConnectionPoolingMenuItem.setFont( getFont() );
    _removeConnectionPoolingMenuItem.addActionListener( this );
    
    _popup = new JPopupMenu();
    _popup.add( _addPropertyMenuItem );
    _popup.add( _removeConnectionPoolingMenuItem );    
  }

  public String viewHeaderString()
  {
    return "Connection Pooling";
  }
  
  /**
   * The label is the fixed header, so the remove prompt reads "Remove Connection Pooling?" with no
   * quoted name.
   */
  public String toString()
  {
    return viewHeaderString();
  }
  
  /**
   * A child node is made for each non-null property, in array order; a null array yields no
   * children.
   */
  protected void buildChildJTree()
  {
    PropertyConfigBean[] properties = _bean.getProperties();
    if ( properties != null )
    {
      for ( int i = 0; i < properties.length; i++ )
      {
        PropertyConfigBean property = properties[ i ];
        if ( property != null )
        {
          PropertyTreeNode propertyTreeNode = new PropertyTreeNode( getRootNode(), property );
          addChild( propertyTreeNode );
        }
      }
    }
  }
  
  /**
   * Every failure is wrapped in an ExtendedRuntimeException, so callers see only unchecked
   * exceptions.
   */
  public void actionPerformed( ActionEvent event )
  {
    try
    {
      if ( event.getActionCommand().equals( ADD_PROPERTY_MENU_STRING ) )
      {
        // The new property starts blank, with this bean as its parent, and it is added only if the
        // dialog is accepted.
        PropertyConfigBean newProperty = new PropertyConfigBean( _bean );
        
        if ( showAddDialog( newProperty, "Add Property" ) )
        {
          _bean.addProperty( newProperty );
          PropertyTreeNode newNode = new PropertyTreeNode( this, newProperty );
          insertNode( newNode );
        }
      }
      else if ( event.getActionCommand().equals( REMOVE_CONNECTION_POOLING_MENU_STRING ) )
      {
        if ( confirmRemove() )
          getParentNode().remove( this );
      }
    }
    catch ( Throwable ex )
    {
      throw new ExtendedRuntimeException( ex );
    }
  }

  /**
   * Non-property nodes are ignored. The bean is updated before the tree node is removed, so the
   * model event follows the data change.
   */
  public void remove( ConfigTreeNode node ) throws ConfigurationException
  {
    if ( node instanceof PropertyTreeNode )
    {
      PropertyConfigBean property = (PropertyConfigBean)node.getConfigBeanNode();
      _bean.removeProperty( property );
      removeNode( node );
    }
  }

}
