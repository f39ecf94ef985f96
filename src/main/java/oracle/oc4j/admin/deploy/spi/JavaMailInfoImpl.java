/*
 * Reads a JavaMail resource's Location, Properties and XMLDescriptor attributes through the
 * Management interface, one getAttribute call per getter, wrapping any failure in
 * JMXRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.Properties;

import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

public class JavaMailInfoImpl implements JavaMailInfo 
{
    private Management mejb_ = null; 
    private ObjectName javaMailResourceObject_ = null;
    
    public JavaMailInfoImpl(Management mejb, ObjectName javaMailResourceObject)
    {
        mejb_ = mejb;
        javaMailResourceObject_ = javaMailResourceObject;
    }

    public final String getLocation()
    {
	try
        {
            // Attribute names here start with a capital letter.
            return (String)mejb_.getAttribute(javaMailResourceObject_, "Location");
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }

    public Properties getProperties()
    {
	try
        {
            return (Properties)mejb_.getAttribute(javaMailResourceObject_, "Properties");
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }
    
     public String getXMLDescriptor()
    {
	try
        {
            return (String)mejb_.getAttribute(javaMailResourceObject_, "XMLDescriptor");
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }

    public String toString()
    {
        // The string form is the XML descriptor itself, so it needs a getAttribute call and can
        // throw JMXRuntimeException.
        return getXMLDescriptor();
    }
}
