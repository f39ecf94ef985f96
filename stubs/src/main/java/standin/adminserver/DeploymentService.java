// Stand-in for the admin server's deployment service, file uploader and operations monitor: deploy,
// redeploy and undeploy applications on the topology's components from uploaded (or local)
// archives and deployment plans, each operation run on its own thread and reported by the
// operations monitor's notifications (Started, one ProgressEvent per target, Completed) under the
// operation id the call returns.
package standin.adminserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.management.MBeanException;
import javax.management.MBeanNotificationInfo;
import javax.management.NotCompliantMBeanException;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.StandardMBean;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

import oracle.oc4j.admin.jmx.shared.deploy.DeploymentPlanUtil;

public class DeploymentService extends StandardMBean implements DeploymentServiceMBean {

    private final StandInAdminServer server_;
    final FileUploaderService uploader_ = new FileUploaderService();
    final OperationsMonitor monitor_ = new OperationsMonitor();
    private int nextOperation_ = 1;
    private final Map<String, Operation> running_ = new HashMap<String, Operation>();

    DeploymentService(StandInAdminServer server) throws NotCompliantMBeanException {
        super(DeploymentServiceMBean.class);
        server_ = server;
    }

    /** Clients call getDeploymentTargets as an operation, which a standard MBean takes for an attribute. */
    public Object invoke(String name, Object[] params, String[] signature) throws MBeanException, ReflectionException {
        if ("getDeploymentTargets".equals(name) && (params == null || params.length == 0)) {
            try {
                return getDeploymentTargets();
            } catch (OpenDataException e) {
                throw new MBeanException(e);
            }
        }
        return super.invoke(name, params, signature);
    }

    public CompositeData[] getDeploymentTargets() throws OpenDataException {
        CompositeType type = new CompositeType("DeploymentTarget", "deployment target",
            new String[] { "TargetCanonicalPath", "TargetMBeanName", "Description", "Name" },
            new String[] { "canonical path", "topology node", "description", "user visible name" },
            new OpenType<?>[] { SimpleType.STRING, SimpleType.OBJECTNAME, SimpleType.STRING, SimpleType.STRING });
        List<CompositeData> res = new ArrayList<CompositeData>();
        synchronized (server_) {
            for (StandInAdminServer.Node c : server_.components_.values())
                res.add(new CompositeDataSupport(type,
                    new String[] { "TargetCanonicalPath", "TargetMBeanName", "Description", "Name" },
                    new Object[] { c.getCanonicalPath(), componentName(c), "OC4J component " + c.name_, c.name_ }));
        }
        return res.toArray(new CompositeData[res.size()]);
    }

    public String deploy(ObjectName[] targets, long archiveId, long planId, String[] keys, String[] values) {
        return begin("deploy", targets, uploader_.take(archiveId), uploader_.take(planId));
    }

    public String deploy(ObjectName[] targets, String archivePath, long planId, String[] keys, String[] values)
        throws IOException {
        return begin("deploy", targets, readPath(archivePath), uploader_.take(planId));
    }

    public String redeploy1(ObjectName[] modules, long archiveId, long planId, String[] keys, String[] values) {
        return begin("redeploy", modules, uploader_.take(archiveId), uploader_.take(planId));
    }

    public String redeploy1(ObjectName[] modules, String archivePath, long planId, String[] keys, String[] values)
        throws IOException {
        return begin("redeploy", modules, readPath(archivePath), uploader_.take(planId));
    }

    public String undeploy(ObjectName[] modules) {
        return begin("undeploy", modules, null, null);
    }

    public void cancel(String operationId) {
        stop(operationId);
    }

    public synchronized void stop(String operationId) {
        Operation op = running_.get(operationId);
        if (op != null)
            op.stopped_ = true;
    }

    private static byte[] readPath(String path) throws IOException {
        File f = new File(path);
        if (f.isDirectory())
            return null;
        return Files.readAllBytes(f.toPath());
    }

    private synchronized String begin(String command, ObjectName[] names, byte[] archive, byte[] plan) {
        String id = "op-" + nextOperation_++;
        Operation op = new Operation(id, command, names, archive, plan);
        running_.put(id, op);
        Thread t = new Thread(op, "Stand-in admin server " + id);
        t.setDaemon(true);
        t.start();
        return id;
    }

    static ObjectName componentName(StandInAdminServer.Node c) {
        return StandInAdminServer.name(StandInAdminServer.TOPOLOGY + ":exposedInterface=OC4JComponent,name=" + c.name_);
    }

