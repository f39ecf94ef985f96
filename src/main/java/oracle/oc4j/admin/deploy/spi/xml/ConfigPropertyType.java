/*
 * Holds one name/value pair for a "config-property" element. Both values are read from the DOM
 * node's attributes when the bean is built, changed through setters that send property-change
 * events, and written back as one self-contained tag. The tag is written only when a name is set.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Configuration of a "config-property".
 */
public class ConfigPropertyType extends ConfigBeanNode
{
	// FIELDS
	
    String _name=null;
    String _value=null;
    
    
    // MEMBERS

    public ConfigPropertyType( ConfigBeanNode parent )
    {
        this( parent, null );
    }

    /**
     * A null node gives an empty bean with both fields null; init() runs after the superclass has
     * stored the node and parent, because it reads them back through getNode() and
     * getConfigParent().
     */
    public ConfigPropertyType( ConfigBeanNode parent, Node node )
    {
        super( null, parent, node );
        init();    
    }

    /**
     * Each setter stores the new value first and then reports the old and new values under the
     * property's name, so any listener on this bean sees the updated state.
     */
    public void setName( String name )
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

    public void setValue( String value )
    {
        String oldValue = _value;
        _value = value;
        firePropertyChange( "value", oldValue, _value );
    }
    
    public String defaultValue()
    {
        return "";
    }

    public String getValue()
    {
        return _value;
    }


    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {     
    	// An unset or empty name suppresses the whole element, so a property with only a value is
    	// never written; the value is passed on without any check.
    	if (_name != null && _name.length() > 0) {
	        XMLUtils.writeTagAttributeStart( out, indentation, "config-property" );
	        
	        XMLUtils.writeAttribute(out, indentation, "name", _name);
	        XMLUtils.writeAttribute(out, indentation, "value", _value);
	        XMLUtils.writeTagAttributeEnd( out, indentation, "config-property");
	        XMLUtils.writeTagEnd( out, indentation, "config-property" );
    	}
    }

    public void putXpath()
    {
        // With no config parent, no xpath is assigned.
        if ( getConfigParent() != null )
            setXpath( "config-property" );
    }

    private void init()
    {
        putXpath();
        
        if ( getNode() != null )
        {
            String val = null;

            Node node = getNode();

            val = XMLUtils.getAttribute( node, "name" );
            // Blank attributes (empty or only whitespace) leave the field null; a non-blank value
            // is stored untrimmed, so " a " stays " a ".
            if ( val != null && !val.trim().equals( "" ) )
                _name = val;
                
            val = XMLUtils.getAttribute( node, "value" );
			if ( val != null && !val.trim().equals( "" ) )
            	_value = val;

            // loop over nodes children
            NodeList nodes = node.getChildNodes();
            
            for ( int i = 0; i < nodes.getLength(); i++ )
            {
                node = nodes.item( i );
            }
          }
    }

}
