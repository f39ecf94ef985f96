/*
 * Holds one option entry of an options list, made of a fixed key, a name bean and a plain string
 * value. init fills the name and value from a DOM node's child elements. The instance writeXML
 * emits an option element with a Key attribute and name and value child tags. The static writeXML
 * wraps an array of options in one options element.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OptionType extends ConfigBeanNode
{
  String          _key = null;
  OptionNameType  _name = null;
  String          _value = null;

  public OptionType(ConfigBeanNode parent)
  {
    this(parent, null);
  }

  public OptionType(ConfigBeanNode parent, Node node)
  {
    super(/* xpath */ null, parent, node);

    init();
  }

  public String getKey()
  {
    return _key;
  }

  public String defaultKey()
  {
    // init assigns this to every instance, so the Key attribute written by writeXML is always
    // "name value".
    return "name value";
  }

  /**
   * The old value is captured before assignment so that the property-change event reports the
   * change.
   */
  public void setName(OptionNameType name)
  {
    OptionNameType oldName = _name;

    _name = name;

    firePropertyChange("name", oldName, _name);
  }

  public OptionNameType defaultName()
  {
    return new OptionNameType(this);
  }

  public OptionNameType getName()
  {
    return _name;
  }

  public void setValue(String value)
  {
    String oldValue = _value;

    _value = value;

    firePropertyChange("value", oldValue, _value);
  }

  public String defaultValue()
  {
    return "";
  }

  public String getValue()
  {
    return _value;
  }

  //------------------------------------------------------------------
  // XML support method
  //------------------------------------------------------------------

  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    // An option whose name is missing or empty writes nothing, so an array made only of such
    // options still produces an empty options element.
    if( _name == null || _name.getValue() == null || _name.getValue().length() <= 0 ) return;
    XMLUtils.writeTagAttributeStart(out, indentation, "option");
    XMLUtils.writeAttribute(out, indentation+"\t", "Key", _key);
    XMLUtils.writeTagAttributeEnd(out, indentation, "option");

    XMLUtils.writeTag(out, indentation+"\t", "name", _name);
    XMLUtils.writeTag(out, indentation+"\t", "value", _value);

    XMLUtils.writeTagEnd(out, indentation, "option");
  }

  public static void writeXML(PrintWriter out, String indentation, OptionType[] options) 
    throws ExtendedRuntimeException
  {
    // A null array writes nothing at all, while an empty array writes an options element with no
    // children. A null element inside the array is not checked for.
    if( options == null ) return;
    XMLUtils.writeTagAttributeStart(out, indentation, "options");
    XMLUtils.writeTagAttributeEnd(out, indentation, "options");
    
    for(int n=0;n<options.length;n++)
    {
      options[n].writeXML(out,indentation+"\t");
    }
    
    XMLUtils.writeTagEnd(out, indentation, "options");
  }

  //------------------------------------------------------------------
  // Instance methods
  //------------------------------------------------------------------

  private void init()
  {
    setXpath("options/option");
    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      for(int i=0; i<nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
        // Only the children named name and value are used. If either appears more than once, the
        // last one wins. Name text becomes a new OptionNameType, while value text is kept as a
        // plain string.
        if( name.equals("name") )
        {
          _name = new OptionNameType(this);
          _name.setValue(XMLUtils.getValue(node));
        }
        else if( name.equals("value") )
        {
          _value = XMLUtils.getValue(node);
        }
      }
    }
    // The key is set after parsing and regardless of whether a node was given.
    _key = defaultKey();
  }
}
