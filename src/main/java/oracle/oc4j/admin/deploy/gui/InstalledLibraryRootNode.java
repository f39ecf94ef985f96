/*
 * Lists the libraries installed on one target as tree children. It asks the target for them each
 * time the children are built or getInstalledLibraries is called, and the target must be a
 * ProprietaryTarget.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.Target;

import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;
import oracle.oc4j.admin.management.shared.InstalledLibrary;

public class InstalledLibraryRootNode extends ViewableJTreeNodeSupport
    implements RefreshableNode {

    protected String                   _viewHeaderString;
    protected Target                   _target;
    protected InstalledLibrary []      _installedLibraries;

    public InstalledLibraryRootNode(Target target) {

        _viewHeaderString = "Installed Libraries for " + target.getName();
        _target = target;
    }


    /**
     * Fetches a fresh list from the target and stores it in _installedLibraries, replacing
     * whatever the last build saw.
     */
    public InstalledLibrary [] getInstalledLibraries() {
        ProprietaryTarget pt = (ProprietaryTarget)_target;
        _installedLibraries = pt.getInstalledLibraries();
        return _installedLibraries;
    }


    public String viewHeaderString() {
        return _viewHeaderString;
    }

    public String toString() {
        return "Installed Libraries";
    }


    ////////// REFRESHABLE NODE

    public boolean refreshNode() {
        // Only marks the children for rebuilding; the new list is fetched when buildChildJTree
        // next runs.
        setRebuildChildJTree(true);
        return true;
    }

    public void buildChildJTree() {

        ProprietaryTarget pt = (ProprietaryTarget)_target;
        _installedLibraries = pt.getInstalledLibraries();

        for (int lib = 0; lib < _installedLibraries.length; lib++)
            addJTreeChild
                (new InstalledLibraryNode(_target, _installedLibraries[lib]));
    }

    public boolean leaf() {
        return false;
    }

}
