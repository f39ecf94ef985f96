/*
 * Shows the extendedPropertySets bean as a tree node whose children are one
 * ExtendedPropertySetTreeNode per non-null set in the bean. Its popup menu offers adding a set and
 * removing the whole sets node. Both menu items report to actionPerformed, which tells them apart
 * by action command, the same string used as the item label. Changes are applied to the bean first
 * and then to the tree, so the model and the displayed nodes stay in step.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/** Tree node for the extendedPropertySets element
 */
public class ExtendedPropertySetsTreeNode extends ConfigTreeNode implements ActionListener {    
    
    /**
     * The model this node displays and edits. Child additions and removals go to it before the
     * tree is changed.
     */
    private ExtendedPropertySetsType bean_;
    
    /**
     * These strings are both the menu labels and the action commands matched in actionPerformed,
     * so changing one changes both.
     */
    private static final String ADD_EXTENDED_PROPERTY_SET_MENU_STRING = "Add Extended Property Set";
    private static final String REMOVE_EXTENDED_PROPERTY_SETS_MENU_STRING = "Remove Extended Property Sets";
    
    private JMenuItem addExtendedPropertySetMenuItem_;
    private JMenuItem removeExtendedPropertySetsMenuItem_;
    
    /** Constructor
     */
    public ExtendedPropertySetsTreeNode(ConfigTreeNode rootNode, ExtendedPropertySetsType bean) {
        super(bean);
        setRootNode(rootNode);
        bean_ = bean;
        
        addExtendedPropertySetMenuItem_ = new JMenuItem(ADD_EXTENDED_PROPERTY_SET_MENU_STRING);
        addExtendedPropertySetMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addExtendedPropertySetMenuItem_.setFont(getFont());
        addExtendedPropertySetMenuItem_.addActionListener(this);
        
        removeExtendedPropertySetsMenuItem_ = new JMenuItem(REMOVE_EXTENDED_PROPERTY_SETS_MENU_STRING );
        removeExtendedPropertySetsMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        removeExtendedPropertySetsMenuItem_.setFont(getFont());
        removeExtendedPropertySetsMenuItem_.addActionListener(this);
        
        // _popup is not declared in this class. Replacing it here gives this node its own two-item
        // menu.
        _popup = new JPopupMenu();
        _popup.add(addExtendedPropertySetMenuItem_);
        _popup.add(removeExtendedPropertySetsMenuItem_);
    }
    
    /** Header string for this node
     */
    public String viewHeaderString() {
        return "Extended Property Sets";        
    }    
    
    /** Returns a string representation of the object
     */
    public String toString() {
        return viewHeaderString();
    }

    /** Build the detail tree
     */
    protected void buildChildJTree() {        
        // A null array or null entries produce no children, so an empty element shows as a
        // childless node.
        ExtendedPropertySetType[] extendedPropertySets = bean_.getExtendedPropertySets();
    
        if (extendedPropertySets != null) {
            for (int i = 0; i < extendedPropertySets.length; i++) {
                ExtendedPropertySetType extendedPropertySet = extendedPropertySets[i];
                if (extendedPropertySet != null) {
                    ExtendedPropertySetTreeNode extendedPropertySetTreeNode = new ExtendedPropertySetTreeNode(getRootNode(), extendedPropertySet);
                    addChild(extendedPropertySetTreeNode);
                }
            }
        }
    }
    
    /** Process an action event
     *@param event The action event
     */
    public void actionPerformed(ActionEvent event) {
        
        try {
        
            if (event.getActionCommand().equals(ADD_EXTENDED_PROPERTY_SET_MENU_STRING)) {                
                // The new set is parented to this node's bean and built without a DOM node, so it
                // has no name and no properties until the dialog fills it in.
                ExtendedPropertySetType newExtendedPropertySet = new ExtendedPropertySetType( bean_, null );               
                boolean ok = showAddDialog( newExtendedPropertySet, ADD_EXTENDED_PROPERTY_SET_MENU_STRING );
            
                // If the dialog is not confirmed, the new bean is dropped and neither the model
                // nor the tree changes.
                if (ok) {
                    // Add the new bean to the parent
                    bean_.addExtendedPropertySet( newExtendedPropertySet );
                    
                    // Add the new node
                    ExtendedPropertySetTreeNode newNode = new ExtendedPropertySetTreeNode( this, newExtendedPropertySet );
                    insertNode( newNode );
                }                
            }
            
            else if (event.getActionCommand().equals(REMOVE_EXTENDED_PROPERTY_SETS_MENU_STRING)) {
                
                // Confirm the remove
                if (confirmRemove()) {
                    // Removing the whole sets element is handed to the parent tree node, which
                    // holds this node as a child.
                    getParentNode().remove( this );
                }
            }
        }
        
        // Unexpected failure - just bail
        catch (Throwable ex) {
            // Any failure, checked or not, is rethrown wrapped in ExtendedRuntimeException,
            // because actionPerformed cannot declare checked exceptions.
            throw new ExtendedRuntimeException( ex );
        }
        
    }           

    /** Remove a child
     *@param node The child node to remove
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException {    
    
        // Nodes of any other type are ignored. The set is removed from the bean before its tree
        // node is removed, so the model never keeps a set the tree no longer shows.
        if (node instanceof ExtendedPropertySetTreeNode) {
            ExtendedPropertySetType extendedPropertySet = (ExtendedPropertySetType)node.getConfigBeanNode();
        
            // Remove it
            bean_.removeExtendedPropertySet( extendedPropertySet );
        
            // Remove the node
            removeNode( node );
        }
    }

}
