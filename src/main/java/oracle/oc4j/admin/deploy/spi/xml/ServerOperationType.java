/*
 * Holds one operation element's name and input attributes and at most one nested runtime child as
 * a config bean. It reads them from a DOM node when the bean is built and writes them back out as
 * XML. The constructors hand the node to the superclass before calling init, because init reads it
 * back through getNode. Name and input parsed from the node are assigned directly, without events.
 * Edits made later through setName, setInput and setRuntime, and a runtime found while parsing,
 * fire a property change carrying the old and new value.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerOperationType extends ConfigBeanNode {
  
  String _name = null;
  String _input = null;
  ServerOperationRuntimeType _runtime = null;
  
  public ServerOperationType(ConfigBeanNode parent)
    throws ConfigurationException {
      // With a null node, init parses nothing, so the name, input and runtime all start null until
      // setters fill them.
      this(parent, null);
  }
  
  public ServerOperationType(ConfigBeanNode parent, Node node)
    throws ConfigurationException {
      super(null, parent, node);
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
  
  public void setInput(String input) {
    String oldValue = _input;
    _input = input;
    firePropertyChange("input", oldValue, _input);
  }
  
  public String getInput() {
    return _input;
  }
  
  public String defaultInput() {
    return "";
  }
  
  /**
   * Only "name" is checked: a null, non-String or empty value is rejected, for example ("name",
   * "") gives false, while any other property, such as ("input", null), is accepted.
   */
  public boolean validatePropertyValue(String name, Object value) {
    
    if (name.equals("name")) {
      if (value == null || !(value instanceof String) ||
          ((String)value).length() == 0) {
        return false;
      }
    }
    return true;
  }

  public void setRuntime(ServerOperationRuntimeType runtime)
      throws ConfigurationException {
    ServerOperationRuntimeType oldValue = _runtime;
    _runtime = runtime;
    firePropertyChange("runtime", oldValue, _runtime);
  }

  public ServerOperationRuntimeType getRuntime() {
    return _runtime;
  }

  public ServerOperationRuntimeType defaultRuntime()
    throws ConfigurationException {
    
    try {
      // Builds a fresh empty runtime with this bean as parent but does not store it; the caller
      // must pass it to setRuntime. Any failure is rethrown unchecked.
      return new ServerOperationRuntimeType(this, null);
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * An existing runtime and its edits are kept, so a second call is a no-op and fires no event.
   */
  public void addRuntime() throws ConfigurationException {
    // Only allow one instance
    if (_runtime != null) {
      return;
    }
    
    ServerOperationRuntimeType runtime = new ServerOperationRuntimeType(this, null);
    setRuntime(runtime);
  }

  public void removeRuntime()
  throws ConfigurationException {
  // Do nothing if not instantiated
  if (_runtime == null)
    return;
  
  setRuntime(null);
}
  

  /**
   * Writes the opening operation tag with both attributes, then the runtime one tab deeper if
   * present, then the closing tag.
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "operation");
    XMLUtils.writeAttribute(out, indentation, "name", _name);
    XMLUtils.writeAttribute(out, indentation, "input", _input);
    XMLUtils.writeTagAttributeEnd(out, indentation, "operation");
    
    if (_runtime != null) {
      _runtime.writeXML(out, indentation + "\t");
    }
    XMLUtils.writeTagEnd(out, indentation, "operation");
  }
  
  private void init() throws ConfigurationException {
    setXpath("operations/operation");
    if (getNode() != null) {
      String val = null;
      Node node = getNode();

      val = XMLUtils.getAttribute(node, "name");
      // A blank or whitespace-only attribute leaves the field null rather than storing the text,
      // so name="  " keeps _name null.
      if (val != null && !val.trim().equals("")) {
        _name = val;
      }

      val = XMLUtils.getAttribute(node, "input");
      if (val != null && !val.trim().equals("")) {
        _input = val;
      }

      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        // The node variable is reused for each child. Every runtime child goes through setRuntime,
        // so if several are present the last one wins.
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("runtime")) {
          ServerOperationRuntimeType runtime = new ServerOperationRuntimeType(this, node);
          setRuntime(runtime);
        }
      }
    }
  }
  
  
}
