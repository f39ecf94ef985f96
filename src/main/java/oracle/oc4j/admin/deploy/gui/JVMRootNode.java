/*
 * Lists a server's Java VMs as child nodes. It reads them from the target and creates each JVM
 * node with the parent server node's deployment manager.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.Target;

import oracle.oc4j.admin.deploy.spi.JVMInfo;
import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;

/**
 * The Java VMs of a server. It sits under a J2eeServerNode, whose deployment manager reads the
 * attributes of each JVM.
 */
public class JVMRootNode extends ViewableJTreeNodeSupport {

    protected Target _target;

    public JVMRootNode(Target target) {
        _target = target;
    }

    public String viewHeaderString() {
        return "Java VMs of " + _target.getName();
    }

    public String toString() {
        return "JVMs";
    }

    public void buildChildJTree() {
        // The cast requires the target to be a ProprietaryTarget.
        JVMInfo[] jvms = ((ProprietaryTarget)_target).getJVMs();

        for (int j = 0; j < jvms.length; j++) {
            // A JVM whose node cannot be created produces an error dialog, and the loop goes on
            // with the rest.
            try {
                addJTreeChild(new JVMNode(jvms[j].getobjectName(),
                                          ((J2eeServerNode)getParent())._manager));
            }
            catch (Exception e) {
                GuiUtil.errDialog("Got exception adding JVM node: " + e.getMessage());
            }
        }
    }

    public boolean leaf() {
        return false;
    }
}
