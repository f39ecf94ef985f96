/*
 * Marks a location mapping as pointing at a JMS topic; all of its behavior comes from
 * LocationMappingType.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 * The location mapping of a reference to a JMS topic (javax.jms.Topic).
 */
public class JmsTopicLocationMappingType extends LocationMappingType {

  public JmsTopicLocationMappingType(ConfigBeanNode parent) {
    super(parent);
  }
}
