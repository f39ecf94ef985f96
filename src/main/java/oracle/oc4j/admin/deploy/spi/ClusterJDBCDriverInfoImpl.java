/*
 * Keeps the driver name read from another JDBCDriverInfo at construction and answers from that
 * copy.
 */
package oracle.oc4j.admin.deploy.spi;

/**
 *  Class data holder for a JDBC driver
 */


public class ClusterJDBCDriverInfoImpl implements JDBCDriverInfo
{
  
    String name_ = null;

    public ClusterJDBCDriverInfoImpl(JDBCDriverInfo info) {
        name_ = info.getName();
    }

    public String getName() {
      return name_;
    }

    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("Info for JDBC Driver: " + getName());
        return sbuf.toString();
    }
}
