/*
 * Groups the EJB modules of one deployed application under a single tree node. It builds one child
 * per matching child module ID of the application's ID.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.TargetModuleID;

/**
 * The root node of the EJB modules of an application
 */
public class EJBModuleRootNode extends ViewableJTreeNodeSupport {

    protected String _viewHeaderString;
    protected TargetModuleID _moduleId;

    public EJBModuleRootNode(TargetModuleID moduleId, String name) {
        _viewHeaderString = "EJB Modules in application " + name;
        _moduleId = moduleId;
    }

    public String viewHeaderString() {
        return _viewHeaderString;
    }

    public String toString() {
        return "EJB Modules";
    }

    /**
     * One node per child module whose ID names an EJB module, as WebModuleRootNode does for web
     * modules.
     */
    public void buildChildJTree() {
        // An application without child modules yields null, which gives a node with no children.
        TargetModuleID[] kids = _moduleId.getChildTargetModuleID();

        if (kids == null) {
            return;
        }
        for (int k=0; k < kids.length; k++) {
            // A module is kept only when "EJBModule" occurs in its ID after the first character.
            if (kids[k].getModuleID().indexOf("EJBModule") > 0) {
                addJTreeChild(new EJBModuleNode(kids[k]));
            }
        }
    }

    public boolean leaf() {
        return false;
    }
}
