/*
 * A configuration-tree node for a web-service type-mappings bean shows one context-menu item for
 * removing itself. When the tree is built, the node adds two children that wrap the same
 * TypeMappingsType bean. One child is paired with the bean's type-mappings writer and the other
 * with its type-namespaces writer, so each child edits and writes only its own part of the bean.
 * Removal follows the confirm-then-ask-parent path used by the other leaf nodes.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class WSDTypeMappingsTreeNode extends ConfigTreeNode implements ActionListener
{
    private
    TypeMappingsType _bean;

    private final static String REMOVE_TYPE_MAPPINGS_MENU_STRING = "Remove Type Mappings";

    private
    JMenuItem _removeTypeMappingsMenuItem;

    public
    WSDTypeMappingsTreeNode(ConfigTreeNode rootNode, TypeMappingsType typeMappings) {
        // The same bean is handed to the superclass and kept in _bean, and buildChildJTree shares
        // it with both children.
        super(typeMappings);

        //
        // Save original bean
        //
        setRootNode(rootNode);
        _bean = typeMappings;

        //
        // Build menu items
        //
        _removeTypeMappingsMenuItem = new JMenuItem(REMOVE_TYPE_MAPPINGS_MENU_STRING);
        _removeTypeMappingsMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeTypeMappingsMenuItem.setFont(getFont());
        _removeTypeMappingsMenuItem.addActionListener(this);

        //
        // Build context menu
        //
        _popup = new JPopupMenu();
        _popup.add(_removeTypeMappingsMenuItem);
    }

    /**
     *  Get the header string to be displayed on the viewer panel
     */
    public String
    viewHeaderString() {
        return "Type Mappings";
    }

    public String
    toString() {
        // The label is the fixed header text, because a type-mappings group has no name of its
        // own.
        return viewHeaderString();
    }

    protected void
    buildChildJTree() {
        try {
            // The writer method is looked up by name with a (PrintWriter, String) signature. If no
            // such public method exists, the lookup throws NoSuchMethodException, which the catch
            // below wraps.
            Method xmlMethod = TypeMappingsType.class.getMethod("writeTypeMappingsXML", new Class[] { PrintWriter.class, String.class });
            // MultipleType pairs the shared bean with the chosen writer method, so this child uses
            // writeTypeMappingsXML.
            TypeMappingsTreeNode typeMappingsTreeNode = new TypeMappingsTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
            addChild(typeMappingsTreeNode);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }

        // A second, separate try block adds the namespaces child. It is reached only if the first
        // child was added, because the first failure has already been rethrown.
        try {
            Method xmlMethod = TypeMappingsType.class.getMethod("writeTypeNamespacesXML", new Class[] { PrintWriter.class, String.class });
            TypeNamespacesTreeNode typeNamespacesTreeNode = new TypeNamespacesTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
            addChild(typeNamespacesTreeNode);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void
    remove(ConfigTreeNode node)
        throws ConfigurationException {
    }

    public void
    actionPerformed(ActionEvent event) {
        try {
            // The menu item's action command is its label, so this comparison picks out the remove
            // item.
            if (event.getActionCommand().equals(REMOVE_TYPE_MAPPINGS_MENU_STRING)) {
                if (confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        }
        catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }
}
