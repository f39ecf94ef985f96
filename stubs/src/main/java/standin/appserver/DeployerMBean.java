// Stand-in for the application server's deployer and uploader services: applications are
// deployed from an uploaded archive or a path on this machine together with their plan, undeployed,
// bound to web sites; uploads arrive in chunks; progress goes out as "deploy.<app>",
// "undeploy.<app>" and "upload.<id>" notifications carrying NotificationUserData.
package standin.appserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.deploy.NotificationUserData;
import oracle.oc4j.admin.management.shared.SharedModuleType;

class DeployerMBean extends StandInMBean {

    private final StandInAppServer s_;

    DeployerMBean(StandInAppServer s, ObjectName name) {
        super(name);
        s_ = s;
    }

    private Archive archive(Object archive) throws Exception {
        if (archive instanceof Integer) {
            ByteArrayOutputStream upload;
            synchronized (s_) {
                upload = s_.uploads_.remove(archive);
            }
            if (upload == null)
                throw new IllegalArgumentException("No completed upload " + archive);
            return Archive.fromBytes(upload.toByteArray());
        }
        return Archive.fromPath(new File((String) archive));
    }

    private void deploy(Object archive, String app, byte[] plan, SharedModuleType type, boolean redeploy) {
        String event = "deploy." + app;
        notify(event, "Application Deployer for " + app + " STARTS.", null);
        ApplicationMBean mbean = null;
        try {
            ApplicationMBean old;
            synchronized (s_) {
                old = s_.apps_.get(app);
            }
            if ("default".equals(app))
                throw new IllegalArgumentException("The default application cannot be deployed over");
            if (old != null && !redeploy)
                throw new IllegalStateException("Application " + app + " is already deployed; redeploy it instead");
            if (old == null && redeploy)
                throw new IllegalStateException("Application " + app + " is not deployed");
            Archive a = archive(archive);
            Map<String, byte[]> planEntries = plan == null ? null : Archive.fromBytes(plan).entries_;
            if (old != null) {
                notify(event, "Undeploying the previous version of " + app, null);
                old.undeploy();
            }
            mbean = new ApplicationMBean(s_, app, type == null ? SharedModuleType.EAR : type, a, planEntries);
            mbean.deploy();
            notify(event, "Application Deployer for " + app + " COMPLETES.",
                   new NotificationUserData(mbean.getObjectName(), 0, NotificationUserData.STATE_COMPLETED));
        } catch (Exception e) {
            if (mbean != null)
                mbean.undeploy();
            notify(event, "Application Deployer for " + app + " FAILED: " + e.getMessage(),
                   new NotificationUserData(null, e));
        }
    }

    public void deploy(Integer id, String app, byte[] plan, SharedModuleType type, ObjectName[] targets) {
        deploy(id, app, plan, type, false);
    }

    public void deploy(String path, String app, byte[] plan, SharedModuleType type, ObjectName[] targets) {
        deploy(path, app, plan, type, false);
    }

    public void redeploy(Integer id, String app, byte[] plan, SharedModuleType type, ObjectName[] targets) {
        deploy(id, app, plan, type, true);
    }

    public void redeploy(String path, String app, byte[] plan, SharedModuleType type, ObjectName[] targets) {
        deploy(path, app, plan, type, true);
    }

    public void undeploy(String app, boolean isRar, ObjectName[] targets) {
        String event = "undeploy." + app;
        ApplicationMBean mbean;
        synchronized (s_) {
            mbean = s_.apps_.get(app);
        }
        if (mbean == null || "default".equals(app)) {
            notify(event, "Undeploy of " + app + " FAILED", new NotificationUserData(null,
                new IllegalArgumentException(mbean == null ? "Application " + app + " is not deployed" :
                                             "The default application cannot be undeployed")));
            return;
        }
        notify(event, "Application UnDeployer for " + app + " STARTS.", null);
        mbean.undeploy();
        notify(event, "Application UnDeployer for " + app + " COMPLETES.",
               new NotificationUserData(mbean.getObjectName(), 0, NotificationUserData.STATE_COMPLETED));
    }

    /** Deployments run to their end within the deploy call, so there is nothing left to cancel. */
    public void cancel(Integer id) {
    }

    private ApplicationMBean app(String app) {
        synchronized (s_) {
            ApplicationMBean mbean = s_.apps_.get(app);
            if (mbean == null)
                throw new IllegalArgumentException("Application " + app + " is not deployed");
            return mbean;
        }
    }

