/*
 * Shows a principal-mapping-entries bean as a tree node whose context menu adds an entry, adds the
 * single default mapping, or removes the whole node. The constructor builds the popup and looks up
 * the bean's read, add and remove methods by reflection, failing at once if any is absent.
 * buildChildJTree reads the bean to create the children: the default mapping first, then one node
 * per non-null entry. actionPerformed changes the bean before it inserts the matching child node,
 * and remove changes the bean before it drops a child node, so the bean and the visible tree stay
 * in step. The "Add Default mapping" item is enabled exactly while the bean has no default
 * mapping.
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

public class PrincipalMappingEntriesTreeNode extends ConfigTreeNode
                                             implements ActionListener {    
        
    /**
     * The bean this node shows and edits; every menu action and child removal changes it, either
     * directly or through the reflected methods.
     */
    private PrincipalMappingEntriesType                                _parentBean;
    
    /**
     * Each menu label is also the action command that actionPerformed compares against, so
     * renaming a label changes which branch handles that item.
     */
    private static final String                     ADD_PRINCIPAL_MAPPING_ENTRY_MENU_STRING      =
                                                    "Add Principal Mapping Entry";

    private static final String                     ADD_DEFAULT_MAPPING_MENU_STRING      =
                            "Add Default mapping";

    private static final String                     REMOVE_PRINCIPAL_MAPPING_ENTRIES_MENU_STRING =
                                                    "Remove Principal Mapping Entries";                                               
    private JMenuItem                               _addPrincipalMappingEntryMenuItem,
                                                    _addDefaultMappingMenuItem,
                                                    _removePrincipalMappingEntriesMenuItem;
                                                
    private PrincipalMappingEntryType [] principalMappingEntriesType = new PrincipalMappingEntryType [0];
    
    /**
     * Reflected accessors resolved once in the constructor against the bean's runtime class;
     * buildChildJTree, actionPerformed and remove invoke these instead of calling the bean
     * directly.
     */
    private Method                                  _readMethod    = null;
    private Method                                  _addMethod     = null;
    private Method                                  _removeMethod  = null;    
    
    public PrincipalMappingEntriesTreeNode(ConfigTreeNode  rootNode, 
                                           PrincipalMappingEntriesType principalMappingEntries) {
        
        super(principalMappingEntries);
        setRootNode(rootNode);
        _parentBean = principalMappingEntries;
        // Build up context menu for this Tree Node
        _addPrincipalMappingEntryMenuItem     = new JMenuItem(ADD_PRINCIPAL_MAPPING_ENTRY_MENU_STRING);
        _addPrincipalMappingEntryMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addPrincipalMappingEntryMenuItem.setFont(getFont());
        _addPrincipalMappingEntryMenuItem.addActionListener(this);
        // Build up context menu for this Tree Node
        _addDefaultMappingMenuItem     = new JMenuItem(ADD_DEFAULT_MAPPING_MENU_STRING);
        _addDefaultMappingMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addDefaultMappingMenuItem.setFont(getFont());
        _addDefaultMappingMenuItem.addActionListener(this);
        
        // disable the menu item if the default-mapping element is present                                               
        if(_parentBean.getDefaultMapping() != null)
        {
                // The bean holds at most one default mapping, so the item starts disabled when one
                // is already present; actionPerformed and remove toggle it afterwards.
                _addDefaultMappingMenuItem.setEnabled(false);
        }
        
        _removePrincipalMappingEntriesMenuItem = new JMenuItem(REMOVE_PRINCIPAL_MAPPING_ENTRIES_MENU_STRING);
        _removePrincipalMappingEntriesMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removePrincipalMappingEntriesMenuItem.setFont(getFont());
        _removePrincipalMappingEntriesMenuItem.addActionListener(this);
                
        // The popup menu lists its items in this order: add entry, add default mapping, remove.
        _popup = new JPopupMenu();
        _popup.add(_addPrincipalMappingEntryMenuItem);
        _popup.add(_addDefaultMappingMenuItem);
        _popup.add(_removePrincipalMappingEntriesMenuItem);
        
        Class beanClass = _parentBean.getClass();
        
        try {
            // A null parameter-type array selects the no-argument getter. A missing method is
            // wrapped in ExtendedRuntimeException, so the node cannot be built unless the bean has
            // all three accessors.
            _readMethod = beanClass.getMethod("getPrincipalMappingEntries",
                                              null);
        } catch (NoSuchMethodException ex) {
            throw new ExtendedRuntimeException(ex);
        }
        
        try {
            _addMethod = beanClass.getMethod("addPrincipalMappingEntry",
                                             new Class[] { PrincipalMappingEntryType.class });
        } catch (NoSuchMethodException ex) {
            throw new ExtendedRuntimeException(ex);
        }
        
        try {
            _removeMethod = beanClass.getMethod("removePrincipalMappingEntry",
                                                new Class[] { PrincipalMappingEntryType.class });
        } catch (NoSuchMethodException ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }
    
    public String viewHeaderString() {
        return("Principal Mapping Entries");
    }
    
    public String toString() {
        return(viewHeaderString());
    }
    
    /**
     * Builds the children in display order, with the default mapping first if present and then the
     * entries in array order; each child gets this node's root node. Getter failures arrive from
     * Method.invoke as InvocationTargetException and are rethrown unchecked.
     */
    protected void buildChildJTree() {
        /*
         * now add the default mapping
         */    
        DefaultMappingType defaultMapping = _parentBean.getDefaultMapping();
        if(defaultMapping != null)
        {
                DefaultMappingTreeNode defaultMappingTreeNode = new DefaultMappingTreeNode(getRootNode(), defaultMapping);
                this.addChild(defaultMappingTreeNode);                        
        }
        
        /*
         * now add all of the principal mapping entries
         */        
        try {
        
            PrincipalMappingEntryType [] principalMappingEntries =
            (PrincipalMappingEntryType [])_readMethod.invoke(_parentBean,
                                                             null);                        
            // A null array means there are no entries, and null elements are skipped rather than
            // shown as empty nodes.
            if (principalMappingEntries != null) {
                for(int i = 0; i < principalMappingEntries.length; i++) {
                    PrincipalMappingEntryType principalMappingEntry = principalMappingEntries[i];
                    
                    if (principalMappingEntry != null) {
                        PrincipalMappingEntryTreeNode principalMappingEntryTreeNode =
                        new PrincipalMappingEntryTreeNode(getRootNode(), principalMappingEntry);
                        this.addChild(principalMappingEntryTreeNode);                        
                    }
                }
            }
                        
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Dispatches on the menu label. For a new entry, a fresh bean with _parentBean as its parent
     * is shown in the add dialog, and it is added to the bean and the tree only when the dialog
     * returns true. Every failure, reflection errors included, is rethrown as
     * ExtendedRuntimeException.
     */
    public void actionPerformed(ActionEvent event) {
        try {
            if (event.getActionCommand().equals(ADD_PRINCIPAL_MAPPING_ENTRY_MENU_STRING)) {
                PrincipalMappingEntryType newPrincipalMappingEntry = new PrincipalMappingEntryType(_parentBean);
                if (showAddDialog(newPrincipalMappingEntry, ADD_PRINCIPAL_MAPPING_ENTRY_MENU_STRING)) {
                    // The bean is updated before the node is inserted, so a failing add leaves the
                    // tree unchanged.
                    _addMethod.invoke(_parentBean,
                                      new Object[] { newPrincipalMappingEntry });
                    PrincipalMappingEntryTreeNode newNode = new PrincipalMappingEntryTreeNode(this, newPrincipalMappingEntry);
                    this.insertNode(newNode);                    
                }
                
            }
            else if (event.getActionCommand().equals(ADD_DEFAULT_MAPPING_MENU_STRING)) {
                
                // Checks again here so that a second default mapping is never created, even if the
                // menu item's enabled state were out of step.
                if(_parentBean.getDefaultMapping() == null)
                {
                        // defaultDefaultMapping only builds the object; it becomes part of the
                        // bean only when the dialog is confirmed and setDefaultMapping stores it.
                        DefaultMappingType newDefaultMapping = _parentBean.defaultDefaultMapping();
                        if (showAddDialog(newDefaultMapping, ADD_DEFAULT_MAPPING_MENU_STRING)) {
                            _parentBean.setDefaultMapping(newDefaultMapping);
                            DefaultMappingTreeNode newNode = new DefaultMappingTreeNode(this, newDefaultMapping);
                            this.insertNode(newNode);
                            // Stays disabled while a default mapping exists; remove enables it
                            // again when that child is removed.
                            _addDefaultMappingMenuItem.setEnabled(false);
                        }     
                }
            }
            else if (event.getActionCommand().equals(REMOVE_PRINCIPAL_MAPPING_ENTRIES_MENU_STRING)) {
                // This node does not remove itself; the parent node's remove(ConfigTreeNode) does
                // it, detaching it from the parent's bean and tree.
                if (confirmRemove()) {
                    this.getParentNode().remove(this);
                }
            }
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Called by a child's remove action. For an entry node, the bean drops the entry through the
     * reflected remove method, and any failure becomes a checked ExtendedConfigurationException.
     * For a default-mapping node, the bean's default mapping is cleared and the add item is
     * enabled again. Nodes of any other type are ignored.
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException {
        
        if (node instanceof PrincipalMappingEntryTreeNode) {
            try {
                PrincipalMappingEntryType principalMappingEntry = (PrincipalMappingEntryType)node.getConfigBeanNode();            
                _removeMethod.invoke(_parentBean,
                                     new Object[] { principalMappingEntry });
                // The node is removed only after the bean has dropped the entry, so an exception
                // leaves both unchanged.
                removeNode(node);
            } catch (Throwable t) {
                throw new ExtendedConfigurationException(t);
            }
        }
        else if(node instanceof DefaultMappingTreeNode)
        {
                _parentBean.removeDefaultMapping();
                removeNode(node);
                _addDefaultMappingMenuItem.setEnabled(true);
        }

    }
    
}
