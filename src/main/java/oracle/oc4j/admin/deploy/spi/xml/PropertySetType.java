/*
 * Models one propertySet element of a deployment configuration as a bean node that holds a name
 * attribute and an array of property children. The two-argument constructor calls init, which
 * parses the DOM node when one is given, and writeXML later writes the same shape back out. Each
 * mutator replaces the name or the whole array and fires a property change with the old and new
 * values, so listeners see whole-array swaps rather than in-place edits. After parsing or after
 * removing the last property, an empty collection is held as null rather than as a zero-length
 * array.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertySetType extends ConfigBeanNode
{
    /**
     * Stays null when the parsed name attribute is absent or blank.
     */
    String name_ = null;
    /**
     * Null means no properties; init and removeProperty never leave a zero-length array here.
     */
    PropertyConfigBean[] properties_ = null;

    public PropertySetType(ConfigBeanNode parent)
        throws ConfigurationException
    {
        // A null node makes init skip parsing, giving an empty set that the add dialog can fill
        // in.
        this(parent, (Node)null);
    }

    public PropertySetType(ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        super(null, parent, node);
        init();
    }

    public void setName(String name)
    {
        String oldValue = name_;
        name_ = name;
        firePropertyChange("name", oldValue, name_);
    }

    public String getName()
    {
        return name_;
    }

    public String defaultName()
    {
        return "";
    }

    public void setProperties(PropertyConfigBean[] properties)
        throws ConfigurationException
    {
        PropertyConfigBean[] oldValue = properties_;
        properties_ = properties;
        firePropertyChange("properties", oldValue, properties_);
    }

    public PropertyConfigBean[] getProperties()
    {
        return properties_;
    }

    public PropertyConfigBean[] defaultProperties()
    {
        return new PropertyConfigBean[0];
    }

    public void addProperties() throws ConfigurationException
    {
        // Seeds only when no array exists, so existing properties are never overwritten; otherwise
        // it creates a single blank property whose parent is this set.
        if (properties_ != null)
            return;

        PropertyConfigBean[] properties = new PropertyConfigBean[1];
        properties[0] = new PropertyConfigBean(this, (Node)null);
        setProperties(properties);
    }

    public void removeProperties() throws ConfigurationException
    {
        if (properties_ == null)
            return;

        setProperties(null);
    }

    public void addProperty(PropertyConfigBean property) throws ConfigurationException
    {
        // Reparents first so the property belongs to this set before listeners see it.
        property.setParent(this);

        int existingPropertiesCnt = 0;
        if (properties_ != null)
        {
            existingPropertiesCnt = properties_.length;
        }

        // Copies into a fresh array one slot longer and appends, e.g. null becomes [p] and [a, b]
        // becomes [a, b, p]; the old array is left untouched so it can be reported as the old
        // value.
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];

        for (int n = 0; n < existingPropertiesCnt; n++)
        {
            newProperties[n] = properties_[n];
        }
        newProperties[existingPropertiesCnt] = property;

        PropertyConfigBean[] oldValue = properties_;
        properties_ = newProperties;
        firePropertyChange("properties", oldValue, properties_);
    }

    public void removeProperty(PropertyConfigBean property) throws ConfigurationException
    {
        int existingPropertiesCnt = 0;
        if (properties_ != null)
        {
            existingPropertiesCnt = properties_.length;
        }

        // Sized one smaller on the assumption that the property occurs exactly once; removing b
        // from [a, b, c] by equals yields [a, c].
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];

        int newIndex = 0;
        for (int n = 0; n < existingPropertiesCnt; n++)
        {
            if (!property.equals(properties_[n]))
            {
                newProperties[newIndex++] = properties_[n];
            }
        }

        // Removing the last property stores null, which matches the empty state used by init and
        // removeProperties.
        if (newProperties.length == 0)
            newProperties = null;

        PropertyConfigBean[] oldValue = properties_;
        properties_ = newProperties;
        firePropertyChange("properties", oldValue, properties_);
    }

    public boolean validatePropertyValue(String name, Object value)
    {
        // Only the name property is checked, and it must be a non-empty String; any other property
        // name passes.
        if (name.equals("name"))
        {
            if ((value == null) ||
                (!(value instanceof String)) ||
                (((String)value).length() == 0))
            {
                return false;
            }
        }

        return true;
    }

    public void writeXML(PrintWriter  out,
                         String       indentation)
        throws ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart(out, indentation, "propertySet");
        // The attribute is written between the attribute-start and attribute-end calls so it lands
        // inside the opening tag.
        XMLUtils.writeAttribute(out, indentation, "name", name_);
        XMLUtils.writeTagAttributeEnd(out, indentation, "propertySet");

        // Children are written one tab deeper by the inherited array writer, before the closing
        // tag.
        writeXML(out, indentation + "\t", properties_);

        XMLUtils.writeTagEnd(out, indentation, "propertySet");
    }

    private void init()
        throws ConfigurationException
    {
        setXpath("propertySet");
        Vector properties = new Vector();

        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();

            // Set attribute
            val = XMLUtils.getAttribute(node, "name");
            // A whitespace-only attribute is treated as absent, leaving name_ null.
            if (val != null && !val.trim().equals(""))
                name_ = val;

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);

                String name = node.getNodeName();

                // Only child nodes named property become beans; text and other nodes between them
                // are skipped.
                if (name.equals("property"))
                {
                    PropertyConfigBean configBean = new PropertyConfigBean(this, node);
                    properties.add(configBean);
                }
            }
        }

        // The setter is called only when at least one property was found, so a set without
        // children keeps null.
        if (properties.size() > 0)
            setProperties((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));
    }
}
