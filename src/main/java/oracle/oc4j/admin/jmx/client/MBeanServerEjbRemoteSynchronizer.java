/*
 * Wraps another MBeanServerEjbRemote so that only one thread at a time can call through to it.
 * Every method is synchronized on this wrapper instance and forwards its arguments unchanged to
 * the wrapped object, returning that object's result. Threads that share one wrapper therefore
 * queue up, and each remote call finishes before the next one starts. The lock is held for the
 * whole remote round trip, so a slow or blocked call stalls every other caller of the same
 * wrapper. Exceptions from the wrapped object pass straight through, and leaving a synchronized
 * method by an exception still releases the lock.
 */
package oracle.oc4j.admin.jmx.client;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;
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
import javax.management.NotificationFilter;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import oracle.oc4j.admin.jmx.ejb.MBeanServerEjbRemote;
import oracle.oc4j.admin.jmx.shared.RemoteListenerId;
import oracle.oc4j.admin.jmx.shared.exceptions.InternalException;


/**
 * Synchronization wrapper class.  This is a wrapper around the 
 * ejb remote class that serializes calls to it.
 */
public class MBeanServerEjbRemoteSynchronizer implements MBeanServerEjbRemote
{
    /**
     * The wrapped remote that every method delegates to, set once by the constructor; it is only
     * serialized per wrapper instance, so two wrappers around the same remote do not exclude each
     * other.
     */
    MBeanServerEjbRemote remote_ = null;

    /**
     * No null check is made here, so a null remote only shows up as a NullPointerException on the
     * first forwarded call.
     */
    public MBeanServerEjbRemoteSynchronizer(MBeanServerEjbRemote remote)
    {
        remote_ = remote;
    }

