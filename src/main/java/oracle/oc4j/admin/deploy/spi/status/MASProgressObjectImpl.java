/*
 * Tracks one deployment command against a fixed set of targets by listening to JMX notifications
 * from the domain's notifier MBean and turning them into progress events for registered listeners.
 * Notifications are kept only when their ecid equals the id given to setNotificationId, and the
 * handler thread waits until that id is set. Each target starts RUNNING in targetStatus_ and moves
 * to FAILED or COMPLETED from its own notifications. The "AdminServer.Operation.Completed"
 * notification ends the run through reportOperationComplete or reportError, chosen by
 * operationSuccess_; both unregister the listener, release the callback and close queued streams.
 * Every dispatched event is kept so that a listener added later gets the full history.
 */
package oracle.oc4j.admin.deploy.spi.status;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.shared.ActionType;
import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.OperationUnsupportedException;
import javax.enterprise.deploy.spi.status.ClientConfiguration;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.shared.util.DeploymentUtils;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.spi.InternalDeployerCallBack;
import oracle.oc4j.admin.deploy.spi.MASTargetImpl;
import oracle.oc4j.admin.deploy.spi.MASTargetModuleIDImpl;
import oracle.oc4j.admin.deploy.spi.MBeanServerConnectionManagement;
import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.management.shared.SharedModuleType;

