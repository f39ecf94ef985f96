/*
 * Wraps a PolicyStore as a config bean with two editable settings: a policy-migrate string and an
 * add-admin-roles flag held as a BooleanType. init copies the settings out of the wrapped store,
 * and the setters fire property-change events as they are edited. getPolicyStore writes the
 * settings back into the store just before handing it out, and that store is what writeXML
 * serializes. A null store yields no XML.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.IOException;
import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.jmx.shared.deploy.PolicyStore;

public class PolicyStoreType 
	extends ConfigBeanNode
{

	private PolicyStore policyStore_ = null;
    private BooleanType addAdminRoles_ = null;
	/**
	 * Mirror of the last flag value, used as the old value for the next property-change event;
	 * setAddAdminRoles copies the value into it rather than sharing the new object.
	 */
	private BooleanType oldAddAdminRoles_ = null;


	protected String policyMigrate_ = null;

	public PolicyStoreType(ConfigBeanNode parent, PolicyStore policyStore)
		throws ConfigurationException
	{
		super(null, parent, null);
		
	    // With no store, a fresh PolicyStore is made and init is skipped, so addAdminRoles_ stays
	    // null and getPolicyStore falls back to the default false.
	    if(policyStore == null)
		    policyStore_ = new PolicyStore();
	    else
		    init(policyStore);
	}
    
	public PolicyStore getPolicyStore()
	{
	 	if (policyStore_ == null)
		{
			return null;
		}
	
		if (policyMigrate_ != null)
		{
			policyStore_.setPolicyMigrate(policyMigrate_);
		}
		
		// Example: a null addAdminRoles_ gives setAddAdminRoles(false); a flag whose value is
		// "true" gives true; any other value counts as false.
		if(addAdminRoles_ == null)
			policyStore_.setAddAdminRoles("true".equals(defaultAddAdminRoles().getValue()));
		else
			policyStore_.setAddAdminRoles("true".equals(addAdminRoles_.getValue()));
		
		return policyStore_;
	}

	public void setPolicyStore(PolicyStore policyStore)
		throws ConfigurationException
	{
		policyStore_ = policyStore;
		init(policyStore);
	}


	public void setPolicyMigrate(String policyMigrate)
		throws ConfigurationException
	{
		String oldValue = policyMigrate_;
		policyMigrate_ = policyMigrate;
		firePropertyChange("policyMigrate", oldValue, policyMigrate_);
	}

	public String getPolicyMigrate()
	{
		return policyMigrate_;
	}
	
	public String defaultPolicyMigrate()
	{
		return "";
	}

    public void setAddAdminRoles(BooleanType addAdminRoles) 
      throws ConfigurationException
    {    
		addAdminRoles_ = addAdminRoles;
		firePropertyChange("addAdminRoles", oldAddAdminRoles_, addAdminRoles_);
		if (addAdminRoles_ != null)
		{
			if (oldAddAdminRoles_ == null)
			{
				oldAddAdminRoles_ = defaultAddAdminRoles();
			}

			oldAddAdminRoles_.setValue(addAdminRoles_.getValue());
		}
       	else
       		oldAddAdminRoles_ = null;
    }
    
    public BooleanType getAddAdminRoles()
    {
       	return addAdminRoles_;
    }

    public BooleanType defaultAddAdminRoles()
    {
		try
		{
			return new BooleanType(this, "false"); 
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}
    }

 
	public void writeXML(PrintWriter out, String indentation)
		throws ExtendedRuntimeException
	{
		try
		{
			PolicyStore policyStore = getPolicyStore();
			if (policyStore != null)
			{
				policyStore.writeXML(out,indentation);
			}
		}
		catch (IOException ioEx)
		{
			throw new ExtendedRuntimeException(ioEx);
		}
	}

	public void init(PolicyStore policyStore)
		throws ConfigurationException
	{
		setXpath("policy-store");
		
		if(policyStore != null)
		{
			policyStore_ = policyStore;
			// A null or empty migrate value leaves policyMigrate_ as it was.
			if(policyStore.getPolicyMigrate() != null && policyStore.getPolicyMigrate().length() > 0)
			  setPolicyMigrate(policyStore.getPolicyMigrate());
			BooleanType addAdminRoles = defaultAddAdminRoles();
			if(policyStore_.getAddAdminRoles())
			  addAdminRoles.setValue("true");
			else
			  addAdminRoles.setValue("false");
			
			setAddAdminRoles(addAdminRoles);
		}
	}
}
