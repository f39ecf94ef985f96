/*
 * Binds a keytransport-methods element to Java. Every unqualified keytransport-method child
 * becomes one String in the list that getKeytransportMethod returns. populateNodeArray files those
 * children under slot 0, and createJaxbNode turns one into its text. The schema array's single
 * entry stands for that one repeated slot.
 */
package oracle.security.wss.config;

import oracle.xml.jaxb.JaxbNode;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;

/**
 * Accepted key transport algorithms (repeated keytransport-method texts).
 */
public class KeytransportMethodsConfigTypeImpl extends JaxbNode implements KeytransportMethodsConfigType
{
  public KeytransportMethodsConfigTypeImpl(XMLDocument ownerDoc)
  {
    super("keytransport-methods-config-type", "", ownerDoc);
  }

  public KeytransportMethodsConfigTypeImpl(String name, String namespace, XMLDocument ownerDoc)
  {
    super(name, namespace, ownerDoc);
  }

  public KeytransportMethodsConfigTypeImpl(XMLElement node)
  {
    super(node);
  }

  public java.util.List getKeytransportMethod()
  {
    // Slot 0 must match the index populateNodeArray uses for keytransport-method children.
    return super.getList("keytransport-method", "", this, 0);
  }

  public Object createJaxbNode(XMLNode node)
  {
    String name = node.getLocalName();
    String namespace = node.getNamespaceURI();
    // A missing namespace URI is treated as the empty string, so only unqualified elements match
    // below.
    if (namespace == null)
      namespace = "";
    if (name.equals("keytransport-method") && namespace.equals(""))
      return super.createSimpleType("java.lang.String", node.getText());
    // Other children give null, so only keytransport-method items become Strings.
    return null;
  }

  public void populateNodeArray(XMLNode node)
  {
    for (XMLNode n = (XMLNode)node.getFirstChild(); n != null; n = (XMLNode)n.getNextSibling())
    {
      String name = n.getLocalName();
      String namespace = n.getNamespaceURI();
      // Text, comment and other non-element children have a null local name under DOM and are
      // skipped.
      if (name == null)
        continue;
      if (namespace == null)
        namespace = "";
      // Called once for every matching child, in document order.
      if (name.equals("keytransport-method") && namespace.equals(""))
        super.setNodeVectorValue(0, n);
    }
    super.populateNodeArray(node);
  }

  static final Object[] _KeytransportMethodsConfigType = new Object[]
    {
      new Object[] {}
    };

  protected Object[] getSchemaObject()
  {
    return _KeytransportMethodsConfigType;
  }
}
