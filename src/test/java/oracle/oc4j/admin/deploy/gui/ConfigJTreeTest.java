/*
 * Each test starts the StandIn server, connects a ProprietaryConnectedDeploymentManager to its
 * port, and builds a ConfigJTree over that connection. The test then drives the tree the way the
 * deployer would after a deploy and an undeploy, and finally releases the manager and stops the
 * server. deploy produces a real TargetModuleID by distributing a minimal WAR, and items turns a
 * node's popup into its item labels so that menus compare as strings.
 */
package oracle.oc4j.admin.deploy.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.deploy.spi.ProprietaryConnectedDeploymentManager;
import oracle.oc4j.admin.management.shared.SharedModuleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.appserver.StandIn;
import standin.appserver.StandInAppServer;

/**
 * The server tree the deployer shows when connected: it is the controller's deploy target
 * information, keeps its applications node in step with deployments and offers each node's
 * operations in its popup menu.
 */
public class ConfigJTreeTest {

    private StandInAppServer server;
    private ProprietaryConnectedDeploymentManager dm;

    @Before
    public void connect() throws Exception {
        server = StandIn.start();
        // The deployer URI carries the server's port.
        dm = (ProprietaryConnectedDeploymentManager) DeploymentUtils.getDeploymentFactoryManager()
            .getDeploymentManager("deployer:oc4j:localhost:" + server.getPort(), StandIn.USER, StandIn.PASSWORD);
    }

    @After
    public void disconnect() {
        // The server is stopped in finally, so a failing release still frees its port.
        try {
            dm.release();
        } finally {
            server.stop();
        }
    }

    /**
     * Builds a WAR holding only a web.xml and distributes it to every target. It then polls the
     * progress object up to 300 times at 100 ms, about 30 seconds, before asking the first target
     * for the module's id.
     */
    private TargetModuleID deploy(String name) throws Exception {
        ByteArrayOutputStream war = new ByteArrayOutputStream();
        try (JarOutputStream out = new JarOutputStream(war)) {
            out.putNextEntry(new ZipEntry("WEB-INF/web.xml"));
            out.write("<web-app xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.4\"/>".getBytes(StandardCharsets.UTF_8));
        }
        ProgressObject po = dm.distribute(dm.getTargets(), new ByteArrayInputStream(war.toByteArray()),
                                          DeploymentUtils.getDeploymentPlan(name, null, SharedModuleType.WAR), null);
        for (int i = 0; i < 300 && po.getDeploymentStatus().isRunning(); i++)
            Thread.sleep(100);
        return dm.getTargetModuleIDForApplication(name, dm.getTargets()[0]);
    }

    private static List<String> items(JPopupMenu popup) {
        List<String> res = new ArrayList<>();
        // Every popup entry is cast to JMenuItem, so the popups checked here must hold items only.
        for (Component k : popup.getComponents())
            res.add(((JMenuItem) k).getText());
        return res;
    }

    @Test
    public void tracksDeploymentsAndOffersTheNodesOperations() throws Exception {
        ConfigJTree tree = ConfigJTree.createConfigJTree(dm, "srv");
        // The tree's first possible target must match the manager's first target by name.
        Target[] targets = tree.getAllPossibleTargets()[0].returnTargets();
        assertEquals(dm.getTargets()[0].getName(), targets[0].getName());
        // Before any deployment only the default application is listed.
        assertArrayEquals(new String[] { "default" }, tree.getAppsForSelectedTargets());

        // A deployment reported twice (deploy, then redeploy) leaves one node, selected.
        TargetModuleID site = deploy("site");
        tree.newAppDeployed("site", site, true);
        tree.newAppDeployed("site", site, true);
        assertArrayEquals(new String[] { "default", "site" }, tree.getAppsForSelectedTargets());
        TargetModuleNode node = tree.getAppRootNode().getApplicationNode("site");
        assertSame(node, tree.getLastSelectedPathComponent());
        assertEquals(site, tree.getOneTargetModuleIDForApp("site"));
        assertArrayEquals(new TargetModuleID[] { site }, tree.getAllTargetModuleIDsForApp("site"));

        assertEquals("[Start, Stop, Redeploy, Undeploy]", items(tree.getPopupForNode(node)).toString());
        J2eeServerNode root = (J2eeServerNode) tree.getRootNode();
        // An untargeted server root offers only target selection; marking it targeted in the next
        // step swaps that entry.
        assertEquals("[Select Target for Deployment]", items(tree.getPopupForNode(root)).toString());
        root.targeted(true);
        assertEquals("[Deselect Target]", items(tree.getPopupForNode(root)).toString());
        // The root's fifth child is the shared libraries node; its second child has no popup, so
        // getPopupForNode returns null.
        ViewableJTreeNode libraries = (ViewableJTreeNode) root.getChildAt(4);
        assertEquals("[Add Shared Library, Refresh]", items(tree.getPopupForNode(libraries)).toString());
        assertNull(tree.getPopupForNode((ViewableJTreeNode) root.getChildAt(1)));

        // Undeploying removes the node and its module id, leaving only default.
        tree.appUnDeployed(node, site);
        assertArrayEquals(new String[] { "default" }, tree.getAppsForSelectedTargets());
        assertNull(tree.getOneTargetModuleIDForApp("site"));
    }
}
