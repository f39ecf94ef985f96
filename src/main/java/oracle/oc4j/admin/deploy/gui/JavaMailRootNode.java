/*
 * Groups the Java Mail sessions of one application module, building one JavaMailNode child per
 * session the module id reports.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.TargetModuleID;

import oracle.oc4j.admin.deploy.spi.JavaMailInfo;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

public class JavaMailRootNode extends ViewableJTreeNodeSupport {

    protected String _viewHeaderString;
    protected TargetModuleID _moduleID;

    public JavaMailRootNode(TargetModuleID moduleID, String appName) {
        _viewHeaderString = "Java Mail Sessions defined for application " + appName;
        _moduleID = moduleID;
    }

    public String viewHeaderString() {
        return _viewHeaderString;
    }

    public String toString() {
        return "Java Mail Sessions";
    }

    public void buildChildJTree() {
        // The module id must be a ProprietaryTargetModuleID; the sessions are fetched from it each
        // time the children are built.
        ProprietaryTargetModuleID ptmi = (ProprietaryTargetModuleID)_moduleID;
        JavaMailInfo [] javaMails = ptmi.getJavaMailSessions();

        for (int j = 0; j < javaMails.length; j++ )
            addJTreeChild(new JavaMailNode(javaMails[j]));
    }

    public boolean leaf() {
        return false;
    }
}
