package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * StubPropertyType object
 */
public class StubPropertyType extends ConfigBeanNode
{
  String _name = null;
  String _value = null;

  /**
   * Implements a stub property type object
   */
  public StubPropertyType(ConfigBeanNode parent)
  {
    this(parent, null);
  }

  public StubPropertyType(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);

    init();
  }

  /**
   * Sets the name of the object
   *
   * @param name The name value.
   * 
   * @see #getName
   */
  public void setName(String name)
  {
    String oldValue = _name;
    _name = name;
    firePropertyChange("name", oldValue, _name);
  }

  /**
   * Returns the default name of this object.
   *
   * @return  The default name value.
   */
  public String defaultName()
  {
    return "";
  }

  /**
   * Gets the name value.
   *
   * @return The name value.
   *
   * @see #setName
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Sets the value of the object
   *
   * @param value The value.
   * 
   * @see #getValue
   */
  public void setValue(String value)
  {
    String oldValue = _value;
    _value = value;
    firePropertyChange("value", oldValue, _value);
  }

  /**
   * Returns the default value of this object.
   *
   * @return  The default value of this object.
   */
  public String defaultValue()
  {
    return "";
  }

  /**
   * Gets the value.
   *
   * @return The value.
   *
   * @see #setValue
   */
  public String getValue()
  {
    return _value;
  }

  // Begin ConfigBeanNode implementation

  public void writeXML(PrintWriter out, String indentation)
         throws ExtendedRuntimeException
  {
    // A property with a null or empty name writes nothing, so an unnamed property never appears in
    // the output.
    if (_name != null && _name.length() > 0)
    {
      // Start <stub-property>, end stub-property tag
      
      XMLUtils.writeTagAttributeStart(out, indentation, "stub-property");
      XMLUtils.writeTagAttributeEnd(out, indentation, "stub-property");

      // <name> tag

      XMLUtils.writeTag(out, indentation + "\t", "name", _name);
      
      // <value> tag

      XMLUtils.writeTag(out, indentation + "\t", "value", _value);
      
      // </stub-property> tag
      
      XMLUtils.writeTagEnd(out, indentation, "stub-property");
    }
  }

  // End ConfigBeanNode implementation

  public static void writeXML(PrintWriter out,
                              String indentation,
                              StubPropertyType[] params)
         throws ExtendedRuntimeException
  {
    if (params == null)
    {
      return;
    }

    for (int n = 0; n < params.length; n++)
    {
      // Each element is written one tab deeper than the given indentation. A null array writes
      // nothing, but a null element would fail.
      params[n].writeXML(out, indentation + "\t");
    }
  }

  private void init()
  {
    setXpath("stub-property");

    // Name and value are read only when the object was built from a DOM node. Otherwise both stay
    // null until set.
    if (getNode() != null)
    {
      String val = null;
      
      // Get children of node

      Node node = getNode();

      NodeList nodes = node.getChildNodes();

      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);

        // Get name

        String name = node.getNodeName();

        // Only name and value children are read. If either appears more than once, the last one
        // wins.
        if (name.equals("name"))
        {
          _name = XMLUtils.getValue(node);
        }

        // Get value

        if (name.equals("value"))
        {
          _value = XMLUtils.getValue(node);
        }
      }
    }
  }
}
