/*
 * Binds a key-store element to Java. The path, store-pass and type attributes, all unqualified,
 * are each read through parseString when their getter is called. The element has no child
 * elements.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * A keystore named by its path, password (store-pass) and type attributes.
 */
public class KeyStoreConfigTypeImpl extends JaxbNode implements KeyStoreConfigType
{
  public KeyStoreConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("key-store-config-type", "", ownerDoc);
  }

  public KeyStoreConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public KeyStoreConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public String getPath()
  {
    return JaxbDatatypeConverter.parseString(super.getJaxbAttr("path", ""));
  }

  public String getStorePass()
  {
    return JaxbDatatypeConverter.parseString(super.getJaxbAttr("store-pass", ""));
  }

  public String getType()
  {
    // Returned as the attribute gives it; this class puts no limit on the type name.
    return JaxbDatatypeConverter.parseString(super.getJaxbAttr("type", ""));
  }

  /**
   * Empty because a keystore is described only by attributes.
   */
  static final Object[] _KeyStoreConfigType = new Object[]
    {

    };

  protected Object[] getSchemaObject()
  {
    return _KeyStoreConfigType;
  }
}
