/*
 * Holds the two attributes of a service-qname element as strings, filled from a DOM node when the
 * object is built and written back as a service-qname element with both attributes and no
 * children. init assigns the values it reads straight to the fields, so loading fires no property
 * change. Later edits go through the setters, which fire events carrying the old and new values.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *   Class: ServiceQnameType, a service-qname element (namespaceURI and localpart attributes)
 */
public class ServiceQnameType extends ConfigBeanNode {
  
  //
  // Fields
  //
  String  _namespaceUri = null;
 
  String  _localpart = null;
  
  //
  // Constructors
  //
  public ServiceQnameType(ConfigBeanNode parent) {
    // Without a node, both fields stay null.
    this(parent, null);
  }

  public ServiceQnameType(ConfigBeanNode parent, Node node) {
    // No DDBean backs this element; init runs right after the base stores the node, so the fields
    // are filled before any caller can read them.
    super(null, parent, node);
    
    init();
  }
  
  //
  // Member Functions
  //

  public void setNamespaceUri(String namespaceUri) throws ConfigurationException {
    // The old value is taken before assignment so the change event carries both.
    String oldValue = _namespaceUri;
    _namespaceUri = namespaceUri;
    firePropertyChange("namespaceUri", oldValue, _namespaceUri);
  }
  
  public String getNamespaceUri() {
    return _namespaceUri;
  }

  /**
   * The defaults are empty strings, but init leaves the fields null when the attributes are
   * absent.
   */
  public String defaultNamespaceUri() {
    return "";
  }
  public void setLocalpart(String localpart) throws ConfigurationException {
    String oldValue = _localpart;
    _localpart = localpart;
    firePropertyChange("localpart", oldValue, _localpart);
  }
  
  public String getLocalpart() {
    return _localpart;
  }

  public String defaultLocalpart() {
    return "";
  }

  public void writeXML(PrintWriter out, String indentation) 
      throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "service-qname");
    // Both attributes are written with no null or empty check, unlike the guarded attribute writes
    // in WebSiteEndpointType.
    XMLUtils.writeAttribute(out, indentation, "namespaceURI", _namespaceUri);
    XMLUtils.writeAttribute(out, indentation, "localpart", _localpart);

    XMLUtils.writeTagAttributeEnd(out, indentation, "service-qname");
  
    XMLUtils.writeTagEnd(out, indentation, "service-qname");
  }
  
  private void init() {
    // The xpath is set before the node check, so a new bean built without a node has it too.
    setXpath("service-qname");
    
    if (this.getNode() != null) {

      String val = null;

      Node node = this.getNode();

      val = XMLUtils.getAttribute(node, "namespaceURI");
      // A blank attribute is treated as absent. A non-blank value is stored untrimmed.
      if (val != null && !val.trim().equals("") )
        _namespaceUri = val;

      // The localpart follows the same rule: an attribute of only spaces leaves _localpart null,
      // while " a" is stored with its leading space.
      val = XMLUtils.getAttribute(node, "localpart");
      if (val != null && !val.trim().equals("") )
        _localpart = val;
      
      NodeList nodes = node.getChildNodes();
      for(int i=0;  i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
      }
    }
  } 
}
