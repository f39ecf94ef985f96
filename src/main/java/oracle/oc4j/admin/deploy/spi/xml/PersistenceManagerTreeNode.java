/*
 * Shows a persistence-manager bean as a node in the configuration tree, with a context menu to add
 * its pm-properties child or to remove the node itself. The add item is disabled while the bean
 * already has pm-properties and re-enabled when that child is removed, so the menu offers at most
 * one. Menu clicks reach actionPerformed, which changes the bean before updating the tree, and any
 * failure there is rethrown as ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PersistenceManagerTreeNode extends ConfigTreeNode implements ActionListener  {

    private PersistenceManagerType _bean;

    // Context menu
    private static final String ADD_PM_PROPERTIES_MENU_STRING = "Add Pm Properties";
    /**
     * The menu labels double as action commands, since a JMenuItem with no explicit command
     * reports its text.
     */
    private static final String REMOVE_PERSISTENCE_MANAGER_MENU_STRING = "Remove Persistence Manager";
    private JMenuItem _addPmPropertiesMenuItem;
    private JMenuItem _removePersistenceManagerMenuItem;

    public PersistenceManagerTreeNode(ConfigTreeNode rootNode, PersistenceManagerType bean) {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;

        _addPmPropertiesMenuItem = new JMenuItem(ADD_PM_PROPERTIES_MENU_STRING);
        _addPmPropertiesMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addPmPropertiesMenuItem.setFont(getFont());
        _addPmPropertiesMenuItem.addActionListener(this);

        // A bean loaded with pm-properties already has its one allowed child, so the add item
        // starts disabled.
        if(_bean.getPmProperties() !=null)
            _addPmPropertiesMenuItem.setEnabled(false);

        _removePersistenceManagerMenuItem = new JMenuItem(REMOVE_PERSISTENCE_MANAGER_MENU_STRING);
        _removePersistenceManagerMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removePersistenceManagerMenuItem.setFont(getFont());
        _removePersistenceManagerMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addPmPropertiesMenuItem);
        _popup.add(_removePersistenceManagerMenuItem);
    }

    public String viewHeaderString() {
        return "Persistence Manager";
    }

    public String toString() {
        return viewHeaderString();
    }

    /**
     * Adds a child tree node only when the bean holds pm-properties.
     */
    protected void buildChildJTree() {

        PmPropertiesType pmProperties = _bean.getPmProperties();
        if(pmProperties != null) {
            PmPropertiesTreeNode pmPropertiesTreeNode = new PmPropertiesTreeNode(getRootNode(), pmProperties);
            addChild(pmPropertiesTreeNode);
        }
    }

    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getActionCommand().equals(ADD_PM_PROPERTIES_MENU_STRING)) {

                // The new properties bean is parented to this manager's bean but is attached to it
                // only after the dialog is accepted.
                PmPropertiesType newPmProperties = new PmPropertiesType(_bean);

                // Display add dialog
                if (showAddDialog(newPmProperties, ADD_PM_PROPERTIES_MENU_STRING)){
                    _bean.setPmProperties(newPmProperties);
                    PmPropertiesTreeNode newNode = new PmPropertiesTreeNode(this, newPmProperties);
                    insertNode(newNode);

                    // There can be only one
                    _addPmPropertiesMenuItem.setEnabled(false);
                }
            }
            else if (event.getActionCommand().equals(REMOVE_PERSISTENCE_MANAGER_MENU_STRING)) {
                // After confirmation, removal is handed to the parent tree node's remove, the same
                // way this node handles its own child.
                if (confirmRemove())
                    getParentNode().remove(this);
            }
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }


    /**
     * Handles removal of the pm-properties child only: the bean's field is cleared before the tree
     * node is dropped. Other node types are ignored.
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException {
        if(node instanceof PmPropertiesTreeNode) {
            _bean.removePmProperties();
            removeNode(node);
            // Re-enable add pm properties context menu item
            _addPmPropertiesMenuItem.setEnabled(true);
        }
    }
}
