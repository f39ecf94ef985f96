/*
 * Holds one logging-message element: an "enabled" attribute and an optional list of
 * LoggingAttributeType children. The list is parsed from the DOM node once, at construction. Edits
 * go through add and remove methods that rebuild the array. Each edit fires a property change,
 * except setAttributes and addAttributes, which fire none. writeXML emits the element under the
 * name given as xpath, then nests an "attributes" block one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoggingMessageType extends ConfigBeanNode
{
  /**
   * The element name serves both as this bean's xpath and as the tag name written by writeXML.
   */
  String _myXpath = null;
  String _enabled = null;
  /**
   * Null means there is no attributes element, so writeAttributesXML writes nothing.
   */
  LoggingAttributeType[] _attributes = null;
  
  public LoggingMessageType(ConfigBeanNode parent, String xpath)
  {
    this(parent, xpath, null);
  }

  public LoggingMessageType(ConfigBeanNode parent, String xpath,
                            Node node)
  {
    super(null, parent, node);
    setXpath(xpath);
    _myXpath = xpath;
    // init reads the node passed to super, so it has to run after the super call.
    init();
  }

  // enabled
  public void setEnabled(String enabled) throws ConfigurationException
  {
    String oldValue = _enabled;
    _enabled = enabled;
    firePropertyChange("enabled", oldValue, _enabled);
  }

  public String getEnabled()
  {
    return _enabled;
  }

  public String defaultEnabled()
  {
    return "";
  }

  // attributes
  public void setAttributes(LoggingAttributeType[] attributes)
  {
    _attributes = attributes;
  }

  public LoggingAttributeType[] getAttributes()
  {
    return _attributes;
  }

  public LoggingAttributeType[] defaultAttributes()
  {
    return new LoggingAttributeType[0];
  }

  /**
   * Does nothing when a list already exists; otherwise starts one with a single blank attribute
   * that has no DOM node.
   */
  public void addAttributes() throws ConfigurationException
  {
    if (_attributes != null) return;
    LoggingAttributeType[] attributes = new LoggingAttributeType[1];
    attributes[0] = new LoggingAttributeType(this, null);
    setAttributes(attributes);
  }

  public void removeAttributes()
  {
    if (_attributes == null) return;
    setAttributes(null);
  }

  /**
   * Copies into an array one longer and puts the new attribute last, so two existing entries give
   * length 3 with the new one at index 2.
   */
  public void addAttribute(LoggingAttributeType attribute)
  {
    attribute.setParent(this);
    int existingAttributesCnt = 0;
    if (_attributes != null)
      existingAttributesCnt = _attributes.length;

    LoggingAttributeType[] newAttributes =
      new LoggingAttributeType[existingAttributesCnt + 1];
    for (int n = 0; n < existingAttributesCnt; n++)
      newAttributes[n] = _attributes[n];
    newAttributes[existingAttributesCnt] = attribute;

    LoggingAttributeType[] oldValue = _attributes;
    _attributes = newAttributes;
    firePropertyChange("attributes", oldValue, _attributes);
  }

  /**
   * Expects the attribute to be present exactly once. Entries are matched with equals, and every
   * entry that does not match is copied into an array one shorter, so removing the middle of [a0,
   * a1, a2] gives [a0, a2].
   */
  public void removeAttribute(LoggingAttributeType attribute)
  {
    int existingAttributesCnt = 0;
    if (_attributes != null)
      existingAttributesCnt = _attributes.length;

    LoggingAttributeType[] newAttributes =
      new LoggingAttributeType[existingAttributesCnt - 1];
    int newIndex = 0;
    for (int n = 0; n < existingAttributesCnt; n++)
    {
      if (!attribute.equals(_attributes[n]))
        newAttributes[newIndex++] = _attributes[n];
    }
    // An emptied list becomes null, so the attributes element is no longer written.
    if ( newAttributes.length == 0 )
      newAttributes = null;

    LoggingAttributeType[] oldValue = _attributes;
    _attributes = newAttributes;
    firePropertyChange("attributes", oldValue, _attributes);
  }

  public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    XMLUtils.writeTagAttributeStart(out, indentation, _myXpath);
    XMLUtils.writeAttribute(out, indentation, "enabled", _enabled);
    XMLUtils.writeTagAttributeEnd(out, indentation, _myXpath);
    // The attributes block nests one tab deeper than the element's own tags.
    writeAttributesXML(out, indentation + "\t");
    XMLUtils.writeTagEnd(out, indentation, _myXpath);
  }

  public void writeAttributesXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
  {
    if (_attributes != null)
    {
      XMLUtils.writeTagStart(out, indentation, "attributes");
      writeXML(out, indentation + "\t", _attributes);
      XMLUtils.writeTagEnd(out, indentation, "attributes");
    }
  }

  private void init()
  {
    Vector attributes = new Vector();
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      val = XMLUtils.getAttribute(node, "enabled");
      // A missing or whitespace-only value leaves _enabled null.
      if (val != null && !val.trim().equals(""))
        _enabled = val;

      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();

        // Only direct children named "attributes" are scanned, and inside them only "attribute"
        // elements; text and comment nodes fall through.
        if (name.equals("attributes"))
        {
          NodeList attributeNodes = node.getChildNodes();
          for (int attributeIndex = 0; attributeIndex < attributeNodes.getLength(); attributeIndex++)
          {
            node = attributeNodes.item(attributeIndex);
            name = node.getNodeName();
            if (name.equals("attribute"))
            {
              LoggingAttributeType configBean = new LoggingAttributeType(this, node);
              attributes.add(configBean);
            }
          }
        }
      }
    }
    // When nothing is found the field stays null, so an empty attributes element is read back as
    // absent.
    if (attributes.size() > 0)
      _attributes = (LoggingAttributeType[])attributes.toArray(new LoggingAttributeType[0]);
  }

}
