package oracle.oc4j.admin.deploy.spi.factories;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.spi.ClusterDeploymentManager;

/**
 * Deployment Factory class for clustered OC4J instances.
 */
public class ClusterDeploymentFactory extends DeploymentFactoryBase {
	/**
	 * Class logger
	 */
	private static Logger logger_ = 
	    TraceLogger.getLogger(ClusterDeploymentFactory.class);
	
	/**
	 * Default Constructor.
	 */
	public ClusterDeploymentFactory() {
	}
	
	/**
	 * Determines whether this deployment factory handles a given 
	 * uri of the form deployer:cluster:....
	 *
	 * @param uri the string being queried
	 *
	 * @return true if string represents a OC4J cluster based DeploymentURI
	 */
	public final boolean handlesURI(String uri) {
		boolean retCode = false;

		// The base check guarantees at least one token, so step 1 always has a token to skip. The
		// second ':'-separated token must be "cluster", ignoring case.
		if(super.handlesURI(uri)){
		    StringTokenizer strTok = new StringTokenizer(uri, ":");
            
		    // Step 1
		    strTok.nextToken();
            
		    // Step 2
		    if(strTok.hasMoreTokens() && 
               "cluster".equalsIgnoreCase(strTok.nextToken())){
                retCode = true;
		    }
		}

		return retCode;
	}

	/**
	 * Returns a verbose description of this deployment factory 
	 *
	 * @return deployment factory description
	 */
	public final String getDisplayName() {
		return "Oracle's J2EE deployment factory for clustered OC4Js";
	}

	/**
	 * Creates a deployment manager for a server with the URI.
	 *
	 * @param uri The deployment server URI
	 * @param username The username to use to connect to the server.
	 * @param password The password to use to connect to the server.
	 * 
	 * @exception DeploymentManagerCreationException if the deployer could not
	 * be created
	 */
	public final DeploymentManager
        getDeploymentManager(String uri, String username, String password)
			throws DeploymentManagerCreationException {
        try{
            // Everything thrown in this try, including these checks, is logged at SEVERE before it
            // leaves.
            if(!handlesURI(uri)){
                throw 
                    new DeploymentManagerCreationException
                    ("This deployment factory cannot handle uri: " + uri);
            }
            
            if(username == null || password == null){
                throw 
                    new DeploymentManagerCreationException
                    ("username and password must be specified");
            }

            String opmnHost = null;
            // These values are parsed only to validate the URI. The manager is built from the raw
            // uri.
            int opmnPort = 6003;
            String oc4jInstance = null;
            String protocolProperty = null;
            StringTokenizer strTok = new StringTokenizer(uri, ":");
            // Only three tokens are required up front. A shorter URI fails later in nextToken with
            // NoSuchElementException, which the Throwable catch wraps.
            if(strTok.countTokens() < 3){
                throw
                    new DeploymentManagerCreationException
                    ("Invalid deployer url: " + uri);
            }
            
            // Step 1: Get past the deployer
            strTok.nextToken();
            
            // Step 2: Get past the cluster
            strTok.nextToken();
            
            // Step 3: Get the OPMN host
            opmnHost = strTok.nextToken();
            // Check for rmis/ormis
            if("rmis".equalsIgnoreCase(opmnHost) ||
                    "ormis".equalsIgnoreCase(opmnHost)){
                // The two protocol checks run one after the other, so "ormis:ormi:opmn" and
                // "rmi:opmn" are both accepted before the "opmn" token.
                protocolProperty = "ormis";
                opmnHost = strTok.nextToken();
            } // end of if that checks for rmis
            // Check for rmi/ormi
            if("rmi".equalsIgnoreCase(opmnHost) ||
                    "ormi".equalsIgnoreCase(opmnHost)){
                // no change in global settings
                // just get the next opmnHost
                opmnHost = strTok.nextToken();
            } // end of if for rmi and ormi checking
            
            // Step 4:  This has to be opmn everything else is wrong
            if(!"opmn".equalsIgnoreCase(opmnHost)){
                throw
                    new DeploymentManagerCreationException
                    ("Invalid deployer url: " + uri);
            }
            
            // Step 5: We expect the opmn host and maybe the port
            opmnHost = strTok.nextToken();
            // Strip the two leading characters (the "//") from the host
            if(opmnHost == null || opmnHost.length() < 2){
                throw 
                    new DeploymentManagerCreationException("Invalid URL: " + uri);
            }
            // The first two characters are dropped without checking that they are "//": "//h1"
            // becomes "h1".
            opmnHost = opmnHost.substring(2);

            if(strTok.countTokens() > 0){
                String portAndInstance = strTok.nextToken();
                StringTokenizer strTokb = 
                    new StringTokenizer(portAndInstance, "/");
                opmnPort = Integer.parseInt(strTokb.nextToken());
                oc4jInstance = strTokb.nextToken();
            }
            else{
                StringTokenizer strTokb = 
                    new StringTokenizer(opmnHost, "/");
                opmnHost = strTokb.nextToken();
                oc4jInstance = strTokb.nextToken();
            }

            // Validate the information
            if(opmnHost == null || opmnHost.length() == 0){
                throw
                    new DeploymentManagerCreationException
                    ("Missing host parameter in URL: " + uri);
            }
            if(oc4jInstance == null || oc4jInstance.length() == 0){
                throw
                    new DeploymentManagerCreationException
                    ("Missing OC4J instance parameter in URL: " + uri);
            }

            return new ClusterDeploymentManager(uri, username, password);
        }
        catch(DeploymentManagerCreationException de){
            // Exceptions of the declared type are logged and rethrown unchanged.
            if(logger_.isLoggable(Level.SEVERE)){
                logger_.log(Level.SEVERE, de.getMessage(), de);
            }
            throw de;
        }
        catch(Throwable t){
            if(logger_.isLoggable(Level.SEVERE)){
                logger_.log(Level.SEVERE, t.getMessage(), t);
            }
            // Any other failure is converted to the declared type with the original as cause. The
            // message may be null if the original had none.
            DeploymentManagerCreationException dmce =
                new DeploymentManagerCreationException(t.getMessage());
            dmce.initCause(t);
            throw dmce;
        }
    }

}
