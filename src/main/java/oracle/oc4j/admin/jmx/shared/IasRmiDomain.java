package oracle.oc4j.admin.jmx.shared;

import java.net.MalformedURLException;

import javax.management.remote.JMXServiceURL;

/**
 * Subclass of IAS Domain using RMI as underlying RMI RequestURI protocol
 */
public class IasRmiDomain extends IasDomain implements RmiDomain
{

    /**
     * Keeps serialized instances compatible with this class layout.
     */
    static final long serialVersionUID = -2739304482752507748L;

    /**
     * Create IasRmiDomain with host info and
     * username/password
     *
     * @param host Host
     * @param rmiPort Port
     * @param user Username
     * @param pwd Password
     */
    public IasRmiDomain(String host, int rmiPort, String user, String pwd)
    {
        super(host, rmiPort, user, pwd);
    }

    /**
     * Create IasRmiDomain with host info
     *
     * @param host Host
     * @param rmiPort Port
     */
    public IasRmiDomain(String host, int rmiPort)
    {
        super(host, rmiPort);
    }

    /**
     * Create IasRmiDomain with host info
     *
     * @param domain Domain
     */
    public IasRmiDomain(String domain)
    {
        super(domain);
    }

    /**
     * Create IasRmiDomain with host info and
     * username/password
     *
     * @param domain Domain
     * @param user Username
     * @param pwd Password
     */
    public IasRmiDomain(String domain, String user, String pwd)
    {
        super(domain, user, pwd);
    }

    /**
     * Compares Domains
     *
     * @param obj Another domain
     * @return true if equal
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof IasRmiDomain)
        {
            return super.equals(obj);
        }
        return false;
    }

    /**
     * Gets DomainMBeanServerFactory class for IAS
     *
     * @return DomainMBeanServerFactory for IAS
     */
    public String getDomainMBeanServerFactory()
    {
        // Class name returned as a string; the class is not loaded here.
        return "oracle.oc4j.admin.jmx.server.IasMBeanServerFactory";
    }

    /**
     * Gets RMI Port
     *
     * @return RMI Port
     */
    public int getRmiPort()
    {
        // The RMI port is the same value as the domain port.
        return getPort();
    }

    /**
     * Gets EJB name on specific app server
     *
     * @return EJB name for this app server
     */
    public String getEjbName()
    {
        return "MBeanServerEjb";
    }//end of getEjbName()


    /**
     * Gets the JMXServiceURL for this particular Domain if RMI of some sort
     * If using an OPMN Request URI, this method should be overridden.
     *
     * @return JMXServiceURL for this Domain proper
     * @throws MalformedURLException Bad properties
     */
    public JMXServiceURL getJMXServiceURL()
            throws MalformedURLException {
        String wireProtocol = (String)getProperty("com.oracle.jmx.remote.oc4j.wireprotocol");
        if ("ormis".equals(wireProtocol))
            return new JMXServiceURL("ormis", getHost(), getRmiPort(), "/cluster");
        else
            return new JMXServiceURL("ormi", getHost(), getRmiPort(), "/cluster");
    }


}
