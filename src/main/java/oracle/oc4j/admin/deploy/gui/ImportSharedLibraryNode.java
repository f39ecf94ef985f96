/*
 * Represents one import of a shared library as a leaf in the admin tree, showing the imported
 * library's name and version bounds from the wrapped ImportSharedLibrary. Removal first asks for
 * confirmation. It then tells the deployment manager to modify the owning shared library, which it
 * finds two levels up the tree. Only after that call succeeds is this node detached from its
 * parent.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;

import oracle.oc4j.admin.deploy.spi.ProprietaryConnectedDeploymentManager;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;

/**
 * Node for shared library imports.
 */
public class ImportSharedLibraryNode extends ViewableJTreeNodeSupport
    implements RemoveableNode {

    /**
     * Supplies the name and version bounds. The name is also the tree label and the key passed to
     * the manager when the import is removed.
     */
    protected ImportSharedLibrary           _importSharedLibrary;
    protected DeploymentManager _manager;

    public ImportSharedLibraryNode(ImportSharedLibrary importSharedLibrary,
                                   DeploymentManager manager) {
        _importSharedLibrary = importSharedLibrary;
        _manager = manager;
    }

    public String getName() {
        return _importSharedLibrary.getName();
    }

    public String getMinVersion() {
        return _importSharedLibrary.getMinVersion();
    }

    public String getMaxVersion() {
        return _importSharedLibrary.getMaxVersion();
    }
    /**
     * Remove this import.  Drop the user out if they don't
     * want to proceed.  Otherwise, remove the import from the
     * parent shared library and from the tree.
     */
    public boolean removeNode() {

        String title = "Confirm Remove Import";
        String  message = "Remove Import '" + getName() + "'?";

        // Any result other than YES is treated as declining, and nothing changes.
        if (GuiUtil.showYesNoDialog(title,message) != GuiUtil.YES)
            return false;  // just return the user to the tree
        // The casts require this node to sit under an ImportSharedLibraryRootNode whose parent is
        // a SharedLibraryNode, and the manager to be a ProprietaryConnectedDeploymentManager. A
        // mismatch throws ClassCastException, which the catch below turns into an error dialog.
        try {
            ImportSharedLibraryRootNode parent = 
                (ImportSharedLibraryRootNode)getParent();
            SharedLibraryNode parentLib = 
                (SharedLibraryNode)parent.getParent();
            ProprietaryConnectedDeploymentManager mgr =
                (ProprietaryConnectedDeploymentManager)_manager;
            // Only the parent library's target, name and version and the final argument, holding
            // this import's name, are given; every other slot is null.
            mgr.modifySharedLibrary(new Target[] { parentLib.getTarget()},
                                    parentLib.getName(),
                                    parentLib.getVersion(),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    new String[] {getName()});
        }
        catch (Exception ex)
        {
            // On failure the tree is left unchanged, and false tells the caller nothing was
            // removed.
            GuiUtil.errDialog("Exception removing import: " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        ((ViewableJTreeNodeSupport)getParent())
            .removeJTreeChild(this);
        return true;
    }

    public String jtreeToolTip() {
        return viewHeaderString();
    }

    public String viewHeaderString() {
        return getName() + "   (Import Shared Library)";
    }

    public String toString() {
        return getName();
    }

    public void buildChildJTree() { }

    public boolean leaf() {
        return true;
    }

}
