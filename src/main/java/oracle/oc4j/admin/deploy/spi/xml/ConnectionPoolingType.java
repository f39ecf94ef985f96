/*
 * Holds the connection-pooling settings of a configuration element: a use attribute, an optional
 * use-connection-pool value and a list of property beans. These are read from a DOM node and
 * written back as XML. Both constructors run init, which sets the xpath and, when a node is given,
 * copies the use attribute, the text of use-connection-pool children and one PropertyConfigBean
 * per property child. Every setter and each add or remove method replaces the field and fires a
 * property change with the old and new values. writeXML emits the element with its use attribute,
 * then writes the nested elements only when they have content.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConnectionPoolingType
	extends ConfigBeanNode
{
	/**
	 * Value of the use attribute; init leaves it null when the node's attribute is missing or only
	 * whitespace.
	 */
	String				_use = null;
	/**
	 * Text of a use-connection-pool child; if several exist, init keeps the last one it reads.
	 */
	String				_useConnectionPool = null;
	/**
	 * Property children in document order; after init this is a non-null array, empty when there
	 * is no node or no property child.
	 */
	PropertyConfigBean[] 	_properties = null;

	public ConnectionPoolingType(ConfigBeanNode parent)
	{
		this(parent, null);
	}

	public ConnectionPoolingType(ConfigBeanNode parent, Node node)
	{
		// No DDBean is passed, so state comes only from the node given here or from later setter
		// calls.
		super((DDBean)null, parent, node);
		init();
	}

	public void setUse(String use)
		throws ConfigurationException
	{
		String oldValue = _use;
		_use = use;
		firePropertyChange("use", oldValue, _use);
	}
	public String getUse()
	{
		return _use;
	}
	public String defaultUse()
	{
		return "";
	}

	public void setUseConnectionPool(String useConnectionPool)
		throws ConfigurationException 
	{
		String oldValue = _useConnectionPool;
		_useConnectionPool = useConnectionPool;
		firePropertyChange("useConnectionPool", oldValue, _useConnectionPool);
	}
	public String getUseConnectionPool() 
	{
		return _useConnectionPool;
	}
	public String defaultUseConnectionPool() 
	{
		return "";
	}

	public void setProperties(PropertyConfigBean[] properties)
	{
		PropertyConfigBean[] oldValue = _properties;
		_properties = properties;
		firePropertyChange("properties", oldValue, _properties);
	}
	public PropertyConfigBean[] getProperties()
	{
		return _properties;
	}
	/**
	 * Returns a fresh one-element array holding a property bean with no node, without touching the
	 * current field.
	 */
	public PropertyConfigBean[] defaultProperties()
	{
		PropertyConfigBean[] properties = new PropertyConfigBean[1];
		properties[0] = new PropertyConfigBean(this, null);
		return properties;
	}
	/**
	 * Does nothing if a non-empty array is already set. The empty array init leaves behind counts
	 * as none.
	 */
	public void addProperties()
	{
		if (_properties != null && _properties.length > 0) return;
		PropertyConfigBean[] properties = new PropertyConfigBean[1];
		properties[0] = new PropertyConfigBean(this, null);
		setProperties(properties);
	}
	public void removeProperties()
	{
		// Returns early when no array is set; otherwise clears it to null, which writeXML treats
		// like an empty array.
		if (_properties == null) return;
		setProperties(null);
	}
	public void addProperty(PropertyConfigBean property)
	{
		// The bean is reparented to this object before it is appended.
		property.setParent(this);
		int existingPropertiesCnt = 0;
		if (_properties != null) existingPropertiesCnt = _properties.length;
		// Copies into an array one longer: three existing properties give a four-slot array with
		// the new bean at index 3, and a null field counts as zero, giving a one-slot array.
		PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];
		for (int n = 0; n < existingPropertiesCnt; n++) newProperties[n] = _properties[n];
		newProperties[existingPropertiesCnt] = property;
		// The previous array is left unchanged and passed as the old value so listeners can
		// compare both.
		PropertyConfigBean[] oldValue = _properties;
		_properties = newProperties;
		firePropertyChange("properties", oldValue, _properties);
	}
	public void removeProperty(PropertyConfigBean property)
	{
		int existingPropertiesCnt = 0;
		if (_properties != null) existingPropertiesCnt = _properties.length;
		// The new array is sized for exactly one match by equals; for example, four properties
		// give a three-slot array filled in the original order without the match.
		PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];
		int newIdx = 0;
		for (int n = 0; n < existingPropertiesCnt; n++)
		{
			if (!property.equals(_properties[n])) newProperties[newIdx++] = _properties[n];
		}

		// An empty result is stored as null, so removing the last property leaves no array rather
		// than a zero-length one.
		if (newProperties.length == 0) newProperties = null;
		PropertyConfigBean[] oldValue = _properties;
		_properties = newProperties;
		firePropertyChange("properties", oldValue, _properties);
	}

	public void writeXML(PrintWriter out, String indentation)
		throws ExtendedRuntimeException
	{
		XMLUtils.writeTagAttributeStart(out, indentation, "connection-pooling");
		// use is written on the opening tag; the nested content follows before the closing tag.
		XMLUtils.writeAttribute(out, indentation, "use", _use);
		XMLUtils.writeTagAttributeEnd(out, indentation, "connection-pooling");

		// use-connection-pool is written only when non-empty, one tab deeper than the element.
		if (_useConnectionPool != null && _useConnectionPool.length() > 0) XMLUtils.writeTag(out, indentation + "\t", "use-connection-pool", _useConnectionPool);
		// Properties go through the inherited array writer, and only when at least one exists.
		if (_properties != null && _properties.length > 0) writeXML(out, indentation + "\t", _properties);
		XMLUtils.writeTagEnd(out, indentation, "connection-pooling");
	}

	private void init()
	{
		// The xpath is set first, even when there is no node to read.
		setXpath("connection-pooling");
		Vector properties = new Vector();

		if (getNode() != null) 
		{
			String val = null;
			Node node = getNode();
			val = XMLUtils.getAttribute(node, "use");
			if (val != null && !val.trim().equals("")) _use = val;

			NodeList nodes = node.getChildNodes();
			// Children are matched by node name only; text nodes and other elements are skipped.
			for (int i = 0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
				String name = node.getNodeName();
				if (name.equals("property"))
				{
					PropertyConfigBean property = new PropertyConfigBean(this, node);
					properties.add(property);
				}
				else if (name.equals("use-connection-pool"))
				{
					_useConnectionPool = XMLUtils.getValue(node);
				}
			}
		}
		// The Vector is converted even when nothing was found, so a bean built without a node gets
		// an empty array, which addProperties treats as none.
		_properties = (PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]);
	}
}
