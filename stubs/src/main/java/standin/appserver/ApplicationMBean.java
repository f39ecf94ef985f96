// Stand-in for the application server's J2EEApplication managed object: a deployed application
// kept in memory (its archive, plan and modules), started and stopped with state notifications,
// holding the application's JDBC connection pools and data sources.
package standin.appserver;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.jmx.shared.deploy.NotificationUserData;
import oracle.oc4j.admin.management.shared.Group;
import oracle.oc4j.admin.management.shared.SharedLibraryImport;
import oracle.oc4j.admin.management.shared.SharedModuleType;
import oracle.oc4j.admin.management.shared.User;
import oracle.oc4j.admin.management.shared.statistic.CountStatisticImpl;

import org.w3c.dom.Element;

class ApplicationMBean extends StandInMBean {

    /**
     * Only RUNNING and STOPPED are ever stored in state_, so getState never returns the other JSR
     * 77 state values (STARTING 0, STOPPING 2, FAILED 4). A JSR 77 managed object passes through
     * STARTING and STOPPING while it starts and stops. In this stub those phases appear only as
     * the j2ee.state.starting and j2ee.state.stopping notifications sent by start and stop.
     */
    static final int RUNNING = 1, STOPPED = 3;

    final StandInAppServer server_;
    final String app_;
    final SharedModuleType type_;
    final Archive archive_;
    final Map<String, byte[]> plan_;
    final List<StandInMBean> children_ = new ArrayList<StandInMBean>();
    final List<ObjectName> modules_ = new ArrayList<ObjectName>();
    /** pool name to { factory class, user, url }, data source name to { jndi name, pool } */
    final Map<String, String[]> pools_ = new LinkedHashMap<String, String[]>();
    final Map<String, String[]> dataSources_ = new LinkedHashMap<String, String[]>();
    int state_ = STOPPED;
    long startTime_ = 0;
    String webSite_ = "default-web-site";
    ObjectName securityProvider_ = null;

    ApplicationMBean(StandInAppServer server, String app, SharedModuleType type, Archive archive,
                     Map<String, byte[]> plan) {
        super(StandInAppServer.name(StandInAppServer.DOMAIN + ":j2eeType=J2EEApplication,name=" + app +
                                    ",J2EEServer=" + StandInAppServer.SERVER));
        server_ = server;
        app_ = app;
        type_ = type;
        archive_ = archive;
        plan_ = plan;
    }

    private ObjectName childName(String j2eeType, String name, String extra) {
        return StandInAppServer.name(StandInAppServer.DOMAIN + ":j2eeType=" + j2eeType + ",name=" + name +
                                     (extra == null ? "" : "," + extra) + ",J2EEApplication=" + app_ +
                                     ",J2EEServer=" + StandInAppServer.SERVER);
    }

    /** Reads the modules from the archive, registers the application and its modules, starts it. */
    void deploy() throws Exception {
        if (archive_ != null) {
            if (SharedModuleType.EAR.equals(type_)) {
                Element appXml = archive_.descriptor("META-INF/application.xml");
                if (appXml != null) {
                    for (Element m : Archive.children(appXml, "module")) {
                        String web = Archive.childText(m, "web-uri");
                        if (web != null)
                            addModule(SharedModuleType.WAR, web, Archive.childText(m, "context-root"));
                        else if (Archive.childText(m, "ejb") != null)
                            addModule(SharedModuleType.EJB, Archive.childText(m, "ejb"), null);
                        else if (Archive.childText(m, "connector") != null)
                            addModule(SharedModuleType.RAR, Archive.childText(m, "connector"), null);
                        else if (Archive.childText(m, "java") != null)
                            addModule(SharedModuleType.CAR, Archive.childText(m, "java"), null);
                    }
                } else {
                    for (String entry : archive_.entries_.keySet()) {
                        if (entry.indexOf('/') < 0 && entry.endsWith(".war"))
                            addModule(SharedModuleType.WAR, entry, null);
                        else if (entry.indexOf('/') < 0 && entry.endsWith(".jar"))
                            addModule(SharedModuleType.EJB, entry, null);
                        else if (entry.indexOf('/') < 0 && entry.endsWith(".rar"))
                            addModule(SharedModuleType.RAR, entry, null);
                    }
                }
            } else {
                addModule(type_, null, null);
            }
        }
        server_.register(this);
        for (StandInMBean child : children_)
            server_.register(child);
        securityProvider_ = server_.registerSecurityProvider(app_);
        synchronized (server_) {
            server_.apps_.put(app_, this);
        }
        start();
    }

