// Stand-in for the XML kit's oracle.xml.parser.schema.XSDComplexType: a complex type definition.
package oracle.xml.parser.schema;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSDComplexType extends XSDNode
{
  XSDComplexType(XMLSchema schema, Element decl)
  {
    super(schema, decl, TYPE);
  }

  /** The particles of the content model (elements and groups), a base type's first. */
  public XSDNode[] getElementSet()
  {
    List<XSDNode> set = new ArrayList<XSDNode>();
    collect(decl, set, false);
    return set.toArray(new XSDNode[set.size()]);
  }

  /** The attribute declarations (references resolved), a base type's first. */
  public XSDAttribute[] getAttributeDeclarations()
  {
    List<XSDNode> set = new ArrayList<XSDNode>();
    collect(decl, set, true);
    return set.toArray(new XSDAttribute[set.size()]);
  }

  private void collect(Element parent, List<XSDNode> set, boolean attributes)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (isXsd(n, "complexContent") || isXsd(n, "simpleContent"))
        collect((Element)n, set, attributes);
      else if (isXsd(n, "extension") || isXsd(n, "restriction"))
      {
        XSDNode base = schema.getType(((Element)n).getAttribute("base").replaceFirst(".*:", ""));
        if (isXsd(n, "extension") && base instanceof XSDComplexType)
          ((XSDComplexType)base).collect(base.decl, set, attributes);
        collect((Element)n, set, attributes);
      }
      else if (attributes && isXsd(n, "attribute"))
        set.add(new XSDAttribute(schema, schema.resolve((Element)n, "attribute")));
      else if (attributes && isXsd(n, "attributeGroup"))
        collect(schema.resolve((Element)n, "attributeGroup"), set, attributes);
      else if (!attributes && (isXsd(n, "sequence") || isXsd(n, "choice") || isXsd(n, "all")))
        for (Object o : new XSDGroup(schema, (Element)n).getNodeVector())
          set.add((XSDNode)o);
      else if (!attributes && isXsd(n, "group"))
        set.add(new XSDGroup(schema, (Element)n));
    }
  }
}
