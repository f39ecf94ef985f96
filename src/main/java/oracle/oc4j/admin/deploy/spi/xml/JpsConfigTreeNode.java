/*
 * Represents one jps-config bean as a node in the deployment tool's configuration tree, with child
 * nodes for its sections and a popup menu that edits them. The constructor builds eight menu
 * items, all handled by actionPerformed. For each single-object section the bean already holds,
 * the constructor disables that section's add item. buildChildJTree reads the bean's getters to
 * create child nodes. actionPerformed changes the bean first, then inserts a matching node, and
 * for a single-object section it disables the add item. remove undoes this: it drops the section
 * from the bean, removes the node and re-enables the item, so the bean, the tree and the menu
 * state stay in step.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class JpsConfigTreeNode extends ConfigTreeNode
        implements ActionListener {

    /**
     * The bean this node edits. Its getters decide which children buildChildJTree creates and
     * which add items start disabled, and every add or remove in this class goes through it.
     */
    private JpsConfigType bean_;

    /**
     * Each label is also the action command that actionPerformed compares against, because a
     * JMenuItem's default action command is its text. Using the same constant for the label and
     * for the comparison keeps the menu and the dispatch matched.
     */
    private static final String ADD_PROPERTY_MENU_STRING =
            "Add Property";
    private static final String ADD_PROPERTY_SETS_MENU_STRING =
            "Add Property Sets";
    private static final String ADD_EXTENDED_PROPERTY_MENU_STRING =
            "Add Extended Property";
    private static final String ADD_EXTENDED_PROPERTY_SETS_MENU_STRING =
            "Add Extended Property Sets";
    private static final String ADD_SERVICE_PROVIDERS_MENU_STRING =
            "Add Service Providers";
    private static final String ADD_SERVICE_INSTANCES_MENU_STRING =
            "Add Service Instances";
    private static final String ADD_JPS_CONTEXTS_MENU_STRING =
            "Add Jps Contexts";
    private static final String REMOVE_JPS_CONFIG_MENU_STRING =
            "Remove Jps Config";

    /**
     * Kept as fields so that actionPerformed and remove can change each item's enabled state after
     * construction.
     */
    private JMenuItem addPropertyMenuItem_;
    private JMenuItem addPropertySetsMenuItem_;
    private JMenuItem addExtendedPropertyMenuItem_;
    private JMenuItem addExtendedPropertySetsMenuItem_;
    private JMenuItem addServiceProvidersMenuItem_;
    private JMenuItem addServiceInstancesMenuItem_;
    private JMenuItem addJpsContextsMenuItem_;
    private JMenuItem removeJpsConfigMenuItem_;

    /**
     * The root node is stored first so that buildChildJTree can hand it to every child it creates.
     */
    public JpsConfigTreeNode(ConfigTreeNode rootNode,
            JpsConfigType bean) {
        super(bean);
        setRootNode(rootNode);

        bean_ = bean;

        addPropertyMenuItem_ =
                new JMenuItem(ADD_PROPERTY_MENU_STRING);
        addPropertyMenuItem_.setBackground(
                Deployer.TreeBackgroundColor);
        // Menu items use this node's font so the popup matches the tree's text.
        addPropertyMenuItem_.setFont(getFont());
        addPropertyMenuItem_.addActionListener(this);

        addPropertySetsMenuItem_ =
                new JMenuItem(ADD_PROPERTY_SETS_MENU_STRING);
        addPropertySetsMenuItem_.setBackground(
                Deployer.TreeBackgroundColor);
        addPropertySetsMenuItem_.setFont(getFont());
        addPropertySetsMenuItem_.addActionListener(this);
        // The property sets getter returns a single object, not an array, so the add item starts
        // disabled when that object already exists. The plain and extended property items are
        // never disabled because those values are arrays that take repeated additions.
        if (bean_.getPropertySets() != null) {
            addPropertySetsMenuItem_.setEnabled(false);
        }

        addExtendedPropertyMenuItem_ =
                new JMenuItem(ADD_EXTENDED_PROPERTY_MENU_STRING);
        addExtendedPropertyMenuItem_.setBackground(
                Deployer.TreeBackgroundColor);
        addExtendedPropertyMenuItem_.setFont(getFont());
        addExtendedPropertyMenuItem_.addActionListener(this);

        addExtendedPropertySetsMenuItem_ =
                new JMenuItem(ADD_EXTENDED_PROPERTY_SETS_MENU_STRING);
        addExtendedPropertySetsMenuItem_.setBackground(
                Deployer.TreeBackgroundColor);
        addExtendedPropertySetsMenuItem_.setFont(getFont());
        addExtendedPropertySetsMenuItem_.addActionListener(this);
        if (bean_.getExtendedPropertySets() != null) {
            addExtendedPropertySetsMenuItem_.setEnabled(false);
        }

        addServiceProvidersMenuItem_ =
                new JMenuItem(ADD_SERVICE_PROVIDERS_MENU_STRING);
        addServiceProvidersMenuItem_.setBackground(
                Deployer.TreeBackgroundColor);
        addServiceProvidersMenuItem_.setFont(getFont());
        addServiceProvidersMenuItem_.addActionListener(this);
        if (bean_.getServiceProviders() != null) {
            addServiceProvidersMenuItem_.setEnabled(false);
        }

        addServiceInstancesMenuItem_ =
                new JMenuItem(ADD_SERVICE_INSTANCES_MENU_STRING);
        addServiceInstancesMenuItem_.setBackground(
                Deployer.TreeBackgroundColor);
        addServiceInstancesMenuItem_.setFont(getFont());
        addServiceInstancesMenuItem_.addActionListener(this);
        if (bean_.getServiceInstances() != null) {
            addServiceInstancesMenuItem_.setEnabled(false);
        }

        addJpsContextsMenuItem_ =
                new JMenuItem(ADD_JPS_CONTEXTS_MENU_STRING);
        addJpsContextsMenuItem_.setBackground(
                Deployer.TreeBackgroundColor);
        addJpsContextsMenuItem_.setFont(getFont());
        addJpsContextsMenuItem_.addActionListener(this);
        if (bean_.getJpsContexts() != null) {
            addJpsContextsMenuItem_.setEnabled(false);
        }

        // The remove item is always enabled; actionPerformed asks for confirmation before anything
        // is removed.
        removeJpsConfigMenuItem_ =
                new JMenuItem(REMOVE_JPS_CONFIG_MENU_STRING);
        removeJpsConfigMenuItem_.setBackground(
                Deployer.TreeBackgroundColor);
        removeJpsConfigMenuItem_.setFont(getFont());
        removeJpsConfigMenuItem_.addActionListener(this);

        // _popup is an inherited field; items appear in the order they are added here.
        _popup = new JPopupMenu();
        _popup.add(addPropertyMenuItem_);
        _popup.add(addPropertySetsMenuItem_);
        _popup.add(addExtendedPropertyMenuItem_);
        _popup.add(addExtendedPropertySetsMenuItem_);
        _popup.add(addServiceProvidersMenuItem_);
        _popup.add(addServiceInstancesMenuItem_);
        _popup.add(addJpsContextsMenuItem_);
        _popup.add(removeJpsConfigMenuItem_);
    }

    public String viewHeaderString() {
        return "Jps Config";
    }

    /**
     * Returns the same fixed header, so a JTree's default renderer shows this node as "Jps
     * Config".
     */
    public String toString() {
        return viewHeaderString();
    }

    /**
     * Builds children in a fixed order: properties, property sets, extended properties, extended
     * property sets, service providers, service instances, then jps contexts. A null array or a
     * null section is skipped, as is any null array entry. For example, a properties array of
     * length three whose middle entry is null yields two property nodes.
     */
    protected void buildChildJTree() {
        // Property
        PropertyConfigBean[] properties =
                bean_.getProperties();
        if (properties != null) {
            for (int i=0; i<properties.length; i++) {
                PropertyConfigBean property = properties[i];
                if (property != null) {
                    PropertyTreeNode propertyTreeNode =
                            new PropertyTreeNode(getRootNode(),
                                                 property);
                    addChild(propertyTreeNode);
                }
            }
        }

        // Property-Sets
        PropertySetsType propertySets =
                bean_.getPropertySets();
        if (propertySets != null) {
            PropertySetsTreeNode propertySetsTreeNode =
                    new PropertySetsTreeNode(getRootNode(),
                                             propertySets);
            addChild(propertySetsTreeNode);
        }

        // Extended-Property
        ExtendedPropertyType[] extendedProperties =
                bean_.getExtendedProperties();
        if (extendedProperties != null) {
            for (int i=0; i<extendedProperties.length; i++) {
                ExtendedPropertyType extendedProperty =
                        extendedProperties[i];
                if (extendedProperty != null) {
                    ExtendedPropertyTreeNode extendedPropertyTreeNode =
                            new ExtendedPropertyTreeNode(getRootNode(),
                                                         extendedProperty);
                    addChild(extendedPropertyTreeNode);
                }
            }
        }

        // Extended-Property-Sets
        ExtendedPropertySetsType extendedPropertySets =
                bean_.getExtendedPropertySets();
        if (extendedPropertySets != null) {
            ExtendedPropertySetsTreeNode extendedPropertySetsTreeNode =
                    new ExtendedPropertySetsTreeNode(getRootNode(),
                                                     extendedPropertySets);
            addChild(extendedPropertySetsTreeNode);
        }

        // Service-Providers
        ServiceProvidersType serviceProviders =
                bean_.getServiceProviders();
        if (serviceProviders != null) {
            ServiceProvidersTreeNode serviceProvidersTreeNode =
                    new ServiceProvidersTreeNode(getRootNode(),
                                                 serviceProviders);
            addChild(serviceProvidersTreeNode);
        }

        // Service-Instances
        ServiceInstancesType serviceInstances =
                bean_.getServiceInstances();
        if (serviceInstances != null) {
            ServiceInstancesTreeNode serviceInstancesTreeNode =
                    new ServiceInstancesTreeNode(getRootNode(),
                                                 serviceInstances);
            addChild(serviceInstancesTreeNode);
        }

        // Jps-Contexts
        JpsContextsType jpsContexts =
                bean_.getJpsContexts();
        if (jpsContexts != null) {
            JpsContextsTreeNode jpsContextsTreeNode =
                    new JpsContextsTreeNode(getRootNode(),
                                            jpsContexts);
            addChild(jpsContextsTreeNode);
        }
    }

    /**
     * Compares the action command against each label in turn, so at most one branch runs per
     * event. Any Throwable, including a ConfigurationException from the bean, is wrapped in
     * ExtendedRuntimeException. This is needed because the ActionListener method cannot declare
     * checked exceptions.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getActionCommand().equals(
                    ADD_PROPERTY_MENU_STRING)) {
                // The new property is given bean_ but is added to it only when showAddDialog
                // returns true. If the dialog is cancelled, the object is simply dropped, and
                // neither the bean nor the tree changes.
                PropertyConfigBean newProperty =
                        new PropertyConfigBean(bean_);

                if (showAddDialog(newProperty,
                        ADD_PROPERTY_MENU_STRING)) {
                    bean_.addProperty(newProperty);

                    // The node wraps the same object now held in the bean, so later edits through
                    // the node reach the bean.
                    PropertyTreeNode newNode =
                            new PropertyTreeNode(this, newProperty);
                    insertNode(newNode);
                }
            } else if (event.getActionCommand().equals(
                    ADD_PROPERTY_SETS_MENU_STRING)) {
                // Adds a section only when none exists, so a second event cannot replace existing
                // sets. The node then wraps the object fetched back through the getter, which is
                // whatever addPropertySets stored.
                if (bean_.getPropertySets() == null) {
                    bean_.addPropertySets();

                    PropertySetsTreeNode newNode =
                            new PropertySetsTreeNode(this,
                                    bean_.getPropertySets());
                    insertNode(newNode);

                    // The section now exists, so the add item is disabled until remove re-enables
                    // it.
                    addPropertySetsMenuItem_.setEnabled(false);
                }
            } else if (event.getActionCommand().equals(
                    ADD_EXTENDED_PROPERTY_MENU_STRING)) {
                ExtendedPropertyType newExtendedProperty =
                        new ExtendedPropertyType(bean_);

                if (showAddDialog(newExtendedProperty,
                        ADD_EXTENDED_PROPERTY_MENU_STRING)) {
                    bean_.addExtendedProperty(
                            newExtendedProperty);

                    ExtendedPropertyTreeNode newNode =
                            new ExtendedPropertyTreeNode(this,
                                    newExtendedProperty);
                    insertNode(newNode);
                }
            } else if (event.getActionCommand().equals(
                    ADD_EXTENDED_PROPERTY_SETS_MENU_STRING)) {
                // Follows the same pattern as property sets: create the section only if absent,
                // wrap the stored object, then disable the add item.
                if (bean_.getExtendedPropertySets() == null) {
                    bean_.addExtendedPropertySets();

                    ExtendedPropertySetsTreeNode newNode =
                            new ExtendedPropertySetsTreeNode(this,
                                    bean_.getExtendedPropertySets());
                    insertNode(newNode);

                    addExtendedPropertySetsMenuItem_.setEnabled(false);
                }
            } else if (event.getActionCommand().equals(
                    ADD_SERVICE_PROVIDERS_MENU_STRING)) {
                // Follows the same create-if-absent, wrap, disable pattern for the service
                // providers section.
                if (bean_.getServiceProviders() == null) {
                    bean_.addServiceProviders();

                    ServiceProvidersTreeNode newNode =
                            new ServiceProvidersTreeNode(this,
                                    bean_.getServiceProviders());
                    insertNode(newNode);

                    addServiceProvidersMenuItem_.setEnabled(false);
                }
            } else if (event.getActionCommand().equals(
                    ADD_SERVICE_INSTANCES_MENU_STRING)) {
                // Follows the same create-if-absent, wrap, disable pattern for the service
                // instances section.
                if (bean_.getServiceInstances() == null) {
                    bean_.addServiceInstances();

                    ServiceInstancesTreeNode newNode =
                            new ServiceInstancesTreeNode(this,
                                    bean_.getServiceInstances());
                    insertNode(newNode);

                    addServiceInstancesMenuItem_.setEnabled(false);
                }
            } else if (event.getActionCommand().equals(
                    ADD_JPS_CONTEXTS_MENU_STRING)) {
                // Unlike the other single-object sections, jps contexts are built locally, edited
                // in a dialog, and installed with setJpsContexts. This branch has no null check.
                // The add item, disabled whenever contexts exist, is what keeps it from running
                // while a section is present.
                JpsContextsType newJpsContexts =
                        new JpsContextsType(bean_,
                                            null);
                if (showAddDialog(newJpsContexts,
                        ADD_JPS_CONTEXTS_MENU_STRING)) {
                    bean_.setJpsContexts(
                            newJpsContexts);

                    JpsContextsTreeNode newNode =
                            new JpsContextsTreeNode(this,
                                    newJpsContexts);
                    insertNode(newNode);

                    addJpsContextsMenuItem_.setEnabled(false);
                }
            } else if (event.getActionCommand().equals(
                    REMOVE_JPS_CONFIG_MENU_STRING) &&
                    confirmRemove()) {
                getParentNode().remove(this);
            }
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

    /**
     * Branches on the child node's type. Each branch removes the data from the bean before
     * removing the node, so a ConfigurationException from the bean leaves the tree unchanged. A
     * node of any other type is ignored without error.
     */
    public void remove(ConfigTreeNode node)
            throws ConfigurationException {
        if (node instanceof PropertyTreeNode) {
            // The cast holds because every PropertyTreeNode this class creates wraps a
            // PropertyConfigBean. The bean is then told which array entry to drop.
            PropertyConfigBean property =
                    (PropertyConfigBean)node.getConfigBeanNode();
            bean_.removeProperty(property);
            removeNode(node);
        } else if (node instanceof PropertySetsTreeNode) {
            bean_.removePropertySets();
            removeNode(node);
            // The section is gone, so adding it again is allowed.
            addPropertySetsMenuItem_.setEnabled(true);
        } else if (node instanceof ExtendedPropertyTreeNode) {
            // Extended properties are removed one entry at a time, like plain properties, and no
            // menu item changes because their add item is never disabled.
            ExtendedPropertyType extendedProperty =
                    (ExtendedPropertyType)node.getConfigBeanNode();
            bean_.removeExtendedProperty(extendedProperty);
            removeNode(node);
        } else if (node instanceof ExtendedPropertySetsTreeNode) {
            bean_.removeExtendedPropertySets();
            removeNode(node);
            // Re-enables the add item that actionPerformed disabled when the section was created.
            addExtendedPropertySetsMenuItem_.setEnabled(true);
        } else if (node instanceof ServiceProvidersTreeNode) {
            bean_.removeServiceProviders();
            removeNode(node);
            addServiceProvidersMenuItem_.setEnabled(true);
        } else if (node instanceof ServiceInstancesTreeNode) {
            bean_.removeServiceInstances();
            removeNode(node);
            addServiceInstancesMenuItem_.setEnabled(true);
        } else if (node instanceof JpsContextsTreeNode) {
            // Removing contexts re-enables their add item, so a new section can be created through
            // the dialog branch of actionPerformed.
            bean_.removeJpsContexts();
            removeNode(node);
            addJpsContextsMenuItem_.setEnabled(true);
        }
    }

}
