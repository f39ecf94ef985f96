/*
 * Builds and manages the tree node at the root of a rar module's mapping branch in the deployer
 * GUI. The constructor makes this node the branch root and treats the module as standalone when
 * the bean is a RarModuleSAConfigBean. Only in that case does it fill the popup with "add" items
 * for the jps config and jps deploy options. buildChildJTree attaches connector-factory and
 * connection-pool children, each bound by reflection to a writer method on the bean, and then
 * attaches any jps elements the bean already holds. actionPerformed and remove keep each add
 * item's enabled state matching whether the bean holds that element.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.model.xml.RarModuleBean;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Represents the root of a rar module.
 */
public class RarModuleMappingsTreeNode extends ConfigTreeNode implements ActionListener {
    /**
     * The same object given to super, cast to RarModuleConfigBean; any other bean type throws
     * ClassCastException here in the constructor.
     */
    private RarModuleConfigBean bean_;
    /** Indicates whether this is standalone or not. */
    private boolean standalone_ = false;
    /**
     * These labels also serve as action commands: a JMenuItem's action command defaults to its
     * text, and actionPerformed compares against these constants, so renaming a label changes
     * dispatch only if both stay equal.
     */
    private static final String ADD_JPS_CONFIG_MENU_STRING = "Add Jps Config";
    private static final String ADD_JPS_DEPLOY_OPTIONS_MENU_STRING = "Add Jps Deploy Options";
    
    /** A menu item for adding a jps-config-type */
    private JMenuItem addJpsConfigMenuItem_;
    /** A menu item for adding a jps-deploy-options-type */
    private JMenuItem addJpsDeployOptionsMenuItem_;
    
    /**
     * Construct the node.
     * @param bean the config bean
     */
    public RarModuleMappingsTreeNode(ConfigBeanNode bean) {
        super(bean);
        // set ourselves as the root node of this branch
        setRootNode(this);
      
        bean_ = (RarModuleConfigBean)bean;
        
        // Decided once, at construction; it controls whether the menu items exist and whether jps
        // children are built.
        if (bean_ instanceof RarModuleSAConfigBean) {
            standalone_ = true;
        }
        
        if (standalone_) {
            // Set up the "add jps config" menu item
            addJpsConfigMenuItem_ = new JMenuItem(ADD_JPS_CONFIG_MENU_STRING);
            addJpsConfigMenuItem_.setBackground(oracle.oc4j.admin.deploy.gui.Deployer.TreeBackgroundColor);
            addJpsConfigMenuItem_.setFont(this.getFont());
            addJpsConfigMenuItem_.addActionListener(this);
            
            // Each element can be added once, so the item starts disabled when the bean already
            // has it; remove re-enables it.
            if (((RarModuleSAConfigBean)bean_).getJpsConfig() != null) {
                // already there, can't add it
                addJpsConfigMenuItem_.setEnabled(false);
            }
            
            // Set up the "add jps deploy options" menu item
            addJpsDeployOptionsMenuItem_ = new JMenuItem(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING);
            addJpsDeployOptionsMenuItem_.setBackground(oracle.oc4j.admin.deploy.gui.Deployer.TreeBackgroundColor);
            addJpsDeployOptionsMenuItem_.setFont(this.getFont());
            addJpsDeployOptionsMenuItem_.addActionListener(this);
            
            if (((RarModuleSAConfigBean)bean_).getJpsDeployOptions() != null) {
                // already there, can't add it
                addJpsDeployOptionsMenuItem_.setEnabled(false);
            }
        }
        
        // The popup is created for every module, but it stays empty when the module is not
        // standalone.
        _popup = new JPopupMenu();
        
        if (standalone_) {
            _popup.add(addJpsConfigMenuItem_);
            _popup.add(addJpsDeployOptionsMenuItem_);
        }
    }

    /**
     * The string displayed when the node is viewed.
     */
    public String viewHeaderString() {
        return "Rar Module Mappings";
    }
    
    /**
     * The string displayed to represent the node
     */
    public String toString() {
        return ((RarModuleBean)bean_.getDDBean()).getDisplayName();
    }

