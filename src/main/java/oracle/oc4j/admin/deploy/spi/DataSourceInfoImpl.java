/*
 * Wraps a management EJB and two JMX object names so that a data source's settings can be read as
 * plain strings. Each getter makes a new getAttribute call, so nothing is cached and every value
 * reflects the server at the time of the call. The name and the JNDI location come from the data
 * source object, and the driver class and the URL come from the JDBC resource object. Any
 * exception, including a failed String cast, is rethrown as JMXRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * The DataSourceInfoImpl is designed to marshall the verbose responses
 * involving datasources.
 *
 */
public class DataSourceInfoImpl implements DataSourceInfo {

  private Management mejb_                   = null;
  /**
   * Queried only for the factoryClass and url attributes.
   */
  private ObjectName jdbcResourceObject_     = null;
  /**
   * Queried only for the dataSourceName and jndiName attributes.
   */
  private ObjectName jdbcDataSourceObject_   = null;

  public DataSourceInfoImpl(Management mejb,
                            ObjectName jdbcResourceObject,
                            ObjectName jdbcDataSourceObject) {
    mejb_ = mejb;
    jdbcResourceObject_ = jdbcResourceObject;
    jdbcDataSourceObject_ = jdbcDataSourceObject;
  }

  public final String getDisplayName() {
    try {
      return (String)mejb_.getAttribute(jdbcDataSourceObject_,
                                        "dataSourceName");
    }
    catch (Exception e) { throw new JMXRuntimeException(e); }
  }

  public final String getLocation() {
    try {
      return (String)mejb_.getAttribute(jdbcDataSourceObject_,
                                        "jndiName");
    }
    catch (Exception e) { throw new JMXRuntimeException(e); }
  }

  public final String getConnectionDriver() {
    try {
      return (String)mejb_.getAttribute(jdbcResourceObject_,
                                        "factoryClass");
    }
    catch (Exception e) { throw new JMXRuntimeException(e); }
  }

  public final String getURL() {
    try {
      return (String)mejb_.getAttribute(jdbcResourceObject_,
                                        "url");
    }
    catch (Exception e) { throw new JMXRuntimeException(e); }
  }

  /**
   * Makes four separate attribute reads, and if any of them fails, no partial text is returned. A
   * null attribute prints as the word null.
   */
  public String toString() {
    StringBuffer ret = new StringBuffer();
    ret.append("Name             : " + getDisplayName()  + '\n');
    ret.append("Location         : " + getLocation()     + '\n');
    ret.append("Connection Driver: " + getConnectionDriver()     + '\n');
    ret.append("URL              : " + getURL()          + '\n');
    return ret.toString();
  }
}
