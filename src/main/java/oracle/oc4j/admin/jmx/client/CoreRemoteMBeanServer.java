package oracle.oc4j.admin.jmx.client;

import com.dorbevel.server.ApplicationContext;
import com.dorbevel.server.rmi.RMIConnectionException;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.ejb.MBeanServerEjbHome;
import oracle.oc4j.admin.jmx.ejb.MBeanServerEjbRemote;
import oracle.oc4j.admin.jmx.shared.Oc4jRmiDomain;
import oracle.oc4j.admin.jmx.shared.RemoteListenerId;
import oracle.oc4j.admin.jmx.shared.RmiDomain;
import oracle.oc4j.admin.jmx.shared.exceptions.InternalException;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * This class should be used by clients to access the MBeanServer located in
 * a different remote JVM.<BR>
 * Remote access goes through the MBeanServer EJB located in OC4J.
 */
public class CoreRemoteMBeanServer
{
    private static Logger logger_ = TraceLogger.getLogger(CoreRemoteMBeanServer.class);

    /**
     * Holds the EJB remote wrapped in MBeanServerEjbRemoteSynchronizer. It is null after release,
     * and stays null if a fetch fails, because the constructor then throws.
     */
    private MBeanServerEjbRemote MBeanServerEjbRemote_ = null;
    private Context remoteOc4jContext_ = null;
    private RmiDomain domain_ = null;
    /**
     * Created lazily by the first registerListener. It is stopped and cleared when the domain's
     * last listener goes, when event retrieval fails, or on release.
     */
    private EventManager eventManager_ = null;
    private HeartBeatManager heartBeatManager_ = null;

    // application-client.xml descriptor handed to the remote naming context
    private static final String application_client_xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE application-client PUBLIC '-//Sun Microsystems, Inc.//DTD J2EE Application Client 1.3//EN' 'http://java.sun.com/dtd/application-client_1_3.dtd'>\n\n<application-client>\n<display-name>JSR 77/88/JMX application client</display-name>\n<description>provide a naming context to access admin EJBs</description>\n\n<ejb-ref>\n<ejb-ref-name>MBeanServerEjb</ejb-ref-name>\n<ejb-ref-type>Session</ejb-ref-type>\n<home>oracle.oc4j.admin.jmx.ejb.MBeanServerEjbHome</home>\n<remote>oracle.oc4j.admin.jmx.ejb.MBeanServerEjbRemote</remote>\n<ejb-link>MBeanServerEjb</ejb-link>\n</ejb-ref>\n\n<ejb-ref>\n<ejb-ref-name>MBeanServerUserEjb</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type>\n<home>oracle.oc4j.admin.jmx.ejb.MBeanServerEjbHome</home>\n<remote>oracle.oc4j.admin.jmx.ejb.MBeanServerEjbRemote</remote>\n<ejb-link>MBeanServerUserEjb</ejb-link></ejb-ref>\n</application-client>";

    /**
     * Set only by fetchMBeanServerEjbRemote. A connector built from a Context keeps -1 here.
     */
    private int portInUse_ = -1;
    /**
     * record exception caught when remote connection has failed
     */
    private Throwable failedConnection_ = null;

    /**
     *
     * remote connector is accessed via RMI protocol
     *
     * @param domain the RMI domain describing the remote MBeanServer
     */
    protected CoreRemoteMBeanServer(RmiDomain domain)
    {
        // The domain must be assigned before the fetch, which reads it. If the fetch throws, no
        // HeartBeatManager is created.
        domain_ = domain;
        fetchMBeanServerEjbRemote();
        heartBeatManager_ = new HeartBeatManager(this);
    }

    /**
     * connector looking up the MBeanServer EJB in the given naming context
     *
     * @param ctx the naming context used for the lookup
     */
    protected CoreRemoteMBeanServer(Context ctx)
    {
        // Fixed domain at "localhost", port 0. Its EJB name forms the lookup name, and it keys
        // this connector's listener ids in ListenerIdManager.
        domain_ = new Oc4jRmiDomain("localhost", 0);
        fetchLocalMBeanServerEjbRemote(ctx);
        heartBeatManager_ = new HeartBeatManager(this);
    }

