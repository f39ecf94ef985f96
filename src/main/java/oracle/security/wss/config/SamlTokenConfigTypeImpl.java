/*
 * Wraps a SAML token configuration element. Four string attributes (issuer-name, cbhandler-name,
 * name and name-format) are read and written through the datatype converter, and name-format falls
 * back to UNSPECIFIED. Child content uses four slots: 0 subject-confirmation-method, 1 attribute
 * and 3 saml-authority each hold one element, while 2 holds the repeating property list.
 * populateNodeArray fills the slots from parsed children, the accessors use the same indexes, and
 * createJaxbNode builds PropertyConfigTypeImpl objects for list entries.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SamlTokenConfigTypeImpl extends JaxbNode implements SamlTokenConfigType
{
  public SamlTokenConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("saml-token-config-type", "", ownerDoc);
  }

  public SamlTokenConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public SamlTokenConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public void setIssuerName(String issuerName)
  {
    String lexval = JaxbDatatypeConverter.printString(issuerName);
    super.setJaxbAttr("issuer-name", "", lexval);
  }

  public String getIssuerName()
  {
    String lexval = super.getJaxbAttr("issuer-name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setCbhandlerName(String cbhandlerName)
  {
    String lexval = JaxbDatatypeConverter.printString(cbhandlerName);
    super.setJaxbAttr("cbhandler-name", "", lexval);
  }

  public String getCbhandlerName()
  {
    String lexval = super.getJaxbAttr("cbhandler-name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setName(String name)
  {
    String lexval = JaxbDatatypeConverter.printString(name);
    super.setJaxbAttr("name", "", lexval);
  }

  public String getName()
  {
    String lexval = super.getJaxbAttr("name", "");
    return JaxbDatatypeConverter.parseString(lexval);
  }

  public void setNameFormat(String nameFormat)
  {
    String lexval = JaxbDatatypeConverter.printString(nameFormat);
    super.setJaxbAttr("name-format", "", lexval);
  }

  /**
   * Returns "UNSPECIFIED" when parseString gives null, so an element without name-format still
   * reports a format. A stored value is returned unchanged.
   */
  public String getNameFormat()
  {
    String lexval = super.getJaxbAttr("name-format", "");
    String value = JaxbDatatypeConverter.parseString(lexval);
    return (value==null ? "UNSPECIFIED" : value);
  }

  /**
   * Slot 0 lines up with the first entry of the schema array. The argument must be a JaxbNode
   * implementation or the cast fails.
   */
  public void setSubjectConfirmationMethod(SubjectConfirmationMethodConfigType subjectConfirmationMethod)
  {
    super.setElement("subject-confirmation-method", "", (JaxbNode)subjectConfirmationMethod, 0);
  }

  public SubjectConfirmationMethodConfigType getSubjectConfirmationMethod()
  {
    SubjectConfirmationMethodConfigTypeImpl obj = new SubjectConfirmationMethodConfigTypeImpl(this.getOwnerDocument());
    return (SubjectConfirmationMethodConfigType)super.getElement("subject-confirmation-method", "", obj, 0);
  }

  public void setAttribute(AttributeConfigType attribute)
  {
    super.setElement("attribute", "", (JaxbNode)attribute, 1);
  }

  /**
   * Reads the attribute child element in slot 1, not one of this element's XML attributes. A new
   * AttributeConfigTypeImpl is passed to getElement on each call.
   */
  public AttributeConfigType getAttribute()
  {
    AttributeConfigTypeImpl obj = new AttributeConfigTypeImpl(this.getOwnerDocument());
    return (AttributeConfigType)super.getElement("attribute", "", obj, 1);
  }

  /**
   * The property list sits at slot 2, between single-element slots 1 and 3, matching the position
   * of _Property in the schema array.
   */
  public java.util.List getProperty()
  {
    return super.getList("property", "", this, 2);
  }

  public void setSamlAuthority(SamlAuthorityConfigType samlAuthority)
  {
    super.setElement("saml-authority", "", (JaxbNode)samlAuthority, 3);
  }

  /**
   * Slot 3 follows the list slot, so the indexes are not grouped by kind. A new
   * SamlAuthorityConfigTypeImpl is passed to getElement for this child.
   */
  public SamlAuthorityConfigType getSamlAuthority()
  {
    SamlAuthorityConfigTypeImpl obj = new SamlAuthorityConfigTypeImpl(this.getOwnerDocument());
    return (SamlAuthorityConfigType)super.getElement("saml-authority", "", obj, 3);
  }

  /**
   * Only property elements in the empty namespace become objects; any other name gives null. The
   * node must have a local name, because equals is called on it.
   */
  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null)
      namespace = "";

    if ((name.equals("property")) && (namespace.equals("")))
    {
      PropertyConfigTypeImpl obj = new PropertyConfigTypeImpl((XMLElement)node);
      return obj;
    }
    return null;
  }

  /**
   * Routes each named child to its slot by local name. subject-confirmation-method, attribute and
   * saml-authority use setNodeArrayValue with 0, 1 and 3, while property uses setNodeVectorValue
   * with 2. For example, children attribute, property, property give one call for slot 1 and two
   * for slot 2.
   */
  public void populateNodeArray(XMLNode node)
  {
    XMLNode n = (XMLNode)node.getFirstChild();
    int i = 0;
    while (n != null)
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      if (name == null)
      {
        //Not interested in nodes that don't have a name, like comments
        n = (XMLNode)n.getNextSibling();
        i++;
        continue;
      }
      if (namespace == null)
      {
        namespace = "";
      }

      if ((name != null) && (name.equals("subject-confirmation-method")) && (namespace.equals("")))
        super.setNodeArrayValue(0, n);

      if ((name != null) && (name.equals("attribute")) && (namespace.equals("")))
        super.setNodeArrayValue(1, n);

      if ((name != null) && (name.equals("property")) && (namespace.equals("")))
        super.setNodeVectorValue(2, n);

      if ((name != null) && (name.equals("saml-authority")) && (namespace.equals("")))
        super.setNodeArrayValue(3, n);

      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  static final Object[] _Property = new Object[]
    {
    };

  /**
   * The order here must match the slot indexes: position 2 holds _Property because slot 2 is the
   * list.
   */
  static final Object[] _SamlTokenConfigType = new Object[]
    {
      "subject-confirmation-method",
      "attribute",
      _Property,
      "saml-authority"
    };

  protected Object[] getSchemaObject()
  {
    return _SamlTokenConfigType;
  }

}
