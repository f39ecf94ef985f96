// Stand-in for the application server's module managed objects (WebModule, EJBModule,
// ResourceAdapterModule, AppClientModule): a module of a deployed application, its descriptor and,
// for a web module, its web site binding and URL.
package standin.appserver;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.management.shared.SharedLibraryImport;
import oracle.oc4j.admin.management.shared.SharedModuleType;
import oracle.oc4j.admin.management.shared.WebBinding;

/**
 * Lifecycle, state, statistics and shared-library calls all pass to the owning ApplicationMBean,
 * so a module never starts or stops apart from its application. Descriptors are read from the
 * module's archive by module type, and any type other than web, EJB or resource adapter counts as
 * an application client.
 */
class ModuleMBean extends StandInMBean {

    private static final String[][] DESCRIPTORS = {
        { "WEB-INF/web.xml", "WEB-INF/orion-web.xml" }, { "META-INF/ejb-jar.xml", "META-INF/orion-ejb-jar.xml" },
        { "META-INF/ra.xml", "META-INF/oc4j-ra.xml" }, { "META-INF/application-client.xml",
                                                          "META-INF/orion-application-client.xml" } };

    final ApplicationMBean app_;
    final SharedModuleType type_;
    final Archive archive_;
    /** Where the module's entries are in the plan: its URI in the EAR and "/", or nothing. */
    final String planPrefix_;
    String contextRoot_;
    String webSite_ = "default-web-site";

    ModuleMBean(ApplicationMBean app, ObjectName name, SharedModuleType type, Archive archive, String planPrefix,
                String contextRoot) {
        super(name);
        app_ = app;
        type_ = type;
        archive_ = archive;
        planPrefix_ = planPrefix;
        contextRoot_ = contextRoot;
    }

    private String[] descriptors() {
        return SharedModuleType.WAR.equals(type_) ? DESCRIPTORS[0] : SharedModuleType.EJB.equals(type_) ?
            DESCRIPTORS[1] : SharedModuleType.RAR.equals(type_) ? DESCRIPTORS[2] : DESCRIPTORS[3];
    }

    public String getWebURL() {
        if (!SharedModuleType.WAR.equals(type_))
            return null;
        return "http://localhost:" + app_.server_.port_ + "/" + webSite_ + contextRoot_;
    }

    public String getDeploymentDescriptor() {
        return archive_.text(descriptors()[0]);
    }

    /** The vendor descriptor of the plan, else the archive's. */
    public String getProprietaryDeploymentDescriptor() {
        byte[] b = app_.plan_ == null ? null : app_.plan_.get(planPrefix_ + descriptors()[1]);
        return b != null ? new String(b, java.nio.charset.StandardCharsets.UTF_8) : archive_.text(descriptors()[1]);
    }

    public String getWsDeploymentDescriptor() {
        return archive_.text(SharedModuleType.WAR.equals(type_) ? "WEB-INF/webservices.xml" : "META-INF/webservices.xml");
    }

    public String getProprietaryWsDeploymentDescriptor() {
        return archive_.text(SharedModuleType.WAR.equals(type_) ? "WEB-INF/oracle-webservices.xml" :
                             "META-INF/oracle-webservices.xml");
    }

    public Long getStartTime() {
        return app_.getStartTime();
    }

    public Integer getState() {
        return app_.getState();
    }

    public Stats getStats() {
        return app_.getStats();
    }

    public String getParentApplicationName() {
        return app_.app_;
    }

    public String getWebSite() {
        return webSite_;
    }

    public Map getWebSiteBindings() {
        Map<String, Map> res = new LinkedHashMap<String, Map>();
        if (SharedModuleType.WAR.equals(type_))
            res.put(webSite_, getWebBindings(webSite_));
        return res;
    }

    public Map getWebBindings(String webSite) {
        Map<String, WebBinding> res = new LinkedHashMap<String, WebBinding>();
        if (SharedModuleType.WAR.equals(type_) && webSite.equals(webSite_))
            res.put(name_.getKeyProperty("name"),
                    new WebBinding(app_.app_, name_.getKeyProperty("name"), null, contextRoot_, false, false));
        return res;
    }

    public SharedLibraryImport[] getSharedLibraryImports() throws Exception {
        return app_.getSharedLibraryImports();
    }

    public void start() {
        app_.start();
    }

    public void stop() {
        app_.stop();
    }
}
