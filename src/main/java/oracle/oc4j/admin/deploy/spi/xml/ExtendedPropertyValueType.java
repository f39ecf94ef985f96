/*
 * Holds one text value read from a value element and writes it back as XML, either alone or as a
 * list wrapped in a values element. A bean built from a DOM node takes that node's text only when
 * the node is named value. A bean built without a node starts with a null value until setValue is
 * called, which also fires a property change.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

public class ExtendedPropertyValueType extends ConfigBeanNode {
  /**
   * Null until it is read from a value node or set, and written out as the text of the value tag.
   */
  String value_ = null;

  public ExtendedPropertyValueType(ConfigBeanNode parent) {
    this(parent, null);
  }

  public ExtendedPropertyValueType(ConfigBeanNode parent, Node node) {
    super(null, parent, node);
    init();
  }

  public void setValue(String value) {
    String oldValue = value_; 
    value_ = value;
    firePropertyChange("value", oldValue, value_);
  }

  public String defaultValue() {
    return "";
  }

  public String getValue() {
    return value_;
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    XMLUtils.writeTag(out, indentation+"\t", "value", value_);
  }

  public static void writeXML(PrintWriter out, String indentation, ExtendedPropertyValueType[] values) throws ExtendedRuntimeException {
    if(values==null) return;

    XMLUtils.writeTagAttributeStart(out, indentation, "values");
    XMLUtils.writeTagAttributeEnd(out, indentation, "values");

    // Each child's own writeXML adds one more tab, so with indentation "" the value tags end up
    // two tabs deep while the values tags sit at zero.
    for(int n=0; n<values.length; n++) {
      values[n].writeXML(out, indentation+"\t");
    }

    XMLUtils.writeTagEnd(out, indentation, "values");
  }


  //private

  private void init() {
    setXpath("values/value");

    if(getNode()!=null) {
      Node node = getNode();
      String name = node.getNodeName();
        if(name.equals("value")) {
          value_ = XMLUtils.getValue(node);
        }
    }
  }
}
