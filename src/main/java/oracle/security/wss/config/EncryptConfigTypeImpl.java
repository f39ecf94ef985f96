/*
 * Binds the outbound encrypt element through JaxbNode with six slots: 0 recipient-key, 1
 * use-request-cert, 2 encryption-method, 3 keytransport-method, 4 tbe-elements, 5 the repeated
 * property list. populateNodeArray files unqualified children into those slots and the getters
 * read them back. Text elements are parsed on every call, with defaults when absent. Slot numbers
 * in the getters, in populateNodeArray and in the schema table order must agree.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbDatatypeConverter;
import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Outbound encryption: recipient key, algorithms, elements to encrypt and properties.
 */
public class EncryptConfigTypeImpl extends JaxbNode implements EncryptConfigType
{
  public EncryptConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("encrypt-config-type", "", ownerDoc);
  }

  public EncryptConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public EncryptConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public KeyConfigType getRecipientKey()
  {
    KeyConfigTypeImpl obj = new KeyConfigTypeImpl(this.getOwnerDocument());
    // ConfigVisitor treats a null result here the same as a recipient key without an alias.
    return (KeyConfigType)super.getElement("recipient-key", "", obj, 0);
  }

  /**
   * An absent use-request-cert element reads as false.
   */
  public boolean isUseRequestCert()
  {
    String lexval = super.getJaxbElement("use-request-cert", "", 1);
    // Only absence yields the default; any text that is present goes to parseBoolean as is.
    return (lexval == null) ? false : JaxbDatatypeConverter.parseBoolean(lexval);
  }

  /**
   * An absent encryption-method element reads as 3DES.
   */
  public String getEncryptionMethod()
  {
    String lexval = super.getJaxbElement("encryption-method", "", 2);
    // The default applies only when the element is missing, and present text is passed through
    // parseString without being checked against known algorithm names.
    return (lexval == null) ? "3DES" : JaxbDatatypeConverter.parseString(lexval);
  }

  /**
   * An absent keytransport-method element reads as RSA-1_5.
   */
  public String getKeytransportMethod()
  {
    String lexval = super.getJaxbElement("keytransport-method", "", 3);
    return (lexval == null) ? "RSA-1_5" : JaxbDatatypeConverter.parseString(lexval);
  }

  public EncryptElementsConfigType getTbeElements()
  {
    EncryptElementsConfigTypeImpl obj = new EncryptElementsConfigTypeImpl(this.getOwnerDocument());
    return (EncryptElementsConfigType)super.getElement("tbe-elements", "", obj, 4);
  }

  public java.util.List getProperty()
  {
    // Slot 5 holds every property child, built through createJaxbNode because this object is
    // passed.
    return super.getList("property", "", this, 5);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    if (namespace == null)
      namespace = "";
    // Only an unqualified property element is bound as PropertyConfigTypeImpl; other names give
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
      // Text and comment nodes have no local name and are skipped.
      if (name == null)
        continue;
      // No namespace URI counts as the empty one, so only unqualified children are filed.
      if (namespace == null)
        namespace = "";
      if (name.equals("recipient-key") && namespace.equals(""))
        super.setNodeArrayValue(0, n);
      if (name.equals("use-request-cert") && namespace.equals(""))
        super.setNodeArrayValue(1, n);
      if (name.equals("encryption-method") && namespace.equals(""))
        super.setNodeArrayValue(2, n);
      if (name.equals("keytransport-method") && namespace.equals(""))
        super.setNodeArrayValue(3, n);
      if (name.equals("tbe-elements") && namespace.equals(""))
        super.setNodeArrayValue(4, n);
      // property is the only repeated child, so it goes into a vector slot rather than a single
      // one.
      if (name.equals("property") && namespace.equals(""))
        super.setNodeVectorValue(5, n);
    }
    super.populateNodeArray(node);
  }

  /**
   * Order follows slots 0 to 5, with the nested array at position 5 where the property list slot
   * is.
   */
  static final Object[] _EncryptConfigType = new Object[]
    {
      "recipient-key",
      "use-request-cert",
      "encryption-method",
      "keytransport-method",
      "tbe-elements",
      new Object[] {}
    };

  protected Object[] getSchemaObject()
  {
    return _EncryptConfigType;
  }
}
