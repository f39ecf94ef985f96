/*
 * Holds the name of one non-cmr-field entry. The constructor that takes a DOM node reads the name
 * attribute from it, setName reports each change as a "name" property change,
 * validatePropertyValue accepts only non-empty names, and writeXML writes the element back out
 * with its name attribute.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * A non-cmr-field element of a commit option, naming a persistent field that is not a
 * container-managed relationship field. Its only data is the name attribute.
 */
public class NonCmrFieldType extends ConfigBeanNode {
  /**
   * Null until init reads a non-blank attribute or setName is called.
   */
  String _name = null;

  public NonCmrFieldType(ConfigBeanNode parent) {
    this(parent, null);
  }

  public NonCmrFieldType(ConfigBeanNode parent, Node node) {
    super(null, parent, node);
    // init runs after the superclass constructor so that getNode() already returns the node passed
    // in.
    init();
  }

  public void setName(String name) {
    String oldValue = _name;
    _name = name;
    firePropertyChange("name", oldValue, _name);
  }

  public String getName() {
    return _name;
  }

  public String defaultName() {
    return "";
  }

  /**
   * A name must be a non-empty String. Any other property name always passes.
   */
  public boolean validatePropertyValue(String name, Object value) {
    if(name.equals("name"))
    {
      // Example: "" or an Integer fails, and "id" passes.
      if(value==null || !(value instanceof String) || ((String) value).length()==0)
        return false;
    }
    return true;
  }

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    // A null or empty name writes nothing at all, so an unset entry vanishes from the output.
    if(_name==null || _name.length()<=0) return;

    XMLUtils.writeTagAttributeStart(out, indentation, "non-cmr-field");
    XMLUtils.writeAttribute(out, indentation, "name", _name);
    XMLUtils.writeTagAttributeEnd(out, indentation, "non-cmr-field");
    XMLUtils.writeTagEnd(out, indentation, "non-cmr-field");
  }

  private void init() {
    // The xpath is set even when there is no node to read.
    setXpath("non-cmr-field");

    if(getNode()!=null) {
      // A missing or blank attribute leaves _name null; other text is kept untrimmed.
      String val = XMLUtils.getAttribute(getNode(), "name");
      if(val != null && !val.trim().equals(""))
        _name = val;
    }
  }
}
