/*
 * Turns an ObjectName string into an ObjectName, converting the checked parse error into an
 * unchecked one so the call fits static field initializers such as Constant's.
 */
package oracle.oc4j.admin.jmx.shared.util;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * Builds ObjectNames from strings known to be well formed, so that
 * callers need not handle MalformedObjectNameException.
 */
public class ObjectNameFactory
{
    /**
     * @param name the string form of an ObjectName or pattern
     * @return the ObjectName
     * @throws JMXRuntimeException if the name is malformed
     */
    public static ObjectName create(String name)
    {
        try {
            return new ObjectName(name);
        } catch (MalformedObjectNameException e) {
            // A string without a colon, such as "abc", ends up here.
            throw new JMXRuntimeException(e, "Invalid ObjectName: " + name);
        }
    }
}
