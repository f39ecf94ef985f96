/*
 * Holds the settings of one message-driven-deployment element in an EJB module's deployment
 * configuration and writes them back out as XML. On construction, init reads the element's
 * attributes and child elements from the given DOM node. With no node, it takes the bean name from
 * the standard DDBean's ejb-name text instead. Child mapping elements become child config beans
 * recorded per xpath, and config-property elements become the configProperties_ array. Setters
 * store a value and fire a property change event. writeXML emits the attributes, child mappings
 * and config properties in a fixed order, and subTrees builds a single tree view of the mappings.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MessageDrivenDeploymentConfigBean extends ConfigBeanNode
{

	/**
	 * Set only by init, from the name attribute or from the DDBean's ejb-name text; there is no
	 * setter, and key returns it.
	 */
	String name_	 		= null;
	String connectionFactoryLocation_ = null;
	String destinationLocation_ = null;
	String subscriptionName_ = null;
	
  /**
   * Each IntegerType, BooleanType and StringType setting has an old* twin that holds a separate
   * copy of its last value. The setter fires its change event against that copy and then updates
   * it, so the event's old value is never the same object as the new one.
   */
  IntegerType cacheTimeout_ = null;
  IntegerType oldCacheTimeout_ = null;

  IntegerType transactionTimeout_ = null;
  IntegerType oldTransactionTimeout_ = null;

  IntegerType maxInstances_ = null;
  IntegerType oldMaxInstances_ = null;

  IntegerType minInstances_ = null;
  IntegerType oldMinInstances_ = null;
  
  IntegerType listenerThreads_ = null;
  IntegerType oldListenerThreads_ = null;
  
  IntegerType dequeueRetryCnt_ = null;
  IntegerType oldDequeueRetryCnt_ = null;
  
  IntegerType dequeueRetryInterval_ = null;
  IntegerType oldDequeueRetryInterval_ = null;
  
  IntegerType maxDeliveryCnt_ = null;
  IntegerType oldMaxDeliveryCnt_ = null;
  
  String resourceAdapter_ = null;
	
	/**
	 * Starts null, but init replaces it with an array that is zero-length when no config-property
	 * children were read.
	 */
	MDBConfigPropertyType[]	configProperties_ = null;
  
  BooleanType enabled_ = null;
  BooleanType oldEnabled_ = null;
  
  StringType interceptorType_ = null;
  StringType oldInterceptorType_ = null;   

	/**
	 * init must run after super, because it reads the node and DDBean that the superclass
	 * constructor stores.
	 */
	public MessageDrivenDeploymentConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		super(stdBean, parent, node);
		init();
	}
	
	/**
	 * Builds from a DOM node alone, passing no standard DDBean.
	 */
	public MessageDrivenDeploymentConfigBean(ConfigBeanNode parent, Node node) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		this(null, parent, node);
	}
	public String getName() { return name_; }
	/**
	 * Returns the empty string when init found no name.
	 */
	public String defaultName() { if (name_ != null) { return name_; } else { return ""; } }
	public String key(){ return getName();}
	/**
	 * The standard descriptor element that init reads the bean name from when no node is given.
	 */
	public String beanKey(){ return "ejb-name";}
	
	
	public void setConnectionFactoryLocation(String connectionFactoryLocation) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		// The old value is captured before assigning so the event can report both values; plain
		// String settings need no snapshot twin.
		String oldValue		= connectionFactoryLocation_;
		connectionFactoryLocation_	= connectionFactoryLocation;
		firePropertyChange("connectionFactoryLocation", oldValue, connectionFactoryLocation_);
	}
	
	/**
	 * Gets the value of the connection-factory-location property of the message-driven-deployment tag
	 *
	 * @return A String representing the value of the Connection-Factory-Location property of the EJB Module. */
	
	public String getConnectionFactoryLocation() { return connectionFactoryLocation_; }
	/**
	 * Always returns empty, unlike defaultName, which echoes the current value.
	 */
	public String defaultConnectionFactoryLocation() { return ""; }
	
	public void setDestinationLocation(String destinationLocation) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		String oldValue		= destinationLocation_;
		destinationLocation_	= destinationLocation;
		firePropertyChange("destinationLocation", oldValue, destinationLocation_);
	}
	
	/**
	 * Gets the value of the destination-location property of the message-driven-deployment tag
	 *
	 * @return A String representing the value of the destination-location property of the EJB Module. */
	
	public String getDestinationLocation() { return destinationLocation_; }
	public String defaultDestinationLocation() { return ""; }
	
	public void setCacheTimeout(IntegerType cacheTimeout) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		// Worked example: the first call with a value of 120 fires the event with null as the old
		// value, then creates the snapshot from defaultCacheTimeout (60) and overwrites it with
		// 120. A later call with 300 fires with old 120 and new 300. Passing null fires against
		// the last snapshot and then clears it.
		cacheTimeout_	= cacheTimeout;

		firePropertyChange("cacheTimeout", oldCacheTimeout_, cacheTimeout_ );

		if (cacheTimeout_ != null)
		{
			if (oldCacheTimeout_ == null )
				oldCacheTimeout_ = defaultCacheTimeout();
			
			// Copying the value instead of keeping a reference to cacheTimeout_ leaves the
			// snapshot unchanged if the caller later mutates the object it passed in.
			oldCacheTimeout_.setValue(cacheTimeout_.getValue());
		}
		else
			oldCacheTimeout_ = null;
	}
	
	/**
	 * Gets the value of the cache-timeout property of the message driven deployment tag
	 *
	 * @return A IntegerType representing the value of the cache-timeout property of the EJB Module. */
	
	public IntegerType getCacheTimeout() { return cacheTimeout_; }
	
	public IntegerType defaultCacheTimeout() 
  { 
    try{
      // Any Throwable from the constructor is wrapped in the unchecked ExtendedRuntimeException,
      // so this method declares no checked exception; each IntegerType and BooleanType default
      // method below does the same.
      return new IntegerType(this,"60"); 
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    } 
  }
  
  public void setTransactionTimeout(IntegerType transactionTimeout) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		transactionTimeout_	= transactionTimeout;

		// Same snapshot pattern as setCacheTimeout; on first use the snapshot is seeded from
		// defaultTransactionTimeout.
		firePropertyChange("transactionTimeout", oldTransactionTimeout_, transactionTimeout_ );

		if (transactionTimeout_ != null)
		{
			if (oldTransactionTimeout_ == null )
				oldTransactionTimeout_ = defaultTransactionTimeout();
			
			oldTransactionTimeout_.setValue(transactionTimeout_.getValue());
		}
		else
			oldTransactionTimeout_ = null;
	}
	
	/**
	 * Gets the value of the transaction-timeout property of the message driven deployment tag
	 *
	 * @return A IntegerType representing the value of the transaction-timeout property of the EJB Module. */
	
	public IntegerType getTransactionTimeout() { return transactionTimeout_; }
	
	public IntegerType defaultTransactionTimeout() 
  { 
    try{
      // Seed value 86400; init overwrites it with the attribute text, so it only shows through for
      // callers that use the default without setting a value.
      return new IntegerType(this,"86400"); 
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    } 
  }
  
  public void setMaxInstances(IntegerType maxInstances) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		maxInstances_	= maxInstances;

		firePropertyChange("maxInstances", oldMaxInstances_, maxInstances_ );

		if (maxInstances_ != null)
		{
			if (oldMaxInstances_ == null )
				oldMaxInstances_ = defaultMaxInstances();
			
			oldMaxInstances_.setValue(maxInstances_.getValue());
		}
		else
			oldMaxInstances_ = null;
	}
	
	/**
	 * Gets the value of the max-instances property of the message driven deployment tag
	 *
	 * @return A IntegerType representing the value of the max-instances property of the EJB Module. */
	
	public IntegerType getMaxInstances() { return maxInstances_; }
	
	public IntegerType defaultMaxInstances() 
  { 
    try{
      // max-instances and min-instances both default to 0.
      return new IntegerType(this,"0"); 
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    } 
  }
  
  public void setMinInstances(IntegerType minInstances) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		minInstances_	= minInstances;

		firePropertyChange("minInstances", oldMinInstances_, minInstances_ );

		if (minInstances_ != null)
		{
			if (oldMinInstances_ == null )
				oldMinInstances_ = defaultMinInstances();
			
			oldMinInstances_.setValue(minInstances_.getValue());
		}
		else
			oldMinInstances_ = null;
	}
	
	/**
	 * Gets the value of the min-instances property of the message driven deployment tag
	 *
	 * @return A IntegerType representing the value of the min-instances property of the EJB Module. */
	
	public IntegerType getMinInstances() { return minInstances_; }
	
	public IntegerType defaultMinInstances() 
  { 
    try{
      return new IntegerType(this,"0"); 
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    } 
  }  

  public void setSubscriptionName(String subscriptionName) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		String oldValue				= subscriptionName_;
		subscriptionName_			= subscriptionName;
		firePropertyChange("subscriptionName", oldValue, subscriptionName_ );
	}
	
	
	/**
	 * Gets the value of the subscription-name property of the message driven deployment tag
	 *
	 * @return A String representing the value of the subscription-name property of the EJB Module. */
	
	public String getSubscriptionName() { return subscriptionName_; }
	
	/**
	 * Echoes the current subscription name, or returns empty when none is set.
	 */
	public String defaultSubscriptionName() { if(subscriptionName_ != null) return subscriptionName_;else return "";}
  
  public void setListenerThreads(IntegerType listenerThreads) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		listenerThreads_	= listenerThreads;

		firePropertyChange("listenerThreads", oldListenerThreads_, listenerThreads_ );

		if (listenerThreads_ != null)
		{
			if (oldListenerThreads_ == null )
				oldListenerThreads_ = defaultListenerThreads();
			
			oldListenerThreads_.setValue(listenerThreads_.getValue());
		}
		else
			oldListenerThreads_ = null;
	}
	
	/**
	 * Gets the value of the listener-threads property of the message driven deployment tag
	 *
	 * @return A IntegerType representing the value of the listener-threads property of the EJB Module. */
	
	public IntegerType getListenerThreads() { return listenerThreads_; }
	
	public IntegerType defaultListenerThreads() 
  { 
    try{
      // listener-threads defaults to 1.
      return new IntegerType(this,"1"); 
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    } 
  }
  
  public void setDequeueRetryCnt(IntegerType dequeueRetryCnt) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		dequeueRetryCnt_ = dequeueRetryCnt;

		firePropertyChange("dequeueRetryCnt", oldDequeueRetryCnt_, dequeueRetryCnt_ );

		if (dequeueRetryCnt_ != null)
		{
			if (oldDequeueRetryCnt_ == null )
				oldDequeueRetryCnt_ = defaultDequeueRetryCnt();
			
			oldDequeueRetryCnt_.setValue(dequeueRetryCnt_.getValue());
		}
		else
			oldDequeueRetryCnt_ = null;
	}
	
	/**
	 * Gets the value of the dequeue-retry-count property of the message driven deployment tag
	 *
	 * @return A IntegerType representing the value of the dequeue-retry-count property of the EJB Module. */
	
	public IntegerType getDequeueRetryCnt() { return dequeueRetryCnt_; }
	
	public IntegerType defaultDequeueRetryCnt() 
  { 
    try{
      return new IntegerType(this,"0"); 
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    } 
  }
  
  public void setDequeueRetryInterval(IntegerType dequeueRetryInterval) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		dequeueRetryInterval_	= dequeueRetryInterval;

		firePropertyChange("dequeueRetryInterval", oldDequeueRetryInterval_, dequeueRetryInterval_ );

		if (dequeueRetryInterval_ != null)
		{
			if (oldDequeueRetryInterval_ == null )
				oldDequeueRetryInterval_ = defaultDequeueRetryInterval();
			
			oldDequeueRetryInterval_.setValue(dequeueRetryInterval_.getValue());
		}
		else
			oldDequeueRetryInterval_ = null;
	}
	
	/**
	 * Gets the value of the dequeue-retry-interval property of the message driven deployment tag
	 *
	 * @return A IntegerType representing the value of the dequeue-retry-interval property of the EJB Module. */
	
	public IntegerType getDequeueRetryInterval() { return dequeueRetryInterval_; }
	
	public IntegerType defaultDequeueRetryInterval() 
  { 
    try{
      return new IntegerType(this,"60"); 
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    } 
  }  
  
  public void setMaxDeliveryCnt(IntegerType maxDeliveryCnt) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		maxDeliveryCnt_	= maxDeliveryCnt;

		firePropertyChange("maxDeliveryCnt", oldMaxDeliveryCnt_, maxDeliveryCnt_ );

		if (maxDeliveryCnt_ != null)
		{
			if (oldMaxDeliveryCnt_ == null )
				oldMaxDeliveryCnt_ = defaultMaxDeliveryCnt();
			
			oldMaxDeliveryCnt_.setValue(maxDeliveryCnt_.getValue());
		}
		else
			oldMaxDeliveryCnt_ = null;
	}
	
	/**
	 * Gets the value of the max-delivery-count property of the message driven deployment tag
	 *
	 * @return A IntegerType representing the value of the max-delivery-count property of the EJB Module. */
	
	public IntegerType getMaxDeliveryCnt() { return maxDeliveryCnt_; }
	
	public IntegerType defaultMaxDeliveryCnt() 
  { 
    try{
      // max-delivery-count defaults to 5.
      return new IntegerType(this,"5"); 
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    } 
  } 
  
  public void setResourceAdapter(String resourceAdapter) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
  {
    String oldValue = resourceAdapter_;
    resourceAdapter_ = resourceAdapter;
    firePropertyChange("resourceAdapter", oldValue, resourceAdapter_ );
  }
  
  public String getResourceAdapter() { return resourceAdapter_; }
  /**
   * Echoes the current resource adapter, or returns empty when none is set.
   */
  public String defaultResourceAdapter() { if (resourceAdapter_ != null) { return resourceAdapter_; } else { return ""; } }
  
  public void setConfigProperties(MDBConfigPropertyType[] configProperties)
	{
		MDBConfigPropertyType[] oldValue	= configProperties_;
		// The array is stored by reference, so later changes to the elements of the caller's array
		// show through configProperties_.
		configProperties_	= configProperties;
		firePropertyChange("configProperties", oldValue, configProperties_);
	}
	
	/**
	 * Gets the value of the Config-Property properties of the EJB Module. Config-Property is a
	 * multi-occurring property.
	 *
	 * @see  oracle.oc4j.admin.deploy.spi.xml.MDBConfigPropertyType
	 * @return A MDBConfigPropertyType array representing the values of all the Config-Property properties of the EJB Module */
	
	public MDBConfigPropertyType[] getConfigProperties()
	{
		return configProperties_;
	}

	public MDBConfigPropertyType[] defaultConfigProperties() 
	{
		// Returns a fresh one-element array holding a property built with a null node, without
		// touching configProperties_.
		MDBConfigPropertyType configProperties[] = new MDBConfigPropertyType[1];
		configProperties[0] = new MDBConfigPropertyType(this, null);

		return configProperties;
	}

	/**
	 * Adds an empty instance of the Config-Property property to the list of Config-Properties and
	 * fires a PropertyChange event.
	 *
	 * @see oracle.oc4j.admin.deploy.spi.xml.MDBConfigPropertyType */
	
	public void addConfigProperties()
	{
		// A non-empty array already held makes this call do nothing; the zero-length one left by
		// init is treated as empty.
		if ( configProperties_ != null && configProperties_.length > 0 )
          return;
		
		// Same one-element array as defaultConfigProperties, but stored through
		// setConfigProperties so a change event fires.
		MDBConfigPropertyType configProperties[] = new MDBConfigPropertyType[1];
		configProperties[0] = new MDBConfigPropertyType(this, null);
		
		setConfigProperties(configProperties);
	}
	
	/**
	 * Removes all Config-Property properties and fires a PropertyChange event.
	 *
	 * @see oracle.oc4j.admin.deploy.spi.xml.MDBConfigPropertyType */
	
	public void removeConfigProperties()
	{
		// With a null field there is nothing to remove and no event fires. A zero-length array
		// still goes through setConfigProperties and fires an event from it to null.
		if ( configProperties_ == null )
          return;
		
		setConfigProperties(null);
	}
	
	public void addConfigProperty(MDBConfigPropertyType configProperty)
	{
		// The property is re-parented to this bean before it is appended. Duplicates are not
		// checked, so adding the same object twice stores it twice.
		configProperty.setParent(this);
		
		int existingConfigPropertiesCnt	= 0;
		if ( configProperties_ != null ) 
			existingConfigPropertiesCnt	= configProperties_.length;
				
		// Example: with two existing properties the new array has length 3, indices 0 and 1 are
		// copied, and the added property goes to index 2. With a null field the count stays 0 and
		// the result has length 1.
		MDBConfigPropertyType newConfigProperties[] = new MDBConfigPropertyType[existingConfigPropertiesCnt + 1];
				
		for (int n = 0; n < existingConfigPropertiesCnt; n++)
			newConfigProperties[n] = configProperties_[n];
		   
		newConfigProperties[existingConfigPropertiesCnt] = configProperty;
		
		MDBConfigPropertyType[] oldValue	= configProperties_;
		configProperties_	= newConfigProperties;
				
		firePropertyChange("configProperties", oldValue, configProperties_);
	}
  
  public void removeConfigProperty(MDBConfigPropertyType configProperty)
	{
		int existingConfigPropertiesCnt	= 0;
		if ( configProperties_ != null ) 
			existingConfigPropertiesCnt	= configProperties_.length;
				
		// The new array is one shorter than the current one, so the method expects configProperty
		// to match exactly one existing entry by equals.
		MDBConfigPropertyType newConfigProperties[] = new MDBConfigPropertyType[existingConfigPropertiesCnt - 1];
		
		int newIndex		= 0;
		for ( int n = 0 ; n < existingConfigPropertiesCnt ; n++ )
		{
			// Entries not equal to configProperty are packed forward in their original order.
			if ( ! configProperty.equals(configProperties_[n]) )
				newConfigProperties[newIndex++]	= configProperties_[n];
		}
		
		// Removing the last property leaves null rather than an empty array, as
		// removeConfigProperties does.
		if (newConfigProperties.length == 0)
		{
			newConfigProperties	= null;
		}
		
		MDBConfigPropertyType[] oldValue	= configProperties_;
		configProperties_	= newConfigProperties;
				
		firePropertyChange("configProperties", oldValue, configProperties_);
	}

  public void setEnabled(BooleanType enabled) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		enabled_	= enabled;

		firePropertyChange("enabled", oldEnabled_, enabled_ );

		if (enabled_ != null)
		{
			if (oldEnabled_ == null )
				oldEnabled_ = defaultEnabled();
			
			// Copies the boolean value into the snapshot, which is seeded from defaultEnabled
			// (true) on first use.
			oldEnabled_.setValue(enabled_.getValue());
		}
		else
			oldEnabled_ = null;
	}
	
	/**
	 * Gets the value of the enabled property of the message driven deployment tag
	 *
	 * @return A BooleanType representing the value of the enabled property of the EJB Module. */
	
	public BooleanType getEnabled() { return enabled_; }
	
	public BooleanType defaultEnabled() 
  { 
    try{
      return new BooleanType(this,"true"); 
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    } 
  }
  
  public void setInterceptorType(StringType interceptorType) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		interceptorType_	= interceptorType;

		firePropertyChange("interceptorType", oldInterceptorType_, interceptorType_ );

		if (interceptorType_ != null)
		{
			if (oldInterceptorType_ == null )
				oldInterceptorType_ = defaultInterceptorType();
			
			// Copies the text into the snapshot, which is seeded on first use from
			// defaultInterceptorType with its list of choices.
			oldInterceptorType_.setValue(interceptorType_.getValue());
		}
		else
			oldInterceptorType_ = null;
	}
	
	/**
	 * Gets the value of the interceptor-type property of the message driven deployment tag
	 *
	 * @return A StringType representing the value of the interceptor-type property of the EJB Module. */
	
	public StringType getInterceptorType() { return interceptorType_; }
	
	public StringType defaultInterceptorType() 
  { 
    // The StringType is built from the tag list bean, singleton and an empty entry, plus an empty
    // string argument.
    String[] tags = { "bean", "singleton", "" };
    
    return new StringType(this, tags, "");
  }
	
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
	{
		// Attributes are written between writeTagAttributeStart and writeTagAttributeEnd in this
		// fixed order; null fields are passed unchanged to XMLUtils.writeAttribute.
		XMLUtils.writeTagAttributeStart(out, indentation, "message-driven-deployment");

		XMLUtils.writeAttribute(out, indentation, "name", name_);
		XMLUtils.writeAttribute(out, indentation, "cache-timeout", cacheTimeout_);
		XMLUtils.writeAttribute(out, indentation, "connection-factory-location", connectionFactoryLocation_);
		XMLUtils.writeAttribute(out, indentation, "destination-location", destinationLocation_);
		XMLUtils.writeAttribute(out, indentation, "max-instances", maxInstances_);
		XMLUtils.writeAttribute(out, indentation, "min-instances", minInstances_);
    XMLUtils.writeAttribute(out, indentation, "subscription-name", subscriptionName_);
    XMLUtils.writeAttribute(out, indentation, "listener-threads", listenerThreads_);
    XMLUtils.writeAttribute(out, indentation, "transaction-timeout", transactionTimeout_);
    XMLUtils.writeAttribute(out, indentation, "dequeue-retry-count", dequeueRetryCnt_);
    XMLUtils.writeAttribute(out, indentation, "dequeue-retry-interval", dequeueRetryInterval_);
    XMLUtils.writeAttribute(out, indentation, "max-delivery-count", maxDeliveryCnt_);
    XMLUtils.writeAttribute(out, indentation, "resource-adapter", resourceAdapter_);
    XMLUtils.writeAttribute(out, indentation, "enabled", enabled_);
    XMLUtils.writeAttribute(out, indentation, "interceptor-type", interceptorType_);
		
		XMLUtils.writeTagAttributeEnd(out, indentation, "message-driven-deployment");
    
    // Child mappings follow one tab deeper, grouped by kind in this order, and config-property
    // elements come last before the closing tag.
    writeAll(getChildBean("env-entry-mapping"), out, indentation + "\t");
		writeAll(getChildBean("ejb-ref-mapping"), out, indentation + "\t");
		writeAll(getChildBean("service-ref-mapping"), out, indentation + "\t");
		writeAll(getChildBean("resource-ref-mapping"), out, indentation + "\t");
		writeAll(getChildBean("resource-env-ref-mapping"), out, indentation + "\t");
    writeAll(getChildBean("message-destination-ref-mapping"), out, indentation + "\t");
    // This calls the three-argument writeXML overload for the config property array, not this
    // method recursively.
    writeXML(out, indentation + "\t", configProperties_);
   
    XMLUtils.writeTagEnd(out, indentation, "message-driven-deployment");
	}
  
  public void writeConfigPropertiesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
	{
    // Writes only the config properties, one tab deeper than the given indentation, with no
    // enclosing element.
    writeXML(out, indentation + "\t", configProperties_);
	}

	private void init() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
	{
		// The element path and the standard descriptor child paths are set before anything is read
		// from the node.
		setXpath("enterprise-beans/message-driven-deployment");

		String[] xpaths = { "resource-ref", "resource-env-ref", "ejb-ref", "ejb-local-ref", "env-entry", "service-ref", "message-destination-ref"};
		setXpaths(xpaths);

		// Listed in the same order as xpaths above, so ejb-ref and ejb-local-ref both sit opposite
		// ejb-ref-mapping.
		String[] configXpaths = { "resource-ref-mapping", 
                              "resource-env-ref-mapping",
                              "ejb-ref-mapping",
                              "ejb-ref-mapping", 
                              "env-entry-mapping",
                              "service-ref-mapping",
                              "message-destination-ref-mapping"};
    setConfigXpaths(configXpaths);

    // Define a vector to hold all the child beans that this class could contain
    Vector resRefMaps = new Vector();
    Vector resEnvRefMaps = new Vector();
    Vector ejbRefMaps = new Vector();
    Vector envEntryMaps = new Vector();
    Vector serviceRefMaps = new Vector();
    Vector messageDestinationRefMaps = new Vector();
    Vector configProperties = new Vector();
    
		// Attributes and children are read only when a DOM node is present. Otherwise the name may
		// come from the DDBean, and every vector stays empty.
		if (getNode() != null)
		{
			String val = null;
      Integer intVal = null;
      Long longVal = null;
      
      Node node = getNode();
      
      
      val = XMLUtils.getAttribute(node, "name");
      // Each attribute is taken only if it is present and not blank after trimming; a missing or
      // blank one leaves its field null. The name is assigned directly, so no event fires for it,
      // while the other attributes go through their setters and fire events.
      if (val != null && !val.trim().equals("")) {
        name_ = val;
      }
      
			val	= XMLUtils.getAttribute( getNode(), "connection-factory-location" );
			if (val != null && !val.trim().equals(""))
				setConnectionFactoryLocation(val);
      
      val	= XMLUtils.getAttribute( getNode(), "destination-location" );
			if (val != null && !val.trim().equals(""))
				setDestinationLocation(val);
      
      val = XMLUtils.getAttribute(node, "cache-timeout");
      if (val != null && !val.trim().equals(""))
			{
        // The default object serves only as a holder, and its seed value 60 is overwritten.
        // Example: cache-timeout="Never" matches equalsIgnoreCase and is set to -1, while
        // cache-timeout="120" is passed to setValue as 120.
        IntegerType cacheTimeout = defaultCacheTimeout();
        
        if(val.equalsIgnoreCase("never"))
        {
          cacheTimeout.setValue("-1");
        }
        else
        {
          cacheTimeout.setValue(val);
        }
        setCacheTimeout(cacheTimeout);
			}
      
      val = XMLUtils.getAttribute(node, "transaction-timeout");
      if (val != null && !val.trim().equals(""))
			{
        // The remaining IntegerType attributes follow the same steps: create the default,
        // overwrite it with the raw text, then store it through the setter so the snapshot is
        // seeded.
        IntegerType transactionTimeout = defaultTransactionTimeout();
        transactionTimeout.setValue(val);
        setTransactionTimeout(transactionTimeout);
			}
      
      val = XMLUtils.getAttribute(node, "max-instances");
      if (val != null && !val.trim().equals(""))
			{
        IntegerType maxInstances = defaultMaxInstances();
        maxInstances.setValue(val);
        setMaxInstances(maxInstances);
			}
      
      val = XMLUtils.getAttribute(node, "min-instances");
      if (val != null && !val.trim().equals(""))
			{
        IntegerType minInstances = defaultMinInstances();
        minInstances.setValue(val);
        setMinInstances(minInstances);
			}
      
			val	= XMLUtils.getAttribute( node, "subscription-name" );
			if (val != null && !val.trim().equals(""))
				setSubscriptionName(val);
      
      val = XMLUtils.getAttribute(node, "listener-threads");
      if (val != null && !val.trim().equals(""))
			{
        IntegerType listenerThreads = defaultListenerThreads();
        listenerThreads.setValue(val);
        setListenerThreads(listenerThreads);
			}
      
      val = XMLUtils.getAttribute(node, "dequeue-retry-count");
      if (val != null && !val.trim().equals(""))
			{
        IntegerType dequeueRetryCnt = defaultDequeueRetryCnt();
        dequeueRetryCnt.setValue(val);
        setDequeueRetryCnt(dequeueRetryCnt);
			}
      
      val = XMLUtils.getAttribute(node, "dequeue-retry-interval");
      if (val != null && !val.trim().equals(""))
			{
        IntegerType dequeueRetryInterval = defaultDequeueRetryInterval();
        dequeueRetryInterval.setValue(val);
        setDequeueRetryInterval(dequeueRetryInterval);
			}
      
      val = XMLUtils.getAttribute(node, "max-delivery-count");
      if (val != null && !val.trim().equals(""))
			{
        IntegerType maxDeliveryCnt = defaultMaxDeliveryCnt();
        maxDeliveryCnt.setValue(val);
        setMaxDeliveryCnt(maxDeliveryCnt);
			}
      
      val	= XMLUtils.getAttribute( node, "resource-adapter" );
			if (val != null && !val.trim().equals(""))
				setResourceAdapter(val);
      
      val = XMLUtils.getAttribute(node, "enabled");
      if (val != null && !val.trim().equals(""))
        {
        // The enabled text is passed unchanged to BooleanType.setValue over the default true.
        BooleanType enabled = defaultEnabled();
        enabled.setValue(val);
        setEnabled(enabled);
        }
      
      val = XMLUtils.getAttribute(node, "interceptor-type");
      if (val != null && !val.trim().equals(""))
      {
        StringType interceptorType = defaultInterceptorType();
        interceptorType.setValue(val);
        setInterceptorType(interceptorType);
      }

      // Children are matched by exact node name. Text nodes, comments and unlisted elements fall
      // through every branch and are ignored.
      NodeList nodes = node.getChildNodes();
			
			for (int i = 0; i < nodes.getLength(); i++)
      {
        // node is reassigned here; the attribute reads that used the element node are already
        // done.
        node  = nodes.item(i);
				String name = node.getNodeName();
        
        if(name.equals("resource-ref-mapping"))
        {
          // Each child bean is constructed with this bean as parent and its own element, and is
          // grouped by kind for recordXpathForBeans below.
          ResourceRefMappingConfigBean configBean = new ResourceRefMappingConfigBean(this, node);
          resRefMaps.add(configBean);
        }
			  else if(name.equals("resource-env-ref-mapping"))
        {
          ResourceEnvRefMappingConfigBean configBean = new ResourceEnvRefMappingConfigBean(this, node);
          resEnvRefMaps.add(configBean);
        }
        else if(name.equals("ejb-ref-mapping"))
        {
          EjbRefMappingConfigBean configBean = new EjbRefMappingConfigBean(this, node);
          ejbRefMaps.add(configBean);
        }
        else if(name.equals("env-entry-mapping"))
        {
          EnvEntryMappingConfigBean configBean = new EnvEntryMappingConfigBean(this, node);
          envEntryMaps.add(configBean);
        }
        else if(name.equals("service-ref-mapping"))
        {
          ServiceRefMappingConfigBean configBean = new ServiceRefMappingConfigBean(this, node);
          serviceRefMaps.add(configBean);
        }
        else if(name.equals("message-destination-ref-mapping"))
        {
          MessageDestinationRefMappingType configBean = new MessageDestinationRefMappingType(this, node);
          messageDestinationRefMaps.add(configBean);
        }
        else if(name.equals("config-property"))
        {
          // config-property children are collected into the array instead of being recorded as
          // child beans.
          MDBConfigPropertyType configBean = new MDBConfigPropertyType(this, node);
          configProperties.add(configBean);
        }
			}
		}
		// If the node is null and ddbean is not null, then this will be called when the bean is initiated
    else if(getDDBean() != null && getDDBean().getText(beanKey()) != null)
		{
			// getText returns an array of matches, and only the first ejb-name text is kept.
			name_ = getDDBean().getText(beanKey())[0];
		}
    
    // Recording runs after both branches, so each kind is registered even when its vector is
    // empty.
    recordXpathForBeans("resource-ref-mapping", resRefMaps);
    recordXpathForBeans("resource-env-ref-mapping", resEnvRefMaps);
    recordXpathForBeans("ejb-ref-mapping", ejbRefMaps);
		recordXpathForBeans("env-entry-mapping", envEntryMaps);
		recordXpathForBeans("service-ref-mapping", serviceRefMaps);
    recordXpathForBeans("message-destination-ref-mapping", messageDestinationRefMaps);
    
    // toArray with a zero-length typed template yields an MDBConfigPropertyType array, zero-length
    // when nothing was collected, so configProperties_ is non-null right after construction.
    configProperties_ = (MDBConfigPropertyType [])configProperties.toArray(
                                                             new MDBConfigPropertyType[]{});
	}
	
	public ViewableJTree[] subTrees()
	{
		// The tree node and the tree refer to each other: the node gets a path rooted at itself,
		// and then the tree that displays it.
		MessageDrivenMappingsTreeNode treeNode = new MessageDrivenMappingsTreeNode(this);
		treeNode.setTreePath(new TreePath(treeNode));

		ViewableJTree tree = new ConfigTree(treeNode);
		treeNode.setTree(tree);
		
		// Returns a one-element array, the single view this bean offers.
		return new ViewableJTree[]{ tree };
	}
}