    /**
     * Perform cleanup.
     * Must be called when remote connection is no longer needed.
     */
    public void release()
    {
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("call release on CoreRemoteMBeanServer: " + this);

        // Any exception is logged at FINE only and swallowed; the steps after the failing one are
        // skipped.
        try {

            // The heartbeat stops first. If the connection is not alive, the remote EJB and
            // context are left untouched and the fields keep their values.
            if (heartBeatManager_.isStarted())
                heartBeatManager_.stop();

            if (heartBeatManager_.isConnectionAlive()) {
                if (eventManager_ != null && eventManager_.isStarted()) {
                    // The event manager is stopped and waited on before the EJB it reads from is
                    // removed.
                    eventManager_.stopAndWait();
                    eventManager_ = null;
                }

                if (MBeanServerEjbRemote_ != null) {
                    if (logger_.isLoggable(Level.FINE))
                        logger_.fine("Call remove on MBeanServer EJB");
                    MBeanServerEjbRemote_.remove();
                    MBeanServerEjbRemote_ = null;
                }

                if (remoteOc4jContext_ != null) {
                    if (logger_.isLoggable(Level.FINE))
                        logger_.fine("Call close on RMI Context: " +
                                remoteOc4jContext_);
                    remoteOc4jContext_.close();
                    remoteOc4jContext_ = null;
                }
            }

        } catch (Exception ex) {
            if (logger_.isLoggable(Level.FINE))
                logger_.log(Level.FINE, ex.getMessage(), ex);
        }

    }

    /**
     * returns the Domain instance to be used to intantiate a proxy to the
     * remote MBeanServer
     *
     * @return the RMI Domain instance associated with this connector.
     */

    public final RmiDomain getDomain()
    {
        return domain_;
    }

    protected final MBeanServerEjbRemote getMBeanServerProxy()
    {
        // Returns null after release; callers such as ping then fail on the null.
        if (MBeanServerEjbRemote_ == null && logger_.isLoggable(Level.SEVERE))
            logger_.severe("Attempt being made to retrieve MBeanServer proxy after connection is closed.");
        return MBeanServerEjbRemote_;
    }

    /**
     * Same field, but without the SEVERE log, for getEvents, where a null proxy is expected and
     * yields no events.
     */
    private final MBeanServerEjbRemote accessMBeanServerProxy()
    {
        return MBeanServerEjbRemote_;
    }

    /**
     * RegisterListener assigns an id to the listener and registers it
     * with the Domain instance. It is the returned listener id which will
     * be internally used by the MBeanServer to communicate with the client
     *
     * @param listener  the notification listener to be associated with
     *                  this connector
     * @return RemoteListenerId a remote id assigned to a listener
     */
    protected final synchronized RemoteListenerId registerListener(NotificationListener listener)
    {
        // Synchronized so that concurrent first registrations start only one EventManager.
        RemoteListenerId id = ListenerIdManager.registerListener(listener,
                                                                 getDomain());
        if (eventManager_ == null) {
            eventManager_ = new EventManager(this);
            eventManager_.start();
        }
        return id;
    }

    public RemoteListenerId getListenerId(NotificationListener listener)
    {
        return ListenerIdManager.getListenerId(listener, getDomain());
    }

    /**
     * @param listener the listener to be removed
     */
    protected final synchronized void unregisterListener(NotificationListener listener)
    {
        ListenerIdManager.unregisterListener(listener, getDomain());
        // The event manager stops only when no listener is left for this domain.
        if (ListenerIdManager.getListenerCount(getDomain()) == 0 &&
            eventManager_ != null) {
            eventManager_.stop();
            eventManager_ = null;
        }
    }

    // ------------------------------------------------------------------------------------------------
    // ORACLE REMOTE MBEANSERVER IMPLEMENTATION
    // ------------------------------------------------------------------------------------------------

    /**
     * @return the list of events received by the EJB sub-system
     */
    public final List getEvents()
    {
        // A null proxy gives an empty list, not an error.
        try {
            if (this.accessMBeanServerProxy() != null)
                return this.accessMBeanServerProxy().getEvents();
            return new ArrayList();
        } catch (RMIConnectionException e) {
            // Return empty list of events
            // to continue to work with the MBeanServer if available
            failedConnection_ = e;
            if (logger_.isLoggable(Level.SEVERE))
                logger_.log(Level.SEVERE,
                            "Could not retrieve remote events: " +
                            e.getMessage(), e);
            // Stops the eventManager to prevent repeated failures
            if (eventManager_ != null) {
                eventManager_.stop();
                eventManager_ = null;
            }
            return new ArrayList(); // Return an empty list
        } catch (RemoteException re) {
            // Both remote failures are recorded in failedConnection_, logged, and end event
            // polling. An empty list is returned so the MBeanServer can still be used.
            failedConnection_ = re;
            if (logger_.isLoggable(Level.SEVERE))
                logger_.log(Level.SEVERE,
                            "Could not retrieve remote events: " +
                            re.getMessage(), re);
            // Stops the eventManager to prevent repeated failures
            if (eventManager_ != null) {
                eventManager_.stop();
                eventManager_ = null;
            }
            return new ArrayList(); // Return an empty list

        } catch (InternalException e) {
            // Recorded like the remote failures, but rethrown unchecked, wrapping the original
            // exception.
            failedConnection_ = e;
            throw new JMXRuntimeException(e.getOriginalException());
        }
    }

