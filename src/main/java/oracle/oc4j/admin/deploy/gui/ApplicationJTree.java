package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.swing.tree.TreePath;

/******************************************************************************
 * ApplicationJTree.java
 *
 * This class extends from AppJTreeBase.  This JTree represents
 * all currently deployed J2ee apps, web apps, connectors etc.
 *
 */

public class ApplicationJTree extends AppJTreeBase {

    // Constructor.
    private ApplicationJTree(AppRootNode rootNode, DeploymentManager manager) {
	// The false flag is passed to AppJTreeBase as given.
	super(rootNode, manager, false);
    }

    // Static creation method
    public static ApplicationJTree createApplicationJTree(DeploymentManager manager, Target target) {
	// Create the root node in charge of this tree.
	AppRootNode appsNode = new AppRootNode(target, manager);
	// The constructor is private, so these two factory methods are the only way to create the
	// tree.
	ApplicationJTree jtree = new ApplicationJTree(appsNode, manager);

	return jtree;
    }
    
    // Static creation method
    public static ApplicationJTree createApplicationJTree(DeploymentManager manager, Target[] targets, String clusterName) {
	// Create the root node in charge of this tree.
	AppRootNode appsNode = new ClusterAppRootNode(targets, manager, clusterName);
	ApplicationJTree jtree = new ApplicationJTree(appsNode, manager);

	return jtree;
    }

    /**
     * Both factories pass an AppRootNode (ClusterAppRootNode is one), so this cast holds for trees
     * built either way.
     */
    public AppRootNode getAppRootNode() {
	return (AppRootNode) getRootNode();
    }

    public TreePath getAppRootPath() {
	return (new TreePath(getRootNode()));
    }
    
    public String getTreeHeader() {
	return "Applications Deployed to " + getAppRootNode().getTargetName();
    }
    
    public String getTreeName() { 
	return "Applications";
    }


}
