// Stand-in for the XML parser kit's node list: wraps the items of a JAXP NodeList (or holds a
// fixed list of wrapped nodes).
package oracle.xml.parser.v2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class XMLNodeList implements NodeList
{
  private final NodeList list;
  final List<Node> nodes = new ArrayList<Node>();

  XMLNodeList(NodeList list)
  {
    this.list = list;
  }

  public Node item(int index)
  {
    if (list != null)
      return XMLNode.wrap(list.item(index));
    return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
  }

  public int getLength()
  {
    return list != null ? list.getLength() : nodes.size();
  }
}
