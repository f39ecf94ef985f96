/*
 * Binds an inbound element to Java. Each of its five optional children (verify-username-token,
 * verify-x509-token, verify-saml-token, verify-signature, decrypt) has a fixed slot from 0 to 4.
 * populateNodeArray files matching children into those slots, each getter asks the base class for
 * its slot, and _InboundConfigType lists the element names in the same order. Adding a child kind
 * needs the same index in all three places.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Inbound policy: the checks made on incoming messages, each an optional child element.
 */
public class InboundConfigTypeImpl extends JaxbNode implements InboundConfigType
{
  public InboundConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("inbound-config-type", "", ownerDoc);
  }

  public InboundConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public InboundConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public VerifyUsernameTokenConfigType getVerifyUsernameToken()
  {
    // A fresh, unattached object in this document is handed to getElement together with slot 0.
    // Every call makes a new one.
    VerifyUsernameTokenConfigTypeImpl obj = new VerifyUsernameTokenConfigTypeImpl(this.getOwnerDocument());
    return (VerifyUsernameTokenConfigType)super.getElement("verify-username-token", "", obj, 0);
  }

  public VerifyX509TokenConfigType getVerifyX509Token()
  {
    VerifyX509TokenConfigTypeImpl obj = new VerifyX509TokenConfigTypeImpl(this.getOwnerDocument());
    // Slot 1. The slot numbers here, in populateNodeArray and in _InboundConfigType must agree.
    return (VerifyX509TokenConfigType)super.getElement("verify-x509-token", "", obj, 1);
  }

  public VerifySamlTokenConfigType getVerifySamlToken()
  {
    VerifySamlTokenConfigTypeImpl obj = new VerifySamlTokenConfigTypeImpl(this.getOwnerDocument());
    return (VerifySamlTokenConfigType)super.getElement("verify-saml-token", "", obj, 2);
  }

  public VerifySignatureConfigType getVerifySignature()
  {
    VerifySignatureConfigTypeImpl obj = new VerifySignatureConfigTypeImpl(this.getOwnerDocument());
    return (VerifySignatureConfigType)super.getElement("verify-signature", "", obj, 3);
  }

  public DecryptConfigType getDecrypt()
  {
    DecryptConfigTypeImpl obj = new DecryptConfigTypeImpl(this.getOwnerDocument());
    return (DecryptConfigType)super.getElement("decrypt", "", obj, 4);
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode)node.getFirstChild(); n != null; n = (XMLNode)n.getNextSibling())
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Non-element children have a null local name and are skipped. A null namespace is read as
      // the empty string, so only unqualified elements match.
      if (name == null)
        continue;
      if (namespace == null)
        namespace = "";
      // A repeated element calls setNodeArrayValue again for the same slot.
      if (name.equals("verify-username-token") && namespace.equals(""))
        super.setNodeArrayValue(0, n);
      if (name.equals("verify-x509-token") && namespace.equals(""))
        super.setNodeArrayValue(1, n);
      if (name.equals("verify-saml-token") && namespace.equals(""))
        super.setNodeArrayValue(2, n);
      if (name.equals("verify-signature") && namespace.equals(""))
        super.setNodeArrayValue(3, n);
      if (name.equals("decrypt") && namespace.equals(""))
        super.setNodeArrayValue(4, n);
    }
    // Runs only after this class has filed its own children.
    super.populateNodeArray(node);
  }

  /**
   * Element names in slot order: index 0 is verify-username-token and index 4 is decrypt.
   */
  static final Object[] _InboundConfigType = new Object[]
    {
      "verify-username-token",
      "verify-x509-token",
      "verify-saml-token",
      "verify-signature",
      "decrypt"
    };

  protected Object[] getSchemaObject()
  {
    return _InboundConfigType;
  }
}
