// Stand-in for the XML kit's oracle.xml.parser.schema.XSDElement: an element declaration.
package oracle.xml.parser.schema;

import org.w3c.dom.Element;

public class XSDElement extends XSDNode
{
  XSDElement(XMLSchema schema, Element decl)
  {
    super(schema, decl, ELEMENT);
  }

  /** The local name of the element this one refers to, or null. */
  public String getRefLocalname()
  {
    return localRef("ref");
  }

  /** The element's type: named, inline, or that of the referenced element (simple if unknown). */
  public XSDNode getType()
  {
    String type = localRef("type");
    if (type != null)
      return schema.getType(type);
    Element inline = XMLSchema.child(decl, "complexType");
    if (inline != null)
      return new XSDComplexType(schema, inline);
    inline = XMLSchema.child(decl, "simpleType");
    if (inline != null)
      return new XSDNode(schema, inline, SIMPLE_TYPE);
    String ref = getRefLocalname();
    XSDElement target = ref == null ? null : schema.getElement("", ref);
    return target != null ? target.getType() : new XSDNode(schema, null, SIMPLE_TYPE);
  }
}
