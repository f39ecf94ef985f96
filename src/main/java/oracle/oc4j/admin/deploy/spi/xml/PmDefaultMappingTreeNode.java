/*
 * Shows a default-mapping bean as a leaf in the configuration tree, whose only context-menu action
 * removes it. After the user confirms, actionPerformed passes this node to its parent tree node's
 * remove, and any failure is rethrown as ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PmDefaultMappingTreeNode extends ConfigTreeNode implements ActionListener  {

    private PmDefaultMappingType _bean;

    // Context menu
    private static final String REMOVE_DEFAULT_MAPPING_MENU_STRING = "Remove Default Mapping";
    private JMenuItem _removeDefaultMappingMenuItem;

    public PmDefaultMappingTreeNode(ConfigTreeNode rootNode, PmDefaultMappingType bean) {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;

        _removeDefaultMappingMenuItem = new JMenuItem(REMOVE_DEFAULT_MAPPING_MENU_STRING);
        _removeDefaultMappingMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeDefaultMappingMenuItem.setFont(getFont());
        _removeDefaultMappingMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeDefaultMappingMenuItem);
    }

    public String viewHeaderString() {
        return "Default Mapping";
    }

    public String toString() {
        return viewHeaderString();
    }

    public boolean leaf() { return true; }

    public void actionPerformed(ActionEvent event) {
        try {
            // The menu text is the action command, since none is set explicitly on the item.
            if (event.getActionCommand().equals(REMOVE_DEFAULT_MAPPING_MENU_STRING)) {
                if (confirmRemove())
                    getParentNode().remove(this);
            }
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

}
