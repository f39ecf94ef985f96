/*
 * Exposes a remote MBean server as a management EJB object, and most management calls forward to
 * the proxy from getMBeanServerProxy and rethrow any InternalException as a JMXRuntimeException
 * wrapping the original exception. Instances come only from the two static getMBeanServer
 * factories, because both constructors are private. When the domain has caching on, one instance
 * per domain key is kept in a static table, with a reference count in a second table. Each factory
 * hit adds one to the count and each release subtracts one; only the last release drops both
 * entries and releases the underlying server. All changes to the two tables happen while holding
 * lifeCycleLock_.
 */
package oracle.oc4j.admin.management.mejb;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;
import javax.management.j2ee.ListenerRegistration;
import javax.management.j2ee.Management;
import javax.naming.Context;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.client.CoreRemoteMBeanServer;
import oracle.oc4j.admin.jmx.shared.Oc4jRmiDomain;
import oracle.oc4j.admin.jmx.shared.RemoteListenerId;
import oracle.oc4j.admin.jmx.shared.RmiDomain;
import oracle.oc4j.admin.jmx.shared.exceptions.InternalException;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * MEjb - This is an implementation of the Management bean. This
 * implementation is a pass-through for the standard mbean server
 * interface. Instances are cached per domain (when caching is on)
 * and reference counted; the underlying server is released when
 * the last reference is released.
 */
