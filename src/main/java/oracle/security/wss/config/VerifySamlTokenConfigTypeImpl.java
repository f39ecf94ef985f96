/*
 * Wraps an XML element that configures SAML token checks, with one optional
 * subject-confirmation-methods child and a repeatable list of property children. Children are
 * tracked by index in the order of the schema array: 0 for subject-confirmation-methods and 1 for
 * the property list. populateNodeArray fills those indices from parsed children before the base
 * class runs, and createJaxbNode wraps property children as PropertyConfigTypeImpl.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class VerifySamlTokenConfigTypeImpl extends JaxbNode implements VerifySamlTokenConfigType
{		public VerifySamlTokenConfigTypeImpl(XMLDocument ownerDoc)
	{
		super("verify-saml-token-config-type", "", ownerDoc);
	}
	public VerifySamlTokenConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
	{
		super(name, namespace, ownerDoc);
	}
	public VerifySamlTokenConfigTypeImpl(XMLElement node)
	{
		super(node);
	}
	/* Elements and scalar getter,setter methods */
	public void setSubjectConfirmationMethods(SubjectConfirmationMethodsConfigType subjectConfirmationMethods)
	{
		super.setElement("subject-confirmation-methods", "", (JaxbNode)subjectConfirmationMethods, 0);
	}
	public SubjectConfirmationMethodsConfigType getSubjectConfirmationMethods()
	{
		// Each call builds a new SubjectConfirmationMethodsConfigTypeImpl in this node's owner
		// document and passes it to getElement along with index 0.
		SubjectConfirmationMethodsConfigTypeImpl obj = new SubjectConfirmationMethodsConfigTypeImpl(getOwnerDocument());
		return (SubjectConfirmationMethodsConfigType) super.getElement("subject-confirmation-methods", "", obj, 0);
	}

	public java.util.List getProperty()
	{
		return (java.util.List)super.getList("property", "", this, 1);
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
			// These are two separate checks rather than an else-if chain, and a child matches at
			// most one of them because the names differ.
			if (name!= null&&name.equals("subject-confirmation-methods")&&namespace.equals(""))
				super.setNodeArrayValue( 0,  n);
			if (name!= null&&name.equals("property")&&namespace.equals(""))
				super.setNodeVectorValue( 1, n);
			n = (XMLNode)n.getNextSibling();
			i++;
		}
		super.populateNodeArray(node);
	}

	final static Object _Property[] = new Object[0];
	/**
	 * The entry order fixes the indices used above: the subject-confirmation-methods name is at 0
	 * and the property list is at 1.
	 */
	final static Object _VerifySamlTokenConfigType[]={"subject-confirmation-methods", _Property};
	protected Object[] getSchemaObject()
	{
		return _VerifySamlTokenConfigType;
	}
}