    /**
     * Each method is both final and synchronized, so subclasses cannot replace it with an override
     * that skips the lock.
     */
    public final synchronized String test()
        throws RemoteException
    {
        return remote_.test();
    }
    /**
     * The parameter values and the signature array are passed through as given; this wrapper does
     * not check that their lengths match.
     */
    public final synchronized Object invoke(ObjectName objectName, java.lang.String operationName, Serializable[] params, java.lang.String[] signature) throws InstanceNotFoundException, MBeanException, ReflectionException, InternalException, RemoteException {
        return remote_.invoke(objectName, operationName, params, signature);
    }
    /**
     * Each Locale overload takes the same lock as its plain counterpart, so mixed calls with and
     * without a locale are also serialized against each other.
     */
    public final synchronized Object invoke(ObjectName objectName, java.lang.String operationName, Serializable[] params, java.lang.String[] signature, java.util.Locale language) throws InstanceNotFoundException, MBeanException, ReflectionException, InternalException, RemoteException {
        return remote_.invoke(objectName, operationName, params, signature, language);
    }  
    public final synchronized Object getAttribute(ObjectName objectName, java.lang.String attribute) throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException, InternalException, RemoteException {
        return remote_.getAttribute(objectName, attribute);
    }
    public final synchronized Object getAttribute(ObjectName objectName, java.lang.String attribute, java.util.Locale language) throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException, InternalException, RemoteException {
        return remote_.getAttribute(objectName, attribute, language);
    }   
    public final synchronized AttributeList getAttributes(ObjectName objectName, String[] attrs) throws InstanceNotFoundException, ReflectionException, InternalException, RemoteException {
        return remote_.getAttributes(objectName, attrs);
    }
    public final synchronized AttributeList getAttributes(ObjectName objectName, String[] attrs, java.util.Locale language) throws InstanceNotFoundException, ReflectionException, InternalException, RemoteException {
        return remote_.getAttributes(objectName, attrs, language);
    }       
    public final synchronized void setAttribute(ObjectName objectName, Attribute attribute) throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException, InternalException, RemoteException {
        remote_.setAttribute(objectName, attribute);
    }
    public final synchronized void setAttribute(ObjectName objectName, Attribute attribute, java.util.Locale language) throws InstanceNotFoundException, AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException, InternalException, RemoteException {
        remote_.setAttribute(objectName, attribute, language);
    }   
    public final synchronized AttributeList setAttributes(ObjectName objectName, AttributeList attributes) throws InstanceNotFoundException, ReflectionException, InternalException, RemoteException {
        return remote_.setAttributes(objectName, attributes);
    }
    public final synchronized AttributeList setAttributes(ObjectName objectName, AttributeList attributes, java.util.Locale language) throws InstanceNotFoundException, ReflectionException, InternalException, RemoteException {
        return remote_.setAttributes(objectName, attributes, language);
    }   
    /**
     * The boxed Integer is returned exactly as the wrapped object gives it.
     */
    public final synchronized Integer getMBeanCount() throws InternalException, RemoteException {
        return remote_.getMBeanCount();
    }
    public final synchronized MBeanInfo getMBeanInfo(ObjectName objectName) throws InstanceNotFoundException, IntrospectionException, ReflectionException, InternalException, RemoteException {
        return remote_.getMBeanInfo(objectName);
    }
    /**
     * This overload is synchronized like the others, so it cannot run at the same time as any
     * locked call on this wrapper.
     */
    public synchronized MBeanInfo getMBeanInfo(ObjectName objectName, Locale language)
        throws InstanceNotFoundException, IntrospectionException, ReflectionException, InternalException, RemoteException 
    {
        return remote_.getMBeanInfo(objectName, language);
    }
    public final synchronized ObjectInstance getObjectInstance(ObjectName objectName) throws InstanceNotFoundException, InternalException, RemoteException {
        return remote_.getObjectInstance(objectName);
    }
    public final synchronized String getDefaultDomain() throws InternalException, RemoteException{
        return remote_.getDefaultDomain();
    }
    public final synchronized boolean isInstanceOf(ObjectName objectName, String className) throws InstanceNotFoundException, InternalException, RemoteException{
        return remote_.isInstanceOf(objectName, className);
    }
    public final synchronized boolean isRegistered(ObjectName objectName) throws InternalException, RemoteException{
        return remote_.isRegistered(objectName);
    }
    /**
     * Unregistering under the lock means no other call through this wrapper can run between the
     * start and the end of the removal.
     */
    public final synchronized void unregisterMBean(ObjectName objectName) throws InstanceNotFoundException, MBeanRegistrationException, InternalException, RemoteException{
        remote_.unregisterMBean(objectName);
    }
    /**
     * The raw Set from the wrapped object is returned without copying, so callers get whatever
     * collection the remote produced.
     */
    public final synchronized Set queryMBeans(ObjectName query, QueryExp exp)throws InternalException, RemoteException{
        return remote_.queryMBeans(query, exp);
    }
    public final synchronized Set queryNames(ObjectName query, QueryExp exp)throws InternalException, RemoteException{
        return remote_.queryNames(query, exp);
    }
    /**
     * Listeners can be named either by a RemoteListenerId or by an ObjectName, and each form has
     * an overload with and without a Locale; all of them forward directly.
     */
    public final synchronized void addNotificationListener(ObjectName objectName, RemoteListenerId listenerId, NotificationFilter filter, Object handback)throws InstanceNotFoundException, InternalException, RemoteException{
        remote_.addNotificationListener(objectName, listenerId, filter, handback);
    }
    public final synchronized void addNotificationListener(ObjectName objectName, RemoteListenerId listenerId, NotificationFilter filter, Object handback, Locale language)throws InstanceNotFoundException, InternalException, RemoteException{
        remote_.addNotificationListener(objectName, listenerId, filter, handback, language);
    }   
    public final synchronized void addNotificationListener(ObjectName objectName, ObjectName listener, NotificationFilter filter, Object handback)throws InstanceNotFoundException, InternalException, RemoteException{
        remote_.addNotificationListener(objectName, listener, filter, handback);
    }
    public final synchronized void addNotificationListener(ObjectName objectName, ObjectName listener, NotificationFilter filter, Object handback, Locale language)throws InstanceNotFoundException, InternalException, RemoteException{
        remote_.addNotificationListener(objectName, listener, filter, handback, language);
    }   
    /**
     * The two-argument removals name only the listener, while the four-argument forms also pass
     * the filter and handback used to pick a registration.
     */
    public final synchronized void removeNotificationListener(ObjectName objectName, RemoteListenerId listenerId) throws InstanceNotFoundException, ListenerNotFoundException, InternalException, RemoteException{
        remote_.removeNotificationListener(objectName, listenerId);
    }
    public final synchronized void removeNotificationListener(ObjectName objectName, ObjectName listener) throws InstanceNotFoundException, ListenerNotFoundException, InternalException, RemoteException{
        remote_.removeNotificationListener(objectName, listener);
    }
    public final synchronized void removeNotificationListener(ObjectName objectName, RemoteListenerId listenerId, NotificationFilter filter, Object handback) throws InstanceNotFoundException, ListenerNotFoundException, InternalException, RemoteException{
        remote_.removeNotificationListener(objectName, listenerId, filter, handback);
    }
    public final synchronized void removeNotificationListener(ObjectName objectName, ObjectName listener, NotificationFilter filter, Object handback)throws InstanceNotFoundException, ListenerNotFoundException, InternalException, RemoteException{
        remote_.removeNotificationListener(objectName,listener,  filter, handback);
    }
    public final synchronized String[] getDomains()throws InternalException, RemoteException{
        return remote_.getDomains();
    }
    /**
     * Events are fetched under the same lock as every other call, so a poll for events waits
     * behind any call already in progress on this wrapper.
     */
    public final synchronized List getEvents()throws InternalException, RemoteException{
        return remote_.getEvents();
    }
    /**
     * Unlike most methods here, ping is not final, and an override in a subclass would not inherit
     * the synchronized modifier.
     */
    public synchronized boolean ping() throws RemoteException {
        return remote_.ping();
    }
    /**
     * Setting and reading the locale both hold the lock, but a locale set by one thread may be
     * seen by another thread's next call through the same wrapped object.
     */
    public final synchronized void setLocale(Locale language) throws RemoteException {
        remote_.setLocale(language);
    }
    public final synchronized Locale getLocale() throws RemoteException {
        return remote_.getLocale();
    }

    // EJBObject methods

    public final synchronized void remove() throws RemoteException, RemoveException{
        // The remove call goes to the wrapped EJB object; the wrapper keeps its reference
        // afterwards and will still forward later calls to it.
        remote_.remove();
    }
    public final synchronized EJBHome getEJBHome() throws RemoteException{
        // The home returned belongs to the wrapped object, not to this wrapper.
        return remote_.getEJBHome () ;
    }

    /**
     * The handle comes from the wrapped object, so an EJB object later obtained from it is not
     * routed through this wrapper's lock.
     */
    public final synchronized Handle getHandle() throws RemoteException{
        return remote_.getHandle ();
    }

    public final synchronized Object getPrimaryKey() throws RemoteException{
        return remote_.getPrimaryKey ();
    }

    /**
     * The comparison is made by the wrapped object against p1, so it reports identity with the
     * wrapped remote rather than with this wrapper.
     */
    public final synchronized boolean isIdentical(EJBObject p1) throws RemoteException{
        return remote_.isIdentical(p1);
    }
	

}
