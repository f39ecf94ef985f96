// Stand-in for the XML parser kit's processing instruction node: a DOM ProcessingInstruction over
// a JAXP node.
package oracle.xml.parser.v2;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

public class XMLPI extends XMLNode implements ProcessingInstruction
{
  protected XMLPI(Node node)
  {
    super(node);
  }

  public String getTarget() { return ((ProcessingInstruction)node).getTarget(); }
  public String getData() { return ((ProcessingInstruction)node).getData(); }
  public void setData(String d) throws DOMException { ((ProcessingInstruction)node).setData(d); }
}
