/*
 * Describes a JDBC driver MBean; its name is the name key of the ObjectName, read from the
 * ObjectName itself without a call through mejb.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.management.ObjectName;
import javax.management.j2ee.Management;

public class JDBCDriverInfoImpl implements JDBCDriverInfo
{
    private Management mejb_ = null;
    private ObjectName driverObject_ = null;
    
    public JDBCDriverInfoImpl(Management mejb, ObjectName driverObject)
    {
        mejb_ = mejb;
	driverObject_ = driverObject;
    }

    public String getName()
    {
	return driverObject_.getKeyProperty("name");
    }

    public String toString()
    {
        StringBuffer sbuf = new StringBuffer();
	sbuf.append("Info for JDBC Driver: " + getName());
        return sbuf.toString();
    }
}