    private void addModule(SharedModuleType type, String uri, String contextRoot) throws IOException {
        Archive archive = uri == null ? archive_ : archive_.nested(uri);
        String base = uri == null ? app_ : uri.replaceFirst("\\.(war|jar|rar)$", "");
        String name = SharedModuleType.EJB.equals(type) ? ObjectName.quote(uri == null ? app_ : uri) : base;
        ModuleMBean module = new ModuleMBean(this, childName(type.getManagementJ2eeType(), name, null), type,
                                             archive, uri == null ? "" : uri + "/",
                                             contextRoot != null ? contextRoot : "/" + base);
        children_.add(module);
        modules_.add(module.getObjectName());
        if (SharedModuleType.WAR.equals(type)) {
            for (Element s : Archive.children(archive.descriptor("WEB-INF/web.xml"), "servlet"))
                children_.add(new ValueMBean(childName("Servlet", Archive.childText(s, "servlet-name"),
                                                       "WebModule=" + name))
                                   .with("startTime", System.currentTimeMillis()));
        } else if (SharedModuleType.EJB.equals(type)) {
            Element ejbJar = archive.descriptor("META-INF/ejb-jar.xml");
            for (String[] kind : new String[][] { { "entity", "EntityBean" },
                                                  { "message-driven", "MessageDrivenBean" },
                                                  { "session", null } }) {
                for (Element e : Archive.children(ejbJar, kind[0])) {
                    String j2eeType = kind[1] != null ? kind[1] :
                        "Stateful".equals(Archive.childText(e, "session-type")) ? "StatefulSessionBean" :
                        "StatelessSessionBean";
                    children_.add(new ValueMBean(childName(j2eeType, Archive.childText(e, "ejb-name"),
                                                           "EJBModule=" + name))
                                       .with("startTime", System.currentTimeMillis()));
                }
            }
        }
    }

    void undeploy() {
        stop();
        for (StandInMBean child : children_)
            server_.unregister(child.getObjectName());
        server_.unregister(name_);
        if (securityProvider_ != null)
            server_.unregister(securityProvider_);
        synchronized (server_) {
            server_.apps_.remove(app_);
        }
    }

    public ObjectName[] getModules() {
        return modules_.toArray(new ObjectName[0]);
    }

    Long since() {
        return Long.valueOf(startTime_);
    }

    public Long getStartTime() {
        return since();
    }

    public Integer getState() {
        return Integer.valueOf(state_);
    }

    public String getDeploymentDescriptor() {
        return archive_ == null ? null : archive_.text("META-INF/application.xml");
    }

    public String getProprietaryDeploymentDescriptor() {
        byte[] b = plan_ == null ? null : plan_.get("META-INF/orion-application.xml");
        if (b != null)
            return new String(b, java.nio.charset.StandardCharsets.UTF_8);
        return archive_ == null ? null : archive_.text("META-INF/orion-application.xml");
    }

    public String getParentApplicationName() {
        return "default".equals(app_) ? null : "default";
    }

    public String getWebSite() {
        return webSite_;
    }

    /** Web site to the web bindings (module name to WebBinding) of the application's web modules. */
    public Map getWebSiteBindings() {
        Map<String, Map> res = new LinkedHashMap<String, Map>();
        for (StandInMBean child : children_) {
            if (child instanceof ModuleMBean && SharedModuleType.WAR.equals(((ModuleMBean) child).type_)) {
                ModuleMBean m = (ModuleMBean) child;
                if (!res.containsKey(m.webSite_))
                    res.put(m.webSite_, getWebBindings(m.webSite_));
            }
        }
        return res;
    }

    /** Web module name to its WebBinding, for the modules bound to the web site. */
    public Map getWebBindings(String webSite) {
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        for (StandInMBean child : children_) {
            if (child instanceof ModuleMBean && webSite.equals(((ModuleMBean) child).webSite_)
                && SharedModuleType.WAR.equals(((ModuleMBean) child).type_))
                res.putAll(((ModuleMBean) child).getWebBindings(webSite));
        }
        return res;
    }

