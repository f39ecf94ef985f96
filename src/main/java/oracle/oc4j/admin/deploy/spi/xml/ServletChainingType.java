package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a servlet-chaining element whose mime-type and servlet-name are stored as attributes,
 * not child elements.
 */
public class ServletChainingType extends ConfigBeanNode {
	String _mimeType = null;

	String _servletName = null;


	/**
	 * Creates an empty ServletChainingType ConfigBean with no DOM node. Such a bean
	 * is used to support default values in Add popup menus
	 * <P>
	 * @param  parent  ConfigBean that is the "parent" (container) of the this bean
	 */
	public ServletChainingType(ConfigBeanNode parent) {
		// With no DOM node, init reads nothing and both fields stay null.
		this(parent, (Node) null);
	}

	/**
	 * Creates a new ServletChainingType ConfigBean based on the 
	 * the node parameter.
	 * <P> 
	 * @param parent   ConfigBean that is the "parent" (container) of the this bean
	 * @param node  Node that is the DOM representation of this bean.
	 */
	public ServletChainingType(ConfigBeanNode parent, Node node) {
		super(null, parent, node);
		init();
	}

	public void setMimeType(String mimeType)
		throws ConfigurationException
	{
		String oldValue = _mimeType;
		_mimeType = mimeType;
		// The old value is captured before assignment so listeners receive both the old and the
		// new value.
		firePropertyChange("mimeType", oldValue, _mimeType);
	}

	public String getMimeType()
	{
		return _mimeType;
	}

	public String defaultMimeType()
	{
		// An empty default does not pass validatePropertyValue, so a real value has to replace it.
		return "";
	}

	public void setServletName(String servletName)
		throws ConfigurationException
	{
		String oldValue = _servletName;
		_servletName = servletName;
		firePropertyChange("servletName", oldValue, _servletName);
	}

	public String getServletName()
	{
		return _servletName;
	}

	public String defaultServletName()
	{
		return "";
	}
	
	/**
	 * Validate property updates.
	 * Check to make sure the new values for properties mimeType and servletName are valid.
	 * Both values have to be non-null strings that are not zero length. 
	 * @param  name    The name of the property to check
	 * @param  value   The value of the property to check
	 */
	public boolean validatePropertyValue(String name, Object value)
		{
			// Null, non-String and zero-length values are rejected. A whitespace-only string such
			// as " " passes, and any other property name is always accepted.
			if (name.equals("mimeType") && (value == null || !(value instanceof String) || ((String) value).length() == 0))
				return false;
			if (name.equals("servletName") && (value == null || !(value instanceof String) || ((String) value).length() == 0))
				return false;
			return true;
		}

	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
		// Both attributes are written between the attribute start and end calls of the same
		// servlet-chaining tag.
		XMLUtils.writeTagAttributeStart(out, indentation, "servlet-chaining");

		XMLUtils.writeAttribute(out, indentation, "mime-type", _mimeType);
		XMLUtils.writeAttribute(out, indentation, "servlet-name", _servletName);

		XMLUtils.writeTagAttributeEnd(out, indentation, "servlet-chaining");
		XMLUtils.writeTagEnd(out, indentation, "servlet-chaining");
	}

	public static void writeXML(PrintWriter out, String indentation, ServletChainingType[] servletChaining) throws ExtendedRuntimeException {
		// A null array writes nothing; each element of a non-null array must itself be non-null.
		if (servletChaining == null) return;

		for (int n = 0; n < servletChaining.length; n++)
			servletChaining[n].writeXML(out, indentation);
	}


	private void init() {
		setXpath("servlet-chaining");
		if (getNode() != null) {
			String val = null;
			Node node = getNode();
			val = XMLUtils.getAttribute(node, "mime-type");
			// Missing, empty and whitespace-only attributes all leave the field null.
			if (val != null && !val.trim().equals(""))
				_mimeType = val;

			val = XMLUtils.getAttribute(node, "servlet-name");
			if (val != null && !val.trim().equals(""))
				_servletName = val;

			// shouldn't have any children
			NodeList nodes = node.getChildNodes();
			for (int i=0; i < nodes.getLength(); i++) {
				node = nodes.item(i);
				node.getNodeName();
			}
		}
	}
}
