/*
 * Leaf tree node describing one JVM process, read once from the deployment manager's management
 * EJB using the given object name. The constructor pulls host, instance id, process id, RMI port
 * and start time into fields. The getters therefore show values as of node creation.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Date;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.deploy.spi.Oc4jConnectedDeploymentManagerBase;

public class JVMNode extends ViewableJTreeNodeSupport {

    private ObjectName                           _objectName;
    private DeploymentManager                    _manager;
    private Date                                 _startTime;
    private String                               _hostName;
    private String                               _instanceId;
    private String                               _rmiPort;
    private String                               _pid;

    /**
     * The manager must be an Oc4jConnectedDeploymentManagerBase. A failed attribute read, a wrong
     * attribute type, or a null rmiPort or startTime (both are unboxed) throws out of the
     * constructor.
     */
    public JVMNode(ObjectName objName, DeploymentManager manager)
        throws Exception {
        _objectName = objName;
        _manager = manager;
        Management mejb = ((Oc4jConnectedDeploymentManagerBase)manager).getMEJB();

        _hostName = (String)mejb.getAttribute(_objectName, "node");
        _instanceId = (String)mejb.getAttribute(_objectName, "InstanceId");
        _pid = (String)mejb.getAttribute(_objectName, "pid");

        Integer rmiPort =
            (Integer)mejb.getAttribute(_objectName, "rmiPort");
        _rmiPort = rmiPort.toString();
        // startTime is taken as milliseconds since the epoch, which is what the Date constructor
        // expects.
        Long startTime =
            (Long)mejb.getAttribute(_objectName, "startTime");
        _startTime = new Date(startTime.longValue());
    }

    public String getHost() {
        return _hostName;
    }

    public String getProcessID() {
        return _pid;
    }

    public String getStartTime() {
        return _startTime.toString();
    }

    public String getInstanceId() {
        return _instanceId;
    }

    public String getRMIPort() {
        return _rmiPort;
    }

    public String jtreeIconName() {
        return "jvm";
    }

    public String jtreeToolTip() {
        return viewHeaderString();
    }

    public String viewHeaderString() {
        return "Java VM";
    }

    /**
     * The instance id is the label shown in the tree.
     */
    public String toString() {
        return getInstanceId();
    }

    protected void buildChildJTree() {
        return;
    }

    public boolean leaf() {
        return true;
    }

}
