/*
 * Groups the imports of one shared library under a tree node and lets the user add a new import.
 * Children are built from the import array given at construction. To add an import, it walks up to
 * the owning SharedLibraryNode and the SharedLibraryRootNode above it, and offers each other
 * library not yet imported. It then checks the entry against the library's current imports, sends
 * the change through the deployment manager and appends a matching ImportSharedLibraryNode.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Vector;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;

import oracle.oc4j.admin.deploy.spi.ProprietaryConnectedDeploymentManager;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

public class ImportSharedLibraryRootNode extends ViewableJTreeNodeSupport
    implements ModifiableRootNode {

    protected String _viewHeaderString = "Import Shared Libraries";
    /**
     * Imports known when the node was created; used to fill the children and to hide
     * already-imported libraries from the add dialog.
     */
    protected ImportSharedLibrary [] _imports;
    protected DeploymentManager _manager;

    public ImportSharedLibraryRootNode(ImportSharedLibrary[] imports, 
                                       DeploymentManager manager) {
        _imports = imports;
        _manager = manager;
    }

    public String childType () {
        return "Import Shared Library";
    }

    /**
     * Requires the parent to be a SharedLibraryNode whose parent is a SharedLibraryRootNode; these
     * casts sit outside the try, so a mismatch throws ClassCastException to the caller. Returns
     * the new child, or null on cancel, blank name or failure.
     */
    public ViewableJTreeNode addNewChildNode() {

        // Get name of available shared libs

        SharedLibraryNode parent = (SharedLibraryNode)getParent();
        SharedLibrary parentLib = parent.getSharedLibrary();
        SharedLibraryRootNode parentRoot = 
            (SharedLibraryRootNode)parent.getParent();

        SharedLibrary[] allLibs = parentRoot.getSharedLibraries();

        // Collect the libraries other than the parent that are not
        // imported yet.

        Vector otherLibs = new Vector();
        int i;

        // Matching is by name only, so every version of the parent library is excluded. For
        // example, with libraries A, B and C, parent A and an existing import of B, only C is
        // offered.
        for (i = 0; i < allLibs.length; i++) {
            if (!allLibs[i].getName().equals(parentLib.getName())) {

                boolean alreadyImported = false;

                for (int j = 0; j < _imports.length; j++) {
                    if (allLibs[i].getName().equals(_imports[j].getName())) {
                        alreadyImported = true;
                        break;
                    }
                }
                if (!alreadyImported)
                    otherLibs.add(allLibs[i]);
            }
        }

        DataEntryElement childElements[] =
            { new ComboDataEntryElement("Name", otherLibs),
              new StringDataEntryElement("MinVersion", true),
              new StringDataEntryElement("MaxVersion", true) };

        DataEntryDialog dialog =
            DataEntryDialog.createSimpleDataEntryDialog(
                childElements, "New " + childType(),
                "Enter New " + childType() + " Information");
        if (dialog.showDialog()) {

            // Do not permit blank or duplicate entries.
            String name = childElements[0].getValueAsString();
            if (name == null || name.length() == 0) {
                GuiUtil.errDialog("You must enter a value for Name.");
                return null;
            }

            String minVersion = childElements[1].getValueAsString();
            String maxVersion = childElements[2].getValueAsString();
            
            try {
                // The rebuild flag on the library root is set before the change is attempted, so
                // it stays set even if the steps below fail.
                parentRoot.setRebuildChildJTree(true);
                int lib;
                SharedLibrary[] shLibs = parentRoot.getSharedLibraries();
                int libNo = -1;

                // Finds the parent by name and version in a fresh list from the library root, so
                // the duplicate check below sees that library's current imports rather than the
                // _imports array.
                for (lib = 0; lib < shLibs.length; lib++) {
                    if (shLibs[lib].getName().equals(parentLib.getName()) &&
                        shLibs[lib].getVersion().equals(parentLib.getVersion())) {
                        libNo = lib;
                        break;
                    }
                }
                if (libNo < 0) {
                    GuiUtil.errDialog(
                                      "The parent shared library does not exist");
                    return null;
                }

                ImportSharedLibrary[] imports = shLibs[libNo].getImports();
                for( int imprt = 0; imprt < imports.length; imprt++ ) {
                	if (imports[imprt].getName().equals(name)) {
                		GuiUtil.errDialog(childType() + " already exists.");
                		return null;
                	}
                }
                // The array now holds only the new import; it goes in the next-to-last argument,
                // with the other optional slots null.
                imports = new ImportSharedLibrary[] { new ImportSharedLibrary(name, minVersion, maxVersion)};
                
                ProprietaryConnectedDeploymentManager mgr =
                    (ProprietaryConnectedDeploymentManager)_manager;

                mgr.modifySharedLibrary(new Target[] { parent.getTarget()},
                                        parentLib.getName(),
                                        parentLib.getVersion(),
                                        null,
                                        null,
                                        null,
                                        null,
                                        imports,
                                        null);

				// The node uses the same name and bounds sent to the manager and is added only
				// after that call returns without an exception.
				ImportSharedLibrary importSharedLibrary = new ImportSharedLibrary(name,
																				  minVersion,
																				  maxVersion);
				ImportSharedLibraryNode node = new ImportSharedLibraryNode(importSharedLibrary, _manager);
				addJTreeChild(node);
				return node;
            }
            catch (Exception ex)
            {
                GuiUtil.errDialog("Exception adding " + childType() + ": " +
                                  ex.getMessage());
                ex.printStackTrace();
                return null;
            }
        }
        else {
            return null;
        }
    }

    public String viewHeaderString() {
        return _viewHeaderString;
    }

    public String toString() {
        return "Import Shared Libraries";
    }

    /**
     * One child per entry of the array given at construction; nothing is fetched from the server
     * here.
     */
    public void buildChildJTree() {
        for (int lib = 0; lib < _imports.length; lib++)
            addJTreeChild(new ImportSharedLibraryNode(_imports[lib], _manager));
    }

    public boolean leaf() {
        return false;
    }
}
