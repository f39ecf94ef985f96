/*
 * Holds one init-param's name and value as a config bean. When a DOM node is given, the two fields
 * are filled from that node's name and value attributes, and writeXML writes them back as an
 * init-param element. Each setter passes the old and new value to firePropertyChange, so listeners
 * see every edit. The static writeXML writes an array of params one tab deeper than the
 * indentation it is given.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

public 
class InitParamType extends ConfigBeanNode {

  // InitParamType bean fields //////////////////

  String _name = null;


  String _value = null;




  // InitParamType Public Methods ////////////////////

  public
  InitParamType(ConfigBeanNode parent) {
    // With no DOM node, init sets only the xpath and leaves both fields null until the setters are
    // called.
    this(parent, null);
  }
  public
  InitParamType(
  ConfigBeanNode parent,
  Node node) {
    super(null, parent, node);
    init();
  }



  // Bean Methods ////////////////////

  public 
  void setName(String name) {
    String oldValue = _name;
    _name = name;
    firePropertyChange("name", oldValue, _name);
  }
  public String defaultName() {
    return "";
  }
  public 
  String getName() {
    return _name;
  }
  public 
  void setValue(String value) {
    String oldValue = _value;
    _value = value;
    firePropertyChange("value", oldValue, _value);
  }
  public String defaultValue() {
    return "";
  }
  public 
  String getValue() {
    return _value;
  }



  // Nothing is written for a param without a name.
  public
  void writeXML(
  PrintWriter out, 
  String indentation) throws ExtendedRuntimeException {

    if ((_name == null) || (_name.length() <= 0))
      return;

    XMLUtils.writeTagAttributeStart(out, indentation, "init-param");
    XMLUtils.writeAttribute(out, indentation, "name", _name);
    XMLUtils.writeAttribute(out, indentation, "value", _value);
    XMLUtils.writeTagAttributeEnd(out, indentation, "init-param");

    XMLUtils.writeTagEnd(out, indentation, "init-param");

  }



  public static
  void writeXML(
  PrintWriter out, 
  String indentation,
  InitParamType[] params) throws ExtendedRuntimeException {

    // A null array writes nothing instead of failing.
    if (params == null) {
      return;
    }

    // Each param is indented one tab past the caller's indentation, so "\t" becomes "\t\t" for
    // every element.
    for (int n = 0; n < params.length; n++)
      params[n].writeXML(out, indentation + "\t");

  }

  // Private Methods ///////////////////////////////////


  private
  void init() {

    // The xpath is set before the null-node check, so beans made without a DOM node get it too.
    setXpath("init-param");
    
    if (getNode() == null)
      return;

    String 
    val = null;

    Node 
    node = getNode();


    val = XMLUtils.getAttribute(node, "name");
    // A missing or whitespace-only attribute leaves the field null rather than blank. A value with
    // surrounding spaces is kept untrimmed.
    if ((val != null) && (!val.trim().equals("")))
      _name = val;


    val = XMLUtils.getAttribute(node, "value");
    if ((val != null) && (!val.trim().equals("")))
      _value = val;

  }


}
