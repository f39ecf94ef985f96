/*
 * Root node of the GUI tree for editing an EJB module's mapping sections: default method access
 * and persistence manager, plus JPS config and JPS deploy options when the bean is an
 * EjbModuleSAConfigBean. A popup menu offers one add item per section. Each item is disabled while
 * its section exists and re-enabled by remove, which keeps the menu in step with the bean.
 * buildChildJTree shows existing sections as child nodes, actionPerformed adds a section to the
 * bean and inserts its node, and remove deletes both again.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.model.xml.EjbModuleBean;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class EjbModuleMappingsTreeNode extends ConfigTreeNode implements ActionListener {
    
    public EjbModuleMappingsTreeNode(ConfigBeanNode bean) {
        super(bean);
        // Because this node is its own root, getRootNode() and this are the same node. Children
        // built in buildChildJTree and in actionPerformed therefore get the same parent.
        setRootNode(this);
        // The cast throws ClassCastException for any bean that is not an EjbModuleConfigBean.
        // standalone_ is set only for the EjbModuleSAConfigBean subclass.
        bean_ = (EjbModuleConfigBean)bean;
        if (bean_ instanceof EjbModuleSAConfigBean) standalone_ = true;
        
        addDefaultMethodAccessMenuItem_ = new JMenuItem(ADD_DEFAULT_METHOD_ACCESS_MENU_STRING);
        addDefaultMethodAccessMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addDefaultMethodAccessMenuItem_.setFont(getFont());
        addDefaultMethodAccessMenuItem_.addActionListener(this);
        // Disabled at the start when the section was already loaded, since the bean keeps at most
        // one.
        if (bean_.getDefaultMethodAccess() != null) addDefaultMethodAccessMenuItem_.setEnabled(false);

        addPersistenceMangerMenuItem_ = new JMenuItem(ADD_PERSISTENCE_MANAGER_MENU_STRING);
        addPersistenceMangerMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addPersistenceMangerMenuItem_.setFont(getFont());
        addPersistenceMangerMenuItem_.addActionListener(this);
        if (bean_.getPersistenceManager() != null) addPersistenceMangerMenuItem_.setEnabled(false);

        // When standalone_ is false, the two JPS items stay null and are never added to the popup.
        if (standalone_) {
            addJpsConfigMenuItem_ = new JMenuItem(ADD_JPS_CONFIG_MENU_STRING);
            addJpsConfigMenuItem_.setBackground(Deployer.TreeBackgroundColor);
            addJpsConfigMenuItem_.setFont(getFont());
            addJpsConfigMenuItem_.addActionListener(this);
            if (((EjbModuleSAConfigBean)bean_).getJpsConfig() != null) addJpsConfigMenuItem_.setEnabled(false);

            addJpsDeployOptionsMenuItem_ = new JMenuItem(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING);
            addJpsDeployOptionsMenuItem_.setBackground(Deployer.TreeBackgroundColor);
            addJpsDeployOptionsMenuItem_.setFont(getFont());
            addJpsDeployOptionsMenuItem_.addActionListener(this);
            if (((EjbModuleSAConfigBean)bean_).getJpsDeployOptions() != null) addJpsDeployOptionsMenuItem_.setEnabled(false);
        }


        _popup = new JPopupMenu();
        _popup.add(addDefaultMethodAccessMenuItem_);
        _popup.add(addPersistenceMangerMenuItem_);
        if (standalone_) {
            _popup.add(addJpsConfigMenuItem_);
            _popup.add(addJpsDeployOptionsMenuItem_);
        }        
    }

    
    public String viewHeaderString() {
        return "Ejb Module Mappings";
    }
    
    public String toString() {
        // The label comes from the module's standard descriptor bean, which must be an
        // EjbModuleBean.
        return ((EjbModuleBean)bean_.getDDBean()).getDisplayName();
    }
    
    /**
     * Children are added in a fixed order: default method access, persistence manager, then the
     * JPS sections. A section gets a node only when it is non-null.
     */
    protected void buildChildJTree() {
        DefaultMethodAccessType defaultMethodAccess = bean_.getDefaultMethodAccess();
        if (defaultMethodAccess != null) {
            DefaultMethodAccessTreeNode defaultMethodAccessTreeNode = new DefaultMethodAccessTreeNode(getRootNode(), defaultMethodAccess);
            addChild(defaultMethodAccessTreeNode);
        }
        
        PersistenceManagerType persistenceManager = bean_.getPersistenceManager();
        if (persistenceManager != null) {
            PersistenceManagerTreeNode persistenceManagerTreeNode = new PersistenceManagerTreeNode(getRootNode(), persistenceManager);
            addChild(persistenceManagerTreeNode);
        }
        
        if (standalone_) {
            JpsConfigType jpsConfig = ((EjbModuleSAConfigBean)bean_).getJpsConfig();
            if (jpsConfig != null) {
                JpsConfigTreeNode jpsConfigTreeNode = new JpsConfigTreeNode(getRootNode(), jpsConfig);
                addChild(jpsConfigTreeNode);
            }
            
            JpsDeployOptionsType jpsDeployOptions = ((EjbModuleSAConfigBean)bean_).getJpsDeployOptions();
            if (jpsDeployOptions != null) {
                JpsDeployOptionsTreeNode jpsDeployOptionsTreeNode = new JpsDeployOptionsTreeNode(getRootNode(), jpsDeployOptions);
                addChild(jpsDeployOptionsTreeNode);
            }
        }
    }
    
    
    public void actionPerformed(ActionEvent event) {
        try {
            // Dispatch relies on a JMenuItem's default action command being its label text.
            if (event.getActionCommand().equals(ADD_DEFAULT_METHOD_ACCESS_MENU_STRING)) {
                // The default is built detached. Only when showAddDialog returns true is it stored
                // in the bean, shown in the tree and its menu item disabled; a cancelled dialog
                // leaves the bean unchanged.
                DefaultMethodAccessType newDefaultMethodAccess = bean_.defaultDefaultMethodAccess();
                if (showAddDialog(newDefaultMethodAccess, ADD_DEFAULT_METHOD_ACCESS_MENU_STRING)) {
                    bean_.setDefaultMethodAccess(newDefaultMethodAccess);
                    DefaultMethodAccessTreeNode newNode = new DefaultMethodAccessTreeNode(this, newDefaultMethodAccess);
                    insertNode(newNode);
                    addDefaultMethodAccessMenuItem_.setEnabled(false);
                }
                
                
                
            } else if (event.getActionCommand().equals(ADD_PERSISTENCE_MANAGER_MENU_STRING)) {
                PersistenceManagerType newPersistenceManager = bean_.defaultPersistenceManager();
                if (showAddDialog(newPersistenceManager, ADD_PERSISTENCE_MANAGER_MENU_STRING)) {
                    bean_.setPersistenceManager(newPersistenceManager);
                    PersistenceManagerTreeNode newNode = new PersistenceManagerTreeNode(this, newPersistenceManager);
                    insertNode(newNode);
                    addPersistenceMangerMenuItem_.setEnabled(false);
                }
            
            } else if (event.getActionCommand().equals(ADD_JPS_CONFIG_MENU_STRING)) {
                // The JPS sections are added at once without a dialog. The null check stops a
                // second add if the item fires while the section already exists.
                if (((EjbModuleSAConfigBean)bean_).getJpsConfig() == null) {
                    ((EjbModuleSAConfigBean)bean_).addJpsConfig();
                    JpsConfigTreeNode newNode = new JpsConfigTreeNode(this, ((EjbModuleSAConfigBean)bean_).getJpsConfig());
                    insertNode(newNode);
                    addJpsConfigMenuItem_.setEnabled(false);
                }
                
            } else if (event.getActionCommand().equals(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING)) {
                if (((EjbModuleSAConfigBean)bean_).getJpsDeployOptions() == null) {
                    ((EjbModuleSAConfigBean)bean_).addJpsDeployOptions();
                    JpsDeployOptionsTreeNode newNode = new JpsDeployOptionsTreeNode(this, ((EjbModuleSAConfigBean)bean_).getJpsDeployOptions());
                    insertNode(newNode);
                    addJpsDeployOptionsMenuItem_.setEnabled(false);
                }
                
            }
        } catch (Throwable t) {
        	// Any failure, including checked configuration errors, surfaces as an
        	// ExtendedRuntimeException, since actionPerformed cannot declare them.
        	throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Clears the section in the bean first, then removes its tree node, then re-enables the
     * matching add item; a node of any other type is ignored.
     */
    public void remove(ConfigTreeNode node) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        if (node instanceof DefaultMethodAccessTreeNode) {
            bean_.removeDefaultMethodAccess();
            removeNode(node);
            addDefaultMethodAccessMenuItem_.setEnabled(true);
         
        } else if (node instanceof PersistenceManagerTreeNode) {
            bean_.removePersistenceManager();
            removeNode(node);
            addPersistenceMangerMenuItem_.setEnabled(true);
         
        } else if (node instanceof JpsConfigTreeNode) {
            ((EjbModuleSAConfigBean)bean_).removeJpsConfig();
            removeNode(node);
            addJpsConfigMenuItem_.setEnabled(true);
         
        } else if (node instanceof JpsDeployOptionsTreeNode) {
            ((EjbModuleSAConfigBean)bean_).removeJpsDeployOptions();
            removeNode(node);
            addJpsDeployOptionsMenuItem_.setEnabled(true);
        }
    }
    
    /**
     * Kept with its narrower type so the module-specific getters and setters can be reached.
     */
    private EjbModuleConfigBean bean_;
    private boolean standalone_ = false;
    
    /**
     * Each label is both the menu text and the action command tested in actionPerformed.
     */
    private static final String ADD_DEFAULT_METHOD_ACCESS_MENU_STRING = "Add Default Method Access";
    private JMenuItem addDefaultMethodAccessMenuItem_;
    
    private static final String ADD_PERSISTENCE_MANAGER_MENU_STRING = "Add Persistence Manager";
    private static final String ADD_JPS_CONFIG_MENU_STRING = "Add Jps Config";
    private static final String ADD_JPS_DEPLOY_OPTIONS_MENU_STRING = "Add Jps Deploy Options";
    private JMenuItem addPersistenceMangerMenuItem_;
    private JMenuItem addJpsConfigMenuItem_;
    private JMenuItem addJpsDeployOptionsMenuItem_;
}
