/*
 * Recognizes deployer URIs whose second colon-separated token is "mas" and creates MAS deployment
 * managers for them. handlesURI logs its result at FINE level. getDeploymentManager calls it
 * first, then rejects a null username or password, and only then asks MASDomainFactory for a
 * Domain built from the full URI, which it wraps in a MASDeploymentManager. Every failure from
 * that last step is logged at SEVERE and surfaces as a DeploymentManagerCreationException.
 */
package oracle.oc4j.admin.deploy.spi.factories;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.spi.MASDeploymentManager;
import oracle.oc4j.admin.jmx.client.MASDomainFactory;
import oracle.oc4j.admin.jmx.shared.Domain;

public class MASDeploymentFactory extends DeploymentFactoryBase {
    /**
     * Logger for this class
     */
    private static Logger logger_ = TraceLogger.getLogger(MASDeploymentFactory.class);
    
	public MASDeploymentFactory() {
	}
	
    /**
     * @see javax.enterprise.deploy.spi.factories.DeploymentFactory#handlesURI
     */
	public final boolean handlesURI(String uri) {
		// The base check guarantees the first token is "deployer", so after skipping it the second
		// token decides. "deployer:MAS:x" matches case-insensitively, while "deployer:oc4j:x" or a
		// bare "deployer" falls through to false.
		if(super.handlesURI(uri)){
            StringTokenizer strTok = new StringTokenizer(uri, ":");
            // Step 1
            strTok.nextToken();
            // Step 2
            if (strTok.hasMoreTokens() && "mas".equalsIgnoreCase(strTok.nextToken())) {
                if(logger_.isLoggable(Level.FINE)){
                    logger_.fine("handles URI returning true for " + uri);
                }
                return true;
            }
		}
        if(logger_.isLoggable(Level.FINE)){
            logger_.fine("handles URI returning false for " + uri);
        }
		return false;
	}

    /**
     * @see javax.enterprise.deploy.spi.factories.DeploymentFactory#getDisplayName
     */
	public final String getDisplayName() {
		return "Oracle's J2EE deployment factory for MAS";
	}

    /**
     * @see javax.enterprise.deploy.spi.factories.DeploymentFactory#getDeploymentManager
     */
	public final DeploymentManager getDeploymentManager(String uri, String username,
		String password) throws DeploymentManagerCreationException {
        
        if(logger_.isLoggable(Level.FINE)){
            logger_.fine("Getting deployment manager for " + uri);
        }

		// An unrecognized URI or a null credential is rejected here, before any domain lookup.
		// These two exceptions are thrown outside the try block, so they skip the SEVERE logging
		// below.
		if (!handlesURI(uri)) {
			throw new DeploymentManagerCreationException(
				"This deployment factory cannot handle uri: " + uri);
		}		

		if (username == null || password == null) {
			throw new DeploymentManagerCreationException("username and password must be specified");
		}

        // MAS domain and deployment manager creation methods are in try block since they
        // can throw DeploymentManagerCreationException.
        try{
            Domain domain = MASDomainFactory.getDomainFromDeployerUrl(uri, username, password);
            return new MASDeploymentManager(domain);
        }
        catch(DeploymentManagerCreationException de){
            if(logger_.isLoggable(Level.SEVERE)){
                logger_.log(Level.SEVERE, de.getMessage(), de);
            }
            throw de;
        }
        catch(Throwable t ){
            if(logger_.isLoggable(Level.SEVERE)){
                logger_.log(Level.SEVERE, t.getMessage(), t);
            }
            // Any other throwable is converted so callers only see the declared exception type.
            // The original is kept as the cause and its message is reused, which may be null.
            DeploymentManagerCreationException dmce = new DeploymentManagerCreationException(t.getMessage());
            dmce.initCause(t);
            throw dmce;
        }
	}
}
