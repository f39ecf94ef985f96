// Stand-in for the application server's MBeanServer EJB: one remote session on the platform
// MBeanServer per client (exported over JRMP). Notifications for the client's listeners are queued
// until it fetches them with getEvents(); failures outside the declared JMX exceptions come back
// wrapped in InternalException.
package standin.appserver;

import java.io.Serializable;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

import oracle.oc4j.admin.jmx.ejb.MBeanServerEjbHome;
import oracle.oc4j.admin.jmx.ejb.MBeanServerEjbRemote;
import oracle.oc4j.admin.jmx.ejb.ServerSideJMXEvent;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.RemoteListenerId;
import oracle.oc4j.admin.jmx.shared.exceptions.InternalException;

class MBeanServerEjbSession implements MBeanServerEjbRemote {

    private final MBeanServer mbs_;
    private final MBeanServerEjbHome home_;
    private final Domain domain_;
    private Locale locale_ = Locale.getDefault();
    private final List<ServerSideJMXEvent> events_ = new ArrayList<ServerSideJMXEvent>();
    /** Server-side listener per (MBean, client listener id). */
    private final Map<List<Object>, NotificationListener> listeners_ = new HashMap<List<Object>, NotificationListener>();

    MBeanServerEjbSession(MBeanServer mbs, MBeanServerEjbHome home, Domain domain) {
        mbs_ = mbs;
        home_ = home;
        domain_ = domain;
    }

    private static InternalException internal(RuntimeException e) {
        Throwable t = e instanceof RuntimeOperationsException && e.getCause() != null ? e.getCause() : e;
        return new InternalException(t);
    }

    public String test() {
        return "MBeanServer EJB session for " + domain_ + " on " + mbs_.getDefaultDomain();
    }

    public Object invoke(ObjectName name, String op, Serializable[] params, String[] sig)
        throws InstanceNotFoundException, MBeanException, ReflectionException, InternalException {
        try {
            return mbs_.invoke(name, op, params, sig);
        } catch (RuntimeException e) {
            throw internal(e);
        }
    }

    public Object invoke(ObjectName name, String op, Serializable[] params, String[] sig, Locale locale)
        throws InstanceNotFoundException, MBeanException, ReflectionException, InternalException {
        return invoke(name, op, params, sig);
    }

    public Object getAttribute(ObjectName name, String attribute) throws MBeanException, AttributeNotFoundException,
        InstanceNotFoundException, ReflectionException, InternalException {
        try {
            return mbs_.getAttribute(name, attribute);
        } catch (RuntimeException e) {
            throw internal(e);
        }
    }

    public Object getAttribute(ObjectName name, String attribute, Locale locale) throws MBeanException,
        AttributeNotFoundException, InstanceNotFoundException, ReflectionException, InternalException {
        return getAttribute(name, attribute);
    }

    public AttributeList getAttributes(ObjectName name, String[] attributes)
        throws InstanceNotFoundException, ReflectionException, InternalException {
        try {
            return mbs_.getAttributes(name, attributes);
        } catch (RuntimeException e) {
            throw internal(e);
        }
    }

    public AttributeList getAttributes(ObjectName name, String[] attributes, Locale locale)
        throws InstanceNotFoundException, ReflectionException, InternalException {
        return getAttributes(name, attributes);
    }

    public void setAttribute(ObjectName name, Attribute attribute) throws InstanceNotFoundException,
        AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException,
        InternalException {
        try {
            mbs_.setAttribute(name, attribute);
        } catch (RuntimeException e) {
            throw internal(e);
        }
    }

    public void setAttribute(ObjectName name, Attribute attribute, Locale locale) throws InstanceNotFoundException,
        AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException,
        InternalException {
        setAttribute(name, attribute);
    }

    public AttributeList setAttributes(ObjectName name, AttributeList attributes)
        throws InstanceNotFoundException, ReflectionException, InternalException {
        try {
            return mbs_.setAttributes(name, attributes);
        } catch (RuntimeException e) {
            throw internal(e);
        }
    }

    public AttributeList setAttributes(ObjectName name, AttributeList attributes, Locale locale)
        throws InstanceNotFoundException, ReflectionException, InternalException {
        return setAttributes(name, attributes);
    }

    public Integer getMBeanCount() {
        return mbs_.getMBeanCount();
    }

    public MBeanInfo getMBeanInfo(ObjectName name) throws InstanceNotFoundException, IntrospectionException,
        ReflectionException, InternalException {
        try {
            return mbs_.getMBeanInfo(name);
        } catch (RuntimeException e) {
            throw internal(e);
        }
    }

    public MBeanInfo getMBeanInfo(ObjectName name, Locale locale) throws InstanceNotFoundException,
        IntrospectionException, ReflectionException, InternalException {
        return getMBeanInfo(name);
    }

    public ObjectInstance getObjectInstance(ObjectName name) throws InstanceNotFoundException {
        return mbs_.getObjectInstance(name);
    }

