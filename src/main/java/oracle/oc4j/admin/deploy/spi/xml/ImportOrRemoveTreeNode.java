/*
 * Tree node for one import-or-remove entry, whose bean may hold an import-shared-library child or
 * a remove-inherited child but not both. Its popup offers adding an import, adding a remove, or
 * deleting the whole entry. Both add items are disabled whenever either child is present and are
 * re-enabled when a child is taken out through remove. buildChildJTree mirrors the existing
 * children into tree nodes, actionPerformed creates new beans through showAddDialog and attaches
 * them to both bean and tree, and deleting the entry itself is delegated to the parent node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ImportOrRemoveTreeNode extends ConfigTreeNode implements
        ActionListener
{
    private ImportOrRemoveType _bean;

    private static final String ADD_IMPORT_MENU_STRING = "Add Import";

    private static final String ADD_REMOVE_MENU_STRING = "Add Remove";

    private static final String REMOVE_IMPORT_OR_REMOVE_MENU_STRING = "Remove Import/Remove";

    private JMenuItem _addImportMenuItem;

    private JMenuItem _addRemoveMenuItem;

    private JMenuItem _removeImportOrRemoveMenuItem;

    public ImportOrRemoveTreeNode(ConfigTreeNode rootNode,
            ImportOrRemoveType bean)
    {
        super(bean);

        setRootNode(rootNode);
        _bean = bean;

        _addImportMenuItem = new JMenuItem(ADD_IMPORT_MENU_STRING);
        _addImportMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addImportMenuItem.setFont(getFont());
        _addImportMenuItem.addActionListener(this);
        // The constructor disables only the item that matches an existing child; buildChildJTree
        // disables both add items once it finds either child.
        if (_bean.getImport() != null)
        {
            _addImportMenuItem.setEnabled(false);
        }

        _addRemoveMenuItem = new JMenuItem(ADD_REMOVE_MENU_STRING);
        _addRemoveMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addRemoveMenuItem.setFont(getFont());
        _addRemoveMenuItem.addActionListener(this);
        if (_bean.getRemove() != null)
        {
            _addRemoveMenuItem.setEnabled(false);
        }

        _removeImportOrRemoveMenuItem = new JMenuItem(
                REMOVE_IMPORT_OR_REMOVE_MENU_STRING);
        _removeImportOrRemoveMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeImportOrRemoveMenuItem.setFont(getFont());
        _removeImportOrRemoveMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addImportMenuItem);
        _popup.add(_addRemoveMenuItem);
        _popup.add(_removeImportOrRemoveMenuItem);
    }

    public String viewHeaderString()
    {
        return "Import/Remove";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    /**
     * At most one child of each kind is shown. Both branches disable both add items, because the
     * bean rejects a second child of either kind.
     */
    protected void buildChildJTree()
    {
        ImportType imprt = _bean.getImport();
        if (imprt != null)
        {
            ImportTreeNode importTreeNode = new ImportTreeNode(getRootNode(),
                    imprt);
            addChild(importTreeNode);
            _addImportMenuItem.setEnabled(false);
            _addRemoveMenuItem.setEnabled(false);
        }
        RemoveType remove = _bean.getRemove();
        if (remove != null)
        {
            RemoveTreeNode removeTreeNode = new RemoveTreeNode(getRootNode(),
                    remove);
            addChild(removeTreeNode);
            _addImportMenuItem.setEnabled(false);
            _addRemoveMenuItem.setEnabled(false);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getActionCommand().equals(ADD_IMPORT_MENU_STRING))
            {
                ImportType newImport = new ImportType(_bean);
                // The bean is attached only when the dialog returns true; on cancel, newImport is
                // dropped and the bean and tree are left unchanged.
                if (showAddDialog(newImport, ADD_IMPORT_MENU_STRING))
                {
                    // setImport throws if a remove is already present. The disabled menu items
                    // keep that case from arising through this popup, and any such exception would
                    // surface wrapped below.
                    _bean.setImport(newImport);
                    ImportTreeNode newNode = new ImportTreeNode(this, newImport);
                    insertNode(newNode);
                    _addImportMenuItem.setEnabled(false);
                    _addRemoveMenuItem.setEnabled(false);
                }
            }
            else if (event.getActionCommand().equals(ADD_REMOVE_MENU_STRING))
            {
                RemoveType newRemove = new RemoveType(_bean);
                // This mirrors the import branch: the RemoveType is stored, added to the tree and
                // the add items are locked only after the dialog confirms.
                if (showAddDialog(newRemove, ADD_REMOVE_MENU_STRING))
                {
                    _bean.setRemove(newRemove);
                    RemoveTreeNode newNode = new RemoveTreeNode(this, newRemove);
                    insertNode(newNode);
                    _addImportMenuItem.setEnabled(false);
                    _addRemoveMenuItem.setEnabled(false);
                }
            }
            else if (event.getActionCommand().equals(
                    REMOVE_IMPORT_OR_REMOVE_MENU_STRING)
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
     * Child nodes reach this through getParentNode().remove(this). It clears the bean field first
     * and then the tree node, and re-enables both add items because the entry is now empty. Other
     * node types are ignored.
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        if (node instanceof ImportTreeNode)
        {
            _bean.setImport(null);
            removeNode(node);
            _addImportMenuItem.setEnabled(true);
            _addRemoveMenuItem.setEnabled(true);
        }
        else if (node instanceof RemoveTreeNode)
        {
            _bean.setRemove(null);
            removeNode(node);
            _addImportMenuItem.setEnabled(true);
            _addRemoveMenuItem.setEnabled(true);
        }
    }
}
