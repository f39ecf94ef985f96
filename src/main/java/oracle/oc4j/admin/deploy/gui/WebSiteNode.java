package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;

import oracle.oc4j.admin.deploy.spi.J2EEWebSite;

/**
 * This represents an individual node in the list of web sites
 */
public class WebSiteNode extends DescriptorNode {

    protected String _siteName, _siteDisplayName, _descriptor;
    protected J2EEWebSite _webSite;
    protected DeploymentManager _manager;
   
    /**
     * Name, display name and descriptor are read once here. Later changes on the web site object
     * are not reflected in this node.
     */
    public WebSiteNode(J2EEWebSite webSite, DeploymentManager manager) {
        _webSite = webSite;
        _manager = manager;
        _siteName = _webSite.getName();
        _siteDisplayName = _webSite.getDisplayName();
        _descriptor = _webSite.getDescriptor();       
    }

    public String getName() { return _siteName; }
    public String getDisplayName() { return _siteDisplayName; }


    /** Return the content of the standard deployment descriptor. */
    public String retrieveStandardDescriptor() {
        return _descriptor;
    }

    /** Return the content of the OC4J specific deployment descriptor. */
    public String retrieveOracleDescriptor() {
        // Web sites have no OC4J specific descriptor here, so null is always returned.
        return null;
    }
    
    /** Return any text that should be used as a tool tip for this JTree node */
    public String jtreeToolTip() {
        return viewHeaderString();
    }
    
    /** Return the string that should be used as the header when a view is instantiated */
	public String viewHeaderString() {
        // For a site named "default", this gives "default   (Web Site)", with three spaces before
        // the bracket. The same text is used as the tool tip.
        return getName() + "   (Web Site)";
	}
    

    public String toString() {
        return getName();	
    }
    
    
    public void buildChildJTree() {
        // no children for this node
    }

    /**
     * Always a leaf, matching the empty buildChildJTree.
     */
    public boolean leaf() {
        return true;
    }    
}
