/*
 * Shows a verify-username-token bean in a Swing tree under the label "Verify Username Token", with
 * one child node per property bean. Its popup menu offers adding a property and removing this
 * node. Both items report to actionPerformed, which picks the action by comparing the action
 * command with the menu labels. Adding changes the bean first and then inserts a tree node.
 * Removing a property child through remove undoes both in the same order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/*
   The VerifyUsernameTokenTreeNode Class, Contains The JtreeNode Management Code For VerifyUsernameTokenType Configuration Bean
 */

public class VerifyUsernameTokenTreeNode extends ConfigTreeNode implements ActionListener
{
    //------------------------------------------------------------
    // Constructors

    public VerifyUsernameTokenTreeNode(ConfigTreeNode rootNode, VerifyUsernameTokenConfigType verifyUsernameTokenConfig)
    {
        super(verifyUsernameTokenConfig);
        setRootNode(rootNode);

        // The bean is kept so the menu actions and remove edit the same bean that was handed to
        // the super constructor.
        _bean = verifyUsernameTokenConfig;

        // Each item takes the tree background color and this node's font, and reports clicks to
        // this node.
        _addPropertyMenuItem             = new JMenuItem(ADD_PROPERTY_MENU_STRING);
        _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addPropertyMenuItem.setFont(getFont());
        _addPropertyMenuItem.addActionListener(this);

        _removeVerifyUsernameTokenConfigMenuItem     = new JMenuItem(REMOVE_VERIFY_USERNAME_TOKEN_CONFIG_MENU_STRING);
        _removeVerifyUsernameTokenConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeVerifyUsernameTokenConfigMenuItem.setFont(getFont());
        _removeVerifyUsernameTokenConfigMenuItem.addActionListener(this);

        // Fills the inherited _popup with just these two items.
        _popup = new JPopupMenu();
        _popup.add(_addPropertyMenuItem);
        _popup.add(_removeVerifyUsernameTokenConfigMenuItem);
    }
    
    //------------------------------------------------------------
    // Common Public Methods

    public String viewHeaderString()
    {
        return "Verify Username Token";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        // A null array gives no children, and null slots in the array are skipped.
        PropertyConfigBean[] properties = _bean.getProperties();
        if ( properties != null)
        {        
            for ( int i=0; i<properties.length; i++)
            {
                PropertyConfigBean property = properties[i];
                if ( property != null)
                {
                    PropertyTreeNode propertyTreeNode = new PropertyTreeNode(getRootNode(), property);       
                    addChild(propertyTreeNode);
                }
            }    
        }
    }
    
    //------------------------------------------------------------
    // Event Handling Interface

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // A menu item's action command defaults to its text, so matching against the label
            // constant selects the action; changing a label changes what is matched.
            if ( event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING) )
            {
                // The new property gets this bean as parent, but it is stored and shown only when
                // the dialog returns true; cancelling leaves both bean and tree unchanged.
                PropertyConfigBean newProperty = new PropertyConfigBean(_bean);
                if (this.showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING))
                {   
                    _bean.addProperty(newProperty);
                    PropertyTreeNode newNode = new PropertyTreeNode(this, newProperty);
                    insertNode(newNode);                    
                }
            }
            else if ( event.getActionCommand().equals(REMOVE_VERIFY_USERNAME_TOKEN_CONFIG_MENU_STRING) )
            {
                // Nothing is removed unless the user confirms; the parent tree node then removes
                // this node.
                if ( confirmRemove() )
                    getParentNode().remove(this);
            }
        }
        catch ( Throwable ex )
        {
            // actionPerformed cannot declare checked exceptions, so any failure from the dialog or
            // the bean is rethrown unchecked.
            throw new ExtendedRuntimeException(ex);
        }
    }

    //------------------------------------------------------------
    // Node Manipulation

    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        // Only property children are handled; other node types are ignored. The bean is updated
        // before the tree node is removed.
        if ( node instanceof PropertyTreeNode )
        {
            PropertyConfigBean property = (PropertyConfigBean) node.getConfigBeanNode();
            _bean.removeProperty(property);
            removeNode(node);
        }
    }
    
    //------------------------------------------------------------
    // Private Methods/Members

    private VerifyUsernameTokenConfigType _bean;

    /**
     * These labels also act as the action commands matched in actionPerformed.
     */
    private static final String ADD_PROPERTY_MENU_STRING     = "Add Property";
    private static final String REMOVE_VERIFY_USERNAME_TOKEN_CONFIG_MENU_STRING = "Remove Verify Username Token";

    private JMenuItem _addPropertyMenuItem;     
    private JMenuItem _removeVerifyUsernameTokenConfigMenuItem;   

}