    /** Binds all web modules of the application to the web site. */
    public void bindWebApp(String app, String webSite) {
        ApplicationMBean mbean = app(app);
        mbean.webSite_ = webSite;
        for (StandInMBean child : mbean.children_) {
            if (child instanceof ModuleMBean)
                ((ModuleMBean) child).webSite_ = webSite;
        }
    }

    /** Binds one web module of the application to the web site under the context root. */
    public void bindWebApp(String app, String webModule, String webSite, String contextRoot) {
        for (StandInMBean child : app(app).children_) {
            if (child instanceof ModuleMBean && SharedModuleType.WAR.equals(((ModuleMBean) child).type_)
                && webModule.equals(child.getObjectName().getKeyProperty("name"))) {
                ((ModuleMBean) child).webSite_ = webSite;
                ((ModuleMBean) child).contextRoot_ = contextRoot.startsWith("/") ? contextRoot : "/" + contextRoot;
                return;
            }
        }
        throw new IllegalArgumentException("No web module " + webModule + " in " + app);
    }
}

class UploaderMBean extends StandInMBean {

    private final StandInAppServer s_;

    UploaderMBean(StandInAppServer s, ObjectName name) {
        super(name);
        s_ = s;
    }

    public Integer beginUpload(String name) {
        synchronized (s_) {
            Integer id = Integer.valueOf(s_.nextUpload_++);
            s_.uploads_.put(id, new ByteArrayOutputStream());
            return id;
        }
    }

    private ByteArrayOutputStream upload(Integer id) {
        synchronized (s_) {
            ByteArrayOutputStream out = s_.uploads_.get(id);
            if (out == null)
                throw new IllegalArgumentException("No upload " + id);
            return out;
        }
    }

    public void upload(Integer id, byte[] bytes) {
        upload(id).write(bytes, 0, bytes.length);
    }

    public void endUpload(Integer id) {
        notify("upload." + id, "Upload " + id + " completed, " + upload(id).size() + " bytes", null);
    }

    public void cancel(Integer id) {
        synchronized (s_) {
            s_.uploads_.remove(id);
        }
    }

    private void install(String event, byte[] archive, ObjectName mbean, String operation, Object[] params,
                         String[] signature) {
        try {
            synchronized (s_) {
                s_.staged_ = archive;
                try {
                    s_.mbs_.invoke(mbean, operation, params, signature);
                } finally {
                    s_.staged_ = null;
                }
            }
            notify(event, operation + " on " + mbean + " completed",
                   new NotificationUserData(mbean, 0, NotificationUserData.STATE_COMPLETED));
        } catch (Exception e) {
            Throwable t = e instanceof javax.management.MBeanException ?
                ((javax.management.MBeanException) e).getTargetException() : e;
            notify(event, operation + " on " + mbean + " FAILED: " + t.getMessage(),
                   new NotificationUserData(mbean, t));
        }
    }

    /** Runs the operation on the MBean with the uploaded archive as the archive to install. */
    public void install(Integer id, ObjectName mbean, String operation, Object[] params, String[] signature) {
        ByteArrayOutputStream upload;
        synchronized (s_) {
            upload = s_.uploads_.remove(id);
        }
        install("upload." + id, upload == null ? null : upload.toByteArray(), mbean, operation, params, signature);
    }

    /** Runs the operation on the MBean with the file at the path as the archive to install. */
    public void install(String path, ObjectName mbean, String operation, Object[] params, String[] signature)
        throws Exception {
        install("upload." + path, Files.readAllBytes(new File(path).toPath()), mbean, operation, params, signature);
    }
}

class ModuleProxyMBean extends StandInMBean {

    private final StandInAppServer s_;

    ModuleProxyMBean(StandInAppServer s, ObjectName name) {
        super(name);
        s_ = s;
    }

    private Set modules(SharedModuleType type, Set targets, boolean running) {
        Set<ObjectName> res = new HashSet<ObjectName>();
        synchronized (s_) {
            for (ApplicationMBean app : s_.apps_.values()) {
                if ((app.state_ == ApplicationMBean.RUNNING) != running ||
                    !targets.contains(s_.server_.getObjectName()))
                    continue;
                if (SharedModuleType.EAR.equals(type))
                    res.add(app.getObjectName());
                for (StandInMBean child : app.children_) {
                    if (child instanceof ModuleMBean && type.equals(((ModuleMBean) child).type_))
                        res.add(child.getObjectName());
                }
            }
        }
        return res;
    }

    public Set getRunningModules(SharedModuleType type, Set targets) {
        return modules(type, targets, true);
    }

    public Set getNonRunningModules(SharedModuleType type, Set targets) {
        return modules(type, targets, false);
    }
}
