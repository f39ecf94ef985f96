/*
 * Holds the host and port of a node element. The constructor parses them from the DOM node's
 * attributes when a node is given, and writeXML writes them back as attributes of an empty node
 * element. Both setters fire a property change. The port setter also keeps a separate IntegerType
 * snapshot of the last value, which serves as the old value in the next change event.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeType
    extends ConfigBeanNode
{

  public NodeType(ConfigBeanNode parent)
    throws ConfigurationException
  {
    this(parent, null);
  }

  public NodeType(ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    super(null, parent, node);
    init();
  }

  //Configuration Management
  public void setHost(String host)
    throws ConfigurationException
  {
    String oldValue = _host;
    _host = host;
    firePropertyChange("host",
                       oldValue,
                       _host);
  }

  public String getHost()
  {
    return _host;
  }

  /**
   * An unset host is offered to callers as an empty string.
   */
  public String defaultHost()
  {
    return "";
  }

  //Configuration Management
  public void setPort(IntegerType port)
    throws ConfigurationException
  {
    // _oldPort is a separate IntegerType holding a copy of the last value, so the event's old
    // value is never the object just passed in. For example, with no port set, setPort(8000) fires
    // null to 8000, and _oldPort then becomes a new IntegerType set to 8000. A later setPort(9000)
    // fires 8000 to 9000. Setting null fires the last value to null and drops the snapshot.
    _port = port;
    firePropertyChange("port", _oldPort, _port);
    if (_port != null)
    {
      if (_oldPort == null)
      {
        _oldPort = defaultPort();
      }
      _oldPort.setValue(_port.getValue());
    }
    else
      _oldPort = null;
  }

  public IntegerType getPort()
  {
    return _port;
  }

  public IntegerType defaultPort()
  {
    try
    {
      // Each call returns a new IntegerType with the value 7800, so callers can change it without
      // affecting one another.
      return new IntegerType(this, "7800");
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out, indentation, "node");
    XMLUtils.writeAttribute(out, indentation, "host", _host);
    XMLUtils.writeAttribute(out, indentation, "port", _port);
    XMLUtils.writeTagAttributeEnd(out, indentation, "node");
    XMLUtils.writeTagEnd(out, indentation, "node");
  }

  private void init()
    throws ConfigurationException
  {
    setXpath("node");

    //Configuration Management
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      val = XMLUtils.getAttribute(node, "host");
      // Missing or blank attributes are skipped, so host and port stay null.
      if (val != null && !val.trim().equals(""))
        setHost(val);

      val = XMLUtils.getAttribute(node, "port");
      if (val != null && !val.trim().equals(""))
      {
        // The port starts as the default IntegerType, is overwritten with the attribute text and
        // is stored through setPort, so the old-value snapshot is set up as well.
        IntegerType port = defaultPort();
        port.setValue(val);
        setPort(port);
      }

      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
      }
    }
  }

  String _host = null;
  IntegerType _port = null;
  IntegerType _oldPort = null;
}
