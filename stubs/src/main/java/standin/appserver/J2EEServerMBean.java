// Stand-in for the application server's J2EEServer managed object: the server's deployed objects,
// resources, JVM and web sites, its shared libraries (published, modified, removed, with their
// code sources installed through the uploader) and start/stop with state notifications.
package standin.appserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.deploy.NotificationUserData;
import oracle.oc4j.admin.management.shared.CodeSource;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.InstalledLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

class J2EEServerMBean extends StandInMBean {

    private final StandInAppServer s_;
    private int state_ = ApplicationMBean.RUNNING;
    /** name/version to library */
    private final Map<String, SharedLibrary> libraries_ = new LinkedHashMap<String, SharedLibrary>();
    /** name/version to the code sources installed for it, by code source name */
    private final Map<String, Map<String, byte[]>> installed_ = new LinkedHashMap<String, Map<String, byte[]>>();

    J2EEServerMBean(StandInAppServer s) {
        super(StandInAppServer.name(StandInAppServer.DOMAIN + ":j2eeType=J2EEServer,name=" + StandInAppServer.SERVER));
        s_ = s;
    }

    private String[] query(String pattern) {
        List<String> res = new ArrayList<String>();
        for (Object o : s_.mbs_.queryNames(StandInAppServer.name(StandInAppServer.DOMAIN + ":" + pattern +
                                                                 ",J2EEServer=" + StandInAppServer.SERVER + ",*"), null))
            res.add(o.toString());
        return res.toArray(new String[0]);
    }

    public String[] getDeployedObjects() {
        List<String> res = new ArrayList<String>();
        for (String type : new String[] { "J2EEApplication", "WebModule", "EJBModule", "ResourceAdapterModule",
                                          "AppClientModule" })
            res.addAll(Arrays.asList(query("j2eeType=" + type)));
        return res.toArray(new String[0]);
    }

    public String[] getResources() {
        List<String> res = new ArrayList<String>();
        for (String type : new String[] { "JDBCResource", "JMSAdministratorResource", "JMSResource",
                                          "JavaMailResource" })
            res.addAll(Arrays.asList(query("j2eeType=" + type)));
        return res.toArray(new String[0]);
    }

    /** "Resources" answers the same names as ObjectNames: the deployer's data-source node reads them so. */
    public Object getAttribute(String attribute) throws javax.management.AttributeNotFoundException,
        javax.management.MBeanException, javax.management.ReflectionException {
        if (!"Resources".equals(attribute))
            return super.getAttribute(attribute);
        String[] names = getResources();
        ObjectName[] res = new ObjectName[names.length];
        try {
            for (int i = 0; i < names.length; i++)
                res[i] = new ObjectName(names[i]);
        } catch (javax.management.MalformedObjectNameException e) {
            throw new javax.management.MBeanException(e);
        }
        return res;
    }

    public String[] getJavaVMs() {
        return query("j2eeType=JVM");
    }

    public ObjectName[] getJ2eeWebSites() {
        String[] sites = query("j2eeType=J2EEWebSite");
        ObjectName[] res = new ObjectName[sites.length];
        for (int i = 0; i < sites.length; i++)
            res[i] = StandInAppServer.name(sites[i]);
        return res;
    }

    public String getServerVendor() {
        // This stub always returns a fixed vendor string, whereas a JSR-77 J2EEServer reports the
        // vendor of the server that is actually running.
        return "Stand-in";
    }

    public String getServerVersion() {
        return com.dorbevel.server.ApplicationServer.VERSION;
    }

    public Long getStartTime() {
        return Long.valueOf(s_.startTime_);
    }

    public Integer getState() {
        return Integer.valueOf(state_);
    }

    public String getDefaultApplication() {
        return "default";
    }

    void addJdbcDriver(String driverClass) throws Exception {
        ObjectName n = StandInAppServer.name(StandInAppServer.DOMAIN + ":j2eeType=JDBCDriver,name=" + driverClass +
                                             ",J2EEServer=" + StandInAppServer.SERVER);
        if (!s_.mbs_.isRegistered(n))
            s_.register(new ValueMBean(n).with("driverClassName", driverClass));
    }

    public synchronized void start() {
        if (state_ == ApplicationMBean.RUNNING)
            return;
        notify("j2ee.state.starting", "server starting", new NotificationUserData(name_, state_, 0));
        state_ = ApplicationMBean.RUNNING;
        notify("j2ee.state.running", "server started", new NotificationUserData(name_, 0,
            NotificationUserData.STATE_COMPLETED));
    }

    /** Stops the server's applications; the process itself keeps running. */
    public synchronized void stop() {
        if (state_ != ApplicationMBean.RUNNING)
            return;
        notify("j2ee.state.stopping", "server stopping", new NotificationUserData(name_, state_, 2));
        for (ApplicationMBean app : new ArrayList<ApplicationMBean>(s_.apps_.values()))
            app.stop();
        state_ = ApplicationMBean.STOPPED;
        notify("j2ee.state.stopped", "server stopped", new NotificationUserData(name_, 2,
            NotificationUserData.STATE_COMPLETED));
    }

    // ---- shared libraries

    private static String key(String name, String version) {
        return name + "/" + version;
    }

