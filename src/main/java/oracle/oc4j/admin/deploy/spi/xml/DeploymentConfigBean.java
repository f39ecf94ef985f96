/*
 * Base for descriptor beans that carry a name, two locations, a group of numeric and boolean
 * tuning attributes, and six kinds of reference-mapping children. The constructor runs init, which
 * reads the attributes from the DOM node through the setters. It also builds a child bean for each
 * mapping element and registers each group under its element name. Without a node, the name comes
 * from the standard bean's ejb-name text. Each tuning setter fires a property change and keeps a
 * separate shadow copy of the value, so the next change can report what was there before.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 *  Abstract class representing the common structure of J2EE and Oracle
 *  Extension Deployment elements.
 */
public abstract class DeploymentConfigBean extends ConfigBeanNode
{
	/**
	 * init is the only code here that assigns the name: from the name attribute, or else from the
	 * standard bean.
	 */
	String _name = null;
	String _location = null;
	String _localLocation = null;
	IntegerType _callTimeout = null;
	/**
	 * Each _old field is a distinct object holding a copy of the last value set, and it serves as
	 * the old value of the next change event. It is null until a non-null value is first set, and
	 * null again after null is set.
	 */
	IntegerType _oldCallTimeout = null;
	IntegerType _poolCacheTimeout = null;
	IntegerType _oldPoolCacheTimeout = null;
	BooleanType _copyByValue = null;
	BooleanType _oldCopyByValue = null;
	IntegerType _maxInstances = null;
	IntegerType _oldMaxInstances = null;
	IntegerType _minInstances = null;
	IntegerType _oldMinInstances = null;
	IntegerType _maxTxRetries = null;
	IntegerType _oldMaxTxRetries = null;
	IntegerType _txRetryWait = null;
	IntegerType _oldTxRetryWait = null;

	public DeploymentConfigBean(DDBean stdBean,
					ConfigBeanNode parent,
					Node node) throws ConfigurationException
	{
		super(stdBean, parent, node);
		init();
	}

	public DeploymentConfigBean(ConfigBeanNode parent,
					Node node) throws ConfigurationException
	{
		this(null, parent, node);
	}

	public String getName()
	{
		return(_name);
	}

	/**
	 * Returns "" instead of null when no name has been read.
	 */
	public String defaultName()
	{
		if (_name != null)
			return(_name);
		else
			return("");
	}

	/**
	 * The key is the name, and beanKey names the ejb-name field that init reads from the standard
	 * bean when there is no node.
	 */
	public String key()
	{
		return(getName());
	}

	public String beanKey()
	{
		return("ejb-name");
	}

	public void setLocalLocation(String localLocation) throws ConfigurationException
	{
		String oldValue = _localLocation;
		_localLocation = localLocation;
		// The string fields use the field itself as the old value, with no shadow copy, since a
		// String is replaced rather than changed in place.
		firePropertyChange("localLocation", oldValue, _localLocation);
	}

	public String getLocalLocation()
	{
		return(_localLocation);
	}

	public String defaultLocalLocation()
	{
		return("");
	}

	public void setLocation(String location) throws ConfigurationException
	{
		String oldValue = _location;
		_location = location;
		firePropertyChange("location", oldValue, _location);
	}

	public String getLocation()
	{
		return(_location);
	}

	public String defaultLocation()
	{
		return("");
	}

	public void setCallTimeout(IntegerType callTimeout) throws ConfigurationException
	{
		_callTimeout = callTimeout;
		// Example: the first setCallTimeout(5000) fires old=null and new=5000, then the shadow is
		// created and set to 5000. A later setCallTimeout(7000) fires old=5000 and new=7000, then
		// the shadow becomes 7000.
		firePropertyChange("callTimeout", _oldCallTimeout, _callTimeout);
		if (_callTimeout != null)
		{
			if (_oldCallTimeout == null)
				_oldCallTimeout = defaultCallTimeout();
			// Copying the value rather than keeping the reference means that later changes to the
			// caller's object do not alter the value the next event reports as old.
			_oldCallTimeout.setValue( _callTimeout.getValue() );
		}
		else
			_oldCallTimeout = null;

	}

