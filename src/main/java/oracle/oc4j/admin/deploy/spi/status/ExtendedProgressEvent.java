/*
 * Adds a time stamp in milliseconds and a sequence number, both fixed at construction, to the
 * JSR-88 ProgressEvent. It offers two text forms: a long one listing the status, formatted time,
 * sequence number and target module ID, and a one-line command-line form. At FINEST level the
 * constructor also logs the status and its message.
 */
package oracle.oc4j.admin.deploy.spi.status;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;

import oracle.j2ee.util.TraceLogger;

public class ExtendedProgressEvent extends ProgressEvent {

    private static Logger logger_ = TraceLogger.getLogger(ExtendedProgressEvent.class);

    /**
     * Both stay -1 only until the constructor assigns them, and nothing else writes them.
     */
    private long eventTimeStamp_  = -1;
    private long sequenceNumber_  = -1;
    
    public ExtendedProgressEvent(Object source, TargetModuleID tid, DeploymentStatus status, long timeStamp, long sequenceNumber) {
        super(source, tid, status);
        this.eventTimeStamp_     = timeStamp;
        this.sequenceNumber_     = sequenceNumber;
        // The log text calls status.getMessage(). On DeploymentStatusImpl that marks the message
        // read, so FINEST logging can change whether a later setMessage is accepted.
        if (logger_.isLoggable(Level.FINEST)) {
            logger_.log(Level.FINEST, "status:  " + status + "\n" + status.getMessage());
        }
    }
    
    public final long getTimeStamp() {
        return this.eventTimeStamp_;
    }

    public final long getSequenceNumber() {
        return this.sequenceNumber_;
    }
    
    public final String getFormatedTimeStamp() {             
        // Creates a new formatter on each call, so none is shared between callers. It uses a
        // two-digit year, a 24-hour clock and the default time zone.
        DateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
        return df.format(new Date(getTimeStamp()));        
    }
     
    public String toString() {
                StringBuffer buff = new StringBuffer();

                buff.append(getDeploymentStatus().toString()); 
                buff.append("Time: ");
                buff.append(getFormatedTimeStamp());                
                buff.append("\n");
                buff.append("Sequence number: " + getSequenceNumber());
                buff.append("\n");
                buff.append("TargetModuleID: " + this.getTargetModuleID());
                buff.append("\n");
                return buff.toString();
    }
            
        public String toCmdlineString() {
                StringBuffer buff = new StringBuffer();

                buff.append(getFormatedTimeStamp());
                buff.append(" Notification ==>");
                // getMessage marks a DeploymentStatusImpl message read, so printing this line lets
                // the message be overwritten afterward.
                buff.append(getDeploymentStatus().getMessage());
                buff.append("\n");
                return buff.toString();
    }
    
}
