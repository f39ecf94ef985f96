package oracle.oc4j.admin.deploy.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.spi.ClusterDeploymentManager;

/******************************************************************************
 * ClusterJTree.java
 *
 * This class extends from ViewableJTree.  This is the 
 * JTree implementation of a cluster target.
 *
 */

public class ClusterJTree extends ViewableJTree 
    implements ActionListener, DeployTargetInfo {
    protected JPopupMenu _oc4jNodePopup;

    protected static final String SELECT_TARGET_MENU_STRING = "Select Target for Deployment";
    protected static final String DESELECT_TARGET_MENU_STRING = "Deselect Target";

    protected static final String START_MENU_STRING = "Start";
    protected static final String STOP_MENU_STRING = "Stop";

    protected JMenuItem _selectClusterMenuItem;
    protected JMenuItem _deselectClusterMenuItem;

    protected JMenuItem _startMenuItem;
    protected JMenuItem _stopMenuItem;

    protected Controller _controller;
    protected DeploymentManager _manager;

    // Constructor.
    private ClusterJTree(ViewableJTreeNode rootNode, 
			 DeploymentManager manager) {
	super(rootNode, true);

	createOc4jNodePopupMenu();
	_manager = manager;
	_controller = ControllerImpl.getSingletonController();
    }

    // Static creation method
    public static ClusterJTree createClusterJTree(DeploymentManager manager, String name, String url) {
	// The singleton is fetched before the tree is built, and the result is not used here.
	ControllerImpl.getSingletonController();
	// Create the root node in charge of this tree.
	return new ClusterJTree(new ClusterNode(manager, name, url), manager);
    }

    private void createOc4jNodePopupMenu() {
	_oc4jNodePopup = new JPopupMenu();

	_selectClusterMenuItem = new JMenuItem(SELECT_TARGET_MENU_STRING);
	_deselectClusterMenuItem = new JMenuItem(DESELECT_TARGET_MENU_STRING);

	_selectClusterMenuItem.setBackground(Deployer.MenuBackgroundColor);
	_deselectClusterMenuItem.setBackground(Deployer.MenuBackgroundColor);

	_selectClusterMenuItem.setFont(GuiUtil.getRegularFont());
	_deselectClusterMenuItem.setFont(GuiUtil.getRegularFont());

	_selectClusterMenuItem.addActionListener(this);
	_deselectClusterMenuItem.addActionListener(this);

	// Deselect starts disabled. getPopupForNode recomputes both items each time the menu is
	// requested.
	_deselectClusterMenuItem.setEnabled(false);

	_oc4jNodePopup.add(_selectClusterMenuItem);
	_oc4jNodePopup.add(_deselectClusterMenuItem);
    }

    public JPopupMenu getPopupForNode(ViewableJTreeNode node) {
	if (node instanceof DeployTargetNode) {
	    DeployTargetNode dtNode = (DeployTargetNode)node;

	    boolean isSel = _controller.isDeployTargetSelected();

	    // Select is offered unless a target is selected and this node is the targeted one.
	    // Deselect is offered only in that case.
	    _selectClusterMenuItem.setEnabled(!isSel || !dtNode.targeted());
	    _deselectClusterMenuItem.setEnabled(isSel && dtNode.targeted());

	    return _oc4jNodePopup;
	}
	return null;
    }

    public void appUnDeployed(TargetModuleNode node, TargetModuleID id) {
	// Assumes the node's parent is an AppRootNode, so any other parent fails the cast.
	AppRootNode appRootNode = (AppRootNode)(node.getParent());
	AppJTreeBase appTree = appRootNode.getAppTree();
	appTree.appUnDeployed(node, id);

	ClusterNode rootNode = (ClusterNode)getRootNode();
	// if the cluster's tree is the same as this one, remove
	// all the oc4j nodes' app trees.

	if (rootNode.appTree() == appTree) {
	    // When the app was in the cluster-level tree, it is also removed from every Oc4jNode's
	    // tree. Otherwise it came from one node's tree and the cluster tree is told to drop it.
	    // Each child is cast to Oc4jNode.
	    for(Enumeration e = rootNode.children(); e.hasMoreElements(); ) {
		Oc4jNode oNode = (Oc4jNode)e.nextElement();
		oNode.appTree().appUnDeployed(node.getName());
	    }
	}
	else {
	    rootNode.appTree().appUnDeployed(node.getName());
	}
    }

    public void newAppDeployed(String appName, TargetModuleID id, boolean selectApp) {
	ClusterNode rootNode = (ClusterNode)getRootNode();
	TreePath treepath = new TreePath(rootNode);
	// IDs are gathered across all of the cluster's targets, not just the one deployed to.
	TargetModuleID[] allIds = 
	    getAllTargetModuleIDsForAppFromTargets(appName, 
						   rootNode.returnTargets());

	boolean addToCluster = false;
	
	// Cluster is not targetted, the App has only been deployed to one node
	// so far.
	if (!rootNode.targeted()) {
	    Target target = id.getTarget();
	    Oc4jNode cnode = rootNode.getOc4jNode(target);
	    
	    // call the app Tree's newAppDeployed method
	    cnode.appTree().newAppDeployed(appName, id, true);
	    treepath = treepath.pathByAddingChild(cnode);

	    // If this is the last deployed node, switch to a cluster view
	    // and set a flag so we know to use the apps tree to get an MID.
	    if (allIds.length == rootNode.getChildCount()) {
		addToCluster = true;
	    }
	}
	else { // the cluster is targeted, so the cluster deploy will already have been done.
	    addToCluster = true;
	    // the App has been deployed to the cluster, Oc4jNodes may
	    // not have been notified of it.
	    for(Enumeration e = rootNode.children(); e.hasMoreElements(); ) {
		Oc4jNode oNode = (Oc4jNode)e.nextElement();
		// A node missing the app gets it only if one of allIds is on that node's first target. The
		// matching ID is passed, and the app is not selected.
		if (oNode.appTree().getOneTargetModuleIDForApp(appName) == null)  {
		    for (int i = 0; i < allIds.length; i++) {
			if (allIds[i].getTarget().equals(oNode.returnTargets()[0])) {
			    oNode.appTree().newAppDeployed(appName, allIds[i], false);
			    break;
			}
		    }
		}
	    }
	}
	// This check keeps the app from being added to the cluster tree twice.
	if (addToCluster && (rootNode.appTree().getOneTargetModuleIDForApp(appName) == null))
	    rootNode.appTree().newClusterAppDeployed(appName, allIds, rootNode.targeted()); 

	// Cause the JTree to expand to the new App
	if (treepath != null) {
	    // The path is the root alone when the cluster is targeted; otherwise it ends at the node
	    // deployed to.
	    makeVisible(treepath);
	    setSelectionPath(treepath);
	}
    }
    
    public TargetModuleID getOneTargetModuleIDForApp(String appName) {
	ApplicationJTree appTree = appTree();

	return appTree.getOneTargetModuleIDForApp(appName);
    }

    public TargetModuleID[] getAllTargetModuleIDsForApp(String appName) {

	// Uses the controller's selected targets, not the cluster's own.
	Target[] targets = _controller.getSelectedTargets();
	return getAllTargetModuleIDsForAppFromTargets(appName, targets);
    }

    private TargetModuleID[] getAllTargetModuleIDsForAppFromTargets(String appName, 
								    Target[] targets) {
	return ((ClusterDeploymentManager)_manager).getTargetModuleIDsForApplication(appName, 
								  targets);
    }

    public String[] getAppsForSelectedTargets() {
	ApplicationJTree appTree = appTree();
	return appTree.getAppsForSelectedTargets();
    }

    public String[] getWebSitesForSelectedTargets() {
	ClusterNode rootNode = (ClusterNode)getRootNode();
	ResourceJTree resourceTree = null;

	if (rootNode.targeted())
	    resourceTree = rootNode.resourceTree();
	else {
	    Target[] targets = _controller.getSelectedTargets();

	    // For an untargeted cluster, only the first selected target's node is used. An empty
	    // selection throws.
	    Oc4jNode cnode = rootNode.getOc4jNode(targets[0]);
	    resourceTree = cnode.resourceTree();
	}

	return resourceTree.getWebSiteNames();
    }
    
    public void actionPerformed(ActionEvent e) {
	Object obj = getLastSelectedPathComponent();
	// Actions come only from the popup, so the selection is assumed to be a DeployTargetNode.
	DeployTargetNode node = (DeployTargetNode)obj;

	if (e.getActionCommand().equals(SELECT_TARGET_MENU_STRING)) {
	    _controller.selectTarget(node);
	}
	else { // deselect target
	    _controller.deselectTarget(node);
	}
    }

    public DeployTargetNode[] getAllPossibleTargets() {
	int numTargets = getRootNode().getChildCount();
	// The cluster root goes at index 0 followed by every child, so the length is the child count
	// plus one.
	DeployTargetNode[] targets = new DeployTargetNode[numTargets + 1];
	targets[0] = (DeployTargetNode)getRootNode();
	int i = 1;
	for(Enumeration e = getRootNode().children(); e.hasMoreElements(); ) {
	    targets[i++] = (DeployTargetNode)e.nextElement();
	}
	return targets;
    }

    /**
     * Uses the cluster's own tree when it is targeted; otherwise uses the tree of the first
     * selected target's node.
     */
    private ApplicationJTree appTree() {
	ClusterNode rootNode = (ClusterNode)getRootNode();
	ApplicationJTree appTree = null;

	if (rootNode.targeted())
	    appTree = rootNode.appTree();
	else {
	    Target[] targets = _controller.getSelectedTargets();

	    Oc4jNode cnode = rootNode.getOc4jNode(targets[0]);
	    appTree = cnode.appTree();
	}
	return appTree;
    }
}
