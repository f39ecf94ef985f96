/*
 * Extends the proprietary deployment manager contract with access to a Management EJB.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.management.j2ee.Management;

public interface Oc4jProprietaryConnectedDeploymentManager
	extends ProprietaryConnectedDeploymentManager {

	Management getMEJB();
}
