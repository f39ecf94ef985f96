/*
 * Bean for a "connection-pool" element: a name attribute plus an ordered list of nested property
 * beans. Construction reads both from the DOM node. Setters and the add and remove helpers replace
 * the array, never changing it in place, and report each change as a "properties" event. writeXML
 * emits the element with its properties nested one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean for "connection-pool" element.
 */
public class ConnectionPoolType extends ConfigBeanNode
{
  // FIELDS
  
  String _name=null;
  PropertyConfigBean[] _properties=null;
  
  
  // MEMBERS
  
  public ConnectionPoolType( ConfigBeanNode parent )
  {
    this( parent, null );
  }

  /**
   * After construction _properties is never null: without a node, or without property children, it
   * is an empty array.
   */
  public ConnectionPoolType( ConfigBeanNode parent, Node node )
  {
    super( null, parent, node );
    init();
  }

  public void setName( String name ) throws ConfigurationException
  {
    String oldValue = _name;
    _name = name;
    firePropertyChange( "name", oldValue, _name );
  }

  public String getName()
  {
    return _name;
  }
  
  public String defaultName()
  {
    return "";
  }

  public void setProperties( PropertyConfigBean[] properties )
  {
    PropertyConfigBean[] oldValue = _properties;
    _properties = properties;
    firePropertyChange( "properties", oldValue, _properties );
  }

  public PropertyConfigBean[] getProperties()
  {
    return _properties;
  }
  
  /**
   * A fresh one-element array each call, holding a blank property bean with this pool as its
   * parent.
   */
  public PropertyConfigBean[] defaultProperties()
  {
    PropertyConfigBean[] properties = new PropertyConfigBean[ 1 ];
    properties[ 0 ] = new PropertyConfigBean( this, null );
    return properties;
  }
  
  /**
   * Does nothing when a non-empty array is present; the empty array left by init() counts as
   * none.
   */
  public void addProperties()
  {
    if ( _properties != null && _properties.length > 0 )
      return;

    PropertyConfigBean[] properties = new PropertyConfigBean[ 1 ];
    properties[ 0 ] = new PropertyConfigBean( this, null );
    setProperties( properties );
  }

  /**
   * No event is sent when there is already nothing to remove.
   */
  public void removeProperties()
  {
    if ( _properties == null )
      return;

    setProperties( null );
  }

  /**
   * The property is reparented to this pool and copied into a new array one slot longer: with 2
   * existing properties the new array has length 3 and the new one sits at index 2.
   */
  public void addProperty( PropertyConfigBean property )
  {
    property.setParent( this );

    int existingPropertiesCnt = 0;
    if ( _properties != null )
      existingPropertiesCnt = _properties.length;

    PropertyConfigBean[] newProperties = new PropertyConfigBean[ existingPropertiesCnt + 1 ];
    for ( int n = 0; n < existingPropertiesCnt; n++ )
    {
      newProperties[ n ] = _properties[ n ];
    }

    newProperties[ existingPropertiesCnt ] = property;

    PropertyConfigBean[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange( "properties", oldValue, _properties );
  }

  /**
   * The property is expected to be an element of the current array, since the result is exactly
   * one slot shorter. Removing one of 3 leaves 2 in their original order. Removing the last one
   * leaves null rather than an empty array.
   */
  public void removeProperty( PropertyConfigBean property )
  {
    int existingPropertiesCnt = 0;
    if ( _properties != null )
      existingPropertiesCnt = _properties.length;

    // Matching uses equals, so every array element equal to the given property is left out.
    PropertyConfigBean[] newProperties = new PropertyConfigBean[ existingPropertiesCnt - 1 ];
    int newIndex = 0;
    for ( int n = 0; n < existingPropertiesCnt; n++ )
    {
      if ( property.equals( _properties[ n ] ) == false )
      {
        newProperties[ newIndex++ ] = _properties[ n ];
      }
    }

    if ( newProperties.length == 0 )
      newProperties = null;

    PropertyConfigBean[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange( "properties", oldValue, _properties );
  }
  
  public void writeXML( PrintWriter out, String indentation ) throws ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out, indentation, "connection-pool");

    XMLUtils.writeAttribute(out, indentation, "name", _name);
    XMLUtils.writeTagAttributeEnd(out, indentation, "connection-pool");

    // A null or empty property array writes no nested content, only the opening and closing
    // connection-pool tags.
    if ( _properties != null && _properties.length > 0 )
    {
      writeXML( out, indentation+"\t", _properties );
    }

    XMLUtils.writeTagEnd(out, indentation, "connection-pool");
  }

  
  private void init()
  {
    setXpath( "connection-pool" );
    
    Vector properties = new Vector();

    if ( getNode() != null )
    {
      String val = null;
      
      Node node = getNode();

      val = XMLUtils.getAttribute( node, "name" );
      if ( val != null && !val.trim().equals( "" ) )
        _name = val;

      // loop over nodes children
      NodeList nodes = node.getChildNodes();
      
      // Only children named "property" are kept, in document order; text and other nodes are
      // skipped.
      for ( int i = 0; i < nodes.getLength(); i++ )
      {
        node = nodes.item( i );
        String name = node.getNodeName();
        if ( name.equals( "property" ) )
        {
          PropertyConfigBean property = new PropertyConfigBean( this, node );
          properties.add( property );
        }
      }      
    }

    _properties = (PropertyConfigBean[])properties.toArray( new PropertyConfigBean[ 0 ] );
  }

}
