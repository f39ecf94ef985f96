/*
 * Wraps a security configuration element that groups a key store, signature and encryption keys,
 * nonce settings, inbound and outbound sections, and a list of properties. Slots 0 to 5 each hold
 * one child element and slot 6 holds the property list. The accessors, the child scan in
 * populateNodeArray and the schema array all use this numbering. Each getter builds a new
 * implementation object on the owner document and passes it to getElement. The signature and
 * encryption keys share KeyConfigTypeImpl and differ only by element name and slot.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class SecurityConfigTypeImpl extends JaxbNode implements SecurityConfigType
{
  public SecurityConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("security-config-type", "", ownerDoc);
  }

  public SecurityConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public SecurityConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * The cast to JaxbNode means callers must pass an implementation object. Slot 0 is the first
   * entry of the schema array.
   */
  public void setKeyStore(KeyStoreConfigType keyStore)
  {
    super.setElement("key-store", "", (JaxbNode)keyStore, 0);
  }

  public KeyStoreConfigType getKeyStore()
  {
    KeyStoreConfigTypeImpl obj = new KeyStoreConfigTypeImpl(this.getOwnerDocument());
    return (KeyStoreConfigType)super.getElement("key-store", "", obj, 0);
  }

  public void setSignatureKey(KeyConfigType signatureKey)
  {
    super.setElement("signature-key", "", (JaxbNode)signatureKey, 1);
  }

  /**
   * Both key getters create a KeyConfigTypeImpl: signature-key reads slot 1 and encryption-key
   * reads slot 2, so swapping the indexes would swap the keys.
   */
  public KeyConfigType getSignatureKey()
  {
    KeyConfigTypeImpl obj = new KeyConfigTypeImpl(this.getOwnerDocument());
    return (KeyConfigType)super.getElement("signature-key", "", obj, 1);
  }

  public void setEncryptionKey(KeyConfigType encryptionKey)
  {
    super.setElement("encryption-key", "", (JaxbNode)encryptionKey, 2);
  }

  public KeyConfigType getEncryptionKey()
  {
    KeyConfigTypeImpl obj = new KeyConfigTypeImpl(this.getOwnerDocument());
    return (KeyConfigType)super.getElement("encryption-key", "", obj, 2);
  }

  public void setNonceConfig(NonceConfigType nonceConfig)
  {
    super.setElement("nonce-config", "", (JaxbNode)nonceConfig, 3);
  }

  /**
   * Returns the nonce settings as a NonceConfigTypeImpl, whose getters fall back to 300 for
   * cache-ttl and 0 for clock-skew.
   */
  public NonceConfigType getNonceConfig()
  {
    NonceConfigTypeImpl obj = new NonceConfigTypeImpl(this.getOwnerDocument());
    return (NonceConfigType)super.getElement("nonce-config", "", obj, 3);
  }

  public void setInbound(InboundConfigType inbound)
  {
    super.setElement("inbound", "", (JaxbNode)inbound, 4);
  }

  public InboundConfigType getInbound()
  {
    InboundConfigTypeImpl obj = new InboundConfigTypeImpl(this.getOwnerDocument());
    return (InboundConfigType)super.getElement("inbound", "", obj, 4);
  }

  public void setOutbound(OutboundConfigType outbound)
  {
    super.setElement("outbound", "", (JaxbNode)outbound, 5);
  }

  public OutboundConfigType getOutbound()
  {
    OutboundConfigTypeImpl obj = new OutboundConfigTypeImpl(this.getOwnerDocument());
    return (OutboundConfigType)super.getElement("outbound", "", obj, 5);
  }

  /**
   * The property list is the last slot, 6, after the six single-element slots.
   */
  public java.util.List getProperty()
  {
    return super.getList("property", "", this, 6);
  }

  /**
   * Wraps a property element in the empty namespace as a PropertyConfigTypeImpl and returns null
   * for anything else. The node must have a local name.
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
   * Maps each named child to a slot by local name; for example, a nonce-config child goes to array
   * slot 3 and each property child to vector slot 6. Children with other names or a non-empty
   * namespace are not stored. The base implementation runs after the scan.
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

      if ((name != null) && (name.equals("key-store")) && (namespace.equals("")))
        super.setNodeArrayValue(0, n);

      if ((name != null) && (name.equals("signature-key")) && (namespace.equals("")))
        super.setNodeArrayValue(1, n);

      if ((name != null) && (name.equals("encryption-key")) && (namespace.equals("")))
        super.setNodeArrayValue(2, n);

      if ((name != null) && (name.equals("nonce-config")) && (namespace.equals("")))
        super.setNodeArrayValue(3, n);

      if ((name != null) && (name.equals("inbound")) && (namespace.equals("")))
        super.setNodeArrayValue(4, n);

      if ((name != null) && (name.equals("outbound")) && (namespace.equals("")))
        super.setNodeArrayValue(5, n);

      if ((name != null) && (name.equals("property")) && (namespace.equals("")))
        super.setNodeVectorValue(6, n);

      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  static final Object[] _Property = new Object[]
    {
    };

  /**
   * Positions 0 to 6 match the slot indexes used above, with _Property at position 6 for the list.
   */
  static final Object[] _SecurityConfigType = new Object[]
    {
      "key-store",
      "signature-key",
      "encryption-key",
      "nonce-config",
      "inbound",
      "outbound",
      _Property
    };

  protected Object[] getSchemaObject()
  {
    return _SecurityConfigType;
  }

}
