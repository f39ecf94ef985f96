/*
 * Shows the jpsContexts bean as a node in the configuration tree, with one child node per
 * contained context. Its popup menu can add a context or remove this whole group. Menu actions
 * first change the bean and then mirror the change in the tree, so the bean and the displayed
 * children stay in step.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class JpsContextsTreeNode extends ConfigTreeNode implements ActionListener {

    /**
     * Model this node displays; every menu action reads or changes it.
     */
    private JpsContextsType bean_ = null;
    private static final String ADD_JPS_CONTEXT_MENU_STRING = "Add Jps Context";
    private static final String REMOVE_JPS_CONTEXTS_MENU_STRING = "Remove Jps Contexts";
    private JMenuItem addJpsContextMenuItem_;
    private JMenuItem removeJpsContextsMenuItem_;

    public JpsContextsTreeNode(ConfigTreeNode rootNode, JpsContextsType bean) {
        super(bean);
        setRootNode(rootNode);
        this.bean_ = bean;
        this.addJpsContextMenuItem_ = new JMenuItem(ADD_JPS_CONTEXT_MENU_STRING);
        this.addJpsContextMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        this.addJpsContextMenuItem_.setFont(getFont());
        this.addJpsContextMenuItem_.addActionListener(this);
        this.removeJpsContextsMenuItem_ = new JMenuItem(REMOVE_JPS_CONTEXTS_MENU_STRING);
        this.removeJpsContextsMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        this.removeJpsContextsMenuItem_.setFont(getFont());
        this.removeJpsContextsMenuItem_.addActionListener(this);
        this._popup = new JPopupMenu();
        this._popup.add(addJpsContextMenuItem_);
        this._popup.add(removeJpsContextsMenuItem_);
    }

    public String viewHeaderString() {
        return "Jps Contexts";
    }

    public String toString() {
        return viewHeaderString();
    }

    /**
     * Adds a child only for non-null entries of the contexts array; a null array leaves the node
     * with no children.
     */
    protected void buildChildJTree() {
        JpsContextType[] jpsContexts = bean_.getJpsContexts();
        if (jpsContexts!=null) {
            for (int i=0; i<jpsContexts.length; i++) {
                JpsContextType jpsContext = jpsContexts[i];
                if (jpsContext!=null) {
                    JpsContextTreeNode jpsContextTreeNode = new JpsContextTreeNode(getRootNode(), jpsContext);
                    this.addChild(jpsContextTreeNode);
                }
            }
        }
    }

    /**
     * Dispatches on the action command, which for these items is their label text, since no
     * separate command is set.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getActionCommand().equals(ADD_JPS_CONTEXT_MENU_STRING)) {
                // The new context is parented to the bean but has no DOM node. It is added to the
                // bean and the tree only if the dialog is confirmed; otherwise it is dropped.
                JpsContextType newJpsContext = new JpsContextType(bean_);
                if (showAddDialog(newJpsContext, ADD_JPS_CONTEXT_MENU_STRING)) {
                    bean_.addJpsContext(newJpsContext);
                    JpsContextTreeNode newNode = new JpsContextTreeNode(this, newJpsContext);
                    insertNode(newNode);
                }
            } else if (event.getActionCommand().equals(REMOVE_JPS_CONTEXTS_MENU_STRING)) {
                if (confirmRemove()) {
                    // Delegates removal of this whole group to the parent node's remove method.
                    getParentNode().remove(this);
                }
            }
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

    /**
     * Handles only context child nodes and ignores any other node type. The bean is updated before
     * the tree node is removed.
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException {
        if (node instanceof JpsContextTreeNode) {
            JpsContextType jpsContext = (JpsContextType)node.getConfigBeanNode();
            bean_.removeJpsContext(jpsContext);
            removeNode(node);
        }
    }
}
