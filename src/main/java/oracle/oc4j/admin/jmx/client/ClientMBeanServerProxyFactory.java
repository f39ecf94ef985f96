package oracle.oc4j.admin.jmx.client;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.Oc4jRmiApplicationLevelDomain;
import oracle.oc4j.admin.jmx.shared.Oc4jRmiDomain;

/**
 * factory class to return the most appropriate proxy to access an MBeanServer
 * located in a different VM
 */
public class ClientMBeanServerProxyFactory implements ConnectorFactory
{
    private static Logger logger_ = TraceLogger.getLogger(ClientMBeanServerProxyFactory.class);

    /**
     * retrieve a proxy to access the MBeanServer located in a remote JVM
     *
     * @param domain Domain instance representing the target JVM and access rights
     */
    public static Connector getMBeanServer(Domain domain)
    {
        return RemoteMBeanServer.getMBeanServer(domain);
    }

    /**
     * ConnectorFactory implementation returning a connector for the given domain.
     */
    public final Connector getJMXConnector(Domain domain)
    {
        return ClientMBeanServerProxyFactory.getMBeanServer(domain);
    }

    /**
     * retrieve a proxy to access the MBeanServer described by the
     * jmx.java.naming.* system properties
     */
    public static Connector getMBeanServer()
    {
        String url = System.getProperty("jmx.java.naming.provider.url");
        String principal =
            System.getProperty("jmx.java.naming.security.principal");
        String credentials =
            System.getProperty("jmx.java.naming.security.credentials");

        // url is form ormi://hostname:port/application
        // skipping the "ormi://" prefix
        String url1 = url.substring(7);
        StringTokenizer tokenizer = new StringTokenizer(url1, ":");
        String host = tokenizer.nextToken();
        String url2 = tokenizer.nextToken();
        tokenizer = new StringTokenizer(url2, "/");
        String ports = tokenizer.nextToken();
        String app = tokenizer.nextToken();
        // If the port text is not numeric, the error is only logged and the domain is still built
        // with port 0.
        int port = 0;
        try {
            port = Integer.parseInt(ports);
        } catch (NumberFormatException e) {
            if (logger_.isLoggable(Level.SEVERE)) {
                logger_.log(Level.SEVERE, e.getMessage(), e);
            }
        }

        Domain domain = null;

        // Only the exact name "default" selects the server-level domain; any other name targets
        // that application.
        if ("default".equals(app)) {
            domain = new Oc4jRmiDomain(host, port, principal, credentials);
        } else {
            domain =
                new Oc4jRmiApplicationLevelDomain(host,
                                                  port,
                                                  principal,
                                                  credentials,
                                                  app);
        }

        return ClientMBeanServerProxyFactory.getMBeanServer(domain);
    }

}
