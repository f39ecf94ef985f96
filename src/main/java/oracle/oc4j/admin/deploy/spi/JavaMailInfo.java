/*
 * Read-only view of one mail session: location, properties and XML descriptor.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.Properties;

/**
 * A JavaMail session of a deployed application.
 */
public interface JavaMailInfo {

  public String getLocation();

  public Properties getProperties();

  public String getXMLDescriptor();
}
