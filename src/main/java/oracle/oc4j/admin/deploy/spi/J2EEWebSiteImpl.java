package oracle.oc4j.admin.deploy.spi;

import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * This class represents OC4J J2EEWebSite.
 */
public class J2EEWebSiteImpl implements J2EEWebSite
{
    private Management           mejb_ = null; 
    private ObjectName           webSiteObjectName_ = null;
    
    /**
     * Construct a J2EEWebSite.
     * @param mejb Management remote interface.
     * @param webSiteObjectName ObjectName of websiteMBean.
     */
    public J2EEWebSiteImpl(Management mejb, ObjectName webSiteObjectName)
    {
        mejb_ = mejb;
	webSiteObjectName_ = webSiteObjectName;
    }

    /**
     * Get the name of J2EEWebSite.
     * @return Name of J2EEWebSite.
     */
    public final String getName()
    {
	// Read from the ObjectName "name" key with no remote call; null if that key is absent.
	return webSiteObjectName_.getKeyProperty("name");
    }

    /**
     * Get the displayName attribute of J2EEWebSite.
     * @return DisplayName of J2EEWebSite.
     */
    public final String getDisplayName()
    {
        String dispName = null;
	try
	{
            // Remote failures are rethrown unchecked as JMXRuntimeException.
            dispName = (String)mejb_.getAttribute(webSiteObjectName_,
						  "displayName");
	}
	catch(Exception e)
	{
            throw new JMXRuntimeException(e);
	}
	return dispName;
    }

    /**
     * Get the descriptor attribute of J2EEWebSite.
     * @return descriptor of J2EEWebSite.
     */
    public final String getDescriptor()
    {
	String desc = null;
	try
	{
            desc = (String)mejb_.getAttribute(webSiteObjectName_,
						  "descriptor");
	}
	catch(Exception e)
	{
            throw new JMXRuntimeException(e);
	}
        return desc;
    }

    /**
     * Get the start time attribute of a J2EE Web Site.
     * @return The time when the J2EEWebSite started.
     */
    public final long getStartTime()
    {
	Long st = null;
	try
	{
	    st = (Long)mejb_.getAttribute(webSiteObjectName_, "startTime");
        } 
	catch(Exception e) 
	{
	    throw new JMXRuntimeException(e);
	}
	// A null startTime attribute makes this throw NullPointerException.
	return st.longValue();
    }

    /**
     * Return a human readable output.
     * @return Output of J2EEWebSite.
     */
    public final String toString()
    {
	// Uses only the ObjectName, so no remote call is made and no JMXRuntimeException is thrown.
	return "web-site: " + getName();
    }
}
