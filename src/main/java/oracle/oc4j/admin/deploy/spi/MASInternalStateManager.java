package oracle.oc4j.admin.deploy.spi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.Notification;
import javax.management.ObjectName;

import oracle.as.management.pcs.common.OperationStatus;
import oracle.as.management.pcs.common.OperationStatusCollection;
import oracle.as.management.pcs.common.OperationStatusType;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.spi.status.DeploymentStatusImpl;
import oracle.oc4j.admin.deploy.spi.status.ExtendedProgressEvent;
import oracle.oc4j.admin.deploy.spi.status.MASProgressObjectImpl;
import oracle.oc4j.admin.deploy.spi.status.ProprietaryProgressListener;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * This class implements the StateManagement use case (start/stop of an application).
 *
 * It invokes start or stop on the service MBean for each target and constructs
 * ExtendedProgressEvents for each of those targets.  It uses the InternalRunner
 * mechanism to run the operation.
 *
 * @see InternalRunner
 */
public class MASInternalStateManager extends InternalRunner {

   private static Logger logger_ = TraceLogger.getLogger(MASInternalStateManager.class);

   /*
    * This contains the JMX connection that is being used for the operation.
    */
   private MBeanServerConnectionManagement mBeanServerConnectionManagement_ = null;

   private ObjectName serviceObject_ = null;
   private CommandType operation_ = null;
   private MASTargetImpl[] targetMASServers_ = null;  // array of targets to apply this to

   private String appName_ = null;

   /**
    * Per-instance event counter. It starts at 0, so the first event posted carries sequence number
    * 1.
    */
   private long sequenceNo_ = 0;

   /**
    * This constructor calls the parent constructor to initialize name,
    * targets, operation, progressListener and serviceObject.
    * It then constructs the MASProgressObjectImpl
    * and initializes the rest of the member variables.
    *
    * @param mBeanServerConnectionManagement
    * @param serviceName
    * @param appName
    * @param targetList
    * @param operation
    * @param listen
    */
   private MASInternalStateManager(
      MBeanServerConnectionManagement mBeanServerConnectionManagement,
      ObjectName serviceName,
      String appName,
      Target[] targetList,
      CommandType operation,
      ProgressListener listen) {
         super("StateManagement", targetList, operation, listen, serviceName);

      mBeanServerConnectionManagement_ = mBeanServerConnectionManagement;
      appName_ = appName;
      // convert targets from array of Target to array of MASTargetImpl

      if (targetList != null && targetList.length != 0) {
         // Each Target is cast to MASTargetImpl, so a Target of any other class throws
         // ClassCastException while the manager is being built.
         targetMASServers_ = new MASTargetImpl[targetList.length];
         String msg = null;
         // The message is only built when FINE logging is on; a null msg means nothing is logged.
         if (logger_.isLoggable(Level.FINE) == true) {
            msg = operation.toString() + " to targets: ";
         }
         for (int i = 0; i < targetList.length; i++) {
            targetMASServers_[i] = (MASTargetImpl)targetList[i];
            if (msg != null) {
               msg += targetMASServers_[i].getCanonicalPath() + " ";
            }
         }
         if (msg != null) {
            logger_.fine(msg);
         }
      }

      // targetMASServers_ stays null for a null or empty list, which is why manageState rejects
      // those lists before getting here.
      progressObject_ = new MASProgressObjectImpl(mBeanServerConnectionManagement_, this, operation, appName, targetMASServers_);
      if (listen != null) {
         // A proprietary listener is handed the progress object before it is registered, so it
         // already has it when the first event arrives.
         if (listen instanceof ProprietaryProgressListener) {
            ((ProprietaryProgressListener)listen).setProgressObject(progressObject_);
         }
         progressObject_.addProgressListener(listen);
      }
      serviceObject_ = serviceName;
      operation_ = operation;

      init();
   }

   private void init() {
   }

   /**
    * This method is the entry point.  It creates a MASInternalStateManager object and
    * starts the operation.
    *
    * @param mBeanServerConnectionManagement
    * @param serviceName
    * @param appName
    * @param targetList
    * @param operation
    * @param listen
    * @return ProgressObject for this operation
    */
   static public ProgressObject manageState(
         MBeanServerConnectionManagement mBeanServerConnectionManagement,
         ObjectName serviceName,
         String appName,
         Target[] targetList,
         CommandType operation,
         ProgressListener listen) {

      // theRun walks targetMASServers_, which the constructor leaves null for a null or empty
      // list, so such lists are refused up front.
      if (targetList == null || targetList.length == 0) {
         throw new IllegalArgumentException("Invalid targetList. Cannot be null or empty.");
      }

      MASInternalStateManager stateManager =
         new MASInternalStateManager(mBeanServerConnectionManagement, serviceName, appName, targetList, operation, listen);

      stateManager.startOperation();
      return stateManager.progressObject_;
   }

