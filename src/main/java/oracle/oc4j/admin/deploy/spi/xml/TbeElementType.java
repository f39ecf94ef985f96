/*
 * Models a tbe-element with name-space and local-part strings and a mode restricted to CONTENT or
 * ELEMENT. Values come either from the attributes of a DOM node in init() or from the setters,
 * which fire property-change events. validatePropertyValue checks edits, and writeXML writes all
 * three back as attributes of an attribute-only tag.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TbeElementType extends ConfigBeanNode
{
  String _nameSpace = null;
  String _localPart = null;
  StringType _mode = null;
  /**
   * Snapshot passed as the old value of the next mode change event; only setMode fills it, so it
   * stays null after init() loads a mode.
   */
  StringType _oldMode = null;

  public TbeElementType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    init();
  }

  public TbeElementType(ConfigBeanNode parent)
  {
    this(parent, null);
  }

  public void setNameSpace(String nameSpace)
    throws ConfigurationException
  {
    String oldValue = _nameSpace;
    _nameSpace = nameSpace;
    firePropertyChange("nameSpace", oldValue, _nameSpace);
  }

  public String getNameSpace()
  {
    return _nameSpace;
  }

  public String defaultNameSpace()
  {
    return "";
  }

  public void setLocalPart(String localPart)
    throws ConfigurationException
  {
    String oldValue = _localPart;
    _localPart = localPart;
    firePropertyChange("localPart", oldValue, _localPart);
  }

  public String getLocalPart()
  {
    return _localPart;
  }

  public String defaultLocalPart()
  {
    return "";
  }

  public void setMode(StringType mode)
    throws ConfigurationException
  {
    _mode = mode;
    // The event reports the previous snapshot, then the snapshot copies the new value into its own
    // StringType; null clears it, so the next change reports null as old.
    firePropertyChange("mode", _oldMode, _mode);
    if (_mode != null)
    {
      if (_oldMode == null) _oldMode = defaultMode();
      _oldMode.setValue(_mode.getValue());
    } else
    {
      _oldMode = null;
    }
  }

  public StringType getMode()
  {
    return _mode;
  }

  public StringType defaultMode()
  {
    // Each call builds a new StringType allowing CONTENT and ELEMENT, preset to CONTENT; init()
    // and setMode use it as a holder into which a value is then set.
    String[] tags = new String[] {"CONTENT", "ELEMENT"};
    return new StringType(this, tags, "CONTENT");
  }

  public boolean validatePropertyValue(String name, Object value)
  {
    if (name.equals("nameSpace"))
    {
      // Name space and local part must be non-empty Strings; any other property, mode included, is
      // accepted as is.
      if (value == null || !(value instanceof String) || ((String)value).length() == 0) return false;
    }
    if (name.equals("localPart"))
    {
      if (value == null || !(value instanceof String) || ((String)value).length() == 0) return false;
    }

    return true;
  }

  public void writeXML(java.io.PrintWriter out, String indentation)
    throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out, indentation, "tbe-element");
    XMLUtils.writeAttribute(out, indentation, "name-space", _nameSpace);
    XMLUtils.writeAttribute(out, indentation, "local-part", _localPart);
    XMLUtils.writeAttribute(out, indentation, "mode", _mode);

    XMLUtils.writeTagAttributeEnd(out, indentation, "tbe-element");
    XMLUtils.writeTagEnd(out, indentation, "tbe-element");
  }

  private void init()
  {
    setXpath("tbe-element");

    if (getNode() != null)
    {
      String val = null;

      Node node = getNode();

      val = XMLUtils.getAttribute(node, "name-space");
      // Blank or whitespace-only attributes are skipped, leaving the field null; fields are
      // assigned directly here, so no change events fire while loading.
      if (val != null && !val.trim().equals(""))
      {
        _nameSpace = val;
      }

      val = XMLUtils.getAttribute(node, "local-part");
      if (val != null && !val.trim().equals(""))
      {
        _localPart = val;
      }

      val = XMLUtils.getAttribute(node, "mode");
      if (val != null && !val.trim().equals(""))
      {
        _mode = defaultMode();
        _mode.setValue(val);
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
