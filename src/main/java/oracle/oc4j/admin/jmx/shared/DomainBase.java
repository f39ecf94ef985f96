package oracle.oc4j.admin.jmx.shared;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import oracle.as.jmx.framework.oc4j.spi.JMXFrameworkProviderImpl;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * Abstract Domain class
 *
 * Provides functionality for OracleAS variations of Domain. Other vendors will be
 * providing separate Domain.
 */
public abstract class DomainBase implements Domain
{

    /**
     * Present so serialized forms stay compatible; change it only together with the field layout.
     */
    static final long serialVersionUID = 1257690655087394418L;

    /**
     * Default OPMN port for its RMI RequestURI
     */
    public final static int DEFAULT_OPMN_PORT = 6003;

  
    /**
     * Locale of returned string objects
     */
    private Locale loc_ = null; //defaults to user's language

    /**
     * Whether or not to cache connections for specific JMX Agents
     */
    private boolean isCachingOn_ = true;

    
    /**
     * Id counter
     */
    static long uniqueId_ = 0;

    /**
     * Domain Separator
     */
    private static final String DOMAIN_SEPARATOR = "-";

    /**
     * Domain Attributes
     */
    private String appName_ = "default";
    /**
     * Port 0 and null host stay only if no constructor sets them; every DomainBase constructor
     * assigns both.
     */
    private int port_       = 0;
    private String host_    = null;

    /**
     * Transient: a deserialized instance has null login_ and sagar_, and
     * getPrincipal/getCredential then return null.
     */
    protected transient String login_ = null;
    /**
     * Holds the password passed to the constructor; getCredential returns it unchanged.
     */
    protected transient String sagar_ = null;

    /**
     * Domain
     */
    private String domain_           = null;
    /**
     * Key for equals and hashCode. It is the domain string plus either the credentials or a
     * per-instance counter. Being transient, it is rebuilt with a fresh counter after deserialization.
     */
    private transient String securedomain_  = null;

    /**
     * Null means no HTTP tunneling; copied onto derived domains by Oc4jOpmnRmiDomain.
     */
    private String httpTunnelingPath_ = null;

    /**
     * Place where all vendor specific JMX Agent info goes when a common
     * interface does not exist
     */
    private Map extraProperties_ = new HashMap<String, Object>();

    /**
     * Constructor for EJB/RMI, Web Service
     *
     * @param host Host
     * @param port Port
     * @param user Username
     * @param pwd Password
     */
    protected DomainBase(String host, int port, String user, String pwd) {

        port_ = port;
        host_ = host;

        // getDomainPrefix runs here, inside the superclass constructor before subclass fields
        // exist, so overrides must return a constant. Example: prefix "ias", host "h", port 23791
        // gives "ias-h-23791-default".
        domain_ = getDomainPrefix() + DOMAIN_SEPARATOR + host_ + DOMAIN_SEPARATOR + 
            Integer.toString(port_) + DOMAIN_SEPARATOR + appName_;

        login_ = user;
        sagar_ = pwd;

        // Adding user and password makes two domains for the same server with different logins
        // unequal, e.g. "ias-h-23791-default-u-p".
        securedomain_ = domain_
                        + DOMAIN_SEPARATOR + user + DOMAIN_SEPARATOR + pwd;

    }


    /**
     * Constructor for EJB/RMI Oc4j, Web Service
     *
     * @param host Host
     * @param port Port
     * @param user Username
     * @param pwd Password
     * @param appName Application name
     */
    protected DomainBase(String host, int port, String user, String pwd,
                         String appName) {

        port_    = port;
        host_    = host;
        appName_ = appName;

        domain_ = getDomainPrefix() + DOMAIN_SEPARATOR + host_ + DOMAIN_SEPARATOR + 
            Integer.toString(port_) + DOMAIN_SEPARATOR + appName_;
   
        login_ = user;
        sagar_ = pwd;

        securedomain_= domain_
                       + DOMAIN_SEPARATOR + user + DOMAIN_SEPARATOR + pwd;

    }

    /**
     * Constructor for RMI, Web Service
     *
     * @param host Host
     * @param port Port
     */
    protected DomainBase(String host, int port) {

        port_ = port;
        host_ = host;

        domain_ = getDomainPrefix() + DOMAIN_SEPARATOR + host_ + DOMAIN_SEPARATOR + 
            Integer.toString(port_) + DOMAIN_SEPARATOR + appName_;

        //ensures unique domain from getMBeanServer call if
        //not using OPMN RMI URLs
        long uniqueId;
        // The counter is static and shared by every subclass, and the lock is Domain.class, so ids
        // are unique across all domain types in this class loader.
        synchronized(Domain.class) {
            uniqueId = uniqueId_++;
        }
        // The id appears twice to keep the same number of parts as the credential form. Example:
        // "oc4j-h-23791-default-0-0". No two credential-less domains are ever equal.
        securedomain_ = domain_ + DOMAIN_SEPARATOR + uniqueId + DOMAIN_SEPARATOR + uniqueId;
    }

