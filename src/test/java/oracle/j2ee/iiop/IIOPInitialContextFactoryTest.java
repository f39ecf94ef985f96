/*
 * Tests IIOPInitialContextFactory against a CosNaming TransientNameService that runs on a server
 * ORB in this JVM. Contexts are created and bound through InitialContext and looked up again, and
 * the factory's cache of contexts per URL and user is checked. The opmn: URL form is served from a
 * small HTTP server. The ORB and the naming service are set up once and shared by all tests.
 */
package oracle.j2ee.iiop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import com.oracle.iiop.server.IIOPContext;
import com.sun.net.httpserver.HttpServer;
import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;

/**
 * The corbaname factory against a CosNaming service started in-process on a loopback port.
 */
public class IIOPInitialContextFactoryTest {

    private static ORB serverOrb;
    private static int port;

    @BeforeClass
    public static void startNamingService() throws Exception {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        // the client ORB gives up on a refused server within half a second
        System.setProperty("com.sun.corba.ee.transport.ORBTCPConnectTimeouts", "100:500:100");
        // Binding port 0 and closing the socket at once yields a port number for the server ORB to
        // listen on.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        p.setProperty("org.omg.CORBA.ORBInitialPort", Integer.toString(port));
        // The same port goes into both settings, and the corbaname URLs below name only this one
        // port.
        p.setProperty("com.sun.corba.ee.POA.ORBPersistentServerPort", Integer.toString(port));
        p.setProperty("org.omg.CORBA.ORBServerId", "1000000");
        serverOrb = ORB.init(new String[0], p);
        new TransientNameService((com.sun.corba.ee.spi.orb.ORB) serverOrb);
    }

    @AfterClass
    public static void stopNamingService() {
        // Clears the factory's cached contexts before the ORB they point to goes away; false means
        // shutdown does not wait for requests still in progress.
        IIOPInitialContextFactory.resetContexts();
        serverOrb.shutdown(false);
    }

    /**
     * A null url leaves out the provider URL, and a null user leaves out both principal and
     * credentials, so the refusal and anonymous cases need no other helper.
     */
    private static Hashtable env(String url, String user) {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, IIOPInitialContextFactory.class.getName());
        if (url != null)
            env.put(Context.PROVIDER_URL, url);
        if (user != null) {
            env.put(Context.SECURITY_PRINCIPAL, user);
            env.put(Context.SECURITY_CREDENTIALS, "pw");
        }
        return env;
    }

    @Test
    public void bindsAndLooksUpAndCachesPerUrlAndUser() throws Exception {
        String url = "corbaname::localhost:" + port;
        // Creates the context app under the root, so the #app URLs below have a context to start
        // from.
        new InitialContext(env(url, "alice")).createSubcontext("app");

        InitialContext ic = new InitialContext(env(url + "#app", "alice"));
        // Binds the root naming context itself as svc; a naming context comes back as a Context,
        // which is what the lookup made as bob checks.
        ic.bind("svc", serverOrb.resolve_initial_references("NameService"));
        Object found = new InitialContext(env(url + "#app", "bob")).lookup("svc");
        assertTrue(found instanceof Context);

        IIOPInitialContextFactory f = new IIOPInitialContextFactory();
        // The same URL and user give the same cached instance, and a different user gives a new
        // one.
        Context a1 = f.getInitialContext(env(url + "#app", "alice"));
        assertTrue(a1 instanceof IIOPContext);
        assertSame(a1, f.getInitialContext(env(url + "#app", "alice")));
        assertNotSame(a1, f.getInitialContext(env(url + "#app", "bob")));
    }

    @Test
    public void theOpmnFormTriesTheServersTheProcessManagerNames() throws Exception {
        new InitialContext(env("corbaname::localhost:" + port, null)).createSubcontext("opmnapp");
        // A port that was bound and released, so a connection to it is refused.
        int dead;
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        final String[] query = new String[1];
        HttpServer pm = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Records the query string and answers with two servers, the refused one first, so a
        // successful bind shows the factory moved on to the second.
        pm.createContext("/opmn/servers", x -> {
            query[0] = x.getRequestURI().getQuery();
            byte[] body = ("<servers><server host='localhost' port='" + dead + "'/>"
                           + "<server host='localhost' port='" + port + "'/></servers>").getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        pm.start();
        try {
            // The opmn form names the process manager's host and port, then the instance, then the
            // context after #. The half-second connect timeout set at startup keeps the failed
            // first attempt short.
            Context ctx = new IIOPInitialContextFactory().getInitialContext(
                env("opmn:corbaname::localhost:" + pm.getAddress().getPort() + ":inst1#opmnapp", null));
            ctx.bind("here", serverOrb.resolve_initial_references("NameService"));
            // The query carries the instance, the iiop service, and the application taken from the
            // part after #.
            assertEquals("instance=inst1&service=iiop&application=opmnapp", query[0]);
        } finally {
            pm.stop(0);
        }
    }

    @Test
    public void aMissingUrlOrAnotherSchemeIsRefused() {
        for (String url : new String[] { null, "iiop://localhost:" + port }) {
            try {
                new IIOPInitialContextFactory().getInitialContext(env(url, null));
                fail(url);
            } catch (NamingException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(url == null ? "Environment is missing" : "Provider URL must be"));
            }
        }
    }

    @Test
    public void anUnboundNameIsANamingException() {
        try {
            // The name nothing was never bound, so resolving the starting context fails, and the
            // NamingException carries a NameNotFoundException as its cause.
            new IIOPInitialContextFactory().getInitialContext(env("corbaname::localhost:" + port + "#nothing", null));
            fail();
        } catch (NamingException e) {
            assertEquals(javax.naming.NameNotFoundException.class, e.getCause().getClass());
        }
    }
}
