/*
 * Wraps an XML element that holds the checks applied to incoming username tokens: the boolean
 * attributes require-nonce and require-created, a password-type string attribute, and a repeatable
 * property list. Attribute accessors convert between Java values and attribute text with
 * JaxbDatatypeConverter. The property list sits at index 0, the only entry of the schema array,
 * and populateNodeArray fills it from unqualified property children.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class VerifyUsernameTokenConfigTypeImpl extends JaxbNode implements VerifyUsernameTokenConfigType
{		public VerifyUsernameTokenConfigTypeImpl(XMLDocument ownerDoc)
	{
		super("verify-username-token-config-type", "", ownerDoc);
	}
	public VerifyUsernameTokenConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}
	public VerifyUsernameTokenConfigTypeImpl(XMLElement node)
	{
		super(node);
	}
	/* Attributes */
	public void setRequireNonce(boolean requireNonce)
	{
		String lexval=JaxbDatatypeConverter.printBoolean(requireNonce);
		super.setJaxbAttr("require-nonce", "", lexval);
	}
	public boolean isRequireNonce()
	{
		String lexval=super.getJaxbAttr("require-nonce", "");
		// The returned flag is the parsed attribute value, because the false branch returns the
		// same result.
		boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
		if(value==false)
		{
			 return false;
		}
		return value;
	}
	public void setRequireCreated(boolean requireCreated)
	{
		String lexval=JaxbDatatypeConverter.printBoolean(requireCreated);
		super.setJaxbAttr("require-created", "", lexval);
	}
	public boolean isRequireCreated()
	{
		String lexval=super.getJaxbAttr("require-created", "");
		boolean value = JaxbDatatypeConverter.parseBoolean(lexval);
		if(value==false)
		{
			 return false;
		}
		return value;
	}
	public void setPasswordType(String passwordType)
	{
		String lexval=JaxbDatatypeConverter.printString(passwordType);
		super.setJaxbAttr("password-type", "", lexval);
	}
	public String getPasswordType()
	{
		String lexval=super.getJaxbAttr("password-type", "");
		// Unlike getPasswordType in UsernameTokenConfigTypeImpl, no PLAINTEXT default is applied
		// here, so a null parse result reaches the caller.
		return JaxbDatatypeConverter.parseString(lexval);
	}

	public java.util.List getProperty()
	{
		return (java.util.List)super.getList("property", "", this, 0);
	}

	public Object createJaxbNode(XMLNode node)
	{
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		if (namespace == null)
			namespace = "";
		// Only unqualified property children get a PropertyConfigTypeImpl wrapper, and any other
		// node yields null.
		if (name.equals("property")&&namespace.equals(""))
		{
			PropertyConfigTypeImpl obj = new PropertyConfigTypeImpl((XMLElement)node);
			return obj;
		}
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
			// Children with no local name are stepped over without being matched.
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
		// The base population runs only after every child has been scanned and property children
		// have been placed at index 0.
		super.populateNodeArray(node);
	}

	final static Object _Property[] = new Object[0];
	final static Object _VerifyUsernameTokenConfigType[]={_Property};
	protected Object[] getSchemaObject()
	{
		return _VerifyUsernameTokenConfigType;
	}
}
