/*
 * Shows one jpsContextRef entry as a leaf in the configuration tree, labelled by its ref value,
 * with a popup menu whose single item removes it. Removal is confirmed with the user and then
 * passed to the parent tree node, which updates both the bean and the view.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class JpsContextRefTreeNode extends ConfigTreeNode implements ActionListener {

    private JpsContextRefType bean_;
    /**
     * Also used as the action command to match, since a JMenuItem's default action command is its
     * text.
     */
    private static final String REMOVE_JPS_CONTEXT_REF_MENU_STRING = "Remove Jps Context Ref";
    private JMenuItem removeJpsContextRefMenuItem_;
    
    public JpsContextRefTreeNode(ConfigTreeNode rootNode, JpsContextRefType jpsContextRef) {
        super(jpsContextRef);
        setRootNode(rootNode);
        bean_ = jpsContextRef;

        // JMenuItem for "Remove Jps Context Ref" item
        removeJpsContextRefMenuItem_ = new JMenuItem(REMOVE_JPS_CONTEXT_REF_MENU_STRING);
        removeJpsContextRefMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        removeJpsContextRefMenuItem_.setFont(this.getFont());
        removeJpsContextRefMenuItem_.addActionListener(this);

        // JPopupMenu for all the items above
        _popup = new JPopupMenu();
        _popup.add(removeJpsContextRefMenuItem_);

    }

    @Override
    public String viewHeaderString() {
        return "Jps Context Ref";
    }

    @Override
    public String toString() {
        return bean_.getRef();
    }

    @Override
    public boolean leaf() {
        return true;
    }
    
    public void actionPerformed(ActionEvent event) {
        try {
             // "Remove Jps Context Ref" menuItem
             if (event.getActionCommand().equals(REMOVE_JPS_CONTEXT_REF_MENU_STRING)) {
                // confirm the REMOVE
                if (confirmRemove()) {
                    // Remove this node from the parent
                    getParentNode().remove(this);
                }
             }
        } catch (Throwable ex) {
             // Any failure, including one from the parent's remove, is rethrown unchecked because
             // actionPerformed cannot declare checked exceptions.
             throw new ExtendedRuntimeException(ex);
        }
    }
    
}
