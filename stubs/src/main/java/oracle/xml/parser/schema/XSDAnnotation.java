// Stand-in for the XML kit's oracle.xml.parser.schema.XSDAnnotation: an xsd:annotation.
package oracle.xml.parser.schema;

import java.util.Vector;

import oracle.xml.parser.v2.XMLNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSDAnnotation
{
  private final Element annotation;

  XSDAnnotation(Element annotation)
  {
    this.annotation = annotation;
  }

  /** The xsd:documentation elements, as XMLElement objects. */
  public Vector getUserInformation()
  {
    Vector<Node> v = new Vector<Node>();
    for (Node n = annotation.getFirstChild(); n != null; n = n.getNextSibling())
      if (XSDNode.isXsd(n, "documentation"))
        v.add(XMLNode.wrap(n));
    return v;
  }
}
