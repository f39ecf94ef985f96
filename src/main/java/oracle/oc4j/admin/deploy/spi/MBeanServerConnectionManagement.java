/*
 * Extends a standard JMX server connection so that callers can also reach its Domain.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.management.MBeanServerConnection;

import oracle.oc4j.admin.jmx.shared.Domain;

public interface MBeanServerConnectionManagement extends MBeanServerConnection {
   public Domain getDomain();
}
