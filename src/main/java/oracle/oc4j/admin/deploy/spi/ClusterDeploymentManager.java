/*
 * Carries out deployment commands on a whole cluster by spreading them over the config sets that
 * ClusterHelper lists for the cluster URI. Queries walk the given cluster targets synchronously,
 * borrowing each target's DeploymentManager and releasing it in a finally block. Deployment
 * commands build a ClusterOperation, which starts a daemon thread that handles one config set at a
 * time: it polls until that config set finishes, collects the resulting module IDs and passes each
 * sub-event on with a running sequence number. The operation object is returned at once and serves
 * as the ProgressObject, so callers follow it through its status or its listeners.
 */
package oracle.oc4j.admin.deploy.spi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.shared.StateType;
import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.OperationUnsupportedException;
import javax.enterprise.deploy.spi.exceptions.TargetException;
import javax.enterprise.deploy.spi.status.ClientConfiguration;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.ObjectName;

import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.deploy.spi.status.ClusterExtendedProgressEvent;
import oracle.oc4j.admin.deploy.spi.status.DeploymentStatusImpl;
import oracle.oc4j.admin.deploy.spi.status.ExtendedProgressEvent;

/**
 * DeploymentManager of a cluster (deployer:cluster:...opmn://host:port/instance). Its targets are
 * the config sets of the cluster (ClusterTargetImpl); each operation is carried out through the
 * connected DeploymentManager of each config set in turn, and its events are passed on as
 * ClusterExtendedProgressEvents naming the config set.
 */
public class ClusterDeploymentManager extends DeploymentManagerBase {

  /**
   * Cluster URI from which config set URLs are looked up on every getTargets call; it also names
   * the worker threads.
   */
  private String uri_ = null;
  /**
   * Credentials handed to every ClusterTargetImpl so it can open its own connection; because they
   * are transient they are not serialized with the manager.
   */
  private transient String username_ = null;
  private transient String password_ = null;

  public ClusterDeploymentManager(String uri, String username, String password) {
    uri_ = uri;
    username_ = username;
    password_ = password;
  }

  public boolean isConnected() {
    // No connection is held at this level; connections are opened for each config set through its
    // target when an operation needs one.
    return true;
  }

  /**
   * Each operation releases the config set managers it used, so nothing is held here.
   */
  public void release() {
  }

  public Target[] getTargets() throws IllegalStateException {
    Set urls;
    try {
      // Config sets are looked up again on each call, so the result follows the current cluster;
      // any failure becomes a DeploymentRuntimeException that names the URI.
      urls = ClusterHelper.getConfigSetDeployerURLs(uri_);
    } catch (Exception e) {
      throw new DeploymentRuntimeException("Error getting Cluster Config Set URLs for uri: " + uri_, e);
    }
    List res = new ArrayList();
    for (Iterator iter = urls.iterator(); iter.hasNext();)
      res.add(new ClusterTargetImpl((String)iter.next(), username_, password_, getCurrentLocale()));
    return (Target[])res.toArray(new Target[res.size()]);
  }

  public TargetModuleID[] getAvailableModules(ModuleType moduleType, Target[] targetList)
    throws TargetException, IllegalStateException {
    return getModules(moduleType, targetList, 0);
  }

  public TargetModuleID[] getRunningModules(ModuleType moduleType, Target[] targetList)
    throws TargetException, IllegalStateException {
    return getModules(moduleType, targetList, 1);
  }

  public TargetModuleID[] getNonRunningModules(ModuleType moduleType, Target[] targetList)
    throws TargetException, IllegalStateException {
    return getModules(moduleType, targetList, 2);
  }

  /**
   * @param which 0 all, 1 running, 2 not running
   */
  private TargetModuleID[] getModules(ModuleType moduleType, Target[] targetList, int which)
    throws TargetException {
    // A null list gives null, not an empty array.
    if (targetList == null)
      return null;
    List res = new ArrayList();
    for (int i = 0; i < targetList.length; i++) {
      // Each target must be a ClusterTargetImpl; any other Target type fails with
      // ClassCastException.
      ClusterTargetImpl target = (ClusterTargetImpl)targetList[i];
      DeploymentManager depMan = target.getDeploymentManager();
      try {
        // All targets of the config set's own manager are queried, so a config set with three
        // modules and one with two give five IDs in all.
        Target[] tgts = depMan.getTargets();
        TargetModuleID[] ids = which == 0 ? depMan.getAvailableModules(moduleType, tgts) :
                               which == 1 ? depMan.getRunningModules(moduleType, tgts) :
                                            depMan.getNonRunningModules(moduleType, tgts);
        for (int j = 0; ids != null && j < ids.length; j++)
          res.add(new ClusterTargetModuleIDImpl(target, ((ProprietaryTargetModuleID)ids[j]).getObjectName()));
      } finally {
        // Released in finally so a failing query still frees the config set manager; the exception
        // still ends the whole call.
        depMan.release();
      }
    }
    return (TargetModuleID[])res.toArray(new TargetModuleID[res.size()]);
  }

