// Stand-in for the application server's JMX framework provider: gives the configuration MBeanServer
// of this JVM (an MBeanServer whose default domain is "ConfigMBeanServer", created on first use).
package oracle.as.jmx.framework.oc4j.spi;

import java.util.Iterator;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

public class JMXFrameworkProviderImpl {

    private static final String CONFIG_MBEANSERVER_DOMAIN = "ConfigMBeanServer";

    private static JMXFrameworkProviderImpl instance_ = null;

    public static synchronized JMXFrameworkProviderImpl getInstance() {
        if (instance_ == null)
            instance_ = new JMXFrameworkProviderImpl();
        return instance_;
    }

    public synchronized MBeanServer getConfigMBeanServer() {
        for (Iterator it = MBeanServerFactory.findMBeanServer(null).iterator(); it.hasNext();) {
            MBeanServer server = (MBeanServer) it.next();
            if (CONFIG_MBEANSERVER_DOMAIN.equals(server.getDefaultDomain()))
                return server;
        }
        return MBeanServerFactory.createMBeanServer(CONFIG_MBEANSERVER_DOMAIN);
    }
}
