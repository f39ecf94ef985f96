package oracle.oc4j.admin.jmx.shared;

import java.net.MalformedURLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;
import javax.management.remote.JMXServiceURL;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.deploy.Constants;

/**
 * MAS Domain
 */
public class MASDomain extends DomainBase
{
    private static Logger logger_ = TraceLogger.getLogger(MASDomain.class);

    /**
     * Create MASDomain with host info and
     * username/password
     *
     * @param host Host
     * @param rmiPort Port
     * @param user Username
     * @param pwd Password
     */
    public MASDomain(String host, int rmiPort, String user, String pwd) {
        super(host, rmiPort, user, pwd);
        // The guard avoids building the message string when FINE logging is off.
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Creating Domain for " + host + " and " + rmiPort);
        }
    }

    /**
     * Create Domain with host info
     *
     * @param host Host
     * @param rmiPort Port
     */
    public MASDomain(String host, int rmiPort)
    {
        super(host, rmiPort);
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Creating Domain for " + host + " and " + rmiPort);
        }
    }

    /**
     * Create Domain with host info
     *
     * @param domain Domain
     */
    public MASDomain(String domain) {
        super(domain);
        if (logger_.isLoggable(Level.FINE)) {
            // Host and port come from the parsed domain string here, so they are read through the
            // getters.
            logger_.fine("Creating Domain for " + getHost() + " and " + getPort());
        }
    }

    /**
     * Create Domain with host info and
     * username/password
     *
     * @param domain Domain
     * @param user Username
     * @param pwd Password
     */
    public MASDomain(String domain, String user, String pwd) {
        super(domain, user, pwd);
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Creating Domain for " + getHost() + " and " + getPort());
        }
    }

    /**
     * Compares Domains
     *
     * @param obj Another domain
     * @return true if equal
     */
    public boolean equals(Object obj)
    {
        // Restricts equality to MASDomain instances before comparing secure domains.
        if (obj instanceof MASDomain)
        {
            return super.equals(obj);
        }
        return false;
    }

    /**
     * Get the first part of the domain (ex/ias, dms, ascontrol)
     * @return first part of domain
     */
    protected final String getDomainPrefix()
    {
        // Final and constant because DomainBase constructors call it during construction.
        return "mas";
    }


    /**
     * Gets Deployer's Object Name
     *
     * @return Object name of MAS Deployer
     */
    public ObjectName getDeployerName()
    {
        return Constants.MAS_DEPLOYER_OBJECT_NAME;
    }


    /**
     * Gets Uploader's Object Name
     *
     * @return Object name of MAS Uploader
     */
    public ObjectName getUploaderName()
    {
        return Constants.MAS_UPLOADER_OBJECT_NAME;
    }

    /**
     * Gets Notifier's Object Name
     *
     * @return Object name of MAS Notifier
     */
    public ObjectName getNotifierName()
    {
        // Overrides the base default, which would return the deployer name.
        return Constants.MAS_NOTIFIER_OBJECT_NAME;
    }


    /**
     * Gets the JMXServiceURL for this particular Domain.
     *
     * @return JMXServiceURL for this Domain proper
     * @throws MalformedURLException Bad properties
     */
    public JMXServiceURL getJMXServiceURL()
            throws MalformedURLException {

        Integer portVal = new Integer(getPort());

        return new JMXServiceURL("rmi",
                                 getHost(),
                                 getPort(),
                                 "/jndi/rmi://" + getHost() + ":" +
                                  portVal.toString() + "/casserver");
                               
    }

}
