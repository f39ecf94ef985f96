/*
 * Implementations choose how a Connector is built or reused; callers pass only the Domain.
 */
package oracle.oc4j.admin.jmx.client;

import oracle.oc4j.admin.jmx.shared.Domain;

/**
 * Gives the Connector to the MBeanServer of a Domain.
 */
public interface ConnectorFactory
{
  public Connector getJMXConnector(Domain domain);
}
