/*
 * Represents an extendedPropertySet element: a name attribute plus any number of extendedProperty
 * children, each held as an ExtendedPropertyType in an array field. Building it with a DOM node
 * runs init, which reads the name and creates one child bean per extendedProperty element. Each
 * change to the name or the array goes through firePropertyChange with its old and new values.
 * writeXML writes the opening tag with the name, hands the child array to the inherited
 * three-argument writeXML one tab deeper, and closes the tag. A set with no properties holds null
 * rather than an empty array.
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

public class ExtendedPropertySetType extends ConfigBeanNode
{

    //--------------------------------------------------------------------------
    //   Constructor
    //--------------------------------------------------------------------------

    public ExtendedPropertySetType (ConfigBeanNode parent)
        throws ConfigurationException
    {
        this(parent, null);
    }

    public ExtendedPropertySetType (ConfigBeanNode parent, Node node)
        throws ConfigurationException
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

   /**
    *  Returns the property name.
    *  @Return Returns the String property name locally key, the property name
    *          of an <code>ExtendedPropertySet</code> bean.
    */
    public String getName()
    {
        return name_;
    }

    public String defaultName()
    {
        // getName returns null for an unset name, while this default is the empty string.
        return "";
    }

    public void setExtendedProperties (ExtendedPropertyType[] extendedProperties)
      throws ConfigurationException
    {
        ExtendedPropertyType[] oldValue = extendedProperties_;
        // Stores the caller's array reference without copying it, so later writes to that array
        // show through getExtendedProperties.
        extendedProperties_ = extendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }

    /**
     *  Get all the Extended Properties defined in this Extended Property Set.
     */
    public ExtendedPropertyType[] getExtendedProperties()
    {
        return extendedProperties_;
    }

    public ExtendedPropertyType[] defaultExtendedProperties()
    {
        // The default is an empty array, while getExtendedProperties returns null when the set has
        // no properties.
        return new ExtendedPropertyType[0];
    }

    public void addExtendedProperties() throws ConfigurationException
    {
        // Acts only when the list is null: if any property already exists this is a no-op,
        // otherwise it installs a one-element array holding a blank ExtendedPropertyType whose
        // parent is this set.
        if (extendedProperties_ != null) return;

        ExtendedPropertyType[] extendedProperties = new ExtendedPropertyType[1];

        extendedProperties[0] = new ExtendedPropertyType(this, null);
        setExtendedProperties(extendedProperties);
    }

    public void removeExtendedProperties() throws ConfigurationException
    {
        if (extendedProperties_ == null) return;

        setExtendedProperties(null);
    }

    public void addExtendedProperty (ExtendedPropertyType extendedProperty)
      throws ConfigurationException
    {
        // Makes this set the property's parent before the property joins the array.
        extendedProperty.setParent(this);

        int existingExtendedPropertiesCnt = 0;
        if (extendedProperties_ != null) existingExtendedPropertiesCnt = extendedProperties_.length;
        // Grows by copying into a new array one slot longer: with two entries the new array has
        // length 3 and the added property goes at index 2. A null list counts as zero entries and
        // gives a one-element array.
        ExtendedPropertyType[] newExtendedProperties = new ExtendedPropertyType[existingExtendedPropertiesCnt+1];

        for (int n=0; n<existingExtendedPropertiesCnt; n++)
            newExtendedProperties[n] = extendedProperties_[n];

        newExtendedProperties[existingExtendedPropertiesCnt] = extendedProperty;

        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = newExtendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }

    public void removeExtendedProperty (ExtendedPropertyType extendedProperty)
      throws ConfigurationException
    {
        int existingExtendedPropertiesCnt = 0;
        if (extendedProperties_ != null) existingExtendedPropertiesCnt = extendedProperties_.length;
        // The new array is one slot shorter, so the argument is expected to match exactly one
        // entry by equals. For example, removing b from [a, b, c] copies a and c to indices 0 and
        // 1.
        ExtendedPropertyType[] newExtendedProperties = new ExtendedPropertyType[existingExtendedPropertiesCnt-1];
        int newIndex = 0;

        for (int n=0; n<existingExtendedPropertiesCnt; n++)
            if (!extendedProperty.equals(extendedProperties_[n]))
                newExtendedProperties[newIndex++] = extendedProperties_[n];

        // Removing the last entry stores null, the same state as a set parsed with no
        // extendedProperty children.
        if (newExtendedProperties.length==0) newExtendedProperties = null;

        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = newExtendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }

    public boolean validatePropertyValue (String name, Object value)
    {
        // Rejects a name that is null, not a String, or empty; any other property name is
        // accepted.
        if (name.equals("name") &&
            (value == null || !(value instanceof String) || ((String)value).length() == 0))
            return false;

        return true;
    }

    //--------------------------------------------------------------------------
    //   Write XML
    //--------------------------------------------------------------------------

    public void writeXML (PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart(out, indentation, "extendedPropertySet");
        XMLUtils.writeAttribute(out, indentation, "name", name_);
        XMLUtils.writeTagAttributeEnd(out, indentation, "extendedPropertySet");

        // The child elements are written one tab deeper than this set's own tags.
        writeXML(out, indentation+"\t", extendedProperties_);

        XMLUtils.writeTagEnd(out, indentation, "extendedPropertySet");
    }

    //--------------------------------------------------------------------------
    //   Initializing properties
    //--------------------------------------------------------------------------

    private void init() throws ConfigurationException
    {
        setXpath("extendedPropertySet");
        Vector          extendedProperties = new Vector();

        if (getNode() != null)
        {
            String      val = null;
            Node        node = getNode();

            val = XMLUtils.getAttribute(node, "name");
            // A missing or whitespace-only name attribute leaves name_ null.
            if ( !(val==null || val.trim().equals("")) ) name_ = val;

            NodeList    nodes = node.getChildNodes();
            String      name = "";

            for (int i=0; i<nodes.getLength(); i++)
            {
                node = nodes.item(i);
                name = node.getNodeName();

                // Only direct children named exactly extendedProperty become beans; text nodes and
                // other elements are skipped.
                if (name.equals("extendedProperty"))
                {
                    ExtendedPropertyType configBean = new ExtendedPropertyType(this, node);
                    extendedProperties.add(configBean);
                }
            }
        }

        // Called only when at least one child matched, so an empty set keeps a null array.
        if (extendedProperties.size() > 0)
            setExtendedProperties((ExtendedPropertyType[])extendedProperties.toArray(new ExtendedPropertyType[0]));
    }

    //--------------------------------------------------------------------------
    //   private (instance) fields
    //--------------------------------------------------------------------------

    String                              name_ = null;
    ExtendedPropertyType[]              extendedProperties_ = null;

} // ExtendedPropertySetType
