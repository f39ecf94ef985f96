// Stand-in for the application server: exports the naming service of the ormi: protocol
// (com.dorbevel.server.rmi.RMIContextServer) and the MBeanServer EJB over JRMP on one port, and
// registers on the platform MBeanServer plain managed objects for the J2EE server, deployer,
// uploader, module proxy, applications and modules, JVM, web site and resources, and the project's
// own security provider MBean for each application. Deployed
// applications are kept in memory. It listens on the loopback address.
//   java standin.appserver.StandInAppServer <port> <admin user> <admin password>
package standin.appserver;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.AuthenticationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import com.dorbevel.server.rmi.RMIContextServer;
import com.dorbevel.server.rmi.RMIContextSession;

import oracle.oc4j.admin.jmx.ejb.MBeanServerEjbHome;
import oracle.oc4j.admin.jmx.ejb.MBeanServerEjbRemote;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.management.shared.Constant;

/**
 * start() creates an RMI registry on the port, binds this server's stub under REGISTRY_NAME,
 * exports the MBeanServer EJB home under two names and registers the managed objects. If any of
 * these steps fails, it stops everything it has made. Every exported object and registered name is
 * recorded, so stop() can unregister the names in reverse order and then unexport the objects.
 */
public class StandInAppServer implements RMIContextServer {

    static final String DOMAIN = "oc4j";
    static final String SERVER = "standalone";
    private static final LoopbackSocketFactory SOCKETS = new LoopbackSocketFactory();