    static ObjectName applicationName(StandInAdminServer.Node c, String app) {
        return StandInAdminServer.name(StandInAdminServer.TOPOLOGY + ":exposedInterface=OC4JApplication,OC4JComponent=" +
                                       c.name_ + ",name=" + app);
    }

    /** One deploy, redeploy or undeploy over its targets (components) or modules (application nodes). */
    private class Operation implements Runnable {
        final String id_, command_;
        final ObjectName[] names_;
        final byte[] archive_, plan_;
        volatile boolean stopped_;

        Operation(String id, String command, ObjectName[] names, byte[] archive, byte[] plan) {
            id_ = id;
            command_ = command;
            names_ = names;
            archive_ = archive;
            plan_ = plan;
        }

        public void run() {
            monitor_.send("AdminServer.Operation.Started", id_, command_ + " started", null);
            int failed = 0;
            for (ObjectName name : names_) {
                StandInAdminServer.Node component = component(name);
                String target = component == null ? String.valueOf(name) : component.getCanonicalPath();
                String error;
                if (stopped_) {
                    error = command_ + " was stopped";
                } else {
                    try {
                        apply(name, component);
                        error = null;
                    } catch (Exception e) {
                        error = String.valueOf(e.getMessage());
                    }
                }
                if (error != null)
                    failed++;
                monitor_.send("AdminServer.Service.Operation.ProgressEvent", id_,
                              command_ + (error == null ? " succeeded on " : " failed on ") + target,
                              error == null ? new String[] { "Target", target, "Status", "OPERATION_ON_TARGET_SUCCEEDED" } :
                                              new String[] { "Target", target, "Status", "OPERATION_ON_TARGET_FAILED",
                                                             "ErrorMessage", error });
            }
            synchronized (DeploymentService.this) {
                running_.remove(id_);
            }
            monitor_.send("AdminServer.Operation.Completed", id_,
                          command_ + " completed, " + failed + " of " + names_.length + " target(s) failed", null);
        }

        /** The component a target (deploy) or module (redeploy, undeploy) names, or null. */
        private StandInAdminServer.Node component(ObjectName name) {
            if ("deploy".equals(command_))
                return "OC4JComponent".equals(name.getKeyProperty("exposedInterface")) ?
                    server_.components_.get(name.getKeyProperty("name")) : null;
            return server_.components_.get(name.getKeyProperty("OC4JComponent"));
        }

        /** Carries the operation out on one target or module. */
        private void apply(ObjectName name, StandInAdminServer.Node component) throws Exception {
            boolean byModule = !"deploy".equals(command_);
            if (component == null)
                throw new IllegalArgumentException("No such target: " + name);
            String planApp = "undeploy".equals(command_) ? null : planApplicationName(plan_);
            String app = byModule ? name.getKeyProperty("name") : planApp;
            long size = planApp == null ? 0 : archiveSize(archive_);
            synchronized (server_) {
                StandInAdminServer.Node node = server_.application(component, app);
                if (byModule && node == null)
                    throw new IllegalArgumentException("Application " + app + " is not deployed on " +
                                                       component.getCanonicalPath());
                if ("undeploy".equals(command_)) {
                    server_.mbs_.unregisterMBean(name);
                    component.applications_.remove(app);
                } else if (byModule && !planApp.equals(app)) {
                    throw new IllegalArgumentException("The plan is for " + planApp + ", not " + app);
                } else {
                    if (node == null) {
                        node = new StandInAdminServer.Node(app, component.getCanonicalPath() + "/" + app, "stopped");
                        server_.mbs_.registerMBean(new StandardMBean(node, StandInAdminServer.NodeMBean.class),
                                                   applicationName(component, app));
                        component.applications_.put(app, node);
                    }
                    // Unlike a real admin server, which installs the application from the archive,
                    // this stub installs nothing: it registers the application node and keeps only
                    // the archive's byte count, reading no more of the archive than its first zip
                    // entry.
                    node.archiveSize_ = size;
                }
            }
        }
    }

    private static String planApplicationName(byte[] plan) {
        if (plan == null)
            throw new IllegalArgumentException("No deployment plan");
        String app = DeploymentPlanUtil.getDeploymentPlanDescriptor(
            DeploymentPlanUtil.parseDeploymentPlan(new ByteArrayInputStream(plan))).getApplicationName();
        if (app == null)
            throw new IllegalArgumentException("The deployment plan names no application");
        return app;
    }

