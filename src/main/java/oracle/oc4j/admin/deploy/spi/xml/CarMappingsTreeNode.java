/*
 * Builds the root tree node of an application client module in the config tree, together with its
 * popup menu. The constructor marks the module as standalone when the bean is a
 * CarModuleSAConfigBean, and only then offers menu items for adding JPS config and JPS deploy
 * options, each disabled while that element exists. buildChildJTree adds child nodes for client
 * invocation mappings (embedded modules only), mail sessions (always) and the JPS elements
 * (standalone only). actionPerformed and remove keep the bean, the tree and the enabled state of
 * the menu items in step.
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
import oracle.oc4j.admin.deploy.model.xml.CarModuleBean;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Manages app client configuration beans
 * in the config JTree
 *
 */
public class CarMappingsTreeNode extends ConfigTreeNode
                                    implements ActionListener {

    private CarModuleConfigBean bean_;
    private boolean standalone_ = false; 

    
    //
    //  MENU STRINGS
    //
    
    private final static String ADD_JPS_CONFIG_MENU_STRING = "Add Jps Config";
    private final static String ADD_JPS_DEPLOY_OPTIONS_MENU_STRING = "Add Jps Deploy Options";

    //
    //  MENU ITEMS
    //
    
    private JMenuItem addJpsConfigMenuItem_;
    private JMenuItem addJpsDeployOptionsMenuItem_;
            
    public CarMappingsTreeNode(ConfigBeanNode bean) {
        super(bean);
        // This node is the root of its own tree, so getRootNode on it and on its children refers
        // back here.
        setRootNode(this);
        bean_ = (CarModuleConfigBean) bean;
        if (bean_ instanceof CarModuleSAConfigBean) {
            standalone_ = true;
        }
        
        if (standalone_) {
            addJpsConfigMenuItem_ = new JMenuItem(ADD_JPS_CONFIG_MENU_STRING);
            addJpsConfigMenuItem_.setBackground(Deployer.TreeBackgroundColor);
            addJpsConfigMenuItem_.setFont(this.getFont());
            addJpsConfigMenuItem_.addActionListener(this);
            // The item is disabled at once when the element is already present, because each
            // element may be added only once.
            if ( ((CarModuleSAConfigBean) bean_).getJpsConfig() != null) {
                addJpsConfigMenuItem_.setEnabled(false);
            }

            addJpsDeployOptionsMenuItem_ = new JMenuItem(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING);
            addJpsDeployOptionsMenuItem_.setBackground(Deployer.TreeBackgroundColor);
            addJpsDeployOptionsMenuItem_.setFont(this.getFont());
            addJpsDeployOptionsMenuItem_.addActionListener(this);
            if ( ((CarModuleSAConfigBean) bean_).getJpsDeployOptions() != null) {
                addJpsDeployOptionsMenuItem_.setEnabled(false);
            }
        }
        
        // The popup is created for every module; for a non-standalone module it stays empty.
        _popup = new JPopupMenu();
        if (standalone_) {
            _popup.add(addJpsConfigMenuItem_);
            _popup.add(addJpsDeployOptionsMenuItem_);            
        }
                
    }

    public String viewHeaderString() {
        return "Client Archive Mappings";
    }

    public String toString() {
        // The label comes from the module's standard descriptor bean rather than from the config
        // bean.
        return ( ( CarModuleBean ) bean_.getDDBean() ).getDisplayName();
    }

    protected void buildChildJTree() {

        if (bean_ instanceof CarModuleEmbConfigBean) {
            CarModuleEmbConfigBean embBean =
                (CarModuleEmbConfigBean) bean_;
            CarInvocationMappingsType clientInvocationMappings =
                embBean.getClientInvocationMappings();
            if (clientInvocationMappings != null) {
                CarInvocationMappingsTreeNode carInvocationMappingsTreeNode =
                    new CarInvocationMappingsTreeNode(
                        this.getRootNode(),
                        clientInvocationMappings );
                addChild(carInvocationMappingsTreeNode);
            }
        }

        try {
            // Looks up the mail session writer by name and parameter types so that MultipleType
            // can call it later; if that signature changes, the lookup fails and the error is
            // rethrown unchecked.
            Method xmlMethod =
                CarModuleConfigBean.class.getMethod( "writeMailSessionsXML",
                                                     new Class[] { PrintWriter.class,
                                                     String.class } );
            MailSessionsTreeNode mailSessionsTreeNode =
                new MailSessionsTreeNode(
                    this.getRootNode(),
                    new MultipleType(bean_,
                                     xmlMethod ) );
            // Added for every module, even when no mail sessions exist.
            this.addChild( mailSessionsTreeNode );
        } catch ( final Throwable t ) {
            throw new ExtendedRuntimeException( t );
        }
        
        if (standalone_) {
            JpsConfigType jpsConfig =
                ((CarModuleSAConfigBean) bean_).getJpsConfig();
            if (jpsConfig != null) {
                JpsConfigTreeNode jpsConfigTreeNode =
                    new JpsConfigTreeNode(
                        this.getRootNode(),
                        jpsConfig );
                addChild(jpsConfigTreeNode);
            }
            
            JpsDeployOptionsType jpsDeployOptions =
                ((CarModuleSAConfigBean) bean_).getJpsDeployOptions();
            if (jpsDeployOptions != null) {
                JpsDeployOptionsTreeNode jpsDeployOptionsTreeNode =
                    new JpsDeployOptionsTreeNode(
                        this.getRootNode(),
                        jpsDeployOptions );
                addChild(jpsDeployOptionsTreeNode);
            }            
        }
       
    }

    public boolean showDefaults() {
        return true;
    }
    
     /**
      * A JMenuItem's action command defaults to its text, so comparing it with the menu strings
      * tells the two items apart; only standalone nodes create these items, so the casts hold.
      */
     public void actionPerformed(ActionEvent e) {
        try {
            if (e.getActionCommand().equals(ADD_JPS_CONFIG_MENU_STRING)) {
                // The element is checked again so that an item still enabled cannot add a second
                // one.
                if (((CarModuleSAConfigBean) bean_).
                        getJpsConfig() == null) {
                    ((CarModuleSAConfigBean) bean_).addJpsConfig();
                    JpsConfigTreeNode newNode =
                        new JpsConfigTreeNode(this,
                                              ((CarModuleSAConfigBean) bean_).
                                              getJpsConfig());
                    // The bean is updated first so the new node wraps the element just created;
                    // the item is then disabled to block a second add.
                    insertNode(newNode);
                    addJpsConfigMenuItem_.setEnabled(false);
                }
            } else if (e.getActionCommand().
                       equals(ADD_JPS_DEPLOY_OPTIONS_MENU_STRING)) { 
                if (((CarModuleSAConfigBean) bean_).
                        getJpsDeployOptions() == null) {
                    ((CarModuleSAConfigBean) bean_).addJpsDeployOptions();
                    JpsDeployOptionsTreeNode newNode =
                        new JpsDeployOptionsTreeNode(this,
                                              ((CarModuleSAConfigBean) bean_).
                                              getJpsDeployOptions());
                    insertNode(newNode);
                    addJpsDeployOptionsMenuItem_.setEnabled(false);
                }
            }
        } catch ( Throwable ex ) {
            // Any failure is rethrown unchecked because the listener method cannot declare checked
            // exceptions.
            throw new ExtendedRuntimeException( ex );
        }
    }
    
    /**
     * Removes the element from the bean and its node from the tree, then re-enables the matching
     * menu item; other node types are ignored.
     */
    public void remove(ConfigTreeNode node)
        throws ConfigurationException {
        if (node instanceof JpsConfigTreeNode) {
            ((CarModuleSAConfigBean) bean_).removeJpsConfig();
            removeNode(node);
            addJpsConfigMenuItem_.setEnabled(true);
        } else if (node instanceof JpsDeployOptionsTreeNode) {
            ((CarModuleSAConfigBean) bean_).removeJpsDeployOptions();
            removeNode(node);
            addJpsDeployOptionsMenuItem_.setEnabled(true);
        }
    }

}
