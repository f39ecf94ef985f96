/*
 * Binds an encryption-methods element to Java. Every child encryption-method element with no
 * namespace becomes one String in the list that getEncryptionMethod returns. populateNodeArray
 * files each such child under slot 0, and createJaxbNode turns one into its text. The schema
 * array's single entry stands for that one repeated slot.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Accepted data encryption algorithms (repeated encryption-method texts).
 */
public class EncryptionMethodsConfigTypeImpl extends JaxbNode implements EncryptionMethodsConfigType
{
  public EncryptionMethodsConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("encryption-methods-config-type", "", ownerDoc);
  }

  public EncryptionMethodsConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public EncryptionMethodsConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public java.util.List getEncryptionMethod()
  {
    // Slot 0 must match the index populateNodeArray uses for encryption-method children.
    return super.getList("encryption-method", "", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A child without a namespace has a null URI. Mapping it to the empty string lets the equals
    // test below match unqualified elements only.
    if (namespace == null)
      namespace = "";
    if (name.equals("encryption-method") && namespace.equals(""))
      return super.createSimpleType("java.lang.String", node.getText());
    // Any other child gives null, so only encryption-method items are turned into Strings.
    return null;
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode)node.getFirstChild(); n != null; n = (XMLNode)n.getNextSibling())
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Text, comment and other non-element children have a null local name under DOM, so they are
      // skipped.
      if (name == null)
        continue;
      if (namespace == null)
        namespace = "";
      // Called once for every matching child, in document order.
      if (name.equals("encryption-method") && namespace.equals(""))
        super.setNodeVectorValue(0, n);
    }
    super.populateNodeArray(node);
  }

  static final Object[] _EncryptionMethodsConfigType = new Object[]
    {
      new Object[] {}
    };

  protected Object[] getSchemaObject()
  {
    return _EncryptionMethodsConfigType;
  }
}
