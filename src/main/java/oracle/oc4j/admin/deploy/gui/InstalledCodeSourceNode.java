/*
 * Shows one code source of a library as a tree leaf. Its displayed path has the uploaded mark
 * removed, and the mark itself is what isUploaded tests.
 */
package oracle.oc4j.admin.deploy.gui;

import oracle.oc4j.admin.management.shared.CodeSource;

/**
 * One code source (a jar or directory) of a library.
 */
public class InstalledCodeSourceNode extends ViewableJTreeNodeSupport {

    protected CodeSource _codeSource;

    public InstalledCodeSourceNode(CodeSource codeSource) {
        _codeSource = codeSource;
    }

    /** The path, without the mark of an uploaded code source. */
    public String getPath() {
        String path = _codeSource.getPath();
        // The mark is stripped only when isUploadedLib finds it, so other paths are shown
        // unchanged.
        return isUploaded() ? CodeSource.removeUploadedMark(path) : path;
    }

    public boolean isUploaded() {
        // Decided from the raw path, so it must test the path before any mark is removed.
        return CodeSource.isUploadedLib(_codeSource.getPath());
    }

    public String jtreeToolTip() {
        return getPath();
    }

    public String viewHeaderString() {
        return getPath() + "   (Code Source)";
    }

    public String toString() {
        return getPath();
    }

    public boolean leaf() {
        return true;
    }
}
