/*
 * Represents one deployment target's "Deployed Applications" node and fills it with a
 * TargetModuleNode child for each deployed module. buildChildJTree asks the DeploymentManager for
 * the target's EAR modules, then its RAR modules. It adds a node for each module only when the
 * manager is a connected OC4J manager that can supply a Management object. The two
 * getApplicationNode lookups scan those children, and setAppTree records the owning tree so it can
 * be retrieved later.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Enumeration;

import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.deploy.spi.Oc4jConnectedDeploymentManagerBase;

/******************************************************************************
 * AppRootNode.java
 *
 * This class extends ViewableJTreeNodeSupport, and manages the 
 * "Deployed Applications" node in the left JTree.
 *
 * Responsibilities:
 *  - Initialize the array of children (TargetModuleNodes) based on calls
 *    to DepMan.getAvailableModules(type, targets).
 *  - Interacts with view classes to communicate with the DeploymentManager.
 *
 */
 
public class AppRootNode extends ViewableJTreeNodeSupport {
    /**
     * Owning tree; stays null until setAppTree is called.
     */
    private AppJTreeBase tree_;
    private Target       target_;
    private DeploymentManager manager_;
    
    // Constructor.
    public AppRootNode(Target target, DeploymentManager manager) {
	target_ = target;
	manager_ = manager;
    }

    /**
     * Returns the first child that reports containing appName, or null when no child does or there
     * are no children; children that are not TargetModuleNodes are skipped.
     */
    public TargetModuleNode getApplicationNode(String appName) {
	for(Enumeration e = children(); e.hasMoreElements(); ) {
	    Object obj = e.nextElement();
	    if (obj instanceof TargetModuleNode) {
		TargetModuleNode node = (TargetModuleNode)obj;
		if (node.containsApplication(appName)) {
		    return node;
		}
	    }
	}
	return null;
    }

    /**
     * Same linear scan as the name lookup, but matching on a TargetModuleID instead.
     */
    protected TargetModuleNode getApplicationNode(TargetModuleID id) {
	for(Enumeration e = children(); e.hasMoreElements(); ) {
	    Object obj = e.nextElement();
	    if (obj instanceof TargetModuleNode) {
		TargetModuleNode node = (TargetModuleNode)obj;
		if (node.containsTargetModuleID(id)) {
		    return node;
		}
	    }
	}
	return null;
    }
    
    protected void setAppTree(AppJTreeBase tree) {
	tree_ = tree;
    }
    
    protected AppJTreeBase getAppTree() {
	return tree_;
    }
    
    protected String getTargetName() {
	return target_.getName();
    }

    public void buildChildJTree() {
	// The query API takes an array, so the single target is wrapped in a one-element array.
	Target[] targets = new Target[] { target_};
	TargetModuleNode idNode;
	try {
	    // The EAR query runs before the manager type check, so a TargetException from it is
	    // reported even when no children would be built.
	    TargetModuleID[] apps = manager_.getAvailableModules(ModuleType.EAR, targets);
	    // Children are only built for connected OC4J deployment managers.
	    if (manager_ instanceof Oc4jConnectedDeploymentManagerBase) {
		Management mejb = ((Oc4jConnectedDeploymentManagerBase)manager_).getMEJB(); 
		for (int i = 0; i < apps.length; i++) {
		    idNode = new TargetModuleNode(mejb, apps[i]);
		    addJTreeChild(idNode);
		}
		// RAR nodes are added after the EAR nodes; if this call throws, the EAR nodes already
		// added stay in place.
		apps = manager_.getAvailableModules(ModuleType.RAR, targets);
		for (int i = 0; i < apps.length; i++) {
		    idNode = new TargetModuleNode(mejb, apps[i]);
		    addJTreeChild(idNode);
		}
	    }
	} catch (TargetException te) {
	    // Failures are shown to the user rather than propagated, leaving the node with whatever
	    // children were added before the error.
	    GuiUtil.errDialog("Error retrieving deployed object info: " + te.getMessage());
	    te.printStackTrace();
	}
    }

    public String jtreeToolTip() { return viewHeaderString(); }
    public String viewHeaderString() {
	return "J2ee Applications deployed to " + target_.getName();
    }
    
    public String toString() {return "Deployed Applications";}
    public boolean leaf() { return false; }

    protected DeploymentManager deplManager() {
	return manager_;
    }
}
