/*
 * Wraps an XML element that configures signature verification. It has three single child elements
 * (signature-methods, tbs-elements, verify-timestamp) at indices 0 to 2 and a repeatable property
 * list at index 3, in the same order as the schema array. populateNodeArray records parsed
 * children into those indices before handing off to the base class, and createJaxbNode turns
 * property children into PropertyConfigTypeImpl objects. setSignBody and isSignBody map one flag
 * onto the tbs-elements child: setting it stores a to-be-signed entry naming the SOAP envelope
 * Body, and reading it searches for such an entry.
 */
package oracle.security.wss.config;

import java.util.Iterator;
import java.util.List;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class VerifySignatureConfigTypeImpl extends JaxbNode implements VerifySignatureConfigType
{		public VerifySignatureConfigTypeImpl(XMLDocument ownerDoc)
	{
		super("verify-signature-config-type", "", ownerDoc);
	}
	public VerifySignatureConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}
	public VerifySignatureConfigTypeImpl(XMLElement node)
	{
		super(node);
	}
	/* Elements and scalar getter,setter methods */
	public void setSignatureMethods(SignatureMethodsConfigType signatureMethods)
	{
		super.setElement("signature-methods", "", (JaxbNode)signatureMethods, 0);
	}
	public SignatureMethodsConfigType getSignatureMethods()
	{
		SignatureMethodsConfigTypeImpl obj = new SignatureMethodsConfigTypeImpl(getOwnerDocument());
		return (SignatureMethodsConfigType) super.getElement("signature-methods", "", obj, 0);
	}
	public void setTbsElements(SignElementsConfigType tbsElements)
	{
		super.setElement("tbs-elements", "", (JaxbNode)tbsElements, 1);
	}
	public SignElementsConfigType getTbsElements()
	{
		// Each getter differs only in the fresh wrapper type and the index it passes to
		// getElement, and tbs-elements uses index 1.
		SignElementsConfigTypeImpl obj = new SignElementsConfigTypeImpl(getOwnerDocument());
		return (SignElementsConfigType) super.getElement("tbs-elements", "", obj, 1);
	}
	public void setVerifyTimestamp(TimestampConfigType verifyTimestamp)
	{
		super.setElement("verify-timestamp", "", (JaxbNode)verifyTimestamp, 2);
	}
	public TimestampConfigType getVerifyTimestamp()
	{
		TimestampConfigTypeImpl obj = new TimestampConfigTypeImpl(getOwnerDocument());
		return (TimestampConfigType) super.getElement("verify-timestamp", "", obj, 2);
	}

	public java.util.List getProperty()
	{
		return (java.util.List)super.getList("property", "", this, 3);
	}

	public Object createJaxbNode(XMLNode node)
	{
		String name = node.getLocalName();
		String namespace = node.getNamespaceURI();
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
			if (name == null)
			{
				n =(XMLNode) n.getNextSibling();
				i++;
				continue;
			}
			if (namespace == null)
				namespace = "";
			if (name!= null&&name.equals("signature-methods")&&namespace.equals(""))
				super.setNodeArrayValue( 0,  n);
			if (name!= null&&name.equals("tbs-elements")&&namespace.equals(""))
				super.setNodeArrayValue( 1,  n);
			if (name!= null&&name.equals("verify-timestamp")&&namespace.equals(""))
				super.setNodeArrayValue( 2,  n);
			if (name!= null&&name.equals("property")&&namespace.equals(""))
				super.setNodeVectorValue( 3, n);
			n = (XMLNode)n.getNextSibling();
			i++;
		}
		super.populateNodeArray(node);
	}

	final static Object _Property[] = new Object[0];
	final static Object _VerifySignatureConfigType[]={"signature-methods", "tbs-elements", "verify-timestamp", _Property};
	protected Object[] getSchemaObject()
	{
		return _VerifySignatureConfigType;
	}
	
	public void setSignBody(boolean flag)
	{
		if ( flag )
		{
			// Plug in the TBS elements here...
			ObjectFactory of = new ObjectFactory();
			// A new SignElementsConfigType is built on every true call and then stored with
			// setTbsElements, and its only entry is the Body element added below.
			SignElementsConfigType selems = of.createSignElementsConfigType();
			SignElementsConfigType.TbsElementType selem = of.createSignElementsConfigTypeTbsElementType();
			// The namespace is the SOAP 1.1 envelope namespace, and isSignBody compares against
			// the same literal, so the two strings must stay identical.
			selem.setNameSpace("http://schemas.xmlsoap.org/soap/envelope/");
			selem.setLocalPart("Body");

			List elems = selems.getTbsElement();
			// The entry is added only if getTbsElement returned a list; otherwise the tbs-elements
			// object is still stored, but without the Body entry.
			if ( elems != null )
			{
				elems.add(selem);
			}
			setTbsElements(selems);
		}
		else
		{
			// A false flag hands null to setTbsElements instead of building any entry.
			setTbsElements(null);
		}
	}
	
	public boolean isSignBody()
	{
		// Returns false when there is no tbs-elements child or no entry list.
		SignElementsConfigType selems = getTbsElements();
		if ( selems == null )
			return false;

		List elems = selems.getTbsElement();
		if ( elems == null )
			return false;

		// Scans the entries and returns true at the first one whose namespace and local part both
		// match the envelope Body. The literals are on the left of equals, so a null namespace or
		// local part simply fails the match. An entry with local part body in lower case does not
		// match, because equals is case-sensitive.
		Iterator iterator = elems.iterator();
		while ( iterator.hasNext())
		{
			// A list element of any type other than TbsElementType would make this cast throw
			// ClassCastException.
			SignElementsConfigType.TbsElementType selem = (SignElementsConfigType.TbsElementType)iterator.next();

			if ( "http://schemas.xmlsoap.org/soap/envelope/".equals(selem.getNameSpace()) && "Body".equals(selem.getLocalPart()) )
			{
				return true;
			}
		}

		return false;
	}
}
