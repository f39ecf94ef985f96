/*
 * Models a property-config element with two optional text children, property-string and url. When
 * built from a DOM node, init reads those children through the public setters, so change events
 * fire during construction as well as on later edits. writeXML writes the element back and
 * includes only the children that are non-empty.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertyConfigType extends ConfigBeanNode
{

	protected String		_propertyString		= null;
	protected String		_url			= null;

	public PropertyConfigType(ConfigBeanNode parentBean)
		throws ConfigurationException
	{
		this(parentBean, null);
	}

	public PropertyConfigType(
		ConfigBeanNode parentBean,
		Node	 node)
		throws ConfigurationException
	{
		super(null, parentBean, node);
		init();
	}

	public void setPropertyString(String propertyString)
		throws ConfigurationException
	{
		String oldValue  = _propertyString;
		_propertyString = propertyString;
		firePropertyChange("propertyString", oldValue, _propertyString);
	}

	public String getPropertyString()
	{
		return _propertyString;
	}

	public String defaultPropertyString()
	{
		return "";
	}

	public void setUrl(String url)
		throws ConfigurationException
	{
		String oldValue  = _url;
		_url = url;
		firePropertyChange("url", oldValue, _url);
	}

	public String getUrl()
	{
		return _url;
	}

	public String defaultUrl()
	{
		return "";
	}

	public void writeXML(PrintWriter out, String indent)
		throws ExtendedRuntimeException 
	{
		XMLUtils.writeTagAttributeStart(out, indent, "property-config");

		XMLUtils.writeTagAttributeEnd(out, indent, "property-config");

		if (_propertyString != null && _propertyString.length() > 0)
		{
			// Children are written two tabs deeper than the element's own indent.
			XMLUtils.writeTag(out, indent + "\t\t", "property-string", _propertyString);
		}
		
		if (_url != null && _url.length() > 0)
		{
			XMLUtils.writeTag(out, indent + "\t\t", "url", _url);
		}
				
		XMLUtils.writeTagEnd(out, indent, "property-config");
	}

	private void init()
		throws ConfigurationException
	{

		setXpath("property-config");
		
		// With no node, both fields stay null and writeXML writes an empty element.
		if (getNode() != null) {
			
			String val = null;
			Node node = getNode();

			NodeList nodes = node.getChildNodes();						
			for (int i = 0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
				String name = node.getNodeName();

				// A repeated child overwrites the earlier one, so the last property-string or url
				// wins; other children, such as whitespace text nodes, are skipped.
				if (name.equals("property-string")) 
				{
					// Because init goes through the setter, the setter's ConfigurationException
					// can come out of init, which is why both constructors declare it.
					setPropertyString(XMLUtils.getValue(node));
				}
				else if (name.equals("url")) 
				{
					setUrl(XMLUtils.getValue(node));
				}
			}
		}
	}
}