    /** The size of an archive, checked to be a zip archive with at least one entry; 0 for a directory. */
    private static long archiveSize(byte[] archive) throws IOException {
        if (archive == null)
            return 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(archive))) {
            if (in.getNextEntry() == null)
                throw new IllegalArgumentException("The archive is not a zip archive or is empty");
        }
        return archive.length;
    }

    // ---- uploader

    public interface FileUploaderServiceMBean {
        Long beginUpload(String name);
        void upload(long id, byte[] bytes);
        void endUpload(long id);
        void cancel(Long id);
    }

    /** Collects uploaded files in memory until an operation takes them. */
    public static class FileUploaderService implements FileUploaderServiceMBean {
        private long nextId_ = 1;
        private final Map<Long, ByteArrayOutputStream> open_ = new HashMap<Long, ByteArrayOutputStream>();
        private final Map<Long, byte[]> done_ = new HashMap<Long, byte[]>();

        public synchronized Long beginUpload(String name) {
            Long id = Long.valueOf(nextId_++);
            open_.put(id, new ByteArrayOutputStream());
            return id;
        }

        public synchronized void upload(long id, byte[] bytes) {
            ByteArrayOutputStream out = open_.get(Long.valueOf(id));
            if (out == null)
                throw new IllegalArgumentException("No upload " + id + " in progress");
            out.write(bytes, 0, bytes.length);
        }

        public synchronized void endUpload(long id) {
            ByteArrayOutputStream out = open_.remove(Long.valueOf(id));
            if (out == null)
                throw new IllegalArgumentException("No upload " + id + " in progress");
            done_.put(Long.valueOf(id), out.toByteArray());
        }

        public synchronized void cancel(Long id) {
            open_.remove(id);
            done_.remove(id);
        }

        synchronized byte[] take(long id) {
            byte[] bytes = done_.remove(Long.valueOf(id));
            if (bytes == null)
                throw new IllegalArgumentException("No finished upload " + id);
            return bytes;
        }
    }

    // ---- operations monitor

    public interface OperationsMonitorMBean {
        long getNotificationCount();
    }

    /** Sends the notifications of the operations: userData has ecid, displayableTextForClient and,
     *  for a target's progress, userProperties (rows Name/Value). */
    public static class OperationsMonitor extends NotificationBroadcasterSupport implements OperationsMonitorMBean {
        static final ObjectName NAME = StandInAdminServer.name("OracleAS_Admin_Server:name=OperationsMonitor");
        private long sequence_ = 0;

        public synchronized long getNotificationCount() {
            return sequence_;
        }

        void send(String type, String ecid, String text, String[] properties) {
            try {
                List<String> names = new ArrayList<String>();
                List<OpenType<?>> types = new ArrayList<OpenType<?>>();
                List<Object> values = new ArrayList<Object>();
                names.add("ecid");
                types.add(SimpleType.STRING);
                values.add(ecid);
                names.add("displayableTextForClient");
                types.add(SimpleType.STRING);
                values.add(text);
                if (properties != null) {
                    CompositeType row = new CompositeType("Property", "user property", new String[] { "Name", "Value" },
                        new String[] { "name", "value" }, new OpenType<?>[] { SimpleType.STRING, SimpleType.STRING });
                    TabularType table = new TabularType("Properties", "user properties", row, new String[] { "Name" });
                    TabularDataSupport data = new TabularDataSupport(table);
                    for (int i = 0; i < properties.length; i += 2)
                        data.put(new CompositeDataSupport(row, new String[] { "Name", "Value" },
                                                          new Object[] { properties[i], properties[i + 1] }));
                    names.add("userProperties");
                    types.add(table);
                    values.add(data);
                }
                String[] n = names.toArray(new String[names.size()]);
                CompositeType ct = new CompositeType("OperationEvent", "operation event", n, n,
                                                     types.toArray(new OpenType<?>[types.size()]));
                Notification notif;
                synchronized (this) {
                    notif = new Notification(type, NAME, ++sequence_, text);
                }
                notif.setUserData(new CompositeDataSupport(ct, n, values.toArray()));
                sendNotification(notif);
            } catch (OpenDataException e) {
                throw new IllegalStateException(e);
            }
        }

        public MBeanNotificationInfo[] getNotificationInfo() {
            return new MBeanNotificationInfo[] { new MBeanNotificationInfo(new String[] {
                "AdminServer.Operation.Started", "AdminServer.Service.Operation.ProgressEvent",
                "AdminServer.Operation.Completed" }, Notification.class.getName(), "operation events") };
        }
    }
}
