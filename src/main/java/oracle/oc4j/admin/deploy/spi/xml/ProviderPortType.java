/*
 * Holds the configuration of one provider port, loaded from a "provider-port" DOM element and
 * written back as XML. init runs after the superclass constructor: it walks the element's children
 * and fills each field through its setter, and it gathers repeated property and policy elements
 * into arrays. Every setter fires a property change, and the Boolean and Long fields keep a
 * separate copy of their last value to use as the old value. The add/remove methods keep the
 * arrays null when empty and reparent added children to this bean. writeXML emits only the fields
 * that are set.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProviderPortType extends ConfigBeanNode
{
	/**
	 * Plain fields left null until parsed or set; writeXML treats null and, for strings, empty as
	 * absent.
	 */
	String providerName_ = null;
	String wsdlPort_ = null; 
	BooleanType exposeWsdl_ = null; 
	/**
	 * Copies of the last value set, used as the old value in the next change event instead of the
	 * live object.
	 */
	BooleanType oldExposeWsdl_ = null; 
	BooleanType exposeTestpage_ = null; 
	BooleanType oldExposeTestpage_ = null; 
	String implementationClass_ = null; 
	String servletLink_ = null; 
	ProviderPropertyType[] properties_ = null; 
	LongType maxRequestSize_ = null; 
	LongType oldMaxRequestSize_ = null; 
	PolicyType[] policies_ = null; 
	UddiPublicationType uddiPublication_ = null;

    /**
     * init parses the node right after the superclass constructor, so setters fire change events
     * during construction.
     */
    public ProviderPortType(DDBean stdBean, ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
		super(stdBean, parent, node);
		init();
	}

    /**
     * Used when there is no standard deployment descriptor bean to link, for example when a bean
     * is created from the UI.
     */
    public ProviderPortType(ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        this(null, parent, node);
    }

    public void setProviderName(String providerName)
            throws ConfigurationException
    {
		String oldValue = providerName_;
		providerName_ = providerName;
		firePropertyChange("providerName", oldValue, providerName_);
	}

	public String getProviderName()
    {
		return providerName_;
	}

	/**
	 * Default value for providerName.
	 * @return String
	 */
	public String defaultProviderName()
	{
		return "";
	}

    /**
     * Setter method for wsdlPort.
     * @param wsdlPort
     */
    public void setWsdlPort(String wsdlPort)
            throws ConfigurationException
    {
		String oldValue = wsdlPort_;
		wsdlPort_ = wsdlPort;
		firePropertyChange("wsdlPort", oldValue, wsdlPort_);
	}

	/**
	 * Getter method for wsdlPort.
	 * @return String
	 */
	public String getWsdlPort()
    {
		return wsdlPort_;
	}

	/**
	 * Default value for wsdlPort.
	 * @return String
	 */
	public String defaultWsdlPort()
	{
		return "";
	}

    /**
     * Setter method for exposeWsdl.
     * @param exposeWsdl
     */
    public void setExposeWsdl(BooleanType exposeWsdl)
            throws ConfigurationException
    {
		// The field is replaced first, then the event is fired with the stored copy as the old
		// value.
		exposeWsdl_ = exposeWsdl;
		firePropertyChange("exposeWsdl", oldExposeWsdl_, exposeWsdl_);

		if (exposeWsdl_ != null)
		{
			if (oldExposeWsdl_ == null)
				oldExposeWsdl_ = defaultExposeWsdl();
			// The value is copied into a separate object rather than keeping the caller's one. The
			// next event's old value then stays distinct even if the caller mutates the same
			// instance and passes it back. For example, setting true and then false reports old
			// true, new false.
			oldExposeWsdl_.setValue(exposeWsdl_.getValue());
		}
		else
		{
	    	// Clearing the value also drops the copy, so a later set reports null as the old
	    	// value.
	    	oldExposeWsdl_ = null;
		}
	}

    /**
     * Getter method for exposeWsdl.
     * @return BooleanType
     */
    public BooleanType getExposeWsdl()
    {
		return exposeWsdl_;
	}

    /**
     * Default value for exposeWsdl.
     *
     * @return BooleanType
     */
    public BooleanType defaultExposeWsdl()
    {
        try
        {
            return new BooleanType(this, "true");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
	}

    /**
     * Setter method for exposeTestpage.
     * @param exposeTestpage
     */
    public void setExposeTestpage(BooleanType exposeTestpage)
            throws ConfigurationException
    {
		exposeTestpage_ = exposeTestpage;
		firePropertyChange("exposeTestpage", oldExposeTestpage_, exposeTestpage_);

		if (exposeTestpage_ != null)
		{
			if (oldExposeTestpage_ == null)
				oldExposeTestpage_ = defaultExposeTestpage();
			oldExposeTestpage_.setValue(exposeTestpage_.getValue());
		}
		else
		{
	    	oldExposeTestpage_ = null;
		}
	}

    /**
     * Getter method for exposeTestpage.
     * @return BooleanType
     */
    public BooleanType getExposeTestpage()
    {
		return exposeTestpage_;
	}

    /**
     * Default value for exposeTestpage.
     *
     * @return BooleanType
     */
    public BooleanType defaultExposeTestpage()
    {
        try
        {
            return new BooleanType(this, "true");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
	}

    /**
     * Setter method for implementationClass.
     * @param implementationClass
     */
    public void setImplementationClass(String implementationClass)
            throws ConfigurationException
    {
		String oldValue = implementationClass_;
		implementationClass_ = implementationClass;
		firePropertyChange
				("implementationClass", oldValue, implementationClass_);
	}

    /**
     * Getter method for implementationClass.
     * @return String
     */
    public String getImplementationClass()
    {
		return implementationClass_;
	}

    /**
     * Default value for implementationClass.
     *
     * @return String
     */
    public String defaultImplementationClass()
    {
        return "";
    }

    /**
     * Setter method for servletLink.
     * @param servletLink
     */
    public void setServletLink(String servletLink)
            throws ConfigurationException
    {
		String oldValue = servletLink_;
		servletLink_ = servletLink;
		firePropertyChange("servletLink", oldValue, servletLink_);
	}

    /**
     * Getter method for servletLink.
     * @return String
     */
    public String getServletLink()
    {
		return servletLink_;
	}

    /**
     * Default value for servletLink.
     *
     * @return String
     */
    public String defaultServletLink()
    {
        return "";
    }

    /**
     * Setter method for properties.
     * @param properties
     */
    public void setProperties(ProviderPropertyType[] properties)
            throws ConfigurationException
    {
		ProviderPropertyType[] oldValue = properties_;
		properties_ = properties;
		firePropertyChange("properties", oldValue, properties_);
	}

	public ProviderPropertyType[] getProperties()
    {
		return properties_;
	}

	public ProviderPropertyType[] defaultProperties()
    {
        return new ProviderPropertyType[0];
    }

	/**
	 * Does nothing if a list already exists; otherwise it seeds a one-element list holding a
	 * fresh, unparsed property.
	 */
	public void addProperties() throws ConfigurationException
    {
		if (properties_ != null)
			return;
		ProviderPropertyType[] properties = new ProviderPropertyType[1];
		properties[0] = new ProviderPropertyType(this, null);
		setProperties(properties);
	}

	/**
	 * Does nothing if there are no properties; otherwise it clears the list and fires a change to
	 * null.
	 */
	public void removeProperties() throws ConfigurationException
    {
		if (properties_ == null)
			return;
		setProperties(null);
	}

	/**
	 * Appends by copying into an array one longer, for example [a] plus p gives [a, p], or null
	 * plus p gives [p]. The property is reparented first so it points at this bean.
	 */
	public void addProperty(ProviderPropertyType property)
            throws ConfigurationException
    {
		property.setParent(this);
		int existingPropertiesCnt = 0;

		if (properties_ != null)
			existingPropertiesCnt = properties_.length;

		ProviderPropertyType[] newProperties =
                new ProviderPropertyType[existingPropertiesCnt + 1];

		for (int n = 0; n < existingPropertiesCnt; n++)
			newProperties[n] = properties_[n];

		newProperties[existingPropertiesCnt] = property;
        ProviderPropertyType[] oldValue = properties_;
		properties_ = newProperties;
		firePropertyChange("properties", oldValue, properties_);
	}

	public void removeProperty(ProviderPropertyType property)
            throws ConfigurationException
    {
		int existingPropertiesCnt = 0;

		if (properties_ != null)
			existingPropertiesCnt = properties_.length;

		// Expects the property to occur exactly once, because the new array is sized one smaller
		// than the current one and filled with every entry not equal to it.
		ProviderPropertyType[] newProperties =
                new ProviderPropertyType[existingPropertiesCnt - 1];
		int newIndex = 0;

		for (int n = 0; n < existingPropertiesCnt; n++)
		{
			if (!property.equals(properties_[n]))
				newProperties[newIndex++] = properties_[n];
		}

		// An empty result is stored as null, so removing the last property leaves the same state
		// as removeProperties.
		if (newProperties.length == 0)
			newProperties = null;

        ProviderPropertyType[] oldValue = properties_;
        properties_ = newProperties;
		firePropertyChange("properties", oldValue, properties_);
	}

    /**
     * Setter method for maxRequestSize.
     * @param maxRequestSize
     */
    public void setMaxRequestSize(LongType maxRequestSize)
            throws ConfigurationException
    {
		// Same old-value copy scheme as for exposeWsdl, applied to the Long-typed request size.
		maxRequestSize_ = maxRequestSize;
		firePropertyChange("maxRequestSize", oldMaxRequestSize_, maxRequestSize_);

		if (maxRequestSize_ != null)
		{
			if (oldMaxRequestSize_ == null)
				oldMaxRequestSize_ = defaultMaxRequestSize();
			oldMaxRequestSize_.setValue(maxRequestSize_.getValue());
		}
		else
		{
	    	oldMaxRequestSize_ = null;
		}
	}

    /**
     * Getter method for maxRequestSize.
     * @return LongType
     */
    public LongType getMaxRequestSize()
    {
		return maxRequestSize_;
	}

    /**
     * Default value for maxRequestSize.
     *
     * @return LongType
     */
    public LongType defaultMaxRequestSize()
    {
        try
        {
            // The default is built from the string "-1"; a parse failure becomes an unchecked
            // exception.
            return new LongType(this, "-1");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Setter method for policies.
     * @param policies
     */
    public void setPolicies(PolicyType[] policies)
            throws ConfigurationException
    {
		PolicyType[] oldValue = policies_;
		policies_ = policies;
		firePropertyChange("policies", oldValue, policies_);
	}

	public PolicyType[] getPolicies()
    {
		return policies_;
	}

	public PolicyType[] defaultPolicies()
    {
        return new PolicyType[0];
    }

	public void addPolicies() throws ConfigurationException
    {
		if (policies_ != null)
			return;
		PolicyType[] policies = new PolicyType[1];
		policies[0] = new PolicyType(this, null);
		setPolicies(policies);
	}

	public void removePolicies() throws ConfigurationException
    {
		if (policies_ == null)
			return;
		setPolicies(null);
	}

	/**
	 * Same append-by-copy as addProperty: reparent, grow by one, fire with the previous array as
	 * the old value.
	 */
	public void addPolicy(PolicyType policy) throws ConfigurationException
    {
		policy.setParent(this);
		int existingPoliciesCnt = 0;

		if (policies_ != null)
			existingPoliciesCnt = policies_.length;

		PolicyType[] newPolicies = new PolicyType[existingPoliciesCnt + 1];

		for (int n = 0; n < existingPoliciesCnt; n++)
			newPolicies[n] = policies_[n];

		newPolicies[existingPoliciesCnt] = policy;
        PolicyType[] oldValue = policies_;
		policies_ = newPolicies;
		firePropertyChange("policies", oldValue, policies_);
	}

	/**
	 * Same rules as removeProperty: the policy must be present once, and an empty result becomes
	 * null.
	 */
	public void removePolicy(PolicyType policy) throws ConfigurationException
    {
		int existingPoliciesCnt = 0;

		if (policies_ != null)
			existingPoliciesCnt = policies_.length;

		PolicyType[] newPolicies = new PolicyType[existingPoliciesCnt - 1];
		int newIndex = 0;

		for (int n = 0; n < existingPoliciesCnt; n++)
		{
			if (!policy.equals(policies_[n]))
				newPolicies[newIndex++] = policies_[n];
		}

		if (newPolicies.length == 0)
			newPolicies = null;

        PolicyType[] oldValue = policies_;
        policies_ = newPolicies;
		firePropertyChange("policies", oldValue, policies_);
	}

    /**
     * Setter method for uddiPublication.
     * @param uddiPublication
     */
    public void setUddiPublication(UddiPublicationType uddiPublication)
    {
        // Unlike the other setters this one throws no ConfigurationException, so the tree node can
        // call it and remove without a checked exception.
        UddiPublicationType oldValue = uddiPublication_;
        uddiPublication_ = uddiPublication;
        firePropertyChange("uddiPublication", oldValue, uddiPublication_);
    }

	/**
	 * Returns a new, unattached publication parented to this bean; nothing is stored until
	 * setUddiPublication is called.
	 */
	public UddiPublicationType defaultUddiPublication()
            throws ConfigurationException
    {
		return new UddiPublicationType(this);
	}

    public UddiPublicationType getUddiPublication()
    {
        return uddiPublication_;
    }

    /**
     * Does nothing if a publication already exists, so repeated calls never replace it.
     */
    public void addUddiPublication() throws ConfigurationException
    {
        if (uddiPublication_ != null)
            return;

        UddiPublicationType uddiPublication = new UddiPublicationType(this);
        setUddiPublication(uddiPublication);
	}

	public void removeUddiPublication()
    {
        if (uddiPublication_ == null)
            return;
        setUddiPublication(null);
    }

    /**
     * Writes the opening tag, then each child element only when it is set, with strings also
     * skipped when empty. Properties and policies follow at two extra tabs, then the publication
     * at one, then the closing tag.
     */
    public void writeXML(PrintWriter out, String indentation)
    		throws ExtendedRuntimeException
    {
	    // The attribute start and end calls together complete the opening tag; no attributes are
	    // written between them.
	    XMLUtils.writeTagAttributeStart(out, indentation, "provider-port");
        XMLUtils.writeTagAttributeEnd(out, indentation, "provider-port");

        if (providerName_ != null && providerName_.length() > 0)
    	{
            XMLUtils.writeTag(out, indentation + "\t", "provider-name", providerName_);
    	}
        if (wsdlPort_ != null && wsdlPort_.length() > 0)
    	{
            XMLUtils.writeTag(out, indentation + "\t",  "wsdl-port", wsdlPort_);
    	}
        if (exposeWsdl_ != null)
    	{
            XMLUtils.writeTag(out, indentation + "\t",  "expose-wsdl", exposeWsdl_);
    	}
        if (exposeTestpage_ != null)
    	{ 
            XMLUtils.writeTag(out, indentation + "\t",  "expose-testpage", exposeTestpage_);
    	}
        if (implementationClass_ != null && implementationClass_.length() > 0)
    	{
    		XMLUtils.writeTag(out, indentation + "\t",  "implementation-class", 
	    			implementationClass_);
    	}
        if (servletLink_ != null && servletLink_.length() > 0)
    	{
            XMLUtils.writeTag(out, indentation + "\t",  "servlet-link", servletLink_);
    	}
        if (maxRequestSize_ != null)
    	{
            XMLUtils.writeTag(out, indentation + "\t",  "max-request-size", 
	    			maxRequestSize_);
    	}
        // Delegates to an inherited array writer, so null or empty lists are left to that method
        // to handle.
        writeXML(out, indentation + "\t\t",properties_);
        writeXML(out, indentation + "\t\t",  policies_);
    	if (uddiPublication_ != null)
    	{
    		uddiPublication_.writeXML(out, indentation + "\t");
    	}
        XMLUtils.writeTagEnd(out, indentation, "provider-port");
    }

    /**
     * Public with the writer signature so ProviderPortTreeNode can look it up by reflection and
     * write just the property list.
     */
    public void writePropertiesXML(PrintWriter out, String indentation)
    		throws ExtendedRuntimeException
    {
        ProviderPropertyType.writeXML(out, indentation, properties_);
    }

    public void writePoliciesXML(PrintWriter out, String indentation)
    		throws ExtendedRuntimeException
    {
        PolicyType.writeXML(out, indentation, policies_);
    }

    /**
     * Called only from the constructor. With a null node, only the xpath is set and every field
     * stays null.
     */
    private void init()
            throws ConfigurationException
    {
		// Matched tag names are compared exactly, and unknown child elements, text and whitespace
		// nodes are ignored.
		setXpath("provider-port");									
		Vector properties = new Vector();					
		Vector policies = new Vector();					
		
		if (getNode() != null)									
		{														
			String val = null;								
			Node node = getNode();								
			NodeList nodes = node.getChildNodes();			
																
			// A scalar element that occurs more than once is set again each time, so the last
			// occurrence wins.
			for (int i = 0; i < nodes.getLength(); i++)		
			{													
				node = nodes.item(i);							
				String name = node.getNodeName();				
				
				if (name.equals("provider-name"))
				{
					setProviderName(XMLUtils.getValue(node));	
				}
				else if (name.equals("wsdl-port"))
				{
					setWsdlPort(XMLUtils.getValue(node));
				}
				else if (name.equals("expose-wsdl"))		
				{													
					// The text is parsed into a fresh default value and then passed through the
					// setter, so the old-value copy is started here.
					val = XMLUtils.getValue(node);				
					BooleanType exposeWsdl = defaultExposeWsdl();	
					exposeWsdl.setValue(val);					
					setExposeWsdl(exposeWsdl);
				}													
				else if (name.equals("expose-testpage"))	
				{												
					val = XMLUtils.getValue(node);			
					BooleanType exposeTestpage =				
						defaultExposeTestpage();
					exposeTestpage.setValue(val);
					setExposeTestpage(exposeTestpage);
				}													
				else if (name.equals("implementation-class"))	
				{													
					setImplementationClass(XMLUtils.getValue(node));
    	        }
				else if (name.equals("servlet-link"))		
				{													
					setServletLink(XMLUtils.getValue(node));	
				}													
				else if (name.equals("max-request-size"))	
				{												
					val = XMLUtils.getValue(node);			
					LongType maxRequestSize = defaultMaxRequestSize();	
					maxRequestSize.setValue(val);			
					setMaxRequestSize(maxRequestSize);		
				}										
				else if (name.equals("property"))			
				{										
   	    			// Repeated list elements are collected first, so each list is set once and
   	    			// fires a single change event.
   	    			ProviderPropertyType configBean = new ProviderPropertyType(this, node);
		    		properties.add(configBean);
				}											
				else if (name.equals("policy"))			
				{											
   	    			PolicyType configBean = new PolicyType(this, node);
		    		policies.add(configBean);	
				}
				else if (name.equals("uddiPublication"))
				{
                    // The publication is assigned directly rather than through its setter, so no
                    // change event fires for it during parsing.
                    uddiPublication_ = new UddiPublicationType(this, node);
				}
			}
		}
		// A list is set only when at least one element was found, so absent lists stay null rather
		// than empty.
		if (properties.size() > 0)
		{
			setProperties(
					(ProviderPropertyType[]) properties.toArray
					(new ProviderPropertyType[0]));
		}
		if (policies.size() > 0)
		{
			setPolicies((PolicyType[]) policies.toArray
					(new PolicyType[0]));
		}
    }
}