   /**
    * Invokes start() or stop() on the service MBean for each target.  It constructs
    * progress events and posts them directly to the progress object, which in turn
    * posts to the desired listeners.
    */
   @Override
   public void theRun() {

      String methodName = null;
      // Any operation other than START is run as stop.
      if (operation_.equals(CommandType.START)) {
         methodName = "start";
      }
      else {
         methodName = "stop";
      }

      String[] signature = new String[2];
      signature[0] = "java.lang.String";
      signature[1] = "java.util.Map";
      // The Map in params[1] is built once and shared by every target's call; only params[0]
      // changes per target.
      Object[] params = new Object[2];
      HashMap<String, String> paramMap = new HashMap<String, String>();
      params[1] = paramMap;
      paramMap.put("app", appName_);

      // once a target fails, the remaining targets are reported as failed without invoking the MBean
      boolean overallSuccess = true;
      String failureMsg = null;
      MASTargetModuleIDImpl tgtMdID = null;
      ProgressEvent progressEvent = null;
      for (int n = 0; n < targetMASServers_.length; n++) {
         String msg = "Status of " + operation_.toString() + " operation to " + targetMASServers_[n] + "]n";
         // One status object is passed to every event for this target. A returned status that is
         // neither FAILED nor SUCCEEDED updates the message but keeps the state left by the
         // previous status.
         DeploymentStatusImpl eventStatus = new DeploymentStatusImpl(operation_);
         tgtMdID = new MASTargetModuleIDImpl(mBeanServerConnectionManagement_, targetMASServers_[n], appName_);
         // The sequence number is incremented once per target, so all events for one target share
         // a number. With three targets they get 1, 2 and 3, and the final event gets 4.
         Notification notification = new Notification("start.status", serviceObject_, ++sequenceNo_);
         // Once any earlier target has failed, this target gets a FAILED event and its MBean is
         // never invoked.
         if (! overallSuccess) {
            eventStatus.setMessage(msg + " failed");
            eventStatus.setState(StateType.FAILED);
            progressEvent = new ExtendedProgressEvent(serviceObject_, tgtMdID, eventStatus, notification.getTimeStamp(), sequenceNo_);
            progressObject_.handleProgressEvent(progressEvent);
         }
         else {
            params[0] = targetMASServers_[n].getCanonicalPath();
            if (logger_.isLoggable(Level.FINE) == true) {
               logger_.fine("deploying " + appName_ + " to " + params[0]);
            }
            try {
               OperationStatusCollection result =
                     (OperationStatusCollection)mBeanServerConnectionManagement_.invoke(serviceObject_, methodName, params, signature);
               if (logger_.isLoggable(Level.FINEST) == true) {
                  logger_.finest("result:  " + result);
               }

               // one progress event is posted for each status returned for this target
               List<OperationStatus> statusList = result.getStatusList();
               Iterator<OperationStatus> iter = statusList.iterator();
               OperationStatus status = null;
               while (iter.hasNext()) {
                  status = iter.next();
                  OperationStatusType statusType = status.getStatus();
                  eventStatus.setMessage(msg + status.getMessage());
                  // A failure stops later targets from being invoked, but the rest of this
                  // target's statuses are still posted. failureMsg keeps the last failure seen.
                  if (statusType.equals(OperationStatusType.FAILED)) {
                     eventStatus.setState(StateType.FAILED);
                     overallSuccess = false;
                     failureMsg = status.getMessage();
                  }
                  else if (statusType.equals(OperationStatusType.SUCCEEDED)) {
                     eventStatus.setState(StateType.COMPLETED);
                  }
                  progressEvent = new ExtendedProgressEvent(serviceObject_, tgtMdID, eventStatus, notification.getTimeStamp(), sequenceNo_);
                  progressObject_.handleProgressEvent(progressEvent);
               }
            }
            catch (Exception ex) {
               if (logger_.isLoggable(Level.SEVERE) == true) {
                  logger_.severe("exception:  " + ex.getMessage());
               }
               throw new JMXRuntimeException(ex);
            }
         }
      }

      // now for the final event, sent for all targets
      DeploymentStatusImpl eventStatus = new DeploymentStatusImpl(operation_);
      if (overallSuccess) {
         // close out the ProgressObject before sending the final status
         progressObject_.reportOperationComplete();
         eventStatus.setState(StateType.COMPLETED);
      }
      else {
         // The error carries the message of the last FAILED status.
         progressObject_.reportError(new JMXRuntimeException(failureMsg));
         eventStatus.setState(StateType.FAILED);
      }
      // The summary event uses a pseudo-target whose canonical path is "all targets" and whose
      // ObjectName is null.
      tgtMdID = new MASTargetModuleIDImpl(mBeanServerConnectionManagement_, "all targets", appName_);
      Notification notification = new Notification("start.status", serviceObject_, ++sequenceNo_);
      progressEvent = new ExtendedProgressEvent(serviceObject_, tgtMdID, eventStatus, notification.getTimeStamp(), sequenceNo_);
      progressObject_.handleProgressEvent(progressEvent);
   }

}
