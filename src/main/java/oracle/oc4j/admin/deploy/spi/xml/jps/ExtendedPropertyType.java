/*
 * Represents one extendedProperty element: a name child element and an optional values wrapper
 * holding value children, each kept as an ExtendedPropertyValueType. init parses both from the DOM
 * node, and the setters and add/remove helpers replace the values array and report it through
 * firePropertyChange. writeXML writes the element, then name as a child tag, then hands values_ to
 * ExtendedPropertyValueType.writeXML. A static writeXML writes an array of these beans in order.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExtendedPropertyType extends ConfigBeanNode
{

    //--------------------------------------------------------------------------
    //   Constructor
    //--------------------------------------------------------------------------

    public ExtendedPropertyType (ConfigBeanNode parent)
    {
        // Passes a null node, so name and values stay null.
        this(parent, null);
    }

    public ExtendedPropertyType (ConfigBeanNode parent, Node node)
    {
        super(null, parent, node);
        init();
    }

    //--------------------------------------------------------------------------
    //   set/get property methods
    //--------------------------------------------------------------------------

    public void setName(String name)
    {
        String oldValue = name_;
        name_ = name;
        firePropertyChange("name", oldValue, name_);
    }

    public String defaultName()
    {
        // The default is the empty string, while getName returns null until a name is parsed or
        // set.
        return "";
    }

   /**
    *  Returns the extended property name.
    *  @Return Returns the String extended property name locally key, the property
    *          name of an <code>ExtendedProperty</code> bean.
    */
    public String getName()
    {
        return name_;
    }

    //--------------------------------------------------------------------------------

    public void setValues (ExtendedPropertyValueType[] values)
      throws ConfigurationException
    {
        ExtendedPropertyValueType[] oldValue = values_;
        values_ = values;
        firePropertyChange("values", oldValue, values_);
    }

    public ExtendedPropertyValueType[] getValues()
    {
        return values_;
    }

    public ExtendedPropertyValueType[] defaultValues()
    {
        // The default is an empty array, while getValues returns null when no values exist.
        return new ExtendedPropertyValueType[0];
    }

    public void addValues()
      throws ConfigurationException
    {
        if (values_ != null) return;

        // Unlike the set types, this starts with an empty array rather than one blank entry, so
        // after addValues an empty values wrapper is written.
        ExtendedPropertyValueType[] values = new ExtendedPropertyValueType[0];
        setValues(values);
    }

    public void removeValues() throws ConfigurationException
    {
        if (values_ == null) return;

        setValues(null);
    }

    public void addValue (ExtendedPropertyValueType value)
      throws ConfigurationException
    {
        // The value is parented to this property before it is appended.
        value.setParent(this);

        int existingValuesCnt = 0;
        if (values_ != null) existingValuesCnt = values_.length;
        // Appends by copying into an array one slot longer: two values give length 3 with the new
        // one at index 2, and a null array gives length 1.
        ExtendedPropertyValueType[] newValues = new ExtendedPropertyValueType[existingValuesCnt+1];

        for (int n=0; n<existingValuesCnt; n++)
            newValues[n] = values_[n];

        newValues[existingValuesCnt] = value;
        ExtendedPropertyValueType[] oldValue = values_;
        values_ = newValues;
        firePropertyChange("values", oldValue, values_);
    }

    public void removeValue (ExtendedPropertyValueType value)
      throws ConfigurationException
    {
        int existingValuesCnt = 0;
        if (values_ != null) existingValuesCnt = values_.length;
        // Sized one below the current length, so the argument is expected to equal exactly one
        // existing value.
        ExtendedPropertyValueType[] newValues = new ExtendedPropertyValueType[existingValuesCnt-1];
        int newIndex = 0;

        for (int n=0; n<existingValuesCnt; n++)
            if (!value.equals(values_[n]))
                newValues[newIndex++] = values_[n];

        // Removing the last value stores null, so writeValuesXML then omits the values wrapper
        // entirely.
        if (newValues.length==0) newValues = null;

        ExtendedPropertyValueType[] oldValue = values_;
        values_ = newValues;
        firePropertyChange("values", oldValue, values_);
    }

    //--------------------------------------------------------------------------
    //   Write XML
    //--------------------------------------------------------------------------

    public void writeXML (PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart(out, indentation, "extendedProperty");
        XMLUtils.writeTagAttributeEnd(out, indentation, "extendedProperty");

        // name is written as a child element one tab deeper, not as an attribute.
        XMLUtils.writeTag   (out, indentation+"\t", "name", name_);
        writeValuesXML(out, indentation+"\t");

        XMLUtils.writeTagEnd(out, indentation, "extendedProperty");
    }

    public static void writeXML (PrintWriter out, String indentation, ExtendedPropertyType[] extendedProperties)
      throws ExtendedRuntimeException
    {
        // A null array writes nothing; otherwise each property is written at the same indentation,
        // in array order.
        if (extendedProperties == null) return;

        for (int n=0; n<extendedProperties.length; n++)
            extendedProperties[n].writeXML(out, indentation);

    }

    public void writeValuesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        // Delegates to the static writer, which writes nothing for a null values_ and an empty
        // wrapper for a zero-length array.
        ExtendedPropertyValueType.writeXML(out, indentation, values_);
    }

    //--------------------------------------------------------------------------
    //   Initializing properties
    //--------------------------------------------------------------------------

    private void init()
    {
        setXpath("extendedProperty");
        Vector          values = new Vector();

        if (getNode() != null)
        {
            String      val = null;
            Node        node = getNode();

            NodeList    nodes = node.getChildNodes();
            String      name = "";

            for (int i=0; i<nodes.getLength(); i++)
            {
                node = nodes.item(i);
                name = node.getNodeName();

                // If name appears more than once, the last occurrence wins.
                if (name.equals("name"))
                {
                    name_  = XMLUtils.getValue(node);
                }
                else if (name.equals("values"))
                {
                    // Only value elements directly inside a values wrapper are collected; a second
                    // values wrapper appends to the same list.
                    NodeList    valueNodes = node.getChildNodes();
                    for (int n=0; n<valueNodes.getLength(); n++)
                    {
                        node = valueNodes.item(n);
                        name = node.getNodeName();
                        if (name.equals("value"))
                        {
                            ExtendedPropertyValueType configBean = new ExtendedPropertyValueType(this, node);
                            values.add(configBean);
                        }
                    }
                }
            }
        }

        // Assigned directly rather than through setValues, so parsing fires no change event for
        // values, unlike the init of the set types, which calls their setters.
        if (values.size() > 0)
            values_ = (ExtendedPropertyValueType[])values.toArray(new ExtendedPropertyValueType[0]);

    }

    //--------------------------------------------------------------------------
    //   private (instance) fields
    //--------------------------------------------------------------------------

    String                              name_ = null;
    ExtendedPropertyValueType[]         values_ = null;


} // ExtendedPropertyType
