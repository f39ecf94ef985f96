/*
 * Tree node listing the code sources of a shared library: it holds the given array and manager and
 * builds one InstalledCodeSourceNode child per code source.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;

import oracle.oc4j.admin.management.shared.CodeSource;

/**
 * The code sources of a shared library.
 */
public class CodeSourceRootNode extends ViewableJTreeNodeSupport {

    protected CodeSource[] _codeSources;
    protected DeploymentManager _manager;

    public CodeSourceRootNode(CodeSource[] codeSources, DeploymentManager manager) {
        _codeSources = codeSources;
        _manager = manager;
    }

    public String viewHeaderString() {
        return "Code Sources";
    }

    public String toString() {
        return "Code Sources";
    }

    public void buildChildJTree() {
        // The array must be non-null; an empty one gives a node with no children that still does
        // not report itself as a leaf.
        for (int cs = 0; cs < _codeSources.length; cs++)
            addJTreeChild(new InstalledCodeSourceNode(_codeSources[cs]));
    }

    public boolean leaf() {
        return false;
    }
}
