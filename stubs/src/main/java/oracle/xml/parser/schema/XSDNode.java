// Stand-in for the XML kit's oracle.xml.parser.schema.XSDNode: one declaration of an XML Schema,
// read from the schema document's DOM.
package oracle.xml.parser.schema;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSDNode
{
  /** Node types: element declaration, complex type, simple type, model group, attribute. */
  public static final int ELEMENT = 0;
  public static final int TYPE = 1;
  public static final int SIMPLE_TYPE = 2;
  public static final int GROUP = 3;
  public static final int ATTRIBUTE = 4;

  protected final XMLSchema schema;
  protected final Element decl;
  private final int nodeType;

  XSDNode(XMLSchema schema, Element decl, int nodeType)
  {
    this.schema = schema;
    this.decl = decl;
    this.nodeType = nodeType;
  }

  public int getNodeType()
  {
    return nodeType;
  }

  /** The declared name, or null (references and anonymous declarations have none). */
  public String getName()
  {
    return decl != null && decl.hasAttribute("name") ? decl.getAttribute("name") : null;
  }

  /** The xsd:annotation of the declaration, or null. */
  public XSDAnnotation getAnnotation()
  {
    Element a = decl == null ? null : XMLSchema.child(decl, "annotation");
    return a == null ? null : new XSDAnnotation(a);
  }

  /** The local part of a QName valued attribute, or null. */
  String localRef(String attr)
  {
    if (decl == null || !decl.hasAttribute(attr))
      return null;
    String v = decl.getAttribute(attr);
    return v.substring(v.indexOf(':') + 1);
  }

  static boolean isXsd(Node n, String localName)
  {
    return n.getNodeType() == Node.ELEMENT_NODE && XMLSchema.XSD_NS.equals(n.getNamespaceURI())
           && localName.equals(n.getLocalName());
  }
}
