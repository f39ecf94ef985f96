/*
 * Recognizes deployer URIs whose second colon-separated token is "oc4j" and connects to a
 * standalone OC4J through a Domain built by Oc4jDomainFactory. After the URI and credential
 * checks, failures from domain or manager creation are logged, reported on standard output by
 * printoutException, and rethrown as a DeploymentManagerCreationException. printoutException walks
 * the cause chain, so an authentication or connection failure buried inside wrappers still
 * produces the matching localized message.
 */
package oracle.oc4j.admin.deploy.spi.factories;

import java.net.ConnectException;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.naming.AuthenticationException;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.spi.Oc4jDeploymentManager;
import oracle.oc4j.admin.jmx.client.Oc4jDomainFactory;
import oracle.oc4j.admin.jmx.shared.Domain;

public class Oc4jDeploymentFactory extends DeploymentFactoryBase {
	/**
	 * Class logger
	 */
    private static Logger logger_ = TraceLogger.getLogger(Oc4jDeploymentFactory.class);
    
	public Oc4jDeploymentFactory() {
	}
	
    /**
     * @see javax.enterprise.deploy.spi.factories.DeploymentFactory#handlesURI
     */

	public final boolean handlesURI(String uri) {
		boolean retCode = false;
	
		// This uses the same second-token rule as the other factories: "deployer:oc4j:..." is
		// accepted case-insensitively, while a URI with only the "deployer" token has no second
		// token and returns false.
		if(super.handlesURI(uri)){
			StringTokenizer strTok = new StringTokenizer(uri, ":");
			// Step 1
			strTok.nextToken();
			
			// Step 2
			if (strTok.hasMoreTokens() && "oc4j".equalsIgnoreCase(strTok.nextToken())) {
				retCode = true;
			}

		}

		return retCode;
	}

    /**
     * @see javax.enterprise.deploy.spi.factories.DeploymentFactory#getDisplayName
     */
	public final String getDisplayName() {
		return "Oracle's J2EE deployment factory for standalone OC4J";
	}

    /**
     * @see javax.enterprise.deploy.spi.factories.DeploymentFactory#getDeploymentManager
     */
	public final DeploymentManager getDeploymentManager(String uri, String username,
		String password) throws DeploymentManagerCreationException {

		if (!handlesURI(uri)) {
			throw new DeploymentManagerCreationException(
				"This deployment factory cannot handle uri: " + uri);
		}		

		if (username == null || password == null) {
			throw new DeploymentManagerCreationException("username and password must be specified");
		}
        
        // Oc4j domain creation methods are in try block since they can throw 
        // DeploymentManagerCreationException.
        try{
            Domain domain = Oc4jDomainFactory.getDomainFromDeployerUrl(uri, username, password);
            return new Oc4jDeploymentManager(domain);
        }
        catch(DeploymentManagerCreationException de){
            if(logger_.isLoggable(Level.SEVERE)){
                logger_.log(Level.SEVERE, de.getMessage(), de);
            }
            // The caught exception itself is reported. It is neither an authentication nor a
            // connection exception, so printoutException follows its cause chain.
            printoutException(de, uri);
            throw de;
        }
        catch(Throwable t ){
            if(logger_.isLoggable(Level.SEVERE)){
                logger_.log(Level.SEVERE, t.getMessage(), t);
            }
            DeploymentManagerCreationException dmce = new DeploymentManagerCreationException(t.getMessage());
            dmce.initCause(t);
            // The original throwable is reported rather than the new wrapper, so the cause-chain
            // search starts at the real failure.
            printoutException(t, uri);
            throw dmce;
        }
    }
    
    /**
     * Prints a user-facing explanation of a deployment manager creation failure.
     * AuthenticationException and ConnectException each get a message from the deployment resource
     * bundle, the latter formatted with the URI, followed by the exception class and message. Any
     * other throwable is passed over in favour of its cause.
     */
    private void printoutException(Throwable ex, String uri){
        if(ex == null){
            return;
        }
        
        if(ex instanceof AuthenticationException){
            String msg = FormattingResourceBundle.DeploymentMessages.getString("authentication_failed");
            System.out.println(msg);
            System.out.println("Caused by:" + ex.getClass() + ": " + ex.getMessage() + "\n");
            if(logger_.isLoggable(Level.SEVERE)){
                logger_.log(Level.SEVERE, msg, ex);
            }
        }
        else if(ex instanceof ConnectException){
            String msg = FormattingResourceBundle.DeploymentMessages.getString("connection_failed", 
                            new String[] { uri });
            System.out.println(msg);
            System.out.println("Caused by:" + ex.getClass() + ": " + ex.getMessage() + "\n");
            if(logger_.isLoggable(Level.SEVERE)){
                logger_.log(Level.SEVERE, msg, ex);
            }
        }
        else{
            // Recursion stops at the first throwable that has no cause, and that throwable's stack
            // trace is printed. For example, a wrapper around a ConnectException prints only the
            // connection message, while a lone IllegalStateException prints its trace.
            if(ex.getCause() == null){
                ex.printStackTrace();
                if(logger_.isLoggable(Level.SEVERE)){
                    logger_.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
            else{
                printoutException(ex.getCause(), uri);
            }
        }
    }
}
