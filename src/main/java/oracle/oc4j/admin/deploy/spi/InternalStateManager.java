/*
 * Starts or stops a J2EE application or module through the Management EJB on a pooled thread and
 * reports progress through a ProgressObjectImpl. manageState picks the MBean to act on:
 * applications and resource adapter modules directly, and any other module through its enclosing
 * J2EEApplication, built from the module's own key properties. The constructor registers the
 * progress object as a listener for state events of that MBean before the thread starts, and
 * theRun then invokes start or stop on it. Only one target is accepted.
 */
package oracle.oc4j.admin.deploy.spi;

import java.rmi.RemoteException;
import java.util.HashSet;

import javax.enterprise.deploy.shared.CommandType;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.deploy.spi.status.ProgressObjectImpl;
import oracle.oc4j.admin.deploy.spi.status.ProprietaryProgressListener;
import oracle.oc4j.admin.jmx.shared.EventTypeNotificationFilter;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;

public class InternalStateManager extends InternalRunner
{

  private Management mejb_ = null;
  private ObjectName targetObject_ = null;
  /**
   * Either CommandType.START or anything else, which theRun treats as stop.
   */
  CommandType operation_ = null;

  private InternalStateManager (Management mejb,
		ObjectName targetObjectName,
		Target[] targetList,
		CommandType operation,
		ProgressListener listen)
  {
    super("StateManagement", targetList, operation, listen, targetObjectName);
    mejb_ = mejb;
    // create the progressObject
    progressObject_ = new ProgressObjectImpl(mejb_, this, operation);

    // If a listener is specified then let the ProgressObject 
    // know about
    if ( listen != null ) {
      if (listen instanceof ProprietaryProgressListener) {
        ((ProprietaryProgressListener)listen).setProgressObject (progressObject_);
      }
      progressObject_.addProgressListener(listen);
    }
    targetObject_ = targetObjectName;
    operation_ = operation;
    init();
  }

  /**
   * For a module, the progress object gets the module's name while targetObject_ becomes the
   * application, so both the listener in init and the start or stop call in theRun address the
   * application.
   */
  private InternalStateManager (Management mejb,
		ObjectName targetObjectName,
		Target[] targetList,
		CommandType operation,
		ProgressListener listen,
		ObjectName j2eeApp)
  {
    super("StateManagement", targetList, operation, listen, targetObjectName);
    mejb_ = mejb;
    // create the progressObject
    progressObject_ = new ProgressObjectImpl(mejb_, this, operation, targetObjectName);

    // If a listener is specified then let the ProgressObject 
    // know about
    if ( listen != null ) {
      if (listen instanceof ProprietaryProgressListener) {
        ((ProprietaryProgressListener)listen).setProgressObject (progressObject_);
      }
      progressObject_.addProgressListener(listen);
    }
    targetObject_ = j2eeApp;
    operation_ = operation;
    init();
  }



  private void init () {
    // manageState has already ruled out a null or empty list, so only a single target passes here;
    // two or more throw before any listener is registered.
    if (targets_.length > 1)
        // we do not currently support managing several objects at once
        throw new JMXRuntimeException("We do not currently support managing several objects at once");
    // listen for the state changes of the target object

    HashSet eventTypes = new HashSet();
    // START listens for running and starting, STOP for stopped and stopping, and every operation
    // for failed; any other operation would hear only failed.
    if (operation_.equals(CommandType.START)) {
        eventTypes.add("j2ee.state.running");
        eventTypes.add("j2ee.state.starting");
    }
    if (operation_.equals(CommandType.STOP)) {
        eventTypes.add("j2ee.state.stopped");
        eventTypes.add("j2ee.state.stopping");
    }
    eventTypes.add("j2ee.state.failed");
    EventTypeNotificationFilter filter = 
                    new EventTypeNotificationFilter(eventTypes);
    // Registration failures are wrapped in JMXRuntimeException and leave the constructor, so
    // manageState never starts the thread for them.
    try {
        mejb_.getListenerRegistry().
            addNotificationListener(targetObject_,
                                    (ProgressObjectImpl) progressObject_,
                                    filter, null);

    } catch  (Exception e) {
	throw new JMXRuntimeException(e);
    }
  }


  /**
   *  Starts or stops the given module or application on a single target
   *  and returns the ProgressObject that reports its state changes.
   */
  public static ProgressObject manageState (
        Management mejb,
        ObjectName mbean,
        Target[] targetList,
        CommandType operation,
        ProgressListener listen) {

    if (targetList == null ||  targetList.length == 0) {
      throw new IllegalArgumentException("Invalid targetList. Cannot be null or empty.");
    }

    // modules other than applications and resource adapters are
    // watched through their J2EEApplication

    String j2eeType = mbean.getKeyProperty("j2eeType");
    InternalStateManager stateManager = null;
    if (("J2EEApplication".equals(j2eeType)) || 
	   ("ResourceAdapterModule".equals(j2eeType))) {
        stateManager = new InternalStateManager(mejb, mbean, targetList, operation, listen);
    } else {
        // Builds the application name from the module's domain and its J2EEApplication and
        // J2EEServer keys; for example
        // "d:j2eeType=WebModule,name=w,J2EEApplication=a,J2EEServer=s" gives
        // "d:j2eeType=J2EEApplication,name=a,J2EEServer=s".
        ObjectName j2eeApp = ObjectNameFactory.create(mbean.getDomain() + ":j2eeType=J2EEApplication,name=" +
            mbean.getKeyProperty("J2EEApplication") + ",J2EEServer=" + mbean.getKeyProperty("J2EEServer"));
        stateManager = new InternalStateManager(mejb, mbean, targetList, operation, listen, j2eeApp);
    }
    stateManager.startOperation();
    return stateManager.progressObject_;
  }


  protected ObjectName getMBeanObjectName() throws RemoteException {
      return targetObject_;
  }

  public void theRun() {
    Object[] params = new Object[0];
    String[] signatures = new String[0];
    String methodName = null;

    if (operation_.equals(CommandType.START)) {
        methodName = "start";
    } else {
        methodName = "stop";
    }

    try {
        // start and stop take no arguments, hence the empty arrays; a failure is wrapped in
        // JMXRuntimeException, which InternalRunner.run passes to the progress object.
        mejb_.invoke(targetObject_, methodName, params, signatures);
    } catch  (Exception e) {
	throw new JMXRuntimeException(e);
    }
  }


}
