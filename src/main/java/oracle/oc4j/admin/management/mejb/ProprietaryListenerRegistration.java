/*
 * Adds the MBeanServer's remaining notification-listener forms to ListenerRegistration, each
 * declaring RemoteException so the calls can reach a remote server.
 */
package oracle.oc4j.admin.management.mejb;

import java.rmi.RemoteException;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.j2ee.ListenerRegistration;

/**
 * ListenerRegistration with the listener-as-MBean and the
 * filter/handback forms of the MBeanServer.
 */
public interface ProprietaryListenerRegistration extends ListenerRegistration
{
    /**
     * The listener is itself a registered MBean, named by ObjectName, which receives the
     * notifications.
     */
    public void addNotificationListener(ObjectName mbean, ObjectName listener,
                                        NotificationFilter filter, Object handback)
        throws InstanceNotFoundException, RemoteException;

    /**
     * Following MBeanServer, this form drops every registration of the listener on the MBean,
     * whatever its filter and handback.
     */
    public void removeNotificationListener(ObjectName mbean, ObjectName listener)
        throws InstanceNotFoundException, ListenerNotFoundException, RemoteException;

    /**
     * This form and the next drop only the registration with exactly this filter and handback,
     * failing with ListenerNotFoundException if none matches.
     */
    public void removeNotificationListener(ObjectName mbean, NotificationListener listener,
                                           NotificationFilter filter, Object handback)
        throws InstanceNotFoundException, ListenerNotFoundException, RemoteException;

    public void removeNotificationListener(ObjectName mbean, ObjectName listener,
                                           NotificationFilter filter, Object handback)
        throws InstanceNotFoundException, ListenerNotFoundException, RemoteException;
}
