/*
 * Turns deployer URIs into connection objects for an OC4J cluster. A cluster URI is parsed into an
 * OPMN host, port and cluster name. The process manager is then asked for that cluster's server
 * processes, and each one becomes a per-process deployer URL. Those URLs feed the domain,
 * management and deployment-manager factories. getDeployerURIComponents separately splits any
 * deployer URI into a map of named parts, which is used to find hosts and instance names. All
 * methods are static and share no state apart from the logger.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.management.j2ee.Management;

import com.dorbevel.server.cluster.ServerIdentification;
import com.dorbevel.util.OpmnHelper;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.deploy.spi.factories.Oc4jDeploymentFactory;
import oracle.oc4j.admin.jmx.client.Oc4jDomainFactory;
import oracle.oc4j.admin.jmx.shared.ClusterDomain;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.management.mejb.MEjbFactory;

public class ClusterHelper
{
    private static Logger logger_ = TraceLogger.getLogger(ClusterHelper.class);

    private static final String query_ = 
        "cluster/dump?type=dms&dmsarg=[nountype=opmn_ias_instance&format=xml]";

    /**
     * Returns an unordered set built from the server list, so two processes that report the same
     * address and port yield one entry. For example, a secure lookup with address "h1" and port
     * 23943 gives "deployer:oc4j:ormis:h1:23943".
     */
    public static Set getConfigSetDeployerURLs(String opmnHost, 
                                               int opmnPort,
                                               String clusterName,
                                               boolean secure)
        throws Exception
    {
        Set configSets = new HashSet();
        // One connected deployer URL per server process of the instance that the process manager
        // reports for the (secure) ORMI service.
        ServerIdentification[] servers = OpmnHelper.getOc4jServers(opmnHost, opmnPort, clusterName,
                                                                   secure ? "ormis" : "ormi", null);
        for (int i = 0; i < servers.length; i++)
            configSets.add("deployer:oc4j:" + (secure ? "ormis:" : "") + servers[i].getAddress() + ":" +
                           servers[i].getPort());
        return configSets;
    }

    public static Set getConfigSetDeployerURLs(String uri)
        throws Exception
    {
        String opmnHost = null;
        // Used when the URI names no port after the host.
        int    opmnPort = 6003;
        String clusterName = null;
        boolean secure = false;

        StringTokenizer strTok = new StringTokenizer(uri, ":");
        // Rejects URIs with fewer than three colon-separated parts before any further parsing.
        if(strTok.countTokens() < 3)
            throw new IllegalArgumentException("Invalid deployer url: " + uri);
            
        strTok.nextToken(); // skip the leading scheme token
        String type = strTok.nextToken();
        // Only the cluster type is accepted here, so a single-installation "oc4j" URI is rejected.
        if(!"cluster".equalsIgnoreCase(type))
            throw new IllegalArgumentException("Invalid cluster deployer url: " + uri);
        opmnHost = strTok.nextToken(); // should be rmis, ormis, rmi, ormi, or opmn
        // A secure prefix switches the process lookup to the "ormis" service and the generated
        // URLs to the "ormis:" form.
        if(("rmis".equalsIgnoreCase(opmnHost)) || ("ormis".equalsIgnoreCase(opmnHost)))
        {
            // A secure cluster config set, get the opmn host
            secure = true;
            opmnHost = strTok.nextToken();
        }
        else if(("rmi".equalsIgnoreCase(opmnHost)) || ("ormi".equalsIgnoreCase(opmnHost)))
        {
            // An insecure cluster config set, get the opmn host
            opmnHost = strTok.nextToken();
        }
        // Whatever follows the optional protocol must be the literal "opmn"; any other segment,
        // including a plain host name, is rejected.
        if(!"opmn".equalsIgnoreCase(opmnHost))
            throw new IllegalArgumentException("Invalid deployer url: " + uri);

        // The first two characters of the host segment, normally "//", are dropped; a segment
        // shorter than two characters is rejected.
        opmnHost = strTok.nextToken();
        if(opmnHost == null || opmnHost.length() < 2)
            throw new IllegalArgumentException("Invalid URL: " + uri);

        opmnHost = opmnHost.substring(2);

        // Now process the port, if present, and the cluster name
        if(strTok.countTokens() > 0)
        {
            String portAndInstance = strTok.nextToken();
            StringTokenizer strTokb = new StringTokenizer(portAndInstance, "/");
            // A non-numeric port makes parseInt throw NumberFormatException. Only the first name
            // after the port is used as the cluster name, and a missing name makes nextToken throw
            // NoSuchElementException.
            opmnPort = Integer.parseInt(strTokb.nextToken());
            clusterName = strTokb.nextToken();
        }
        else
        {
            // Without a port, the remaining host segment holds both parts, as in "h1/c1".
            StringTokenizer strTokb = new StringTokenizer(opmnHost, "/");
            opmnHost = strTokb.nextToken();
            clusterName = strTokb.nextToken();
        }


        if(opmnHost == null || opmnHost.length() == 0)
        {
            throw new IllegalArgumentException("Missing host parameter in URL: " + 
                                               uri);
        }
        if(clusterName == null || clusterName.length() == 0)
        {
            throw new IllegalArgumentException("Missing Cluster Name parameter in URL: " + 
                                               uri);
        }


        return getConfigSetDeployerURLs(opmnHost, opmnPort, clusterName, secure);

    }

    /**
     * Connects to every config set in the cluster, creating one ClusterDomain per deployer URL in
     * the set's iteration order, each set to the given locale. A domain that is not a
     * ClusterDomain makes the cast throw ClassCastException.
     */
    public static ClusterDomain[] getConfigSetClusterDomains(String uri,
                                                             String username,
                                                             String password,
                                                             Locale loc)
        throws Exception
    {
        ClusterDomain[] domains = null;

        Set configSetUrls = getConfigSetDeployerURLs(uri);

        domains = new ClusterDomain[configSetUrls.size()];

        Iterator iter = configSetUrls.iterator();
        int cnt = 0;
        while(iter.hasNext())
        {
            String configSetDeployerURL = 
                (String)iter.next();
            Domain domain =
                Oc4jDomainFactory.getDomainFromDeployerUrl
                (configSetDeployerURL, username, password);
            domain.setLocale(loc);
            domains[cnt++] = (ClusterDomain)domain;
        }
        return domains;
    }


    /**
     * Returns the "host" entry of getDeployerURIComponents, which is the OPMN host for opmn URIs
     * and the named host for instance URIs.
     */
    public static String getURIHost(String uri)
    {
        Map uriComponents = getDeployerURIComponents(uri);
        return (String)uriComponents.get("host");
    }


    /**
     * Finds one reachable config-set domain, preferring processes on the same host as the cluster
     * URI. Each candidate is probed by obtaining its Management and calling remove(), and the
     * first probe that succeeds returns that domain. Any failure during a probe is logged at FINE
     * and the next URL is tried.
     */
    public static Domain getLocalClusterDomain(String uri,
                                               String username,
                                               String password,
                                               Locale loc)
    {
        // Host names are compared as plain strings, so "h1" and a fully qualified or numeric form
        // of the same machine do not count as the same host.
        String localHost = getURIHost(uri);

        Set urls = null;

        try
        {
            urls = getConfigSetDeployerURLs(uri);
        }
        catch (Exception oe)
        {
            // DeploymentRuntimeException is thrown here without a throws clause, so it is
            // unchecked.
            DeploymentRuntimeException de = 
                new DeploymentRuntimeException("Error getting Cluster Config Set URLs for uri: " + uri, oe);
            throw de;
        }

        // First try for one on the same host
        Iterator iter = urls.iterator();

        while (iter.hasNext())
        {
            String url = (String)iter.next();
            // Per-process URLs such as "deployer:oc4j:h1:23791" parse as instance URIs, whose host
            // is the third colon segment, or the fourth when a protocol prefix is present.
            String  host = getURIHost(url);
            if (localHost.equals(host))
            {
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine("Trying: " + url);
                }

                // Domain creation sits outside the try block, so a failure here ends the whole
                // search instead of moving on to the next URL.
                Domain dom = 
                    Oc4jDomainFactory.getDomainFromDeployerUrl
                    (url, username, password); 
                dom.setLocale(loc);

                try
                {
                    // Getting a Management and removing it again tests whether the process
                    // answers; only the domain is returned.
                    Management mejb = MEjbFactory.getManagement(dom);
                    mejb.remove();
                    return dom;
                }
                catch (Throwable t)
                {
                    if (logger_.isLoggable(Level.FINE))
                    {
                        logger_.log(Level.FINE, t.getMessage(), t);
                    }
                    if (logger_.isLoggable(Level.FINE))
                    {
                        logger_.fine(url + " FAILED");
                    }
                }
            }
        }
        
        // Try any others
        iter = urls.iterator();
        while (iter.hasNext())
        {
            String url = (String)iter.next();
            if (logger_.isLoggable(Level.FINE))
            {
                logger_.fine("Trying: " + url);
            }
            Domain dom = 
                Oc4jDomainFactory.getDomainFromDeployerUrl(url, username, password); 
            dom.setLocale(loc);

            try
            {
                Management mejb = MEjbFactory.getManagement(dom);
                mejb.remove();
                return dom;
            }
            catch (Throwable t)
            {
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.log(Level.FINE, t.getMessage(), t);
                }
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine(url + " FAILED");
                }
            }
        }


        // Reached only when every probe failed or the set of URLs was empty.
        throw new DeploymentRuntimeException("Cannot connect to any of the OC4J process(es) in the cluster");
    }


    /**
     * Returns one Management per cluster domain, in the same order as getConfigSetClusterDomains.
     * Any exception, checked or unchecked, is rethrown as a DeploymentRuntimeException.
     */
    public static Management[] 
        getConfigSetManagements(String uri, String username, String password, Locale loc)
    {
        Management[] mejbs = null;
        try
        {
            ClusterDomain[] domains = 
                getConfigSetClusterDomains(uri, username, password, loc);
            mejbs = 
                new Management[domains.length];

            for (int i = 0; i < domains.length; i++)
            {
                mejbs[i] = 
                    MEjbFactory.getManagement((Domain)domains[i]);
            }
        }
        catch (Exception e)
        {
            DeploymentRuntimeException de = 
                new DeploymentRuntimeException(e);
            throw de;
        }

        return mejbs;
    }


    /**
     * Builds a DeploymentManager for each per-process URL and applies the locale to each. An
     * exception on any URL stops the loop and is rethrown wrapped in a DeploymentRuntimeException.
     */
    public static DeploymentManager[] 
        getConfigSetDeploymentManagers(String uri, String username, String password, Locale loc)
    {
        DeploymentManager[] depMans = null;
        try
        {
            Set configSetUrls = getConfigSetDeployerURLs(uri);

            Iterator iter = configSetUrls.iterator();

            depMans = new DeploymentManager[configSetUrls.size()];
            int cnt = 0;
            Oc4jDeploymentFactory deploymentManagerfactory = 
                new Oc4jDeploymentFactory();

            while(iter.hasNext())
            {
                String configSetUrl = (String)iter.next();
                depMans[cnt] = deploymentManagerfactory.getDeploymentManager(configSetUrl,
                                                                             username,
                                                                             password);
                depMans[cnt].setLocale(loc);
                cnt++;
            }
        }
        catch (Exception e)
        {
            DeploymentRuntimeException de = 
                new DeploymentRuntimeException(e);
            throw de;
        }

        return depMans;
    }

    /**
     * Unlike the array variant, passes the URI straight to the factory without expanding it into
     * per-process URLs.
     */
    public static DeploymentManager getConfigSetDeploymentManager(String uri, String username, String password, Locale loc)
    {
        DeploymentManager depMan = null;
        try
        {
            Oc4jDeploymentFactory deploymentManagerfactory = 
                new Oc4jDeploymentFactory();
            depMan = deploymentManagerfactory.
                        getDeploymentManager(uri,
                                             username,
                                             password);
            depMan.setLocale(loc);
        }
        catch (Exception e)
        {
            DeploymentRuntimeException de = 
                new DeploymentRuntimeException(e);
            throw de;
        }

        return depMan;
    }

    public static Map getDeployerURIComponents(String uri)
    {
        String opmnHost = null;
        String opmnPort = "6003"; // Default OPMN port
        String oc4jInstance = null;
        String asInstance = null;
        String type = null;
        String protocol = "ormi";

        Map result = new HashMap();

        StringTokenizer strTok = new StringTokenizer(uri, ":");
        if(strTok.countTokens() < 3)
            throw new IllegalArgumentException("Invalid deployer url: " + uri);
            
        strTok.nextToken(); // skip the leading scheme token
        type = strTok.nextToken();
        // Types other than cluster and oc4j leave "type" unset unless the URI turns out to be an
        // instance URI.
        if("cluster".equalsIgnoreCase(type))
        {
            result.put("type", "cluster");
        }
        if("oc4j".equalsIgnoreCase(type))
        {
            result.put("type", "install");
        }

        opmnHost = strTok.nextToken(); // should be rmis, ormis, rmi, ormi, or opmn

        if(("rmis".equalsIgnoreCase(opmnHost)) || ("ormis".equalsIgnoreCase(opmnHost)))
        {
            protocol = "ormis";
            opmnHost = strTok.nextToken();
        }
        else if(("rmi".equalsIgnoreCase(opmnHost)) || ("ormi".equalsIgnoreCase(opmnHost)))
        {
            protocol = "ormi";
            opmnHost = strTok.nextToken();
        }

        // Defaults to "ormi" when no protocol segment is present.
        result.put("protocol", protocol);

        // A segment other than "opmn" is taken as a plain host name; if that segment contains
        // "//", the URI is rejected.
        if(!"opmn".equalsIgnoreCase(opmnHost))
        {
            // We may have an instance uri, process
            if(opmnHost.indexOf("//") == -1)
            {
                // We have an instance uri
                result.put("type", "instance");
                result.put("host", opmnHost);

                // For instance URIs the port is stored only if present, as a string, and the
                // default OPMN port is not applied. For example, "deployer:oc4j:h1:23791" gives
                // host "h1" and port "23791".
                if((strTok.countTokens() > 0))
                    result.put("port", strTok.nextToken());

                return result;
            }
            else
                throw new IllegalArgumentException("Invalid URL: " + uri);
        }

        opmnHost = strTok.nextToken();
        if(opmnHost == null || opmnHost.length() < 2)
            throw new IllegalArgumentException("Invalid URL: " + uri);

        opmnHost = opmnHost.substring(2);

        if(strTok.countTokens() > 0)
        {
            String portAndInstance = strTok.nextToken();
            StringTokenizer strTokb = new StringTokenizer(portAndInstance, "/");
            opmnPort = strTokb.nextToken();
            // After the port is taken, two or more remaining names are read as application server
            // instance then OC4J instance, and any third name is ignored. A single name is read as
            // the OC4J instance only, so "6003/home" gives oc4j_instance "home".
            if(strTokb.countTokens() > 1)
            {
                asInstance = strTokb.nextToken();
                oc4jInstance = strTokb.nextToken();
            }
            else
            {
                oc4jInstance = strTokb.nextToken();
            }
        }
        else
        {
            // The same split applies when no port is given, as in "h1/as1/home", and the port then
            // keeps its default "6003".
            StringTokenizer strTokb = new StringTokenizer(opmnHost, "/");
            opmnHost = strTokb.nextToken();
            if(strTokb.countTokens() > 1)
            {
                asInstance = strTokb.nextToken();
                oc4jInstance = strTokb.nextToken();
            }
            else
            {
                oc4jInstance = strTokb.nextToken();
            }
        }


        if(opmnHost == null || opmnHost.length() == 0)
        {
            throw new IllegalArgumentException("Missing host parameter in URL: " + 
                                               uri);
        }
        if(oc4jInstance == null || oc4jInstance.length() == 0)
        {
            throw new IllegalArgumentException("Missing OC4J instance parameter in URL: " + 
                                               uri);
        }

        result.put("host", opmnHost);
        result.put("port", opmnPort);
        result.put("oc4j_instance", oc4jInstance);

        // as_instance is stored only when present, so callers reading it can get null.
        if(asInstance != null)
        {
            result.put("as_instance", asInstance);
        }

        return result;
    }

    /**
     * Rejects cluster URIs, then builds a domain for the URI with fixed credential strings only to
     * read its host.
     */
    public static String getDeployerURITargetHost(String uri)
    {
        Map comps = getDeployerURIComponents(uri);
        String type = (String)comps.get("type");
        if("cluster".equals(type))
        {
            throw new IllegalArgumentException("Cluster URI does not specify a single target");
        }

        Domain domain = 
            Oc4jDomainFactory.getDomainFromDeployerUrl(uri, "dummy", "dummy");
        return domain.getHost();
                                                   
    }


    /**
     * Returns null when the URI names no application server instance or is an instance-style URI.
     */
    public static String getInstanceName(String targetName)
    {
        Map uriMap = getDeployerURIComponents(targetName);
        return (String)uriMap.get("as_instance");
    }

    /**
     * When as_instance is absent the result contains the text "null", for example "null/home".
     */
    public static String getTargetNameUniqueId(String targetName)
    {
        Map uriMap = getDeployerURIComponents(targetName);
        String as_instance = (String)uriMap.get("as_instance");
        String oc4j_instance = (String)uriMap.get("oc4j_instance");
        
        return as_instance + '/' + oc4j_instance;
    }

}
