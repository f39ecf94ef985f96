// Stand-in for the admin server that deployer:mas talks to: a standard JMX RMI connector server at
// service:jmx:rmi://localhost:<port>/jndi/rmi://localhost:<port>/casserver, checking the user and
// password given on its command line, with its own MBeanServer holding the deployment service,
// file uploader, operations monitor, process control service and the topology nodes (one
// OC4JComponent node per component named on the command line, and one OC4JApplication node per
// application deployed to it, kept in memory). Its endpoint is published in this process's
// resource directory under the service address "casserver". It listens on the loopback address.
//   java standin.adminserver.StandInAdminServer <port> <admin user> <admin password> [component ...]
package standin.adminserver;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;
import javax.security.auth.Subject;

import oracle.as.management.pcs.common.OperationStatus;
import oracle.as.management.pcs.common.OperationStatusCollection;
import oracle.as.management.pcs.common.OperationStatusType;
import oracle.as.management.rds.remotequery.InternalDirectory;
import oracle.as.management.rds.remotequery.QueryEndpoint;

public class StandInAdminServer {

    static final String TOPOLOGY = "OracleAS_Topology_Nodes";
    static final String FARM = "standin";

    final int port_;
    final MBeanServer mbs_ = MBeanServerFactory.newMBeanServer();
    /** The components by name, in command-line order. */
    final Map<String, Node> components_ = new LinkedHashMap<String, Node>();
    private Registry registry_;
    private JMXConnectorServer connector_;
    private QueryEndpoint endpoint_;

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: StandInAdminServer <port> <admin user> <admin password> [component ...]");
            System.exit(2);
        }
        StandInAdminServer s = start(Integer.parseInt(args[0]), args[1], args[2],
                                     Arrays.copyOfRange(args, 3, args.length));
        System.out.println("Stand-in admin server listening on " + s.getServiceURL() +
                           " (deployer:mas:localhost:" + s.port_ + ")");
        Thread.currentThread().join();
    }

    private StandInAdminServer(int port) {
        port_ = port;
    }

    /** Starts a server on the port with the components (one, "home", if none is given); stop() ends it. */
    public static StandInAdminServer start(int port, final String user, final String password,
                                           String... components) throws Exception {
        StandInAdminServer s = new StandInAdminServer(port);
        try {
            for (String c : components.length == 0 ? new String[] { "home" } : components) {
                Node n = new Node(c, "/" + FARM + "/" + c, "stopped");
                s.components_.put(c, n);
                s.mbs_.registerMBean(new StandardMBean(n, NodeMBean.class),
                                     name(TOPOLOGY + ":exposedInterface=OC4JComponent,name=" + c));
            }
            DeploymentService deployer = new DeploymentService(s);
            s.mbs_.registerMBean(deployer,
                                 name("OracleAS_Admin_Services:name=DeploymentService"));
            s.mbs_.registerMBean(new StandardMBean(deployer.uploader_, DeploymentService.FileUploaderServiceMBean.class),
                                 name("OracleAS_Admin_Services:name=FileUploaderService"));
            s.mbs_.registerMBean(deployer.monitor_, DeploymentService.OperationsMonitor.NAME);
            s.mbs_.registerMBean(new StandardMBean(s.new ProcessControlService(), ProcessControlServiceMBean.class),
                                 name("OracleAS_Admin_Services:name=ProcessControlService"));

            RMIServerSocketFactory ssf = new LoopbackServerSockets();
            s.registry_ = LocateRegistry.createRegistry(port, null, ssf);
            Map<String, Object> env = new HashMap<String, Object>();
            env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, ssf);
            env.put(JMXConnectorServer.AUTHENTICATOR, new JMXAuthenticator() {
                public Subject authenticate(Object credentials) {
                    if (!(credentials instanceof String[]) || ((String[])credentials).length != 2 ||
                        !user.equals(((String[])credentials)[0]) || !password.equals(((String[])credentials)[1]))
                        throw new SecurityException("Invalid username or password");
                    Subject subject = new Subject();
                    subject.getPrincipals().add(new JMXPrincipal(user));
                    return subject;
                }
            });
            s.connector_ = JMXConnectorServerFactory.newJMXConnectorServer(s.getServiceURL(), env, s.mbs_);
            s.connector_.start();
            s.endpoint_ = new QueryEndpoint("casserver", "rmi", "localhost", port);
            InternalDirectory.publish(s.endpoint_);
        } catch (Exception e) {
            s.stop();
            throw e;
        }
        return s;
    }

    public JMXServiceURL getServiceURL() throws IOException {
        return new JMXServiceURL("service:jmx:rmi://localhost:" + port_ + "/jndi/rmi://localhost:" + port_ + "/casserver");
    }

    public void stop() {
        if (endpoint_ != null)
            InternalDirectory.withdraw(endpoint_);
        try {
            if (connector_ != null)
                connector_.stop();
        } catch (IOException e) {
            // already stopped
        }
        try {
            if (registry_ != null)
                UnicastRemoteObject.unexportObject(registry_, true);
        } catch (IOException e) {
            // already gone
        }
    }

    static ObjectName name(String name) {
        try {
            return new ObjectName(name);
        } catch (Exception e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    /** The component whose canonical path is given, or null. */
    synchronized Node componentByPath(String path) {
        for (Node n : components_.values())
            if (n.getCanonicalPath().equals(path))
                return n;
        return null;
    }

    /** The application node of the component, or null. */
    Node application(Node component, String app) {
        return component.applications_.get(app);
    }

    // ---- MBeans

    public interface NodeMBean {
        String getUserVisibleName();
        String getCanonicalPath();
        String getState();
        long getArchiveSize();
    }

    /** A topology node: a component (a target) or an application deployed to one. */
    public static class Node implements NodeMBean {
        final String name_;
        final String path_;
        volatile String state_;
        volatile long archiveSize_;
        final Map<String, Node> applications_ = new LinkedHashMap<String, Node>();

        Node(String name, String path, String state) {
            name_ = name;
            path_ = path;
            state_ = state;
        }

        public String getUserVisibleName() {
            return name_;
        }

        public String getCanonicalPath() {
            return path_;
        }

        public String getState() {
            return state_;
        }

        public long getArchiveSize() {
            return archiveSize_;
        }
    }

    public interface ProcessControlServiceMBean {
        OperationStatusCollection start(String target, Map params);
    }

    /** Starts an application (params "app") on the target named by its canonical path. */
    public class ProcessControlService implements ProcessControlServiceMBean {
        public OperationStatusCollection start(String target, Map params) {
            OperationStatusCollection result = new OperationStatusCollection();
            Object app = params == null ? null : params.get("app");
            Node component = componentByPath(target);
            synchronized (StandInAdminServer.this) {
                Node node = component == null ? null : application(component, String.valueOf(app));
                if (node == null) {
                    result.add(new OperationStatus(OperationStatusType.FAILED,
                                                   "Application " + app + " is not deployed on " + target));
                } else {
                    node.state_ = "running";
                    result.add(new OperationStatus(OperationStatusType.SUCCEEDED,
                                                   "Application " + app + " started on " + target));
                }
            }
            return result;
        }
    }

    /** Binds the RMI registry and the exported objects to the loopback address. */
    static class LoopbackServerSockets implements RMIServerSocketFactory, Serializable {
        private static final long serialVersionUID = 1L;

        public ServerSocket createServerSocket(int port) throws IOException {
            return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        }

        public boolean equals(Object o) {
            return o instanceof LoopbackServerSockets;
        }

        public int hashCode() {
            return LoopbackServerSockets.class.hashCode();
        }
    }
}