    protected void buildChildJTree() {
        ConnectorFactoriesTreeNode connectorFactoriesTreeNode = null;
        try {
            // getMethod finds the public writer by name and by its (PrintWriter, String)
            // parameters; MultipleType pairs it with bean_ so the child can write its own XML
            // section. Any lookup or construction failure is rethrown unchecked and stops the tree
            // build.
            Method xmlMethod = RarModuleConfigBean.class.getMethod("writeConnectorFactoriesXML", new Class[] { PrintWriter.class, String.class});
            connectorFactoriesTreeNode = new ConnectorFactoriesTreeNode(getRootNode(),new MultipleType(bean_, xmlMethod));
            addChild(connectorFactoriesTreeNode);
        } catch (Throwable t) {throw new ExtendedRuntimeException(t);}
        ConnectionPoolsTreeNode connectionPoolsTreeNode = null;
        try {
            Method xmlMethod = RarModuleConfigBean.class.getMethod("writeConnectionPoolsXML", new Class[] { PrintWriter.class, String.class});
            connectionPoolsTreeNode = new ConnectionPoolsTreeNode(getRootNode(),new MultipleType(bean_, xmlMethod));
            addChild(connectionPoolsTreeNode);
        } catch (Throwable t) {throw new ExtendedRuntimeException(t);}
        
        // Jps children are built only for elements already present; ones added later come in
        // through actionPerformed.
        if (standalone_) {
            JpsConfigType jpsConfig = ((RarModuleSAConfigBean)bean_).getJpsConfig();
            
            if (jpsConfig != null) {
                // Add the jps config node
                JpsConfigTreeNode jpsConfigTreeNode = new JpsConfigTreeNode(
                    getRootNode(), jpsConfig);
                addChild(jpsConfigTreeNode);
            }
            
            JpsDeployOptionsType jpsDeployOptions = ((RarModuleSAConfigBean)bean_).getJpsDeployOptions();
            
            if (jpsDeployOptions != null) {
                // Add the jps deploy options node
                JpsDeployOptionsTreeNode jpsDeployOptionsTreeNode = 
                    new JpsDeployOptionsTreeNode(
                        getRootNode(), jpsDeployOptions);
                addChild(jpsDeployOptionsTreeNode);
            }
        }
    }
    
    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getActionCommand().equals(ADD_JPS_CONFIG_MENU_STRING)) {
                // Re-checking the bean stops a second add if the event arrives while the item is
                // still enabled.
                if (((RarModuleSAConfigBean)bean_).getJpsConfig() == null) {
                    // Not there, now we add it
                    ((RarModuleSAConfigBean)bean_).addJpsConfig();
                    // this is passed as the root node, which matches getRootNode() because the
                    // constructor called setRootNode(this).
                    JpsConfigTreeNode newNode = new JpsConfigTreeNode(this,
                        ((RarModuleSAConfigBean)bean_).getJpsConfig());
                    // The bean is updated first, so the new node wraps the element that was just
                    // created.
                    insertNode(newNode);
                    addJpsConfigMenuItem_.setEnabled(false);
                }
            } else if (event.getActionCommand().equals(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING)) {
                if (((RarModuleSAConfigBean)bean_).getJpsDeployOptions() == null) {
                    // Not there, now we add it
                    ((RarModuleSAConfigBean)bean_).addJpsDeployOptions();
                    JpsDeployOptionsTreeNode newNode = new JpsDeployOptionsTreeNode(this,
                        ((RarModuleSAConfigBean)bean_).getJpsDeployOptions());
                    insertNode(newNode);
                    addJpsDeployOptionsMenuItem_.setEnabled(false);
                }
            }
        } catch (Throwable ex) {
            // Checked ConfigurationException from the bean, and anything else, leaves this method
            // as an unchecked ExtendedRuntimeException.
            throw new ExtendedRuntimeException(ex);
        }
    }
    
    /**
     * Updates the bean first, then the tree, then re-enables the matching add item; nodes of any
     * other type are ignored.
     */
    public void remove(ConfigTreeNode node) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        if (node instanceof JpsConfigTreeNode) {
            ((RarModuleSAConfigBean)bean_).removeJpsConfig();
            removeNode(node);
            addJpsConfigMenuItem_.setEnabled(true);
        } else if (node instanceof JpsDeployOptionsTreeNode) {
            ((RarModuleSAConfigBean)bean_).removeJpsDeployOptions();
            removeNode(node);
            addJpsDeployOptionsMenuItem_.setEnabled(true);
        }
    }
}
