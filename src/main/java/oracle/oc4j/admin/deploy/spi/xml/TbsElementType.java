/*
 * Models a tbs-element with name-space and local-part strings, loaded from a DOM node's attributes
 * in init() or set through setters that fire property-change events with the previous value.
 * validatePropertyValue rejects empty or missing values for either property, and writeXML emits
 * both as attributes of an attribute-only tag.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TbsElementType extends ConfigBeanNode
{
  String _nameSpace = null;
  String _localPart = null;

  public TbsElementType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    init();
  }

  public TbsElementType(ConfigBeanNode parent)
  {
    this(parent, null);
  }

  public void setNameSpace(String nameSpace)
    throws ConfigurationException
  {
    // The prior value is kept before assignment so the event can report the change from old to
    // new.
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

  public boolean validatePropertyValue(String name, Object value)
  {
    if (name.equals("nameSpace"))
    {
      // A null, non-String or zero-length value fails for nameSpace or localPart; any other
      // property name returns true.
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
    XMLUtils.writeTagAttributeStart(out, indentation, "tbs-element");
    XMLUtils.writeAttribute(out, indentation, "name-space", _nameSpace);
    XMLUtils.writeAttribute(out, indentation, "local-part", _localPart);

    XMLUtils.writeTagAttributeEnd(out, indentation, "tbs-element");
    XMLUtils.writeTagEnd(out, indentation, "tbs-element");
  }

  private void init()
  {
    setXpath("tbs-element");

    if (getNode() != null)
    {
      String val = null;

      Node node = getNode();

      val = XMLUtils.getAttribute(node, "name-space");
      // Attributes that are absent or only whitespace are skipped, leaving the field null; a
      // non-blank value is stored as read, untrimmed, and without a change event.
      if (val != null && !val.trim().equals(""))
      {
        _nameSpace = val;
      }

      val = XMLUtils.getAttribute(node, "local-part");
      if (val != null && !val.trim().equals(""))
      {
        _localPart = val;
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
