package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Leaf node for one reliability entry. Its popup offers removal only.
 */
public class ReliabilityClientOperationTreeNode extends ConfigTreeNode
    implements ActionListener {

    /** The reliabilty config bean wrapper. */
    private ReliabilityClientOperationType _bean;

    private static final String REMOVE_RELIABILITY_MENU_STRING = "Remove Reliability";

    /** A menu item for removing this reliability entry. */
    private JMenuItem _removeReliabilityClientOperationMenuItem;

    /**
     * Construct the node.
     * @param rootNode the root node
     * @param reliabilityClientOperation the reliability config bean wrapper
     */
    public ReliabilityClientOperationTreeNode(ConfigTreeNode rootNode,
                          ReliabilityClientOperationType reliabilityClientOperation) {
        super(reliabilityClientOperation);
        // The root node comes from the caller; this node is never a branch root itself.
        setRootNode(rootNode);

        _bean = reliabilityClientOperation;

        // Set up the "remove reliability" menu item
        _removeReliabilityClientOperationMenuItem =
                new JMenuItem(REMOVE_RELIABILITY_MENU_STRING);
        _removeReliabilityClientOperationMenuItem.setBackground(oracle.oc4j.admin.deploy.gui.Deployer.TreeBackgroundColor);
        _removeReliabilityClientOperationMenuItem.setFont(this.getFont());
        _removeReliabilityClientOperationMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeReliabilityClientOperationMenuItem);
    }

    /**
     * The string displayed when the node is viewed.
     */
    public String viewHeaderString() {
        return "Reliability";
    }

    /**
     * The string displayed to represent the node
     */
    public String toString() {
        return viewHeaderString();
    }

    /**
     * Is this a leaf?
     */
    public boolean leaf() {
        // A reliability entry has no child nodes in the tree.
        return true;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getActionCommand().equals(REMOVE_RELIABILITY_MENU_STRING)) {
                // Removal needs user confirmation and is done by the parent node. The parent's
                // remove() must recognize this node type for anything to happen.
                if (confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }
}