    /**
     * This method is responsible for firing the notification to the
     * local listener registered under the given id.
     *
     * @param listenerId the id associated with the listener receiving the event
     * @param jmxEvent   the JMX event to be dispatched
     * @param handBack   the hand back object associated with the  listener
     *
     */
    public final void fireEvent(RemoteListenerId listenerId,
                                Notification jmxEvent,
                                Object handBack)
    {
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("Dispatching event type: " + jmxEvent.getType() +
                    " and message: " + jmxEvent.getMessage() +
                    " to listener with id: " + listenerId +
                    " on MBeanServer proxy: " + this);
        // An id with no local listener, for example one already unregistered, yields null and the
        // event is dropped.
        NotificationListener localListener =
            ListenerIdManager.getNotificationListener(listenerId, getDomain());
        if (localListener != null)
            localListener.handleNotification(jmxEvent, handBack);

    }

    public void ping() throws RemoteException
    {
        getMBeanServerProxy().ping();
    }

    public void setupTestEnvironment() throws RemoteException
    {
        getMBeanServerProxy().test();
    }

    public void addHeartBeatListener(HeartBeatListener listener)
    {
        heartBeatManager_.addHeartBeatListener(listener);
    }

    public void removeHeartBeatListener(HeartBeatListener listener)
    {
        heartBeatManager_.removeHeartBeatListener(listener);
    }

