/*
 * Holds the optional timeout attribute of a synchronous-replication element. The attribute is read
 * from a DOM node when one is given, changed through setTimeout with a property-change event,
 * checked by validatePropertyValue and written back as an attribute-only tag. The base constructor
 * receives the node first, so getNode() is ready when init() sets the xpath and loads the
 * attribute.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SynchronousReplicationType extends ConfigBeanNode
{
  IntegerType _timeout = null;
  /**
   * Snapshot used as the old value of the next change event; it is its own IntegerType, filled
   * from the new value's getValue().
   */
  IntegerType _oldTimeout = null;

  public SynchronousReplicationType(ConfigBeanNode parent) throws ConfigurationException
  {
    this(parent, null);
  }

  public SynchronousReplicationType(ConfigBeanNode parent, Node node)
    throws ConfigurationException
  {
    super(null, parent, node);
    init();
  }

  public void setTimeout(IntegerType timeout)
    throws ConfigurationException
  {
    _timeout = timeout;
    firePropertyChange("timeout", _oldTimeout, _timeout);
    // After the event the snapshot takes the new value: setting 5000 then 7000 makes the second
    // event report 5000 as old, while setting null clears it so the next set reports null as old.
    if (_timeout != null)
    {
      if (_oldTimeout == null) _oldTimeout = defaultTimeout();
      _oldTimeout.setValue(_timeout.getValue());
    } else
    {
      _oldTimeout = null;
    }
  }

  public IntegerType getTimeout()
  {
    return _timeout;
  }

  public IntegerType defaultTimeout()
  {
    try
    {
      return new IntegerType(this, "10000");
    } catch (Throwable t)
    {
      throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(t);
    }
  }

  public boolean validatePropertyValue(String name, Object value)
  {
    if (name.equals("timeout"))
    {
      // Only a non-empty String is checked: it must parse as an int of zero or more, so "0" passes
      // and "-1" or "abc" fail; null, empty or non-String values return true.
      if (value != null && (value instanceof String) && ((String)value).length() > 0)
      {
        try
        {
          int val = Integer.parseInt((String)value);
          if (val >= 0) return true;
          return false;
        }
        catch (Throwable t)
        {
          return false;
        }
      }
    }

    return true;
  }

  public void writeXML(java.io.PrintWriter out, String indentation)
    throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out, indentation, "synchronous-replication");
    XMLUtils.writeAttribute(out, indentation, "timeout", _timeout);

    XMLUtils.writeTagAttributeEnd(out, indentation, "synchronous-replication");
    XMLUtils.writeTagEnd(out, indentation, "synchronous-replication");
  }

  private void init()
    throws ConfigurationException
  {
    setXpath("synchronous-replication");

    if (getNode() != null)
    {
      String val = null;

      Node node = getNode();

      val = XMLUtils.getAttribute(node, "timeout");
      if (val != null && !val.trim().equals(""))
      {
        IntegerType timeout = defaultTimeout();
        timeout.setValue(val);
        setTimeout(timeout);
      }

      NodeList nodes = node.getChildNodes();
      for(int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        node.getNodeName();
      }
    }
  }
}
