/*
 * Holds the settings of one saml-token XML element: name, callback handler name, issuer name, an
 * attribute path, a name format chosen from fixed tags, and nested subject-confirmation-method,
 * property and saml-authority beans. A DOM node given to the constructor is parsed by init into
 * these fields; without one they all stay null. Setters report changes through firePropertyChange,
 * and writeXML writes the fields back as one saml-token element whose children come in a fixed
 * order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SamlTokenConfigType extends ConfigBeanNode {

	/**
	 * Nested beans and strings stay null until set or parsed, and a null field is left out of the
	 * output.
	 */
	SubjectConfirmationMethodConfigType _subjectConfirmationMethod = null;
	PropertyConfigBean[] _properties = null;
	String _name = null;
	String _cbhandlerName = null;
	String _issuerName = null;
	String _attribute = null;
	StringType _nameFormat = null;
	/**
	 * Holds a copy of the last name format value, used as the old value in change events.
	 */
	StringType _oldNameFormat = null;
	SamlAuthorityConfigType _samlAuthority = null;

	public SamlTokenConfigType(ConfigBeanNode parent)
			throws ConfigurationException {
		this(parent, null);
	}

	public SamlTokenConfigType(ConfigBeanNode parent, Node node)
			throws ConfigurationException {
		super(null, parent, node);

		init();
	}

	public void setSubjectConfirmationMethod(
			SubjectConfirmationMethodConfigType subjectConfirmationMethod)
			throws ConfigurationException {
		SubjectConfirmationMethodConfigType oldValue = _subjectConfirmationMethod;

		_subjectConfirmationMethod = subjectConfirmationMethod;

		firePropertyChange("subjectConfirmationMethod", oldValue,
				_subjectConfirmationMethod);

	}

	public SubjectConfirmationMethodConfigType getSubjectConfirmationMethod() {
		return _subjectConfirmationMethod;
	}

	/**
	 * Builds an empty subject confirmation method; any failure is rethrown unchecked even though a
	 * checked exception is declared.
	 */
	public SubjectConfirmationMethodConfigType defaultSubjectConfirmationMethod()
			throws ConfigurationException {
		try {
			return new SubjectConfirmationMethodConfigType(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Does nothing when one is already attached, so repeated calls keep the current bean.
	 */
	public void addSubjectConfirmationMethod() throws ConfigurationException {
		if (_subjectConfirmationMethod != null) {
			return;
		}

		SubjectConfirmationMethodConfigType subjectConfirmationMethod = new SubjectConfirmationMethodConfigType(
				this, null);
		setSubjectConfirmationMethod(subjectConfirmationMethod);
	}

	public void removeSubjectConfirmationMethod() throws ConfigurationException {
		if (_subjectConfirmationMethod == null) {
			return;
		}

		setSubjectConfirmationMethod(null);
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
	 * Reparents the property and appends it in a new array one slot longer; an empty list, for
	 * example, becomes a one-element array holding it.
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

		// One slot shorter than the current list, so the property is expected to match exactly one
		// entry by equals; the others keep their order.
		PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];
		for (n = 0; n < existingPropertiesCnt; n++) {
			if (!property.equals(_properties[n])) {
				newProperties[newIndex++] = _properties[n];
			}
		}

		// Removing the last property leaves null, the same as a token that never had properties.
		if (newProperties.length == 0) {
			newProperties = null;
		}

		PropertyConfigBean[] oldValue = _properties;

		_properties = newProperties;

		firePropertyChange("properties", oldValue, _properties);

	}

	public void setName(String name) {
		String oldValue = _name;

		_name = name;

		firePropertyChange("name", oldValue, _name);

	}

	public String getName() {
		return _name;
	}

	/**
	 * Default strings are empty, and writeXML omits empty strings.
	 */
	public String defaultName() {
		return "";
	}

	public void setCbhandlerName(String cbhandlerName) {
		String oldValue = _cbhandlerName;

		_cbhandlerName = cbhandlerName;

		firePropertyChange("cbhandlerName", oldValue, _cbhandlerName);

	}

	public String getCbhandlerName() {
		return _cbhandlerName;
	}

	public String defaultCbhandlerName() {
		return "";
	}

	public void setIssuerName(String issuerName) {
		String oldValue = _issuerName;

		_issuerName = issuerName;

		firePropertyChange("issuerName", oldValue, _issuerName);

	}

	public String getIssuerName() {
		return _issuerName;
	}

	public String defaultIssuerName() {
		return "";
	}

	public void setAttribute(String attribute) {
		String oldValue = _attribute;

		_attribute = attribute;

		firePropertyChange("attribute", oldValue, _attribute);

	}

	public String getAttribute() {
		return _attribute;
	}

	public String defaultAttribute() {
		return "";
	}

	/**
	 * Reports the cached old value, then copies the new value into that cache. For example,
	 * setting EMAIL after UNSPECIFIED fires UNSPECIFIED to EMAIL and the cache then reads EMAIL;
	 * setting null fires the cache to null and drops it.
	 */
	public void setNameFormat(StringType nameFormat)
			throws ConfigurationException {
		_nameFormat = nameFormat;

		firePropertyChange("nameFormat", _oldNameFormat, _nameFormat);

		// updated cached, old value
		if (_nameFormat != null) {
			if (_oldNameFormat == null) {
				_oldNameFormat = defaultNameFormat();
			}
			_oldNameFormat.setValue(_nameFormat.getValue());
		} else {
			_oldNameFormat = null;
		}
	}

	public StringType getNameFormat() {
		return _nameFormat;
	}

	/**
	 * Name format is limited to these four tags and starts as UNSPECIFIED; init sets parsed values
	 * onto a bean built here.
	 */
	public StringType defaultNameFormat() {
		String[] tags = { "UNSPECIFIED", "EMAIL", "X509-SUBJECT-NAME",
				"WINDOWS-DOMAIN-NAME" };
		return new StringType(this, tags, "UNSPECIFIED");
	}

	public void setSamlAuthority(SamlAuthorityConfigType samlAuthority)
			throws ConfigurationException {
		SamlAuthorityConfigType oldValue = _samlAuthority;

		_samlAuthority = samlAuthority;

		firePropertyChange("samlAuthority", oldValue, _samlAuthority);

	}

	public SamlAuthorityConfigType getSamlAuthority() {
		return _samlAuthority;
	}

	public SamlAuthorityConfigType defaultSamlAuthority()
			throws ConfigurationException {
		try {
			return new SamlAuthorityConfigType(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Does nothing when an authority is already attached; otherwise attaches an empty one built
	 * without a node.
	 */
	public void addSamlAuthority() throws ConfigurationException {
		if (_samlAuthority != null) {
			return;
		}

		SamlAuthorityConfigType samlAuthority = new SamlAuthorityConfigType(
				this, null);
		setSamlAuthority(samlAuthority);
	}

	public void removeSamlAuthority() throws ConfigurationException {
		if (_samlAuthority == null) {
			return;
		}

		setSamlAuthority(null);
	}

	/**
	 * name-format is always passed, even when null, while the other attributes are written only
	 * when non-null and non-empty. Children go one tab deeper in this order: subject confirmation
	 * method, attribute, properties, saml authority.
	 */
	public void writeXML(PrintWriter out, String indentation)
			throws ExtendedRuntimeException {
		XMLUtils.writeTagAttributeStart(out, indentation, "saml-token");
		XMLUtils.writeAttribute(out, indentation, "name-format", _nameFormat);
		if (_name != null && _name.length() > 0) {
			XMLUtils.writeAttribute(out, indentation, "name", _name);
		}
		if (_cbhandlerName != null && _cbhandlerName.length() > 0) {
			XMLUtils.writeAttribute(out, indentation, "cbhandler-name",
					_cbhandlerName);
		}
		if (_issuerName != null && _issuerName.length() > 0) {
			XMLUtils.writeAttribute(out, indentation, "issuer-name", _issuerName);
		}
		XMLUtils.writeTagAttributeEnd(out, indentation, "saml-token");

		if (_subjectConfirmationMethod != null) {
			_subjectConfirmationMethod.writeXML(out, indentation + "\t");
		}
		// The attribute path is held as a plain string but written as its own attribute element
		// carrying a path attribute, the same shape init reads.
		if (_attribute != null && _attribute.length() > 0) {
			XMLUtils.writeTagAttributeStart(out, indentation + "\t",
					"attribute");
			XMLUtils.writeAttribute(out, indentation + "\t", "path", _attribute);
			XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "attribute");
			XMLUtils.writeTagEnd(out, indentation + "\t", "attribute");
		}

		// Properties use the array overload of writeXML, which this class does not declare.
		this.writeXML(out, indentation + "\t", _properties);

		if (_samlAuthority != null) {
			_samlAuthority.writeXML(out, indentation + "\t");
		}

		XMLUtils.writeTagEnd(out, indentation, "saml-token");
	}

	/**
	 * Missing or whitespace-only attributes leave their field null. The loop then reuses node for
	 * each child, and a repeated subject-confirmation-method, attribute or saml-authority child
	 * replaces the earlier one, so the last in document order wins, while every property child is
	 * kept.
	 */
	private void init() throws ConfigurationException {
		setXpath("saml-token");
		String val = null;
		Node node = null;
		Vector properties = new Vector();
		if (getNode() != null) {
			node = getNode();
			val = XMLUtils.getAttribute(node, "name-format");
			if (val != null && !val.trim().equals("")) {
				// Going through setNameFormat fills the cached old value as well as the field.
				StringType nameFormat = defaultNameFormat();
				nameFormat.setValue(val);
				setNameFormat(nameFormat);
			}

			val = XMLUtils.getAttribute(node, "name");
			if (val != null && !val.trim().equals("")) {
				_name = val;
			}

			val = XMLUtils.getAttribute(node, "cbhandler-name");
			if (val != null && !val.trim().equals("")) {
				_cbhandlerName = val;
			}

			val = XMLUtils.getAttribute(node, "issuer-name");
			if (val != null && !val.trim().equals("")) {
				_issuerName = val;
			}

			NodeList nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				node = nodes.item(i);
				String name = node.getNodeName();

				if (name.equals("subject-confirmation-method")) {
					SubjectConfirmationMethodConfigType subjectConfirmationMethod = new SubjectConfirmationMethodConfigType(
							this, node);
					setSubjectConfirmationMethod(subjectConfirmationMethod);
				} else if (name.equals("property")) {
					PropertyConfigBean configBean = new PropertyConfigBean(this,
							node);
					properties.add(configBean);
				} else if (name.equals("attribute")) {
					val = XMLUtils.getAttribute(node, "path");
					if (val != null && !val.trim().equals("")) {
						_attribute = val;
					}
				} else if (name.equals("saml-authority")) {
					SamlAuthorityConfigType samlAuthority = new SamlAuthorityConfigType(
							this, node);
					setSamlAuthority(samlAuthority);
				}
			}
		}

		// Properties are set once at the end and only when at least one was found, so an element
		// with no property children keeps a null list.
		if (properties.size() > 0) {
			setProperties((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));
		}
	}
}