  /**
   * @return the TargetModuleIDs of the application on each of the targets that has it
   */
  public TargetModuleID[] getTargetModuleIDsForApplication(String appName, Target[] targets) {
    List res = new ArrayList();
    for (int i = 0; i < targets.length; i++) {
      ClusterTargetImpl target = (ClusterTargetImpl)targets[i];
      ProprietaryConnectedDeploymentManager depMan =
        (ProprietaryConnectedDeploymentManager)target.getDeploymentManager();
      try {
        // Only the first target of each config set is asked; a null ID means the application is
        // not there, and that config set adds nothing.
        TargetModuleID id = depMan.getTargetModuleIDForApplication(appName, depMan.getTargets()[0]);
        if (id != null)
          res.add(new ClusterTargetModuleIDImpl(target, ((ProprietaryTargetModuleID)id).getObjectName()));
      } finally {
        depMan.release();
      }
    }
    return (TargetModuleID[])res.toArray(new TargetModuleID[res.size()]);
  }

  public ProgressObject distribute(Target[] targetList, File moduleArchive, File deploymentPlan)
    throws IllegalStateException {
    // Returns before any config set is touched; the work runs on the operation's thread.
    return new ClusterOperation(CommandType.DISTRIBUTE, targetList, null, moduleArchive, deploymentPlan).begin();
  }

  public ProgressObject distribute(Target[] targetList, InputStream moduleArchive, InputStream deploymentPlan)
    throws IllegalStateException {
    // The streams are read fully into memory first because every config set needs its own new
    // stream over the same bytes; the caller's streams are left open.
    return new ClusterOperation(CommandType.DISTRIBUTE, targetList, null,
                                readAll(moduleArchive), readAll(deploymentPlan)).begin();
  }

  public ProgressObject distribute(Target[] targetList, ModuleType type, InputStream moduleArchive,
                                   InputStream deploymentPlan) throws IllegalStateException {
    return distribute(targetList, moduleArchive, deploymentPlan);
  }

  public ProgressObject start(TargetModuleID[] moduleIDList) throws IllegalStateException {
    // Targets are taken from the module IDs, one config set for each ID.
    return new ClusterOperation(CommandType.START, null, moduleIDList, null, null).begin();
  }

  public ProgressObject stop(TargetModuleID[] moduleIDList) throws IllegalStateException {
    return new ClusterOperation(CommandType.STOP, null, moduleIDList, null, null).begin();
  }

  public ProgressObject undeploy(TargetModuleID[] moduleIDList) throws IllegalStateException {
    return new ClusterOperation(CommandType.UNDEPLOY, null, moduleIDList, null, null).begin();
  }

  public boolean isRedeploySupported() {
    return true;
  }

  public ProgressObject redeploy(TargetModuleID[] moduleIDList, File moduleArchive, File deploymentPlan)
    throws UnsupportedOperationException, IllegalStateException {
    return new ClusterOperation(CommandType.REDEPLOY, null, moduleIDList, moduleArchive, deploymentPlan).begin();
  }

  public ProgressObject redeploy(TargetModuleID[] moduleIDList, InputStream moduleArchive,
                                 InputStream deploymentPlan)
    throws UnsupportedOperationException, IllegalStateException {
    return new ClusterOperation(CommandType.REDEPLOY, null, moduleIDList,
                                readAll(moduleArchive), readAll(deploymentPlan)).begin();
  }

