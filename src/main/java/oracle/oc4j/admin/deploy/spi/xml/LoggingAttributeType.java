/*
 * Holds a logging attribute's name and path, read from and written to the "name" and "xpath"
 * attributes of an attribute element. validatePropertyValue requires both, and each setter fires a
 * property change with the old and new values.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Attribute Config Bean.
 */
public class LoggingAttributeType extends ConfigBeanNode {
  String _name = null;

  String _path = null;

  public LoggingAttributeType(ConfigBeanNode parent) {
    this(parent, null);
  }

  public LoggingAttributeType(ConfigBeanNode parent, Node node) {
    super(null, parent, node);
    init();
  }

  public void setName(String name)
    throws ConfigurationException {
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

  public void setPath(String path)
    throws ConfigurationException {
    String oldValue = _path;
    _path = path;
    firePropertyChange("path", oldValue, _path);
  }

  public String getPath() {
    return _path;
  }

  public String defaultPath() {
    return "";
  }

  /**
   * Rejects null, non-string or empty values for "name" and "path"; any other property name, or a
   * non-empty string, passes. For example, ("path", "") returns false, while ("path", " ") returns
   * true because the value is not trimmed.
   */
  public boolean validatePropertyValue(String name, Object value) {
    /** name is REQUIRED */
    if (name.equals("name"))
      if ((value == null) || !(value instanceof String) || ((String)value).length() == 0)
        return false;

    /** path is REQUIRED */
    if (name.equals("path"))
      if ((value == null) || !(value instanceof String) || ((String)value).length() == 0)
        return false;

    return true;
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "attribute");
    XMLUtils.writeAttribute(out, indentation, "name", _name);
    // The path is written under the XML name "xpath", which matches what init reads.
    XMLUtils.writeAttribute(out, indentation, "xpath", _path);
    XMLUtils.writeTagAttributeEnd(out, indentation, "attribute");
    XMLUtils.writeTagEnd(out, indentation, "attribute");
  }

  private void init() {
    setXpath("attributes/attribute");

    if (getNode() != null) {
      String val = null;
      Node node = getNode();

      // A value that is null or only whitespace leaves the field null. For example, name=" " is
      // not stored.
      val = XMLUtils.getAttribute(node, "name");
      if (val != null && !val.trim().equals(""))
        _name = val;

      val = XMLUtils.getAttribute(node, "xpath");
      if (val != null && !val.trim().equals(""))
        _path = val;

      NodeList nodes = node.getChildNodes();

      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);

        node.getNodeName();
      }
    }
  }

}
