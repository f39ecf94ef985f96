/*
 * Binds a key element to Java: the alias and key-pass attributes, both with no namespace, are read
 * as strings each time a getter is called.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * A key of the keystore: its alias and key password (key-pass).
 */
public class KeyConfigTypeImpl extends JaxbNode implements KeyConfigType
{
  public KeyConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("key-config-type", "", ownerDoc);
  }

  public KeyConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public KeyConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public String getAlias()
  {
    return JaxbDatatypeConverter.parseString(super.getJaxbAttr("alias", ""));
  }

  public String getKeyPass()
  {
    // The attribute is named key-pass, and getKeyPass is the getter that maps to it.
    return JaxbDatatypeConverter.parseString(super.getJaxbAttr("key-pass", ""));
  }

  /**
   * Empty because the element has no child elements, only attributes.
   */
  static final Object[] _KeyConfigType = new Object[]
    {

    };

  protected Object[] getSchemaObject()
  {
    return _KeyConfigType;
  }
}
