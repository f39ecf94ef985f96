/*
 * A leaf node in the configuration tree stands for one virtual directory bean and offers a
 * single-item context menu for removing it. The constructor builds that menu and registers the
 * node as its own listener. When the item fires, actionPerformed asks confirmRemove() and, if that
 * returns true, asks the parent node to remove this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class VirtualDirectoryTreeNode extends ConfigTreeNode implements ActionListener
{
    private
    VirtualDirectoryType _bean;

    private final static String REMOVE_VIRTUAL_DIRECTORY_MENU_STRING = "Remove Virtual Directory";

    private
    JMenuItem _removeVirtualDirectoryMenuItem;

    public
    VirtualDirectoryTreeNode(ConfigTreeNode rootNode, VirtualDirectoryType virtualDirectory) {
        // The superclass receives the same bean that is kept in _bean, so both refer to one
        // VirtualDirectoryType.
        super(virtualDirectory);

        //
        // Save original bean
        //
        setRootNode(rootNode);
        _bean = virtualDirectory;

        //
        // Build menu items
        //
        _removeVirtualDirectoryMenuItem = new JMenuItem(REMOVE_VIRTUAL_DIRECTORY_MENU_STRING);
        // The item takes the tree's background colour and this node's font, so the popup matches
        // the tree it opens from.
        _removeVirtualDirectoryMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeVirtualDirectoryMenuItem.setFont(getFont());
        _removeVirtualDirectoryMenuItem.addActionListener(this);

        //
        // Build context menu
        //
        _popup = new JPopupMenu();
        _popup.add(_removeVirtualDirectoryMenuItem);
    }

    /**
     *  Get the header string to be displayed on the viewer panel
     */
    public String
    viewHeaderString() {
        return "Virtual Directory";
    }

    public String
    toString() {
        // The tree label is the bean's virtual path, which is null until one has been read or set.
        return _bean.getVirtualPath();
    }

    public boolean
    leaf() {
        return true;
    }

    public void
    actionPerformed(ActionEvent event) {
        try {
            // A JMenuItem's action command defaults to its text, so matching the label constant
            // identifies the remove item.
            if (event.getActionCommand().equals(REMOVE_VIRTUAL_DIRECTORY_MENU_STRING)) {
                if (confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        }
        catch (Throwable ex) {
            // Any failure, including one from the parent's remove, is rethrown unchecked because
            // actionPerformed cannot declare checked exceptions.
            throw new ExtendedRuntimeException(ex);
        }
    }
}
