/*
 * Models the root jpsConfig element of a configuration document as an editable tree of beans. The
 * constructor parses the child elements of a DOM node into typed child beans, callers edit them
 * through set, add and remove methods, and writeXML writes the tree back out. Repeating children
 * (property, extendedProperty) are held in arrays that are replaced as a whole on each change; the
 * other five children are single optional beans, and null marks an absent element throughout. The
 * array setters and setExtendedPropertySets fire change events with the old and new values, while
 * the other four single-child setters only assign their field.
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

/**
 * Node for the jpsConfig element; each child field below starts null and is filled by init only
 * when a matching child element is found.
 */
public class JpsConfigType extends ConfigBeanNode {
	
	/**
	 * Null when the node has no property children; init installs an array only when it found at
	 * least one property element.
	 */
	PropertyConfigBean[] properties_ = null;
	PropertySetsType propertySets_ = null;
	ExtendedPropertyType[] extendedProperties_ = null;
	ExtendedPropertySetsType extendedPropertySets_ = null;
	ServiceProvidersType serviceProviders_ = null;
	ServiceInstancesType serviceInstances_ = null;
	JpsContextsType jpsContexts_ = null;

	public JpsConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException {
		super(null, parent, node);
		
		// init reads the node handed to the superclass, so it must run after the super call.
		init();
	}
	
	public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException {
		PropertyConfigBean[] oldValue = properties_;		
		properties_ = properties;
		firePropertyChange("properties", oldValue, properties_);
	}
	
	public PropertyConfigBean[] getProperties() {
		return properties_;
	}
	
	/**
	 * Returns a new empty array, which differs from the null that getProperties reports when no
	 * property exists.
	 */
	public PropertyConfigBean[] defaultProperties() {		
		return new PropertyConfigBean[0];
	}

   /**
    * Does nothing if an array already exists; otherwise it seeds the array with one new property
    * bean that has no DOM node, so a property can be edited before any document content exists.
    */
   public void addProperties() throws ConfigurationException {
		if (properties_ != null) return;
		
		PropertyConfigBean[] properties = new PropertyConfigBean[1];
		
		properties[0] = new PropertyConfigBean(this, null);
		setProperties(properties);
	}

	/**
	 * Setting null puts the field in the same state that removeProperty produces when the last
	 * property goes.
	 */
	public void removeProperties() throws ConfigurationException {
		if (properties_ == null) return;
		
		setProperties(null);
	}
	
	/**
	 * Reparents the bean to this node, then copies the array into one a slot longer and appends
	 * the bean, keeping the existing order. For example, with two existing properties the new
	 * array has length 3 and the bean lands at index 2. Assigning a fresh array instead of
	 * mutating the old one lets the change event carry the old array unchanged.
	 */
	public void addProperty(PropertyConfigBean property) throws ConfigurationException {
		property.setParent(this);
		
		int existingPropertiesCnt = 0; 
		if (properties_ != null) {
			existingPropertiesCnt = properties_.length;	
		}
        
		PropertyConfigBean [] newProperties = new PropertyConfigBean[existingPropertiesCnt+1];
        
		for (int n=0;n<existingPropertiesCnt;n++) newProperties[n] = properties_[n];
		newProperties[existingPropertiesCnt] = property;
		PropertyConfigBean[] oldValue = properties_;		
		properties_ = newProperties;
		firePropertyChange("properties", oldValue, properties_);
	}	

	/**
	 * Copies every entry not equal to the given bean into an array one slot shorter, so the code
	 * relies on the bean appearing exactly once in a non-null array. For example, removing b from
	 * [a, b, c] gives [a, c].
	 */
	public void removeProperty(PropertyConfigBean property) throws ConfigurationException {
		int existingPropertiesCnt = 0; 
		if (properties_ != null) {
			existingPropertiesCnt = properties_.length;	
		}
        
		PropertyConfigBean [] newProperties = new PropertyConfigBean[existingPropertiesCnt-1];
		int newIndex = 0;
		for (int n=0;n<existingPropertiesCnt;n++) {
			if (!property.equals(properties_[n])) {
				newProperties[newIndex++] = properties_[n];
			}
		}
		
		// If no properties remain, then we need to remove the property document elements		
		if (newProperties.length == 0) newProperties = null;
		
		PropertyConfigBean[] oldValue = properties_;
		properties_ = newProperties;
		firePropertyChange("properties", oldValue, properties_);
	}

