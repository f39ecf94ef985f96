/*
 * Shows a principal mapping interface bean as a tree node whose children are its properties, with
 * menu actions to add a property or remove the interface. The constructor looks up getProperties,
 * addProperty and removeProperty by reflection on the bean's runtime class, and construction fails
 * if any is missing. buildChildJTree creates one PropertyTreeNode per property. When adding or
 * removing a property, the bean is changed through the reflected method before the tree node is
 * inserted or removed, so a failure leaves both unchanged.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

public class PrincipalMappingInterfaceTreeNode extends ConfigTreeNode
                                             implements ActionListener {    
    
    /**
     * Typed as ConfigBeanNode, so every access to the properties goes through the reflected
     * methods.
     */
    private ConfigBeanNode                                _parentBean;
    
    /**
     * Menu labels double as the action commands that actionPerformed compares against.
     */
    private static final String                     ADD_PROPERTY_MENU_STRING                     = 
                                                    "Add Property";
    private static final String                     REMOVE_PRINCIPAL_MAPPING_INTERFACE_MENU_STRING       = 
                                                    "Remove Principal Mapping Interface";
    private JMenuItem                               _addPropertyMenuItem, 
                             _removePrincipalMappingInterfaceMenuItem;
                                                
    private PropertyConfigBean [] principalMappingInterfaceType = new PropertyConfigBean [0];
    
    private Method                                  _readMethod    = null;
    private Method                                  _addMethod     = null;
    private Method                                  _removeMethod  = null;    
    
    public PrincipalMappingInterfaceTreeNode(ConfigTreeNode  rootNode,
                                     PrincipalMappingInterfaceType principalMappingInterface) {
        
        super(principalMappingInterface);
        setRootNode(rootNode);
        _parentBean = principalMappingInterface;
        // Build up context menu for this Tree Node
        _addPropertyMenuItem     = new JMenuItem(ADD_PROPERTY_MENU_STRING);
        _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addPropertyMenuItem.setFont(getFont());
        _addPropertyMenuItem.addActionListener(this);
        _removePrincipalMappingInterfaceMenuItem = new JMenuItem(REMOVE_PRINCIPAL_MAPPING_INTERFACE_MENU_STRING);
        _removePrincipalMappingInterfaceMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removePrincipalMappingInterfaceMenuItem.setFont(getFont());
        _removePrincipalMappingInterfaceMenuItem.addActionListener(this);
        
        _popup = new JPopupMenu();
        _popup.add(_addPropertyMenuItem);
        _popup.add(_removePrincipalMappingInterfaceMenuItem);
        
        // getMethod finds only public methods, inherited ones included, and add and remove must
        // take a PropertyConfigBean parameter exactly.
        Class beanClass = _parentBean.getClass();
        
        try {
            _readMethod = beanClass.getMethod("getProperties", 
                                              null);
        } catch (NoSuchMethodException ex) {
            throw new ExtendedRuntimeException(ex);
        }
        
        try {
            _addMethod = beanClass.getMethod("addProperty", 
                                             new Class[] { PropertyConfigBean.class });
        } catch (NoSuchMethodException ex) {
            throw new ExtendedRuntimeException(ex);
        }
        
        try {
            _removeMethod = beanClass.getMethod("removeProperty", 
                                                new Class[] { PropertyConfigBean.class });
        } catch (NoSuchMethodException ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }
    
    public String viewHeaderString() {
        return("Principal Mapping Interface");
    }
    
    public String toString() {
        return(viewHeaderString());
    }
    
    /**
     * Adds one child per non-null property in array order; a null array adds none. Reflection or
     * getter failures are rethrown as ExtendedRuntimeException.
     */
    protected void buildChildJTree() {
        try {
        
            PropertyConfigBean [] properties = (PropertyConfigBean [])_readMethod.invoke(_parentBean,
                                                             null);                        
            if (properties != null) {
                for(int i = 0; i < properties.length; i++) {
                    PropertyConfigBean property = properties[i];
                    
                    if (property != null) {
                        PropertyTreeNode propertyTreeNode = new PropertyTreeNode(getRootNode(), property);
                        this.addChild(propertyTreeNode);
                    }
                }
            }
                        
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)) {
                // The new property has _parentBean as its parent but is added to the bean only
                // when the add dialog returns true.
                PropertyConfigBean newProperty = new PropertyConfigBean(_parentBean);
                if (showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING)) {
                    _addMethod.invoke(_parentBean,
                                               new Object[] { newProperty });
                    PropertyTreeNode newNode = new PropertyTreeNode(this, newProperty);
                    this.insertNode(newNode);
                }
            } else if (event.getActionCommand().equals(REMOVE_PRINCIPAL_MAPPING_INTERFACE_MENU_STRING)) {
                // The parent node's remove(ConfigTreeNode) detaches this interface; this node does
                // not remove itself.
                if (confirmRemove()) {
                    this.getParentNode().remove(this);
                }
            }
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Handles only PropertyTreeNode children and ignores any other node type. A failure in the
     * reflected remove is rethrown as a checked ExtendedConfigurationException before the node is
     * removed, so the tree keeps the node.
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException {
        
        if (node instanceof PropertyTreeNode) {
            try {
                PropertyConfigBean property = (PropertyConfigBean)node.getConfigBeanNode();            
                _removeMethod.invoke(_parentBean,
                                              new Object[] { property });
                removeNode(node);
            } catch (Throwable t) {
                throw new ExtendedConfigurationException(t);
            }
        }
    }
    
}