    public synchronized SharedLibrary[] getSharedLibraries() {
        return libraries_.values().toArray(new SharedLibrary[0]);
    }

    public synchronized InstalledLibrary[] getInstalledLibraries() {
        List<InstalledLibrary> res = new ArrayList<InstalledLibrary>();
        for (Map.Entry<String, Map<String, byte[]>> e : installed_.entrySet()) {
            List<CodeSource> cs = new ArrayList<CodeSource>();
            for (String path : e.getValue().keySet())
                cs.add(new CodeSource(path));
            String[] nv = e.getKey().split("/", 2);
            res.add(new InstalledLibrary(nv[0], nv[1], cs.toArray(new CodeSource[0])));
        }
        return res.toArray(new InstalledLibrary[0]);
    }

    public synchronized Boolean checkSharedLibraryExists(String name, String version) {
        return Boolean.valueOf(libraries_.containsKey(key(name, version)));
    }

    /** Keeps the archive the uploader is installing as a code source of the library. */
    public synchronized void installSharedLibrary(String libraryName, String name, String version,
                                                  String codeSourceName) {
        if (s_.staged_ == null)
            throw new IllegalStateException("No archive uploaded for code source " + codeSourceName);
        if (!installed_.containsKey(key(name, version)))
            installed_.put(key(name, version), new LinkedHashMap<String, byte[]>());
        installed_.get(key(name, version)).put(codeSourceName, s_.staged_);
    }

    private CodeSource[] codeSources(String name, String version, String[] paths) {
        List<CodeSource> res = new ArrayList<CodeSource>();
        for (int i = 0; paths != null && i < paths.length; i++) {
            String path = paths[i];
            if (CodeSource.isUploadedLib(path)) {
                path = CodeSource.removeUploadedMark(path);
                Map<String, byte[]> inst = installed_.get(key(name, version));
                if (inst == null || !inst.containsKey(path))
                    throw new IllegalArgumentException("Code source " + path + " was not uploaded for " +
                                                       key(name, version));
            }
            res.add(new CodeSource(path));
        }
        return res.toArray(new CodeSource[0]);
    }

    public synchronized void publishSharedLibrary(String name, String version, String parentName,
                                                  String parentVersion, Boolean compatible, String[] codeSources,
                                                  ImportSharedLibrary[] imports) {
        if (libraries_.containsKey(key(name, version)))
            throw new IllegalArgumentException("Shared library " + key(name, version) + " already exists");
        if (parentName != null && parentName.length() > 0 && !libraries_.containsKey(key(parentName, parentVersion)))
            throw new IllegalArgumentException("No parent shared library " + key(parentName, parentVersion));
        libraries_.put(key(name, version), new SharedLibrary(name, version, parentName, parentVersion,
            codeSources(name, version, codeSources), imports == null ? new ImportSharedLibrary[0] : imports,
            true, false, compatible != null && compatible.booleanValue()));
    }

    public synchronized Boolean modifySharedLibrary(String name, String version, Boolean compatible,
                                                    String[] addCodeSources, String[] removeCodeSources,
                                                    ImportSharedLibrary[] addImports, String[] removeImports) {
        SharedLibrary lib = libraries_.get(key(name, version));
        if (lib == null)
            throw new IllegalArgumentException("No shared library " + key(name, version));
        if (!lib.isModifiable())
            return Boolean.FALSE;
        List<CodeSource> cs = new ArrayList<CodeSource>();
        List<String> removed = removeCodeSources == null ? new ArrayList<String>() : Arrays.asList(removeCodeSources);
        for (CodeSource c : lib.getCodeSources()) {
            if (!removed.contains(c.getPath()))
                cs.add(c);
        }
        cs.addAll(Arrays.asList(codeSources(name, version, addCodeSources)));
        List<ImportSharedLibrary> imps = new ArrayList<ImportSharedLibrary>();
        List<String> removedImports = removeImports == null ? new ArrayList<String>() : Arrays.asList(removeImports);
        for (ImportSharedLibrary i : lib.getImports()) {
            if (!removedImports.contains(i.getName()))
                imps.add(i);
        }
        if (addImports != null)
            imps.addAll(Arrays.asList(addImports));
        libraries_.put(key(name, version), new SharedLibrary(name, version, lib.getParentName(),
            lib.getParentVersion(), cs.toArray(new CodeSource[0]), imps.toArray(new ImportSharedLibrary[0]),
            true, lib.isInstantiated(), compatible != null ? compatible.booleanValue() : lib.isLibraryCompatible()));
        return Boolean.TRUE;
    }

    public synchronized void removeSharedLibrary(String name, String version) {
        if (libraries_.remove(key(name, version)) == null)
            throw new IllegalArgumentException("No shared library " + key(name, version));
        installed_.remove(key(name, version));
    }

    public synchronized Boolean instantiateSharedLibrary(String name, String version) {
        SharedLibrary lib = libraries_.get(key(name, version));
        if (lib == null)
            return Boolean.FALSE;
        libraries_.put(key(name, version), new SharedLibrary(name, version, lib.getParentName(),
            lib.getParentVersion(), lib.getCodeSources(), lib.getImports(), lib.isModifiable(), true,
            lib.isLibraryCompatible()));
        return Boolean.TRUE;
    }
}
