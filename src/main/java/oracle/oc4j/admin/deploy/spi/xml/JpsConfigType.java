/*
 * Holds the in-memory form of a jpsConfig root element and writes it back out as a complete XML
 * document. The constructor walks the DOM node's direct children into typed child beans. Repeated
 * property and extendedProperty elements become arrays. Each of propertySets,
 * extendedPropertySets, serviceProviders, serviceInstances and jpsContexts becomes one child
 * object. Editing goes through the set, add and remove methods; setProperties,
 * setExtendedProperties and setExtendedPropertySets fire property change events with old and new
 * values. writeXML then emits the declaration, the root tag with its schema attributes, and each
 * present child in a fixed order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Child fields stay null while their element is absent. init and the add and remove helpers keep
 * that convention, so none of them leaves an array field holding an empty array.
 */
public class JpsConfigType extends ConfigBeanNode {

    /**
     * Null means no property elements. Changes made through this class replace the whole array
     * rather than editing it in place, so an old array handed to listeners stays as it was.
     */
    PropertyConfigBean[] properties_ = null;
    PropertySetsType   propertySets_ = null;
    /**
     * Same null-for-absent array convention as properties_, applied to extendedProperty elements.
     */
    ExtendedPropertyType[] extendedProperties_ = null;
    ExtendedPropertySetsType   extendedPropertySets_ = null;
    ServiceProvidersType serviceProviders_ = null;
    ServiceInstancesType serviceInstances_ = null;
    JpsContextsType jpsContexts_ = null;
    

    /**
     * Creates a JpsConfig, reading its content from the given node if any.
     */
    public JpsConfigType(ConfigBeanNode parent, Node node)
            throws ConfigurationException {
        // init reads the node back through getNode(), so it runs only once the superclass
        // constructor has finished.
        super(/*BaseType*/null, parent, node);
        init();
    }

    /**
     * set all properties as an array
     * An event will be fired
     */
    public void setProperties(PropertyConfigBean[] properties)
               throws ConfigurationException {
        PropertyConfigBean[] oldValue = properties_;
        properties_ = properties;
        // The previous array is passed as the old value for listeners. The caller's array is
        // stored by reference, so later writes into it show through getProperties.
        firePropertyChange("properties", oldValue, properties_);
    }

    /**
     * get all properties as a array
     */
    public PropertyConfigBean[] getProperties() {
        return properties_;
    }

    /**
     * The default is a new empty array, which differs from the null that properties_ uses to mean
     * absent.
     */
    public PropertyConfigBean[] defaultProperties() {
        return new PropertyConfigBean[0];
    }

    public void addProperties()
    throws ConfigurationException {
        // Seeds the list only when it is absent; an existing list, even a one-element one, is left
        // untouched and no event fires.
        if (properties_ != null) return;
        PropertyConfigBean[] properties = new PropertyConfigBean[1];
        // A null node gives a blank property owned by this config, with no parsed content.
        properties[0] = new PropertyConfigBean(this, null);
        setProperties(properties);
    }

    public void removeProperties()
    throws ConfigurationException {
        // Already absent, so there is nothing to clear and no event is fired.
        if (properties_ == null) return;
        setProperties(null);
    }

    public void addProperty(PropertyConfigBean property)
    throws ConfigurationException {
        // Reparenting happens before the array swap, so the bean already belongs to this config
        // when listeners see it.
        property.setParent(this);
        int existingPropertiesCnt = 0;
        if (properties_ != null) existingPropertiesCnt = properties_.length;
        // Copies into an array one slot longer and leaves the old array intact as oldValue.
        // Example: 2 existing entries give a 3-slot array with the new bean at index 2.
        PropertyConfigBean[] newProperties = 
            new PropertyConfigBean[existingPropertiesCnt+1];
        for (int n = 0; n < existingPropertiesCnt; n++) {
            newProperties[n] = properties_[n];
        }
        newProperties[existingPropertiesCnt] = property;
        PropertyConfigBean[] oldValue = properties_;
        properties_ = newProperties;
        firePropertyChange("properties", oldValue, properties_);
    }

