// Stand-in for the XML kit's oracle.xml.parser.schema.XSDGroup: a model group (sequence, choice,
// all, or a reference to a named group).
package oracle.xml.parser.schema;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSDGroup extends XSDNode
{
  XSDGroup(XMLSchema schema, Element decl)
  {
    super(schema, decl, GROUP);
  }

  /** The particles of the group: XSDElement and nested XSDGroup objects. */
  public Vector getNodeVector()
  {
    Vector<XSDNode> v = new Vector<XSDNode>();
    Element g = decl;
    if (isXsd(g, "group"))
    {
      g = schema.resolve(g, "group");
      for (Node n = g.getFirstChild(); n != null; n = n.getNextSibling())
        if (isXsd(n, "sequence") || isXsd(n, "choice") || isXsd(n, "all"))
          g = (Element)n;
    }
    for (Node n = g.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (isXsd(n, "element"))
        v.add(new XSDElement(schema, (Element)n));
      else if (isXsd(n, "sequence") || isXsd(n, "choice") || isXsd(n, "all") || isXsd(n, "group"))
        v.add(new XSDGroup(schema, (Element)n));
    }
    return v;
  }
}
