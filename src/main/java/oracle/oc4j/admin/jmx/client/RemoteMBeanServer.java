/*
 * Gives remote JMX clients an MBean server view whose calls are forwarded to a proxy from the
 * superclass, with one shared instance per domain when that domain has caching on. getMBeanServer
 * and release keep two static tables, one mapping each caching domain to its instance and one
 * holding its user count, and both methods change them only while holding lifeCycleLock_. Each
 * forwarding method hands its arguments to getMBeanServerProxy(), rethrowing RemoteException and
 * InternalException as IOException so callers see the usual JMX connection failure. Local
 * NotificationListener objects never leave the client: they are swapped for RemoteListenerId
 * values before the remote call. MBean creation and registration are refused with
 * UnsupportedOperationException.
 */
package oracle.oc4j.admin.jmx.client;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.RemoteListenerId;
import oracle.oc4j.admin.jmx.shared.RmiDomain;
import oracle.oc4j.admin.jmx.shared.exceptions.InternalException;

/**
 * Implements <code>Connector</code>.
 * Represents the remote MBeanServer in a JMX server world.
 **/
public class RemoteMBeanServer extends CoreRemoteMBeanServer implements Connector {
    private static Logger logger_ = TraceLogger.getLogger(RemoteMBeanServer.class);

    /**
     * Holds the connector most recently given to setJMXConnector; it starts as null and
     * setJMXConnector is the only shown code that assigns it.
     */
    private JMXConnector jmxConnector_ = null;

    /**
     * Maps each caching Domain to its one shared RemoteMBeanServer. Lookups use the domain's
     * equals and hashCode, so equal domain objects share one instance. Entries are added by the
     * constructor and removed by release or clearCache.
     */
    private static Hashtable domainToRemoteMBeanServerAssociation_ = new Hashtable();

    /**
     * User count per caching Domain, kept with the same keys as the instance table. A count of 1
     * means the next release closes the connection. Integer values are replaced rather than
     * changed, because Integer is immutable.
     */
    private static Hashtable domainToRemoteMBeanServerAssociationRefCount_ = new Hashtable();

    /**
     * Every read and write of the two static tables in this class happens inside a synchronized
     * block on this object. That keeps a lookup, a count change and a removal together as one
     * step.
     */
    private static String lifeCycleLock_ = "RemoteMBeanServer Life cycle Lock";

