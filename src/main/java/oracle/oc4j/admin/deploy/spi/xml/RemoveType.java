/*
 * Models one remove-inherited entry holding a single name. The name is read from the element's
 * name attribute and written back as a remove-inherited element carrying that name as an
 * attribute. A static helper writes a whole array of such entries in order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoveType extends ConfigBeanNode {

  String _name = null;

  public RemoveType(ConfigBeanNode parent) {
    this(parent, null);
  }

  public RemoveType(ConfigBeanNode parent, Node node)  {
    super(null, parent, node);
    init();
  }

  //
  // the name property
  //
  public void setName(String name) {
    String old = _name;
    _name = name;
    firePropertyChange("name", old, _name);
  }

  public String getName() {
    return _name;
  }

  public String defaultName() {
    return "";
  }

  public void writeXML(PrintWriter out, String indentation) 
    throws ExtendedRuntimeException  {
    // Nothing is written when the name is null or empty, so an entry without a name is absent from
    // the output.
    if (_name != null && _name.length() > 0) {
      XMLUtils.writeTagAttributeStart(out, indentation, "remove-inherited");
      XMLUtils.writeAttribute(out, indentation, "name", _name);
      XMLUtils.writeTagAttributeEnd(out, indentation, "remove-inherited");
      XMLUtils.writeTagEnd(out, indentation, "remove-inherited");
    }
  }
 
  public static void writeXML(PrintWriter out, String indentation, RemoveType[] removes) 
    throws ExtendedRuntimeException {
    // A null array writes nothing; otherwise entries are written in array order at the same
    // indentation.
    if (removes == null) {
        return;
    }
    int n;
    for (n=0; n<removes.length; n++) {
        removes[n].writeXML(out, indentation);
    }
  }

  private void init()  {
    setXpath("remove-inherited");
    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      val = XMLUtils.getAttribute(node, "name");
      // A missing or whitespace-only attribute leaves the name null. The value is stored untrimmed
      // and assigned directly, so no change event fires while loading.
      if (val != null && !val.trim().equals("")) {
          _name = val;
      } 
      NodeList nodes = node.getChildNodes();

      int i = 0;
      for(; i < nodes.getLength(); i++) {
        node = nodes.item(i);

        node.getNodeName();
      }
    }
  }
}
