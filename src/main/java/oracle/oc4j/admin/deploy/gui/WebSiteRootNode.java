package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;

import oracle.oc4j.admin.deploy.spi.J2EEWebSite;
import oracle.oc4j.admin.deploy.spi.ProprietaryConnectedDeploymentManager;

/**
 * The node that displays all the web sites defined on a target
 */
public class WebSiteRootNode extends ViewableJTreeNodeSupport {
    
    protected String _viewHeaderString;
    protected Target _target;
    protected DeploymentManager _manager;
    
    /** 
     * Constructor
     * @param target the Target for which the web sites should be displayed
     * @param manager the DeploymentManager from which the web site information
     * will be retrieved
     */
    public WebSiteRootNode(Target target, DeploymentManager manager) {        
        // The target name is captured when the node is created and is not refreshed later.
        _viewHeaderString = "Web Sites defined on " + target.getName();
        _manager = manager;
        _target = target;
    }

	/** Return the string that should be used as the header when a view is instantiated */
	public String viewHeaderString() {
		return _viewHeaderString;
	}


    public String toString() {
        return "Web Sites";	
    }
	
    public void buildChildJTree() {
        // The manager must be a ProprietaryConnectedDeploymentManager, otherwise this cast throws.
        // Every call adds one WebSiteNode per site returned.
        ProprietaryConnectedDeploymentManager pcdm = (ProprietaryConnectedDeploymentManager) _manager;
        J2EEWebSite[] webSites = pcdm.getJ2EEWebSites(_target);
        
        for (int w=0; w < webSites.length; w++) {
            addJTreeChild(new WebSiteNode(webSites[w], _manager));
        }
    }

    public boolean leaf() {
        return false;
    }    
}