	public PropertySetsType getPropertySets() {
		return propertySets_;
	}
	
	/**
	 * Only assigns the field; unlike setProperties, it fires no change event.
	 */
	public void setPropertySets(PropertySetsType propertySets) throws ConfigurationException {
		propertySets_ = propertySets;
	}
	
	/**
	 * Wraps any failure from the constructor in the unchecked ExtendedRuntimeException, so this
	 * method declares no checked exception; the other default methods that build a child bean do
	 * the same.
	 */
	public PropertySetsType defaultPropertySets() {		
		try {
			return new PropertySetsType(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}	
	
	/**
	 * Idempotent: creates a property sets bean without a DOM node only when none is present.
	 */
	public void addPropertySets() throws ConfigurationException {
		if (propertySets_ != null) return;
		
		PropertySetsType propertySets = new PropertySetsType(this, null);
		setPropertySets(propertySets);		
	}

	public void removePropertySets() throws ConfigurationException {
		if (propertySets_ == null) return;
		
		setPropertySets(null);
	}

	/**
	 * Replaces the whole array and fires an extendedProperties change with the old and new arrays.
	 */
	public void setExtendedProperties(ExtendedPropertyType[] extendedProperties) throws ConfigurationException {
		ExtendedPropertyType[] oldValue = extendedProperties_;		
		extendedProperties_ = extendedProperties;
		firePropertyChange("extendedProperties", oldValue, extendedProperties_);
	}
	
	public ExtendedPropertyType[] getExtendedProperties() {
		return extendedProperties_;
	}
		
	public ExtendedPropertyType[] defaultExtendedProperties() {		
		try {
			return new ExtendedPropertyType[0];
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

   /**
    * Same scheme as addProperties: only when no array exists, it seeds one new extended property
    * bean without a DOM node.
    */
   public void addExtendedProperties() throws ConfigurationException {
		if (extendedProperties_ != null) return;
		
		ExtendedPropertyType[] extendedProperties = new ExtendedPropertyType[1];
		
		extendedProperties[0] = new ExtendedPropertyType(this, null);
		setExtendedProperties(extendedProperties);
	}

	public void removeExtendedProperties() throws ConfigurationException {
		if (extendedProperties_ == null) return;
		
		setExtendedProperties(null);
	}
	
	/**
	 * Same copy-and-append scheme as addProperty: the bean is reparented and placed at the index
	 * equal to the previous length.
	 */
	public void addExtendedProperty(ExtendedPropertyType extendedProperty) throws ConfigurationException {
		extendedProperty.setParent(this);
		
		int existingExtendedPropertiesCnt = 0; 
		if (extendedProperties_ != null) {
			existingExtendedPropertiesCnt = extendedProperties_.length;	
		}
        
		ExtendedPropertyType [] newExtendedProperties = new ExtendedPropertyType[existingExtendedPropertiesCnt+1];
        
		for (int n=0;n<existingExtendedPropertiesCnt;n++) newExtendedProperties[n] = extendedProperties_[n];
		newExtendedProperties[existingExtendedPropertiesCnt] = extendedProperty;
		ExtendedPropertyType[] oldValue = extendedProperties_;		
		extendedProperties_ = newExtendedProperties;
		firePropertyChange("extendedProperties", oldValue, extendedProperties_);
	}	

	/**
	 * Same filter as removeProperty: the result is one slot shorter, so the bean is expected
	 * exactly once.
	 */
	public void removeExtendedProperty(ExtendedPropertyType extendedProperty) throws ConfigurationException {
		int existingExtendedPropertiesCnt = 0; 
		if (extendedProperties_ != null) {
			existingExtendedPropertiesCnt = extendedProperties_.length;	
		}
        
		ExtendedPropertyType [] newExtendedProperties = new ExtendedPropertyType[existingExtendedPropertiesCnt-1];
		int newIndex = 0;
		for (int n=0;n<existingExtendedPropertiesCnt;n++) {
			if (!extendedProperty.equals(extendedProperties_[n])) {
				newExtendedProperties[newIndex++] = extendedProperties_[n];
			}
		}
		
		// If no extendedProperties remain, then we need to remove the extendedProperty document elements		
		if (newExtendedProperties.length == 0) newExtendedProperties = null;
		
		ExtendedPropertyType[] oldValue = extendedProperties_;
		extendedProperties_ = newExtendedProperties;
		firePropertyChange("extendedProperties", oldValue, extendedProperties_);
	}	
	
	public ExtendedPropertySetsType getExtendedPropertySets() {
		return extendedPropertySets_;
	}
	
	/**
	 * Unlike setPropertySets, this setter fires a change event with the old and new beans.
	 */
	public void setExtendedPropertySets(ExtendedPropertySetsType extendedPropertySets) throws ConfigurationException {
		ExtendedPropertySetsType oldValue = extendedPropertySets_;		
		extendedPropertySets_ = extendedPropertySets;
		firePropertyChange("extendedPropertySets", oldValue, extendedPropertySets_);
	}
	
	public ExtendedPropertySetsType defaultExtendedPropertySets() {		
		try {
			return new ExtendedPropertySetsType(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}	
	
	public void addExtendedPropertySets() throws ConfigurationException {
		if (extendedPropertySets_ != null) return;
		
		ExtendedPropertySetsType extendedPropertySets = new ExtendedPropertySetsType(this, null);
		setExtendedPropertySets(extendedPropertySets);		
	}

	public void removeExtendedPropertySets() throws ConfigurationException {
		if (extendedPropertySets_ == null) return;
		
		setExtendedPropertySets(null);
	}
	
	
	
	public ServiceProvidersType getServiceProviders() {
		return serviceProviders_;
	}
	
	/**
	 * Only assigns the field; no change event is fired.
	 */
	public void setServiceProviders(ServiceProvidersType serviceProviders) throws ConfigurationException {
		serviceProviders_ = serviceProviders;
	}
	
	public ServiceProvidersType defaultServiceProviders() {		
		try {
			return new ServiceProvidersType(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}	
	
	public void addServiceProviders() throws ConfigurationException {
		if (serviceProviders_ != null) return;
		
		ServiceProvidersType serviceProviders = new ServiceProvidersType(this, null);
		setServiceProviders(serviceProviders);		
	}

	public void removeServiceProviders() throws ConfigurationException {
		if (serviceProviders_ == null) return;
		
		setServiceProviders(null);
	}
	
	
	public ServiceInstancesType getServiceInstances() {
		return serviceInstances_;
	}

	/**
	 * Only assigns the field; no change event is fired.
	 */
	public void setServiceInstances(ServiceInstancesType serviceInstances) throws ConfigurationException {
		serviceInstances_ = serviceInstances;
	}

	public ServiceInstancesType defaultServiceInstances() {		
		try {
			return new ServiceInstancesType(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}	

	public void addServiceInstances() throws ConfigurationException {
		if (serviceInstances_ != null) return;
		
		ServiceInstancesType serviceInstances = new ServiceInstancesType(this, null);
		setServiceInstances(serviceInstances);		
	}

	public void removeServiceInstances() throws ConfigurationException {
		if (serviceInstances_ == null) return;
		
		setServiceInstances(null);
	}

	
	public JpsContextsType getJpsContexts() {
		return jpsContexts_;
	}

	/**
	 * Only assigns the field; no change event is fired.
	 */
	public void setJpsContexts(JpsContextsType jpsContexts) throws ConfigurationException {
		jpsContexts_ = jpsContexts;
	}

	public JpsContextsType defaultJpsContexts() {		
		try {
			return new JpsContextsType(this, null);
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}	

	public void addJpsContexts() throws ConfigurationException {
		if (jpsContexts_ != null) return;
		
		JpsContextsType jpsContexts = new JpsContextsType(this, null);
		setJpsContexts(jpsContexts);		
	}

	public void removeJpsContexts() throws ConfigurationException {
		if (jpsContexts_ == null) return;
		
		setJpsContexts(null);
	}
	
	
	
	/**
	 * Writes a complete document: the XML declaration, then the jpsConfig start tag with the XML
	 * Schema instance namespace and the schema location, then each child one tab deeper. The
	 * children are written in a fixed order (properties, property sets, extended properties,
	 * extended property sets, service providers, service instances, contexts), whatever order they
	 * were read in, and single children that are null are skipped.
	 */
	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		XMLUtils.writeTagAttributeStart(out, indentation, "jpsConfig");
		XMLUtils.writeAttribute(out, indentation, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		XMLUtils.writeAttribute(out, indentation, "xsi:noNamespaceSchemaLocation", "http://xmlns.oracle.com/oracleas/schema/jps-config-11_1.xsd");
		XMLUtils.writeTagAttributeEnd(out, indentation, "jpsConfig");		

			// The array form of writeXML is inherited and receives properties_ even when it is
			// null.
			writeXML(out, indentation + "\t", properties_);
			if (propertySets_ != null) propertySets_.writeXML(out, indentation + "\t");
			
			writeExtendedPropertiesXML(out, indentation + "\t");
			if (extendedPropertySets_ != null) extendedPropertySets_.writeXML(out, indentation + "\t");
			
			if (serviceProviders_ != null) serviceProviders_.writeXML(out, indentation + "\t");
			if (serviceInstances_ != null) serviceInstances_.writeXML(out, indentation + "\t");
			if (jpsContexts_ != null) jpsContexts_.writeXML(out, indentation + "\t");

		XMLUtils.writeTagEnd(out, indentation, "jpsConfig");
	}

   /**
    * Hands the whole array, which may be null, to a static writer on ExtendedPropertyType.
    */
   public void writeExtendedPropertiesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        ExtendedPropertyType.writeXML(out, indentation, extendedProperties_);
	}
	

	/**
	 * Sets the xpath, then scans only the direct children of the node and matches them by node
	 * name, ignoring any name it does not list. Repeating elements are gathered in Vectors and
	 * installed through the setters only if at least one was found, so an absent element leaves
	 * its field null rather than an empty array. For a single child, a later duplicate element
	 * replaces an earlier one.
	 */
	private void init() throws ConfigurationException {
		setXpath("jpsConfig");
		
		Vector properties = new Vector();
		Vector extendedProperties = new Vector();

		// A null node skips parsing, so every child field stays null.
		if (getNode() != null) {
			String val = null;
			Node node = getNode();
			NodeList nodes = node.getChildNodes();
			
			for (int i=0; i<nodes.getLength(); i++) {
				node = nodes.item(i);
				String name = node.getNodeName();
	
				if (name.equals("property")) {
					PropertyConfigBean configBean = new PropertyConfigBean(this, node);
					properties.add(configBean);
				} else if (name.equals("propertySets")) {
					propertySets_ = new PropertySetsType(this, node);
				} else if (name.equals("extendedProperty")) {
					ExtendedPropertyType extendedProperty = new ExtendedPropertyType(this, node);
					extendedProperties.add(extendedProperty);
				} else if (name.equals("extendedPropertySets")) {
					extendedPropertySets_ = new ExtendedPropertySetsType(this, node);
				} else if (name.equals("serviceProviders")) {
					serviceProviders_ = new ServiceProvidersType(this, node);
				} else if (name.equals("serviceInstances")) {
					serviceInstances_ = new ServiceInstancesType(this, node);
				} else if (name.equals("jpsContexts")) {
					jpsContexts_ = new JpsContextsType(this, node);
				}
			}
		}
		
		if (properties.size() > 0) {
			setProperties((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));
		}
		
		if (extendedProperties.size() > 0) {
			setExtendedProperties((ExtendedPropertyType[])extendedProperties.toArray(new ExtendedPropertyType[0]));
		}
    }
}
