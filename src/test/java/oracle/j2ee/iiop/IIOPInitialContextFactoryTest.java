package oracle.j2ee.iiop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import com.oracle.iiop.server.IIOPContext;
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
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        p.setProperty("org.omg.CORBA.ORBInitialPort", Integer.toString(port));
        p.setProperty("com.sun.corba.ee.POA.ORBPersistentServerPort", Integer.toString(port));
        p.setProperty("org.omg.CORBA.ORBServerId", "1000000");
        serverOrb = ORB.init(new String[0], p);
        new TransientNameService((com.sun.corba.ee.spi.orb.ORB) serverOrb);
    }

    @AfterClass
    public static void stopNamingService() {
        IIOPInitialContextFactory.resetContexts();
        serverOrb.shutdown(false);
    }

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
        new InitialContext(env(url, "alice")).createSubcontext("app");

        InitialContext ic = new InitialContext(env(url + "#app", "alice"));
        ic.bind("svc", serverOrb.resolve_initial_references("NameService"));
        Object found = new InitialContext(env(url + "#app", "bob")).lookup("svc");
        assertTrue(found instanceof Context);

        IIOPInitialContextFactory f = new IIOPInitialContextFactory();
        Context a1 = f.getInitialContext(env(url + "#app", "alice"));
        assertTrue(a1 instanceof IIOPContext);
        assertSame(a1, f.getInitialContext(env(url + "#app", "alice")));
        assertNotSame(a1, f.getInitialContext(env(url + "#app", "bob")));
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
            new IIOPInitialContextFactory().getInitialContext(env("corbaname::localhost:" + port + "#nothing", null));
            fail();
        } catch (NamingException e) {
            assertEquals(javax.naming.NameNotFoundException.class, e.getCause().getClass());
        }
    }
}
