/*
 * Models the extendedPropertySets container element as a config bean that has no attributes and
 * holds an ordered array of ExtendedPropertySetType children. Construction runs init, which
 * records the xpath and, given a DOM node, builds one child bean per extendedPropertySet child
 * element. The add and remove methods rebuild the array and fire a property change with the old
 * and new references. ExtendedPropertySetsTreeNode drives these methods from its menu. writeXML
 * writes the start tag, each set one tab deeper, then the end tag.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Config bean for the extendedPropertySets element
 */
public class ExtendedPropertySetsType extends ConfigBeanNode {
    
    /**
     * Null means no sets. Both removeExtendedPropertySets and removing the last single set restore
     * null.
     */
    ExtendedPropertySetType[] extendedPropertySets_ = null;
    
    /** Constructor
     *@param node The Node from which the child configBeans are constructed
     */
    public ExtendedPropertySetsType(ConfigBeanNode parent, Node node) throws ConfigurationException  {
        super(null, parent, node);
        // init reads the node stored by the superclass constructor, so it must run after that
        // constructor.
        init();
    }
    
    /** Set the extendedPropertySets value
     */
    public void setExtendedPropertySets(ExtendedPropertySetType[] extendedPropertySets) throws ConfigurationException {
        ExtendedPropertySetType[] oldValue = extendedPropertySets_;
        extendedPropertySets_ = extendedPropertySets;
        firePropertyChange("extendedPropertySets", oldValue, extendedPropertySets_);
    }
    
    /** Get the extendedPropertySets value
     */
    public ExtendedPropertySetType[] getExtendedPropertySets() {
        return extendedPropertySets_;
    }
    
    /** Default values of the extendedPropertySets element
     */
    public ExtendedPropertySetType[] defaultExtendedPropertySets() {
        return new ExtendedPropertySetType[0];
    }
    
    /** Enable the extendedPropertySets element
     */
    public void addExtendedPropertySets() throws ConfigurationException {
        // Does nothing when sets already exist. Otherwise it enables the element with a single
        // blank set parented to this bean.
        if (extendedPropertySets_ != null)
            return;
        
        ExtendedPropertySetType[] extendedPropertySets  = new ExtendedPropertySetType[1];

            extendedPropertySets[0] = new ExtendedPropertySetType(this, (Node)null);

        setExtendedPropertySets(extendedPropertySets);
    }
    
    /** Disable the extendedPropertySets element
     */
    public void removeExtendedPropertySets()  throws ConfigurationException {
        if (extendedPropertySets_ == null)
            return;
        
        setExtendedPropertySets(null);
    }
    
    /** Add an extendedPropertySet value
     */
    public void addExtendedPropertySet(ExtendedPropertySetType  extendedPropertySet) throws ConfigurationException {
        
        // The set is reparented to this container before it is stored, whatever parent it was
        // built with.
        extendedPropertySet.setParent(this);
        
        int existingExtendedPropertySetsCnt = 0;
        if (extendedPropertySets_ != null)
            existingExtendedPropertySetsCnt = extendedPropertySets_.length;
        
        // Example: with sets [a, b], the array grows to length 3, a and b are copied to slots 0
        // and 1, and the new set goes to slot 2. A null field gives a one-element array.
        ExtendedPropertySetType[] newExtendedPropertySets = new ExtendedPropertySetType[existingExtendedPropertySetsCnt + 1];
        for (int n = 0; n < existingExtendedPropertySetsCnt; n++) {
            newExtendedPropertySets[n] = extendedPropertySets_[n];
        }
        
        newExtendedPropertySets[existingExtendedPropertySetsCnt] = extendedPropertySet;
        
        ExtendedPropertySetType[] oldValue = extendedPropertySets_;
        extendedPropertySets_ = newExtendedPropertySets;
        firePropertyChange("extendedPropertySets", oldValue, extendedPropertySets_);
    }
    
    
    /** Remove an extendedPropertySet value
     */
    public void removeExtendedPropertySet(ExtendedPropertySetType  extendedPropertySet) throws ConfigurationException {
        int existingExtendedPropertySetsCnt = 0;
        if (extendedPropertySets_ != null)
            existingExtendedPropertySetsCnt = extendedPropertySets_.length;
        
        // The result is one shorter than the current array, so the given set must appear exactly
        // once, matched with equals. Removing b from [a, b, c] yields [a, c].
        ExtendedPropertySetType[] newExtendedPropertySets = new ExtendedPropertySetType[existingExtendedPropertySetsCnt - 1];
        int newIndex = 0;
        for (int n = 0; n < existingExtendedPropertySetsCnt; n++) {
            if (!extendedPropertySet.equals(extendedPropertySets_[n])) {
                newExtendedPropertySets[newIndex++] = extendedPropertySets_[n];
            }
        }
        
        // An emptied array becomes null, so the container returns to its no-sets state.
        if (newExtendedPropertySets.length == 0)
            newExtendedPropertySets = null;
        
        ExtendedPropertySetType[] oldValue = extendedPropertySets_;
        extendedPropertySets_ = newExtendedPropertySets;
        firePropertyChange("extendedPropertySets", oldValue, extendedPropertySets_);
    }

    /** Write XML
     *@param out PrintWriter
     *@param indentation Indentation
     */
    public void writeXML(PrintWriter out, String indentation)  throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indentation, "extendedPropertySets");
        // Nothing is written between the attribute start and end calls because the container has
        // no attributes.
        XMLUtils.writeTagAttributeEnd(out, indentation, "extendedPropertySets");
        writeXML(out, indentation + "\t", extendedPropertySets_);       
        XMLUtils.writeTagEnd(out, indentation, "extendedPropertySets");
    }
    
    /** Initialization
     */
    private void init()  throws ConfigurationException {
        // Set before the null-node return, so a bean made without a node still carries its xpath.
        setXpath("extendedPropertySets");
        
        Vector extendedPropertySets = new Vector();
    
        if (getNode() == null)
            return;
        
        String val = null;
        Node node = getNode();
    
        NodeList nodes = node.getChildNodes();
        // Scans only direct children, keeping elements named extendedPropertySet in document order
        // and skipping text and other nodes.
        for (int i = 0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            String name = node.getNodeName();
            
            if (name.equals("extendedPropertySet")) {
                ExtendedPropertySetType configBean = new ExtendedPropertySetType(this, node);
                extendedPropertySets.add(configBean);
            }
        }
        
        // Was something actually set?
        if (extendedPropertySets.size()>0) {
            // The setter fires a change event. When no set was found, the field stays null rather
            // than empty.
            setExtendedPropertySets(((ExtendedPropertySetType[])extendedPropertySets.toArray(new ExtendedPropertySetType[0])));
        }
    }
}
