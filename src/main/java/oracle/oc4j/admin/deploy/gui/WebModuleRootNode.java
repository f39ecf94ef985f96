package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.TargetModuleID;

/**
 * The root node of the web modules of an application
 */
public class WebModuleRootNode extends ViewableJTreeNodeSupport {
    
    protected String _viewHeaderString;
    protected TargetModuleID _moduleId;
    
	/** 
     * Constructor 
     */
    public WebModuleRootNode(TargetModuleID moduleId, String name) {        
        _viewHeaderString = "Web Modules in application " + name;
        _moduleId = moduleId;
    }

	/** Return the string that should be used as the header when a view is instantiated */
	public String viewHeaderString() {
		return _viewHeaderString;
	}


    public String toString() {
        return "Web Modules";	
    }
	
    public void buildChildJTree() {
                
        // A module with no child modules leaves this node without children.
        TargetModuleID[] kids = _moduleId.getChildTargetModuleID();
        
        if (kids == null) {
            return;
        }
        for (int k=0; k < kids.length; k++) {
            // The test is > 0, not >= 0, so an ID that starts with "WebModule" is skipped. For
            // example, "app_WebModule" gives index 4 and is added.
            if (kids[k].getModuleID().indexOf("WebModule") > 0) {
                addJTreeChild(new WebModuleNode(kids[k]));
            }
        }
    }

    public boolean leaf() {
        return false;
    }    
}
