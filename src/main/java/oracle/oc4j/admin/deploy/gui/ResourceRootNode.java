package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.management.ObjectName;

import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;

/**
 * The root node of the resource tree for a target.
 */
public class ResourceRootNode extends ViewableJTreeNodeSupport
{
    /**
     * Root node for one target. It holds the target and manager so that child nodes can be built
     * from them.
     */
    protected String _targetName;
    protected String _description;
    protected boolean _isTargeted = false;
    protected Target _target;
    protected DeploymentManager _manager;
    private ObjectName _objectName;
    protected WebSiteRootNode _webRootNode;
    /**
     * @param target  the target whose resources are shown
     * @param mgr     the deployment manager
     */
    public ResourceRootNode(Target target, DeploymentManager mgr)
    {
        _target = target;
        _manager = mgr;
        _targetName = _target.getName();
        // The target must be a ProprietaryTarget. Any other Target type fails here with a
        // ClassCastException.
        _objectName = ((ProprietaryTarget)target).getObjectName();
    }

    public String getName() { return _targetName; }

    public String jtreeToolTip()
    {
        return  viewHeaderString();
    }

    public WebSiteRootNode getWebRoot() { return _webRootNode; }

    /**
     * Builds the node's child JTree nodes
     */
    public void buildChildJTree()
    {
        // The only place the web-site node is created. getWebRoot returns null before this runs,
        // and each rebuild replaces the reference.
        _webRootNode = new WebSiteRootNode(_target, _manager);
        addJTreeChild(_webRootNode);
    }

    /**
     * The view header string to use in ViewPane
     */
    public String viewHeaderString()
    {
        // Also used as the tool tip, e.g. "node1   (OC4J Web Site)".
        return getName() + "   (OC4J Web Site)";
    }

    protected boolean leaf() { return false; }

    public Target returnTarget() { return _target; }

	public String toString() { return getName(); }

}
