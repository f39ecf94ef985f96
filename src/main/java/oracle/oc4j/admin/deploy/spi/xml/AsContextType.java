package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean for an <as-context> element. Each child field stays null until it is set or read from the
 * DOM, and null fields are left out of the written XML.
 */
public class AsContextType extends ConfigBeanNode
{
	StringType _authMethod = null;
	StringType _oldAuthMethod = null;

	String _realm = null;

	BooleanType _required = null;
	BooleanType _oldRequired = null;


	public AsContextType(ConfigBeanNode parent)
	throws ConfigurationException
	{
		// With no DOM node, init() leaves all properties null.
		this(parent, null);
	}

	public AsContextType(ConfigBeanNode parent, Node node)
	throws ConfigurationException
	{
		super(null, parent, node);
		init();
	}

	/** Setter for property authMethod.
	 * @param authMethod New value of property authMethod.
	 *
	 */
	public void setAuthMethod(StringType authMethod)
	throws ConfigurationException
	{
		_authMethod = authMethod;
		
		// The event carries _oldAuthMethod as the previous value. That is a separate StringType
		// holding a copy of the last value, so listeners still see the prior value even if the
		// caller mutates the object it passed in.
		firePropertyChange("authMethod", _oldAuthMethod, _authMethod);

		if (_authMethod != null)
		{
			if (_oldAuthMethod == null)
			{
				// Each call creates a new StringType, so the copy is never shared with
				// _authMethod.
				_oldAuthMethod = defaultAuthMethod();
			}
			_oldAuthMethod.setValue(_authMethod.getValue());
		}
		else
		{
			// Clearing the property also clears the copy, so the next event reports null as the
			// previous value.
			_oldAuthMethod = null;
		}
	}

	/** Getter for property authMethod.
	 * @return Value of property authMethod.
	 *
	 */
	public StringType getAuthMethod()
	{
		return _authMethod;
	}

	public StringType defaultAuthMethod()
	{
		// The allowed values are "none" and "username_password", and new instances start at
		// "username_password".
		String[] tags = {"none", "username_password"};
		StringType st =
			new StringType(this, tags, "username_password");
		return st;
	}

	/**
	 * Setter for property realm.
	 * @param realm New value of property realm.
	 *
	 */
	public void setRealm(String realm)
	throws ConfigurationException
	{
		String oldValue = _realm;
		_realm = realm;
		firePropertyChange("realm", oldValue, _realm);

	}

	/**
	 * Getter for property realm.
	 * @return Value of property realm.
	 *
	 */
	public String getRealm()
	{
		return _realm;
	}

	/**
	 * This is only a default to offer. init() never assigns it, so _realm stays null unless set.
	 */
	public String defaultRealm()
	{
		return "default";
	}

	/**
	 * Setter for property required.
	 * @param required New value of property required.
	 *
	 */
	public void setRequired(BooleanType required)
	throws ConfigurationException
	{
		_required = required;
		// _oldRequired follows the same copy-on-set rule as _oldAuthMethod.
		firePropertyChange("required", _oldRequired, _required);

		if (_required != null)
		{
			if (_oldRequired == null)
			{
				_oldRequired = defaultRequired();
			}
			_oldRequired.setValue(_required.getValue());
		}
		else
		{
			_oldRequired = null;
		}

	}

	/**
	 * Getter for property required.
	 * @return Value of property required.
	 *
	 */
	public BooleanType getRequired()
	{
		return _required;
	}

	public BooleanType defaultRequired()
	{
		try
		{
			return new BooleanType(this, "false");
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Output the XML to describe the as context bean.
	 * @param out PrintWriter to use to write the XML.
	 * @param indentation String to prepend to each tag written.
	 */
	public void writeXML(PrintWriter out, String indentation)
	throws ExtendedRuntimeException
	{
		// <as-context> has no attributes, so its start tag is opened and closed right away.
		XMLUtils.writeTagAttributeStart(out, indentation, "as-context");
		XMLUtils.writeTagAttributeEnd(out, indentation, "as-context");

		// Empty or null values are left out entirely, and no empty tags are written.
		if (_authMethod != null  && _authMethod.getValue() != null &&
		 _authMethod.getValue().length() > 0)
		{
			XMLUtils.writeTag(out, indentation + "\t", "auth-method", _authMethod);
		}

		if (_realm != null && _realm.length() > 0)
		{
			XMLUtils.writeTag(out, indentation + "\t", "realm", _realm);
		}
		if (_required != null  && _required.getValue() != null)
		{
			XMLUtils.writeTag(out, indentation + "\t", "required", _required);
		}

		XMLUtils.writeTagEnd(out, indentation, "as-context");
	}

	private void init() throws ConfigurationException
	{
		setXpath("as-context");

		Node node;
		NodeList nodes;
		String val = null;
		String name = null;

		if (getNode() != null)
		{
			node = getNode();

			nodes = node.getChildNodes();
			// Children are matched by element name, and unknown names are ignored. If an element
			// repeats, each occurrence goes through its setter, so the last one wins.
			for (int i = 0; i < nodes.getLength(); i++)
			{
				node = nodes.item(i);
				name = node.getNodeName();
				if (name.equals("auth-method"))
				{
					StringType authMethod = defaultAuthMethod();
					authMethod.setValue(XMLUtils.getValue(node));
					setAuthMethod(authMethod);
				}
				else if (name.equals("realm"))
				{
					setRealm(XMLUtils.getValue(node));
				}
				else if (name.equals("required"))
				{
					BooleanType required = defaultRequired();
					required.setValue(XMLUtils.getValue(node));
					setRequired(required);
				}
			}
		}

	}
  
}
