/*
 * Holds a propertySets element as a bean: a container with no attributes whose only content is an
 * ordered array of propertySet children. init walks the DOM node's direct children once and turns
 * each propertySet element into a PropertySetType, which in turn parses its own properties, so one
 * constructor call builds the whole subtree. The setters and add and remove methods replace the
 * array and fire change events, and writeXML writes out the current tree.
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

public class PropertySetsType	extends ConfigBeanNode
{
    // ====================================================================
    // Data members
    // ====================================================================
    PropertySetType	propertySets_[] = null;

    // ====================================================================
    // Constructors for this object
    // ====================================================================

    public PropertySetsType(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        super(null, parent, node);		// root ConfigBeanRoot null for normal objects
        init();
    }

    // ====================================================================
    // Bean property accessor methods for the fields represented by the
    // data members
    // ====================================================================

    public void setPropertySets(PropertySetType propertySets[]) throws ConfigurationException
    {
        PropertySetType oldValue[] = propertySets_;
        propertySets_ = propertySets;
        firePropertyChange("propertySets", oldValue, propertySets_);
        return;
    }

    public PropertySetType[] getPropertySets()
    {
        return propertySets_;
    }

    public PropertySetType[] defaultPropertySets()
    {
        return new PropertySetType[0];
    }

    /**
     * Adds a single PropertySetType built without a node, so its name and properties start null;
     * does nothing if any sets already exist.
     */
    public void addPropertySets() throws ConfigurationException
    {
        if (propertySets_ != null)
            return;
        PropertySetType temp[] = new PropertySetType[1];
        temp[0] = new PropertySetType(this, null);
        setPropertySets(temp);
    }

    public void removePropertySets() throws ConfigurationException
    {
        if (propertySets_ == null)
            return;
        setPropertySets(null);
    }

    /**
     * Makes this bean the set's parent, then appends by copying into a new array one longer;
     * starting from a null array, the result is a one-element array.
     */
    public void addPropertySet(PropertySetType propertySet) throws ConfigurationException
    {
        int n = 0;
        propertySet.setParent(this);

        int existingPropertySetsCnt = 0;
        if (propertySets_ != null)
            existingPropertySetsCnt = propertySets_.length;
        PropertySetType newPropertySets[] = new PropertySetType[existingPropertySetsCnt + 1];

        for (n = 0; n < existingPropertySetsCnt; n++) {
            newPropertySets[n] = propertySets_[n];
        }

        newPropertySets[existingPropertySetsCnt] = propertySet;
        PropertySetType oldValue[] = propertySets_;
        propertySets_ = newPropertySets;
        firePropertyChange("propertySets", oldValue, propertySets_);
    }

    /**
     * Copies every entry not equal to the argument into an array one shorter, preserving order;
     * for example, removing the last of two sets keeps only the first. A result of length zero is
     * stored as null.
     */
    public void removePropertySet(PropertySetType propertySet) throws ConfigurationException
    {
        int n = 0;
        int existingPropertySetsCnt = 0;
        if (propertySets_ != null)
            existingPropertySetsCnt = propertySets_.length;
        PropertySetType newPropertySets[] = new PropertySetType[existingPropertySetsCnt - 1];
        int newIndex = 0;

        for (n = 0; n < existingPropertySetsCnt; n++) {
            if (!(propertySet.equals(propertySets_[n])))
                newPropertySets[newIndex++] = propertySets_[n];
        }

        if (newPropertySets.length == 0)
            newPropertySets = null;
        PropertySetType oldValue[] = propertySets_;
        propertySets_ = newPropertySets;
        firePropertyChange("propertySets", oldValue, propertySets_);
    }

    public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException
    {
        // This element has no attributes, so the start tag is closed at once, before the nested
        // sets are written one tab deeper.
        XMLUtils.writeTagAttributeStart(out, indent, "propertySets");
        XMLUtils.writeTagAttributeEnd(out, indent, "propertySets");

        writeXML(out, indent + "\t", propertySets_);

        XMLUtils.writeTagEnd(out, indent, "propertySets");
        return;
    }

    // ====================================================================
    // class specific methods
    // ====================================================================

    private void init() throws ConfigurationException
    {
        setXpath("propertySets");

        Vector propertySets = new Vector();

        // When the constructor is given a null node, no children are read and the array stays
        // null.
        if (getNode() != null) {
            String val = null;
            Node node = getNode();

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();

                // Each matching child is parsed recursively by the PropertySetType constructor;
                // other children are ignored.
                if (name.equals("propertySet")) {
                    PropertySetType configBean = new PropertySetType(this, node);
                    propertySets.add(configBean);
                }
            }
        }

        // Only a non-empty result is installed, and installing it fires a change event during
        // construction.
        if (propertySets.size() > 0)
            setPropertySets((PropertySetType[]) propertySets.toArray(new PropertySetType[0]));
        return;
    }
}
