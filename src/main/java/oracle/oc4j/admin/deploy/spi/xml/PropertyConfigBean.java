/*
 * Models a single property element whose data is a name and a value attribute. When built from a
 * DOM node, non-blank attributes are copied in; otherwise both fields stay null. Setters fire
 * property change events, validatePropertyValue rejects an empty or non-string name, and writeXML
 * writes the element only when a name is set.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertyConfigBean extends ConfigBeanNode
{

	String		 _name		= null;
	String		 _value 	= null;

	public PropertyConfigBean(ConfigBeanNode parentBean)
	{
		this(parentBean, null);
	}

	public PropertyConfigBean(
		ConfigBeanNode parentBean,
		Node	 node)
	{
		super(null, parentBean, node);
		init();
	}

	public void setName(String name)
	{
		String oldValue  = _name;
		_name = name;
		firePropertyChange("name", oldValue, _name);
	}

	public String getName()
	{
		return _name;
	}

	public String defaultName()
	{
		return "";
	}

	public void setValue(String value)
	{
		String oldValue  = _value;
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

	public boolean validatePropertyValue(String name, Object value) 
	{
		// Only the "name" property is checked; a value may be anything, including null or empty.
		if (name.equals("name")) {
			if (value == null || 
				(!(value instanceof String)) || 
				((String)value).length() == 0) {
				return false;
			}
		}
		return true;
	}

	public void writeXML (PrintWriter out, String indent)
		throws ExtendedRuntimeException
	{

		// A property with no name writes nothing, so a blank bean never appears in the output.
		if (null != _name && _name.length() > 0)
		{
			XMLUtils.writeTagAttributeStart(out, indent, "property");
			// Once a name is present, the value attribute is written whatever its content.
			XMLUtils.writeAttribute(out, indent, "name",  _name);
			XMLUtils.writeAttribute(out, indent, "value", _value);
			XMLUtils.writeTagAttributeEnd(out, indent, "property");
		
			XMLUtils.writeTagEnd(out, indent, "property");
		}
	}
	
	private void init()
	{

		setXpath("property");
		
		if (getNode() != null) {
			
			String val = null;
			Node node = getNode();

			val = XMLUtils.getAttribute(node,"name");
			// A blank or whitespace-only attribute leaves the field null; a non-blank one is
			// stored untrimmed.
			if (val != null && !val.trim().equals("")) _name = val;

			val = XMLUtils.getAttribute(node,"value");
			if (val != null && !val.trim().equals("")) _value = val;

			NodeList nodes = node.getChildNodes();						
			for (int i = 0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
			}
		}
	}
}
