/*
 * Tree node that lists code sources under a fixed header, adding one InstalledCodeSourceNode child
 * per entry of the array given at construction.
 */
package oracle.oc4j.admin.deploy.gui;

import oracle.oc4j.admin.management.shared.CodeSource;

public class InstalledCodeSourceRootNode extends ViewableJTreeNodeSupport {

    protected String _viewHeaderString = "Code Sources";
    protected CodeSource [] _codeSources;

    public InstalledCodeSourceRootNode(CodeSource[] codeSources) {
        _codeSources = codeSources;
    }

    public String childType () {
        return "Code Source";
    }

    public String viewHeaderString() {
        return _viewHeaderString;
    }

    public String toString() {
        return "Code Sources";
    }

    public void buildChildJTree() {
        for (int cs = 0; cs < _codeSources.length; cs++)
            addJTreeChild(new InstalledCodeSourceNode(_codeSources[cs]));
    }

    public boolean leaf() {
        return false;
    }

}
