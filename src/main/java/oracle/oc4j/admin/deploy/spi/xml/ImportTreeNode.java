/*
 * Leaf tree node for an import-shared-library bean, shown under the library's name, with a popup
 * holding a single remove item. Removal is confirmed through confirmRemove and then handed to the
 * parent node's remove. When the parent is an ImportOrRemoveTreeNode, that call clears the bean's
 * import and re-enables the parent's add items.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ImportTreeNode extends ConfigTreeNode implements ActionListener
{
    private ImportType _bean;

    private static final String REMOVE_IMPORT_MENU_STRING = "Remove Import";

    private JMenuItem _removeImportMenuItem;

    public ImportTreeNode(ConfigTreeNode rootNode, ImportType bean)
    {
        super(bean);

        setRootNode(rootNode);
        _bean = bean;

        _removeImportMenuItem = new JMenuItem(REMOVE_IMPORT_MENU_STRING);
        _removeImportMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeImportMenuItem.setFont(getFont());
        _removeImportMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeImportMenuItem);
    }

    public String viewHeaderString()
    {
        return "Import Shared Library";
    }

    public String toString()
    {
        // Unlike viewHeaderString, the label is the bean's name attribute, so sibling imports are
        // told apart by library name.
        return _bean.getName();
    }

    public boolean leaf()
    {
        return true;
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Because of the short-circuit &&, the confirmation is asked only for the remove
            // command.
            if (event.getActionCommand().equals(REMOVE_IMPORT_MENU_STRING)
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
}
