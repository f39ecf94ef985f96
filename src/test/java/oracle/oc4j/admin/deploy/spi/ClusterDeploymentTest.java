/*
 * Tests deploying through the cluster deployment manager. Each test starts an app server and a
 * process manager whose spec maps instance "home" to that server's ORMI port. It then opens a
 * manager from an opmn URI that names an instance. Targets are looked up through the process
 * manager, so the instance name decides whether any target exists. A small WAR with a generated
 * plan must finish within a 30-second poll and leave one module ID.
 */
package oracle.oc4j.admin.deploy.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.status.ProgressObject;

import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.management.shared.SharedModuleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.appserver.StandIn;
import standin.appserver.StandInAppServer;
import standin.processmanager.StandInProcessManager;

public class ClusterDeploymentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInAppServer server;
    private StandInProcessManager pm;

    @Before
    public void start() throws Exception {
        // The server starts first because the process manager's spec needs the server's port.
        server = StandIn.start();
        // Port argument 0; the port actually used is read back later through pm.getPort().
        pm = StandInProcessManager.start(0, "home:ormi=localhost:" + server.getPort());
    }

    @After
    public void stop() {
        // Stops in the reverse of start order.
        pm.stop();
        server.stop();
    }

    private DeploymentManager manager(String instance) throws Exception {
        return DeploymentUtils.getDeploymentFactoryManager().getDeploymentManager(
            "deployer:cluster:opmn://localhost:" + pm.getPort() + "/" + instance, StandIn.USER, StandIn.PASSWORD);
    }

    @Test
    public void deploysToTheInstance() throws Exception {
        DeploymentManager dm = manager("home");
        Target[] targets = dm.getTargets();
        assertEquals(1, targets.length);
        // The single target is the server's own oc4j deployer URI, which shows the instance was
        // resolved to that server.
        assertEquals("deployer:oc4j:localhost:" + server.getPort(), targets[0].getName());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        JarOutputStream out = new JarOutputStream(bytes);
        out.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
        out.write("<web-app/>".getBytes(StandardCharsets.UTF_8));
        // Closing the jar stream writes the zip directory, so it must come before toByteArray.
        out.close();
        File war = tmp.newFile("hello.war");
        Files.write(war.toPath(), bytes.toByteArray());
        File plan = tmp.newFile("plan.jar");
        Files.write(plan.toPath(), DeploymentUtils.getDeploymentPlan("hello", null, SharedModuleType.WAR).readAllBytes());

        ProgressObject po = dm.distribute(targets, war, plan);
        long end = System.currentTimeMillis() + 30000;
        // Polls every 50 ms for at most 30 s. After a timeout the next assertion fails and reports
        // the status message.
        while (po.getDeploymentStatus().isRunning() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertTrue(po.getDeploymentStatus().getMessage(), po.getDeploymentStatus().isCompleted());
        // Expects exactly one module ID for "hello" across the one target.
        assertEquals(1, ((ClusterDeploymentManager)dm).getTargetModuleIDsForApplication("hello", targets).length);
    }

    @Test
    public void unknownInstanceHasNoTargets() throws Exception {
        // "other" is not in the process manager's spec, so no target is found.
        assertEquals(0, manager("other").getTargets().length);
    }
}
