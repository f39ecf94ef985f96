/*
 * Read-only view of one JMS destination: location, resource name, description and kind.
 */
package oracle.oc4j.admin.deploy.spi;

/**
 * A JMS destination of a J2EE server.
 */
public interface JMSInfo {

  public String getLocation();

  public String getResourceName();

  public String getDescription();

  public boolean isQueue();

  public boolean isTopic();
}
