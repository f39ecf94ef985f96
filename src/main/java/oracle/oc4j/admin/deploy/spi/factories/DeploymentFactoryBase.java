package oracle.oc4j.admin.deploy.spi.factories;

import com.dorbevel.server.ApplicationServer;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.factories.DeploymentFactory;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.spi.DisconnectedDeploymentManager;

/**
 * Base for the deployer factories. It accepts any URI whose first token is "deployer", and each
 * subclass also checks the second token.
 */
public abstract class DeploymentFactoryBase implements DeploymentFactory {
    /**
     * Class-wide logging properties
     */
    private static Logger logger_ = TraceLogger.getLogger(DeploymentFactoryBase.class);

	/**
	 * Default Constructor.
	 */
	protected DeploymentFactoryBase() {
        // getClass reports the concrete subclass being constructed.
        if(logger_.isLoggable(Level.FINE)){
            logger_.fine("Constructing DEploymentFactory of type: " + getClass());
        }
	}	

	public boolean handlesURI(String uri) {
		boolean retCode = false;
		// StringTokenizer skips empty tokens. "::deployer:oc4j" therefore still yields "deployer"
		// first, while "" or ":::" yields no tokens and returns false.
		StringTokenizer strTok = new StringTokenizer(uri, ":");

		if (strTok.countTokens() >= 1) {
			// Step 1
			if ("deployer".equalsIgnoreCase(strTok.nextToken()))
				retCode = true;
		}

		return retCode;
	}

	/**
	 * Creates a deployment manager for a server with the URI.
	 *
	 * @param uri				The deployment server URI
	 * @param userId	The username to use to connect to the server.
	 * @param password	The password to use to connect to the server.
	 * @return  DeploymentManager
	 *
	 * @exception DeploymentManagerCreationException if the deployer could not be created
	 */
	public abstract DeploymentManager getDeploymentManager(String uri,
            String userId, String password)
		throws DeploymentManagerCreationException;

	/**
	 * Creates a disconnected deployment manager.
	 *
	 * @param uri				The deployment server URI
	 * @return  a DeploymentManager that is not connected to a server.
	 *
	 * @exception DeploymentManagerCreationException if the deployer could not be created
	 */
	public DeploymentManager getDisconnectedDeploymentManager(String uri) throws
		DeploymentManagerCreationException {
		// The uri is ignored and no exception is ever thrown.
		return new DisconnectedDeploymentManager();
	}

	/**
	 * @return the version of this factory implementation, which is the
	 * application server version.
     */
	public String getProductVersion() {
		// The factory reports the application server's version as its own.
		return ApplicationServer.VERSION;    
    }
	
}
