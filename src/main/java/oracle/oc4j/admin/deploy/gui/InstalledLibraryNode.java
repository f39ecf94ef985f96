/*
 * Shows one installed library by name. Its code sources are placed under a single child node that
 * holds them all.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.Target;

import oracle.oc4j.admin.management.shared.InstalledLibrary;

/**
 * A library installed on a target, with its code sources as children.
 */
public class InstalledLibraryNode extends ViewableJTreeNodeSupport {

    protected Target _target;
    protected InstalledLibrary _library;

    public InstalledLibraryNode(Target target, InstalledLibrary library) {
        _target = target;
        _library = library;
    }

    public String getName() {
        return _library.getName();
    }

    /**
     * Not shown in the tree; the tree label and header use only the name.
     */
    public String getVersion() {
        return _library.getVersion();
    }

    public String jtreeToolTip() {
        return viewHeaderString();
    }

    public String viewHeaderString() {
        return getName() + "   (Installed Library)";
    }

    public String toString() {
        return getName();
    }

    public void buildChildJTree() {
        // One child node receives the whole code source list and builds its own children from it.
        addJTreeChild(new InstalledCodeSourceRootNode(_library.getCodeSources()));
    }

    public boolean leaf() {
        return false;
    }
}
