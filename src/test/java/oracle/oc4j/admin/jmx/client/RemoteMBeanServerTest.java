/*
 * Checks that ClientMBeanServerProxyFactory.getMBeanServer builds its connection only from the
 * jmx.java.naming.* system properties, pointed at a StandInAppServer through an ormi URL on that
 * server's port. The connector must report the server's port as the JVM MBean's rmiPort attribute,
 * list at least two service MBeans, and turn a null object name into an IOException.
 */
package oracle.oc4j.admin.jmx.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import javax.management.ObjectName;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.appserver.StandIn;
import standin.appserver.StandInAppServer;

public class RemoteMBeanServerTest {

    private StandInAppServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        // System properties are shared by the whole JVM; they are set again before each test so
        // the factory sees the current server port.
        System.setProperty("jmx.java.naming.provider.url", "ormi://localhost:" + server.getPort() + "/default");
        System.setProperty("jmx.java.naming.security.principal", StandIn.USER);
        System.setProperty("jmx.java.naming.security.credentials", StandIn.PASSWORD);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void connectsFromTheJmxNamingProperties() throws Exception {
        Connector connector = ClientMBeanServerProxyFactory.getMBeanServer();
        try {
            ObjectName jvm = new ObjectName("oc4j:j2eeType=JVM,name=single,J2EEServer=standalone");
            assertEquals(Integer.valueOf(server.getPort()), connector.getAttribute(jvm, "rmiPort"));
            assertTrue(connector.queryNames(new ObjectName("oc4j:service=*,*"), null).size() >= 2);
            try {
                connector.getAttribute(null, "rmiPort");
                fail();
            } catch (IOException e) {
                // not a declared JMX failure: the server wraps it in an InternalException
                assertTrue(e.getCause() instanceof oracle.oc4j.admin.jmx.shared.exceptions.InternalException);
            }
        } finally {
            // The connector is released in finally so the connection closes even when an assertion
            // fails.
            connector.release();
        }
    }
}
