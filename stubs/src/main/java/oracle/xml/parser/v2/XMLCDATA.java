// Stand-in for the XML parser kit's CDATA section node: a DOM CDATASection over a JAXP node.
package oracle.xml.parser.v2;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Node;

public class XMLCDATA extends XMLText implements CDATASection
{
  protected XMLCDATA(Node node)
  {
    super(node);
  }
}
