/*
 * Holds the repository element's name, type and jndiLocation attributes, read once from a DOM node
 * when one is given and written back as a self-contained repository element. Each setter fires a
 * property change with the old and new value. validatePropertyValue enforces that a name is
 * present, and writeXML leaves out type and jndiLocation when they are empty.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config bean for the "repository" element of a reliability client, with name, type and
 * jndiLocation attributes.
 */
public class ClientRepositoryType extends ConfigBeanNode	{

	/**
	 * These fields are package-visible, and null means the attribute was absent or blank.
	 */
	String _name		= null;
	String _type		= null;
	String _jndiLocation	= null;

	public ClientRepositoryType(
			ConfigBeanNode	parent)
			throws ConfigurationException {
		// A null node gives a new repository that is not read from a document, so all three fields
		// stay null.
		this(parent, null);
	}	

	public ClientRepositoryType(
			ConfigBeanNode	parent,
			Node node)
			throws ConfigurationException {
		// No standard deployment descriptor bean exists for this element, so null is passed for
		// it.
		super(null, parent, node);
		init();
	}	

	public void setName(
			String name) {

		String oldValue = _name;
		_name	= name;
		// Listeners receive the old and new value under "name". That same key is checked in
		// validatePropertyValue.
		firePropertyChange("name", oldValue, _name);
	}

	public String getName()	{
		return _name;
	}	

	/**
	 * The default for name is an empty string, although validatePropertyValue rejects an empty
	 * name.
	 */
	public String defaultName()	{
		return "";
	}

	public void setType(
			String type) {

		String oldValue = _type;
		_type	= type;
		// The property key "type" matches the attribute name written by writeXML.
		firePropertyChange("type", oldValue, _type);
	}

	public String getType()	{
		return _type;
	}	

	public String defaultType()	{
		return "";
	}

	public void setJndiLocation(
			String jndiLocation) {

		String oldValue = _jndiLocation;
		_jndiLocation	= jndiLocation;
		// The property key "jndiLocation" matches the attribute name written by writeXML.
		firePropertyChange("jndiLocation", oldValue, _jndiLocation);
	}

	public String getJndiLocation()	{
		return _jndiLocation;
	}	

	public String defaultJndiLocation()	{
		return "";
	}


	public boolean validatePropertyValue(
			String propName,
			Object obj) {

		if(propName.equals("name"))	{
			// Only name is required: null, non-String and empty values are rejected. A
			// whitespace-only name such as " " passes, and type and jndiLocation accept anything.
			if(obj == null || !(obj instanceof String) || ((String)obj).length() == 0)	{
				return false;
			}
		}

		// Every property other than name, including unknown names, is accepted.
		return true;
	}

	public void writeXML(
			PrintWriter out,
			String indent) throws ExtendedRuntimeException	{

		// The start tag is opened for attributes, the attributes follow, and then the attribute
		// part and the element are closed, since a repository has no child elements.
		XMLUtils.writeTagAttributeStart(out, indent, "repository");
		// name is always written. type and jndiLocation are left out when null or empty, so an
		// empty value never appears as an attribute.
		XMLUtils.writeAttribute(out, indent, "name", _name);
		if(_type != null && _type.length() > 0)	{
			XMLUtils.writeAttribute(out, indent, "type", _type);
		}	
		if(_jndiLocation != null && _jndiLocation.length() > 0)	{
			XMLUtils.writeAttribute(out, indent, "jndiLocation", _jndiLocation);
		}	
		XMLUtils.writeTagAttributeEnd(out, indent, "repository");
		XMLUtils.writeTagEnd(out, indent, "repository");
	}

	private void init()
		throws ConfigurationException	{

		// This xpath matches the tag name that writeXML emits.
		setXpath("repository");

		// A null node means a new bean, so no attributes are read and the fields stay null.
		if(getNode() != null)	{

			String val = null; 

			Node node = getNode(); 

			val = XMLUtils.getAttribute(node, "name"); 
			// Blank or whitespace-only values leave the field null. Other values are kept
			// untrimmed, so " a " stays " a ". The same rule applies to all three attributes.
			if( val != null && !(val.trim().equals("") ) ) { 
				_name = val; 
			} 

			val = XMLUtils.getAttribute(node, "type"); 
			if( val != null && !(val.trim().equals("") ) ) { 
				_type = val; 
			} 

			val = XMLUtils.getAttribute(node, "jndiLocation"); 
			if( val != null && !(val.trim().equals("") ) ) { 
				_jndiLocation = val; 
			} 

			NodeList nodes = node.getChildNodes();

			for(int i = 0; i < nodes.getLength(); i++)	{
				node = nodes.item(i); 
				String nodeName = node.getNodeName(); 
			} 
		} 
	} 
}
