/*
 * Shows the jps deploy options bean as a tree node whose children are at most one policy store,
 * one cred store and one identity store. Its popup offers an add item for each store and an item
 * that removes the whole options node. Each add item is enabled only while the bean lacks that
 * store. It is disabled at construction when the store exists and after a successful add, and
 * re-enabled when that child is removed, so menu state tracks the bean.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class JpsDeployOptionsTreeNode extends ConfigTreeNode implements ActionListener {

    /**
     * Model for this node; its store getters decide both the children and which add items are
     * enabled.
     */
    private JpsDeployOptionsType bean_ = null;
    private static final String ADD_POLICY_STORE_MENU_STRING = "Add Policy Store";
    private static final String ADD_CRED_STORE_MENU_STRING = "Add Cred Store";
    private static final String ADD_IDENTITY_STORE_MENU_STRING = "Add Identity Store";
    private static final String REMOVE_JPS_DEPLOY_OPTIONS_MENU_STRING = "Remove Jps Deploy Options";
    private JMenuItem addPolicyStoreMenuItem_;
    private JMenuItem addCredStoreMenuItem_;
    private JMenuItem addIdentityStoreMenuItem_;
    private JMenuItem removeJpsDeployOptionsMenuItem_;

    /**
     * Every menu item gets the tree background colour and this node's font, and each reports to
     * this node as its listener.
     */
    public JpsDeployOptionsTreeNode(ConfigTreeNode rootNode, JpsDeployOptionsType bean) {
        super(bean);
        setRootNode(rootNode);
        this.bean_ = bean;
        this.addPolicyStoreMenuItem_ = new JMenuItem(ADD_POLICY_STORE_MENU_STRING);
        this.addPolicyStoreMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        this.addPolicyStoreMenuItem_.setFont(getFont());
        this.addPolicyStoreMenuItem_.addActionListener(this);
        // A store read from the configuration already fills its single slot.
        if (bean_.getPolicyStore()!=null) {
            this.addPolicyStoreMenuItem_.setEnabled(false); // cannot add another node
        }
        this.addCredStoreMenuItem_ = new JMenuItem(ADD_CRED_STORE_MENU_STRING);
        this.addCredStoreMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        this.addCredStoreMenuItem_.setFont(getFont());
        this.addCredStoreMenuItem_.addActionListener(this);
        if (bean_.getCredStore()!=null) {
            this.addCredStoreMenuItem_.setEnabled(false); // cannot add another node
        }
        this.addIdentityStoreMenuItem_ = new JMenuItem(ADD_IDENTITY_STORE_MENU_STRING);
        this.addIdentityStoreMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        this.addIdentityStoreMenuItem_.setFont(getFont());
        this.addIdentityStoreMenuItem_.addActionListener(this);
        if (bean_.getIdentityStore()!=null) {
            this.addIdentityStoreMenuItem_.setEnabled(false); // cannot add another node
        }
        this.removeJpsDeployOptionsMenuItem_ = new JMenuItem(REMOVE_JPS_DEPLOY_OPTIONS_MENU_STRING);
        this.removeJpsDeployOptionsMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        this.removeJpsDeployOptionsMenuItem_.setFont(getFont());
        this.removeJpsDeployOptionsMenuItem_.addActionListener(this);
        // Items appear in the popup in the order added: the three adds, then remove.
        this._popup = new JPopupMenu();
        this._popup.add(addPolicyStoreMenuItem_);
        this._popup.add(addCredStoreMenuItem_);
        this._popup.add(addIdentityStoreMenuItem_);
        this._popup.add(removeJpsDeployOptionsMenuItem_);
    }

    public String viewHeaderString() {
        return "Jps Deploy Options";
    }

    public String toString() {
        return viewHeaderString();
    }

    /**
     * Children are added in a fixed order (policy, cred, identity), and any store that is null is
     * skipped.
     */
    protected void buildChildJTree() {
        PolicyStoreType policyStore = bean_.getPolicyStore();
        if (policyStore!=null) {
            PolicyStoreTreeNode policyStoreTreeNode = new PolicyStoreTreeNode(getRootNode(), policyStore);
            this.addChild(policyStoreTreeNode);
        }
        CredStoreType credStore = bean_.getCredStore();
        if (credStore!=null) {
            CredStoreTreeNode credStoreTreeNode = new CredStoreTreeNode(getRootNode(), credStore);
            this.addChild(credStoreTreeNode);
        }
        IdentityStoreType identityStore = bean_.getIdentityStore();
        if (identityStore!=null) {
            IdentityStoreTreeNode identityStoreTreeNode = new IdentityStoreTreeNode(getRootNode(), identityStore);
            this.addChild(identityStoreTreeNode);
        }
    }

    /**
     * Dispatch is by action command, which equals the item label because no other command is set.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getActionCommand().equals(ADD_POLICY_STORE_MENU_STRING)) {
                // Rechecks that the slot is empty even though the item is disabled when it is
                // full, so an existing store is never replaced.
                if (bean_.getPolicyStore()==null) {
                    // The candidate store comes from the bean's default method and is set only if
                    // the dialog is confirmed; a cancelled dialog leaves bean, tree and menu
                    // unchanged.
                    PolicyStoreType newPolicyStore = bean_.defaultPolicyStore();
                    if (showAddDialog(newPolicyStore, ADD_POLICY_STORE_MENU_STRING)) {
                        bean_.setPolicyStore(newPolicyStore);
                        PolicyStoreTreeNode newNode = new PolicyStoreTreeNode(this, newPolicyStore);
                        insertNode(newNode);
                        this.addPolicyStoreMenuItem_.setEnabled(false); // cannot add another node
                    }
                }
            } else if (event.getActionCommand().equals(ADD_CRED_STORE_MENU_STRING)) {
                // Same flow as the policy store, for the cred store slot.
                if (bean_.getCredStore()==null) {
                    CredStoreType newCredStore = bean_.defaultCredStore();
                    if (showAddDialog(newCredStore, ADD_CRED_STORE_MENU_STRING)) {
                        bean_.setCredStore(newCredStore);
                        CredStoreTreeNode newNode = new CredStoreTreeNode(this, newCredStore);
                        insertNode(newNode);
                        this.addCredStoreMenuItem_.setEnabled(false); // cannot add another node
                    }
                }
            } else if (event.getActionCommand().equals(ADD_IDENTITY_STORE_MENU_STRING)) {
                // Same flow again, for the identity store slot.
                if (bean_.getIdentityStore()==null) {
                    IdentityStoreType newIdentityStore = bean_.defaultIdentityStore();
                    if (showAddDialog(newIdentityStore, ADD_IDENTITY_STORE_MENU_STRING)) {
                        bean_.setIdentityStore(newIdentityStore);
                        IdentityStoreTreeNode newNode = new IdentityStoreTreeNode(this, newIdentityStore);
                        insertNode(newNode);
                        this.addIdentityStoreMenuItem_.setEnabled(false); // cannot add another node
                    }
                }
            } else if (event.getActionCommand().equals(REMOVE_JPS_DEPLOY_OPTIONS_MENU_STRING)) {
                // Asks the parent node to drop this whole options node once the user confirms.
                if (confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

    /**
     * Clears the matching bean slot before removing the tree node, then re-enables that store's
     * add item; nodes of any other type are ignored.
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException {
        if (node instanceof PolicyStoreTreeNode) {
            bean_.removePolicyStore();
            removeNode(node);
            this.addPolicyStoreMenuItem_.setEnabled(true); // can add another node
        } else if (node instanceof CredStoreTreeNode) {
            bean_.removeCredStore();
            removeNode(node);
            this.addCredStoreMenuItem_.setEnabled(true); // can add another node
        } else if (node instanceof IdentityStoreTreeNode) {
            bean_.removeIdentityStore();
            removeNode(node);
            this.addIdentityStoreMenuItem_.setEnabled(true); // can add another node
        }
    }
}