	public IntegerType getCallTimeout()
	{
		return(_callTimeout);
	}

	public IntegerType defaultCallTimeout()
	{
		try {
			// Each call builds a fresh object, so callers may change it freely; any construction
			// failure becomes an unchecked ExtendedRuntimeException.
			return(new IntegerType(this, "90000"));
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	public void setPoolCacheTimeout(IntegerType poolCacheTimeout) throws ConfigurationException
	{
		_poolCacheTimeout = poolCacheTimeout;
		// Same shadow-copy scheme as setCallTimeout, with 60 as the seed default.
		firePropertyChange("poolCacheTimeout", _oldPoolCacheTimeout, _poolCacheTimeout);
		if (_poolCacheTimeout != null)
		{
			if (_oldPoolCacheTimeout == null)
				_oldPoolCacheTimeout = defaultPoolCacheTimeout();
			_oldPoolCacheTimeout.setValue( _poolCacheTimeout.getValue() );
		}
		else
			_oldPoolCacheTimeout = null;

	}

	public IntegerType getPoolCacheTimeout()
	{
		return(_poolCacheTimeout);
	}

	public IntegerType defaultPoolCacheTimeout()
	{
		try {
			return(new IntegerType(this, "60"));
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	public void setCopyByValue(BooleanType copyByValue) throws ConfigurationException
	{
		_copyByValue = copyByValue;
		// Same shadow-copy scheme, seeded from a true BooleanType.
		firePropertyChange("copyByValue", _oldCopyByValue, _copyByValue);
		if (_copyByValue != null)
		{
			if (_oldCopyByValue == null)
				_oldCopyByValue = defaultCopyByValue();
			_oldCopyByValue.setValue(_copyByValue.getValue());
		}
		else
			_oldCopyByValue = null;

	}

	public BooleanType getCopyByValue()
	{
		return(_copyByValue);
	}

	public BooleanType defaultCopyByValue()
	{
		try {
			return(new BooleanType(this, "true"));
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	public void setMaxInstances(IntegerType maxInstances) throws ConfigurationException
	{
		_maxInstances = maxInstances;
		// Same scheme for max, min, retry count and retry wait, each seeded from a default of 0.
		firePropertyChange("maxInstances", _oldMaxInstances, _maxInstances);
		if (_maxInstances != null)
		{
			if (_oldMaxInstances == null)
				_oldMaxInstances = defaultMaxInstances();
			_oldMaxInstances.setValue( _maxInstances.getValue() );
		}
		else
			_oldMaxInstances = null;

	}

	public IntegerType getMaxInstances()
	{
		return(_maxInstances);
	}

	public IntegerType defaultMaxInstances()
	{
		try {
			return(new IntegerType(this, "0"));
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	public void setMinInstances(IntegerType minInstances) throws ConfigurationException
	{
		_minInstances = minInstances;
		firePropertyChange("minInstances", _oldMinInstances, _minInstances);
		if (_minInstances != null)
		{
			if (_oldMinInstances == null)
				_oldMinInstances = defaultMinInstances();
			_oldMinInstances.setValue( _minInstances.getValue() );
		}
		else
			_oldMinInstances = null;

	}

	public IntegerType getMinInstances()
	{
		return(_minInstances);
	}

	public IntegerType defaultMinInstances()
	{
		try {
			return(new IntegerType(this, "0"));
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	public void setMaxTxRetries(IntegerType maxTxRetries) throws ConfigurationException
	{
		_maxTxRetries = maxTxRetries;
		firePropertyChange("maxTxRetries", _oldMaxTxRetries, _maxTxRetries);
		if (_maxTxRetries != null)
		{
			if (_oldMaxTxRetries == null)
				_oldMaxTxRetries = defaultMaxTxRetries();
			_oldMaxTxRetries.setValue( _maxTxRetries.getValue() );
		}
		else
			_oldMaxTxRetries = null;

	}

	public IntegerType getMaxTxRetries()
	{
		return(_maxTxRetries);
	}

	public IntegerType defaultMaxTxRetries()
	{
		try {
			return(new IntegerType(this, "0"));
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	public void setTxRetryWait(IntegerType txRetryWait) throws ConfigurationException
	{
		_txRetryWait = txRetryWait;
		firePropertyChange("txRetryWait", _oldTxRetryWait, _txRetryWait);
		if (_txRetryWait != null)
		{
			if (_oldTxRetryWait == null)
				_oldTxRetryWait = defaultTxRetryWait();
			_oldTxRetryWait.setValue( _txRetryWait.getValue() );
		}
		else
			_oldTxRetryWait = null;

	}

	public IntegerType getTxRetryWait()
	{
		return(_txRetryWait);
	}

	public IntegerType defaultTxRetryWait()
	{
		try {
			return(new IntegerType(this, "0"));
		} catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Gives the xpath for this bean; init calls it during construction, before a subclass's own
	 * field initializers have run.
	 */
	public abstract String thisXpath();

	private void init() throws ConfigurationException
	{
		// The mapping vectors below are filled only when a node exists, but all six are registered
		// at the end either way.
		setXpath(thisXpath());
		Vector resRefMaps = new Vector();
		Vector resEnvRefMaps = new Vector();
		Vector ejbRefMaps = new Vector();
		Vector envEntryMaps = new Vector();
		Vector serviceRefMaps = new Vector();
    		Vector messageDestinationRefMaps = new Vector();

		if (getNode() != null)
		{
			String val = null;
                    Integer intVal = null;
                    Long longVal = null;
			Node node = getNode();
		    val = XMLUtils.getAttribute(node, "name");
		    // An attribute that is absent, empty or only whitespace leaves the field untouched, so
		    // it stays null.
		    if ((val != null) && (!val.trim().equals("")))
		    {
		    	// The name is assigned directly, so unlike the other attributes it fires no
		    	// property change.
		    	_name = val;
		    }
	
		    val = XMLUtils.getAttribute(getNode(), "location");
		    if ((val != null) && (!val.trim().equals("")))
		    {
		    	setLocation(val);
		    }
	
		    val = XMLUtils.getAttribute(getNode(), "local-location");
		    if ((val != null) && (!val.trim().equals("")))
		    {
			setLocalLocation(val);
		    }
	
		    val = XMLUtils.getAttribute(node, "call-timeout");
                    if ((val != null) && (!val.trim().equals("")))
                    {
                        // A fresh default object acts as the holder; the attribute text replaces
                        // its value before it goes through the setter, which fires the event.
                        IntegerType callTimeout = defaultCallTimeout();
                        callTimeout.setValue(val);
                        setCallTimeout(callTimeout);
                    }

		    val = XMLUtils.getAttribute(node, "pool-cache-timeout");
                    if ((val != null) && (!val.trim().equals("")))
                    {
                        IntegerType poolCacheTimeout = defaultPoolCacheTimeout();
			// "never", in any letter case, is stored as -1; for example, "NEVER" gives -1 and "30"
			// gives 30.
			if (val.equalsIgnoreCase("never"))
				poolCacheTimeout.setValue("-1");
			else
				poolCacheTimeout.setValue(val);

			setPoolCacheTimeout(poolCacheTimeout);
                    }


                    val = XMLUtils.getAttribute(node, "copy-by-value");
                    if ((val != null) && (!val.trim().equals("")))
                    {
                        BooleanType copyByValue = defaultCopyByValue();
                        copyByValue.setValue(val);
			setCopyByValue(copyByValue);
                    }

                    val = XMLUtils.getAttribute(node, "max-instances");
                    if ((val != null) && (!val.trim().equals("")))
                    {
                        IntegerType maxInstances = defaultMaxInstances();
                        maxInstances.setValue(val);
			setMaxInstances(maxInstances);
                    }

                    val = XMLUtils.getAttribute(node, "min-instances");
                    if ((val != null) && (!val.trim().equals("")))
                    {
                        IntegerType minInstances = defaultMinInstances();
                        minInstances.setValue(val);
			setMinInstances(minInstances);
                    }

                    val = XMLUtils.getAttribute(node, "max-tx-retries");
                    if ((val != null) && (!val.trim().equals("")))
                    {
                        IntegerType maxTxRetries = defaultMaxTxRetries();
                        maxTxRetries.setValue(val);
			setMaxTxRetries(maxTxRetries);
                    }

                    val = XMLUtils.getAttribute(node, "tx-retry-wait");
                    if ((val != null) && (!val.trim().equals("")))
                    {
                        IntegerType txRetryWait = defaultTxRetryWait();
                        txRetryWait.setValue(val);
			setTxRetryWait(txRetryWait);
                    }


		    NodeList nodes = node.getChildNodes();

		    for(int i=0;i<nodes.getLength();i++)
		    {
		    	// node is reused as the loop variable, while getNode() still returns the element
		    	// itself.
		    	node = nodes.item(i);
		    	String name = node.getNodeName();

		    	// Each recognized mapping element becomes a child bean with this bean as parent,
		    	// kept in document order; other children are ignored.
		    	if (name.equals("resource-ref-mapping"))
		    	{
            	    		ResourceRefMappingConfigBean configBean;
            	    		configBean = new ResourceRefMappingConfigBean(this, node);
            	    		resRefMaps.add(configBean);
		    	}
		    	else if (name.equals("resource-env-ref-mapping"))
		    	{
            	    		ResourceEnvRefMappingConfigBean configBean;
            	    		configBean = new ResourceEnvRefMappingConfigBean(this, node);
            	    		resEnvRefMaps.add(configBean);
		    	}
		    	else if (name.equals("ejb-ref-mapping"))
		    	{
            	    		EjbRefMappingConfigBean configBean;
            	    		configBean = new EjbRefMappingConfigBean(this, node);
            	    		ejbRefMaps.add(configBean);
		    	}
		    	else if (name.equals("env-entry-mapping"))
		    	{
            	    		EnvEntryMappingConfigBean configBean;
            	    		configBean = new EnvEntryMappingConfigBean(this, node);
            	    		envEntryMaps.add(configBean);
		    	}
		    	else if (name.equals("service-ref-mapping"))
		    	{
            	    		ServiceRefMappingConfigBean configBean;
            	    		configBean = new ServiceRefMappingConfigBean(this, node);
            	    		serviceRefMaps.add(configBean);
		    	}
			else if (name.equals("message-destination-ref-mapping"))
			{
				MessageDestinationRefMappingType configBean;
				configBean = new MessageDestinationRefMappingType(this,node);
				messageDestinationRefMaps.add(configBean);
			}
		    }
		}
		else if ((getDDBean() != null) && (getDDBean().getText(beanKey()) != null))
		{
		    // Only the first entry of the ejb-name text array is used as the name.
		    _name = getDDBean().getText(beanKey())[0];
		}

		// Each group is registered under its element name even when empty, as it is when there was
		// no node.
		recordXpathForBeans("resource-ref-mapping", resRefMaps);
		recordXpathForBeans("resource-env-ref-mapping", resEnvRefMaps);
		recordXpathForBeans("ejb-ref-mapping", ejbRefMaps);
		recordXpathForBeans("env-entry-mapping", envEntryMaps);
		recordXpathForBeans("service-ref-mapping", serviceRefMaps);
		recordXpathForBeans("message-destination-ref-mapping", messageDestinationRefMaps);
	}
}
