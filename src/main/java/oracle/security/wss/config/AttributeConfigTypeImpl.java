/*
 * Binds, through JaxbNode, an element that has a single path attribute and no child elements. It
 * is built either fresh in a document or around an existing XMLElement.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * The name=value file (path) whose lines become SAML attributes.
 */
public class AttributeConfigTypeImpl extends JaxbNode implements AttributeConfigType
{
  /**
   * Uses the element name attribute-config-type in no namespace.
   */
  public AttributeConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("attribute-config-type", "", ownerDoc);
  }

  public AttributeConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public AttributeConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public String getPath()
  {
    // Reads the path attribute from the empty namespace and converts it with parseString.
    return JaxbDatatypeConverter.parseString(super.getJaxbAttr("path", ""));
  }

  /**
   * Empty, because this type has no child elements to list.
   */
  static final Object[] _AttributeConfigType = new Object[]
    {

    };

  protected Object[] getSchemaObject()
  {
    return _AttributeConfigType;
  }
}
