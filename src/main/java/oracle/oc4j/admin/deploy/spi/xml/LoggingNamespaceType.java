/*
 * Holds one namespace element with "prefix" and "uri" attributes. init reads both from the DOM
 * node when one is given, and a constructor with a null node gives a blank bean. The setters fire
 * property changes named after each field. writeXML emits a "namespace" element with both
 * attributes and then a separate end tag, with no child content.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoggingNamespaceType extends ConfigBeanNode
{
  /**
   * Both fields stay null until set, or until init reads a non-blank value.
   */
  protected String                                  _prefix                  = null;
  protected String                                  _uri                   = null;
    
  public LoggingNamespaceType(DDBean stdBean, ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    super(stdBean, parent, node);
    init();
  }

  public LoggingNamespaceType(ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    this(null, parent, node);
  }

  public void setPrefix(String prefix) 
  { 
    String oldValue = _prefix;
    _prefix = prefix;
    firePropertyChange("prefix", oldValue, _prefix); 
  }
  public String getPrefix() { return _prefix; }
  /**
   * The default for both prefix and uri is the empty string.
   */
  public String defaultPrefix() { return ""; }

  public void setUri(String uri) 
  { 
    String oldValue = _uri;
    _uri = uri;
    firePropertyChange("uri", oldValue, _uri); 
  }
  public String getUri() { return _uri; }
  public String defaultUri() { return ""; }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out, indentation, "namespace");
    XMLUtils.writeAttribute(out, indentation, "prefix", _prefix);
    XMLUtils.writeAttribute(out, indentation, "uri", _uri);    
    XMLUtils.writeTagAttributeEnd(out, indentation, "namespace");
    XMLUtils.writeTagEnd(out, indentation, "namespace");        
  } 

  private void init()
    throws ConfigurationException
  {
    // The xpath is always "namespace", whether or not a node was given.
    setXpath("namespace");
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      
      val = XMLUtils.getAttribute(node, "prefix");
      // A blank value is skipped, so a whitespace-only prefix stays null.
      if ((val != null) && !(val.trim().equals("")))
      {
        _prefix = val;
      }
      
      val = XMLUtils.getAttribute(node, "uri");
      if ((val != null) && !(val.trim().equals("")))
      {
        _uri = val;
      }
      
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
      }
    }
  }
}
