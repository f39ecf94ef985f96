/*
 * Holds the settings of one saml-authority XML element as a config bean: endpoint address, user
 * name, password, a require-signature flag and a list of nested property beans. When built with a
 * DOM node, init reads the attributes and property children into the fields; without one, every
 * field stays null. Setters report each change through firePropertyChange with old and new values,
 * and writeXML writes the current fields back as a saml-authority element with the properties
 * nested one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SamlAuthorityConfigType extends ConfigBeanNode {

	/**
	 * Null until a property is added or parsed, and removeProperty turns an emptied list back into
	 * null, so readers test for null rather than for length zero.
	 */
	PropertyConfigBean[] _properties = null;
	String _endpointAddress = null;
	String _authUserName = null;
	String _authPassword = null;
	BooleanType _requireSignature = null;
	/**
	 * A separate BooleanType holding a copy of the last require-signature value, used as the old
	 * value in change events.
	 */
	BooleanType _oldRequireSignature = null;

	public SamlAuthorityConfigType(ConfigBeanNode parent)
			throws ConfigurationException {
		this(parent, null);
	}

	public SamlAuthorityConfigType(ConfigBeanNode parent, Node node)
			throws ConfigurationException {
		super(null, parent, node);

		init();
	}

	public void setProperties(PropertyConfigBean[] properties)
			throws ConfigurationException {
		PropertyConfigBean[] oldValue = _properties;

		_properties = properties;

		firePropertyChange("properties", oldValue, _properties);

	}

	public PropertyConfigBean[] getProperties() {
		return _properties;
	}

	public PropertyConfigBean[] defaultProperties() {
		return new PropertyConfigBean[0];
	}

	/**
	 * Does nothing when a list already exists; otherwise starts the list with one property bean
	 * built without a node.
	 */
	public void addProperties() throws ConfigurationException {
		if (_properties != null) {
			return;
		}

		PropertyConfigBean[] properties = new PropertyConfigBean[1];
		properties[0] = new PropertyConfigBean(this, null);
		setProperties(properties);
	}

	public void removeProperties() throws ConfigurationException {
		if (_properties == null) {
			return;
		}

		setProperties(null);
	}

	/**
	 * Reparents the bean to this authority, then copies the current entries into an array one slot
	 * longer and appends, so order is kept: two existing properties give a three-element array
	 * with the new one at index 2. A fresh array is assigned, so the change event gets distinct
	 * old and new arrays.
	 */
	public void addProperty(PropertyConfigBean property)
			throws ConfigurationException {
		property.setParent(this);
		int n = 0;
		int existingPropertiesCnt = 0;
		if (_properties != null) {
			existingPropertiesCnt = _properties.length;
		}

		PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];
		for (n = 0; n < existingPropertiesCnt; n++) {
			newProperties[n] = _properties[n];
		}

		newProperties[existingPropertiesCnt] = property;

		PropertyConfigBean[] oldValue = _properties;

		_properties = newProperties;

		firePropertyChange("properties", oldValue, _properties);

	}

	public void removeProperty(PropertyConfigBean property)
			throws ConfigurationException {
		int n = 0;
		int newIndex = 0;
		int existingPropertiesCnt = 0;
		if (_properties != null) {
			existingPropertiesCnt = _properties.length;
		}

		// The new array is one slot shorter, so the given property is expected to match exactly
		// one entry by equals; the entries that do not match keep their order.
		PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];
		for (n = 0; n < existingPropertiesCnt; n++) {
			if (!property.equals(_properties[n])) {
				newProperties[newIndex++] = _properties[n];
			}
		}

		// Removing the last property leaves null, the same state as a bean that never had
		// properties.
		if (newProperties.length == 0) {
			newProperties = null;
		}

		PropertyConfigBean[] oldValue = _properties;

		_properties = newProperties;

		firePropertyChange("properties", oldValue, _properties);

	}

	public void setEndpointAddress(String endpointAddress) {
		String oldValue = _endpointAddress;

		_endpointAddress = endpointAddress;

		firePropertyChange("endpointAddress", oldValue, _endpointAddress);

	}

	public String getEndpointAddress() {
		return _endpointAddress;
	}

	/**
	 * Defaults are empty strings, and writeXML skips empty strings, so a default value produces no
	 * attribute.
	 */
	public String defaultEndpointAddress() {
		return "";
	}

	public void setAuthUserName(String authUserName) {
		String oldValue = _authUserName;

		_authUserName = authUserName;

		firePropertyChange("authUserName", oldValue, _authUserName);

	}

	public String getAuthUserName() {
		return _authUserName;
	}

	public String defaultAuthUserName() {
		return "";
	}

	public void setAuthPassword(String authPassword) {
		String oldValue = _authPassword;

		_authPassword = authPassword;

		firePropertyChange("authPassword", oldValue, _authPassword);

	}

	public String getAuthPassword() {
		return _authPassword;
	}

	public String defaultAuthPassword() {
		return "";
	}

	/**
	 * The event's old value is the cached copy, not the previous object. For example, a first call
	 * with true fires null to true, then creates a false default and sets it to true; a later call
	 * with null fires that cache to null and clears it.
	 */
	public void setRequireSignature(BooleanType requireSignature)
			throws ConfigurationException {
		_requireSignature = requireSignature;

		firePropertyChange("requireSignature", _oldRequireSignature,
				_requireSignature);

		if (_requireSignature != null) {
			if (_oldRequireSignature == null) {
				_oldRequireSignature = defaultRequireSignature();
			}
			_oldRequireSignature.setValue(_requireSignature.getValue());
		} else {
			_oldRequireSignature = null;
		}
	}

	public BooleanType getRequireSignature() {
		return _requireSignature;
	}

	public BooleanType defaultRequireSignature() {
		try {
			return new BooleanType(this, "false");
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * String attributes are written only when non-null and non-empty, while require-signature is
	 * passed even when null. Properties go through the array overload of writeXML, which this
	 * class does not declare, one tab deeper and before the closing tag.
	 */
	public void writeXML(PrintWriter out, String indentation)
			throws ExtendedRuntimeException {
		XMLUtils.writeTagAttributeStart(out, indentation, "saml-authority");
		if (_endpointAddress != null && _endpointAddress.length() > 0) {
			XMLUtils.writeAttribute(out, indentation, "endpoint-address",
					_endpointAddress);
		}
		if (_authUserName != null && _authUserName.length() > 0) {
			XMLUtils.writeAttribute(out, indentation, "auth-user-name",
					_authUserName);
		}
		if (_authPassword != null && _authPassword.length() > 0) {
			XMLUtils.writeAttribute(out, indentation, "auth-password",
					_authPassword);
		}
		XMLUtils.writeAttribute(out, indentation, "require-signature",
				_requireSignature);
		XMLUtils.writeTagAttributeEnd(out, indentation, "saml-authority");

		this.writeXML(out, indentation + "\t", _properties);

		XMLUtils.writeTagEnd(out, indentation, "saml-authority");
	}

	/**
	 * A missing or whitespace-only attribute leaves its field null, so a value of three spaces is
	 * ignored. String fields are assigned directly and fire no event, but require-signature and
	 * properties pass through their setters.
	 */
	private void init() throws ConfigurationException {
		setXpath("saml-authority");
		String val = null;
		Node node = null;
		Vector properties = new Vector();
		if (getNode() != null) {
			node = getNode();
			val = XMLUtils.getAttribute(node, "endpoint-address");
			if (val != null && !val.trim().equals("")) {
				_endpointAddress = val;
			}

			val = XMLUtils.getAttribute(node, "auth-user-name");
			if (val != null && !val.trim().equals("")) {
				_authUserName = val;
			}

			val = XMLUtils.getAttribute(node, "auth-password");
			if (val != null && !val.trim().equals("")) {
				_authPassword = val;
			}

			val = XMLUtils.getAttribute(node, "require-signature");
			if (val != null && !val.trim().equals("")) {
				// Starting from the default false bean and going through the setter also fills the
				// cached old value.
				BooleanType requireSignature = defaultRequireSignature();
				requireSignature.setValue(val);
				setRequireSignature(requireSignature);
			}

			NodeList nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				node = nodes.item(i);
				String name = node.getNodeName();

				// Only children named property are collected, in document order; text nodes and
				// any other children are skipped.
				if (name.equals("property")) {
					PropertyConfigBean configBean = new PropertyConfigBean(this,
							node);
					properties.add(configBean);
				}
			}
		}

		// With no property children the field stays null instead of becoming an empty array.
		if (properties.size() > 0) {
			setProperties((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));
		}
	}
}