    /**
     * Constructor for RMI Oc4j, Web Service
     *
     * @param host Host
     * @param port Port
     * @param appName Application name
     */
    protected DomainBase(String host, int port, String appName) {

        port_    = port;
        host_    = host;
        appName_ = appName;

        domain_ = getDomainPrefix() + DOMAIN_SEPARATOR + host_ + DOMAIN_SEPARATOR + 
            Integer.toString(port_) + DOMAIN_SEPARATOR + appName_;

        //ensures unique domain from getMBeanServer call if
        //not using OPMN RMI URLs
        long uniqueId;
        synchronized(Domain.class) {
            uniqueId = uniqueId_++;
        }
        securedomain_ = domain_ + DOMAIN_SEPARATOR + uniqueId + DOMAIN_SEPARATOR + uniqueId;
    }


    /**
     * Constructor for Web Service with only Domain specified, everything else default
     *
     * @param domain Domain
     */
    protected DomainBase(String domain)
    {
        // Expects "prefix-host-port-app". StringTokenizer drops empty tokens, so a '-' inside host
        // or app shifts the fields. Missing parts throw NoSuchElementException; a non-numeric port
        // throws NumberFormatException.
        StringTokenizer
            st = new StringTokenizer(domain, DOMAIN_SEPARATOR);

        // The given prefix is discarded and replaced by this class's own, so "ias-h-1-a" passed to
        // a MASDomain yields "mas-h-1-a".
        st.nextToken(); //ignore domain prefix
        host_ = st.nextToken();
        port_ = Integer.parseInt(st.nextToken());
        appName_ = st.nextToken();
        domain_ = getDomainPrefix() + DOMAIN_SEPARATOR + host_ + DOMAIN_SEPARATOR + 
            Integer.toString(port_) + DOMAIN_SEPARATOR + appName_;
        
        //ensures unique domain from getMBeanServer call
        long uniqueId;
        synchronized(Domain.class) {
            uniqueId = uniqueId_++;
        }
        // The id is appended only once here, e.g. "oc4j-h-23791-app-5".
        securedomain_ = domain_ + DOMAIN_SEPARATOR + uniqueId;
    }

    /**
     * Constructor for RMI, Web Service with Domain and username/password specified
     *
     * @param domain Domain
     * @param user Username
     * @param pwd Password
     */
    protected DomainBase(String domain, String user, String pwd)
    {
        StringTokenizer
            st = new StringTokenizer(domain, DOMAIN_SEPARATOR);

        st.nextToken(); //ignore domain prefix
        host_ = st.nextToken();
        port_ = Integer.parseInt(st.nextToken());
        appName_ = st.nextToken();
        domain_ = getDomainPrefix()  + DOMAIN_SEPARATOR + host_ + DOMAIN_SEPARATOR + 
            Integer.toString(port_) + DOMAIN_SEPARATOR + appName_;
        
        login_  = user;
        sagar_  = pwd;
        securedomain_ = domain_
                        + DOMAIN_SEPARATOR + user + DOMAIN_SEPARATOR + pwd;
    }


    /**
     * Gets the host
     *
     * @return Host
     */
    public String getHost()
    {
        return host_;
    }


    /**
     * Gets the port
     *
     * @return Port
     */
    public int getPort()
    {
        return port_;
    }


    /**
     * Gets the principal
     *
     * @return Username
     */
    public final String getPrincipal()
    {
        return (login_);
    }


    /**
     * Gets the credential
     *
     * @return Password
     */
    public final String getCredential()
    {
        return (sagar_);
    }


    /**
     * Strings versions of this domain
     */
    public String toString()
    {
        return domain_;
    }


    /**
     * Check equality of two domains
     *
     * @param dom Domain
     * @return true if equal
     */
    public boolean checkDomainEquality(Domain dom)
    {
        return toString()
            .equals(dom.toString());
    }


    /**
     * Returns true if two domains equal, also checks login/password
     *
     * @param obj Another Domain
     * @return true if equal
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof DomainBase)
        {
            // Credentials or unique ids take part, so checkDomainEquality can be true while equals
            // is false.
            return getSecureDomain().equals(((DomainBase) obj).getSecureDomain());
        }
        else
        {
            return false;
        }
    }

    /**
     * Return the Hash of the Domain
     * @return hashcode
     */
    public int hashCode()
    {
        // Based on the same string as equals, so equal domains hash alike.
        return getSecureDomain().hashCode();
    }

    /**
     * Gets Secure Domain
     *
     * @return Secure Domain
     */
    protected String getSecureDomain()
    {
        return securedomain_;
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        long uniqueId;
        synchronized(Domain.class) {
            uniqueId = uniqueId_++;
        }
        securedomain_ = domain_ + DOMAIN_SEPARATOR + uniqueId + DOMAIN_SEPARATOR + uniqueId;
    }

    /**
     * Get the first part of the domain (ex/ias, dms, ascontrol)
     * @return first part of domain
     */
    protected abstract String getDomainPrefix();

    /**
     * Gets domain name
     *
     * @return domain name
     */
    public final String getDomainName()
    {
        // Returns only the prefix such as "ias"; toString gives the full domain string.
        return getDomainPrefix();
    }


