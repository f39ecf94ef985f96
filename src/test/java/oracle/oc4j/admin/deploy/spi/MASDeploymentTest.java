/*
 * Runs a DeploymentManager from DeploymentUtils against a local admin server that each test starts
 * on a free port, with user "admin". connect starts the server and opens a manager with the right
 * password, and disconnect releases that manager before it stops the server. The tests build a
 * small EAR in memory and distribute it as "shop", then redeploy, start, stop and undeploy it.
 * Each ProgressObject is polled until it stops running. Other tests check how server-side failures
 * are reported, a race between a notification and the operation id being set, and refusal of a
 * wrong password.
 */
package oracle.oc4j.admin.deploy.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.Notification;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.deploy.spi.status.MASProgressObjectImpl;
import oracle.oc4j.admin.management.shared.SharedModuleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.adminserver.StandInAdminServer;
import standin.appserver.StandIn;

public class MASDeploymentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInAdminServer server;
    private DeploymentManager dm;

    @Before
    public void connect() throws Exception {
        server = StandInAdminServer.start(StandIn.freePort(), "admin", "secret");
        dm = manager("secret");
    }

    @After
    public void disconnect() {
        // dm is null when connect failed before the manager was made; the finally stops the server
        // even if release throws.
        try {
            if (dm != null)
                dm.release();
        } finally {
            server.stop();
        }
    }

    /**
     * The URI ends with the port read from the server's service URL, so it reaches the server that
     * connect started. The password is a parameter so wrongPasswordIsRefused can reuse this
     * method.
     */
    private DeploymentManager manager(String password) throws Exception {
        return DeploymentUtils.getDeploymentFactoryManager().getDeploymentManager(
            "deployer:mas:localhost:" + server.getServiceURL().getPort(), "admin", password);
    }

    /**
     * The archive holds only META-INF/application.xml, which declares one web module web.war at
     * context root /shop; no web.war entry is written.
     */
    private static byte[] ear() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream out = new JarOutputStream(bytes);
        out.putNextEntry(new ZipEntry("META-INF/application.xml"));
        out.write("<application><module><web><web-uri>web.war</web-uri><context-root>/shop</context-root></web></module></application>"
                  .getBytes(StandardCharsets.UTF_8));
        // Closing the JarOutputStream writes the zip's central directory, and only then does
        // toByteArray return a complete archive.
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Polls every 50 ms for up to 30 s and returns the same object whether or not it finished.
     * After a timeout the status is still running, so assertCompleted fails rather than hangs.
     */
    private static ProgressObject done(ProgressObject po) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (po.getDeploymentStatus().isRunning() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        return po;
    }

    private static void assertCompleted(ProgressObject po) throws Exception {
        done(po);
        // The status message is the assertion message, so a failure shows the server's reason.
        assertTrue(po.getDeploymentStatus().getMessage(), po.getDeploymentStatus().isCompleted());
    }

    /**
     * Counts every EAR module on the targets, not only "shop"; the tests rely on the server
     * starting empty.
     */
    private TargetModuleID[] shop(Target[] targets) throws Exception {
        return dm.getAvailableModules(ModuleType.EAR, targets);
    }

    @Test
    public void distributesRedeploysStartsAndUndeploys() throws Exception {
        Target[] targets = dm.getTargets();
        // The server exposes exactly one target, named "/standin/home", and every operation below
        // uses it.
        assertEquals(1, targets.length);
        assertEquals("/standin/home", targets[0].getName());

        ProgressObject po = dm.distribute(targets, new ByteArrayInputStream(ear()),
                                          DeploymentUtils.getDeploymentPlan("shop", null, SharedModuleType.EAR));
        assertCompleted(po);
        assertEquals(1, po.getResultTargetModuleIDs().length);
        TargetModuleID[] modules = shop(targets);
        assertEquals(1, modules.length);
        assertEquals("shop", modules[0].getModuleID());

        File archive = tmp.newFile("shop.ear");
        Files.write(archive.toPath(), ear());
        File plan = tmp.newFile("plan.jar");
        // The plan is written to a file because the redeploy overload used here takes the archive
        // and the plan as files.
        Files.write(plan.toPath(), DeploymentUtils.getDeploymentPlan("shop", null, SharedModuleType.EAR).readAllBytes());
        assertCompleted(dm.redeploy(modules, archive, plan));

        assertCompleted(dm.start(modules));
        // stop is expected to throw IllegalStateException rather than return a failed
        // ProgressObject, and the module stays deployed, so undeploy still finds it.
        try {
            dm.stop(modules);
            fail("stop is not supported");
        } catch (IllegalStateException expected) {
        }

        assertCompleted(dm.undeploy(modules));
        assertEquals(0, shop(targets).length);
    }

    @Test
    public void redeployReportsToTheCallersListener() throws Exception {
        Target[] targets = dm.getTargets();
        assertCompleted(dm.distribute(targets, new ByteArrayInputStream(ear()),
                                      DeploymentUtils.getDeploymentPlan("shop", null, SharedModuleType.EAR)));
        File archive = tmp.newFile("shop.ear");
        Files.write(archive.toPath(), ear());
        File plan = tmp.newFile("plan.jar");
        Files.write(plan.toPath(), DeploymentUtils.getDeploymentPlan("shop", null, SharedModuleType.EAR).readAllBytes());
        final StringBuilder events = new StringBuilder();
        // The cast reaches a redeploy overload that takes a listener. The listener may run on
        // another thread, so appends and the later read both lock on events.
        assertCompleted(((ConnectedDeploymentManagerBase) dm).redeploy(shop(targets), archive, plan, new ProgressListener() {
            public void handleProgressEvent(ProgressEvent event) {
                synchronized (events) {
                    events.append(event.getDeploymentStatus().getMessage()).append('\n');
                }
            }
        }));
        synchronized (events) {
            assertTrue(events.toString(), events.length() > 0);
        }
    }

    @Test
    public void failuresOnTheServerFailTheOperation() throws Exception {
        Target[] targets = dm.getTargets();
        // The bytes are not a zip, so distribute of the module named "bad" must end failed and not
        // completed.
        ProgressObject po = done(dm.distribute(targets, new ByteArrayInputStream("not a zip".getBytes()),
                                               DeploymentUtils.getDeploymentPlan("bad", null, SharedModuleType.EAR)));
        assertTrue(po.getDeploymentStatus().isFailed());
        final StringBuilder events = new StringBuilder();
        // The listener is added only after the operation has failed. The next line checks events
        // with no wait, so the earlier messages must reach it during addProgressListener.
        po.addProgressListener(new ProgressListener() {
            public void handleProgressEvent(ProgressEvent event) {
                events.append(event.getDeploymentStatus().getMessage()).append('\n');
            }
        });
        assertTrue(events.toString(), events.toString().contains("not a zip archive"));
        // A failed distribute must leave no EAR module behind.
        assertEquals(0, shop(targets).length);

        // starting an application the target doesn't have
        po = done(dm.start(new TargetModuleID[] {
            new MASTargetModuleIDImpl(null, (MASTargetImpl)targets[0], "ghost") }));
        // The module id is built directly with a null first argument for an application named
        // "ghost"; failure must come back as a failed status, not as an exception.
        assertTrue(po.getDeploymentStatus().isFailed());
    }

    @Test
    public void notificationBeforeTheOperationIdIsNotLost() throws Exception {
        // The progress object has no notification id yet, and the notification's ecid is "other",
        // so the handler cannot match it at once.
        final MASProgressObjectImpl po = new MASProgressObjectImpl(null, null, CommandType.DISTRIBUTE, "shop", new MASTargetImpl[0]);
        CompositeType type = new CompositeType("n", "n", new String[] { "ecid" }, new String[] { "ecid" },
                                               new OpenType<?>[] { SimpleType.STRING });
        final Notification n = new Notification("t", "src", 1L);
        n.setUserData(new CompositeDataSupport(type, new String[] { "ecid" }, new Object[] { "other" }));
        // Reflection fetches the private lock object so the test can hold it while the handler
        // thread runs.
        Field f = MASProgressObjectImpl.class.getDeclaredField("notificationSync_");
        f.setAccessible(true);
        Thread handler = new Thread(() -> po.handleNotification(n, null));
        // The id is set while the handler thread, past its first look at the id, waits for the lock.
        synchronized (f.get(po)) {
            handler.start();
            while (handler.getState() != Thread.State.BLOCKED)
                Thread.sleep(10);
            // The id is set while the test still holds the lock, before the handler can go on.
            po.setNotificationId("op1");
        }
        // A 5 s join; a handler that is still alive is still waiting for an id that was already
        // set. It is interrupted so it does not linger after the test.
        handler.join(5000);
        boolean stuck = handler.isAlive();
        handler.interrupt();
        assertFalse("the handler thread still waits for the id", stuck);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        try {
            // release runs only if creation wrongly succeeds.
            manager("wrong").release();
            fail("connected with a wrong password");
        } catch (DeploymentManagerCreationException expected) {
        }
    }
}
