package oracle.oc4j.admin.jmx.shared;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.management.remote.JMXServiceURL;

/**
 * OPMN serves as an RMI/Iiop proxy to the OC4J container.
 * This domain is useful for Application Information clients that 
 * have connected to OPMN to discover the RMI port, but just need
 * plain JMX Agent access to the proprietary MBeans
 * @see oracle.oc4j.admin.jmx.shared.Oc4jRmiDomain
 */
public class Oc4jOpmnRmiDomain extends Oc4jRmiDomain implements ClusterDomain
{

    static final long serialVersionUID = -6365827937331908727L;

    private String opmnHost_ = null;
    /**
     * Constructors without a port leave this at DEFAULT_OPMN_PORT; field initializers run after
     * super(), so the superclass never reads this field.
     */
    private int    opmnPort_ = DEFAULT_OPMN_PORT;
    private String oc4jInstance_ = null;
    private String iasInstance_ = null;
    /**
     * Not read or written by any method of this class.
     */
    private int    lastReportedPort_ = -1;

    private static final String query_ =
        "/dump?type=dms&dmsarg=[nountype=opmn_ias_instance&format=xml]";

    /**
     * Constructor that permits access credentials to be specified.
     *
     * @param opmnHost Host of OPMN DAS
     * @param opmnPort Port of OPMN
     * @param oc4jInstance Name of OC4J instance
     * @param iasInstance Name of IAS instance
     * @param user Username
     * @param pwd Password
     */
    public Oc4jOpmnRmiDomain(String opmnHost, int opmnPort, String oc4jInstance, 
                             String iasInstance, String user, String pwd)
    {
        // The OPMN host and port also form the base domain string, e.g. "oc4j-h-6003-default-u-p".
        super(opmnHost, opmnPort, user, pwd);
        opmnHost_     = opmnHost;
        opmnPort_     = opmnPort;
        oc4jInstance_ = oc4jInstance;
        iasInstance_  = iasInstance;
    }

    /**
     * Constructor that permits access credentials to be specified.
     *
     * @param opmnHost Host of OPMN DAS
     * @param opmnPort Port of OPMN
     * @param oc4jInstance Name of OC4J instance
     * @param user Username
     * @param pwd Password
     */
    public Oc4jOpmnRmiDomain(String opmnHost, int opmnPort, String oc4jInstance, String user, String pwd)
    {
        super(opmnHost, opmnPort, user, pwd);
        opmnHost_     = opmnHost;
        opmnPort_     = opmnPort;
        oc4jInstance_ = oc4jInstance;
    }

    /**
     * Constructor that permits access credentials to be specified.
     *
     * @param opmnHost Host of OPMN DAS
     * @param oc4jInstance Name of OC4J instance
     * @param iasInstance Name of IAS instance
     * @param user Username
     * @param pwd Password
     */
    public Oc4jOpmnRmiDomain(String opmnHost, String oc4jInstance, String iasInstance, 
                             String user, String pwd)
    {
        super(opmnHost, DEFAULT_OPMN_PORT, user, pwd);
        opmnHost_     = opmnHost;
        oc4jInstance_ = oc4jInstance;
        iasInstance_  = iasInstance;
    }

    /**
     * Constructor that permits access credentials to be specified.
     *
     * @param opmnHost Host of OPMN DAS
     * @param oc4jInstance Name of OC4J instance
     * @param user Username
     * @param pwd Password
     */
    public Oc4jOpmnRmiDomain(String opmnHost, String oc4jInstance, String user, String pwd)
    {
        super(opmnHost, DEFAULT_OPMN_PORT, user, pwd);
        opmnHost_     = opmnHost;
        oc4jInstance_ = oc4jInstance;
    }

    /**
     * Constructor that does not permit access credentials to
     * be specified.
     *
     * @param opmnHost Host of OPMN DAS
     * @param opmnPort Port of OPMN
     * @param oc4jInstance Name of OC4J instance
     * @param iasInstance Name of IAS instance
     */
    public Oc4jOpmnRmiDomain(String opmnHost, int opmnPort, String oc4jInstance, String iasInstance)
    {
        super(opmnHost, opmnPort);
        opmnHost_     = opmnHost;
        opmnPort_     = opmnPort;
        oc4jInstance_ = oc4jInstance;
        iasInstance_  = iasInstance;
    }

