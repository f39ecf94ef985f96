// Stand-in for the XML kit's oracle.xml.parser.schema.XSDAttribute: an attribute declaration.
package oracle.xml.parser.schema;

import org.w3c.dom.Element;

public class XSDAttribute extends XSDNode
{
  XSDAttribute(XMLSchema schema, Element decl)
  {
    super(schema, decl, ATTRIBUTE);
  }
}
