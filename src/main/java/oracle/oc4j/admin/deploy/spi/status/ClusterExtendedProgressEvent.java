/*
 * Wraps a progress event for one target in a cluster. The wrapped event supplies the source and
 * time stamp, while the caller supplies a new sequence number, a cluster target module ID and a
 * status. It adds a target ID and a sub-target state, which stays RUNNING unless the six-argument
 * constructor gives another. Both text forms start with the target instead of the target module
 * ID.
 */
package oracle.oc4j.admin.deploy.spi.status;

import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.status.DeploymentStatus;

import oracle.oc4j.admin.deploy.spi.ClusterHelper;
import oracle.oc4j.admin.deploy.spi.ClusterTargetModuleIDImpl;

public class ClusterExtendedProgressEvent extends ExtendedProgressEvent {
    private ExtendedProgressEvent configSetEvent_ = null;
    private String  targetID_ = null;
    /**
     * Stays RUNNING unless the six-argument constructor replaces it.
     */
    private StateType state_ = StateType.RUNNING;
    
    public ClusterExtendedProgressEvent(ExtendedProgressEvent event, long sequenceNumber,
                                        String target,
                                        ClusterTargetModuleIDImpl tmid, DeploymentStatus status){
        // Source and time stamp come from the wrapped event, so this event reports when the
        // original happened rather than when it was wrapped. Only the sequence number is the
        // caller's.
        super(event.getSource(), tmid, status, event.getTimeStamp(),
                                                   sequenceNumber);
        this.configSetEvent_ = event;
        targetID_ = target;
    }
    
        public ClusterExtendedProgressEvent(ExtendedProgressEvent event, long sequenceNumber,
                                        String target,
                                        ClusterTargetModuleIDImpl tmid,
                                        DeploymentStatus status, StateType subTargetState) {
        // Runs the five-argument constructor first, so the state it leaves at RUNNING is then
        // replaced.
        this(event, sequenceNumber, target, tmid, status);
        state_ = subTargetState;
    }

    public String getTargetID() {
        return targetID_;
    }
    
    public StateType getSubTargetState() {
        return state_;
    }
    
    public String toString() {
                StringBuffer buff = new StringBuffer();
                buff.append("Target: ");
                buff.append(targetID_);
                buff.append("\n");
                // Unlike the base toString, this one leaves out the target module ID and puts the
                // target ID first.
                buff.append(getDeploymentStatus().toString()); 
                buff.append("Time: ");
                buff.append(getFormatedTimeStamp());                
                buff.append("\n");
                buff.append("Sequence number: " + getSequenceNumber());
                buff.append("\n");                
                return buff.toString();
    }
            
        public String toCmdlineString() {
                StringBuffer buff = new StringBuffer();
        // Prints the target as ClusterHelper's unique-ID form in brackets, for example "[id]
        // yy/MM/dd HH:mm:ss Notification ==>message". Unlike the base version, it adds no trailing
        // newline.
        buff.append("[" + ClusterHelper.getTargetNameUniqueId(targetID_) + "] ");
                buff.append(getFormatedTimeStamp());
                buff.append(" Notification ==>");
        buff.append(getDeploymentStatus().getMessage());
                return buff.toString();
    }
}
