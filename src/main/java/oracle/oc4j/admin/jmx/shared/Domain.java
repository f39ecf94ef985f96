package oracle.oc4j.admin.jmx.shared;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.Locale;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXServiceURL;

/**
 * Domain Information class.
 */
public interface Domain extends Serializable
{ 

    /**
     * Property key read by getMBeanServer(). Its value must equal the default domain of a local
     * MBeanServer. The value CONFIG_MBEANSERVER_NAME selects the config MBeanServer instead. If
     * the key is unset, getMBeanServer() returns null. Implementations such as DomainBase keep
     * properties per instance, so each Domain must be given the key itself.
     */
    public static final String PROPRIETARY_MBEANSERVER_DEFAULT_DOMAIN_NAME="proprietary_MBeanServer";

    /**
     * If the user specifies ConfigMBeanServer in the Domain
     * MBeanServer, we'll return the ConfigMBeanServer
     */
    public static final String CONFIG_MBEANSERVER_NAME = "ConfigMBeanServer";

    /**
     * Gets the Application
     *
     * @return application name
     */
    public String getApplication();


    /**
     * Gets the host
     *
     * @return Host
     */
    public String getHost();


    /**
     * Gets the port
     *
     * @return port
     */
    public int getPort();


    /**
     * Gets the username
     *
     * @return username
     */
    public String getPrincipal();


    /**
     * Gets the password
     *
     * @return Password
     */
    public String getCredential();


    /**
     * Check equality of two domains
     *
     * @param dom Domain
     * @return true if domains equal
     */
    public boolean checkDomainEquality(Domain dom);


    /**
     * Gets Domain name
     *
     * @return Domain
     */
    public String getDomainName();


    /**
     * Gets if access rights to this Application on this Domain is restricted
     *
     * @return true if restricted
     */
    public boolean isAccessRestricted();


    /**
     * Gets ObjectName of deployer
     *
     * @return Deployer ObjectName
     */
    public ObjectName getDeployerName();


    /**
     * Gets ObjectName of Uploader
     *
     * @return Uploader ObjectName
     */
    public ObjectName getUploaderName();


    /**
     * Gets ObjectName of Notifier
     *
     * @return Notifier ObjectName
     */
    public ObjectName getNotifierName();


    /**
     * Gets the JMXServiceURL
     *
     * @return JMXServiceURL for this Domain
     * @throws MalformedURLException Bad properties
     */
    public JMXServiceURL getJMXServiceURL() throws MalformedURLException;

    /**
     * Gets the locale
     * @return the locale that any string returns from this domain
     *         should be set to
     */
    public Locale getLocale();

    /**
     *
     * @param loc Set the locale for any messages returned from
     *        the JMX Subsystem
     */
    public void setLocale(Locale loc);

    /**
     * Gets the httpTunnelPath for this domain
     * @return http tunnel path
     */
    public String getHttpTunnelingPath();

    /**
     * Set the HTTP tunneling URL in case of HTTP tunneling
     *
     * This case happens if the client is behind a firewall and can only
     * communicate over the HTTP protocol.  The regular IIOP or RMI port
     * on the server side container will now also be accessible
     * through the HTTP daemon at this URL
     *
     * <ul>
     *  <li>OC4J: http://localhost:8888/tunnel</li>
     * </ul>
     * 
     * @param pathToServlet the full URL of the servlet implementing
     * the tunneling protocol
     */
    public void setHttpTunnelingPath(String pathToServlet);

    /**
     * Get whether connection caching is on or off for the JMX layer
     * In the current implementation, it is cached based on
     * user/password
     *
     * @return true if caching connections
     */
    public boolean isCachingOn();

    /**
     * Gets ready to set connection caching.  Must be set before
     * first call to JMXClient because caching will be set when
     * MBeanServerConnection created
     * @param policy The caching policy
     */
    public void setConnectionCaching(boolean policy);


    /**
     * Set any vendor specific properties
     *
     * @param key Key of property
     * @param value Value of property
     */
    public void addProperty(String key, Object value);


    /**
     * Get property based on key
     *
     * @param key Key of property
     * @return value Value of property
     */
    public Object getProperty(String key);

    /**
     * Get the MBeanServer based on domain info
     * @return the MBeanServer
     */
    public MBeanServer getMBeanServer();
}
