/*
 * Holds a propertySet element as a bean: a name attribute plus an ordered array of property
 * children, each a PropertyConfigBean. The constructor parses the DOM node once through init.
 * Afterwards the setters and the add and remove methods replace the name or the array and pass old
 * and new values to firePropertyChange. writeXML renders whatever the bean holds at that moment,
 * and a bean built without a node starts with a null name and null properties.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;
import oracle.oc4j.admin.deploy.spi.xml.PropertyConfigBean;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertySetType	extends ConfigBeanNode
{
    // ====================================================================
    // Data members
    // ====================================================================
    String name_ = null;
    /**
     * Null, never an empty array, when there are no properties; the add and remove methods count
     * null as zero entries.
     */
    PropertyConfigBean	properties_[] = null;

    // ====================================================================
    // Constructors for this object
    // ====================================================================

    public PropertySetType(ConfigBeanNode parent) throws ConfigurationException
    {
        // Delegates with a null node, so init parses nothing; PropertySetsType.addPropertySets
        // builds blank sets the same way through the two-argument form.
        this(parent, null);
    }

    public PropertySetType(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        super(null, parent, node);		// root ConfigBeanRoot null for normal objects
        init();
    }

    // ====================================================================
    // Bean property accessor methods for the fields represented by the
    // data members
    // ====================================================================

    public void setName(String name)
    {
        String oldValue = name_;
        this.name_ = name;
        firePropertyChange("name", oldValue, this.name_);
        return;
    }

    public String getName()
    {
        return name_;
    }

    public String defaultName()
    {
        return "";
    }

    public void setProperties(PropertyConfigBean properties[]) throws ConfigurationException
    {
        PropertyConfigBean oldValue[] = properties_;
        properties_ = properties;
        firePropertyChange("properties", oldValue, properties_);
        return;
    }

    public PropertyConfigBean[] getProperties()
    {
        return properties_;
    }

    public PropertyConfigBean[] defaultProperties()
    {
        return new PropertyConfigBean[0];
    }

    /**
     * Installs one blank PropertyConfigBean only when the array is null; an existing array is left
     * as is.
     */
    public void addProperties() throws ConfigurationException
    {
        if (properties_ != null)
            return;
        PropertyConfigBean temp[] = new PropertyConfigBean[1];
        temp[0] = new PropertyConfigBean(this, null);
        setProperties(temp);
    }

    public void removeProperties() throws ConfigurationException
    {
        if (properties_ == null)
            return;
        setProperties(null);
    }

    /**
     * Sets this bean as the property's parent and copies the array into one a slot longer with the
     * argument appended; for example, one existing property gives a two-element array with the new
     * one at index 1.
     */
    public void addProperty(PropertyConfigBean property) throws ConfigurationException
    {
        int n = 0;
        property.setParent(this);

        int existingPropertiesCnt = 0;
        if (properties_ != null)
            existingPropertiesCnt = properties_.length;
        PropertyConfigBean newProperties[] = new PropertyConfigBean[existingPropertiesCnt + 1];

        for (n = 0; n < existingPropertiesCnt; n++) {
            newProperties[n] = properties_[n];
        }

        newProperties[existingPropertiesCnt] = property;
        PropertyConfigBean oldValue[] = properties_;
        properties_ = newProperties;
        firePropertyChange("properties", oldValue, properties_);
    }

    /**
     * Filters with the argument's equals into an array one shorter, keeping order; for example,
     * removing the first of three properties leaves the second and third. An array that ends up
     * empty is stored as null.
     */
    public void removeProperty(PropertyConfigBean property) throws ConfigurationException
    {
        int n = 0;
        int existingPropertiesCnt = 0;
        if (properties_ != null)
            existingPropertiesCnt = properties_.length;
        PropertyConfigBean newProperties[] = new PropertyConfigBean[existingPropertiesCnt - 1];
        int newIndex = 0;

        for (n = 0; n < existingPropertiesCnt; n++) {
            if (!(property.equals(properties_[n])))
                newProperties[newIndex++] = properties_[n];
        }

        if (newProperties.length == 0)
            newProperties = null;
        PropertyConfigBean oldValue[] = properties_;
        properties_ = newProperties;
        firePropertyChange("properties", oldValue, properties_);
    }

    /**
     * Rejects a null, non-String or zero-length name; any other property name is accepted.
     */
    public boolean validatePropertyValue(String propertyName, Object value)
    {
        if (propertyName.equals("name")) {
            if (value == null || !(value instanceof String) || ((String) value).length() == 0)
                return false;
        }

        return true;
    }

    public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException
    {
        // The name attribute goes on the opening tag, and the properties are written one tab
        // deeper before the closing tag.
        XMLUtils.writeTagAttributeStart(out, indent, "propertySet");
        XMLUtils.writeAttribute(out, indent, "name", name_);
        XMLUtils.writeTagAttributeEnd(out, indent, "propertySet");

        writeXML(out, indent + "\t", properties_);

        XMLUtils.writeTagEnd(out, indent, "propertySet");
        return;
    }

    // ====================================================================
    // class specific methods
    // ====================================================================

    private void init() throws ConfigurationException
    {
        setXpath("propertySet");

        Vector properties = new Vector();

        if (getNode() != null) {
            String val = null;
            Node node = getNode();

            // A whitespace-only name is ignored and leaves name null; a usable name is stored
            // without trimming.
            if ((val = XMLUtils.getAttribute(node, "name")) != null && !(val.trim().equals(""))) {
                name_ = val;
            }

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();

                // Each direct child named property becomes a PropertyConfigBean parented to this
                // set; other children are skipped.
                if (name.equals("property")) {
                    PropertyConfigBean configBean = new PropertyConfigBean(this, node);
                    properties.add(configBean);
                }
            }
        }

        // The setter runs only if at least one property was found, so an empty set keeps a null
        // array and fires no event.
        if (properties.size() > 0)
            setProperties((PropertyConfigBean[]) properties.toArray(new PropertyConfigBean[0]));
        return;
    }
}
