/*
 * Tree node for the imported-shared-libraries section, whose children are ImportOrRemoveTreeNode
 * entries built from the bean's library array. Its popup adds a new empty entry straight away,
 * with no dialog, or deletes the whole section through the parent node. Removing a child arrives
 * through remove, which drops the entry from the bean by its config bean and then from the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ImportedLibrariesTreeNode extends ConfigTreeNode implements
        ActionListener
{
    private ImportedLibrariesType _bean;

    private static final String ADD_IMPORT_OR_REMOVE_MENU_STRING = "Add Import or Remove";

    private static final String REMOVE_IMPORTED_LIBRARIES_MENU_STRING = "Remove Imported Libraries";

    private JMenuItem _addImportOrRemoveMenuItem;

    private JMenuItem _removeImportedLibrariesMenuItem;

    public ImportedLibrariesTreeNode(ConfigTreeNode rootNode,
            ImportedLibrariesType bean)
    {
        super(bean);

        setRootNode(rootNode);
        _bean = bean;

        _addImportOrRemoveMenuItem = new JMenuItem(
                ADD_IMPORT_OR_REMOVE_MENU_STRING);
        _addImportOrRemoveMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addImportOrRemoveMenuItem.setFont(getFont());
        _addImportOrRemoveMenuItem.addActionListener(this);

        _removeImportedLibrariesMenuItem = new JMenuItem(
                REMOVE_IMPORTED_LIBRARIES_MENU_STRING);
        _removeImportedLibrariesMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeImportedLibrariesMenuItem.setFont(getFont());
        _removeImportedLibrariesMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addImportOrRemoveMenuItem);
        _popup.add(_removeImportedLibrariesMenuItem);
    }

    public String viewHeaderString()
    {
        return "Imported Shared Libraries";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        // A null array gives no children, and null elements in the array are skipped.
        ImportOrRemoveType[] libraries = _bean.getLibraries();
        if (libraries != null)
        {
            for (int i = 0; i < libraries.length; i++)
            {
                ImportOrRemoveType library = libraries[i];
                if (library != null)
                {
                    ImportOrRemoveTreeNode importOrRemoveTreeNode = new ImportOrRemoveTreeNode(
                            getRootNode(), library);
                    addChild(importOrRemoveTreeNode);
                }
            }
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // No dialog is shown. The empty entry is added to the bean before its node is
            // inserted, and since it has neither import nor remove, its add items start enabled.
            if (event.getActionCommand().equals(ADD_IMPORT_OR_REMOVE_MENU_STRING))
            {
                ImportOrRemoveType newImportOrRemove = new ImportOrRemoveType(
                        _bean);
                _bean.addLibrary(newImportOrRemove);

                ImportOrRemoveTreeNode newNode = new ImportOrRemoveTreeNode(this, newImportOrRemove);
                insertNode(newNode);
            }
            else if (event.getActionCommand().equals(
                    REMOVE_IMPORTED_LIBRARIES_MENU_STRING)
                    && confirmRemove())
            {
                getParentNode().remove(this);
            }
        }
        catch (Throwable ex)
        {

            throw new ExtendedRuntimeException(ex);
        }
    }

    /**
     * ImportOrRemoveTreeNode calls this after its delete item is confirmed. The bean is updated
     * before the tree, and other node types are ignored.
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        if (node instanceof ImportOrRemoveTreeNode)
        {
            // The cast relies on ImportOrRemoveTreeNode having been constructed with an
            // ImportOrRemoveType bean.
            ImportOrRemoveType imp = (ImportOrRemoveType) node.getConfigBeanNode();
            _bean.removeLibrary(imp);
            removeNode(node);
        }
    }
}
