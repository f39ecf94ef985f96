/*
 * Models one extendedProperty element: a name held as a child element, and an ordered array of
 * ExtendedPropertyValueType entries read from a nested values wrapper. Construction runs init,
 * which records the xpath and, when a DOM node is given, reads both parts straight into the
 * fields. The setters and the add and remove methods replace the field and fire a property change.
 * writeXML emits the start tag, the name element and the values one tab deeper, then the end tag.
 * writeValuesXML is public so that ExtendedPropertyTreeNode can look it up by name through
 * reflection.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Config bean for an extendedProperty element
 */
public class ExtendedPropertyType extends ConfigBeanNode {
    
    String name_ = null;
    /**
     * Null means no values. Removing the last value or calling removeValues restores null, while
     * addValues sets an empty array instead.
     */
    ExtendedPropertyValueType[] values_ = null;
    
    /** Constructor
     */
    public ExtendedPropertyType(ConfigBeanNode parent) {
        // These constructors declare no checked exception because init assigns fields directly
        // rather than through the setters that declare ConfigurationException.
        this(parent, (Node)null);
    }

    /** Constructor
     *@param node The Node from which the child configBeans are constructed
     */
    public ExtendedPropertyType(ConfigBeanNode parent, Node node) {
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
    
    /** Default value for the name element
     */
    public String defaultName() {
        return "";
    }
    
    /** Get the name value
     */
    public String getName() {
        return name_;
    }
    
    /** Set the values value
     */
    public void setValues(ExtendedPropertyValueType[] values) throws ConfigurationException {
        ExtendedPropertyValueType[] oldValue = values_;
        values_ = values;
        firePropertyChange("values", oldValue, values_);
    }
    
    /** Get the values value
     */
    public ExtendedPropertyValueType[] getValues() {
        return values_;
    }
    
    /** Default values of the values element
     */
    public ExtendedPropertyValueType[] defaultValues() {
        return new ExtendedPropertyValueType[0];
    }
    
    /** Enable the values element
     */
    public void addValues() throws ConfigurationException {
        if (values_ != null)
            return;
        
        // Enabling the values creates an empty array, not a blank entry, so values are enabled
        // with nothing in them.
        ExtendedPropertyValueType[] values  = new ExtendedPropertyValueType[0];
        setValues(values);
    }
    
    /** Disable the values element
     */
    public void removeValues()  throws ConfigurationException {
        if (values_ == null)
            return;
        
        setValues(null);
    }
    
    /** Add a value
     */
    public void addValue(ExtendedPropertyValueType  value) throws ConfigurationException {
        
        value.setParent(this);
        
        int existingValuesCnt = 0;
        if (values_ != null)
            existingValuesCnt = values_.length;
        
        // With values [x, y], the new array has length 3: x and y are copied, and the new value
        // takes slot 2. A null field counts as zero entries.
        ExtendedPropertyValueType[] newValues = new ExtendedPropertyValueType[existingValuesCnt + 1];
        for (int n = 0; n < existingValuesCnt; n++) {
            newValues[n] = values_[n];
        }
        
        newValues[existingValuesCnt] = value;
        
        ExtendedPropertyValueType[] oldValue = values_;
        values_ = newValues;
        firePropertyChange("values", oldValue, values_);
    }
    
    
    /** Remove a value
     */
    public void removeValue(ExtendedPropertyValueType  value) throws ConfigurationException {
        int existingValuesCnt = 0;
        if (values_ != null)
            existingValuesCnt = values_.length;
        
        // The new array is one shorter than the current one, so the value must be present exactly
        // once, matched by equals. Removing y from [x, y, z] leaves [x, z], and an emptied array
        // becomes null.
        ExtendedPropertyValueType[] newValues = new ExtendedPropertyValueType[existingValuesCnt - 1];
        int newIndex = 0;
        for (int n = 0; n < existingValuesCnt; n++) {
            if (!value.equals(values_[n])) {
                newValues[newIndex++] = values_[n];
            }
        }
        
        if (newValues.length == 0)
            newValues = null;
        
        ExtendedPropertyValueType[] oldValue = values_;
        values_ = newValues;
        firePropertyChange("values", oldValue, values_);
    }
    
    /** Write XML
     *@param out PrintWriter
     *@param indentation Indentation
     */
    public void writeXML(PrintWriter out, String indentation)  throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indentation, "extendedProperty");
        XMLUtils.writeTagAttributeEnd(out, indentation, "extendedProperty");
        // The name is written as a nested element, unlike the set's name, which is an attribute.
        XMLUtils.writeTag(out, indentation+"\t", "name", name_);
        writeValuesXML(out, indentation+"\t");
        XMLUtils.writeTagEnd(out, indentation, "extendedProperty");
    }

    /**
     * Writes each property at the same indentation, in array order. A null array writes nothing.
     */
    public static void writeXML(PrintWriter out, String indentation, ExtendedPropertyType[] extendedProperties) throws ExtendedRuntimeException {
        if (extendedProperties == null)
            return;
        
        for (int n=0; n< extendedProperties.length; n++)
            extendedProperties[n].writeXML(out, indentation);
    }    

    /** Write the values XML
     *@param out PrintWriter
     *@param indentation Indentation
     */    
    public void writeValuesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        // ExtendedPropertyTreeNode finds this method by name with a PrintWriter and String
        // parameter list, so renaming it or changing its signature breaks that node.
        ExtendedPropertyValueType.writeXML(out, indentation, values_);
    }
    
    /** Initialization
     */
    private void init() {
        setXpath("extendedProperty");
        
        Vector values = new Vector();
        
        // A bean made without a node keeps a null name and null values after its xpath is set.
        if (getNode() == null)
            return;
        
        String val = null;
        Node node = getNode();        
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            String name = node.getNodeName();
            
            // If several name elements appear, the last one wins. Its value is stored as returned,
            // with no blank check, unlike the set's name attribute.
            if (name.equals("name")) {
                val = XMLUtils.getValue(node);
                name_ = val;
            }
            
            else if (name.equals("values")) {
                // Values are taken only from value elements inside a values wrapper. Several
                // wrappers would have their values appended in document order.
                NodeList valueNodes = node.getChildNodes();
                for (int n = 0; n < valueNodes.getLength(); n++) {
                    node = valueNodes.item(n);
                    name = node.getNodeName();
                    
                    if (name.equals("value")) {
                        ExtendedPropertyValueType configBean = new ExtendedPropertyValueType(this, node);
                        values.add(configBean);
                    }
                }
            }
        }
        
        // Was something actually set?
        if (values.size()>0) {
            // Assigned directly, so unlike the set beans' parsing, no property change is fired
            // during construction.
            values_ = ((ExtendedPropertyValueType[])values.toArray(new ExtendedPropertyValueType[0]));
        }
    }
}
