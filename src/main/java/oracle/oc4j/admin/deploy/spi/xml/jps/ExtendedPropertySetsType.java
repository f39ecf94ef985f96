/*
 * Represents the extendedPropertySets container element, which has no attributes and holds a list
 * of ExtendedPropertySetType beans. Building it with a DOM node creates one child bean per
 * extendedPropertySet child element. The add and remove methods rebuild the array and report each
 * change through firePropertyChange. writeXML writes the container tags with the children one tab
 * deeper, and an empty list is held as null.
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

public class ExtendedPropertySetsType extends ConfigBeanNode
{

    //--------------------------------------------------------------------------
    //   Constructor
    //--------------------------------------------------------------------------

    public ExtendedPropertySetsType (ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        // This is the only constructor, so a caller without XML must pass a null node explicitly.
        super(null, parent, node);
        init();
    }

    //--------------------------------------------------------------------------
    //   set/get property methods
    //--------------------------------------------------------------------------

    public void setExtendedPropertySets (ExtendedPropertySetType[] extendedPropertySets)
      throws ConfigurationException
    {
        ExtendedPropertySetType[] oldValue = extendedPropertySets_;
        // Stores the given array reference as is, with no copy.
        extendedPropertySets_ = extendedPropertySets;
        firePropertyChange("extendedPropertySets", oldValue, extendedPropertySets_);
    }

    public ExtendedPropertySetType[] getExtendedPropertySets()
    {
        return extendedPropertySets_;
    }

    public ExtendedPropertySetType[] defaultExtendedPropertySets()
    {
        // The default is an empty array, while getExtendedPropertySets yields null when there are
        // no sets.
        return new ExtendedPropertySetType[0];
    }

    public void addExtendedPropertySets() throws ConfigurationException
    {
        // A no-op once any set exists; otherwise the list starts with one blank
        // ExtendedPropertySetType parented to this container, whose name stays null until set.
        if (extendedPropertySets_ != null) return;

        ExtendedPropertySetType[] extendedPropertySets = new ExtendedPropertySetType[1];

        extendedPropertySets[0] = new ExtendedPropertySetType(this, null);
        setExtendedPropertySets(extendedPropertySets);
    }

    public void removeExtendedPropertySets() throws ConfigurationException
    {
        if (extendedPropertySets_ == null) return;

        setExtendedPropertySets(null);
    }

    public void addExtendedPropertySet (ExtendedPropertySetType extendedPropertySet)
      throws ConfigurationException
    {
        // The new set is reparented to this container before it is added.
        extendedPropertySet.setParent(this);


        int existingExtendedPropertySetsCnt = 0;
        if (extendedPropertySets_ != null) existingExtendedPropertySetsCnt = extendedPropertySets_.length;
        // Copies into an array one slot longer and puts the new set last: three existing sets give
        // length 4 with the new one at index 3. A null list counts as zero.
        ExtendedPropertySetType[] newExtendedPropertySets = new ExtendedPropertySetType[existingExtendedPropertySetsCnt+1];

        for (int n=0; n<existingExtendedPropertySetsCnt; n++)
            newExtendedPropertySets[n] = extendedPropertySets_[n];

        newExtendedPropertySets[existingExtendedPropertySetsCnt] = extendedPropertySet;

        ExtendedPropertySetType[] oldValue = extendedPropertySets_;
        extendedPropertySets_ = newExtendedPropertySets;
        firePropertyChange("extendedPropertySets", oldValue, extendedPropertySets_);
    }

    public void removeExtendedPropertySet (ExtendedPropertySetType extendedPropertySet)
      throws ConfigurationException
    {
        int existingExtendedPropertySetsCnt = 0;
        if (extendedPropertySets_ != null) existingExtendedPropertySetsCnt = extendedPropertySets_.length;
        // Sized one below the current length, so the argument is expected to occur exactly once,
        // matched by equals; the kept entries stay in their original order.
        ExtendedPropertySetType[] newExtendedPropertySets = new ExtendedPropertySetType[existingExtendedPropertySetsCnt-1];
        int newIndex = 0;

        for (int n=0; n<existingExtendedPropertySetsCnt; n++)
            if (!extendedPropertySet.equals(extendedPropertySets_[n]))
                newExtendedPropertySets[newIndex++] = extendedPropertySets_[n];

        // An emptied list becomes null, matching the state after parsing a container with no
        // children.
        if (newExtendedPropertySets.length==0) newExtendedPropertySets = null;

        ExtendedPropertySetType[] oldValue = extendedPropertySets_;
        extendedPropertySets_ = newExtendedPropertySets;
        firePropertyChange("extendedPropertySets", oldValue, extendedPropertySets_);
    }

    //--------------------------------------------------------------------------
    //   Write XML
    //--------------------------------------------------------------------------

    public void writeXML (PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart(out, indentation, "extendedPropertySets");
        XMLUtils.writeTagAttributeEnd(out, indentation, "extendedPropertySets");

        // Each set is written one tab deeper than the container tags.
        writeXML(out, indentation+"\t", extendedPropertySets_);

        XMLUtils.writeTagEnd(out, indentation, "extendedPropertySets");
    }

    //--------------------------------------------------------------------------
    //   Initializing properties
    //--------------------------------------------------------------------------

    private void init() throws ConfigurationException
    {
        setXpath("extendedPropertySets");
        Vector          extendedPropertySets = new Vector();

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

                // The element name must match exactly; whitespace text nodes and other children
                // are ignored.
                if (name.equals("extendedPropertySet"))
                {
                    ExtendedPropertySetType configBean = new ExtendedPropertySetType(this, node);
                    extendedPropertySets.add(configBean);
                }
            }
        }

        // Only a non-empty result is installed, so parsing fires a change event only when sets
        // were found.
        if (extendedPropertySets.size() > 0)
            setExtendedPropertySets((ExtendedPropertySetType[])extendedPropertySets.toArray(new ExtendedPropertySetType[0]));
    }

    //--------------------------------------------------------------------------
    //   private (instance) fields
    //--------------------------------------------------------------------------

    ExtendedPropertySetType[]           extendedPropertySets_ = null;

} // ExtendedPropertySetsType
