/*
 * Holds the principal-mapping-interface element of a deployment descriptor as an editable bean
 * with an impl-class string and an array of property beans. The node constructor fills both fields
 * from the node's children through init. When getNode gives null, impl-class stays null and
 * properties becomes an empty array. Each setter, add and remove replaces the field outright and
 * then fires a property change carrying the old and new values, so listeners see a whole array
 * swap. writeXML turns the fields back into nested tags and skips any that are empty.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PrincipalMappingInterfaceType extends ConfigBeanNode
{

	/**
	 * Read from the impl-class child during init without firing a change event; writeXML leaves it
	 * out when null or empty.
	 */
	String			_implClass	 	= null;
	/**
	 * Replaced rather than changed in place, so the oldValue handed to listeners is still the
	 * earlier array.
	 */
	PropertyConfigBean[]	_properties 	= null;

	public PrincipalMappingInterfaceType(ConfigBeanNode parentBean ) {
		this(parentBean, null);
	}

	public PrincipalMappingInterfaceType(ConfigBeanNode parentBean, Node node) 
	{
		super(null, parentBean, node);
		init();
	}


	public void setImplClass(String implClass) throws ConfigurationException 
	{
		String oldValue  = _implClass;
		_implClass = implClass;
		firePropertyChange("implClass", oldValue, _implClass);
	}

	public String getImplClass()
	{
		return _implClass;
	}

	public String defaultImplClass()
	{
		return "";
	}

	public void setProperties(PropertyConfigBean[] properties ) {
		PropertyConfigBean[] oldValue = _properties;
		_properties = properties;
		firePropertyChange("properties", oldValue, _properties);
	}


	public PropertyConfigBean[] getProperties() {
		return _properties;
	}

	public PropertyConfigBean[] defaultProperties() 
	{
		// Builds a one-element array holding a blank bean parented to this one; the array is
		// returned, not stored in _properties.
		PropertyConfigBean[] properties = new PropertyConfigBean[1];
		properties[0] = new PropertyConfigBean(this, null);
		return properties;
	}

	/**
	 * Does nothing when _properties holds a property. The empty array init leaves counts as none.
	 */
	public void addProperties() 
	{
		if (_properties != null && _properties.length > 0) 
			return;
		PropertyConfigBean[] properties = new PropertyConfigBean[1];
		properties[0] = new PropertyConfigBean(this, null);
		setProperties(properties);
	}

	public void removeProperties() 
	{
		if (_properties == null) 
			return;
		setProperties(null);
	}

	public void addProperty(PropertyConfigBean property) 
	{
		// Reparents the bean before it joins the array. Existing entries are copied in order and
		// the new bean goes last, so two properties become a three-slot array with the new one at
		// index 2.
		property.setParent(this);
		int existingPropertiesCnt = 0;
		if (_properties != null)
			existingPropertiesCnt  = _properties.length;
		PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];
		for (int n = 0; n < existingPropertiesCnt; n++)
			 newProperties[n] = _properties[n];

		newProperties[existingPropertiesCnt] = property;

		PropertyConfigBean[] oldValue = _properties;
		_properties = newProperties;
		firePropertyChange("properties", oldValue, _properties);
	}

	public void removeProperty(PropertyConfigBean property) 
	{
		int existingPropertiesCnt = 0;
		if (_properties != null)
			existingPropertiesCnt  = _properties.length;
		PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt -1];
		int newIndex = 0;
		// Keeps every entry not equal to the given bean, packed from index 0.
		for (int n = 0; n < existingPropertiesCnt; n++)
			if (!property.equals(_properties[n])) 
				newProperties[newIndex++] = _properties[n];
		// An array left with no entries is stored as null rather than as an empty array.
		if (newProperties.length == 0) newProperties = null;
		PropertyConfigBean[] oldValue = _properties;
		_properties = newProperties;
		firePropertyChange("properties", oldValue, _properties);
	}

	public  void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException 
	{
		// Writing the attribute start and end back to back gives an opening tag with no
		// attributes; the children go one tab deeper.
		XMLUtils.writeTagAttributeStart(out, indent, "principal-mapping-interface");
		XMLUtils.writeTagAttributeEnd(out, indent, "principal-mapping-interface");

		if (_implClass != null && _implClass.length() > 0) 
			XMLUtils.writeTag(out, indent + "\t", "impl-class", _implClass);
		if (_properties != null && _properties.length > 0) 
			writeXML(out, indent + "\t", _properties);
			
		XMLUtils.writeTagEnd(out, indent, "principal-mapping-interface");
	}

	private void init() 
	{
		setXpath("principal-mapping-interface");
		// Property children are gathered in document order, so a node with none still ends up with
		// an empty array rather than null.
		Vector properties = new Vector();
		if (getNode() != null) {
			String val = null;
			Node node = getNode();
			NodeList nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				node = nodes.item(i);
				String name = node.getNodeName();

				// If there are several impl-class children, the last one wins; other children,
				// such as text nodes, are ignored.
				if (name.equals("impl-class")) _implClass = XMLUtils.getValue(node);
				else if (name.equals("property")) {
					PropertyConfigBean property = new PropertyConfigBean(this, node);
					properties.add(property);
				}
			}
		}
		_properties = (PropertyConfigBean[]) properties.toArray(new PropertyConfigBean[0]);
	}
}