    public void removeProperty(PropertyConfigBean property)
    throws ConfigurationException {
        int existingPropertiesCnt = 0;
        if (properties_ != null) existingPropertiesCnt = properties_.length;
        // Expects the given property to be present, because the result array is exactly one slot
        // shorter than the current one.
        PropertyConfigBean[] newProperties = 
            new PropertyConfigBean[existingPropertiesCnt-1];
        int newIndex = 0;
        for (int n = 0; n < existingPropertiesCnt; n++) {
            // Matching uses equals, so every element equal to the argument is skipped. Example:
            // removing b from [a, b, c] copies a and then c into a 2-slot array.
            if (!property.equals(properties_[n])) {
                newProperties[newIndex++] = properties_[n];
            }
        }
        // An emptied list goes back to null, matching how init leaves a config that had no
        // property elements.
        if (newProperties.length == 0) newProperties = null;
        PropertyConfigBean[] oldValue = properties_;
        properties_ = newProperties;
        firePropertyChange("properties", oldValue, properties_);
    }

    /**
     * @return PropertySetsType
     */
    public PropertySetsType getPropertySets() {
        return propertySets_;
    }

    /**
     * @param propertySets The propertySets to set.
     */
    public void setPropertySets(PropertySetsType propertySets)
               throws ConfigurationException {
        // Assigned directly; unlike setProperties, no change event is fired here.
        propertySets_ = propertySets;
    }