  private static byte[] readAll(InputStream in) {
    // A null stream gives null, which is how an absent plan is passed on.
    if (in == null)
      return null;
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      // Copies in 8 KB blocks, so a 20000-byte archive is read as 8192, 8192 and 3616 bytes.
      for (int n; (n = in.read(buf)) > 0;)
        out.write(buf, 0, n);
      return out.toByteArray();
    } catch (IOException e) {
      throw new DeploymentRuntimeException(e);
    }
  }

  /**
   * One operation on several config sets, run one config set after another on its own thread.
   */
  private class ClusterOperation implements ProgressObject, ProgressListener, Runnable {
    private CommandType cmd_;
    private Target[] targets_;
    private TargetModuleID[] moduleIds_;
    /**
     * Holds either a File or a byte array; runOn picks the distribute or redeploy overload by this
     * type.
     */
    private Object archive_;
    private Object plan_;
    /**
     * Overall status returned to callers; the worker thread updates it as config sets finish.
     */
    private DeploymentStatusImpl status_;
    private List listeners_ = new ArrayList();
    /**
     * Every event posted so far, replayed in order to listeners that register late.
     */
    private List events_ = new ArrayList();
    private List results_ = new ArrayList();
    /**
     * Numbers the passed-on config set events 1, 2, 3 and so on; the closing event reuses the last
     * number.
     */
    private long sequence_ = 0;
    /**
     * Config set being processed, read when sub-events arrive in order to name them and their
     * module IDs.
     */
    private ClusterTargetImpl current_ = null;

    ClusterOperation(CommandType cmd, Target[] targets, TargetModuleID[] moduleIds,
                     Object archive, Object plan) {
      cmd_ = cmd;
      moduleIds_ = moduleIds;
      archive_ = archive;
      plan_ = plan;
      status_ = new DeploymentStatusImpl(cmd);
      // When only module IDs are given, targets_[i] becomes the target of moduleIds_[i], and runOn
      // relies on that pairing by index. IDs on config sets A and B give the targets [A, B].
      if (targets == null && moduleIds != null) {
        targets = new Target[moduleIds.length];
        for (int i = 0; i < moduleIds.length; i++)
          targets[i] = moduleIds[i].getTarget();
      }
      targets_ = targets;
    }

    ProgressObject begin() {
      Thread t = new Thread(this, "Cluster " + cmd_ + " " + uri_);
      // As a daemon thread it does not keep the JVM alive if the caller exits during the
      // operation.
      t.setDaemon(true);
      t.start();
      return this;
    }

    public void run() {
      try {
        for (int i = 0; i < targets_.length; i++) {
          // Config sets are handled strictly one after another, never in parallel.
          current_ = (ClusterTargetImpl)targets_[i];
          DeploymentManager depMan = current_.getDeploymentManager();
          try {
            ProgressObject po = runOn(depMan, i);
            // This operation listens to the sub-operation so its events are passed on under the
            // config set's name.
            po.addProgressListener(this);
            // Polls every 100 ms until the sub-operation leaves the running state.
            while (po.getDeploymentStatus().isRunning())
              Thread.sleep(100);
            // The first failed config set ends the loop; config sets already done keep their
            // changes, and later ones are not tried.
            if (po.getDeploymentStatus().isFailed())
              throw new DeploymentRuntimeException(current_.getName() + ": " +
                                                   po.getDeploymentStatus().getMessage());
            TargetModuleID[] ids = po.getResultTargetModuleIDs();
            for (int j = 0; ids != null && j < ids.length; j++)
              results_.add(new ClusterTargetModuleIDImpl(current_,
                               ((ProprietaryTargetModuleID)ids[j]).getObjectName()));
          } finally {
            // The config set manager is released after each config set, also on failure.
            depMan.release();
          }
        }
        status_.setState(StateType.COMPLETED);
        status_.setMessage(cmd_ + " completed on " + targets_.length + " target(s)");
      } catch (Throwable t) {
        // Any error, including a failed cast or a runtime exception, marks the whole operation
        // FAILED.
        status_.setState(StateType.FAILED);
        status_.setMessage(String.valueOf(t.getMessage()));
      }
      // The closing event is posted after the final state is set and carries a copy of the status,
      // so listeners see COMPLETED or FAILED.
      post(new ExtendedProgressEvent(this, null, new DeploymentStatusImpl(status_),
                                     System.currentTimeMillis(), sequence_), null, null);
    }

    private ProgressObject runOn(DeploymentManager depMan, int index) {
      Target[] tgts = depMan.getTargets();
      TargetModuleID[] ids = null;
      if (moduleIds_ != null) {
        // The cluster-level ID is rebuilt against this config set's MEJB so the config set manager
        // can act on it; this needs an Oc4jProprietaryConnectedDeploymentManager.
        ObjectName on = ((ProprietaryTargetModuleID)moduleIds_[index]).getObjectName();
        ids = new TargetModuleID[] { new TargetModuleIDImpl(
          ((Oc4jProprietaryConnectedDeploymentManager)depMan).getMEJB(), on) };
      }
      // Start, stop and undeploy need only the module IDs.
      if (cmd_ == CommandType.START)
        return depMan.start(ids);
      if (cmd_ == CommandType.STOP)
        return depMan.stop(ids);
      if (cmd_ == CommandType.UNDEPLOY)
        return depMan.undeploy(ids);
      if (archive_ instanceof File) {
        // Distribute goes to the config set's own targets; redeploy goes to the rebuilt module ID.
        return cmd_ == CommandType.DISTRIBUTE ?
          depMan.distribute(tgts, (File)archive_, (File)plan_) :
          depMan.redeploy(ids, (File)archive_, (File)plan_);
      }
      // New streams over the stored bytes are made for each config set, so each one reads from the
      // start.
      InputStream archive = new ByteArrayInputStream((byte[])archive_);
      InputStream plan = plan_ == null ? null : new ByteArrayInputStream((byte[])plan_);
      return cmd_ == CommandType.DISTRIBUTE ? depMan.distribute(tgts, archive, plan) :
                                              depMan.redeploy(ids, archive, plan);
    }

    /**
     * Events of a config set operation, passed on under the config set's name.
     */
    public void handleProgressEvent(ProgressEvent event) {
      DeploymentStatus st = event.getDeploymentStatus();
      ClusterTargetModuleIDImpl tmid = null;
      // A module ID is attached only when the sub-event carries a proprietary one.
      if (event.getTargetModuleID() instanceof ProprietaryTargetModuleID)
        tmid = new ClusterTargetModuleIDImpl(current_,
                 ((ProprietaryTargetModuleID)event.getTargetModuleID()).getObjectName());
      // Plain events are wrapped with the current time and sequence 0 so that post can treat all
      // sub-events alike.
      ExtendedProgressEvent ev = event instanceof ExtendedProgressEvent ? (ExtendedProgressEvent)event :
        new ExtendedProgressEvent(event.getSource(), event.getTargetModuleID(), st,
                                  System.currentTimeMillis(), 0);
      post(null, ev, tmid);
    }

    /**
     * Synchronized with addProgressListener, so a new listener gets each event exactly once, by
     * replay or by delivery. Listeners are called while the lock is held.
     */
    private synchronized void post(ExtendedProgressEvent own, ExtendedProgressEvent sub,
                                   ClusterTargetModuleIDImpl tmid) {
      // A sub-event gets the next sequence number, the config set name, a copy of the overall
      // status and its own sub-state.
      ProgressEvent event = own != null ? own :
        new ClusterExtendedProgressEvent(sub, ++sequence_, current_.getName(), tmid,
                                         new DeploymentStatusImpl(status_),
                                         sub.getDeploymentStatus().getState());
      if (own == null)
        status_.setMessage(sub.getDeploymentStatus().getMessage());
      events_.add(event);
      // A copy of the list is walked, so a listener may remove itself during the callback.
      for (Iterator iter = new ArrayList(listeners_).iterator(); iter.hasNext();)
        ((ProgressListener)iter.next()).handleProgressEvent(event);
    }

    public DeploymentStatus getDeploymentStatus() {
      // Returns the live status object, which keeps changing while the worker thread runs.
      return status_;
    }

    public TargetModuleID[] getResultTargetModuleIDs() {
      // Filled as config sets finish, so a call during the run gives partial results.
      return (TargetModuleID[])results_.toArray(new TargetModuleID[results_.size()]);
    }

    public ClientConfiguration getClientConfiguration(TargetModuleID id) {
      return null;
    }

    public boolean isCancelSupported() {
      return false;
    }

    public void cancel() throws OperationUnsupportedException {
      throw new OperationUnsupportedException("cancel() is not supported");
    }

    public boolean isStopSupported() {
      return false;
    }

    public void stop() throws OperationUnsupportedException {
      throw new OperationUnsupportedException("stop() is not supported");
    }

    public synchronized void addProgressListener(ProgressListener pol) {
      listeners_.add(pol);
      // A late listener first receives every earlier event, in order.
      for (Iterator iter = events_.iterator(); iter.hasNext();)
        pol.handleProgressEvent((ProgressEvent)iter.next());
    }

    public synchronized void removeProgressListener(ProgressListener pol) {
      listeners_.remove(pol);
    }
  }
}
