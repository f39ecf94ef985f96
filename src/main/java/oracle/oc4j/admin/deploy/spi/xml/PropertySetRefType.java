/*
 * Models a propertySetRef element whose only data is a ref attribute naming the referenced set.
 * init copies a non-blank ref from the DOM node, and setRef fires a change event.
 * validatePropertyValue rejects an empty or non-string ref, and writeXML writes the element with
 * its ref attribute.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertySetRefType 	
	extends ConfigBeanNode
{
	String		ref_			= null;

	public PropertySetRefType(ConfigBeanNode parentBean)
		throws ConfigurationException
	{
		this(parentBean, null);
	}

	public PropertySetRefType(
		ConfigBeanNode parentBean,
		Node	 node)
		throws ConfigurationException
	{
		super(null, parentBean, node);
		init();
	}

	public void setRef(String ref)
	{
		String oldValue  = ref_;
		ref_ = ref;
		firePropertyChange("ref", oldValue, ref_);
	}

	public String getRef()
	{
		return ref_;
	}

	public String defaultRef()
	{
		return "";
	}

	public boolean validatePropertyValue(String name, Object value)
	{
		// Only "ref" is checked; any other property name passes.
		if (name.equals("ref")) {
			if (value == null || 
				(!(value instanceof String)) || 
				((String)value).length() == 0) {
				return false;
			}
		}
		return true;
	}

	public void writeXML(PrintWriter out, String indent)
		throws ExtendedRuntimeException 
	{
		XMLUtils.writeTagAttributeStart(out, indent, "propertySetRef");
		// Unlike PropertyConfigBean, the element is written even when the ref is null or empty.
		XMLUtils.writeAttribute(out, indent, "ref", ref_);
		XMLUtils.writeTagAttributeEnd(out, indent, "propertySetRef");
		XMLUtils.writeTagEnd(out, indent, "propertySetRef");
	}
	
	private void init()
		throws ConfigurationException
	{
		setXpath("propertySetRef");
		
		if (getNode() != null)
		{
			String val = null;
			Node node = getNode();
			
			val = XMLUtils.getAttribute(node,"ref");
			// A blank or whitespace-only ref leaves ref_ null; a non-blank one is stored
			// untrimmed.
			if (val != null && !val.trim().equals("")) ref_ = val;
				
			NodeList nodes = node.getChildNodes();
						
			for (int i = 0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
				String name = node.getNodeName();
			}
		}
	}
}
