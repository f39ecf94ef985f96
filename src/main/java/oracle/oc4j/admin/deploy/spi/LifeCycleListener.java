/*
 * Base class for receiving application add and remove events: subclasses implement handleEvent,
 * and the registering code stores the JMX listener here so it can be removed later.
 */
package oracle.oc4j.admin.deploy.spi;

import javax.management.NotificationListener;

/**
 * Listener of the applications (and root resource adapters) that come and
 * go on the managed server. The NotificationListener that feeds it is kept
 * here so that it can be removed again.
 * @see ProprietaryConnectedDeploymentManager#addLifeCycleListener
 */
public abstract class LifeCycleListener {

  private NotificationListener listenerAssociation_ = null;

  /**
   * Called for each application added or removed.
   */
  public abstract void handleEvent(LifeCycleEvent event);

  public void storeListenerAssociation(NotificationListener listener) {
    // Replaces any association stored before; only the last one is kept.
    listenerAssociation_ = listener;
  }

  public NotificationListener getListenerAssociation() {
    return listenerAssociation_;
  }
}
