/*
 * Holds the two attributes of a jms-address element as plain strings. init reads them from a DOM
 * node, and writeXML writes them back as attributes of an empty element. Each setter saves the
 * previous value, stores the new one and then fires a property change named after the attribute.
 * init assigns the fields directly, so reading a node fires no events.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *   Class: JmsAddressType, a jms-address element: the JNDI names of the connection factory and
 *   of the destination a port is reached through.
 */
public class JmsAddressType extends ConfigBeanNode {
  
  //
  // Fields
  //
  String  _jndiConnectionFactoryName = null;
 
  /**
   * Stays null until it is set or read from a non-blank attribute. JmsAddressTreeNode uses it as
   * the node's label.
   */
  String  _jndiDestinationName = null;
  
  //
  // Constructors
  //
  public JmsAddressType(ConfigBeanNode parent) {
    // Without a node, both fields stay null.
    this(parent, null);
  }

  /**
   * init reads the node through getNode, so it must run after the superclass constructor has
   * received the node.
   */
  public JmsAddressType(ConfigBeanNode parent, Node node) {
    super(null, parent, node);
    
    init();
  }
  
  //
  // Member Functions
  //

  public void setJndiConnectionFactoryName(String jndiConnectionFactoryName) throws ConfigurationException {
    // The old value is taken before the assignment so that the event reports the previous value.
    // Setting the same value again still calls firePropertyChange.
    String oldValue = _jndiConnectionFactoryName;
    _jndiConnectionFactoryName = jndiConnectionFactoryName;
    firePropertyChange("jndiConnectionFactoryName", oldValue, _jndiConnectionFactoryName);
  }
  
  public String getJndiConnectionFactoryName() {
    return _jndiConnectionFactoryName;
  }

  /**
   * The defaults are empty strings, but init leaves the fields null when the attributes are
   * absent.
   */
  public String defaultJndiConnectionFactoryName() {
    return "";
  }
  public void setJndiDestinationName(String jndiDestinationName) throws ConfigurationException {
    // Follows the same pattern as the connection factory setter.
    String oldValue = _jndiDestinationName;
    _jndiDestinationName = jndiDestinationName;
    firePropertyChange("jndiDestinationName", oldValue, _jndiDestinationName);
  }
  
  public String getJndiDestinationName() {
    return _jndiDestinationName;
  }

  public String defaultJndiDestinationName() {
    return "";
  }

  public void writeXML(PrintWriter out, String indentation) 
      throws ExtendedRuntimeException {
    // The start and end calls bracket the attributes, and writeTagEnd then closes the element,
    // which has no children.
    XMLUtils.writeTagAttributeStart(out, indentation, "jms-address");
    // Both attributes are written with no null or empty check, unlike the guarded attribute writes
    // in WebSiteEndpointType.
    XMLUtils.writeAttribute(out, indentation, "jndiConnectionFactoryName", _jndiConnectionFactoryName);
    XMLUtils.writeAttribute(out, indentation, "jndiDestinationName", _jndiDestinationName);

    XMLUtils.writeTagAttributeEnd(out, indentation, "jms-address");
  
    XMLUtils.writeTagEnd(out, indentation, "jms-address");
  }
  
  private void init() {
    // The xpath is set before the node check, so a bean without a node has it too.
    setXpath("jms-address");
    
    if (this.getNode() != null) {

      String val = null;

      Node node = this.getNode();

      val = XMLUtils.getAttribute(node, "jndiConnectionFactoryName");
      // A blank attribute is treated as absent. A non-blank value is stored untrimmed.
      if (val != null && !val.trim().equals("") )
        _jndiConnectionFactoryName = val;

      // Example: a value of two spaces leaves _jndiDestinationName null, while " q1 " is stored as
      // " q1 ".
      val = XMLUtils.getAttribute(node, "jndiDestinationName");
      if (val != null && !val.trim().equals("") )
        _jndiDestinationName = val;
      
      NodeList nodes = node.getChildNodes();
      for(int i=0;  i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
      }
    }
  } 
}
