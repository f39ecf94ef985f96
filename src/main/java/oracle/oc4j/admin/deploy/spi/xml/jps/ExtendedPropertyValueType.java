/*
 * Represents one value element of an extended property and holds its text content as a string. A
 * bean built from a DOM node takes that text in init. The static writeXML wraps an array of these
 * beans in a values element, and each bean's own writeXML writes a single value tag.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;

public class ExtendedPropertyValueType extends ConfigBeanNode
{

    //--------------------------------------------------------------------------
    //   Constructor
    //--------------------------------------------------------------------------

    public ExtendedPropertyValueType (ConfigBeanNode parent)
    {
        this(parent, null);
    }

    public ExtendedPropertyValueType (ConfigBeanNode parent, Node node)
    {
        super(null, parent, node);
        init();
    }

    //--------------------------------------------------------------------------
    //   set/get property methods
    //--------------------------------------------------------------------------

    public void setValue(String value)
    {
        String oldValue = value_;
        value_ = value;
        firePropertyChange("value", oldValue, value_);
    }

    public String defaultValue()
    {
        // The default is the empty string, while getValue returns null until a value is parsed or
        // set.
        return "";
    }

   /**
    *  Returns the value of the property name.
    *  @Return Returns the String property name value locally key, the property
    *          name value of an <code>ExtendedPropertyValue</code> bean.
    */
    public String getValue()
    {
        return value_;
    }

    //--------------------------------------------------------------------------
    //   Write XML
    //--------------------------------------------------------------------------

    public void writeXML (PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        // Adds one tab to the given indentation, and the static writeXML already passes
        // indentation plus a tab, so each value lands two tabs deeper than the values tags.
        XMLUtils.writeTag   (out, indentation+"\t", "value",  value_);
    }

    public static void writeXML(PrintWriter out, String indentation, ExtendedPropertyValueType[] values)
      throws ExtendedRuntimeException
    {
        // A null array writes nothing at all, while an empty array still writes an empty values
        // wrapper.
        if (values == null) return;

        XMLUtils.writeTagAttributeStart(out, indentation, "values");
        XMLUtils.writeTagAttributeEnd  (out, indentation, "values");

        for(int n=0; n<values.length; n++) values[n].writeXML(out, indentation+"\t");

        XMLUtils.writeTagEnd(out, indentation, "values");
    }

    //--------------------------------------------------------------------------
    //   Initializing properties
    //--------------------------------------------------------------------------

    private void init()
    {
        // The xpath names the value as nested inside a values wrapper, matching the structure that
        // ExtendedPropertyType parses.
        setXpath("values/value");
        if (getNode() != null)
        {
            String      val = null;
            Node        node = getNode();

            String      name = node.getNodeName();
            // Text is read only when the given node is itself a value element; any other node
            // leaves value_ null.
            if (name.equals("value"))
            {
                value_  = XMLUtils.getValue(node);
            }
        }
    }

    //--------------------------------------------------------------------------
    //   private (instance) fields
    //--------------------------------------------------------------------------

    String                              value_ = null;

} // ExtendedPropertyValueType
