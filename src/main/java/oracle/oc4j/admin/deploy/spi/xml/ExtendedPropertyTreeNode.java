package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/** Tree node for an extendedProperty element
 */
public class ExtendedPropertyTreeNode extends ConfigTreeNode implements ActionListener {    
    
    private ExtendedPropertyType bean_;
    
    private static final String REMOVE_EXTENDED_PROPERTY_MENU_STRING = "Remove Extended Property";
    
    private JMenuItem removeExtendedPropertyMenuItem_;
    
    /** Constructor
     */
    public ExtendedPropertyTreeNode(ConfigTreeNode rootNode, ExtendedPropertyType bean) {
        super(bean);
        setRootNode(rootNode);
        bean_ = bean;

        removeExtendedPropertyMenuItem_ = new JMenuItem(REMOVE_EXTENDED_PROPERTY_MENU_STRING);
        removeExtendedPropertyMenuItem_.setBackground( Deployer.TreeBackgroundColor );
        removeExtendedPropertyMenuItem_.setFont( getFont() );
        removeExtendedPropertyMenuItem_.addActionListener(this);
        
        _popup = new JPopupMenu();
        _popup.add( removeExtendedPropertyMenuItem_ );
        
    }
    
    /** Header string for this node
     */
    public String viewHeaderString() {
        return "Extended Property";                
    }    
    
    /** Returns a string representation of the object
     */
    public String toString() {
        return viewHeaderString();
    }

    /** Build the detail tree
     */
    protected void buildChildJTree() {
        
        try {                
            // writeValuesXML is found by name with the exact (PrintWriter, String) signature.
            // Renaming it or changing its parameters makes getMethod fail here, and that failure
            // is rethrown unchecked.
            Method xmlMethod = ExtendedPropertyType.class.getMethod("writeValuesXML", new Class[] { PrintWriter.class, String.class });
        
            // The single child wraps this bean together with that method, so the values node
            // writes only the values.
            ExtendedPropertyValuesTreeNode extendedPropertyValuesTreeNode = new ExtendedPropertyValuesTreeNode(getRootNode(), new MultipleType( bean_, xmlMethod ));
            addChild(extendedPropertyValuesTreeNode);
            
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
        
    }
    
    /** Process an action performed event
     *@param event The action event
     */
    public void actionPerformed(ActionEvent event) {
    
        // Only the remove command is handled. The parent drops this node once the user confirms.
        try {            
            // Remove a extendedProperty
            if (event.getActionCommand().equals(REMOVE_EXTENDED_PROPERTY_MENU_STRING)) {
                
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
           
    
    /** Remove a child
     *@param node Since there is only ONE child allowed, this is not used
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException {
        // Do nothing
    }
    
}
