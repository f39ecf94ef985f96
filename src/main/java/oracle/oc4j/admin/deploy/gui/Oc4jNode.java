/*
 * Represents one OC4J target as a non-leaf node in the deployment tree. The constructor splits the
 * target's deployer URI into OC4J instance name, application server instance and host, and builds
 * the application and resource trees for that target up front. buildChildJTree adds one JVM child
 * node per JVM the target reports. Callers set and read the targeted flag to mark the node as
 * chosen for deployment. Start time and JVM lookup cast the target to ProprietaryTarget, so they
 * need targets of that type.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Date;
import java.util.Map;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;

import oracle.oc4j.admin.deploy.spi.ClusterHelper;
import oracle.oc4j.admin.deploy.spi.JVMInfo;
import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;

public class Oc4jNode extends ViewableJTreeNodeSupport
    implements DeployTargetNode
{
    protected String _targetName;
    protected String _oc4jName;
    protected String _instanceName;
    protected String _clusterName;
    protected String _host;
    protected String _description;

    protected boolean _isTargeted = false;

    protected Target _target;
    protected DeploymentManager _manager;
    private ApplicationJTree _appTree;
    private ResourceJTree _resourceTree;

    public Oc4jNode(Target target,
		    DeploymentManager manager,
		    String name)
    {
	_target = target;
	// The third constructor argument is stored as the cluster name; the displayed name comes from
	// the URI instead.
	_clusterName = name;
	_manager = manager;
	_targetName = _target.getName();

	// The map values under oc4j_instance and as_instance feed getName, getASInstance and toString.
	Map uriMap = ClusterHelper.getDeployerURIComponents(_targetName);
	_oc4jName = (String) uriMap.get("oc4j_instance");
	_instanceName = (String) uriMap.get("as_instance");
	_host = ClusterHelper.getDeployerURITargetHost(_targetName);

	_appTree = ApplicationJTree.createApplicationJTree(manager, target);
	_resourceTree =  ResourceJTree.createResourceJTree(manager, target);
    }

    public String getName()
    {
	return _oc4jName;
    }

    public String getASInstance()
    {
	return _instanceName;
    }

    public String getHost()
    {
	return _host;
    }

    public String getStartTime()
    {
	// Date reads the value as milliseconds since the epoch and formats it in its default toString
	// form.
	long st = ((ProprietaryTarget) _target).getStartTime();
	return new Date(st).toString();
    }

    public String jtreeIconName(){return "oc4j";}

    public String jtreeToolTip(){return viewHeaderString();}

    public String viewHeaderString(){return "OC4J Installation";}

    public String getURL()
    {
	return _targetName;
    }

    public void targeted(boolean isTargeted)
    {
	_isTargeted = isTargeted;
    }

    public boolean targeted()
    {
	return _isTargeted;
    }

    public ApplicationJTree appTree()
    {
	return _appTree;
    }

    public ResourceJTree resourceTree()
    {
	return _resourceTree;
    }

    public ViewableJTree[] subTrees()
    {
	return new ViewableJTree[] { appTree(), resourceTree() };
    }

    /**
     * Add JVM subnode of this OC4J node
     */
    public void buildChildJTree()
    {
	ProprietaryTarget pt = (ProprietaryTarget) _target;
	JVMInfo[] jvms = pt.getJVMs();
	for(int j = 0; j < jvms.length; j++){
	    // add a new JVM subnode
	    try{
		// A failure on one JVM shows an error dialog and the loop moves on, so the remaining JVM
		// nodes are still added.
		addJTreeChild(new JVMNode(jvms[j].getobjectName(),_manager));
	    }
	    catch(Exception e){
		GuiUtil.errDialog
		    ("Got exception adding JVM node: " + e.getMessage());
	    }
	}
    }

    protected boolean leaf()
    {
	return false;
    }

    public Target[] returnTargets()
    {
	return new Target[] { _target };
    }

    public String targetName()
    {
	// Same text as toString; for example, OC4J name home and instance inst1 give "home (inst1)".
	return toString();
    }

    public String toString()
    {
	return _oc4jName + " (" + _instanceName + ")";
    }
}
