/*
 * Holds username token settings as attributes on an XML element, plus a repeatable list of
 * property child elements. Each setter turns its value into attribute text with
 * JaxbDatatypeConverter and stores it through setJaxbAttr under an unqualified attribute name, and
 * each getter reads that text back and parses it. Parsed child elements go through
 * populateNodeArray, which records unqualified property children at index 0, and createJaxbNode,
 * which wraps such a child as a PropertyConfigTypeImpl. getProperty reads the same index 0, which
 * matches the single entry of the schema array.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class UsernameTokenConfigTypeImpl extends JaxbNode implements UsernameTokenConfigType
{		public UsernameTokenConfigTypeImpl(XMLDocument ownerDoc)
	{
		// Element name used when a fresh node is built in the given document rather than wrapped
		// around an existing element.
		super("username-token-config-type", "", ownerDoc);
	}
	public UsernameTokenConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}
	public UsernameTokenConfigTypeImpl(XMLElement node)
	{
		super(node);
	}
	/* Attributes */
	public void setPassword(String password)
	{
		String lexval=JaxbDatatypeConverter.printString(password);
		super.setJaxbAttr("password", "", lexval);
	}
	public String getPassword()
	{
		String lexval=super.getJaxbAttr("password", "");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	public void setCbhandlerName(String cbhandlerName)
	{
		String lexval=JaxbDatatypeConverter.printString(cbhandlerName);
		super.setJaxbAttr("cbhandler-name", "", lexval);
	}
	public String getCbhandlerName()
	{
		String lexval=super.getJaxbAttr("cbhandler-name", "");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	public void setPasswordType(String passwordType)
	{
		String lexval=JaxbDatatypeConverter.printString(passwordType);
		super.setJaxbAttr("password-type", "", lexval);
	}
	public String getPasswordType()
	{
		String lexval=super.getJaxbAttr("password-type", "");
		String value = JaxbDatatypeConverter.parseString(lexval);
		// When the parsed value is null, the getter reports PLAINTEXT, so this method never
		// returns null to its callers.
		if(value==null)
		{
			 return "PLAINTEXT";
		}
		return value;
	}
	public void setAddCreated(boolean addCreated)
	{
		String lexval=JaxbDatatypeConverter.printBoolean(addCreated);
		super.setJaxbAttr("add-created", "", lexval);
	}
	public boolean isAddCreated()
	{
		String lexval=super.getJaxbAttr("add-created", "");
		// The result is whatever parseBoolean yields for the stored text, since both branches
		// below return that same value.
		boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
		if(value==false)
		{
			 return false;
		}
		return value;
	}
	public void setName(String name)
	{
		String lexval=JaxbDatatypeConverter.printString(name);
		super.setJaxbAttr("name", "", lexval);
	}
	public String getName()
	{
		String lexval=super.getJaxbAttr("name", "");
		return JaxbDatatypeConverter.parseString(lexval);
	}
	public void setAddNonce(boolean addNonce)
	{
		String lexval=JaxbDatatypeConverter.printBoolean(addNonce);
		super.setJaxbAttr("add-nonce", "", lexval);
	}
	public boolean isAddNonce()
	{
		String lexval=super.getJaxbAttr("add-nonce", "");
		boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
		if(value==false)
		{
			 return false;
		}
		return value;
	}

	/**
	 * Backed by list index 0, the same index populateNodeArray fills for property children and the
	 * position of _Property in the schema array.
	 */
	public java.util.List getProperty()
	{
		return (java.util.List)super.getList("property", "", this, 0);
	}

	public Object createJaxbNode(XMLNode node)
	{
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		// A node with no namespace URI is treated as the empty namespace, so the equals checks
		// match unqualified property elements.
		if (namespace == null)
			namespace = "";
		if (name.equals("property")&&namespace.equals(""))
		{
			PropertyConfigTypeImpl obj = new PropertyConfigTypeImpl((XMLElement)node);
			return obj;
		}
		// Any other child name yields null, so only property children get a typed wrapper.
		return null;
	}

	public void populateNodeArray(XMLNode node)
	{
		XMLNode n = (XMLNode)node.getFirstChild();
		int i = 0;
		while(n != null)
		{
			String name = n.getLocalName();
			String namespace = n.getNamespaceURI();
			// Nodes with a null local name, such as text nodes, are stepped over without being
			// compared.
			if (name == null)
			{
				n =(XMLNode) n.getNextSibling();
				i++;
				continue;
			}
			if (namespace == null)
				namespace = "";
			if (name!= null&&name.equals("property")&&namespace.equals(""))
				super.setNodeVectorValue( 0, n);
			n = (XMLNode)n.getNextSibling();
			i++;
		}
		// The base class runs after the child scan, once the property children have been
		// registered.
		super.populateNodeArray(node);
	}

	final static Object _Property[] = new Object[0];
	/**
	 * Schema layout has one entry, the property list, which is why every list and vector call in
	 * this class uses index 0.
	 */
	final static Object _UsernameTokenConfigType[]={_Property};
	protected Object[] getSchemaObject()
	{
		return _UsernameTokenConfigType;
	}
}
