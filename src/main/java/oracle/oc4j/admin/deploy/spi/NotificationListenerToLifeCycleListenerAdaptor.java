package oracle.oc4j.admin.deploy.spi;

import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.MBeanServerNotification;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;

/**
 * Turns JMX registration notifications into LifeCycleEvents, but only for J2EEApplication MBeans
 * and for ResourceAdapterModules of the "default" application.
 */
public class NotificationListenerToLifeCycleListenerAdaptor
	implements NotificationListener {

	private LifeCycleListener lifeCycleListener_ = null;
	private Management mejb_ = null;

	/**
	 * listener is dereferenced here to store its association with this adaptor, so it must not be
	 * null.
	 */
	public NotificationListenerToLifeCycleListenerAdaptor(
			LifeCycleListener listener, Management mejb) {
		lifeCycleListener_ = listener;
		listener.storeListenerAssociation(this);
		mejb_ = mejb;
	}

	@Override
	public void handleNotification(Notification notification, Object handback) {
		// Notifications of any other class are dropped without an event.
		if (!(notification instanceof MBeanServerNotification)) {
			return;
		}
		// 0 = register, 1 = unregister
		int action = -1;
		// These strings are the JMX registration and unregistration notification types. They map
		// to ENTITY_ADDED and ENTITY_REMOVED in LifeCycleEvent.
		if ("JMX.mbean.registered".equals(notification
				.getType())) {
			action = LifeCycleEvent.ENTITY_ADDED;
		} else if ("JMX.mbean.unregistered"
				.equals(notification.getType())) {
			action = LifeCycleEvent.ENTITY_REMOVED;
		} else {
			return;
		} // Can't handle unknown types.

		MBeanServerNotification notif = (MBeanServerNotification) notification;
		ObjectName target = notif.getMBeanName();
		String type = target.getKeyProperty("j2eeType");
		boolean j2eeApp = "J2EEApplication".equals(type);
		// A resource adapter module counts only when its J2EEApplication key is exactly "default".
		boolean rootRar = ("ResourceAdapterModule".equals(type) && "default"
				.equals(target.getKeyProperty("J2EEApplication")));

		// We are only interested if it is a j2eeApp or a rootRar
		if (!j2eeApp & !rootRar) {
			return;// Ignore this notification as we don't care.
		}

		// Clients know our ObjectNames are TargetModuleIDs.
		// So convert to a TMID and send off.
		TargetModuleID tgtId = new TargetModuleIDImpl(mejb_, target);
		// action is always ENTITY_ADDED or ENTITY_REMOVED here, because every other type returned
		// above.
		LifeCycleEvent lfEv = new LifeCycleEvent(action, tgtId);
		lifeCycleListener_.handleEvent(lfEv);
		// The module's own event is sent first, then the default application's events.
		if (rootRar) {
			// A root resource adapter changed, so refresh the default application
			String defaultAppAsString = target.getDomain()
					+ ":j2eeType=J2EEApplication,name=default,J2EEServer="
					+ target.getKeyProperty("J2EEServer");
			// For domain "d" and J2EEServer "s", this name is
			// "d:j2eeType=J2EEApplication,name=default,J2EEServer=s".
			ObjectName defaultApp = ObjectNameFactory
					.create(defaultAppAsString);
			TargetModuleID tgtIdApp = new TargetModuleIDImpl(mejb_, defaultApp);
			// Send UNREGISTER then REGISTER notifications
			lifeCycleListener_.handleEvent(new LifeCycleEvent(
					LifeCycleEvent.ENTITY_REMOVED, tgtIdApp));
			// Register always follows unregister, whatever the triggering action, so listeners end
			// with the default application present.
			lifeCycleListener_.handleEvent(new LifeCycleEvent(
					LifeCycleEvent.ENTITY_ADDED, tgtIdApp));
		}
	}

}