    /**
     * Looks up the MBeanServer EJB through a remote naming context built
     * from the domain and stores its remote interface.
     */
    private void fetchMBeanServerEjbRemote()
    {
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("Getting remote RMI context for domain: " + domain_);

        Hashtable environment = new Hashtable();
        String url = null;
        portInUse_ = domain_.getRmiPort();

        url = getOrmiUrl(domain_);

        if (logger_.isLoggable(Level.FINE))
            logger_.fine("CoreRemoteMBeanServer url: " + url);

        environment.put(Context.PROVIDER_URL, url);

        // Security entries are added only when both principal and credential are present;
        // otherwise neither is sent.
        if (domain_.getPrincipal() != null &&
            domain_.getCredential() != null) {
            environment.put(Context.SECURITY_PRINCIPAL,
                            domain_.getPrincipal());
            environment.put(Context.SECURITY_CREDENTIALS,
                            domain_.getCredential());
        }
        environment.put(Context.INITIAL_CONTEXT_FACTORY,
                        "com.dorbevel.server.ApplicationClientInitialContextFactory");
        // This descriptor declares the ejb-refs MBeanServerEjb and MBeanServerUserEjb that the
        // java:comp/env/ejb/ lookup below resolves. The domain's EJB name must match one of them.
        environment.put("application-client.xml", application_client_xml);

        try {
            remoteOc4jContext_ = new InitialContext(environment);
            remoteOc4jContext_.removeFromEnvironment("java.naming.factory.url.pkgs");
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("JNDI root ctx: " + remoteOc4jContext_);
                logger_.fine("Getting MBeanServer EJB Home interface");
            }

            String ejbJNDIName = "java:comp/env/ejb/" + domain_.getEjbName();
            Object ejbHome = remoteOc4jContext_.lookup(ejbJNDIName);
            MBeanServerEjbHome home =
                (MBeanServerEjbHome) PortableRemoteObject.narrow(ejbHome,
                                                                 MBeanServerEjbHome.class);

            if (logger_.isLoggable(Level.FINE))
                logger_.fine("Getting MBeanServer EJB Remote interface");

            // The domain itself is passed to the server when the session is created.
            Object remote = home.create(domain_);
            MBeanServerEjbRemote ejbRemote =
                (MBeanServerEjbRemote) PortableRemoteObject.narrow(remote,
                                                                   MBeanServerEjbRemote.class);
            // Both fetch paths keep only the wrapped remote, never the raw narrowed one.
            MBeanServerEjbRemote_ =
                    new MBeanServerEjbRemoteSynchronizer(ejbRemote);
        } catch (Throwable ex) {
            // Catches Throwable, including Errors, and rethrows with the URL attached.
            if (logger_.isLoggable(Level.SEVERE))
                logger_.log(Level.SEVERE,
                            ex.getMessage() + " for URL: " + url, ex);
            throw new JMXRuntimeException(ex,
                                          "Error while getting remote MBeanServer for url: " +
                                          url);
        }

    }

    static String getOrmiUrl(RmiDomain domain)
    {
        String wireProtocol =
            (String) domain.getProperty("com.oracle.jmx.remote.oc4j.wireprotocol");

        // The tunneling path is only tested for null and never appears in the URL. When it is set,
        // an "ormis" wire protocol falls back to plain "ormi:http".
        if (domain.getHttpTunnelingPath() != null) {
            if ("https".equals(wireProtocol)) {
                String url =
                    "ormi:https://" + domain.getHost() + ':' + domain.getRmiPort() +
                    '/' + domain.getApplication();
                if (logger_.isLoggable(Level.WARNING))
                    logger_.warning("ORMI over HTTPS not currently supported as JMX connector protocol: " +
                                    url);
                throw new JMXRuntimeException("ORMI over HTTPS not currently supported as JMX connector protocol: " +
                                              url);
            }
            return "ormi:http://" + domain.getHost() + ':' + domain.getRmiPort() +
                    '/' + domain.getApplication();
        } else if ("ormis".equals(wireProtocol))
            return "ormis://" + domain.getHost() + ':' + domain.getRmiPort() + "/" +
                    domain.getApplication();
        else
            return "ormi://" + domain.getHost() + ':' + domain.getRmiPort() + "/" +
                    domain.getApplication();
    }

    /***************************************************************************
     * Fetch the MBeanServer ejb locally.
     ***************************************************************************/
    private void fetchLocalMBeanServerEjbRemote(Context ctx)
    {
        try {
            // Lookup name is "ejb/<name>", or the bare name when ctx is an ApplicationContext.
            String ejbJNDIName = "ejb/" + domain_.getEjbName();
            if (ctx instanceof ApplicationContext)
                ejbJNDIName = domain_.getEjbName();

            Object ejbHome = ctx.lookup(ejbJNDIName);
            MBeanServerEjbHome home =
                (MBeanServerEjbHome) PortableRemoteObject.narrow(ejbHome,
                                                                 MBeanServerEjbHome.class);

            Object remote = home.create(domain_);
            MBeanServerEjbRemote ejbRemote =
                (MBeanServerEjbRemote) PortableRemoteObject.narrow(remote,
                                                                   MBeanServerEjbRemote.class);
            MBeanServerEjbRemote_ =
                    new MBeanServerEjbRemoteSynchronizer(ejbRemote);
        } catch (Exception ex) {
            if (logger_.isLoggable(Level.SEVERE))
                logger_.log(Level.SEVERE, ex.getMessage(), ex);
            throw new JMXRuntimeException(ex,
                                          "Error while getting local MBeanServer EJB");
        }
    }

    /**
     * For MBean operation, the parameters must be marked serializable.
     * If the parameters passed in are null, then, this is taken as a case
     * of calling a no-arguments defined method...
     *
     * @param params an array of supposedly Serializable parameters
     * @return the parameters as Serializable objects, provided they are Serializable
     */
    protected final Serializable[] checkParametersAreSerializable(Object[] params)
    {
        // Null means a no-argument operation and stays null; an empty array yields an empty array.
        if (params == null)
            return null;

        Serializable s[] = new Serializable[params.length];

        for (int i = 0; i < params.length; i++) {
            try {
                // Null elements pass the cast and are kept as null; only a non-null element that
                // does not implement Serializable fails.
                s[i] = (Serializable) params[i];
            } catch (ClassCastException ce) {
                throw new ClassCastException("Parameter number: " + i +
                                             " of type: " + params[i].getClass() +
                                             " does not implement the Serializable interface");
            }
        }

        return s;
    }

    public int portInUse()
    {
        return portInUse_;
    }

    /**
     * Only getEvents records a failure here, and it is never cleared.
     */
    public Throwable getFailedConnection()
    {
        return failedConnection_;
    }

}
