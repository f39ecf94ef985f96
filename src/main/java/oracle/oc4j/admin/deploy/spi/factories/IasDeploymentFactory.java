/*
 * Recognizes deployer URIs whose second colon-separated token is "ias" and turns them into an iAS
 * deployment manager. getDeploymentManager checks the URI with handlesURI and rejects a null
 * username or password. It then asks IasDomainFactory for a Domain, which is wrapped in an
 * IasDeploymentManager. Anything thrown by the domain lookup passes through without logging or
 * wrapping here.
 */
package oracle.oc4j.admin.deploy.spi.factories;

import java.util.StringTokenizer;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;

import oracle.oc4j.admin.deploy.spi.IasDeploymentManager;
import oracle.oc4j.admin.jmx.client.IasDomainFactory;
import oracle.oc4j.admin.jmx.shared.Domain;

public class IasDeploymentFactory extends DeploymentFactoryBase {
	public IasDeploymentFactory() {
	}
	
	public final boolean handlesURI(String uri) {
		boolean retCode = false;

		if(super.handlesURI(uri)){
		// Tokenizing restarts from the beginning, and the first token is skipped because the base
		// check already matched it as "deployer". For example, "deployer:ias:x" yields "ias" and
		// returns true.
		StringTokenizer strTok = new StringTokenizer(uri, ":");
		// Step 1
		strTok.nextToken();
		// Step 2
		if (strTok.hasMoreTokens() && "ias".equalsIgnoreCase(strTok.nextToken())) {
			retCode = true;
		}

	}

		return retCode;
	}

	public final String getDisplayName() {
		return "Oracle's J2EE deployment factory for iAS";
	}

	public final DeploymentManager getDeploymentManager(String uri, String username,
		String password) throws DeploymentManagerCreationException {

		if (!handlesURI(uri)) {
			throw new DeploymentManagerCreationException(
				"This deployment factory cannot handle uri: " + uri);
		}		

		if (username == null || password == null) {
			throw new DeploymentManagerCreationException("username and password must be specified");
		}

		Domain domain = IasDomainFactory.getDomainFromDeployerUrl(uri, username, password);

		return new IasDeploymentManager(domain);
	}
}
