/*
 * Binds the decrypt element through JaxbNode. populateNodeArray walks the children once and files
 * each known unqualified name into a fixed slot: 0 encryption-methods, 1 keytransport-methods, 2
 * tbe-elements, 3 the property list. The getters read those same slots, so an index must agree in
 * the getter, in populateNodeArray and at its position in the schema table. Children with other
 * names or namespaces are ignored.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Inbound decryption: the algorithms and elements accepted, and properties.
 */
public class DecryptConfigTypeImpl extends JaxbNode implements DecryptConfigType
{
  public DecryptConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("decrypt-config-type", "", ownerDoc);
  }

  public DecryptConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public DecryptConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public EncryptionMethodsConfigType getEncryptionMethods()
  {
    // Each single-child getter builds an empty object of its child type in the same document and
    // passes it to getElement with its slot number.
    EncryptionMethodsConfigTypeImpl obj = new EncryptionMethodsConfigTypeImpl(this.getOwnerDocument());
    return (EncryptionMethodsConfigType)super.getElement("encryption-methods", "", obj, 0);
  }

  public KeytransportMethodsConfigType getKeytransportMethods()
  {
    KeytransportMethodsConfigTypeImpl obj = new KeytransportMethodsConfigTypeImpl(this.getOwnerDocument());
    return (KeytransportMethodsConfigType)super.getElement("keytransport-methods", "", obj, 1);
  }

  public EncryptElementsConfigType getTbeElements()
  {
    EncryptElementsConfigTypeImpl obj = new EncryptElementsConfigTypeImpl(this.getOwnerDocument());
    return (EncryptElementsConfigType)super.getElement("tbe-elements", "", obj, 2);
  }

  public java.util.List getProperty()
  {
    // Passes this object, so list entries can be built through createJaxbNode below, which knows
    // only property.
    return super.getList("property", "", this, 3);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null)
      namespace = "";
    // Only an unqualified property element becomes a PropertyConfigTypeImpl; any other node gives
    // null.
    if (name.equals("property") && namespace.equals(""))
      return new PropertyConfigTypeImpl((XMLElement)node);
    return null;
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode)node.getFirstChild(); n != null; n = (XMLNode)n.getNextSibling())
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Text and comment nodes have no local name in DOM, so they are skipped before any name
      // test.
      if (name == null)
        continue;
      // A missing namespace URI counts as the empty namespace, the only one these names match in.
      if (namespace == null)
        namespace = "";
      // The tests are separate ifs, but at most one can match a node because the names differ.
      if (name.equals("encryption-methods") && namespace.equals(""))
        super.setNodeArrayValue(0, n);
      if (name.equals("keytransport-methods") && namespace.equals(""))
        super.setNodeArrayValue(1, n);
      if (name.equals("tbe-elements") && namespace.equals(""))
        super.setNodeArrayValue(2, n);
      // property uses the vector slot, so every occurrence is collected rather than one.
      if (name.equals("property") && namespace.equals(""))
        super.setNodeVectorValue(3, n);
    }
    super.populateNodeArray(node);
  }

  /**
   * Listed in slot order: the three single child names at positions 0 to 2 and a nested array at
   * position 3 for the list slot used by getProperty.
   */
  static final Object[] _DecryptConfigType = new Object[]
    {
      "encryption-methods",
      "keytransport-methods",
      "tbe-elements",
      new Object[] {}
    };

  protected Object[] getSchemaObject()
  {
    return _DecryptConfigType;
  }
}
