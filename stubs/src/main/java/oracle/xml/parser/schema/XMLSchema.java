// Stand-in for the XML kit's oracle.xml.parser.schema.XMLSchema: the top-level declarations of
// one XML Schema document, looked up by name in its DOM.
package oracle.xml.parser.schema;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLSchema
{
  static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

  private final Element root;

  /** The schema of a parsed (namespace aware) XSD document. */
  public XMLSchema(Document xsd)
  {
    root = xsd.getDocumentElement();
  }

  /** The top-level element declaration of that name, or null ("" or null: any namespace). */
  public XSDElement getElement(String namespace, String name)
  {
    if (namespace != null && namespace.length() > 0
        && !namespace.equals(root.getAttribute("targetNamespace")))
      return null;
    Element e = top("element", name);
    return e == null ? null : new XSDElement(this, e);
  }

  /** The named type (a simple type for built-in or unknown ones). */
  XSDNode getType(String name)
  {
    Element t = top("complexType", name);
    if (t != null)
      return new XSDComplexType(this, t);
    return new XSDNode(this, top("simpleType", name), XSDNode.SIMPLE_TYPE);
  }

  /** The declaration a ref attribute points to (the element itself when it has none). */
  Element resolve(Element e, String kind)
  {
    if (!e.hasAttribute("ref"))
      return e;
    Element target = top(kind, e.getAttribute("ref").replaceFirst(".*:", ""));
    return target != null ? target : e;
  }

  /**
   * Only the root's own children are searched, by local name alone, so declarations from an
   * included or imported schema are not found here, unlike the library's XMLSchema.
   */
  private Element top(String kind, String name)
  {
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      if (XSDNode.isXsd(n, kind) && name.equals(((Element)n).getAttribute("name")))
        return (Element)n;
    return null;
  }

  static Element child(Element parent, String localName)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
      if (XSDNode.isXsd(n, localName))
        return (Element)n;
    return null;
  }
}