public class MEjb extends CoreRemoteMBeanServer implements ProprietaryManagement,
                                                           ProprietaryListenerRegistration {
    /**
     * Used only at FINE level, to trace creation, lookup, release and invoke calls.
     */
    private static Logger logger_ = TraceLogger.getLogger(MEjb.class);

    /**
     * Maps a domain to the cached MEjb for it, so keys depend on the domain's equals and hashCode.
     */
    private static Hashtable domainToRemoteMBeanServerAssociation_         = new Hashtable();
    /**
     * Uses the same keys as the table above, mapped to an Integer count of outstanding
     * getMBeanServer results; the two tables gain and lose a key together.
     */
    private static Hashtable domainToRemoteMBeanServerAssociationRefCount_ = new Hashtable();

    /**
     * Monitor for every read and update of both tables, so a lookup and its matching count change
     * happen as one step; the per-call synchronization of Hashtable does not cover such compound
     * steps.
     */
    private static String lifeCycleLock_ = "MEJB Life cycle Lock"; 
    
    /**
     * Reached only with caching off or with no cache entry for the domain, so the entry written
     * here starts the count at 1 for the caller that triggered creation.
     */
    private MEjb(RmiDomain domain) {
        super(domain);
        if (domain.isCachingOn()) {
            domainToRemoteMBeanServerAssociation_.put(domain, this);
            domainToRemoteMBeanServerAssociationRefCount_.put(domain, new Integer(1));
        }
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Create MEjb: "+this+" for domain: "+domain);
        }
    }

    private MEjb(Context ctx) {
        super(ctx);
        // Unlike the domain constructor, this one asks the superclass which domain the context
        // yields and registers only if no entry exists yet; otherwise this instance stays
        // uncached, and release frees it at once.
        if (super.getDomain().isCachingOn()
            && !domainToRemoteMBeanServerAssociation_.containsKey(super.getDomain())) {
            domainToRemoteMBeanServerAssociation_.put(super.getDomain(), this);
            domainToRemoteMBeanServerAssociationRefCount_.put(super.getDomain(), new Integer(1));
        }
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Create MEjb: "+this+" for domain: "+super.getDomain());
        }
    }

    /**
     * Example with caching on: the first call creates an instance with count 1, and a second call
     * for an equal domain returns that same instance and sets the count to 2. With caching off,
     * every call yields a fresh instance that the tables do not track.
     */
    public static Management getMBeanServer(RmiDomain domain) {
        synchronized(lifeCycleLock_) {
            if (!domain.isCachingOn()) {
                // Caching is off so just return a new mbean server
                //
                return new MEjb(domain);
            }
            
            MEjb serv = (MEjb) domainToRemoteMBeanServerAssociation_.get(domain);
            if (serv == null) {
                serv = new MEjb(domain);
            } else {
                // The count entry is present whenever the instance entry is, since both are
                // written and removed together under this lock.
                Integer refCount = 
                    (Integer) domainToRemoteMBeanServerAssociationRefCount_.get(domain);
                // Integer is immutable, so the count is replaced with a new boxed value rather
                // than changed in place.
                domainToRemoteMBeanServerAssociationRefCount_.put(domain, 
                                                                  new Integer(refCount.intValue()+1));
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Get MEjb for domain: " + domain+
                                 " Ref count is now: "+(refCount.intValue()+1));
                }
            }
            return serv;
        }
    }

    public static Management getMBeanServer(Context ctx) {
        // The lookup key and the caching decision come from a fixed domain for host localhost and
        // port 0, not from ctx, while a new instance registers under the domain its superclass
        // derives from ctx; a cached entry is reused only when those two domains are equal.
        RmiDomain domain = new Oc4jRmiDomain("localhost", 0);
        synchronized(lifeCycleLock_) {
            if (!domain.isCachingOn()) {
                // Caching is off so just return a new mbean server
                //
                return new MEjb(ctx);
            }
            
            MEjb serv = (MEjb) domainToRemoteMBeanServerAssociation_.get(domain);
            if (serv == null) {
                serv = new MEjb(ctx);
            } else {
                Integer refCount = 
                    (Integer) domainToRemoteMBeanServerAssociationRefCount_.get(domain);
                domainToRemoteMBeanServerAssociationRefCount_.put(domain,
                                                                  new Integer(refCount.intValue()+1));
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Get MEjb for domain: " + domain+
                                 " Ref count is now: "+(refCount.intValue()+1));
                }
            }
            return serv;
        }
    }

    /**
     * Undoes one getMBeanServer result. Example: three calls for one domain leave the count at 3;
     * the first two releases bring it to 2 and then 1, and the third removes both entries and
     * releases the underlying server.
     */
    public void release() {
        synchronized (lifeCycleLock_) {
            // With caching off no counts exist, so each release frees this instance's own server.
            if (!getDomain().isCachingOn()) {
                super.release();
                return;
            }
            
            // After the last release has removed the entry, a further call finds no entry for this
            // instance and releases the server again.
            if (domainToRemoteMBeanServerAssociation_.get(getDomain()) != this) {
                // This instance holds no cache entry of its own, so it is released at once.
                super.release();
                return;
            }
            Integer refCount = (Integer) domainToRemoteMBeanServerAssociationRefCount_.get(getDomain());
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("release call on MEjb: "+this+" for domain: "+getDomain()+
                             " Ref count is: " + refCount);
            }
            // A count of 1 means this caller holds the last reference; the entries are removed
            // before super.release so that a later getMBeanServer builds a fresh instance instead
            // of returning a released one.
            if (refCount.intValue() == 1) {
                domainToRemoteMBeanServerAssociation_.remove(getDomain());
                domainToRemoteMBeanServerAssociationRefCount_.remove(getDomain());
                super.release();
            } else {
                // Other holders remain, so the shared instance stays in the table and its server
                // stays open.
                domainToRemoteMBeanServerAssociationRefCount_.put(getDomain(), new Integer(refCount.intValue()-1));
            }
        }            
    }
    
    /**
     * EJB-style removal is the same as dropping one reference.
     */
    public void remove() {
        release();
    }
    
    /**
     * These EJBObject methods are refused, because no home or handle exists for this locally built
     * object.
     */
    public EJBHome getEJBHome() {
        throw new UnsupportedOperationException();
    }

    public Handle getHandle() {
        throw new UnsupportedOperationException();
    }
 
    /**
     * Management beans have no primary key; the refusal uses the checked RemoteException that the
     * interface declares.
     */
    public Object getPrimaryKey()
        throws RemoteException 
    {
        throw new RemoteException("Not an Entity Bean");
    }

    /**
     * Identity is by domain, not by object: two separate uncached instances for equal domains
     * count as identical, and any non-MEjb argument, null included, gives false.
     */
    public boolean isIdentical(EJBObject obj) {
        if (!(obj instanceof MEjb)) {
            return false;
        }
        return getDomain().equals(((MEjb)obj).getDomain());
    }

    ////////////////////////////////////////////////////////////////////////////////
    // ProprietaryManagement - The following methods make up the proprietary     //
    //                         management interface. This interface is in        //
    //                         addition to the standard management interface     //
    //                         and is simply a pass through to the MBeanServer   //
    ////////////////////////////////////////////////////////////////////////////////

    public void addNotificationListener(ObjectName mbean,
                                        NotificationListener lptr,
                                        NotificationFilter filter,
                                        Object handback)
        throws InstanceNotFoundException,
               RemoteException
    {
        // The local listener object is not passed to the proxy; it is registered here, and only
        // the RemoteListenerId that comes back is sent on.
        RemoteListenerId id = registerListener(lptr);

        try {
            getMBeanServerProxy().addNotificationListener(mbean, id, filter, handback);
        } catch (InternalException e) {
            // Most proxy calls in this class map InternalException this way, surfacing the
            // original cause in an unchecked JMXRuntimeException rather than one of the declared
            // exceptions.
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public void addNotificationListener(ObjectName mbean,
                                        ObjectName listener,
                                        NotificationFilter filter,
                                        Object handback)
        throws InstanceNotFoundException,
               RemoteException
    {
        try {
            // Here the listener is itself an MBean named by ObjectName, so no local registration
            // or id is involved.
            getMBeanServerProxy().addNotificationListener(mbean, listener, filter, handback);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public void removeNotificationListener(ObjectName mbean, 													 NotificationListener lptr)
        throws InstanceNotFoundException,
               ListenerNotFoundException,
               RemoteException
    {

        // Looks up the id registered when lptr was added; the local entry is dropped only after
        // the server-side removal succeeds, so a failing removal leaves lptr registered and the
        // call can be repeated.
        RemoteListenerId id = getListenerId(lptr);
        try {
            getMBeanServerProxy().removeNotificationListener(mbean, id);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
        unregisterListener(lptr);
    }

    public void removeNotificationListener(ObjectName mbean, 													 ObjectName listener)
        throws InstanceNotFoundException,
               ListenerNotFoundException,
               RemoteException
    {
        try {
            // ObjectName listeners were never registered locally, so there is nothing to
            // unregister after the server call.
            getMBeanServerProxy().removeNotificationListener(mbean, listener);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public final void removeNotificationListener(ObjectName mbean,
                                                 NotificationListener lptr,
                                                 NotificationFilter filter,
                                                 Object handback)
        throws InstanceNotFoundException,
               ListenerNotFoundException,
               RemoteException
    {
        // Same order as the two-argument form: resolve the id, remove on the server, then forget
        // the local listener.
        RemoteListenerId id = getListenerId(lptr);
        try {
            getMBeanServerProxy().removeNotificationListener(mbean, id, filter, handback);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
        unregisterListener(lptr);
    }

    public final void removeNotificationListener(ObjectName mbean,
                                                 ObjectName listener,
                                                 NotificationFilter filter,
                                                 Object handback)
        throws InstanceNotFoundException,
               ListenerNotFoundException,
               RemoteException
    {
        try {
            getMBeanServerProxy().removeNotificationListener(mbean, listener, filter, handback);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public Set queryNames(ObjectName name, QueryExp query)
        throws RemoteException
    {
        try {
            // The query methods, isRegistered and getMBeanCount return the proxy's result
            // directly, with only InternalException translated.
            return getMBeanServerProxy().queryNames(name, query);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public Set queryMBeans(ObjectName name, QueryExp query)
        throws RemoteException
    {
        try {
            return getMBeanServerProxy().queryMBeans(name, query);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public boolean isRegistered(ObjectName objectName)
        throws RemoteException
    {
        try {
            return getMBeanServerProxy().isRegistered(objectName);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }        
    }

    public Integer getMBeanCount()
        throws RemoteException
    {
        try {
            return getMBeanServerProxy().getMBeanCount();
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }        
    }

    public Object getAttribute(ObjectName name, String attribute) 
        throws MBeanException, 
               AttributeNotFoundException, 
               InstanceNotFoundException, 
               ReflectionException,
               RemoteException
    {
        try {
            // Attribute reads and writes forward the name and arguments unchanged; the declared
            // JMX exceptions from the proxy are not caught and propagate as thrown.
            return getMBeanServerProxy().getAttribute(name, attribute);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }        
    }

    public AttributeList getAttributes(ObjectName name, String[] attributes) 
        throws InstanceNotFoundException, 
               ReflectionException,
               RemoteException
    {
        try {
            return getMBeanServerProxy().getAttributes(name, attributes);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }        
    }

    public void setAttribute(ObjectName name, Attribute attribute) 
        throws InstanceNotFoundException, 
               AttributeNotFoundException, 
               InvalidAttributeValueException, 
               MBeanException, 
               ReflectionException,
               RemoteException
    {
        try {
            getMBeanServerProxy().setAttribute(name, attribute);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public AttributeList setAttributes(ObjectName name, AttributeList attributes) 
        throws InstanceNotFoundException, 
               ReflectionException,
               RemoteException
    {
        try {
            return getMBeanServerProxy().setAttributes(name, attributes);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) 
        throws InstanceNotFoundException, 
               MBeanException, 
               ReflectionException,
               RemoteException
    {
        try {
            // Logs the domain and the port from portInUse, showing which connection carries the
            // call.
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("invoke(...) MEjb: "+this+" for domain: "+super.getDomain());
                logger_.fine("invoke(...) mbean: "+name+" operationName: "+operationName);
                logger_.fine("invoke(...) ormi port: "+portInUse());
            }

            // Parameters go through checkParametersAreSerializable, and its result, not params
            // itself, is what the proxy receives.
            return getMBeanServerProxy().invoke(name, operationName, 
                                                checkParametersAreSerializable(params), signature);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public String getDefaultDomain()
        throws RemoteException
    {
        try {
            return getMBeanServerProxy().getDefaultDomain();
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public String[] getDomains()
        throws RemoteException
    {
        try {
            return getMBeanServerProxy().getDomains();
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public ObjectInstance getObjectInstance(ObjectName name)
        throws InstanceNotFoundException,
               RemoteException
    {
        try {
            return getMBeanServerProxy().getObjectInstance(name);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }        
    }
    
    public MBeanInfo getMBeanInfo(ObjectName name)
        throws InstanceNotFoundException,
               IntrospectionException,
               ReflectionException,
               RemoteException
    {
        try {
            return getMBeanServerProxy().getMBeanInfo(name);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public boolean isInstanceOf(ObjectName name, String className)
        throws InstanceNotFoundException,
               RemoteException
    {
        try {
            return getMBeanServerProxy().isInstanceOf(name, className);
        } catch (InternalException e) {
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    public final void setLocale(Locale locale) 
        throws RemoteException
    {
        // Unlike the other forwarding methods, the locale calls catch nothing, so any exception
        // from the proxy propagates unchanged.
        getMBeanServerProxy().setLocale(locale);
    }
    
    public final Locale getLocale()
        throws RemoteException
    {
        return getMBeanServerProxy().getLocale();
    }

    public ListenerRegistration getListenerRegistry()  throws RemoteException
    {
        // This object also implements the listener registration interface, so the listener methods
        // above serve that role and no separate registry object is created.
        return this;
    }

    public String getDomainName() {
        // The name comes from the domain the superclass holds, which for a context-built instance
        // is the one derived from the context.
        return getDomain().getDomainName();
    }
}