    public SharedLibraryImport[] getSharedLibraryImports() throws IOException {
        List<SharedLibraryImport> res = new ArrayList<SharedLibraryImport>();
        String xml = getProprietaryDeploymentDescriptor();
        if (xml != null) {
            Archive a = new Archive();
            a.entries_.put("x", xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            for (Element e : Archive.children(a.descriptor("x"), "import-shared-library"))
                res.add(new SharedLibraryImport(e.getAttribute("name"), emptyToNull(e.getAttribute("min-version")),
                                                emptyToNull(e.getAttribute("max-version")), false));
        }
        return res.toArray(new SharedLibraryImport[0]);
    }

    private static String emptyToNull(String s) {
        return s == null || s.length() == 0 ? null : s;
    }

    public Set getAllAccessibleUsers() {
        Set<User> res = new HashSet<User>();
        res.add(new User(server_.getAdminUser(), "administrator of the server"));
        return res;
    }

    public Set getAllAccessibleGroups() {
        Set<Group> res = new HashSet<Group>();
        res.add(new Group("oc4j-administrators", "administrators of the server"));
        return res;
    }

    public byte[] getIiopStubs() throws FileNotFoundException {
        throw new FileNotFoundException("No client IIOP stubs were generated for " + app_);
    }

    public Stats getStats() {
        long now = System.currentTimeMillis();
        return new ValueMBean.StatsImpl()
            .add(new CountStatisticImpl("ModuleCount", "COUNT", "modules of the application", startTime_, now,
                                        modules_.size()))
            .add(new CountStatisticImpl("UpTime", "MILLISECOND", "time since start", startTime_, now,
                                        state_ == RUNNING ? now - startTime_ : 0));
    }

    public synchronized void start() {
        if (state_ == RUNNING)
            return;
        notify("j2ee.state.starting", app_ + " starting", new NotificationUserData(name_, STOPPED, 0));
        state_ = RUNNING;
        startTime_ = System.currentTimeMillis();
        notify("j2ee.state.running", app_ + " started", new NotificationUserData(name_, 0,
            NotificationUserData.STATE_COMPLETED));
    }

    public synchronized void stop() {
        if (state_ == STOPPED)
            return;
        notify("j2ee.state.stopping", app_ + " stopping", new NotificationUserData(name_, RUNNING, 2));
        state_ = STOPPED;
        notify("j2ee.state.stopped", app_ + " stopped", new NotificationUserData(name_, 2,
            NotificationUserData.STATE_COMPLETED));
    }

    // ---- JDBC resources of the application

    private ObjectName poolName(String pool) {
        return childName("JDBCResource", ObjectName.quote(pool), null);
    }

    private ObjectName dataSourceName(String ds, String pool) {
        return childName("JDBCDataSource", ObjectName.quote(ds), "JDBCResource=" + ObjectName.quote(pool));
    }

    public synchronized void createJDBCConnectionPool(String name, String factoryClass, String user,
                                                      String password, String url) throws Exception {
        if (pools_.containsKey(name))
            throw new IllegalArgumentException("Connection pool " + name + " already exists in " + app_);
        pools_.put(name, new String[] { factoryClass, user, url });
        JdbcResourceMBean pool = new JdbcResourceMBean(this, poolName(name), name);
        children_.add(pool);
        server_.register(pool);
        server_.server_.addJdbcDriver(factoryClass);
    }

    public synchronized void removeDataSourceConnectionPool(String name) {
        if (!pools_.containsKey(name))
            throw new IllegalArgumentException("No connection pool " + name + " in " + app_);
        for (String[] ds : dataSources_.values()) {
            if (name.equals(ds[1]))
                throw new IllegalStateException("Connection pool " + name + " is used by data source " + ds[0]);
        }
        pools_.remove(name);
        removeChild(poolName(name));
    }

    public synchronized void createManagedDataSource(String name, String user, String password, String jndiName,
                                                     Integer loginTimeout, String pool, String txLevel,
                                                     String schema, Boolean manageLocalTransactions)
        throws Exception {
        if (!pools_.containsKey(pool))
            throw new IllegalArgumentException("No connection pool " + pool + " in " + app_);
        if (dataSources_.containsKey(name))
            throw new IllegalArgumentException("Data source " + name + " already exists in " + app_);
        dataSources_.put(name, new String[] { jndiName, pool });
        ValueMBean ds = new ValueMBean(dataSourceName(name, pool)).with("dataSourceName", name)
            .with("jndiName", jndiName).with("startTime", Long.valueOf(System.currentTimeMillis()));
        children_.add(ds);
        server_.register(ds);
    }

    public synchronized void removeManagedDataSource(String name) {
        String[] ds = dataSources_.remove(name);
        if (ds == null)
            throw new IllegalArgumentException("No data source " + name + " in " + app_);
        removeChild(dataSourceName(name, ds[1]));
    }

    private void removeChild(ObjectName name) {
        server_.unregister(name);
        for (int i = 0; i < children_.size(); i++) {
            if (children_.get(i).getObjectName().equals(name))
                children_.remove(i--);
        }
    }

    public synchronized String getDataSourcesDescriptor() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data-sources>\n");
        for (Map.Entry<String, String[]> p : pools_.entrySet())
            b.append("  <connection-pool name=\"").append(p.getKey()).append("\">\n")
             .append("    <connection-factory factory-class=\"").append(p.getValue()[0]).append("\" user=\"")
             .append(p.getValue()[1]).append("\" url=\"").append(p.getValue()[2]).append("\"/>\n")
             .append("  </connection-pool>\n");
        for (Map.Entry<String, String[]> d : dataSources_.entrySet())
            b.append("  <managed-data-source name=\"").append(d.getKey()).append("\" jndi-name=\"")
             .append(d.getValue()[0]).append("\" connection-pool-name=\"").append(d.getValue()[1]).append("\"/>\n");
        return b.append("</data-sources>\n").toString();
    }

    /** Data source names of a pool, as ObjectName strings. */
    synchronized String[] dataSourcesOf(String pool) {
        List<String> res = new ArrayList<String>();
        for (Map.Entry<String, String[]> d : dataSources_.entrySet()) {
            if (pool.equals(d.getValue()[1]))
                res.add(dataSourceName(d.getKey(), pool).toString());
        }
        return res.toArray(new String[0]);
    }
}
