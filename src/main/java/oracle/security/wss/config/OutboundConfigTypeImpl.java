/*
 * Wraps an outbound configuration element with up to five single child elements: username-token,
 * x509-token, saml-token, signature and encrypt. Each getter and setter passes a fixed slot index
 * from 0 to 4 to the JaxbNode base. populateNodeArray fills those same slots from parsed children,
 * so the index in an accessor, the index in the scan and the position in the schema array must all
 * agree. Each getter builds a fresh implementation object on the same owner document and hands it
 * to getElement.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

public class OutboundConfigTypeImpl extends JaxbNode implements OutboundConfigType
{
  public OutboundConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("outbound-config-type", "", ownerDoc);
  }

  public OutboundConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public OutboundConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  /**
   * Slot 0 matches position 0 of the schema array. The argument is cast to JaxbNode, so it must be
   * an implementation object such as UsernameTokenConfigTypeImpl or the cast throws.
   */
  public void setUsernameToken(UsernameTokenConfigType usernameToken)
  {
    super.setElement("username-token", "", (JaxbNode)usernameToken, 0);
  }

  /**
   * A new UsernameTokenConfigTypeImpl is created on every call and passed to getElement with slot
   * 0. The result is cast back to the interface type.
   */
  public UsernameTokenConfigType getUsernameToken()
  {
    UsernameTokenConfigTypeImpl obj = new UsernameTokenConfigTypeImpl(this.getOwnerDocument());
    return (UsernameTokenConfigType)super.getElement("username-token", "", obj, 0);
  }

  public void setX509Token(X509TokenConfigType x509Token)
  {
    super.setElement("x509-token", "", (JaxbNode)x509Token, 1);
  }

  public X509TokenConfigType getX509Token()
  {
    X509TokenConfigTypeImpl obj = new X509TokenConfigTypeImpl(this.getOwnerDocument());
    return (X509TokenConfigType)super.getElement("x509-token", "", obj, 1);
  }

  public void setSamlToken(SamlTokenConfigType samlToken)
  {
    super.setElement("saml-token", "", (JaxbNode)samlToken, 2);
  }

  public SamlTokenConfigType getSamlToken()
  {
    SamlTokenConfigTypeImpl obj = new SamlTokenConfigTypeImpl(this.getOwnerDocument());
    return (SamlTokenConfigType)super.getElement("saml-token", "", obj, 2);
  }

  public void setSignature(SignatureConfigType signature)
  {
    super.setElement("signature", "", (JaxbNode)signature, 3);
  }

  public SignatureConfigType getSignature()
  {
    SignatureConfigTypeImpl obj = new SignatureConfigTypeImpl(this.getOwnerDocument());
    return (SignatureConfigType)super.getElement("signature", "", obj, 3);
  }

  public void setEncrypt(EncryptConfigType encrypt)
  {
    super.setElement("encrypt", "", (JaxbNode)encrypt, 4);
  }

  public EncryptConfigType getEncrypt()
  {
    EncryptConfigTypeImpl obj = new EncryptConfigTypeImpl(this.getOwnerDocument());
    return (EncryptConfigType)super.getElement("encrypt", "", obj, 4);
  }


  /**
   * Matches each named child by local name in the empty namespace and records it in its slot; for
   * example, an x509-token child goes to slot 1. Names that match nothing are passed over. If a
   * name repeats, setNodeArrayValue is called once per occurrence with the same slot, in document
   * order.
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
      // A null namespace URI is treated as empty, so unqualified children match the comparisons
      // below.
      if (namespace == null)
      {
        namespace = "";
      }

      if ((name != null) && (name.equals("username-token")) && (namespace.equals("")))
        super.setNodeArrayValue(0, n);

      if ((name != null) && (name.equals("x509-token")) && (namespace.equals("")))
        super.setNodeArrayValue(1, n);

      if ((name != null) && (name.equals("saml-token")) && (namespace.equals("")))
        super.setNodeArrayValue(2, n);

      if ((name != null) && (name.equals("signature")) && (namespace.equals("")))
        super.setNodeArrayValue(3, n);

      if ((name != null) && (name.equals("encrypt")) && (namespace.equals("")))
        super.setNodeArrayValue(4, n);

      n = (XMLNode)n.getNextSibling();
      i++;
    }
    super.populateNodeArray(node);
  }

  /**
   * Lists the element names in slot order. Moving an entry without also changing the matching
   * indexes above would misalign the slots.
   */
  static final Object[] _OutboundConfigType = new Object[]
    {
      "username-token",
      "x509-token",
      "saml-token",
      "signature",
      "encrypt"
    };

  protected Object[] getSchemaObject()
  {
    return _OutboundConfigType;
  }

}