    public PropertySetsType defaultPropertySets() {
        // Checked exceptions from the constructor are rethrown as ExtendedRuntimeException because
        // this method declares none.
        try { return new PropertySetsType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addPropertySets()
    throws ConfigurationException {
        // Creates an empty propertySets child only if none exists; an existing one is kept with
        // its contents.
        if (propertySets_ != null) return;
        PropertySetsType propertySets = new PropertySetsType(this, null);
        setPropertySets(propertySets);
    }

    public void removePropertySets()
    throws ConfigurationException {
        if (propertySets_ == null) return;
        setPropertySets(null);
    }

    /**
     * set all extendedProperties as an array
     * An event will be fired
     */
    public void setExtendedProperties(ExtendedPropertyType[] extendedProperties)
               throws ConfigurationException {
        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = extendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }

    /**
     * get all extendedProperties as a array
     */
    public ExtendedPropertyType[] getExtendedProperties() {
        return extendedProperties_;
    }

    /**
     * The default is an empty array, while the field itself uses null to mean absent.
     */
    public ExtendedPropertyType[] defaultExtendedProperties() {
        try {
            return new ExtendedPropertyType[0];
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addExtendedProperties()
    throws ConfigurationException {
        if (extendedProperties_ != null) return;
        ExtendedPropertyType[] extendedProperties = new ExtendedPropertyType[1];
        // Seeds one blank extended property with no DOM node, in the same way addProperties does.
        extendedProperties[0] = new ExtendedPropertyType(this, null);
        setExtendedProperties(extendedProperties);
    }

    public void removeExtendedProperties()
    throws ConfigurationException {
        if (extendedProperties_ == null) return;
        setExtendedProperties(null);
    }

    public void addExtendedProperty(ExtendedPropertyType extendedProperty)
    throws ConfigurationException {
        // Parent is set before the array swap, as in addProperty, and the same one-slot growth
        // applies.
        extendedProperty.setParent(this);
        int existingExtendedPropertiesCnt = 0;
        if (extendedProperties_ != null) existingExtendedPropertiesCnt = extendedProperties_.length;
        ExtendedPropertyType[] newExtendedProperties = 
            new ExtendedPropertyType[existingExtendedPropertiesCnt+1];
        for (int n = 0; n < existingExtendedPropertiesCnt; n++) {
            newExtendedProperties[n] = extendedProperties_[n];
        }
        newExtendedProperties[existingExtendedPropertiesCnt] = extendedProperty;
        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = newExtendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }

    public void removeExtendedProperty(ExtendedPropertyType extendedProperty)
    throws ConfigurationException {
        int existingExtendedPropertiesCnt = 0;
        if (extendedProperties_ != null) existingExtendedPropertiesCnt = extendedProperties_.length;
        // Same one-shorter rebuild as removeProperty, so the argument is expected to be present in
        // the array.
        ExtendedPropertyType[] newExtendedProperties = 
            new ExtendedPropertyType[existingExtendedPropertiesCnt-1];
        int newIndex = 0;
        for (int n = 0; n < existingExtendedPropertiesCnt; n++) {
            if (!extendedProperty.equals(extendedProperties_[n])) {
                newExtendedProperties[newIndex++] = extendedProperties_[n];
            }
        }
        // An empty result becomes null to match the absent convention.
        if (newExtendedProperties.length == 0) newExtendedProperties = null;
        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = newExtendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }

    /**
     * @return ExtendedPropertySetsType
     */
    public ExtendedPropertySetsType getExtendedPropertySets() {
        return extendedPropertySets_;
    }

    /**
     * @param extendedPropertySets The extendedPropertySets to set.
     */
    public void setExtendedPropertySets(ExtendedPropertySetsType extendedPropertySets)
               throws ConfigurationException {
        ExtendedPropertySetsType oldValue = extendedPropertySets_;
        extendedPropertySets_ = extendedPropertySets;
        // Unlike setPropertySets, this setter fires a change event carrying the previous set.
        firePropertyChange("extendedPropertySets", oldValue, extendedPropertySets_);
    }

    public ExtendedPropertySetsType defaultExtendedPropertySets() {
        try { return new ExtendedPropertySetsType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addExtendedPropertySets()
    throws ConfigurationException {
        if (extendedPropertySets_ != null) return;
        // Only an absent set is created; setExtendedPropertySets then fires the change event.
        ExtendedPropertySetsType extendedPropertySets = new ExtendedPropertySetsType(this, null);
        setExtendedPropertySets(extendedPropertySets);
    }

    public void removeExtendedPropertySets()
    throws ConfigurationException {
        if (extendedPropertySets_ == null) return;
        setExtendedPropertySets(null);
    }

    /**
     *  @return  ServiceProvidersType
     */
    public ServiceProvidersType getServiceProviders() {
        return serviceProviders_;
    }

    /**
     *  @param serviceProviders  The serviceProviders to set.
     */
    public void setServiceProviders(ServiceProvidersType serviceProviders)
               throws ConfigurationException {
        // Stored without a change event, as in setPropertySets, setServiceInstances and
        // setJpsContexts.
        serviceProviders_ = serviceProviders;
    }

    public ServiceProvidersType defaultServiceProviders() {
        try { return new ServiceProvidersType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addServiceProviders()
    throws ConfigurationException {
        if (serviceProviders_ != null) return;
        ServiceProvidersType serviceProviders = new ServiceProvidersType(this, null);
        setServiceProviders(serviceProviders);
    }

    public void removeServiceProviders()
    throws ConfigurationException {
        if (serviceProviders_ == null) return;
        setServiceProviders(null);
    }

    /**
     *  @return  ServiceInstancesType
     */
    public ServiceInstancesType getServiceInstances() {
        return serviceInstances_;
    }

    /**
     *  @param serviceInstances  The serviceInstances to set.
     */
    public void setServiceInstances(ServiceInstancesType serviceInstances)
               throws ConfigurationException {
        serviceInstances_ = serviceInstances;
    }

    public ServiceInstancesType defaultServiceInstances() {
        try { return new ServiceInstancesType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addServiceInstances()
    throws ConfigurationException {
        if (serviceInstances_ != null) return;
        ServiceInstancesType serviceInstances = new ServiceInstancesType(this, null);
        setServiceInstances(serviceInstances);
    }

    public void removeServiceInstances()
    throws ConfigurationException {
        if (serviceInstances_ == null) return;
        setServiceInstances(null);
    }

    /**
     *  @return  JpsContextsType
     */
    public JpsContextsType getJpsContexts() {
        return jpsContexts_;
    }

    /**
     *  @param jpsContexts  The jpsContexts to set.
     */
    public void setJpsContexts(JpsContextsType jpsContexts)
               throws ConfigurationException {
        jpsContexts_ = jpsContexts;
    }

    public JpsContextsType defaultJpsContexts() {
        try { return new JpsContextsType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addJpsContexts()
    throws ConfigurationException {
        if (jpsContexts_ != null) return;
        JpsContextsType jpsContexts = new JpsContextsType(this, null);
        setJpsContexts(jpsContexts);
    }

    public void removeJpsContexts()
    throws ConfigurationException {
        if (jpsContexts_ == null) return;
        setJpsContexts(null);
    }

    /**
     * Write the JpsConfig to xml
     */
    @Override
    public void writeXML(PrintWriter out, String indentation)
            throws ExtendedRuntimeException {

        // The XML declaration comes before the root tag, so the output is a whole document rather
        // than a fragment for nesting in another element.
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        // The opening tag is written in parts so the namespace attributes can go between its start
        // and its end.
        XMLUtils.writeTagAttributeStart(out, indentation, "jpsConfig");

        // Write xmlns
        XMLUtils.writeAttribute(out, indentation, "xmlns:xsi",
            "http://www.w3.org/2001/XMLSchema-instance");
        XMLUtils.writeAttribute(out, indentation, "xsi:noNamespaceSchemaLocation",
            "http://xmlns.oracle.com/oracleas/schema/jps-config-11_1.xsd");

        // Closes the opening tag; every child is written one tab deeper.
        XMLUtils.writeTagAttributeEnd(out, indentation, "jpsConfig");
        
        // The inherited helper writes the property array first. After it, output order is
        // propertySets, extendedProperty, extendedPropertySets, serviceProviders,
        // serviceInstances, jpsContexts, as the following steps write them.
        writeXML(out, indentation + "\t", properties_);
        
        // Single-valued children are written only when present, so an absent element is left out
        // rather than emitted empty.
        if (propertySets_ != null)
            propertySets_.writeXML(out, indentation + "\t");
        
        writeExtendedPropertiesXML(out, indentation + "\t");

        if (extendedPropertySets_ != null)
            extendedPropertySets_.writeXML(out, indentation + "\t");

        if (serviceProviders_ != null)
            serviceProviders_.writeXML(out, indentation + "\t");

        if (serviceInstances_ != null)
            serviceInstances_.writeXML(out, indentation + "\t");

        if (jpsContexts_ != null)
            jpsContexts_.writeXML(out, indentation + "\t");
            
        // The closing tag uses the original indentation so it lines up with the opening tag.
        XMLUtils.writeTagEnd(out, indentation, "jpsConfig");
        
    }

    public void writeExtendedPropertiesXML(PrintWriter out, String indentation)
            throws ExtendedRuntimeException {

        // extendedProperties_ may be null when no extended properties exist; the static
        // ExtendedPropertyType.writeXML receives it as it is.
        ExtendedPropertyType.writeXML(out, indentation, extendedProperties_);
        
    }

    private void init() throws ConfigurationException {
        // Records the root element name as this bean's XPath.
        setXpath("jpsConfig");
        Vector properties = new Vector();
        Vector extendedProperties = new Vector();
        // Without a node the bean stays empty, and every child field keeps its null default.
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            // childNodes
            NodeList nodes = node.getChildNodes();
            // Only direct children are examined, and names are compared exactly. Text nodes,
            // comments and unrecognized elements match no branch and are skipped.
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                // 'property' tag
                if (name.equals("property")) {
                    PropertyConfigBean configBean = new PropertyConfigBean(this, node);
                    // Property beans are collected here and installed together after the loop.
                    properties.add(configBean);
                }
                // 'propertySets' tag
                else if (name.equals("propertySets")) {
                   // A repeated single-valued element overwrites the earlier one, so the last
                   // occurrence wins.
                   propertySets_ = new PropertySetsType(this, node);
                }
                // 'extendedProperty' tag
                else if (name.equals("extendedProperty")) {
                    // Extended properties are gathered in the same way as properties and installed
                    // after the loop.
                    ExtendedPropertyType extendedProperty = new ExtendedPropertyType(this, node);
                    extendedProperties.add(extendedProperty);
                }
                // 'extendedPropertySets' tag
                else if (name.equals("extendedPropertySets")) {
                   extendedPropertySets_ = new ExtendedPropertySetsType(this, node);
                }
                // 'serviceProviders' tag
                else if (name.equals("serviceProviders")) {
                   serviceProviders_ = new ServiceProvidersType(this, node);
                }
                // 'serviceInstances' tag
                else if (name.equals("serviceInstances")) {
                   serviceInstances_ = new ServiceInstancesType(this, node);
                }
                // 'jpsContexts' tag
                else if (name.equals("jpsContexts")) {
                   jpsContexts_ = new JpsContextsType(this, node);
                }
            }
        }
        // Arrays are installed only when at least one element was found, otherwise the fields stay
        // null. These setters fire change events while construction is still under way.
        if (properties.size() > 0)
            setProperties((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));
        if (extendedProperties.size() > 0)
            setExtendedProperties((ExtendedPropertyType[])extendedProperties.toArray(new ExtendedPropertyType[0]));
    }

}