    /**
     * Constructor that does not permit access credentials to be specified.
     *
     * @param opmnHost Host of OPMN DAS
     * @param opmnPort Port of OPMN
     * @param oc4jInstance Name of OC4J instance
     */
    public Oc4jOpmnRmiDomain(String opmnHost, int opmnPort, String oc4jInstance)
    {
        super(opmnHost, opmnPort);
        opmnHost_     = opmnHost;
        opmnPort_     = opmnPort;
        oc4jInstance_ = oc4jInstance;
    }

    /**
     * Constructor that does not permit access credentials to be specified.
     *
     * @param opmnHost Host of OPMN DAS
     * @param oc4jInstance Name of OC4J instance
     */
    public Oc4jOpmnRmiDomain(String opmnHost, String oc4jInstance)
    {
        super(opmnHost, DEFAULT_OPMN_PORT);
        opmnHost_     = opmnHost;
        oc4jInstance_ = oc4jInstance;
    }


    /**
     * Constructor that permits access credentials to be specified.
     *
     * @param domain Must have the prefix "opmn-" followed by the OC4J
     * instance name, optionally "-" and the IAS instance name, then
     * a "+" and then the domain string for the OC4J appserver (RMI/Ior)
     * @param user Username
     * @param pwd Password
     */
    public Oc4jOpmnRmiDomain(String domain, String user, String pwd)
    {
        // With no '+', indexOf returns -1 and the whole string is parsed as the base domain.
        // opmnHost_ stays null and opmnPort_ stays DEFAULT_OPMN_PORT in this constructor.
        super(domain.substring(domain.indexOf('+') + 1),
              user, pwd);
        
        StringTokenizer
            st = new StringTokenizer(domain, "+");

        String opmnst = st.nextToken();

        //See if instance names present
        st = new StringTokenizer(opmnst, "-");
        st.nextToken(); //discard opmn-
        // Example: "opmn-home-inst1+oc4j-h-23791-default" sets oc4jInstance_ "home" and
        // iasInstance_ "inst1". Instance names must not contain '-' or '+'.
        if (st.countTokens() > 0)
            oc4jInstance_ = st.nextToken();
        if (st.countTokens() > 0)
            iasInstance_  = st.nextToken();
    }

    /**
     * Constructor.
     * 
     * @param domain Must have the prefix "opmn-" followed by the OC4J
     * instance name, optionally "-" and the IAS instance name, then
     * a "+" and then the domain string for the OC4J appserver (RMI/Ior)
     */
    public Oc4jOpmnRmiDomain(String domain)
    {
        super(domain.substring(domain.indexOf('+') + 1));
        
        StringTokenizer
            st = new StringTokenizer(domain, "+");
        String opmnst = st.nextToken();

        //See if instance names present
        st = new StringTokenizer(opmnst, "-");
        st.nextToken(); //discard opmn-
        if (st.countTokens() > 0)
            oc4jInstance_ = st.nextToken();
        if (st.countTokens() > 0)
            iasInstance_  = st.nextToken();

    }

    public String toString()
    {
        // Produces the same format the string constructors parse, so the result can be passed back
        // in.
        if (iasInstance_ == null)
            return "opmn-" + oc4jInstance_ + "+" + super.toString();
        else
            return "opmn-" + oc4jInstance_ + "-" + iasInstance_ + "+" + super.toString();
    }