    public String getDefaultDomain() {
        return mbs_.getDefaultDomain();
    }

    public boolean isInstanceOf(ObjectName name, String className) throws InstanceNotFoundException {
        return mbs_.isInstanceOf(name, className);
    }

    public boolean isRegistered(ObjectName name) {
        return mbs_.isRegistered(name);
    }

    public void unregisterMBean(ObjectName name) throws InstanceNotFoundException, MBeanRegistrationException {
        mbs_.unregisterMBean(name);
    }

    public Set queryMBeans(ObjectName name, QueryExp exp) {
        return mbs_.queryMBeans(name, exp);
    }

    public Set queryNames(ObjectName name, QueryExp query) {
        return mbs_.queryNames(name, query);
    }

    public void addNotificationListener(ObjectName name, final RemoteListenerId id, NotificationFilter filter,
                                        Object handback) throws InstanceNotFoundException, InternalException {
        NotificationListener queue = new NotificationListener() {
            public void handleNotification(Notification n, Object hb) {
                synchronized (events_) {
                    events_.add(new ServerSideJMXEvent(id, n, hb));
                }
            }
        };
        try {
            mbs_.addNotificationListener(name, queue, filter, handback);
        } catch (RuntimeException e) {
            throw internal(e);
        }
        synchronized (listeners_) {
            listeners_.put(key(name, id), queue);
        }
    }

    public void addNotificationListener(ObjectName name, RemoteListenerId id, NotificationFilter filter,
                                        Object handback, Locale locale) throws InstanceNotFoundException,
        InternalException {
        addNotificationListener(name, id, filter, handback);
    }

    public void addNotificationListener(ObjectName name, ObjectName listener, NotificationFilter filter,
                                        Object handback) throws InstanceNotFoundException {
        mbs_.addNotificationListener(name, listener, filter, handback);
    }

    public void addNotificationListener(ObjectName name, ObjectName listener, NotificationFilter filter,
                                        Object handback, Locale locale) throws InstanceNotFoundException {
        addNotificationListener(name, listener, filter, handback);
    }

    private static List<Object> key(ObjectName name, RemoteListenerId id) {
        List<Object> key = new ArrayList<Object>(2);
        key.add(name);
        key.add(id);
        return key;
    }

    public void removeNotificationListener(ObjectName name, RemoteListenerId id)
        throws InstanceNotFoundException, ListenerNotFoundException {
        NotificationListener queue;
        synchronized (listeners_) {
            queue = listeners_.remove(key(name, id));
        }
        if (queue == null)
            throw new ListenerNotFoundException("No listener " + id + " on " + name);
        mbs_.removeNotificationListener(name, queue);
    }

    public void removeNotificationListener(ObjectName name, ObjectName listener)
        throws InstanceNotFoundException, ListenerNotFoundException {
        mbs_.removeNotificationListener(name, listener);
    }

    public void removeNotificationListener(ObjectName name, RemoteListenerId id, NotificationFilter filter,
                                           Object handback) throws InstanceNotFoundException,
        ListenerNotFoundException {
        removeNotificationListener(name, id);
    }

    public void removeNotificationListener(ObjectName name, ObjectName listener, NotificationFilter filter,
                                           Object handback) throws InstanceNotFoundException,
        ListenerNotFoundException {
        mbs_.removeNotificationListener(name, listener, filter, handback);
    }

    public String[] getDomains() {
        return mbs_.getDomains();
    }

    public List getEvents() {
        synchronized (events_) {
            List res = new ArrayList(events_);
            events_.clear();
            return res;
        }
    }

    public boolean ping() {
        return true;
    }

    public void setLocale(Locale locale) {
        locale_ = locale;
    }

    public Locale getLocale() {
        return locale_;
    }

    public EJBHome getEJBHome() {
        return home_;
    }

    public Object getPrimaryKey() throws RemoteException {
        throw new RemoteException("Not an entity bean");
    }

    /** Ends the session: its listeners are removed and it is unexported. */
    public void remove() throws RemoteException {
        synchronized (listeners_) {
            for (Map.Entry<List<Object>, NotificationListener> e : listeners_.entrySet()) {
                try {
                    mbs_.removeNotificationListener((ObjectName) e.getKey().get(0), e.getValue());
                } catch (Exception ignored) {
                    // MBean already gone
                }
            }
            listeners_.clear();
        }
        try {
            UnicastRemoteObject.unexportObject(this, true);
        } catch (NoSuchObjectException e) {
            // already removed
        }
    }

    /**
     * This stub always throws, whereas a remote EJB 2 object returns a Handle that a client can
     * keep and later use to get the same session back.
     */
    public Handle getHandle() throws RemoteException {
        throw new RemoteException("Handles are not supported by this server");
    }

    public boolean isIdentical(EJBObject obj) {
        try {
            return java.rmi.server.RemoteObject.toStub(this).equals(obj);
        } catch (NoSuchObjectException e) {
            return false;
        }
    }
}
