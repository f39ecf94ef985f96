// Stand-in for the XML parser kit's document fragment: a DOM DocumentFragment over a JAXP node.
package oracle.xml.parser.v2;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

public class XMLDocumentFragment extends XMLNode implements DocumentFragment
{
  protected XMLDocumentFragment(Node node)
  {
    super(node);
  }
}