    protected String getSecureDomain()
    {
        // Prefixing the instance names keeps domains for different instances on the same OPMN host
        // unequal.
        if (iasInstance_ == null)
            return "opmn-" + oc4jInstance_ + "+" +
                super.getSecureDomain();
        else
            return "opmn-" + oc4jInstance_ + "-" + iasInstance_ + "+" +
                super.getSecureDomain();
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof Oc4jOpmnRmiDomain)
        {
            // Compares toString, so credentials and unique ids do not take part here, unlike
            // DomainBase.equals.
            return toString().equals(obj.toString());
        }
        return false;
    }

    // These should always return null / invalid values 
    public final String getHost()
    {
        // The base domain string was built from the fields directly, so toString still shows the
        // OPMN host and port.
        return null;
    }

    public final int getPort()
    {
        return 0;
    }

    /**
     * Gets the JMXServiceURL which will be the JMX proxy URL
     * to the OPMN server.
     *
     * @return JMXServiceURL for this Domain proper
     * @throws MalformedURLException Bad properties
     */
    public JMXServiceURL getJMXServiceURL()
            throws MalformedURLException {

        String  wireProtocol = (String)getProperty("com.oracle.jmx.remote.oc4j.wireprotocol");
        String url = "service:jmx:";
        if ("ormis".equals(wireProtocol))
          url += "ormis";    
        else
          url += "ormi";
                                                                
        url += ":///opmn://" + opmnHost_ + ":" + opmnPort_ + "/" + oc4jInstance_;
                                         
        return new JMXServiceURL(url);
    }

    /**
     * Gets the ports of all JMX Agents in this
     * cluster.
     * If this domain points at an OPMN Server,
     * getPorts() will return an empty array.
     * @return empty array
     */
    public int[] getPorts()
    {
        // A new empty array on each call, so callers may not share or modify a cached one.
        int[] allRmiPorts = {};
        return allRmiPorts;
    }

    /**
     * Gets the opmn server that this OC4J Cluster is deployed under
     * @return OPMN host address that this cluster is deployed under
     */
    public String getOPMNHost()
    {
        return opmnHost_;
    }

    /**
     * Gets the opmn server that this OC4J Cluster is deployed under
     * @return OPMN Port that this cluster is deployed under
     */
    public int getOPMNPort()
    {
        return opmnPort_;
    }

    /**
     * Gets the name of the OC4J component name for this cluster
     * @return The component name for this OC4J cluster
     */
    public String getOC4JComponentClusterName()
    {
        return oc4jInstance_;
    }

    /**
     * Gets the IAS instance that this OC4J cluster is deployed under
     * @return IAS instance's name
     */
    public String getIASInstance()
    {
        return iasInstance_;
    }

    /**
     * Gets all other domains that are a part of this
     * OC4J cluster.
     * @return Synchronizable Domains
     */
    public Domain[] getSynchronizationDomains()
    {
        // -1 is never a valid port, so no port is left out.
        return getSynchronizationDomains(-1);
    }

    /**
     * Gets all other domains that are part of the same OC4J
     * instance (cluster), but filters on a single port value.
     *
     * Typically used to cache information about other
     * Servers in the cluster that are all running on the
     * same machine
     *
     * @param mainPort Port that is left out of the result
     * @return Synchronizable Domains
     */
    public Domain[] getSynchronizationDomains(int mainPort)
    {
        int[] allPorts = getPorts();
        // A single port means no other members, so null is returned. An empty array passes through
        // and yields an empty result, which is what this class's getPorts always gives.
        if ((allPorts == null) || (allPorts.length == 1))
            return null;

        // Get all OTHER ports
        boolean found = false;
        for (int i=0; i<allPorts.length; i++)
        {
            if (allPorts[i] == mainPort)
                found = true;
        }
        
        int[] syncPorts = null;

        if (found)
        {
            // Sized for exactly one occurrence of mainPort in allPorts.
            syncPorts = new int[allPorts.length - 1];

            int j = 0;
            for (int i=0; i<allPorts.length; i++)
            {
                if (allPorts[i] != mainPort)
                    syncPorts[j++] = allPorts[i];
            }
        }
        else
        {
            // Just assign all ports
            syncPorts = allPorts;
        }
        
        Domain[] res = new Domain[syncPorts.length];

          String wireProtocol = (String)getProperty("com.oracle.jmx.remote.oc4j.wireprotocol");
          for (int i=0; i<syncPorts.length; i++)
        {
            // Credentials are copied only when both are present; otherwise the derived domains get
            // unique ids.
            if ((login_ != null) && (sagar_ != null))
                res[i] = new Oc4jRmiDomain(getHost(),
                                           syncPorts[i], login_, sagar_);
            else
                res[i] = new Oc4jRmiDomain(getHost(),
                                           syncPorts[i]);
            // The wire protocol and tunneling path are copied so derived domains build the same
            // kind of URL.
            if (wireProtocol != null)
              res[i].addProperty("com.oracle.jmx.remote.oc4j.wireprotocol", wireProtocol);
        
            if (getHttpTunnelingPath() != null)
                res[i].setHttpTunnelingPath(getHttpTunnelingPath());
        }
        
        
        return res;
    }
    

    /**
     * Retrieves all OC4J processes in this OC4J cluster as a list
     * of OPMNServers
     *
     * @return List of all OC4J process metadata
     */
    public List getOc4jProcs()
    {
        // Returns a new empty list on each call.
        return new ArrayList();
    }
}
