/*
 * Keeps a JVM's ObjectName as a value of its own, so it stays usable after the source object is
 * gone.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.management.ObjectName;

/**
 * A copy of a JVMInfo of one member of a cluster, kept once the member's
 * DeploymentManager has been released.
 */
public class ClusterJVMInfoImpl implements JVMInfo
{
    private ObjectName objectName_ = null;

    public ClusterJVMInfoImpl(JVMInfo info) {
        // Only the object name is copied; info must not be null.
        objectName_ = info.getobjectName();
    }

    public ObjectName getobjectName() {
        return objectName_;
    }

    public String toString() {
        return "JVM: " + objectName_;
    }
}
