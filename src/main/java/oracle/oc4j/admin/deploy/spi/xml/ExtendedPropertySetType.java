/*
 * Models one extendedPropertySet element as a config bean: a name attribute plus an ordered array
 * of ExtendedPropertyType children. The constructor runs init, which records the xpath and, when a
 * DOM node is given, reads the name attribute and builds one child bean per extendedProperty child
 * element. The setters and the add and remove methods replace the field rather than editing it,
 * then fire a property change with the old and new references. writeXML turns the bean back into
 * XML: the opening tag with the name attribute, then the children one tab deeper, then the closing
 * tag.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Config bean for an extendedPropertySet element
 */
public class ExtendedPropertySetType extends ConfigBeanNode {
    
    String name_ = null;
    /**
     * Null means the set holds no extendedProperty elements, and removing the last entry turns an
     * emptied array back into null rather than leaving a zero-length one.
     */
    ExtendedPropertyType[] extendedProperties_ = null;
    
    /** Constructor
     */
    public ExtendedPropertySetType(ConfigBeanNode parent) throws ConfigurationException {
        // Passing no node makes init stop right after setting the xpath, so a bean built here
        // starts with a null name and a null property array.
        this(parent, (Node)null);
    }
    
    /** Constructor
     *@param node The Node from which the child configBeans are constructed
     */
    public ExtendedPropertySetType(ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(null, parent, node);
        init();
    }
    
    /** Set the name value
     */
    public void setName(String name) {
        String oldValue = name_;
        name_ = name;
        firePropertyChange("name", oldValue, name_);
    }
    
    /** Get the name value
     */
    public String getName() {
        return name_;
    }
    
    /** Default value for the name attribute
     */
    public String defaultName() {
        return "";
    }
    
    /** Set the extendedProperties value
     */
    public void setExtendedProperties(ExtendedPropertyType[] extendedProperties) throws ConfigurationException {
        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = extendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }
    
    /** Get the extendedProperties value
     */
    public ExtendedPropertyType[] getExtendedProperties() {
        return extendedProperties_;
    }
    
    /** Default values of the extendedProperties element
     */
    public ExtendedPropertyType[] defaultExtendedProperties() {
        return new ExtendedPropertyType[0];
    }
    
    /** Enable the extendedProperties element
     */
    public void addExtendedProperties() throws ConfigurationException {
        if (extendedProperties_ != null)
            return;
        
        // Enabling the element seeds it with one blank property parented to this bean. If an array
        // already exists, the call does nothing.
        ExtendedPropertyType[] extendedProperties  = new ExtendedPropertyType[1];

            extendedProperties[0] = new ExtendedPropertyType(this, (Node)null);

        setExtendedProperties(extendedProperties);
    }
    
    /** Disable the extendedProperties element
     */
    public void removeExtendedProperties()  throws ConfigurationException {
        if (extendedProperties_ == null)
            return;
        
        setExtendedProperties(null);
    }
    
    /** Add an extendedProperty value
     */
    public void addExtendedProperty(ExtendedPropertyType  extendedProperty) throws ConfigurationException {
        
        // The child is reparented before it is stored, so it points at this set whatever parent it
        // was built with.
        extendedProperty.setParent(this);
        
        int existingExtendedPropertiesCnt = 0;
        if (extendedProperties_ != null)
            existingExtendedPropertiesCnt = extendedProperties_.length;
        
        // Builds a fresh array one longer than the current one. For example, with properties a and
        // b, the loop copies them to slots 0 and 1 and the new property lands in slot 2. A null
        // field counts as zero entries, giving a one-element array.
        ExtendedPropertyType[] newExtendedProperties = new ExtendedPropertyType[existingExtendedPropertiesCnt + 1];
        for (int n = 0; n < existingExtendedPropertiesCnt; n++) {
            newExtendedProperties[n] = extendedProperties_[n];
        }
        
        newExtendedProperties[existingExtendedPropertiesCnt] = extendedProperty;
        
        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = newExtendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }
    
    
    /** Remove an extendedProperty value
     */
    public void removeExtendedProperty(ExtendedPropertyType  extendedProperty) throws ConfigurationException {
        int existingExtendedPropertiesCnt = 0;
        if (extendedProperties_ != null)
            existingExtendedPropertiesCnt = extendedProperties_.length;
        
        // The new array is one shorter, so the given property must occur exactly once in the
        // current array. Entries are matched with equals, not by position: removing b from [a, b,
        // c] yields [a, c].
        ExtendedPropertyType[] newExtendedProperties = new ExtendedPropertyType[existingExtendedPropertiesCnt - 1];
        int newIndex = 0;
        for (int n = 0; n < existingExtendedPropertiesCnt; n++) {
            if (!extendedProperty.equals(extendedProperties_[n])) {
                newExtendedProperties[newIndex++] = extendedProperties_[n];
            }
        }
        
        // Removing the last entry leaves null, the same state as before any property was added.
        if (newExtendedProperties.length == 0)
            newExtendedProperties = null;
        
        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = newExtendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }
    
    /** Returns a boolean indicating whether the bean's property value is valid
     *@param name The bean property name
     *@param value  The bean property value
     */
    public boolean validatePropertyValue(String name, Object value) {

        if (name.equals("name")) {
            // Only the name property is checked, and it must be a non-empty String. Any other
            // property name is accepted with any value, including null.
            if (value == null || !(value instanceof String) || (((String)value).length() == 0))  
                return false;
        }
        
        return true;
    }

    /** Write XML
     *@param out PrintWriter
     *@param indentation Indentation
     */
    public void writeXML(PrintWriter out, String indentation)  throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indentation, "extendedPropertySet");
        XMLUtils.writeAttribute(out, indentation, "name", name_);
        XMLUtils.writeTagAttributeEnd(out, indentation, "extendedPropertySet");
        writeXML(out, indentation + "\t", extendedProperties_);        
        XMLUtils.writeTagEnd(out, indentation, "extendedPropertySet");
    }
    
    /** Initialization
     */
    private void init()  throws ConfigurationException {
        // The xpath is set before the null-node check, so beans built without a DOM node still
        // carry it.
        setXpath("extendedPropertySet");
        
        Vector extendedProperties = new Vector();
    
        if (getNode() == null)
            return;
        
        String val = null;
        Node node = getNode();
        val = XMLUtils.getAttribute(node, "name");
        // A missing or whitespace-only name attribute leaves name_ null. A non-blank value is
        // stored untrimmed.
        if ((val != null) && (!val.trim().equals("")))
            name_ = val;
    
        NodeList nodes = node.getChildNodes();
        // Only direct children named extendedProperty become beans, kept in document order. Text
        // nodes and other elements are skipped.
        for (int i = 0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            String name = node.getNodeName();
            
            if (name.equals("extendedProperty")) {
                ExtendedPropertyType configBean = new ExtendedPropertyType(this, node);
                extendedProperties.add(configBean);
            }
        }
        
        // Was something actually set?
        if (extendedProperties.size()>0) {
            // Setting the array through the setter fires a change event. When no child matched,
            // the field stays null.
            setExtendedProperties(((ExtendedPropertyType[])extendedProperties.toArray(new ExtendedPropertyType[0])));
        }
    }
}
