/*
 * Represents a cluster in the tree. The constructor fetches all targets from the deployment
 * manager once, builds the application tree across all of them and builds the resource tree from
 * the first target only. Children, one Oc4jNode per target, are built by buildChildJTree, and
 * getOc4jNode finds a child by comparing each child's first target. As a DeployTargetNode it
 * offers all targets together and keeps a targeted flag that others set and read.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Enumeration;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;

/**
 * Root node of a cluster's tree: its children are the OC4J instances of the cluster. The cluster
 * as a whole can be the deploy target; its applications and resources show in the lower trees.
 */
public class ClusterNode extends ViewableJTreeNodeSupport
    implements DeployTargetNode
{
    protected String _name;
    protected String _url;
    protected boolean _isTargeted = false;
    protected DeploymentManager _manager;
    /**
     * Fetched once in the constructor and not refreshed here.
     */
    protected Target[] _targets;
    private ApplicationJTree _appTree;
    private ResourceJTree _resourceTree;

    public ClusterNode(DeploymentManager manager, String name, String url)
    {
        _manager = manager;
        _name = name;
        _url = url;
        _targets = manager.getTargets();
        _appTree = ApplicationJTree.createApplicationJTree(manager, _targets, name);
        // Resources are read from the first target only, so the manager must return at least one
        // target.
        _resourceTree = ResourceJTree.createResourceJTree(manager, _targets[0]);
    }

    public String getName()
    {
        return _name;
    }

    public String getURL()
    {
        return _url;
    }

    public String jtreeIconName(){return "cluster";}

    public String jtreeToolTip(){return viewHeaderString();}

    public String viewHeaderString(){return _name + "   (Cluster)";}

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
     * The instance node whose target is the given one, or null.
     */
    public Oc4jNode getOc4jNode(Target target)
    {
        // The cast assumes every child is an Oc4jNode, as buildChildJTree creates them; the first
        // match wins and null is returned when none matches.
        for (Enumeration e = children(); e.hasMoreElements(); )
        {
            Oc4jNode node = (Oc4jNode)e.nextElement();
            if (node.returnTargets()[0].equals(target))
                return node;
        }
        return null;
    }

    /** One node per instance of the cluster. */
    public void buildChildJTree()
    {
        for (int i = 0; i < _targets.length; i++)
            addJTreeChild(new Oc4jNode(_targets[i], _manager, _name));
    }

    protected boolean leaf()
    {
        return false;
    }

    ////////// DEPLOYTARGETNODE

    public Target[] returnTargets()
    {
        return _targets;
    }

    public String targetName()
    {
        // targetName and toString both give the plain cluster name, without the "(Cluster)" suffix
        // of viewHeaderString.
        return toString();
    }

    public void targeted(boolean isTargeted)
    {
        _isTargeted = isTargeted;
    }

    public boolean targeted()
    {
        return _isTargeted;
    }

    public String toString()
    {
        return _name;
    }
}
