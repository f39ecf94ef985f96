package oracle.oc4j.admin.deploy.spi.status;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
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
import javax.management.j2ee.Management;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.spi.ConfigSetSynchronizer;
import oracle.oc4j.admin.deploy.spi.InternalDeployerCallBack;
import oracle.oc4j.admin.deploy.spi.TargetModuleIDImpl;
import oracle.oc4j.admin.jmx.shared.deploy.NotificationUserData;
import oracle.oc4j.admin.management.mejb.ProprietaryManagement;
import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * A ProgressObject to manage an asynchronous deployment operation.
 */
public class ProgressObjectImpl
      implements ProprietaryProgressObject, NotificationListener
{
  private static Logger logger_ =
            TraceLogger.getLogger(ProgressObjectImpl.class);

  /** The object answerable to requests regarding this ProgressObject. */
  private InternalDeployerCallBack callBack_ = null;

  /** The current status of this deployment operation. */
  private DeploymentStatusImpl status_ = null;

  /** Listener list to propagate notifications from the Deployer MBean. */
  private Map listeners_ = null;

  /** Reference to the Management interface. */
  protected Management mejb_ = null;

  /** Set of TargetModuleIDs associated with this deployment operation. */
  protected Set resultTargetModuleIDs_ = null;

  /** Name of the MBean that is carrying out this operation. */
  private ObjectName targetObject_ = null;

  /** List of InputStream objects open client-side and to be closed. */
  private List inputStreamsToClose_ = null;

  /** All the progress events so far in this operation. */
  private Vector progressEvents_ = null;

  /** Command type. */
  private CommandType cmdType_;

  /** Clustering -- a handler for clustering operations. */
  private ConfigSetSynchronizer clustSynchro_ = null;

  /** Remember the last notification's sequence number.
   *  Use it for any message originated from the client JVM.
   */
  private long lastNotificationSequenceNumber_ = 0;

  /**
   * Constructor.
   *
   * @param mejb  the remote reference to the ManagementMBean implementation.
   * @param callback  the target object for MBean.
   * @param cmd command being executed
   */
  public ProgressObjectImpl(Management mejb, InternalDeployerCallBack callback,
                            CommandType cmd)
  {
    // The first constructor leaves targetObject_ null, so getMBeanObjectName() falls back to the
    // Deployer MBean name until setMBeanObjectName() is called.
    callBack_ = callback;
    cmdType_ = cmd;
    status_ = new DeploymentStatusImpl(cmd);
    listeners_ = new HashMap();
    resultTargetModuleIDs_ = new HashSet();
    mejb_ = mejb;
    inputStreamsToClose_ = new ArrayList(5);
    progressEvents_ = new Vector();
  }

  /**
   * Constructor.
   *
   * @param mejb  the remote reference to the ManagementMBean implementation.
   * @param callback  the target object for MBean.
   * @param cmd command being executed
   * @param tgt  the MBean carrying out the operation
   */
  public ProgressObjectImpl(Management mejb, InternalDeployerCallBack callback,
                            CommandType cmd, ObjectName tgt)
  {
    callBack_ = callback;
    cmdType_ = cmd;
    status_ = new DeploymentStatusImpl(cmd);
    listeners_ = new HashMap();
    resultTargetModuleIDs_ = new HashSet();
    mejb_ = mejb;
    targetObject_ = tgt;
    inputStreamsToClose_ = new ArrayList(5);
    progressEvents_ = new Vector();
  }

  /**
   * DeploymentStatus object.
   *
   * @return  the current status of this deployment operation.
   */
  public DeploymentStatus getDeploymentStatus()
  {
    return status_;
  }

  /**
   * Get the id of the constructed target module.
   *
   * @return   the id of the constructed target module
   */
  public TargetModuleID[] getResultTargetModuleIDs()
  {
    // Each element must be a TargetModuleIDImpl, or this throws ClassCastException. Order follows
    // HashSet iteration.
    TargetModuleIDImpl[] res =
             new TargetModuleIDImpl[resultTargetModuleIDs_.size()];

    Iterator iter = resultTargetModuleIDs_.iterator();
    int index = 0;
    while (iter.hasNext())
      res[index++] = (TargetModuleIDImpl)iter.next();

    return res;
  }

  /**
   * Gets proprietary client configuration information for a target module.
   *
   * @param id  get client information for the module represented by
   *            this TargetModuleID
   * @return    the client configuration
   */
  public ClientConfiguration getClientConfiguration(
                    javax.enterprise.deploy.spi.TargetModuleID id)
  {
    // A new configuration is built on every call, so its stub cache is per returned object.
    return new ProprietaryClientConfigurationImpl(mejb_, id);
  }

  /**
   * Return true when cancel is supported.
   *
   * @return    true when cancel is supported
   */
  public boolean isCancelSupported()
  {
    // Cancel is only supported for the distribute operation.
    if (cmdType_ == CommandType.DISTRIBUTE)
      return true;
    else
      return false;
  }

  /**
   * Cancel the operation represented by this ProgressObject.
   *
   * @throws OperationUnsupportedException when cancel is not supported.
   */
  public void cancel() throws OperationUnsupportedException
  {
    status_.setAction(ActionType.CANCEL);
    status_.setMessage("Operation canceled");
    callBack_.cancel();
  }

  /**
   * Return true when stop is supported.
   *
   * @return    true when stop is supported
   */
  public boolean isStopSupported()
  {
    return false;
  }

  /**
   * Stop the operation represented by this ProgressObject.
   *
   * @throws OperationUnsupportedException when stop is not supported.
   */
  public void stop() throws OperationUnsupportedException
  {
    status_.setAction(ActionType.STOP);
    status_.setMessage("Operation stopped");
    callBack_.stop();
  }

  /**
   * add progress listener
   *
   * @param pol  a listener for receiving ProgressEvents asynchronously.
   */
  public void addProgressListener(ProgressListener pol)
  {
    // The same lock guards posting in handleProgressEvent(), so a listener added mid-operation
    // gets each event exactly once: either here by replay or later by posting, never both.
    synchronized (listeners_)
    {
      // The listener is its own key, so adding it twice keeps one entry but replays all past
      // events to it a second time.
      listeners_.put(pol, pol);

      // Check if this one is a clustering synchronizer and if so
      // hook it up to this progress object.
      if (pol instanceof ConfigSetSynchronizer)
      {
        clustSynchro_ = (ConfigSetSynchronizer)pol;
        clustSynchro_.setProgressObject(this);
      }

      // Is this a late addition to listeners list? if so then need to
      // get previous events out.
      if (progressEvents_.size() != 0)
      {
        // Replay runs in original order, holding the lock, before any new event can be posted.
        for (int i=0; i<progressEvents_.size(); i++)
          pol.handleProgressEvent((ProgressEvent)progressEvents_.elementAt(i));
      }
    }
  }

  /**
   * Remove ProgressListener
   *
   * @param pol  a listener for receiving ProgressEvents asynchronously that no longer
   *         needs to listen to events
   */
  public void removeProgressListener(ProgressListener pol)
  {
    synchronized (listeners_)
    {
      listeners_.remove(pol);
    }
  }

  /**
   * Handle notification from the Deployer.
   *
   * @param notification  notification from the MBean carrying out this progress
   *                      operation.
   * @param handback  as passed through the add listener.
   */
  public void handleNotification(Notification notification, Object handback)
  {
    ProgressEvent event = notificationToProgressEvent(notification);

    // Convert to a ProgressEvent then call handleProgressEvent which
    // will post to the listeners.
    handleProgressEvent(event);
  }

  /**
   * Post to the listeners
   *
   * @param event ProgressEvent
   */
  public void handleProgressEvent(ProgressEvent event)
  {
    synchronized (listeners_)
    {
      // Make a copy since a listener may try to removeProgressListener()
      // which will result in a ConcurrentModificationException for the
      // iterator below.
      HashMap listenersCopy = (HashMap)((HashMap)listeners_).clone();

      // Post to the listeners.
      Iterator iter = listenersCopy.values().iterator();
      while (iter.hasNext())
      {
        ProgressListener listener = (ProgressListener)iter.next();
        listener.handleProgressEvent(event);
      }

      // The event is recorded after posting, so addProgressListener() never replays an event the
      // new listener is about to receive.
      progressEvents_.add(event);
    }
  }

  /**
   * Report error that occurred during deploy.
   *
   * @param t  the error that occurred.
   */
  public void reportError(Throwable t)
  {
    // Logged before the status is touched, so the log still has the error if anything below
    // throws.
    if (logger_.isLoggable(Level.SEVERE))
      logger_.log(Level.SEVERE, t.getMessage(), t);

    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintWriter pw = new PrintWriter(buf);
    t.printStackTrace(pw);
    pw.flush();

    // Move the stack trace info into the status message.
    String errorStack = buf.toString();

    status_.setMessage("Operation failed with error:\n" + errorStack);
    status_.setState(StateType.FAILED);

    // If the exception occurred before any progress events were fired,
    // fire an error progress event first.
    if (progressEvents_.size() == 0)
    {
      // This notification has no NotificationUserData, so its conversion only copies the message
      // and takes none of the deploy branches. That means no recursion back into reportError(). It
      // also resets lastNotificationSequenceNumber_ to 0.
      ProgressEvent event = new ProgressEvent("Error", null, status_);
      Notification not = new Notification("Error", event, 0);
      handleNotification(not, null);
    }

    // Remove this listener from the Deployer.
    try
    {
      // Removal failures are tolerated because this path can run after the listener is gone or the
      // MBean has vanished.
      mejb_.getListenerRegistry().removeNotificationListener(
                                      this.getMBeanObjectName(), this);
    }
    catch (ListenerNotFoundException nfe)
    {
      //ignore this one.
    }
    catch (InstanceNotFoundException infe)
    {
      //ignore this one.
    }
    catch (RemoteException re)
    {
      if (logger_.isLoggable(Level.FINE))
        logger_.log(Level.FINE, re.getMessage(), re);
    }

    // release() and cleanOnCompletion() run even when listener removal failed.
    callBack_.release();

    // This is duplicated in reportOperationComplete().
    cleanOnCompletion();
  }

  /**
   * Report operation completion.
   */
  public void reportOperationComplete()
  {
    try
    {
    // Only ListenerNotFoundException is ignored here. Any other exception, including
    // RemoteException, goes to reportError(), which marks the status FAILED and retries removal
    // and release.
    try
    {
      mejb_.getListenerRegistry().removeNotificationListener(
                                      this.getMBeanObjectName(), this);
    }
    catch (ListenerNotFoundException nfe)
    {
      //ignore this one.
    }

    // Set before release(), so listeners polling the status see COMPLETED even if release() throws
    // and reportError() then overrides it to FAILED.
    status_.setState(StateType.COMPLETED);

    // End server-side operation.
    callBack_.release();

    cleanOnCompletion();
    }
    catch (Exception e)
    {
      reportError(e);
    }
  }

  /**
   * Register a stream opened and not yet closed by the client.
   *
   * @param in  the stream to close after the deployment completes or fails.
   */
  protected void addInputStreamToCloseOnCompletion(InputStream in)
  {
    inputStreamsToClose_.add(in);
  }

  /**
   * Get the MBean object (ObjectName) which is the target for the deployment.
   *
   * @return  the name of the object that we are addressing for a server-side
   *          MBean for an executing deployment operation.
   */
  public ObjectName getMBeanObjectName() throws RemoteException
  {
    // The default is looked up on every call, so it can throw RemoteException. It requires mejb_
    // to be a ProprietaryManagement.
    if (targetObject_ != null)
      return targetObject_;
    else // default to Deployer MBean if none was specified.
      return (((ProprietaryManagement)mejb_).getDomain()).
                    getDeployerName();
  }

  /**
   * Set the ObjectName of the MBean that is the target for this
   * deployment request.
   *
   * @param name  the object for this progress object.
   */
  public void setMBeanObjectName(ObjectName name)
  {
    targetObject_ = name;
  }

  /**
   * Get progress info out of a notification.
   *
   * @param notification  the received notification for the ProgressObject.
   * @return  the associated ProgressEvent instance.
   */
  private ProgressEvent notificationToProgressEvent(
                                     Notification notification)
  {
    TargetModuleID tgtMdID = null;

    String msg = notification.getMessage();
    // A null message leaves the previous status message in place.
    if (msg != null) status_.setMessage(msg);

    ObjectName targetObject = null;

    Object obj = notification.getUserData();

    // If it is OC4J-generated, use the more detailed
    // notifications info available there.
    if (obj instanceof NotificationUserData)
    {
      NotificationUserData userData = (NotificationUserData)obj;

      targetObject = userData.getTargetObject();

      // An error event.
      if (userData.getEventType() == NotificationUserData.EVENT_ERROR)
      {
        // reportError() marks the status FAILED. Execution then falls through, with tgtMdID left
        // null for this event.
        reportError(userData.getError());
      }

      if (userData.getEventType() != NotificationUserData.EVENT_ERROR &&
          targetObject != null)
      {
        tgtMdID = new TargetModuleIDImpl(mejb_, targetObject);
        SharedModuleType mdType = callBack_.moduleType();

        // For a standalone EJB, WAR or CAR module, report the module
        // rather than the wrapping application.
        if (mdType != null &&
            (mdType.equals(SharedModuleType.EJB) ||
             mdType.equals(SharedModuleType.WAR) ||
             mdType.equals(SharedModuleType.CAR))
           )
        {
          // For deploy-type commands the standalone module is taken as the first child of the
          // application ID.
          if (cmdType_ != CommandType.UNDEPLOY)
           {
              tgtMdID = (tgtMdID.getChildTargetModuleID())[0];
          }
          else
          {
            // Translate the application object name to the module object name.
            ObjectName moduleObjectName = 
                  composeModuleObjectName(targetObject,mdType);
            tgtMdID = new TargetModuleIDImpl(mejb_, moduleObjectName);
          }
        }
      }

      // A state change to the completed state: operation finished.
      if (userData.getEventType() == NotificationUserData.EVENT_STATE_CHANGE &&
          userData.getNewState() == NotificationUserData.STATE_COMPLETED)
      {
        // An explicit target MBean takes precedence over the module ID carried by the
        // notification. tgtMdID may be null here and is then stored as null.
        if (targetObject_ != null)
          resultTargetModuleIDs_.add(
              new TargetModuleIDImpl(mejb_, targetObject_));
        else
          resultTargetModuleIDs_.add(tgtMdID);

        // Transfer info from the notification to the status instance.
        if (userData.isDefaultApplicationRestartNeeded())
          status_.setDefaultApplicationRestartNeeded(true);

        // Clustering support: do some additional processing as part of
        // the main op success.
        if (clustSynchro_ != null)
        {
          clustSynchro_.reportMainOperationComplete(status_);

          // Restores the notification's message after the cluster synchronizer may have
          // overwritten it.
          if (msg != null) status_.setMessage(msg);
        }

        // No error state, so mark op complete.
        if (status_.isFailed() == false)
          reportOperationComplete();
      }
    }

    // Each event gets its own DeploymentStatusImpl built from status_ rather than status_ itself,
    // unlike the events made in reportError() and reportClusterSynchronization().
    ProgressEvent progressEvent = new ExtendedProgressEvent(
               notification.getSource(),
               tgtMdID,                            // may be null for some events.
               new DeploymentStatusImpl(status_),
               notification.getTimeStamp(),
               notification.getSequenceNumber());

    // Saved so client-originated events in reportClusterSynchronization() continue the server's
    // numbering.
    lastNotificationSequenceNumber_ = notification.getSequenceNumber();
    return progressEvent;
  }

  /**
   * Close all the input streams that the client code has opened.
   */
  private final void cleanOnCompletion()
  {
    // Close failures are ignored. Streams stay in the list, so a later call closes them again.
    Iterator iter = inputStreamsToClose_.iterator();
    while (iter.hasNext())
    {
      InputStream f = (InputStream)iter.next();
      try
      { f.close(); }
      catch (IOException ioe)
      { }
    }
  }

  /**
   * For clustering support. Post a message to the listeners indicating
   * the current synchronization state.
   *
   * @param msg  the message text to post.
   */
  public void reportClusterSynchronization(String msg)
  {
    status_.setMessage(msg);

    // Make up a clustering progress event and post it to the listeners.
    ProgressEvent event = new ExtendedProgressEvent("", null, status_, 
                  System.currentTimeMillis(), lastNotificationSequenceNumber_++);

    synchronized (listeners_)
    {
      // A copy is iterated here, as in handleProgressEvent().
      HashMap listenersCopy = (HashMap)((HashMap)listeners_).clone();
      Iterator iter = listenersCopy.values().iterator();
      while (iter.hasNext())
      {
        ProgressListener listener = (ProgressListener)iter.next();
        listener.handleProgressEvent(event);
      }
      progressEvents_.add(event);
    }
  }

  /**
   * Compose the module object name from an application object name
   * and module type. EAR is not accepted.
   *
   * @param appObjectName  the application object name (must have the
   *                       attribute j2eeType=J2EEApplication)
   * @param modType  the module type, must not be EAR
   */
  private ObjectName composeModuleObjectName(
                          ObjectName appObjectName, SharedModuleType modType)
  {
    if (appObjectName != null && modType != null)
    {
      // Example: "d:j2eeType=J2EEApplication,name=foo,J2EEServer=s" with WAR gives
      // "d:j2eeType=WebModule,name=foo,J2EEApplication=foo,J2EEServer=s". For EJB the name is
      // "\"foo\"" via ObjectName.quote.
      if (!"J2EEApplication".equals(
                 appObjectName.getKeyProperty("j2eeType")))
      {
        throw new IllegalArgumentException("composeModuleObjectName(), " +
            "appObjectName's j2eeType is not J2EEApplication: " + appObjectName);
      }

      if (modType.equals(SharedModuleType.EAR))
      {
        throw new IllegalArgumentException("composeModuleObjectName(), " +
                            "the module type should not be EAR");
      }

      try
      {
        String domain = appObjectName.getDomain();
        String name = appObjectName.getKeyProperty("name");
        String server = appObjectName.getKeyProperty("J2EEServer");
        String type = null;

        if (modType.equals(SharedModuleType.EJB))
          type = "EJBModule";
        else if (modType.equals(SharedModuleType.WAR))
          type = "WebModule";
        else if (modType.equals(SharedModuleType.CAR))
          type = "AppClientModule";
        else if (modType.equals(SharedModuleType.RAR))
          type = "ResourceAdapterModule";
        String objStr;
        // For the ejb module, the name needs to be quoted.
        if (modType.equals(SharedModuleType.EJB))
          objStr = objStr = domain +
                          ":j2eeType=" + type +
                          ",name=" + ObjectName.quote(name) +
                          ",J2EEApplication=" + name +
                          ",J2EEServer=" + server;
        else
          objStr = domain +
                      ":j2eeType=" + type +
                      ",name=" + name +
                      ",J2EEApplication=" + name +
                      ",J2EEServer=" + server;

        // Any failure building the name, such as a malformed value, is rethrown as
        // IllegalArgumentException.
        return new ObjectName(objStr);
      }
      catch (Exception e)
      {
        throw new IllegalArgumentException("Unable to compse module object " +
                       "name from " + appObjectName + " because " +
                          e.getMessage());
      }
    }
    else
       throw new IllegalArgumentException("composeModuleObjectName(), " +
                    "params should not be null");
  }

  /**
   * Return the connection failure recorded by the proprietary
   * Management implementation.
   *
   * @return failure Throwable reference.
   */
  public Throwable getFailedConnection()
  {
    return ((ProprietaryManagement)mejb_).getFailedConnection();
  }

}
