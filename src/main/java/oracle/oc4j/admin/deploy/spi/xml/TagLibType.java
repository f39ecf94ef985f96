/*
 * Holds the taglib-uri and taglib-location text of one taglib element, reads them from the child
 * elements of its DOM node in init(), and writes them back as a taglib element with both children
 * indented one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TagLibType extends ConfigBeanNode
{
  String taglibUri;
  String taglibLocation;

  public TagLibType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    init();
  }

  /**
   * Public, and called by the constructor after the base class stores the node; the xpath is set
   * even when there is no node to read.
   */
  public void init()
  {
    setXpath("taglib");
    Node node = getNode();

    if (node != null) {
      NodeList childNodes = node.getChildNodes();
      // If a child name repeats, the later value wins; a missing child leaves its field null, and
      // other children are ignored.
      for (int i = 0; i < childNodes.getLength(); i++) {
        String nodeName = childNodes.item(i).getNodeName();
        if (nodeName.equals("taglib-uri")) {
          taglibUri = XMLUtils.getValue(childNodes.item(i));
        } else if (nodeName.equals("taglib-location")) {
          taglibLocation = XMLUtils.getValue(childNodes.item(i));
        }
      }
    }
  }

  public void writeXML(java.io.PrintWriter out, String indentation)
    throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
  {
    XMLUtils.writeTagStart(out, indentation, "taglib");
    XMLUtils.writeTagWithValue(out, indentation+"\t", "taglib-uri", taglibUri);
    XMLUtils.writeTagWithValue(out, indentation+"\t", "taglib-location", taglibLocation);
    XMLUtils.writeTagEnd(out, indentation, "taglib");
  }

  public String getTaglibLocation() {
      return taglibLocation;
  }

  public String getTaglibUri() {
      return taglibUri;
  }
}
