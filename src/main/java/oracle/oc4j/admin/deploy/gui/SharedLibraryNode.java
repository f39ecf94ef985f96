/*
 * Tree node for one shared library on a target; most getters pass straight through to the wrapped
 * SharedLibrary. Removal and instantiation each flag the parent for a child rebuild, ask for
 * yes/no confirmation and then call the ProprietaryTarget. Only a confirmed, successful removal
 * also detaches this node from its parent. The children are a code-source root and an import root,
 * built from the library's own lists.
 */
package oracle.oc4j.admin.deploy.gui;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.swing.JOptionPane;

import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;
import oracle.oc4j.admin.management.shared.SharedLibrary;

public class SharedLibraryNode extends ViewableJTreeNodeSupport implements RemoveableNode, InstantiateableNode
{
    protected Target _target;
    protected DeploymentManager _manager;
    protected SharedLibrary _sharedLibrary;

    /**
     * Constructor, creates a new <code>SharedLibraryNode</code>
     */
    public SharedLibraryNode(Target target, DeploymentManager manager, SharedLibrary sharedLibrary)
    {
        super();
        _target = target;
        _manager = manager;
        _sharedLibrary = sharedLibrary;
    }

    /**
     * Return shared library
     */
    public SharedLibrary getSharedLibrary()
    {
        return _sharedLibrary;
    }

    /**
     * Return target
     */
    public Target getTarget()
    {
      return _target;
    }

    /**
     * Return shared library name
     */
    public String getName()
    {
        return _sharedLibrary.getName();
    }

    /**
     * Return shared library version
     */
    public String getVersion()
    {
        return _sharedLibrary.getVersion();
    }

    /**
     * Return parent name
     */
    public String getParentName()
    {
        return _sharedLibrary.getParentName();
    }

    /**
     * Return parent version
     */
    public String getParentVersion()
    {
        return _sharedLibrary.getParentVersion();
    }

    /**
     * Return true if shared library is modifiable
     */
    public boolean isModifiable() 
    {
        return _sharedLibrary.isModifiable();
    }

    /**
     * Return true if shared library is instantiated
     */
    public boolean isInstantiated() 
    {
        return _sharedLibrary.isInstantiated();
    }

    /**
     * Return true if shared library is library compatible
     */
    public boolean isLibraryCompatible() 
    {
        return _sharedLibrary.isLibraryCompatible();
    }

    /**
     * Remove shared library
     */
    public boolean removeNode()
    {
        ((ViewableJTreeNodeSupport)getParent()).setRebuildChildJTree(true);

        // The parent was flagged for rebuild before this prompt, so the flag stays set even when
        // the user declines.
        String title = "Confirm Remove Shared Library";
        String message = "Remove Shared Library '" + getName() + "'?";
        int option = GuiUtil.showYesNoDialog(title, message);
        // Any answer other than Yes, including closing the dialog, cancels without contacting the
        // target.
        if (option != JOptionPane.YES_OPTION)
        {
            return false;
        }

        // The library is identified by both name and version. On an exception the error is shown
        // and the node stays in the tree.
        try
        {
            ((ProprietaryTarget)_target).removeSharedLibrary(getName(), getVersion());
        }
        catch (Exception ex)
        {
            GuiUtil.errDialog("Exception removing shared library: " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        ((ViewableJTreeNodeSupport)getParent()).removeJTreeChild(this);

        // True is returned only after the target call succeeded and the node has left its parent.
        return true;
    }

    /**
     * Instantiate shared library
     */
    public boolean instantiateNode()
    {
        ((ViewableJTreeNodeSupport)getParent()).setRebuildChildJTree(true);

        String title = "Confirm Instantiate Shared Library";
        String message = "Instantiate Shared Library '" + getName() + "'?";
        int option = GuiUtil.showYesNoDialog(title, message);
        if (option != JOptionPane.YES_OPTION)
        {
            return false;
        }

        // The result is the target's own answer. A declined prompt or an exception gives false,
        // and the node stays where it is in either case.
        boolean ret = false;
        try
        {
            ret = ((ProprietaryTarget)_target).instantiateSharedLibrary(getName(), getVersion());

            return ret;
        }
        catch (Exception ex)
        {
            GuiUtil.errDialog("Exception instantiating shared library: " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Override to return a tool tip for this node
     *
     * @return The tool tip for this node
     */
    public String jtreeToolTip()
    {
        return viewHeaderString();
    }

    public String viewHeaderString()
    {
        // For a library named util this gives "util   (Shared Library)", with three spaces before
        // the bracket.
        return getName() + "   (Shared Library)";
    }

    public String toString()
    {
        return getName();
    }

    public void buildChildJTree()
    {
        // Code sources are added before imports, which fixes their order under this node.
        addJTreeChild(new CodeSourceRootNode(_sharedLibrary.getCodeSources(), _manager));
        addJTreeChild(new ImportSharedLibraryRootNode(_sharedLibrary.getImports(), _manager));
    }

    public boolean leaf()
    {
        return false;
    }
}
