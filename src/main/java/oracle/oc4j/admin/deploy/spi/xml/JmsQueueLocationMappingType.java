/*
 * Marks a location mapping as pointing at a JMS queue; all of its behavior comes from
 * LocationMappingType.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 * The location mapping of a reference to a JMS queue (javax.jms.Queue).
 */
public class JmsQueueLocationMappingType extends LocationMappingType {

  public JmsQueueLocationMappingType(ConfigBeanNode parent) {
    super(parent);
  }
}
