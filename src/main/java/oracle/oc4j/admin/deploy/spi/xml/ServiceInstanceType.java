/*
 * Holds one serviceInstance XML element as a config bean and reads and writes it. On construction,
 * init reads the name, provider and transient attributes from the DOM node, plus the description,
 * property, propertySetRef, extendedProperty and extendedPropertySetRef children, and stores each
 * list as an array. Each setter and each add or remove method replaces its field with a new value
 * or array, then calls firePropertyChange with the old and new values, so listeners always receive
 * a whole replacement. init and the single-item remove methods leave a list null rather than
 * empty. writeXML writes the attributes first, then the description, then the four child lists in
 * a fixed order.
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
 * Config bean for a serviceInstance element, holding its attributes and
 * its property, propertySetRef, extendedProperty and extendedPropertySetRef
 * child elements.
 */
@SuppressWarnings("unchecked")
public class ServiceInstanceType
    extends ConfigBeanNode
{
	/**
	 * description element
	 */
	String description_ = null;
	
	/**
	 * name attribute
	 */
	String name_ = null;

	/**
	 * provider attribute
	 */
	String provider_ = null;

	/**
	 * transient attribute
	 */
	BooleanType transient_ = null;
	/**
	 * Separate BooleanType that setTransient fills with a copy of the current value and passes as
	 * the old value of its next change event. init sets transient_ without touching this field, so
	 * it stays null after parsing until setTransient is first called.
	 */
	BooleanType oldTransient_ = null;

	/**
	 * property elements
	 */
	PropertyConfigBean[] properties_ = null;
	
	/**
	 * propertySetRef elements
	 */
	PropertySetRefType[] propertySetRefs_ = null;
	
	/**
	 * extendedProperty elements
	 */
	ExtendedPropertyType[] extendedProperties_ = null;
    
	/**
	 * extendedPropertySetRef elements
	 */
	ExtendedPropertySetRefType[] extendedPropertySetRefs_ = null;

    /**
    * Constructs a new ServiceInstanceType
    *
    */
    public ServiceInstanceType(ConfigBeanNode parent)
        throws ConfigurationException
    {
        // A null node makes init skip all parsing, so the bean starts with its xpath set and every
        // field null.
        this(parent,null);
    }
    
    /**
    * Constructs a new ServiceInstanceType, taking as input an XML node.
    */
    public ServiceInstanceType(ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        // init must run after super, because it reads the node back through getNode.
        super(null,parent,node);
        init();
    }
    
	/**
	* setDescription
	*/
	public void setDescription(String description)
	{
		// The old value is captured before the overwrite so the change event can carry both
		// values; the other scalar setters follow the same pattern.
		String oldValue = description_;
		description_ = description;
		firePropertyChange("description", oldValue, description_);
	}

	/**
	* getDescription
	*/
	public String getDescription()
	{
		return description_;
	}

	/**
	* defaultDescription
	*/
	public String defaultDescription()
	{
		// writeXML skips an empty description, so this default never produces a description
		// element.
		return "";
	}
    
	/**
	* setName
	*/
	public void setName(String name)
	{
		// No check is made here; only validatePropertyValue rejects a null or empty name.
		String oldValue = name_;
		name_ = name;
		firePropertyChange("name", oldValue, name_);
	}

	/**
	* getName
	*/
	public String getName()
	{
		return name_;
	}

	/**
	* defaultName
	*/
	public String defaultName()
	{
		// This default is an empty string, which validatePropertyValue rejects for "name", so a
		// bean left at its default name does not pass validation.
		return "";
	}
    
	/**
	* setProvider
	*/
	public void setProvider(String provider)
	{
		// Stored as given, with no trimming, so values read in init keep any spaces around them.
		String oldValue = provider_;
		provider_ = provider;
		firePropertyChange("provider", oldValue, provider_);
	}

	/**
	* defaultProvider
	*/
	public String defaultProvider()
	{
		return "";
	}

    /***
	* getProvider
	*/
	public String getProvider()
	{
		return provider_;
	}

	/**
	* setTransient
	*/
	public void setTransient(BooleanType t)
         throws ConfigurationException
	{
		// The event is fired before the mirror is updated, so oldTransient_ still holds the value
		// from the previous call.
		transient_ = t;
		firePropertyChange("transient", oldTransient_, transient_);
		// A non-null value is copied into the mirror, while a null value clears it. As a result, a
		// later change to the BooleanType the caller passed in does not alter the recorded old
		// value.
		if (transient_ != null)
		{
			if (oldTransient_ == null)
			{
				// The mirror is created lazily from defaultTransient, and its "true" is
				// overwritten on the next line.
				oldTransient_ = defaultTransient();
			}
			oldTransient_.setValue(transient_.getValue());
		}
		else oldTransient_ = null;
	}

	/**
	* getTransient
	*/
	public BooleanType getTransient()
	{
		return transient_;
	}

	/**
	* defaultTransient
	*/
	public BooleanType defaultTransient()
	{
		try
		{
			// Any failure while building the BooleanType is rethrown as the unchecked
			// ExtendedRuntimeException, so callers such as init and setTransient need no extra
			// throws clause for it.
			return new BooleanType(this, "true");
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	* setProperties
	*/
	public void setProperties(PropertyConfigBean[] properties)
		throws ConfigurationException
	{
		// The array is stored as given, not copied, so later changes the caller makes to it show
		// up in this bean without any event.
		PropertyConfigBean[] oldValue = properties_;
		properties_ = properties;
		firePropertyChange("properties", oldValue, properties_);
	}
	
	/**
	* getProperties
	*/
	public PropertyConfigBean[] getProperties()
	{
		return properties_;
	}
	
	/**
	* defaultProperties
	*/
	public PropertyConfigBean[] defaultProperties()
	{
		// Returns an empty array, while the field itself starts out null until something is parsed
		// or added.
		return new PropertyConfigBean[0];
	}

	/**
	* addProperties
	*/
	public void addProperties()
	throws ConfigurationException
	{
	// Acts only when no list exists: it creates a one-element list holding a fresh node-less
	// PropertyConfigBean. If a list already exists, even an empty array, nothing changes.
	if (properties_ != null) return;
	PropertyConfigBean[] properties = new PropertyConfigBean[1];
	properties[0] = new PropertyConfigBean(this, null);
	setProperties(properties);
	}

	/**
	* removeProperties
	*/
	public void removeProperties()
	throws ConfigurationException
	{
	// Drops the whole list in one event and does nothing if it is already null.
	if (properties_ == null) return;
	setProperties(null);
	}

	/**
	* addProperty
	*/
	public void addProperty(PropertyConfigBean property)
		throws ConfigurationException
	{
		// The parent is set before the array is rebuilt. The new array is a copy, so the old array
		// object is left untouched and can serve as the old value in the event.
		property.setParent(this);
		int existingPropertiesCnt = 0;
		if (properties_ != null)
			existingPropertiesCnt = properties_.length;
		// With two existing properties this allocates three slots, copies indexes 0 and 1, and
		// places the new bean at index 2.
		PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt+1];
		for (int n = 0; n < existingPropertiesCnt; n++)
			newProperties[n] = properties_[n];
		newProperties[existingPropertiesCnt] = property;
		PropertyConfigBean[] oldValue = properties_;
		properties_ = newProperties;
		firePropertyChange("properties", oldValue, properties_);
	}
	
	/**
	* removeProperty
	*/
	public void removeProperty(PropertyConfigBean property)
		throws ConfigurationException
	{
		// Expects the argument to occur exactly once. Matching uses equals, and the result array
		// is one shorter than the current one.
		int existingPropertiesCnt = 0;
		if (properties_ != null)
			existingPropertiesCnt = properties_.length;
		// For example, removing the middle one of three elements yields a two-element array
		// holding the first and third, in their original order.
		PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt-1];
		int newIndex = 0;
		for (int n = 0; n < existingPropertiesCnt; n++)
		{
			if (!property.equals(properties_[n]))
				newProperties[newIndex++] = properties_[n];
		}
		// Removing the last element sets the field to null, the same state init leaves when there
		// are no elements.
		if (newProperties.length == 0) newProperties = null;
		PropertyConfigBean[] oldValue = properties_;
		properties_ = newProperties;
		firePropertyChange("properties", oldValue, properties_);
	}

	/**
	* setPropertySetRefs
	*/
	public void setPropertySetRefs(PropertySetRefType[] propertySetRefs)
		throws ConfigurationException
	{
		PropertySetRefType[] oldValue = propertySetRefs_;
		propertySetRefs_ = propertySetRefs;
		firePropertyChange("propertySetRefs", oldValue, propertySetRefs_);
	}
	
	/**
	* getPropertySetRefs
	*/
	public PropertySetRefType[] getPropertySetRefs()
	{
		return propertySetRefs_;
	}
	
	/**
	* defaultPropertySetRefs
	*/
	public PropertySetRefType[] defaultPropertySetRefs()
	{
		return new PropertySetRefType[0];
	}

	/**
	* addPropertySetRefs
	*/
	public void addPropertySetRefs()
	throws ConfigurationException
	{
	// Same create-once rule as addProperties, using a PropertySetRefType with no node.
	if (propertySetRefs_ != null) return;
	PropertySetRefType[] propertySetRefs = new PropertySetRefType[1];
	propertySetRefs[0] = new PropertySetRefType(this, null);
	setPropertySetRefs(propertySetRefs);
	}

	/**
	* removePropertySetRefs
	*/
	public void removePropertySetRefs()
	throws ConfigurationException
	{
	if (propertySetRefs_ == null) return;
	setPropertySetRefs(null);
	}

	/**
	* addPropertySetRef
	*/
	public void addPropertySetRef(PropertySetRefType propertySetRef)
		throws ConfigurationException
	{
		// Appends at the end after reparenting, leaving the previous array intact for the event.
		propertySetRef.setParent(this);
		int existingPropertySetRefsCnt = 0;
		if (propertySetRefs_ != null)
			existingPropertySetRefsCnt = propertySetRefs_.length;
		PropertySetRefType[] newPropertySetRefs = new PropertySetRefType[existingPropertySetRefsCnt+1];
		for (int n = 0; n < existingPropertySetRefsCnt; n++)
			newPropertySetRefs[n] = propertySetRefs_[n];
		newPropertySetRefs[existingPropertySetRefsCnt] = propertySetRef;
		PropertySetRefType[] oldValue = propertySetRefs_;
		propertySetRefs_ = newPropertySetRefs;
		firePropertyChange("propertySetRefs", oldValue, propertySetRefs_);
	}
	
	/**
	* removePropertySetRef
	*/
	public void removePropertySetRef(PropertySetRefType propertySetRef)
		throws ConfigurationException
	{
		int existingPropertySetRefsCnt = 0;
		if (propertySetRefs_ != null)
			existingPropertySetRefsCnt = propertySetRefs_.length;
		// Also sized one shorter than the current array, so the argument is expected to occur
		// exactly once.
		PropertySetRefType[] newPropertySetRefs = new PropertySetRefType[existingPropertySetRefsCnt-1];
		int newIndex = 0;
		for (int n = 0; n < existingPropertySetRefsCnt; n++)
		{
			if (!propertySetRef.equals(propertySetRefs_[n]))
				newPropertySetRefs[newIndex++] = propertySetRefs_[n];
		}
		// An emptied list becomes null, the same as removeProperty.
		if (newPropertySetRefs.length == 0) newPropertySetRefs = null;
		PropertySetRefType[] oldValue = propertySetRefs_;
		propertySetRefs_ = newPropertySetRefs;
		firePropertyChange("propertySetRefs", oldValue, propertySetRefs_);
	}

    /**
    * setExtendedProperties
    */
    public void setExtendedProperties(ExtendedPropertyType[] extendedProperties)
        throws ConfigurationException
    {
        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = extendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }
    
    /**
    * getExtendedProperties
    */
    public ExtendedPropertyType[] getExtendedProperties()
    {
        return extendedProperties_;
    }
    
    /**
    * defaultExtendedProperties
    */
    public ExtendedPropertyType[] defaultExtendedProperties()
    {
        // Any Throwable is wrapped in ExtendedRuntimeException, the same wrapping defaultTransient
        // uses.
        try 
        {
            return new ExtendedPropertyType[0];
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
    * addExtendedProperties
    */
    public void addExtendedProperties()
        throws ConfigurationException
    {
        if (extendedProperties_ != null) return;
        ExtendedPropertyType[] extendedProperties = new ExtendedPropertyType[1];
        // The new element is built with this as its parent and no DOM node, so it starts empty.
        extendedProperties[0] = new ExtendedPropertyType(this, null);    
        setExtendedProperties(extendedProperties);
    }
    
    /**
    * removeExtendedProperties
    */
    public void removeExtendedProperties()
        throws ConfigurationException
    {
        if (extendedProperties_ == null) return;
        setExtendedProperties(null);
    }
    
    /**
    * addExtendedProperty
    */
    public void addExtendedProperty(ExtendedPropertyType extendedProperty)
        throws ConfigurationException
    {
        // Reparents the element, then appends it as the new last element of a fresh array.
        extendedProperty.setParent(this);
        int existingExtendedPropertiesCnt = 0;
        if (extendedProperties_ != null) 
            existingExtendedPropertiesCnt = extendedProperties_.length;
        ExtendedPropertyType[] newExtendedProperties = 
            new ExtendedPropertyType[existingExtendedPropertiesCnt+1];
        for (int n = 0 ; n < existingExtendedPropertiesCnt ; n++) 
            newExtendedProperties[n] = extendedProperties_[n];
        newExtendedProperties[existingExtendedPropertiesCnt] = extendedProperty;
        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = newExtendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }
        
    /**
    * removeExtendedProperty
    */
    public void removeExtendedProperty(ExtendedPropertyType extendedProperty)
        throws ConfigurationException
    {
        int existingExtendedPropertiesCnt = 0;
        if (extendedProperties_ != null) 
            existingExtendedPropertiesCnt = extendedProperties_.length;
        // Allocates one fewer slot than the current count and keeps every element that does not
        // equal the argument.
        ExtendedPropertyType[] newExtendedProperties = 
            new ExtendedPropertyType[existingExtendedPropertiesCnt-1];
        int newIndex = 0;
        for (int n = 0 ; n < existingExtendedPropertiesCnt ; n++) 
        {
            if (!extendedProperty.equals(extendedProperties_[n])) 
                newExtendedProperties[newIndex++] = extendedProperties_[n];
        }
        // A list that is now empty is stored as null.
        if (newExtendedProperties.length == 0) 
            newExtendedProperties = null;
        ExtendedPropertyType[] oldValue = extendedProperties_;
        extendedProperties_ = newExtendedProperties;
        firePropertyChange("extendedProperties", oldValue, extendedProperties_);
    }

	/**
	* setExtendedPropertySetRefs
	*/
    public void setExtendedPropertySetRefs(ExtendedPropertySetRefType[] extendedPropertySetRefs)
        throws ConfigurationException
    {
       	// Whole-array replacement with no copy, and an event is fired even when the array is the
       	// same one.
       	ExtendedPropertySetRefType[] oldValue = extendedPropertySetRefs_;
        extendedPropertySetRefs_ = extendedPropertySetRefs;
        firePropertyChange("extendedPropertySetRefs", oldValue, extendedPropertySetRefs_);
    }
    
	/**
	* getExtendedPropertySetRefs
	*/
    public ExtendedPropertySetRefType[] getExtendedPropertySetRefs()
    {
        return extendedPropertySetRefs_;
    }
    
	/**
	* defaultExtendedPropertySetRefs
	*/
    public ExtendedPropertySetRefType[] defaultExtendedPropertySetRefs()
    {
        return new ExtendedPropertySetRefType[0];
    }
	
	/**
	* addExtendedPropertySetRefs
	*/
    public void addExtendedPropertySetRefs()
        throws ConfigurationException
    {
        // Creates a one-element list only when none exists; otherwise it is a no-op.
        if (extendedPropertySetRefs_ != null) return;
        ExtendedPropertySetRefType[] extendedPropertySetRefs = new ExtendedPropertySetRefType[1];
        extendedPropertySetRefs[0] = new ExtendedPropertySetRefType(this, null);    
        setExtendedPropertySetRefs(extendedPropertySetRefs);
    }
    
	/**
	* removeExtendedPropertySetRefs
	*/
    public void removeExtendedPropertySetRefs() 
        throws ConfigurationException
    {
        if (extendedPropertySetRefs_ == null) return;
        setExtendedPropertySetRefs(null);
    }

	/**
	* addExtendedPropertySetRef
	*/
	public void addExtendedPropertySetRef(ExtendedPropertySetRefType extendedPropertySetRef)
		throws ConfigurationException
	{
        // Reparents the element and appends it after the existing ones, building a new array of
        // the current count plus one.
        extendedPropertySetRef.setParent(this);
		int existingExtendedPropertySetRefsCnt = 0;
		if (extendedPropertySetRefs_ != null) 
			existingExtendedPropertySetRefsCnt = extendedPropertySetRefs_.length;
		ExtendedPropertySetRefType[] newExtendedPropertySetRefs = 
			new ExtendedPropertySetRefType[existingExtendedPropertySetRefsCnt+1];
		for (int n = 0 ; n < existingExtendedPropertySetRefsCnt ; n++) 
			newExtendedPropertySetRefs[n] = extendedPropertySetRefs_[n];
		newExtendedPropertySetRefs[existingExtendedPropertySetRefsCnt] = extendedPropertySetRef;
		ExtendedPropertySetRefType[] oldValue = extendedPropertySetRefs_;
		extendedPropertySetRefs_ = newExtendedPropertySetRefs;
		firePropertyChange("extendedPropertySetRefs", oldValue, extendedPropertySetRefs_);
	}
		
    /**
     * removeExtendedPropertySetRef
     */
    public void removeExtendedPropertySetRef(ExtendedPropertySetRefType extendedPropertySetRef)
        throws ConfigurationException
    {
        int existingExtendedPropertySetRefsCnt = 0;
        if (extendedPropertySetRefs_ != null)
            existingExtendedPropertySetRefsCnt = extendedPropertySetRefs_.length;
        // Expects the argument to occur exactly once, since the result array holds one fewer
        // element.
        ExtendedPropertySetRefType[] newExtendedPropertySetRefs = 
            new ExtendedPropertySetRefType[existingExtendedPropertySetRefsCnt-1];
        int newIndex = 0;
        for (int n = 0; n < existingExtendedPropertySetRefsCnt; n++)
        {
            if (!extendedPropertySetRef.equals(extendedPropertySetRefs_[n]))
                newExtendedPropertySetRefs[newIndex++] = extendedPropertySetRefs_[n];
        }
        // An emptied list is stored as null.
        if (newExtendedPropertySetRefs.length == 0) newExtendedPropertySetRefs = null;
        ExtendedPropertySetRefType[] oldValue = extendedPropertySetRefs_;
        extendedPropertySetRefs_ = newExtendedPropertySetRefs;
        firePropertyChange("extendedPropertySetRefs", oldValue, extendedPropertySetRefs_);
    }

    /**
    * validatePropertyValue
    */
    public boolean validatePropertyValue(String name, Object value)
    {
        // Only "name" is checked, and it must be a non-empty String. For example, ("name", "")
        // returns false, while ("provider", null) returns true. The name argument itself must not
        // be null.
        if (name.equals("name"))
        {
            if (value == null || !(value instanceof String) || ((String) value).length() == 0)
            {
                return false;
            }
        }
        return true;
    }
    
    /**
    * write ServiceInstance
    */
    
    public void writeXML(PrintWriter out, String indentation)
    throws ExtendedRuntimeException
    {
        // ServiceInstance
        XMLUtils.writeTagAttributeStart(out, indentation, "serviceInstance");
        // The three attributes go into the opening tag in the order name, provider, transient.
        XMLUtils.writeAttribute(out, indentation, "name", name_);
        XMLUtils.writeAttribute(out, indentation, "provider", provider_);
        XMLUtils.writeAttribute(out, indentation, "transient", transient_);
        XMLUtils.writeTagAttributeEnd(out, indentation, "serviceInstance");
        
        // The description is written one tab deeper, and only when it is non-null and non-empty.
        if (description_ != null && description_.length() > 0)
			XMLUtils.writeTag(out, indentation + "\t", "description", description_);
        
        // property
        writeXML(out,indentation+"\t",properties_);
        
        // propertySetRef
        writeXML(out,indentation+"\t",propertySetRefs_);
        
        // extendedProperty
        writeExtendedPropertiesXML(out,indentation+"\t");
        
        // extendedPropertySetRef
        writeXML(out,indentation+"\t",extendedPropertySetRefs_);

		// The closing tag goes at the original indentation, after all child elements.
		XMLUtils.writeTagEnd(out, indentation, "serviceInstance");
    }

	/**
	* writeExtendedPropertiesXML
	*/
	public void writeExtendedPropertiesXML(PrintWriter out, String indentation)
	throws ExtendedRuntimeException
	{
		// Extended properties are written by ExtendedPropertyType's static writeXML, not by the
		// three-argument writeXML used for the other lists.
		ExtendedPropertyType.writeXML(out, indentation, extendedProperties_);
	}

    /**
    * init
    */

    private void init()
    throws ConfigurationException
    {
        // The xpath is set before parsing, and it is set even when there is no node.
        setXpath("serviceInstance");
        // Children are collected in document order, and each list becomes an array only if it is
        // non-empty, so fields with no matching children stay null.
        Vector properties = new Vector();
        Vector propertySetRefs = new Vector();
        Vector extendedProperties = new Vector();
        Vector extendedPropertySetRefs = new Vector();
        
        // Initialize from an XML Node
        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();

            // name attribute
            val = XMLUtils.getAttribute(node, "name");
            // An attribute that is absent or only whitespace leaves the field null. A non-blank
            // value is stored untrimmed, so " x " keeps its spaces.
            if (val != null && !val.trim().equals("")) name_ = val;

            // provider attribute
            val = XMLUtils.getAttribute(node, "provider");
            if (val != null && !val.trim().equals("")) provider_ = val;

            // transient attribute
            val = XMLUtils.getAttribute(node, "transient");
            if (val != null && !val.trim().equals("")) 
            {
                // The parsed text overwrites the default's "true". oldTransient_ is not set here.
                transient_ = defaultTransient();
                transient_.setValue(val);
            }
        
            // node is reused for each child, since the element itself is no longer needed after
            // its attributes are read.
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();

                // description element
                if (name.equals("description")) {
                    // If there are several description elements, the last one wins. Children with
                    // other names, such as text or comment nodes, are ignored.
                    description_ = XMLUtils.getValue(node);
				} 
				
				// property element(s)
				else if (name.equals("property")) {
                    // Each child bean is built with this as its parent and parses its own node.
                    PropertyConfigBean configBean = new PropertyConfigBean(this,node);
                    properties.add(configBean);
                }
				
				// propertySetRef element(s)
                else if (name.equals("propertySetRef")) {
                    PropertySetRefType configBean = new PropertySetRefType(this,node);
                    propertySetRefs.add(configBean);
                }
                
				// extendedProperty element(s)
				else if (name.equals("extendedProperty")) {
                    ExtendedPropertyType extendedProperty = new ExtendedPropertyType(this, node);
                    extendedProperties.add(extendedProperty);
                }

                else if (name.equals("extendedPropertySetRef")) {
                    ExtendedPropertySetRefType configBean = new ExtendedPropertySetRefType(this,node);
                    extendedPropertySetRefs.add(configBean);
                }
            }
        }
        
        // properties_ and extendedProperties_ are assigned directly with no event, while the two
        // set-ref lists go through their setters and fire change events during construction.
        if (properties.size() > 0) 
        	properties_ = (PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]);
        if (propertySetRefs.size() > 0) 
        	setPropertySetRefs((PropertySetRefType[])propertySetRefs.toArray(new PropertySetRefType[0]));
        if (extendedProperties.size() > 0)  
            extendedProperties_ = (ExtendedPropertyType[])extendedProperties.toArray(new ExtendedPropertyType[0]);
        if (extendedPropertySetRefs.size() > 0)  
            setExtendedPropertySetRefs(
                    (ExtendedPropertySetRefType[])extendedPropertySetRefs.toArray(new ExtendedPropertySetRefType[0]));
    }
	
}
