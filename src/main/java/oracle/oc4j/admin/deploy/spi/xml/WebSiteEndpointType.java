/*
 * Holds the host and port attributes of a web-site element as strings. They are read once from the
 * backing DOM node when the bean is built, and writeXML writes them back out. Each setter stores
 * the new value and reports the old and new values through the inherited firePropertyChange, so
 * listeners see every edit. The default methods return localhost and 8888.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *   Class: WebSiteEndpointType
 */
public class WebSiteEndpointType extends ConfigBeanNode {
  
  //
  // Fields
  //
  protected String  _host       = null;
  
  protected String  _port       = null;
  
  //
  // Constructors
  //
  public WebSiteEndpointType(DDBean stdBean, ConfigBeanNode parent, Node node) {
    super(stdBean, parent, node);
    // init reads attributes through getNode, so it must run after super has stored the node.
    init();
  }

  public WebSiteEndpointType(ConfigBeanNode parent, Node node) {
    this(null, parent, node);
  }

  //
  // Member Functions
  //
  public void setHost(String host) {
    String oldValue = _host;
    _host = host;
    firePropertyChange("host", oldValue, _host);
  }

  public String getHost() {
    return _host;
  }

  public String defaultHost() {
    return "localhost";
  }

  public void setPort(String port) throws ConfigurationException {
    String oldValue = _port;
    _port = port;
    firePropertyChange("port", oldValue, _port);
  }

  public String getPort() {
    return _port;
  }

  public String defaultPort() {
    return "8888";
  }
/**
 * Example element this class represents
 *                 web-site
 *                    host="java.lang.String"   #IMPLIED
 *                    port="java.lang.String"   #IMPLIED
 */

  public void writeXML(PrintWriter out, String indentation) 
      throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "web-site");
    // A null or empty value is left out rather than written as an empty attribute. A
    // whitespace-only host set through setHost is still written, because only the length is
    // checked here.
    if (_host != null && _host.length() > 0 )
      XMLUtils.writeAttribute(out, indentation, "host", _host);

    if (_port != null && _port.length() > 0 )
      XMLUtils.writeAttribute(out, indentation, "port", _port);

    XMLUtils.writeTagAttributeEnd(out, indentation, "web-site");
    XMLUtils.writeTagEnd(out, indentation, "web-site");
  }
  
  private void init() {
    setXpath("web-site");
    
    if (this.getNode() != null) {

      String val = null;

      Node node = this.getNode();

      val = XMLUtils.getAttribute(node, "host");
      // A missing, empty or whitespace-only attribute leaves the field null, so host="  " reads
      // back as no host.
      if (val != null && !val.trim().equals("") )
        _host = val;

      val = XMLUtils.getAttribute(node, "port");
      if (val != null && !val.trim().equals("") )
        _port = val;

      NodeList nodes = node.getChildNodes();
      for(int i=0;  i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
      }
    }
  } 

}
