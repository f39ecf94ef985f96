/*
 * Bean for one property element, holding a name attribute and a value child element. It is filled
 * from a DOM node when one is given. It is changed through setters that fire property-change
 * events and written back as XML, where a property without a name is omitted.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ProviderPropertyType Bean 
 *
 */
public class ProviderPropertyType extends ConfigBeanNode
{
	/**
	 * Stays null unless set, or read from a node whose name attribute is not blank.
	 */
	String _name = null;
	String _value = null;

	public ProviderPropertyType( ConfigBeanNode parent )
	{
		this( parent, null );
	}

	public ProviderPropertyType( ConfigBeanNode parent, Node node )
	{
		super( null, parent, node );

		init();
	}

	public void setName( String name )
	{
		String oldValue = _name;
		_name = name;
		firePropertyChange("name", oldValue, _name);
	}

	public String defaultName()
	{
		return "";
	}

	public String getName()
	{
		return _name;
	}
	
	public void setValue( String value )
	{
		String oldValue = _value;
		_value = value;
		firePropertyChange("value", oldValue, _value);
	}

	public String defaultValue()
	{
		return "";
	}
	
	public String getValue()
	{
		return _value;
	}
	
	/**
	 * Only "name" is constrained: it must be a non-empty String. Every other property name accepts
	 * any value, null included.
	 */
	public boolean validatePropertyValue(String name, Object value) {
		if (name.equals("name"))
			if (value == null || !(value instanceof String)  || ((String)value).length() == 0)
				return false;
		return true;
	}



	public void writeXML( java.io.PrintWriter out, String indentation ) throws ExtendedRuntimeException
	{
        // A property with a null or empty name writes nothing at all, even if it has a value.
        if ( _name != null && _name.length() > 0 )
        {
            XMLUtils.writeTagAttributeStart( out, indentation, "property" );
            XMLUtils.writeAttribute( out, indentation, "name", _name );
            XMLUtils.writeTagAttributeEnd( out, indentation, "property" );
            XMLUtils.writeTag( out, indentation+"\t", "value", _value );
            XMLUtils.writeTagEnd( out, indentation, "property" );
        }
	}

	/**
	 * Writes each element one tab deeper than the given indentation; a null array writes nothing.
	 */
	public static void writeXML(java.io.PrintWriter out,
			       String indentation, ProviderPropertyType[] params) throws ExtendedRuntimeException
	{
		if ( params == null )
			return;
		for (int n=0; n<params.length; n++ )
			params[n].writeXML(out, indentation+"\t");
	}

	private void init()
	{
		setXpath( "property" );

		if (getNode() != null)
		{
			String val = null;
			Node node = getNode();
			// Names that are blank or whitespace-only are treated as absent, so _name keeps its
			// earlier value.
			val = XMLUtils.getAttribute( node, "name" );
			if ( val != null && !val.trim().equals("") )
                _name = val;
			
			NodeList nodes = node.getChildNodes();

			// Every child named value is read in turn, so if there are several, the last one wins.
			for (int i=0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
				String name = node.getNodeName();

				if (name.equals("value"))
					_value = XMLUtils.getValue(node);
			}
        }
	}
}
