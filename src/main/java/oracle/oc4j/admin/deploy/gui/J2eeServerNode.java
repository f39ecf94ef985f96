/*
 * Tree node for one OC4J instance used as a deployment target. At construction it keeps the
 * target, the manager and the display name, and caches the target's name, description and JMX
 * object name. On build it creates six child root nodes: applications, web sites, data sources,
 * the JVM, shared libraries and installed libraries. It reports itself as a single deployment
 * target and holds a targeted flag that callers set and read.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.management.ObjectName;

import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;

/**
 * Node class for OC4J instance targets
 */
public class J2eeServerNode extends ViewableJTreeNodeSupport
                            implements DeployTargetNode{

    protected String       _targetName;
    protected String       _description;
    protected boolean      _isTargeted = false;
    
    protected Target       _target;
    protected DeploymentManager _manager;
    protected String       _name;
    private WebSiteRootNode _webSitesNode;
    private AppRootNode    _appsNode;
    private ObjectName     _objectName;

    /**
     * The target must be a ProprietaryTarget, since its object name is read here.
     */
    public J2eeServerNode(Target target, DeploymentManager manager, String name) {
        _target = target;
        _manager = manager;

        _name = name;
        _targetName = _target.getName();
        _description = _target.getDescription();
        _objectName =
            ((ProprietaryTarget)target).getObjectName();
    }

    public String getName() {
        return _name;
    }

    /**
     * Returns the display name passed to the constructor, not the target's own name held in
     * _targetName.
     */
    public String targetName() {
        return getName();
    }

    public String getDescription() {
        return _description;
    }

    public String jtreeToolTip() {
        return viewHeaderString();
    }

    public void targeted(boolean flag) {
        _isTargeted = flag;
    }

    public boolean targeted() {
        return _isTargeted;
    }

    /**
     * Keeps the applications and web sites nodes so the getters below can return them; until this
     * runs they return null.
     */
    public void buildChildJTree() {
        _appsNode = new AppRootNode(_target, _manager);
        addJTreeChild(_appsNode);
        _webSitesNode = new WebSiteRootNode(_target, _manager);
        addJTreeChild(_webSitesNode);
        addJTreeChild(new ServerDataSourceRootNode(_targetName, _objectName, _manager));
        addJTreeChild(new JVMRootNode(_target));
        addJTreeChild(new SharedLibraryRootNode(_target, _manager));
        addJTreeChild(new InstalledLibraryRootNode(_target));
    }

    public String viewHeaderString() {
        return getName() + "   (OC4J Instance)";
    }

    protected boolean leaf() {
        return false;
    }

    ////////// DEPLOYTARGETNODE

    public Target[] returnTargets() {
        return new Target[] { _target };
    }

    public String toString() {
        return getName();
    }

    protected WebSiteRootNode getWebSitesNode() {
        return _webSitesNode;
    }
    protected AppRootNode getAppsNode(){
      return _appsNode;
    }
}
