/*
 * Tests RMIInitialContextFactory against a server started fresh for each test by StandIn.start().
 * The cases are listing and looking up its objects, a wrong password, and a port with no server
 * behind it.
 */
package oracle.j2ee.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;

import oracle.oc4j.admin.jmx.ejb.MBeanServerEjbHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.appserver.StandIn;
import standin.appserver.StandInAppServer;

public class RMIInitialContextFactoryTest {

    private StandInAppServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds the ormi URL for the given port with StandIn's user and the given password, so the
     * tests vary only these two values.
     */
    private Hashtable env(int port, String password) {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, RMIInitialContextFactory.class.getName());
        env.put(Context.PROVIDER_URL, "ormi://localhost:" + port + "/default");
        env.put(Context.SECURITY_PRINCIPAL, StandIn.USER);
        env.put(Context.SECURITY_CREDENTIALS, password);
        return env;
    }

    @Test
    public void looksUpTheServersObjects() throws Throwable {
        // main runs with no arguments before the lookups and must return without throwing.
        RMIInitialContextFactory.main(new String[0]);
        Context ctx = new InitialContext(env(server.getPort(), StandIn.PASSWORD));
        assertTrue(ctx.lookup("MBeanServerEjb") instanceof MBeanServerEjbHome);
        // Listing the root returns exactly two names, both starting with MBeanServer.
        NamingEnumeration names = ctx.list("");
        int count = 0;
        while (names.hasMore()) {
            NameClassPair p = (NameClassPair) names.next();
            assertTrue(p.getName().startsWith("MBeanServer"));
            count++;
        }
        assertEquals(2, count);
        ctx.close();
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        try {
            // The wrong password already fails when the context is constructed, and the message
            // names the user.
            new InitialContext(env(server.getPort(), "wrong"));
            fail();
        } catch (AuthenticationException e) {
            assertTrue(e.getMessage().contains(StandIn.USER));
        }
    }

    @Test
    public void aServerThatIsNotThereIsReported() throws Exception {
        // A port from StandIn.freePort with no server behind it; the CommunicationException names
        // both host and port.
        int port = StandIn.freePort();
        try {
            new InitialContext(env(port, StandIn.PASSWORD));
            fail();
        } catch (CommunicationException e) {
            assertTrue(e.getMessage().contains("localhost:" + port));
        }
    }
}