    /**
     * Private, so instances come only from getMBeanServer, which already holds lifeCycleLock_ when
     * it calls this; the constructor takes no lock of its own. The RMI connection itself is set up
     * by the superclass from the domain.
     */
    private RemoteMBeanServer(RmiDomain domain) {
        super(domain);
        
        // The new instance registers itself with a count of 1. It is therefore in the cache before
        // getMBeanServer returns it, and the first caller counts as its first user.
        if (domain.isCachingOn()) {
            domainToRemoteMBeanServerAssociation_.put(domain, this);
            
            domainToRemoteMBeanServerAssociationRefCount_.put(domain, new Integer(1));
        }
        
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Create RemoteMBeanServer: " + this + " for domain: " + domain);
        }
    }

    /** 
     * @return a new <code>RemoteMBeanServer</code> if the domain is not cachable,
     *         otherwise the one cached for the domain (created if needed).
     */
    public static Connector getMBeanServer(Domain domain) {
        // The whole lookup-or-create step runs under the lock, so two threads asking for the same
        // caching domain cannot each build an instance. The domain is cast to RmiDomain, so a
        // Domain of any other class ends in ClassCastException.
        synchronized (lifeCycleLock_) {
            // A non-caching domain gets a new instance on every call. Nothing records it in the
            // tables, so the caller alone owns it and must release it.
            if (domain.isCachingOn() == false) {
                // Create a new connection if the domain is not cachable
                return new RemoteMBeanServer((RmiDomain) domain);
            }

            // Get an already existing connection (if exists).
            RemoteMBeanServer serv = (RemoteMBeanServer) domainToRemoteMBeanServerAssociation_.get(domain);

            // A cache miss builds the instance, and the constructor stores it with count 1. On a
            // hit the count goes up by one. Example: three calls for one caching domain return the
            // same object and leave its count at 3.
            if (serv == null) {
                serv = new RemoteMBeanServer((RmiDomain) domain);
            } else {
                // Increment the ref count of users of this remote mbean server
                Integer refCount = (Integer) domainToRemoteMBeanServerAssociationRefCount_.get(domain);

                // The count is rewritten as a new Integer that is one higher. This assumes the
                // count entry exists whenever the instance entry does, and the tables are only
                // changed together under the lock.
                domainToRemoteMBeanServerAssociationRefCount_.put(domain, new Integer(refCount.intValue() + 1));

                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Get RemoteMBeanServer for domain: " + domain + " Ref count is now: "
                            + (refCount.intValue() + 1));
                }
            }

            return serv;
        }
    }

    /**
     * Releases one use of this connection. For a caching domain the count goes down, and only the
     * last user's release drops the cache entries and lets super.release() close the connection.
     * Takes the same lock as getMBeanServer, so a release cannot interleave with a lookup that
     * would increment the count.
     */
    @Override
    public void release() {
        synchronized (lifeCycleLock_) {
            // A non-caching instance was never counted, so it is closed at once.
            if (getDomain().isCachingOn() == false) {
                super.release();
                return;
            }

            Integer refCount = (Integer) domainToRemoteMBeanServerAssociationRefCount_.get(getDomain());

            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("release call on RemoteMBeanServer: " + this + " for domain: " + getDomain()
                        + " Ref count is: " + refCount);
            }

            // No count is found when the tables were replaced by clearCache after this instance
            // was handed out, and such an instance is then closed directly. Example with a count
            // of 3: the first two releases bring it to 2 and then 1, and the third removes both
            // entries and closes the connection.
            if (refCount == null) {
                super.release();
            } else if (refCount.intValue() == 1) {
                // Removal of the last user of the remote mbean server
                // Remove from the cache and close the connection.
                domainToRemoteMBeanServerAssociation_.remove(getDomain());

                // Both entries are removed before closing. A later getMBeanServer for this domain
                // then builds a fresh instance instead of returning a closed one.
                domainToRemoteMBeanServerAssociationRefCount_.remove(getDomain());

                super.release();
            } else {
                // Decrement the ref count
                domainToRemoteMBeanServerAssociationRefCount_.put(getDomain(), new Integer(refCount.intValue() - 1));
            }
        }
    }

    /**
     * registerListener maps the local listener to a RemoteListenerId, and only that id goes to the
     * server with the filter and handback. Notifications sent for the id are then routed back to
     * the listener on this side. Registration happens before the remote call.
     */
    public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter,
            Object handback) throws InstanceNotFoundException, IOException {
        RemoteListenerId id = registerListener(listener);

        try {
            getMBeanServerProxy().addNotificationListener(name, id, filter, handback);
        } catch (RemoteException re) {
            // A RemoteException becomes an IOException with the same message and the original as
            // its cause. This matches the IOException that callers of the JMX connection API
            // expect for transport failures.
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            // The message comes from the exception wrapped inside InternalException, while the
            // cause stays the InternalException itself, so both levels stay reachable through
            // getCause.
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Same as the four-argument form, except that the locale also goes to the server with the
     * call.
     */
    public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter,
            Object handback, Locale locale) throws InstanceNotFoundException, IOException {
        RemoteListenerId id = registerListener(listener);

        try {
            getMBeanServerProxy().addNotificationListener(name, id, filter, handback, locale);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * The listener here is the ObjectName of an MBean on the server. It is passed on as it is,
     * with no local id mapping, since no client-side object has to receive the notifications.
     */
    public void addNotificationListener(ObjectName name, ObjectName listener, NotificationFilter filter, Object handback)
            throws InstanceNotFoundException, IOException {
        try {
            getMBeanServerProxy().addNotificationListener(name, listener, filter, handback);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Same as the ObjectName-listener form, with a locale added for the server.
     */
    public void addNotificationListener(ObjectName name, ObjectName listener, NotificationFilter filter,
            Object handback, Locale locale) throws InstanceNotFoundException, IOException {
        try {
            getMBeanServerProxy().addNotificationListener(name, listener, filter, handback, locale);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Looks up the id this listener was registered under, and removes it on the server first. The
     * local mapping is dropped only after the remote call returns normally, so a failed removal
     * leaves the listener still mapped.
     */
    public void removeNotificationListener(ObjectName name, NotificationListener listener)
            throws InstanceNotFoundException, ListenerNotFoundException, IOException {
        RemoteListenerId id = getListenerId(listener);

        try {
            getMBeanServerProxy().removeNotificationListener(name, id);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }

        unregisterListener(listener);
    }

    /**
     * An MBean listener is removed by its ObjectName directly; no local id bookkeeping is
     * involved.
     */
    public void removeNotificationListener(ObjectName name, ObjectName listener) throws InstanceNotFoundException,
            ListenerNotFoundException, IOException {
        try {
            getMBeanServerProxy().removeNotificationListener(name, listener);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Finds the listener's RemoteListenerId and removes only the registration on the server that
     * matches the given filter and handback.
     */
    public void removeNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter,
            Object handback) throws InstanceNotFoundException, ListenerNotFoundException, IOException {
        RemoteListenerId id = getListenerId(listener);

        try {
            getMBeanServerProxy().removeNotificationListener(name, id, filter, handback);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Removes only the server registration that matches this MBean listener with the given filter
     * and handback.
     */
    public void removeNotificationListener(ObjectName name, ObjectName listener, NotificationFilter filter,
            Object handback) throws InstanceNotFoundException, ListenerNotFoundException, IOException {
        try {
            getMBeanServerProxy().removeNotificationListener(name, listener, filter, handback);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Every createMBean form throws the unchecked UnsupportedOperationException whatever the
     * arguments, and nothing is sent to the server.
     */
    public ObjectInstance createMBean(String className, ObjectName name) throws ReflectionException,
            InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException, NotCompliantMBeanException {
        throw new UnsupportedOperationException("This part of the API is not supported");
    }

    public ObjectInstance createMBean(String className, ObjectName name, ObjectName loaderName)
            throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException,
            NotCompliantMBeanException, InstanceNotFoundException, IOException {
        throw new UnsupportedOperationException("This part of the API is not supported");
    }

    public ObjectInstance createMBean(String className, ObjectName name, Object[] params, String[] signature)
            throws ReflectionException, InstanceAlreadyExistsException, MBeanRegistrationException, MBeanException,
            NotCompliantMBeanException, IOException {
        throw new UnsupportedOperationException("This part of the API is not supported");
    }

    public ObjectInstance createMBean(String className, ObjectName name, ObjectName loaderName, Object[] params,
            String[] signature) throws ReflectionException, InstanceAlreadyExistsException,
            MBeanRegistrationException, MBeanException, NotCompliantMBeanException, InstanceNotFoundException,
            IOException {
        throw new UnsupportedOperationException("This part of the API is not supported");
    }

    /**
     * Registering an object from this client is refused in the same way, with
     * UnsupportedOperationException.
     */
    public ObjectInstance registerMBean(Object object, ObjectName name) throws InstanceAlreadyExistsException,
            MBeanRegistrationException, NotCompliantMBeanException, IOException {
        throw new UnsupportedOperationException("This part of the API is not supported");
    }

    /**
     * Unlike creation, unregistering is supported: the name goes to the server and the MBean is
     * removed there.
     */
    public void unregisterMBean(ObjectName name) throws InstanceNotFoundException, MBeanRegistrationException,
            IOException {
        try {
            getMBeanServerProxy().unregisterMBean(name);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * This and the following query and metadata methods pass their arguments to the proxy
     * unchanged and return what it returns. Only exception translation is added.
     */
    public ObjectInstance getObjectInstance(ObjectName name) throws InstanceNotFoundException, IOException {
        try {
            return getMBeanServerProxy().getObjectInstance(name);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    public String[] getDomains() throws IOException {
        try {
            return getMBeanServerProxy().getDomains();
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Returns the set built by the proxy. A null name and null query follow the server's matching
     * rules.
     */
    public Set queryMBeans(ObjectName name, QueryExp query) throws IOException {
        try {
            return getMBeanServerProxy().queryMBeans(name, query);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    public Set queryNames(ObjectName name, QueryExp query) throws IOException {
        try {
            return getMBeanServerProxy().queryNames(name, query);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Whatever boolean the server reports is returned to the caller as is.
     */
    public boolean isRegistered(ObjectName name) throws IOException {
        try {
            return getMBeanServerProxy().isRegistered(name);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * The count is fetched from the server on each call, so the value is never cached on this
     * side.
     */
    public Integer getMBeanCount() throws IOException {
        try {
            return getMBeanServerProxy().getMBeanCount();
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * JMX exceptions declared here, such as AttributeNotFoundException, are not caught, so they
     * pass through from the proxy to the caller.
     */
    public Object getAttribute(ObjectName name, String attribute) throws MBeanException, AttributeNotFoundException,
            InstanceNotFoundException, ReflectionException, IOException {
        try {
            return getMBeanServerProxy().getAttribute(name, attribute);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * The locale forms go to the proxy's matching locale overload, so the server gets the locale
     * with that call.
     */
    public Object getAttribute(ObjectName name, String attribute, Locale locale) throws MBeanException,
            AttributeNotFoundException, InstanceNotFoundException, ReflectionException, IOException {
        try {
            return getMBeanServerProxy().getAttribute(name, attribute, locale);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Reads several attributes in one remote call, returning the AttributeList that the server
     * builds.
     */
    public AttributeList getAttributes(ObjectName name, String[] attributes) throws InstanceNotFoundException,
            ReflectionException, IOException {
        try {
            return getMBeanServerProxy().getAttributes(name, attributes);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    public AttributeList getAttributes(ObjectName name, String[] attributes, Locale locale)
            throws InstanceNotFoundException, ReflectionException, IOException {
        try {
            return getMBeanServerProxy().getAttributes(name, attributes, locale);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Checked JMX exceptions such as InvalidAttributeValueException are not caught, so only
     * transport and internal failures turn into IOException.
     */
    public void setAttribute(ObjectName name, Attribute attribute) throws InstanceNotFoundException,
            AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException,
            IOException {
        try {
            getMBeanServerProxy().setAttribute(name, attribute);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    public void setAttribute(ObjectName name, Attribute attribute, Locale locale) throws InstanceNotFoundException,
            AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException,
            IOException {
        try {
            getMBeanServerProxy().setAttribute(name, attribute, locale);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Returns the server's AttributeList, which comes from the server and not from this method.
     */
    public AttributeList setAttributes(ObjectName name, AttributeList attributes) throws InstanceNotFoundException,
            ReflectionException, IOException {
        try {
            return getMBeanServerProxy().setAttributes(name, attributes);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    public AttributeList setAttributes(ObjectName name, AttributeList attributes, Locale locale)
            throws InstanceNotFoundException, ReflectionException, IOException {
        try {
            return getMBeanServerProxy().setAttributes(name, attributes, locale);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * The params array goes through checkParametersAreSerializable, from the superclass, before
     * the call, and the proxy gets the array that method returns. Parameters are checked before
     * any remote work starts.
     */
    public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
            throws InstanceNotFoundException, MBeanException, ReflectionException, IOException {
        try {
            return getMBeanServerProxy().invoke(name, operationName, checkParametersAreSerializable(params), signature);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Same as the four-argument invoke, with the locale also going to the server.
     */
    public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature, Locale locale)
            throws InstanceNotFoundException, MBeanException, ReflectionException, IOException {
        try {
            return getMBeanServerProxy().invoke(name, operationName, checkParametersAreSerializable(params), signature,
                    locale);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Asks the server for its default domain on each call.
     */
    public String getDefaultDomain() throws IOException {
        try {
            return getMBeanServerProxy().getDefaultDomain();
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Fetches the MBean's metadata from the server for the given name.
     */
    public MBeanInfo getMBeanInfo(ObjectName name) throws InstanceNotFoundException, IntrospectionException,
            ReflectionException, IOException {
        try {
            return getMBeanServerProxy().getMBeanInfo(name);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    public MBeanInfo getMBeanInfo(ObjectName name, Locale locale) throws InstanceNotFoundException,
            IntrospectionException, ReflectionException, IOException {
        try {
            return getMBeanServerProxy().getMBeanInfo(name, locale);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * The class-name check runs on the server, and the result is returned unchanged.
     */
    public boolean isInstanceOf(ObjectName name, String className) throws InstanceNotFoundException, IOException {
        try {
            return getMBeanServerProxy().isInstanceOf(name, className);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        } catch (InternalException e) {
            IOException ioe = new IOException(e.getOriginalException().getMessage());

            ioe.initCause(e);

            throw ioe;
        }
    }

    /**
     * Always false, and final, so subclasses cannot turn on disconnected mode.
     */
    public final boolean supportDisconnectedMode() {
        return false;
    }

    /**
     * Stores the connector, and if it also implements HeartBeatListener, registers it through
     * addHeartBeatListener so heartbeat events from this server reach it.
     */
    public final void setJMXConnector(JMXConnector jmxcon) {
        this.jmxConnector_ = jmxcon;

        if (jmxcon instanceof HeartBeatListener) {
            addHeartBeatListener((HeartBeatListener) jmxcon);
        }
    }

    /**
     * Only RemoteException is translated here. InternalException has no catch clause in this
     * method or in getLocale below.
     */
    public final void setLocale(Locale locale) throws IOException {
        try {
            getMBeanServerProxy().setLocale(locale);
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        }
    }

    /**
     * Reads the locale the server holds for this connection, wrapping transport failures in
     * IOException.
     */
    public final Locale getLocale() throws IOException {
        try {
            return getMBeanServerProxy().getLocale();
        } catch (RemoteException re) {
            IOException ioe = new IOException(re.getMessage());

            ioe.initCause(re);

            throw ioe;
        }
    }

    /**
     * Replaces both tables with new empty ones; nothing is closed. Instances already handed out
     * stay open, and their release then finds no count and closes at once. A later getMBeanServer
     * for the same domain builds a second instance.
     */
    public static void clearCache() {
        synchronized (lifeCycleLock_) {
            domainToRemoteMBeanServerAssociation_ = new Hashtable();

            domainToRemoteMBeanServerAssociationRefCount_ = new Hashtable();
        }
    }

    /**
     * Prints each domain in the count table with its user count to standard output. Holding the
     * lock keeps this class's methods from changing the table while it is being iterated.
     */
    public static void dumpCache() {
        synchronized (lifeCycleLock_) {
            Iterator keys = domainToRemoteMBeanServerAssociationRefCount_.keySet().iterator();

            System.out.println("JMX CONNECTION CACHE DUMP");

            while (keys.hasNext()) {
                Domain domain = (Domain) keys.next();

                Integer refCount = (Integer) domainToRemoteMBeanServerAssociationRefCount_.get(domain);

                System.out.println("DOMAIN: " + domain + " REF-COUNT: " + refCount);
            }
        }
    }
}
