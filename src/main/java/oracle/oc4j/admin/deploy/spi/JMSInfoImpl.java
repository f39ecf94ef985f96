/*
 * Reads a JMS resource's attributes through the Management interface, one getAttribute call per
 * getter, and wraps any failure as JMXRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

public class JMSInfoImpl implements JMSInfo
{
    private Management mejb_ = null; 
    private ObjectName jmsResourceObject_ = null;
    
    public JMSInfoImpl(Management mejb, ObjectName jmsResourceObject)
    {
        mejb_ = mejb;
        jmsResourceObject_ = jmsResourceObject;
    }

    public final String getLocation()
    {
	try
        {
            return (String)mejb_.getAttribute(jmsResourceObject_,
                                              "location");
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }

    public final String getResourceName()
    {
	try
        {
            return (String)mejb_.getAttribute(jmsResourceObject_,
                                              "name");
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }

    public final String getDescription()
    {
	try
        {
            return (String)mejb_.getAttribute(jmsResourceObject_,
                                              "description");
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }

    public final boolean isQueue()
    {
	try
        {
            // Comparing from the constant means a null domain attribute gives false here and in
            // isTopic.
            return "queue".equals(mejb_.getAttribute(jmsResourceObject_,
                                              "domain"));
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }

    public final boolean isTopic()
    {
	try
        {
            return "topic".equals(mejb_.getAttribute(jmsResourceObject_,
                                              "domain"));
        }
        catch (Exception e)
        {
            throw new JMXRuntimeException(e);
        }
    }

    public final String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Name       : " + this.getResourceName() + "\n");
        buf.append("Description: " + this.getDescription() + "\n");
        buf.append("Location   : " + this.getLocation() + "\n");
        // Each getter is a separate getAttribute call, so one toString makes four of them; the
        // type prints Queue when domain is "queue" and Topic for any other value.
        buf.append("Type       : " + (this.isQueue() ? "Queue" : "Topic") + "\n");

        return buf.toString();
    }
}