    final int port_;
    private final String user_;
    private final String password_;
    final MBeanServer mbs_ = ManagementFactory.getPlatformMBeanServer();
    final long startTime_ = System.currentTimeMillis();
    private Registry registry_;
    private final List<java.rmi.Remote> exported_ = new ArrayList<java.rmi.Remote>();
    private final List<ObjectName> registered_ = new ArrayList<ObjectName>();
    private final Map<String, Object> names_ = new TreeMap<String, Object>();
    final Map<String, ApplicationMBean> apps_ = new LinkedHashMap<String, ApplicationMBean>();
    J2EEServerMBean server_;
    JmsAdministratorMBean jms_;
    /** Uploads in progress by id, and the archive of the install operation being run. */
    final Map<Integer, java.io.ByteArrayOutputStream> uploads_ = new java.util.HashMap<Integer, java.io.ByteArrayOutputStream>();
    int nextUpload_ = 1;
    byte[] staged_;

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: StandInAppServer <port> <admin user> <admin password>");
            System.exit(2);
        }
        StandInAppServer s = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Stand-in application server listening on ormi://localhost:" + s.port_ +
                           " (deployer:oc4j:localhost:" + s.port_ + ")");
        Thread.currentThread().join();
    }

    private StandInAppServer(int port, String user, String password) {
        port_ = port;
        user_ = user;
        password_ = password;
    }

    /** Starts a server on the port; stop() ends it. */
    public static StandInAppServer start(int port, String user, String password) throws Exception {
        StandInAppServer s = new StandInAppServer(port, user, password);
        s.registry_ = LocateRegistry.createRegistry(port, SOCKETS, SOCKETS);
        try {
            s.registry_.bind(REGISTRY_NAME, s.export(s));
            MBeanServerEjbHome home = (MBeanServerEjbHome) s.export(s.new Home());
            s.names_.put("MBeanServerEjb", home);
            s.names_.put("MBeanServerUserEjb", home);
            s.registerManagedObjects();
        } catch (Exception e) {
            s.stop();
            throw e;
        }
        return s;
    }

    public int getPort() {
        return port_;
    }

    /** Unregisters the managed objects and unexports everything. */
    public synchronized void stop() {
        for (int i = registered_.size() - 1; i >= 0; i--)
            unregister(registered_.get(i));
        for (java.rmi.Remote r : exported_) {
            try {
                UnicastRemoteObject.unexportObject(r, true);
            } catch (NoSuchObjectException e) {
                // already gone
            }
        }
        exported_.clear();
        if (registry_ != null) {
            try {
                UnicastRemoteObject.unexportObject(registry_, true);
            } catch (NoSuchObjectException e) {
                // already gone
            }
        }
    }

    synchronized java.rmi.Remote export(java.rmi.Remote obj) throws RemoteException {
        java.rmi.Remote stub = UnicastRemoteObject.exportObject(obj, port_, SOCKETS, SOCKETS);
        exported_.add(obj);
        return stub;
    }

    static ObjectName name(String name) {
        try {
            return new ObjectName(name);
        } catch (Exception e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    synchronized void register(StandInMBean mbean) throws Exception {
        mbs_.registerMBean(mbean, mbean.getObjectName());
        registered_.add(mbean.getObjectName());
    }

    /** The security provider MBean of an application. */
    synchronized ObjectName registerSecurityProvider(String app) throws Exception {
        ObjectName n = name(DOMAIN + ":j2eeType=Security,name=SecurityProvider,J2EEApplication=" + app +
                            ",J2EEServer=" + SERVER);
        mbs_.registerMBean(new SecurityProviderMBean(n), n);
        registered_.add(n);
        return n;
    }

    synchronized void unregister(ObjectName name) {
        registered_.remove(name);
        try {
            mbs_.unregisterMBean(name);
        } catch (Exception e) {
            // not registered
        }
    }

    private void registerManagedObjects() throws Exception {
        server_ = new J2EEServerMBean(this);
        register(server_);
        String host = InetAddress.getLocalHost().getHostName();
        register(new ValueMBean(name(DOMAIN + ":j2eeType=JVM,name=single,J2EEServer=" + SERVER))
                 .with("node", host).with("InstanceId", SERVER)
                 .with("pid", String.valueOf(ProcessHandle.current().pid()))
                 .with("rmiPort", Integer.valueOf(port_)).with("startTime", Long.valueOf(startTime_))
                 .with("javaVendor", System.getProperty("java.vendor"))
                 .with("javaVersion", System.getProperty("java.version")));
        register(new ValueMBean(name(DOMAIN + ":j2eeType=J2EEWebSite,name=default-web-site,J2EEServer=" + SERVER))
                 .with("displayName", "Default Web Site").with("startTime", Long.valueOf(startTime_))
                 .with("descriptor", "<web-site host=\"" + host + "\" display-name=\"Default Web Site\"/>"));
        jms_ = new JmsAdministratorMBean(this);
        register(jms_);
        for (String d : new String[] { DOMAIN, "ias" }) {
            register(new DeployerMBean(this, name(d + ":service=deployer,scope=local")));
            register(new UploaderMBean(this, name(d + ":service=uploader,scope=local")));
        }
        register(new ModuleProxyMBean(this, Constant.deploymentManagerProxyObjectName));
        ApplicationMBean global = new ApplicationMBean(this, "default", null, null, null);
        global.deploy();
    }

    // ---- RMIContextServer

    public RMIContextSession login(String application, String user, String password)
        throws RemoteException, NamingException {
        // Only the one admin user and password given at start are accepted, and only for an
        // application already in apps_.
        if (user == null || !user_.equals(user) || !password_.equals(password))
            throw new AuthenticationException("Invalid username or password for " + application + " (" + user +
                                              "). Authentication failed.");
        synchronized (this) {
            if (!apps_.containsKey(application))
                throw new NameNotFoundException("Application " + application + " is not deployed");
        }
        return (RMIContextSession) export(new Session());
    }

    String getAdminUser() {
        return user_;
    }

    private class Session implements RMIContextSession {
        public Object lookup(String name) throws NamingException {
            synchronized (StandInAppServer.this) {
                Object o = names_.get(name);
                if (o == null)
                    throw new NameNotFoundException(name + " not found");
                return o;
            }
        }

        public Map list(String name) throws NamingException {
            Map<String, String> res = new TreeMap<String, String>();
            // Names are matched by plain prefix with a slash, and listing a name with nothing
            // under it fails, except for the root.
            String prefix = name.length() == 0 ? "" : name + "/";
            synchronized (StandInAppServer.this) {
                for (Map.Entry<String, Object> e : names_.entrySet()) {
                    if (e.getKey().startsWith(prefix))
                        res.put(e.getKey().substring(prefix.length()), e.getValue().getClass().getName());
                }
            }
            if (res.isEmpty() && name.length() != 0)
                throw new NameNotFoundException(name + " not found");
            return res;
        }

        public void logout() throws RemoteException {
            UnicastRemoteObject.unexportObject(this, true);
        }
    }

    private class Home implements MBeanServerEjbHome {
        public MBeanServerEjbRemote create(Domain domain) throws RemoteException {
            return (MBeanServerEjbRemote) export(new MBeanServerEjbSession(mbs_, this, domain));
        }

        /**
         * The home supports only create(): handles, meta data and remove() always throw
         * RemoteException, where a full EJB home would provide them.
         */
        public void remove(Handle handle) throws RemoteException {
            throw new RemoteException("Handles are not supported by this server");
        }

        public void remove(Object primaryKey) throws RemoteException {
            throw new RemoteException("Not an entity bean");
        }

        public EJBMetaData getEJBMetaData() throws RemoteException {
            throw new RemoteException("EJB meta data is not supported by this server");
        }

        public HomeHandle getHomeHandle() throws RemoteException {
            throw new RemoteException("Handles are not supported by this server");
        }
    }
}
