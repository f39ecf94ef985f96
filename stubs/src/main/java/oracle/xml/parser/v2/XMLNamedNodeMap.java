// Stand-in for the XML parser kit's attribute map: a JAXP NamedNodeMap whose nodes come wrapped.
package oracle.xml.parser.v2;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class XMLNamedNodeMap implements NamedNodeMap
{
  private final NamedNodeMap map;

  XMLNamedNodeMap(NamedNodeMap map)
  {
    this.map = map;
  }

  public Node getNamedItem(String name) { return XMLNode.wrap(map.getNamedItem(name)); }
  public Node setNamedItem(Node arg) throws DOMException
  { return XMLNode.wrap(map.setNamedItem(XMLNode.unwrap(arg))); }
  public Node removeNamedItem(String name) throws DOMException
  { return XMLNode.wrap(map.removeNamedItem(name)); }
  public Node item(int index) { return XMLNode.wrap(map.item(index)); }
  public int getLength() { return map.getLength(); }
  public Node getNamedItemNS(String ns, String local) throws DOMException
  { return XMLNode.wrap(map.getNamedItemNS(ns, local)); }
  public Node setNamedItemNS(Node arg) throws DOMException
  { return XMLNode.wrap(map.setNamedItemNS(XMLNode.unwrap(arg))); }
  public Node removeNamedItemNS(String ns, String local) throws DOMException
  { return XMLNode.wrap(map.removeNamedItemNS(ns, local)); }
}
