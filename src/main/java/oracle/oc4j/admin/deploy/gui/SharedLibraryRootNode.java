/*
 * Root node listing the shared libraries of one target, fetched again from the ProprietaryTarget
 * whenever children are built or a library is added. Adding one runs four linked dialogs: details,
 * files to upload, existing code sources and imports. It requires at least one code source or
 * import, rejects a name and version already present, publishes through the connected manager,
 * then fetches again to wrap the new library in a node. _sharedLibraries holds the latest fetch
 * and is shared by getSharedLibraries, addNewChildNode and buildChildJTree. Refreshing only flags
 * the children for rebuilding.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.swing.JComboBox;

import oracle.oc4j.admin.deploy.spi.ProprietaryConnectedDeploymentManager;
import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

public class SharedLibraryRootNode extends ViewableJTreeNodeSupport implements ModifiableRootNode, RefreshableNode
{
    protected String _viewHeaderString;
    protected Target _target;
    protected DeploymentManager _manager;
    protected SharedLibrary[] _sharedLibraries;
    /**
     * Kept as a field so the parent-name listener can refill it. It is replaced each time
     * addNewChildNode runs.
     */
    ComboDataEntryElement pVersionElem;

    /**
     * Creates a new <code>SharedLibraryRootNode</code>
     *
     * @param target the target whose shared libraries are shown
     * @param manager the deployment manager
     */
    public SharedLibraryRootNode(Target target, DeploymentManager manager)
    {
        _viewHeaderString = "Shared Libraries for " + target.getName();
        _target = target;
        _manager = manager;
    }

    /**
     * Return shared libraries
     */
    public SharedLibrary[] getSharedLibraries()
    {
        ProprietaryTarget pt = (ProprietaryTarget)_target;

        // Fetching here also updates _sharedLibraries, which the duplicate check and the new-node
        // search in addNewChildNode read right after calling this.
        _sharedLibraries = pt.getSharedLibraries();

        return _sharedLibraries;
    }

    /**
     * Returns the string to display as the child node type name
     *
     * @return The name of the node
     */
    public String childType()
    {
        return "Shared Library";
    }

    /**
     * Prompts for a new shared library, publishes it and adds its node
     *
     * @return The new node, or null if nothing was added
     */
    public ViewableJTreeNode addNewChildNode()
    {
        // Get existing libraries - creation of library must handle prompting
        // for parents
        ProprietaryTarget pt = (ProprietaryTarget)_target;
        SharedLibrary[] shLibs = pt.getSharedLibraries();

        //Add blank entry for new lib
        SharedLibrary[] shLibs2 = new SharedLibrary[shLibs.length + 1];
        // A blank library at index 0 lets the parent combo offer "no parent". With two existing
        // libraries the combo holds three entries.
        shLibs2[0] = new SharedLibrary("", "1.0", null, null);

        for (int i = 0; i < shLibs.length; i++)
            shLibs2[i + 1] = shLibs[i];

        // Get information on new shared library
        DataEntryElement nameElem = new StringDataEntryElement("Name");
        DataEntryElement versionElem = new StringDataEntryElement("Version");
        DataEntryElement pNameElem =
            new ComboDataEntryElement("ParentName", shLibs2, true);
        // The version combo starts empty; the parent-name listener fills it.
        pVersionElem = new ComboDataEntryElement("ParentVersion", new Object[0], true);
        DataEntryElement libraryCompatibleElem = new BooleanDataEntryElement("LibraryCompatible", false);
        DataEntryElement uploadCodeSourceElem = new FileListDataEntryElement("Code Source");
        DataEntryElement addCodeSourceElem = new ListDataEntryElement("Code Source");
        // Imports are picked from the existing libraries only, without the blank entry.
        DataEntryElement imports = new ImportLibDataEntryElement("Import Library", shLibs);

        //Listener to parent name combo box  
        ((JComboBox)pNameElem.getSwingComponent()).addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    JComboBox name = (JComboBox)e.getSource();
                    String libName = name.getSelectedItem().toString();

                    // An empty parent name leaves a single blank version choice.
                    if (libName.length() == 0)
                    {
                        pVersionElem.setValueInComponent(new String[] { "" });
                        return;
                    }

                    // The list is fetched again on each selection. For libraries A 1.0, A 2.0 and
                    // B 1.0, choosing A offers 1.0 and 2.0.
                    ProprietaryTarget pt = (ProprietaryTarget)_target;
                    SharedLibrary[] shLibs = pt.getSharedLibraries();
                    Vector versions = new Vector();

                    for (int i = 0; i < shLibs.length; i++)
                    {
                        if (shLibs[i].getName().equals(libName))
                        {
                            versions.add(shLibs[i].getVersion());
                        }
                    }

                    pVersionElem.setValueInComponent(versions.toArray());
                }
            }
            );

        // Only these five elements go on the first page; code sources and imports have pages of
        // their own.
        DataEntryElement[] childElements =
            new DataEntryElement[] {
                  nameElem, versionElem, pNameElem, pVersionElem,
                  libraryCompatibleElem };

        DataEntryDialog firstDialog =
            DataEntryDialog.createSimpleProgressiveDataEntryDialog(childElements,
                "New " + childType(), "Enter New " + childType() + " Information", false, true);

        DataEntryElement[] uploadCodeSources = new DataEntryElement[] { uploadCodeSourceElem };
        DataEntryDialog secondDialog =
            DataEntryDialog.createSimpleProgressiveDataEntryDialog(uploadCodeSources,
                "Code Sources", "Specify New Code Sources to Upload", true, true);

        DataEntryElement[] addCodeSources = new DataEntryElement[] { addCodeSourceElem };
        DataEntryDialog thirdDialog =
            DataEntryDialog.createSimpleProgressiveDataEntryDialog(addCodeSources,
                "Code Sources", "Specify Existing Code Sources to Add", true, true);

        DataEntryElement[] addImports = new DataEntryElement[] { imports };
        DataEntryDialog fourthDialog =
            DataEntryDialog.createSimpleProgressiveDataEntryDialog(addImports,
                "Shared Library Imports", "Specify Shared Libraries to Import", true, false);

        // The four dialogs are linked forward and back in order so they run as one sequence
        // started from the first.
        firstDialog.setNextDialog(secondDialog);
        secondDialog.setPreviousDialog(firstDialog);

        secondDialog.setNextDialog(thirdDialog);
        thirdDialog.setPreviousDialog(secondDialog);

        thirdDialog.setNextDialog(fourthDialog);
        fourthDialog.setPreviousDialog(thirdDialog);

        // Cancelling the sequence returns null before anything is published.
        if (!firstDialog.showDialog())
        {
            return null;
        }

        String name = nameElem.getValueAsString();
        String version = versionElem.getValueAsString();
        String parentName = pNameElem.getValueAsString();
        String parentVersion = pVersionElem.getValueAsString();
        Boolean libraryCompatible = (Boolean)libraryCompatibleElem.getValueFromComponent();
        File[] codeSourceFiles = (File[])uploadCodeSourceElem.getValue();
        String[] codeSources = (String[])addCodeSourceElem.getValue();
        ImportSharedLibrary[] importLibs = (ImportSharedLibrary[])imports.getValue();

        // This repeats until at least one of the three lists is non-empty, reopening only the
        // imports page each time. For example, no files, no sources and one import skips the loop.
        while ((codeSourceFiles.length == 0) && (codeSources.length == 0) &&
                (importLibs.length == 0))
        {
            GuiUtil.errDialog("Shared Library must contain at least 1 code source or import library.");

            // Cancelling here abandons the new library with nothing published.
            if (!fourthDialog.showDialog())
            {
                return null;
            }

            // Re-read the entries after the user edited them
            codeSourceFiles = (File[])uploadCodeSourceElem.getValue();
            codeSources = (String[])addCodeSourceElem.getValue();
            importLibs = (ImportSharedLibrary[])imports.getValue();
        }

        try
        {
            // Test validity of shared library
            getSharedLibraries();

            // Duplicates are matched on exact name and version, so lib 1.0 blocks another lib 1.0
            // but not lib 1.1.
            for (int lib = 0; lib < _sharedLibraries.length; lib++)
            {
                if (_sharedLibraries[lib].getName().equals(name) &&
                        _sharedLibraries[lib].getVersion().equals(version))
                {
                    GuiUtil.errDialog("Shared Library already exists.");

                    return null;
                }
            }

            // Now publish shared library
            ProprietaryConnectedDeploymentManager mgr =
                (ProprietaryConnectedDeploymentManager)_manager;
            // The library is published to this single target only.
            mgr.publishSharedLibrary(new Target[] { _target }, name, version,
                parentName, parentVersion, libraryCompatible, codeSourceFiles,
                codeSources, importLibs);


            // Refetch        
            getSharedLibraries();

            // Now create new node to display     
            setRebuildChildJTree(true);

            SharedLibrary newLib = null;

            // The new library is found in the fresh list by the same name-and-version test used
            // for duplicates.
            for (int i = 0; i < _sharedLibraries.length; i++)
            {
                if (_sharedLibraries[i].getName().equals(name) &&
                        _sharedLibraries[i].getVersion().equals(version))
                {
                    newLib = _sharedLibraries[i];

                    break;
                }
            }

            SharedLibraryNode node = new SharedLibraryNode(_target, _manager, newLib);
            // The node is added at once even though the children are also flagged for a rebuild.
            addJTreeChild(node);

            return node;
        }
        catch (Exception ex)
        {
            // Any exception from fetching or publishing is shown in a dialog, and no node is
            // returned.
            GuiUtil.errDialog("Exception adding " + childType() + ": " +
                ex.getMessage());
            ex.printStackTrace();
            return null;
        }
    }

    public String viewHeaderString()
    {
        return _viewHeaderString;
    }

    public String toString()
    {
        return "Shared Libraries";
    }

    /**
     * Marks the child nodes to be rebuilt
     */
    public boolean refreshNode()
    {
        // Nothing is fetched here; the list is read again when buildChildJTree next runs.
        setRebuildChildJTree(true);

        return true;
    }

    public void buildChildJTree()
    {
        ProprietaryTarget pt = (ProprietaryTarget)_target;

        _sharedLibraries = pt.getSharedLibraries();

        // Children follow the order of the array the target returns.
        for (int lib = 0; lib < _sharedLibraries.length; lib++)
        {
            addJTreeChild(new SharedLibraryNode(_target, _manager,
                    _sharedLibraries[lib]));
        }
    }

    public boolean leaf()
    {
        return false;
    }
}
