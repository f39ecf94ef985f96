/*
 * Wraps an XML element for outgoing X.509 token settings, with one string attribute,
 * cbhandler-name, and a repeatable list of property children. The attribute accessors convert the
 * value with JaxbDatatypeConverter and read or write it through getJaxbAttr and setJaxbAttr with
 * an empty namespace. The property list sits at index 0, the sole entry of the schema array;
 * populateNodeArray fills it from parsed children, and createJaxbNode wraps those children as
 * PropertyConfigTypeImpl.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class X509TokenConfigTypeImpl extends JaxbNode implements X509TokenConfigType
{		public X509TokenConfigTypeImpl(XMLDocument ownerDoc)
	{
		// Element name used when a fresh node is built in the given document.
		super("x509-token-config-type", "", ownerDoc);
	}
	public X509TokenConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}
	public X509TokenConfigTypeImpl(XMLElement node)
	{
		super(node);
	}
	/* Attributes */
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

	public java.util.List getProperty()
	{
		return (java.util.List)super.getList("property", "", this, 0);
	}

	public Object createJaxbNode(XMLNode node)
	{
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		// A missing namespace URI counts as empty, so unqualified property children match.
		if (namespace == null)
			namespace = "";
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
			// Nodes with no local name are skipped before any name comparison.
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
		super.populateNodeArray(node);
	}

	final static Object _Property[] = new Object[0];
	/**
	 * The schema has a single entry, so the property list index is 0 throughout this class.
	 */
	final static Object _X509TokenConfigType[]={_Property};
	protected Object[] getSchemaObject()
	{
		return _X509TokenConfigType;
	}
}
