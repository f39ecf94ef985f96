/*
 * Holds the expiry and created attributes of an element whose tag name the caller supplies as
 * xpath, so one class serves several element names. init() reads both attributes from the DOM node
 * through the setters, which fire property-change events and keep private snapshots used as the
 * old value of the next event. writeXML emits them as attributes of an attribute-only tag named by
 * _myXpath.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TimestampConfigType extends ConfigBeanNode
{
    String _myXpath = null;
    LongType _expiry = null;
    LongType _oldExpiry = null;
    BooleanType _created = null;
    BooleanType _oldCreated = null;

  public TimestampConfigType(ConfigBeanNode parent, String xpath) throws ConfigurationException
  {
    this(parent, xpath, null);
  }

  public TimestampConfigType(ConfigBeanNode parent, String xpath, Node node)
    throws ConfigurationException
  {
    super(null, parent, node);
    // The xpath is set here rather than in init(), and kept in _myXpath because writeXML uses it
    // as the tag name.
    setXpath(xpath);
    _myXpath = xpath;
    init();
  }

  public void setExpiry(LongType expiry)
    throws ConfigurationException
  {
    _expiry = expiry;
    // The event reports the previous snapshot; afterwards the snapshot copies the new value, so
    // setting 100 then 200 makes the second event report 100 as old, and null clears the snapshot.
    firePropertyChange("expiry", _oldExpiry, _expiry);
    if (_expiry != null)
    {
      if (_oldExpiry == null) _oldExpiry = defaultExpiry();
      _oldExpiry.setValue(_expiry.getValue());
    } else
    {
      _oldExpiry = null;
    }
  }

  public LongType getExpiry()
  {
    return _expiry;
  }

  public LongType defaultExpiry()
  {
    try
    {
      // A new LongType preset to 28800 is built on each call; any failure is rethrown as
      // ExtendedRuntimeException so callers need not declare it.
      return new LongType(this, "28800");
    } catch (Throwable t)
    {
      throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(t);
    }
  }

  public void setCreated(BooleanType created)
    throws ConfigurationException
  {
    _created = created;
    firePropertyChange("created", _oldCreated, _created);
    if (_created != null)
    {
      if (_oldCreated == null) _oldCreated = defaultCreated();
      _oldCreated.setValue(_created.getValue());
    } else
    {
      _oldCreated = null;
    }
  }

  public BooleanType getCreated()
  {
    return _created;
  }

  public BooleanType defaultCreated()
  {
    try
    {
      return new BooleanType(this, "true");
    } catch (Throwable t)
    {
      throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(t);
    }
  }

  public void writeXML(java.io.PrintWriter out, String indentation)
    throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out, indentation, _myXpath);
    XMLUtils.writeAttribute(out, indentation, "expiry", _expiry);
    XMLUtils.writeAttribute(out, indentation, "created", _created);

    XMLUtils.writeTagAttributeEnd(out, indentation, _myXpath);
    XMLUtils.writeTagEnd(out, indentation, _myXpath);
  }

  private void init()
    throws ConfigurationException
  {
    Vector children = new Vector();

    if (getNode() != null)
    {
      String val = null;

      Node node = getNode();

      val = XMLUtils.getAttribute(node, "expiry");
      // Loading goes through setExpiry and setCreated, which fills the snapshots, so the first
      // later edit reports the loaded value as old; blank attributes are skipped and stay null.
      if (val != null && !val.trim().equals(""))
      {
        LongType expiry = defaultExpiry();
        expiry.setValue(val);
        setExpiry(expiry);
      }

      val = XMLUtils.getAttribute(node, "created");
      if (val != null && !val.trim().equals(""))
      {
        BooleanType created = defaultCreated();
        created.setValue(val);
        setCreated(created);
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
