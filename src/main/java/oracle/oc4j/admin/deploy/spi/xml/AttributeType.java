/*
 * Configuration bean for an attribute element carrying a name attribute and a list of value
 * children. The two-argument constructor parses a DOM node, if one is given, through init, which
 * reads the name and builds one ValueType per value child; the one-argument form starts empty.
 * setName, addValue and removeValue fire property change events, and writeXML emits the attribute
 * tag with its name, then the values nested one tab deeper, then the closing tag.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AttributeType extends ConfigBeanNode
{
	String _name = null;
	/**
	 * Null until a value is parsed or added; init leaves it null when the node has no value
	 * children.
	 */
	ValueType[] _values = null;

	public AttributeType(ConfigBeanNode parent)
	throws ConfigurationException
	{
		this(parent, null);
	}

	public AttributeType(ConfigBeanNode parent, Node node)
	throws ConfigurationException
	{
		super(null, parent, node);

		init();
	}

	public void setName(String name)
	{
		String oldValue = _name;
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

	/**
	 * Replaces the array without firing a property change, unlike addValue and removeValue.
	 */
	public void setValues(ValueType[] values)
	{
		_values = values;
	}

	public ValueType[] getValues()
	{
		return _values;
	}

	public ValueType[] defaultValues()
	{
		return new ValueType[0];
	}

	/**
	 * Acts only when no array exists yet, then installs a single empty ValueType; an existing
	 * list, even an empty one, is left as is.
	 */
	public void addValues()
	throws ConfigurationException
	{
		if (_values != null)
			return;

		ValueType[] values = new ValueType[1];
		values[0] = new ValueType(this, (Node) null);

		setValues(values);
	}

	public void removeValues()
	{
		if (_values == null)
			return;

		setValues(null);
	}

	/**
	 * Reparents the value to this bean, then copies the old entries into an array one longer and
	 * appends it, so two existing values give a three-entry array with the new one last.
	 */
	public void addValue(ValueType value)
	{
		value.setParent(this);

			int existingValuesCnt = 0;
			if (_values != null)
				existingValuesCnt = _values.length;

			ValueType[] newValues = new ValueType[existingValuesCnt+1];

			int n=0;
		for (n=0; n<existingValuesCnt; n++)
			newValues[n] = _values[n];

		newValues[existingValuesCnt] = value;

		ValueType[] oldValue = _values;
		_values = newValues;
		firePropertyChange("values", oldValue, _values);
		return;
	}

	public void removeValue(ValueType value)
	{
		int existingValuesCnt = 0;
		if (_values != null)
			existingValuesCnt = _values.length;

		// The result is one entry shorter, so value is expected to occur exactly once in the list;
		// entries are matched with equals.
		ValueType[] newValues = new ValueType[existingValuesCnt-1];

		int newIndex = 0;
		for (int n = 0; n<existingValuesCnt; n++)
			if (!value.equals(_values[n]))
				newValues[newIndex++] = _values[n];

		ValueType[] oldValue = _values;
		_values = newValues;
		firePropertyChange("values", oldValue, _values);
	}

	/**
	 * Validate a property
	 */
	public boolean validatePropertyValue(String name, Object value)
	{
		// Only the name property is checked, and it must be a non-empty String; every other
		// property passes.
		if (name.equals("name"))
		{
			if ((value == null) || !(value instanceof String) ||
				 (((String)value).length() == 0))
				return false;
		}

		return true;
	}

	/**
	 * Output the XML to describe the attribute bean.
	 * @param out PrintWriter to use to write the XML.
	 * @param indentation String to prepend to each tag written.
	 */
	public void writeXML(PrintWriter out, String indentation)
	throws ExtendedRuntimeException
	{
		XMLUtils.writeTagAttributeStart(out, indentation, "attribute");
		XMLUtils.writeAttribute(out, indentation, "name", _name);
		XMLUtils.writeTagAttributeEnd(out, indentation, "attribute");

		writeXML(out, indentation + "\t", _values);

		XMLUtils.writeTagEnd(out, indentation, "attribute");
	}

	public void writeValuesXML(PrintWriter out, String indentation)
	throws ExtendedRuntimeException
	{
		ValueType.writeXML(out, indentation, _values);
	}

	private void init() throws ConfigurationException
	{
		setXpath("attribute");

		Vector values = new Vector();

		Node node;
		NodeList nodes;
		String val = null;
		String name = null;

		if (getNode() != null)
		{
			node = getNode();
			// A missing or blank name attribute leaves _name unchanged.
			val = XMLUtils.getAttribute(node, "name");
			if (val != null  && !val.trim().equals(""))
				_name = val;

			nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
				name = node.getNodeName();


				if (name.equals("value"))
				{
					ValueType configBean = new ValueType(this, node);
					values.add(configBean);
				}

			}
		}
		if (values.size() > 0)
		{
			_values = (ValueType[]) values.toArray(new ValueType[0]);
		}
	}
	
}
