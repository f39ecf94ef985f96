/*
 * Tests the connected deployment manager against a freshly started app server: target and web site
 * discovery, distributing archives from files, directories and streams, and the start, stop,
 * rebind, redeploy and undeploy cycle. It also covers shared libraries, JDBC and JMS resources,
 * life-cycle events and refused connections. Each test gets a new server and an "oc4j" manager.
 * The manager is released before the server stops. Operations return progress objects, and done
 * polls them until they leave the running state or 30 s pass.
 */
package oracle.oc4j.admin.deploy.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.factories.DeploymentFactoryManager;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.j2ee.statistics.CountStatistic;
import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.deploy.spi.factories.Oc4jDeploymentFactory;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanRootNode;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;
import oracle.oc4j.admin.management.shared.SharedModuleType;
import oracle.oc4j.admin.management.shared.WebBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.appserver.StandIn;
import standin.appserver.StandInAppServer;

public class ConnectedDeploymentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInAppServer server;
    private ProprietaryConnectedDeploymentManager dm;

    @Before
    public void connect() throws Exception {
        // The manager URI needs the server's port, so the server must be running first.
        server = StandIn.start();
        dm = manager("oc4j");
    }

    @After
    public void disconnect() {
        // The finally block stops the server even when release throws. dm stays null if connect
        // failed before assigning it.
        try {
            if (dm != null)
                dm.release();
        } finally {
            server.stop();
        }
    }

    /**
     * kind picks the deployer scheme, e.g. "oc4j" on port 23791 gives
     * "deployer:oc4j:localhost:23791". The cast assumes the factory returns the proprietary
     * manager.
     */
    private ProprietaryConnectedDeploymentManager manager(String kind) throws Exception {
        DeploymentFactoryManager dfm = DeploymentUtils.getDeploymentFactoryManager();
        return (ProprietaryConnectedDeploymentManager) dfm.getDeploymentManager(
            "deployer:" + kind + ":localhost:" + server.getPort(), StandIn.USER, StandIn.PASSWORD);
    }

    /**
     * entries alternates name and text, e.g. {"a", "x", "b", "y"} gives two entries. An odd length
     * throws ArrayIndexOutOfBoundsException at entries[i + 1].
     */
    private static byte[] jar(String[] entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream out = new JarOutputStream(bytes);
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        out.close();
        return bytes.toByteArray();
    }

    private static final String WEB_XML = "<web-app xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.4\">"
        + "<servlet><servlet-name>hello</servlet-name><servlet-class>x.Hello</servlet-class></servlet></web-app>";

    /**
     * Builds an EAR whose application.xml maps web.war to context root /shop and also lists
     * ejb.jar. The nested modules are written as the raw bytes of inner jars.
     */
    private static byte[] ear() throws Exception {
        byte[] war = jar(new String[] { "WEB-INF/web.xml", WEB_XML });
        byte[] ejb = jar(new String[] { "META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\""
            + " version=\"2.1\"><enterprise-beans><session>"
            + "<ejb-name>Cart</ejb-name><session-type>Stateless</session-type></session></enterprise-beans></ejb-jar>" });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream out = new JarOutputStream(bytes);
        out.putNextEntry(new ZipEntry("META-INF/application.xml"));
        out.write(("<application xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"1.4\"><display-name>shop</display-name>"
                   + "<module><web><web-uri>web.war</web-uri><context-root>/shop</context-root></web>"
                   + "</module><module><ejb>ejb.jar</ejb></module></application>").getBytes(StandardCharsets.UTF_8));
        out.putNextEntry(new ZipEntry("web.war"));
        out.write(war);
        out.putNextEntry(new ZipEntry("ejb.jar"));
        out.write(ejb);
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Returns the progress object whether or not it finished, so the caller must check the final
     * status itself.
     */
    private static ProgressObject done(ProgressObject po) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (po.getDeploymentStatus().isRunning() && System.currentTimeMillis() < end)
            Thread.sleep(100);
        return po;
    }

    private static void assertCompleted(ProgressObject po) throws Exception {
        done(po);
        assertTrue(po.getDeploymentStatus().getMessage(), po.getDeploymentStatus().isCompleted());
    }

    /**
     * A null array gives an empty list. Every ID must be a ProprietaryTargetModuleID or the cast
     * fails.
     */
    private static List<String> names(TargetModuleID[] ids) {
        List<String> res = new ArrayList<String>();
        for (int i = 0; ids != null && i < ids.length; i++)
            res.add(((ProprietaryTargetModuleID) ids[i]).getModuleName());
        return res;
    }

    @Test
    public void distributesStartsStopsRedeploysAndUndeploys() throws Exception {
        // The server exposes one target, "standalone", with one JVM and a web site named
        // "default-web-site".
        Target[] targets = dm.getTargets();
        assertEquals(1, targets.length);
        assertEquals("standalone", targets[0].getName());
        assertEquals(1, ((ProprietaryTarget) targets[0]).getJVMs().length);
        assertEquals("default-web-site", dm.getJ2EEWebSites(targets[0])[0].getName());

        // The plan comes from a configuration built over the EAR on disk. The application ID must
        // be set before save.
        File earFile = tmp.newFile("shop.ear");
        Files.write(earFile.toPath(), ear());
        DeployableObject app = DeploymentUtils.getJ2eeDeployableObject(earFile);
        DeploymentConfiguration config = dm.createConfiguration(app);
        ((ConfigBeanRootNode) config.getDConfigBeanRoot(app.getDDBeanRoot())).setApplicationId("shop");
        ByteArrayOutputStream plan = new ByteArrayOutputStream();
        config.save(plan);
        // ear() is called again for fresh bytes. The archive and plan go in as streams, and the
        // last argument is null.
        ProgressObject po = dm.distribute(targets, new ByteArrayInputStream(ear()),
                                          new ByteArrayInputStream(plan.toByteArray()), null);
        assertCompleted(po);
        TargetModuleID shop = po.getResultTargetModuleIDs()[0];
        assertEquals("shop", ((ProprietaryTargetModuleID) shop).getModuleName());
        assertTrue(((ProprietaryTargetModuleID) shop).getProprietaryDeploymentDescriptor().contains("orion-application"));
        // The two children are the WAR and the EJB module.
        assertEquals(2, shop.getChildTargetModuleID().length);
        assertTrue(names(dm.getAvailableModules(ModuleType.EAR, targets)).contains("shop"));
        assertTrue(names(dm.getRunningModules(ModuleType.EAR, targets)).contains("shop"));
        // The WAR inside shop is listed under the name "web".
        assertEquals("[web]", names(dm.getAvailableModules(ModuleType.WAR, targets)).toString());
        TargetModuleID web = dm.getAvailableModules(ModuleType.WAR, targets)[0];
        assertTrue(((ProprietaryTargetModuleID) web).getProprietaryDeploymentDescriptor().contains("orion-web-app"));
        assertTrue(web.getWebURL().endsWith("/shop"));
        assertEquals(1, ((ProprietaryTargetModuleID) web).getServlets().length);
        // An UpTime count below 60000 shows that the servlet came up within the last minute.
        assertTrue(((CountStatistic) ((ProprietaryTargetModuleID) web).getServlets()[0].getstats()
                    .getStatistic("UpTime")).getCount() < 60000);
        TargetModuleID ejb = dm.getAvailableModules(ModuleType.EJB, targets)[0];
        assertEquals("Cart", ((ProprietaryTargetModuleID) ejb).getEJBs()[0].getName());
        Stats stats = ((ProprietaryTargetModuleID) shop).getstats();
        assertNotNull(stats.getStatistic("UpTime"));

        // Stopping moves shop to the non-running list and starting brings it back to the running
        // list.
        assertCompleted(dm.stop(new TargetModuleID[] { shop }));
        assertTrue(names(dm.getNonRunningModules(ModuleType.EAR, targets)).contains("shop"));
        assertCompleted(dm.start(new TargetModuleID[] { shop }, null));
        assertTrue(names(dm.getRunningModules(ModuleType.EAR, targets)).contains("shop"));

        // Rebinding changes both the module's own URL and the parent's web bindings for the site.
        dm.bindWebApp(web, "default-web-site", "/store");
        assertTrue(web.getWebURL().endsWith("/store"));
        assertEquals("/store", ((WebBinding) ((ProprietaryTargetModuleID) shop).getWebBindings("default-web-site")
                                .get("web")).getRootContext());

        // Redeploying with a newly generated plan that carries no /store binding brings back the
        // /shop root from application.xml.
        po = dm.redeploy(new TargetModuleID[] { shop }, new ByteArrayInputStream(ear()),
                         DeploymentUtils.getDeploymentPlan("shop", null, SharedModuleType.EAR), null);
        assertCompleted(po);
        assertTrue(dm.getAvailableModules(ModuleType.WAR, targets)[0].getWebURL().endsWith("/shop"));

        assertCompleted(dm.undeploy(new TargetModuleID[] { shop }, null));
        // After undeploy only "default" remains, so that application is always present.
        assertEquals("[default]", names(dm.getAvailableModules(ModuleType.EAR, targets)).toString());
    }

    @Test
    public void distributesAWarByLocalPath() throws Exception {
        File dir = tmp.newFolder("site");
        new File(dir, "WEB-INF").mkdir();
        Files.write(new File(dir, "WEB-INF/web.xml").toPath(), WEB_XML.getBytes(StandardCharsets.UTF_8));
        Target[] targets = dm.getTargets();
        // Distributes an exploded WAR directory. web.xml has no context root, and the URL ends
        // with the plan's application name "site".
        ProgressObject po = dm.distribute(targets, dir, DeploymentUtils.getDeploymentPlan("site", null,
                                                                                            SharedModuleType.WAR));
        assertCompleted(po);
        TargetModuleID module = po.getResultTargetModuleIDs()[0];
        assertEquals("WebModule", ((ProprietaryTargetModuleID) module).getObjectName().getKeyProperty("j2eeType"));
        assertTrue(module.getWebURL().endsWith("/site"));
        // Fetch Plan: the deployed module's configuration, bound to its web site
        File war = tmp.newFile("site.war");
        Files.write(war.toPath(), jar(new String[] { "WEB-INF/web.xml", WEB_XML }));
        ByteArrayOutputStream fetched = new ByteArrayOutputStream();
        // Passing the deployed module makes the configuration reflect its server-side settings, so
        // the saved plan names module "site".
        dm.createConfiguration(DeploymentUtils.getJ2eeDeployableObject(war), (ProprietaryTargetModuleID) module)
            .save(fetched);
        assertTrue(fetched.toString("UTF-8").contains("<module name=\"site\"/>"));
        assertCompleted(dm.undeploy(new TargetModuleID[] { module }, null));
        // After undeploy no WAR modules remain.
        assertTrue(names(dm.getAvailableModules(ModuleType.WAR, targets)).isEmpty());
    }

    @Test
    public void distributesAnArchiveFromAStreamThatReportsNothingAvailable() throws Exception {
        // Like a network stream, a stream over a channel reports 0 from available() while data is left.
        InputStream archive = Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(ear())));
        Target[] targets = dm.getTargets();
        // The deploy must still complete even though available() reports 0 throughout.
        assertCompleted(dm.distribute(targets, archive, DeploymentUtils.getDeploymentPlan("shop", null,
                                                                                            SharedModuleType.EAR)));
        assertTrue(names(dm.getAvailableModules(ModuleType.EAR, targets)).contains("shop"));
    }

    @Test
    public void aBrokenArchiveFailsTheProgressObject() throws Exception {
        // distribute does not throw on bytes that are not a jar. The failure shows up in the
        // progress object's status and message.
        ProgressObject po = dm.distribute(dm.getTargets(), new ByteArrayInputStream("not a jar".getBytes()),
                                          DeploymentUtils.getDeploymentPlan("broken", null, SharedModuleType.EAR),
                                          null);
        done(po);
        assertTrue(po.getDeploymentStatus().isFailed());
        assertTrue(po.getDeploymentStatus().getMessage().contains("Not an archive"));
    }

    @Test
    public void publishesModifiesAndRemovesSharedLibraries() throws Exception {
        Target[] targets = dm.getTargets();
        File jar = tmp.newFile("util.jar");
        try (FileOutputStream out = new FileOutputStream(jar)) {
            out.write(jar(new String[] { "util/Util.class", "x" }));
        }
        // Publishes util 1.0 with one jar and Boolean.FALSE. The remaining arguments are null.
        dm.publishSharedLibrary(targets, "util", "1.0", null, null, Boolean.FALSE, new File[] { jar }, null, null);
        assertTrue(dm.checkSharedLibraryExists(targets, "util", "1.0"));
        SharedLibrary lib = dm.getSharedLibraries(targets)[0];
        // The code source is recorded by file name only, not by its temporary path.
        assertEquals("util.jar", lib.getCodeSources()[0].getPath());
        // Publishing the same name and version again throws InstantiationException instead of
        // replacing the library.
        try {
            dm.publishSharedLibrary(targets, "util", "1.0", null, null, Boolean.FALSE, new File[] { jar }, null, null);
            fail();
        } catch (InstantiationException e) {
            assertEquals("Shared library already exists", e.getMessage());
        }
        // Adds /opt/lib/more.jar, removes util.jar and adds an import of base 1.0. The call
        // returns true.
        assertTrue(dm.modifySharedLibrary(targets, "util", "1.0", null, null, new String[] { "/opt/lib/more.jar" },
                                          new String[] { "util.jar" }, new ImportSharedLibrary[] {
                                              new ImportSharedLibrary("base", "1.0", null) }, null));
        lib = dm.getSharedLibraries(targets)[0];
        // The added path is now the first code source, since util.jar was removed.
        assertEquals("/opt/lib/more.jar", lib.getCodeSources()[0].getPath());
        assertEquals("base", lib.getImports()[0].getName());
        dm.removeSharedLibrary(targets, "util", "1.0");
        assertEquals(0, dm.getSharedLibraries(targets).length);
    }

    @Test
    public void listsDataSourcesAndJmsResources() throws Exception {
        Target[] targets = dm.getTargets();
        // Creates the pool first, because the data source below refers to it by the name "pool".
        dm.createJDBCConnectionPool(targets, null, "pool", "org.example.Driver", "scott", "tiger",
                                    "jdbc:example:db", null);
        ((Oc4jDeploymentManager) dm).createManagedDataSource(targets, null, "ds", "scott", "tiger", "jdbc/ds", null,
                                                             "pool", null, null, null);
        // Server-wide data sources are reported under the "default" application.
        TargetModuleID global = dm.getTargetModuleIDForApplication("default", targets[0]);
        DataSourceInfo[] ds = ((ProprietaryTargetModuleID) global).getDataSources();
        assertEquals(1, ds.length);
        assertEquals("jdbc/ds", ds[0].getLocation());
        // The driver shown for the data source comes from the pool it names.
        assertEquals("org.example.Driver", ds[0].getConnectionDriver());
        assertTrue(dm.getDataSourcesDescriptor(targets, null).contains("connection-pool-name=\"pool\""));
        // The driver also appears in the target's list of JDBC drivers.
        assertEquals("org.example.Driver", ((ProprietaryTarget) targets[0]).getJDBCDrivers()[0].getName());

        // Adds a queue named "orders" at jms/orders.
        dm.addDestination(targets, "queue", "orders", "jms/orders", null, "order queue");
        JMSInfo[] jms = ((ProprietaryTarget) targets[0]).getJMSResources();
        assertEquals(1, jms.length);
        assertTrue(jms[0].isQueue());
        assertEquals("jms/orders", jms[0].getLocation());
        assertEquals(1, dm.getDestinations(targets).size());
        try {
            // Removing a destination that does not exist throws InstantiationException, and its
            // message names the destination.
            dm.removeDestination(targets, "nothing", null, null);
            fail();
        } catch (InstantiationException e) {
            assertTrue(e.getMessage().contains("No destination nothing"));
        }
    }

    @Test
    public void reportsLifeCycleEventsAndWorksAsIas() throws Exception {
        final List<String> events = new ArrayList<String>();
        // The listener is registered on dm, but the deploy below goes through a separate "ias"
        // manager. The event still has to reach dm.
        dm.addLifeCycleListener(new LifeCycleListener() {
            public void handleEvent(LifeCycleEvent event) {
                // Events arrive on another thread, so the list is guarded by its own lock for both
                // writing and polling.
                synchronized (events) {
                    // Records each event as "<action> <module name>". The test waits for "0 cart".
                    events.add(event.getAction() + " " +
                               ((ProprietaryTargetModuleID) event.getTargetObject()).getModuleName());
                }
            }
        });
        ProprietaryConnectedDeploymentManager ias = manager("ias");
        try {
            Target[] targets = ias.getTargets();
            assertCompleted(ias.distribute(targets, new ByteArrayInputStream(ear()),
                                           DeploymentUtils.getDeploymentPlan("cart", null, SharedModuleType.EAR), null));
            assertNotNull(ias.getTargetModuleIDForApplication("cart", targets[0]));
        } finally {
            // Releasing the ias manager in finally keeps its connection from outliving the test.
            ias.release();
        }
        // Waits up to 10 s, in 100 ms steps, for the event to appear.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (events) {
                if (events.contains("0 cart"))
                    break;
            }
            Thread.sleep(100);
        }
        assertTrue(events.toString(), events.contains("0 cart"));
    }

    @Test
    public void aWrongPasswordOrAMissingServerIsRefused() throws Exception {
        String uri = "deployer:oc4j:localhost:" + server.getPort();
        try {
            // A wrong password through the factory manager gives only a
            // DeploymentManagerCreationException.
            DeploymentUtils.getDeploymentFactoryManager().getDeploymentManager(uri, StandIn.USER, "wrong");
            fail();
        } catch (DeploymentManagerCreationException e) {
            // the JSR-88 host hides the cause; the factory itself gives it
        }
        Oc4jDeploymentFactory factory = new Oc4jDeploymentFactory();
        try {
            // Calling the oc4j factory directly keeps the cause chain, and the innermost cause is
            // an AuthenticationException.
            factory.getDeploymentManager(uri, StandIn.USER, "wrong");
            fail();
        } catch (DeploymentManagerCreationException e) {
            assertTrue(DeploymentUtils.getMostInnerCause(e) instanceof javax.naming.AuthenticationException);
        }
        try {
            // StandIn.freePort() gives a port with no server, so the connection is refused.
            factory.getDeploymentManager("deployer:oc4j:localhost:" + StandIn.freePort(), StandIn.USER,
                                         StandIn.PASSWORD);
            fail();
        } catch (DeploymentManagerCreationException e) {
            assertTrue(DeploymentUtils.getMostInnerCause(e) instanceof java.net.ConnectException);
        }
    }
}
