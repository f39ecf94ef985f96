/*
 * A leaf node in the configuration tree stands for a web-app class-loader bean and offers one
 * context-menu item for removing it. The constructor saves the root node and the bean, then builds
 * the item and registers this node as its listener. When the item is chosen and confirmRemove()
 * returns true, the parent node is asked to remove this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class WebAppClassLoaderTreeNode extends ConfigTreeNode implements ActionListener
{
    private
    WebAppClassLoaderType _bean;

    private final static String REMOVE_WEB_APP_CLASS_LOADER_MENU_STRING = "Remove Web App Class Loader";

    private
    JMenuItem _removeWebAppClassLoaderMenuItem;

    public
    WebAppClassLoaderTreeNode(ConfigTreeNode rootNode, WebAppClassLoaderType bean) {
        // The superclass and _bean receive the same WebAppClassLoaderType instance.
        super(bean);

        //
        // Save original bean
        //
        setRootNode(rootNode);
        _bean = bean;

        //
        // Build menu items
        //
        _removeWebAppClassLoaderMenuItem = new JMenuItem(REMOVE_WEB_APP_CLASS_LOADER_MENU_STRING);
        // The item uses the tree's background colour and this node's font so the popup matches the
        // tree.
        _removeWebAppClassLoaderMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeWebAppClassLoaderMenuItem.setFont(getFont());
        _removeWebAppClassLoaderMenuItem.addActionListener(this);

        //
        // Build context menu
        //
        _popup = new JPopupMenu();
        _popup.add(_removeWebAppClassLoaderMenuItem);
    }

    /**
     *  Get the header string to be displayed on the viewer panel
     */
    public String
    viewHeaderString() {
        return "Web App Class Loader";
    }

    public String
    toString() {
        // The label is the fixed header text, since a class-loader entry has no name of its own.
        return viewHeaderString();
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
            if (event.getActionCommand().equals(REMOVE_WEB_APP_CLASS_LOADER_MENU_STRING)) {
                if (confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        }
        catch (Throwable ex) {
            // Checked failures from confirmRemove or the parent's remove are rethrown unchecked,
            // because actionPerformed cannot declare them.
            throw new ExtendedRuntimeException(ex);
        }
    }
}