    /**
     * Gets Application name
     *
     * @return Application
     */
    public String getApplication()
    {
        return appName_;
    }


    /**
     * Gets if access rights to this Application on this Domain is restricted
     *
     * @return true if restricted
     */
    public boolean isAccessRestricted()
    {
        return false;
    }


    /**
     * Gets ObjectName of deployer
     *
     * @return deployer ObjectName
     */
    public abstract ObjectName getDeployerName();


    /**
     * Gets ObjectName of Uploader
     *
     * @return Uploader ObjectName
     */
    public abstract ObjectName getUploaderName();


    /**
     * Gets ObjectName of Notifier
     *
     * @return Notifier ObjectName
     */
    public ObjectName getNotifierName()
    {
        return getDeployerName();
    }

    /**
     * Gets the locale
     *
     * @return the locale that any string returns from this domain
     *         should be set to
     */
    public Locale getLocale()
    {
        // A null locale follows the JVM default at each call, not at the time setLocale was
        // called.
        return (loc_ == null) ? Locale.getDefault() :
               loc_;
    }

    /**
     * Set the locale for any messages returned from
     * the JMX Subsystem
     * @param loc locale to get strings returned in
     */
    public void setLocale(Locale loc)
    {
        loc_ = loc;
    }

    /**
     * Gets the httpTunnelPath for this domain
     * @return http tunnel path, null if no http tunneling
     */
    public String getHttpTunnelingPath()
    {
        return httpTunnelingPath_;
    }

    /**
     * Set the HTTP tunneling port in case of HTTP tunneling
     *
     * This case happens if the client is behind a firewall and can only
     * communicate over the HTTP protocol.  The regular IIOP or RMI port
     * on the server side container will now also be accessible
     * through this port in the form of an HTTP daemon
     *
     * <ul>
     *  <li>OC4J: http://localhost:8888/tunnel</li>
     * </ul>
     *
     * @param pathToServlet the full URL of the servlet implementing
     * the tunneling protocol
     */
    public void setHttpTunnelingPath(String pathToServlet)
    {
        httpTunnelingPath_ = pathToServlet;
    }

    /**
     * Get whether connection caching is on
     * In the current implementation, it is cached based on
     * user/password
     *
     * @return true if caching connections
     */
    public boolean isCachingOn()
    {
        return isCachingOn_;
    }

    /**
     * Caches connections based on UserName/Password
     * of Domain
     * @param policy The caching policy
     */
    public void setConnectionCaching(boolean policy)
    {
        isCachingOn_ = policy;
    }


    /**
     * Set a vendor specific property
     *
     * @param key Key
     * @param value Value
     */
    public void addProperty(String key, Object value)
    {
        // HashMap is not thread-safe; both reads and writes lock the map itself.
        synchronized (extraProperties_)
        {
            extraProperties_.put(key, value);
        }
    }


    /**
     * Get the vendor specific property
     *
     * @param key Key
     * @return Value
     */
    public Object getProperty(String key)
    {
        Object o;
        synchronized(extraProperties_)
        {
            o = extraProperties_.get(key);
        }
        return o;
    }

    /**
     * Determine the MBeanServer based on the domain name set
     * @see oracle.oc4j.admin.jmx.shared.Domain#getMBeanServer()
     * @return the single MBeanServer registered to this domain
     * @throws JMXRuntimeException If no MBeanServer found
     */
    public MBeanServer getMBeanServer()
      throws JMXRuntimeException
    {
        // Returns null, not an exception, when no MBeanServer property was set.
        String domain = (String)getProperty(PROPRIETARY_MBEANSERVER_DEFAULT_DOMAIN_NAME);
        if (domain == null)
            return null;

        // Support for ConfigMBeanServer
        if (CONFIG_MBEANSERVER_NAME.equals(domain))
        {
            // Any failure from the provider is wrapped as a JMXRuntimeException.
            try
            {
                JMXFrameworkProviderImpl provider = JMXFrameworkProviderImpl.getInstance();
                return (provider.getConfigMBeanServer());
            }
            catch(Exception ex)
            {
                throw new JMXRuntimeException(ex);
            }
        }

        // A null agent id lists every MBeanServer created through MBeanServerFactory in this JVM.
        List allMBeanServers = MBeanServerFactory.findMBeanServer(null);
        // Look for an MBeanServer Registered to this domain
        if ((allMBeanServers == null) || (allMBeanServers.size() == 0))
            throw new JMXRuntimeException("No MBeanServer registered for domain: " +
                                          domain);
        Iterator it = allMBeanServers.iterator();

        while (it.hasNext())
        {
            MBeanServer mbsrv = (MBeanServer) it.next();
            String defaultDomain = mbsrv.getDefaultDomain();

            // The first server whose default domain matches wins; later matches are ignored.
            if (domain.equals(defaultDomain))
            {
                return mbsrv;
            }
        }

        // Reached when servers exist but none has the requested default domain.
        throw new JMXRuntimeException("No MBeanServer registered for domain: " +
                                      domain);

    }    

}
