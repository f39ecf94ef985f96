package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/** Tree node for a single extended property value
 */
public class ExtendedPropertyValueTreeNode extends ConfigTreeNode implements ActionListener {    
    
    private ExtendedPropertyValueType _bean;
    
    private static final String REMOVE_VALUE_MENU_STRING = "Remove Value";
    
    private JMenuItem _removeValueMenuItem;
    
    /** Constructor
     */
    public ExtendedPropertyValueTreeNode(ConfigTreeNode rootNode, ExtendedPropertyValueType value) {
        super(value);
        setRootNode(rootNode);
        // The displayed label is read from this bean on every toString call.
        _bean = value;

        _removeValueMenuItem = new JMenuItem(REMOVE_VALUE_MENU_STRING);
        _removeValueMenuItem.setBackground( Deployer.TreeBackgroundColor );
        _removeValueMenuItem.setFont( getFont() );
        _removeValueMenuItem.addActionListener(this);
        
        _popup = new JPopupMenu();
        _popup.add( _removeValueMenuItem );
    }
    
    
    /** Header string for this node
     */
    public String viewHeaderString() {
         return "Value"; 
    }    
    
    /** Returns a string representation of the object
     */
    public String toString() {
        // The tree shows the value text itself, not the header string.
        return _bean.getValue();
    }

    /** Indicates whether or not this is a leaf
     */
    public boolean leaf() {
        // A value node never has children.
        return true;
    }
    
    
    /** Process an action performed event
     *@param event The action event
     */
    public void actionPerformed(ActionEvent event) {
    
        // Only the remove command is handled. The parent does the removal once the user confirms.
        try {            
            // Remove a value
            if (event.getActionCommand().equals(REMOVE_VALUE_MENU_STRING)) {
                
                // Confirm the remove
                if (confirmRemove()) {
                    getParentNode().remove( this );
                }
            }
        }

        // Unexpected failure - just bail
        catch (Throwable ex) {
            // Rethrown unchecked, since actionPerformed cannot declare checked exceptions.
            throw new ExtendedRuntimeException( ex );
        }
    }
           
    
}
