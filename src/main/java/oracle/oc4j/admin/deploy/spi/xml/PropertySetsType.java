/*
 * Models the propertySets element as a bean node holding an array of property set beans, parsed
 * from DOM in init and written back by writeXML. It handles its array the same way PropertySetType
 * handles properties, one level up: each add or remove builds a new array, swaps it in and fires a
 * propertySets change with the old and new values. Null rather than an empty array marks that no
 * sets exist. The tree node for this element calls addPropertySet and removePropertySet after the
 * user confirms an edit.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PropertySetsType extends ConfigBeanNode
{
    /**
     * Null means no sets; init and removePropertySet never store a zero-length array.
     */
    PropertySetType[] propertySets_ = null;

    public PropertySetsType(ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        super(null, parent, node);
        init();
    }

    public void setPropertySets(PropertySetType[] propertySets)
        throws ConfigurationException
    {
        PropertySetType[] oldValue = propertySets_;
        propertySets_ = propertySets;
        firePropertyChange("propertySets", oldValue, propertySets_);
    }

    public PropertySetType[] getPropertySets()
    {
        return propertySets_;
    }

    public PropertySetType[] defaultPropertySets()
    {
        return new PropertySetType[0];
    }

    public void addPropertySets() throws ConfigurationException
    {
        // Seeds a single blank set only when none exist; an existing array is left alone.
        if (propertySets_ != null)
            return;

        PropertySetType[] propertySets = new PropertySetType[1];
        propertySets[0] = new PropertySetType(this, null);
        setPropertySets(propertySets);
    }

    public void removePropertySets() throws ConfigurationException
    {
        if (propertySets_ == null)
            return;

        setPropertySets(null);
    }

    public void addPropertySet(PropertySetType propertySet) throws ConfigurationException
    {
        // Reparenting makes the set belong to this container even if it was built against another
        // parent.
        propertySet.setParent(this);

        int existingPropertySetsCnt = 0;
        if (propertySets_ != null)
        {
            existingPropertySetsCnt = propertySets_.length;
        }

        // Grows by one and appends at the end, e.g. two sets become three with the new one last;
        // the previous array stays intact for the change event.
        PropertySetType[] newPropertySets = new PropertySetType[existingPropertySetsCnt + 1];

        for (int n = 0; n < existingPropertySetsCnt; n++)
        {
            newPropertySets[n] = propertySets_[n];
        }
        newPropertySets[existingPropertySetsCnt] = propertySet;

        PropertySetType[] oldValue = propertySets_;
        propertySets_ = newPropertySets;
        firePropertyChange("propertySets", oldValue, propertySets_);
    }

    public void removePropertySet(PropertySetType propertySet) throws ConfigurationException
    {
        int existingPropertySetsCnt = 0;
        if (propertySets_ != null)
        {
            existingPropertySetsCnt = propertySets_.length;
        }

        // Assumes the set is present once: removing s from [r, s, t] by equals gives [r, t], and
        // removing the only set gives length 0, which is replaced by null below.
        PropertySetType[] newPropertySets = new PropertySetType[existingPropertySetsCnt - 1];

        int newIndex = 0;
        for (int n = 0; n < existingPropertySetsCnt; n++)
        {
            if (!propertySet.equals(propertySets_[n]))
            {
                newPropertySets[newIndex++] = propertySets_[n];
            }
        }

        if (newPropertySets.length == 0)
            newPropertySets = null;

        PropertySetType[] oldValue = propertySets_;
        propertySets_ = newPropertySets;
        firePropertyChange("propertySets", oldValue, propertySets_);
    }

    public void writeXML(PrintWriter  out,
                         String       indentation)
        throws ExtendedRuntimeException
    {
        // The element has no attributes, so the attribute start and end are written back to back.
        XMLUtils.writeTagAttributeStart(out, indentation, "propertySets");
        XMLUtils.writeTagAttributeEnd(out, indentation, "propertySets");

        writeXML(out, indentation + "\t", propertySets_);

        XMLUtils.writeTagEnd(out, indentation, "propertySets");
    }

    private void init()
        throws ConfigurationException
    {
        setXpath("propertySets");
        Vector propertySets = new Vector();

        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);

                String name = node.getNodeName();

                // Only propertySet children are parsed; each gets this container as parent, and
                // its own init reads its name and properties.
                if (name.equals("propertySet"))
                {
                    PropertySetType configBean = new PropertySetType(this, node);
                    propertySets.add(configBean);
                }
            }
        }

        // Leaves propertySets_ null when the element had no propertySet children.
        if (propertySets.size() > 0)
            setPropertySets((PropertySetType[])propertySets.toArray(new PropertySetType[0]));
    }
}