public class MASProgressObjectImpl implements ProprietaryProgressObject,
                                              NotificationListener {

    private static Logger logger_ = TraceLogger.getLogger(MASProgressObjectImpl.class);
    /**
     * Receives cancel, stop and release requests, and supplies the module type used on undeploy.
     */
    private InternalDeployerCallBack callBack_ = null;
    /**
     * Overall status returned by getDeploymentStatus; it is separate from the fresh status each
     * converted event carries.
     */
    private DeploymentStatusImpl status_ = null;
    /**
     * Used as a set of listeners, and its monitor also serializes event delivery with history
     * replay.
     */
    private Map<ProgressListener,ProgressListener> listeners_ = null;
    protected MBeanServerConnectionManagement mBeanServerConnectionManagement_ = null;
    /**
     * Module IDs of targets that reported success; only MASTargetModuleIDImpl instances are added,
     * which getResultTargetModuleIDs relies on when casting.
     */
    protected Set<TargetModuleID> resultTargetModuleIDs_ = null;
    /**
     * Streams closed by cleanOnCompletion once the operation succeeds or fails.
     */
    private List<InputStream> inputStreamsToClose_ = null;
    /**
     * Every event delivered so far, in order; replayed to late listeners, and reportError checks
     * whether it is empty.
     */
    private Vector<ProgressEvent> progressEvents_ = null;
    private CommandType cmdType_;
    private String applicationName_ = null;
    /**
     * Compared with each notification's ecid; stays null until setNotificationId, and converting
     * threads block while it is null.
     */
    private String notificationId_ = null;
    /**
     * Only its monitor is used, to pair the wait in notificationToProgressEvent with the notifyAll
     * in setNotificationId.
     */
    private Integer notificationSync_ = new Integer(1);
    /**
     * Keys are fixed at construction; values go from RUNNING to FAILED or COMPLETED, and updates
     * are made under the map's own monitor.
     */
    private HashMap<MASTargetImpl, StateType> targetStatus_ = new HashMap<MASTargetImpl, StateType>();
    /**
     * Cleared on the first failed or aborted target and never set back, so one failure makes the
     * final outcome a failure.
     */
    private boolean operationSuccess_ = true;

    /**
     * targetPaths must be non-null because its length is read; each target starts in the RUNNING
     * state.
     */
    public MASProgressObjectImpl(MBeanServerConnectionManagement
                                      mBeanServerConnectionManagement,
                                 InternalDeployerCallBack callback,
                                 CommandType cmd, String applicationName,
                                 MASTargetImpl[] targetPaths){
        super();
        callBack_ = callback;
        cmdType_ = cmd;
        applicationName_ = applicationName;
        status_ = new DeploymentStatusImpl(cmd);
        listeners_ = new HashMap<ProgressListener,ProgressListener>();
        resultTargetModuleIDs_ = new HashSet<TargetModuleID>();
        mBeanServerConnectionManagement_ = mBeanServerConnectionManagement;
        inputStreamsToClose_ = new ArrayList<InputStream>(5);
        progressEvents_ = new Vector<ProgressEvent>();
        // Targets that are equal as map keys collapse into a single entry.
        for (int n=0; n<targetPaths.length; n++){
            targetStatus_.put(targetPaths[n],StateType.RUNNING);
        }
        if (logger_.isLoggable(Level.FINE)){
            logger_.log(Level.FINE, "Creating progress object for " + applicationName);
        }
    }

    /**
     * Leaves every field without an initializer at null, so methods that use status_, listeners_,
     * the connection or the callback need the other constructor.
     */
    public MASProgressObjectImpl(MBeanServerConnectionManagement
                                      mBeanServerConnectionManagement,
                                 InternalDeployerCallBack callback,
                                 CommandType cmd, ObjectName tgt){
        super();
    }


    public DeploymentStatus getDeploymentStatus(){
        return status_;
    }

    /**
     * Copies the result set into an array in the set's iteration order, which a HashSet does not
     * define.
     */
    public TargetModuleID[] getResultTargetModuleIDs(){
        MASTargetModuleIDImpl[] res;
        res = new MASTargetModuleIDImpl[resultTargetModuleIDs_.size()];
        Iterator iter = resultTargetModuleIDs_.iterator();
        int index = 0;
        while(iter.hasNext()){
            res[index++] = (MASTargetModuleIDImpl)iter.next();
        }
        return res;
    }

    /**
     * Builds a new configuration on each call, so stub bytes fetched by one instance are not
     * shared with another.
     */
    public ClientConfiguration getClientConfiguration(TargetModuleID id){
        return new MASProprietaryClientConfigurationImpl(
                       mBeanServerConnectionManagement_,
                       id);
    }

    /**
     * Only a DISTRIBUTE command reports cancel support.
     */
    public boolean isCancelSupported(){
        if (cmdType_ == CommandType.DISTRIBUTE){
            return true;
        }
        return false;
    }

    /**
     * Marks the overall status as cancelled and lets the callback do the cancelling; no progress
     * event is fired here.
     */
    public void cancel()
        throws OperationUnsupportedException{
        status_.setAction(ActionType.CANCEL);
        status_.setMessage(FormattingResourceBundle.DeploymentMessages.getString("operationCancelled"));
        callBack_.cancel();
    }

    public boolean isStopSupported(){
        return true;
    }

    /**
     * Marks the overall status as stopped and lets the callback do the stopping; no progress event
     * is fired here.
     */
    public void stop()
        throws OperationUnsupportedException{
        status_.setAction(ActionType.STOP);
        status_.setMessage(FormattingResourceBundle.DeploymentMessages.getString("operationStopped"));
        callBack_.stop();
    }

    /**
     * Replays the history while holding the same lock handleProgressEvent takes, so a new listener
     * sees every event in order with no gap and no duplicate. Adding the same listener twice
     * replaces its map entry but replays the history again.
     */
    public void addProgressListener(ProgressListener pol){
        synchronized (listeners_) {
            listeners_.put(pol, pol);
            if (progressEvents_.size() != 0){
                for (int i=0; i<progressEvents_.size(); i++){
                    pol.handleProgressEvent(progressEvents_.elementAt(i));
                }
            }
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public void removeProgressListener(ProgressListener pol){
        synchronized (listeners_) {
            listeners_.remove(pol);
        }
    }

    /**
     * Stores the id under the monitor and wakes every thread waiting in
     * notificationToProgressEvent.
     */
    public void setNotificationId(String id){
        synchronized (notificationSync_){
            notificationId_ = id;
            notificationSync_.notifyAll();
        }
        if (logger_.isLoggable(Level.FINEST)){
            logger_.log(Level.FINEST, "Notification id set to:  " + notificationId_);
        }
    }

    public String getNotificationId() {
        return notificationId_;
    }

    /**
     * Notifications that convert to null (wrong ecid, unknown target, missing data) are dropped.
     */
    public void handleNotification(Notification notification, Object handback){
        ProgressEvent event = notificationToProgressEvent(notification);
        if (event == null){
            return;
        }
        handleProgressEvent(event);
    }

    /**
     * Iterates over a clone, so a listener that adds or removes listeners from inside its callback
     * (the lock is reentrant) cannot break the iteration. The event is recorded only after
     * delivery.
     */
    public void handleProgressEvent(ProgressEvent event){
        synchronized (listeners_) {
            HashMap listenersCopy = (HashMap) ((HashMap)listeners_).clone();
            Iterator iter = listenersCopy.values().iterator();
            while (iter.hasNext()){
                ProgressListener listener = (ProgressListener) iter.next();
                listener.handleProgressEvent(event);
            }
            progressEvents_.add(event);
        }
    }

    /**
     * Logs the failure, marks the overall status FAILED with the innermost cause's text, then
     * unregisters the listener, releases the callback and closes the queued streams.
     */
    public void reportError(Throwable t){
        if (logger_.isLoggable(Level.SEVERE)){
            logger_.log(Level.SEVERE, t.getMessage(), t);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(buf);
        Throwable curExcp = DeploymentUtils.getMostInnerCause(t);
        // A cause with no message is printed through its toString, which at least names its class.
        if (curExcp.getMessage() == null){
            pw.println(curExcp);
        }
        else {
            pw.println(curExcp.getMessage());
        }
        pw.flush();
        String errorStack = buf.toString();
        status_.setMessage(
        FormattingResourceBundle.DeploymentMessages.getString("operationFailed", new String[]{errorStack}));
        status_.setState(StateType.FAILED);
        ProgressEvent event;

        // If nothing has been delivered yet, a synthetic "Error" notification with the event as
        // source and sequence 0 goes through handleNotification. It has no composite user data and
        // status_ is already FAILED, so listeners get a FAILED event for "allTargets".
        if (progressEvents_.size() == 0){
            event = new ProgressEvent("Error", null, status_);
            Notification not = new Notification("Error", event, 0L);
            handleNotification(not, null);
        }
        // The listener may already be gone, for example when reportOperationComplete fails after
        // removing it, so a missing listener or MBean is ignored.
        try {
            mBeanServerConnectionManagement_.removeNotificationListener(
                getNotifierObjectName(), this);
        }
        catch (ListenerNotFoundException lnf){
        }
        catch (InstanceNotFoundException lnf){
        }
        catch (IOException ioe){
            if (logger_.isLoggable(Level.FINE)){
                logger_.log(Level.FINE, ioe.getMessage(), ioe);
            }
        }
        callBack_.release();
        cleanOnCompletion();
    }

    /**
     * Any failure while unregistering or releasing is handed to reportError, which sets the
     * overall state to FAILED even after COMPLETED was set.
     */
    public void reportOperationComplete(){
        if (logger_.isLoggable(Level.FINEST)){
            logger_.log(Level.FINEST, "Operation completed");
        }
        try {
            try {
                mBeanServerConnectionManagement_.removeNotificationListener(
                    getNotifierObjectName(), this);
            }
            catch (ListenerNotFoundException lnf){
            }
            status_.setState(StateType.COMPLETED);
            callBack_.release();
            cleanOnCompletion();
        }
        catch (Exception e){
            reportError(e);
        }

    }

    /**
     * Streams queued here are closed once the operation ends, whether it succeeds or fails.
     */
    protected void addInputStreamToCloseOnCompletion(InputStream in){

        inputStreamsToClose_.add(in);
    }

    public ObjectName getMBeanObjectName(){
        return mBeanServerConnectionManagement_.getDomain().getDeployerName();
    }

    /**
     * The notifier MBean whose notifications this object listens to.
     */
    private ObjectName getNotifierObjectName(){
        return mBeanServerConnectionManagement_
        .getDomain().getNotifierName();
    }

    public void setMBeanObjectName(ObjectName name){

    }

    /**
     * Builds an event with its own status, using the notification message as its base text.
     * Notifications with composite user data are filtered by ecid and become either the final
     * summary or a per-target event. Any other user data yields a failure event only when the
     * overall status is already FAILED.
     */
    private ProgressEvent notificationToProgressEvent(Notification notification){
        boolean completed = false;
        DeploymentStatusImpl eventStatus = new DeploymentStatusImpl(cmdType_);
        TargetModuleID tgtMdID = null;
        String notificationType = notification.getType();
        if (logger_.isLoggable(Level.FINEST)){
            logger_.log(Level.FINEST, "Notification type:  " + notificationType);
        }
        String msg = notification.getMessage();
        if (msg != null){
            eventStatus.setMessage(msg);
        }
        Object obj = notification.getUserData();
        if (obj instanceof CompositeData){
            CompositeData userData = (CompositeData)obj;
            if (logger_.isLoggable(Level.FINEST)){
                logger_.log(Level.FINEST, "userData:  " + userData);
            }
            String ecid = (String)userData.get("ecid");
            if (logger_.isLoggable(Level.FINEST)){
                logger_.log(Level.FINEST, "ecid:  " + ecid);
            }
            // A notification without an ecid cannot be matched to this operation, so it is
            // dropped.
            if (ecid == null || ecid.length() == 0){
                return null;
            }

            // Notifications can arrive before the operation id is known, so the handler thread
            // blocks here until setNotificationId stores it. The id is checked under the same lock
            // that setNotificationId takes, so its wake-up cannot come between the check and the
            // wait. The loop rechecks after every wake-up and after an interrupt, so it only
            // proceeds once the id is non-null.
            synchronized (notificationSync_){
                while(notificationId_ == null){
                    try {
                        notificationSync_.wait();
                    }
                    catch (InterruptedException intEx){}
                }
            }

            // The notification belongs to another operation.
            if (!ecid.equals(notificationId_)){
                return null;
            }
            // Joins the two texts, for example message "A" and displayable text "B" give "A\nB";
            // with no message only "B" is used.
            String progressMessage = (String)userData.get("displayableTextForClient");
            if (msg == null){
                msg = progressMessage;
            }
            else {
                msg += "\n" + progressMessage;
            }

            eventStatus.setMessage(msg);
            if (logger_.isLoggable(Level.FINEST)){
                logger_.log(Level.FINEST, "Notification message:  " + msg);
            }
            if ("AdminServer.Operation.Completed".equals(notificationType)){
                completed = true;
            }
            if (completed){
                // The overall status is settled and cleanup is done before this event is built.
                // Listeners get the final event afterwards, when handleNotification dispatches the
                // returned value.
                if (operationSuccess_){
                    reportOperationComplete();
                    eventStatus.setState(StateType.COMPLETED);
                }
                else {
                    reportError(new DeploymentRuntimeException(msg));
                    eventStatus.setState(StateType.FAILED);
                }
                // Appends a summary line and one line per target with its state. A target that
                // never reported still shows RUNNING, and target order follows the HashMap.
                String finalStatus = eventStatus.getMessage();
                finalStatus += "\n" +
                               FormattingResourceBundle.DeploymentMessages.getString("deploymentFinalStatus",
                               new String[]{cmdType_.toString(), applicationName_});
                Iterator<MASTargetImpl> i = targetStatus_.keySet().iterator();
                while (i.hasNext()){
                    MASTargetImpl target = i.next();
                    StateType state = targetStatus_.get(target);
                    finalStatus += "\n" +
                                   FormattingResourceBundle.DeploymentMessages.getString("targetFinalStatus",
                                   new String[]{target.getCanonicalPath(),
                                                state.toString()});
                }
                eventStatus.setMessage(finalStatus);
                // The final event names all targets together rather than a single target.
                tgtMdID = new MASTargetModuleIDImpl(mBeanServerConnectionManagement_,
                                      FormattingResourceBundle.DeploymentMessages.getString("allTargets"),
                                      applicationName_);
                ProgressEvent progressEvent = new ExtendedProgressEvent(notification.getSource(),
                                                                        tgtMdID,
                                                                        eventStatus,
                                                                        notification.getTimeStamp(),
                                                                        notification.getSequenceNumber());
                return progressEvent;
            }

            //Notification is for individual target progress
            if (!userData.containsKey("userProperties")){
                // A non-final notification must carry userProperties to identify its target.
                if (logger_.isLoggable(Level.FINEST)){
                    logger_.log(Level.FINEST, "No userProperties");
                }
                return null;
            }
            TabularData userProperties =
                (TabularData)userData.get("userProperties");
            if (logger_.isLoggable(Level.FINEST)){
                logger_.log(Level.FINEST, "userProperties:  " + userProperties);
            }

            // Reads the "Target" row's Value; this assumes the row exists, since a missing row
            // returns null before "Value" is read.
            CompositeData nvPair = userProperties.get(new String[]{"Target"});
            String targetName =  (String) nvPair.get("Value");
            if (logger_.isLoggable(Level.FINEST)){
                logger_.log(Level.FINEST, "targetName:  " + targetName);
            }
            // A target name not among this operation's targets makes the notification irrelevant.
            MASTargetImpl target = null;
            synchronized (targetStatus_){
                target = getTargetByCanonicalPath(targetName);
                if (target == null){
                    return null;
                }
            }
            // The "Status" row is required on every per-target notification.
            nvPair = userProperties.get(new String[]{"Status"});
            String status = (String)nvPair.get("Value");
            if (logger_.isLoggable(Level.FINEST)){
                logger_.log(Level.FINEST, "Notification status:  " + status);
            }
            //targetName is actually a MASTarget canonical path
            tgtMdID =
                new MASTargetModuleIDImpl(mBeanServerConnectionManagement_,target, applicationName_);

            if (logger_.isLoggable(Level.FINE)){
                logger_.fine("Creating TargetModuleID with target:  " + targetName +
                             " and module ID:  " + applicationName_);
            }
            // Filled only for failed or aborted targets, from the "ErrorMessage" row.
            String errorMsg = null;
            //If there is an error on any target, mark the target and the operation as failed

            if (status.equals("OPERATION_ON_TARGET_FAILED") ||
                status.equals("OPERATION_ABORTED")){
                // Marks the target failed and makes the whole operation fail when the completion
                // notification arrives.
                synchronized (targetStatus_){
                    targetStatus_.put(target, StateType.FAILED);
                    operationSuccess_ = false;

                }
                nvPair = userProperties.get(new String[]{"ErrorMessage"});
                errorMsg =  (String) nvPair.get("Value");
                if (logger_.isLoggable(Level.FINEST)){
                    logger_.log(Level.FINEST, "error message:  " + errorMsg);
                }
                // Appends the error to the event text, for example "copying" and "disk full" give
                // "copying\ndisk full".
                String curMsg = eventStatus.getMessage();

                if (curMsg == null){
                    curMsg = errorMsg;
                }
                else {
                    curMsg += "\n" + errorMsg;
                }
                eventStatus.setMessage(curMsg);
                eventStatus.setState(StateType.FAILED);

            }
            else {
                //Setting the module type only on undeploy
                SharedModuleType mdType = callBack_.moduleType();
                // Only EJB, WAR and CAR module types are attached, and only during UNDEPLOY.
                if (mdType != null &&
                    (mdType.equals(SharedModuleType.EJB) ||
                     mdType.equals(SharedModuleType.WAR) ||
                     mdType.equals(SharedModuleType.CAR)) &&
                     cmdType_ == CommandType.UNDEPLOY){
                    ((MASTargetModuleIDImpl)tgtMdID).setModuleType(mdType);
                }

            }
            // A succeeded or completed target is added to the results even if it had failed
            // before, but its state is not changed from FAILED back to COMPLETED. Other status
            // values leave the event's state as the status constructor set it.
            if (status.equals("OPERATION_ON_TARGET_SUCCEEDED") ||
                status.equals("OPERATION_ON_TARGET_COMPLETED")){
                if (logger_.isLoggable(Level.FINEST)){
                    logger_.log(Level.FINEST, "Deployment completed");
                }
                resultTargetModuleIDs_.add(tgtMdID);
                //Set the state of completed target in the targetStatus_ map
                //but do not update the entire deployment status to COMPLETED.  That can
                //be done when all of the targets are done
                synchronized(targetStatus_){
                    if (StateType.FAILED.equals(targetStatus_.get(target))){
                        eventStatus.setState(StateType.FAILED);
                    }
                    else {
                        targetStatus_.put(target, StateType.COMPLETED);
                        eventStatus.setState(StateType.COMPLETED);
                    }
                }
            }
        }
        else {
            //Notification without composite user data: report an already failed
            //operation for all targets
            if (StateType.FAILED.equals(status_.getState())){
                eventStatus.setState(StateType.FAILED);
                tgtMdID = new MASTargetModuleIDImpl(mBeanServerConnectionManagement_,
                                          FormattingResourceBundle.DeploymentMessages.getString("allTargets"),
                                          applicationName_);
            }
        }
        // tgtMdID stays null for a non-composite notification while the overall status is not
        // FAILED, so such an event carries no module ID.
        ProgressEvent progressEvent = new ExtendedProgressEvent(notification.getSource(),
                                                        tgtMdID,
                                                        eventStatus,
                                                        notification.getTimeStamp(),
                                                        notification.getSequenceNumber());
        return progressEvent;
    }

    /**
     * Linear scan by canonical path that returns the first match or null; callers hold the
     * targetStatus_ monitor.
     */
    private MASTargetImpl getTargetByCanonicalPath(String path){
        Iterator<MASTargetImpl> iter = targetStatus_.keySet().iterator();
        while (iter.hasNext()){
            MASTargetImpl target = iter.next();
            if (target.getCanonicalPath().equals(path)){
                return target;
            }
        }
        return null;
    }

    /**
     * Ignores close failures so that one bad stream does not stop the others from being closed.
     */
    private final void cleanOnCompletion(){
        Iterator iter = inputStreamsToClose_.iterator();
        while (iter.hasNext()){
            InputStream f = (InputStream)iter.next();
            try {
                f.close();
            }
            catch (IOException ioe){}
        }
    }



}
