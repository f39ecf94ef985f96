/*
 * Wraps an XML element for X.509 token verification settings that has no attributes and no single
 * child elements, only a repeatable list of property children. That list is held at index 0,
 * matching the one-entry schema array. populateNodeArray records unqualified property children
 * there, getProperty reads the same index, and createJaxbNode wraps each such child as a
 * PropertyConfigTypeImpl.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class VerifyX509TokenConfigTypeImpl extends JaxbNode implements VerifyX509TokenConfigType
{		public VerifyX509TokenConfigTypeImpl(XMLDocument ownerDoc)
	{
		super("verify-x509-token-config-type", "", ownerDoc);
	}
	public VerifyX509TokenConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}
	public VerifyX509TokenConfigTypeImpl(XMLElement node)
	{
		super(node);
	}
	/* Elements and scalar getter,setter methods */
	public java.util.List getProperty()
	{
		return (java.util.List)super.getList("property", "", this, 0);
	}

	public Object createJaxbNode(XMLNode node)
	{
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
		// A missing namespace URI counts as empty, so an unqualified property element matches the
		// check below.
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
			// Nodes with a null local name are skipped rather than compared.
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
		// The base population runs only after every child has been scanned.
		super.populateNodeArray(node);
	}

	final static Object _Property[] = new Object[0];
	final static Object _VerifyX509TokenConfigType[]={_Property};
	protected Object[] getSchemaObject()
	{
		return _VerifyX509TokenConfigType;
	}
}
