/*
 * Shows a verify-x509-token bean in a Swing tree under the label "Verify X509 Token", with one
 * child node per property bean. Its popup menu offers adding a property and removing this node.
 * Both items report to actionPerformed, which picks the action by comparing the action command
 * with the menu labels. Adding a property updates the bean before inserting the tree node, and
 * removing a property child updates the bean before removing its node.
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
   The VerifyX509TokenTreeNode Class, Contains The JtreeNode Management Code For VerifyX509TokenType Configuration Bean
 */

public class VerifyX509TokenTreeNode extends ConfigTreeNode implements ActionListener
{
    //------------------------------------------------------------
    // Constructors

    public VerifyX509TokenTreeNode(ConfigTreeNode rootNode, VerifyX509TokenConfigType verifyX509TokenConfig)
    {
        super(verifyX509TokenConfig);
        setRootNode(rootNode);

        // The bean is kept so the menu actions and remove edit the same bean that was handed to
        // the super constructor.
        _bean = verifyX509TokenConfig;

        // Each item takes the tree background color and this node's font, and reports clicks to
        // this node.
        _addPropertyMenuItem             = new JMenuItem(ADD_PROPERTY_MENU_STRING);
        _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addPropertyMenuItem.setFont(getFont());
        _addPropertyMenuItem.addActionListener(this);

        _removeVerifyX509TokenConfigMenuItem     = new JMenuItem(REMOVE_VERIFY_X509_TOKEN_CONFIG_MENU_STRING);
        _removeVerifyX509TokenConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeVerifyX509TokenConfigMenuItem.setFont(getFont());
        _removeVerifyX509TokenConfigMenuItem.addActionListener(this);

        // The inherited popup gets just these two items.
        _popup = new JPopupMenu();
        _popup.add(_addPropertyMenuItem);
        _popup.add(_removeVerifyX509TokenConfigMenuItem);
    }
    
    //------------------------------------------------------------
    // Common Public Methods

    public String viewHeaderString()
    {
        return "Verify X509 Token";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        // A null array gives no children, and null slots are skipped, so only real property beans
        // get nodes.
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
            // The action command defaults to the item's text, so each branch matches one label
            // constant.
            if ( event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING) )
            {
                // The property gets this bean as parent but is only stored and shown when the
                // dialog returns true; a cancelled dialog changes nothing.
                PropertyConfigBean newProperty = new PropertyConfigBean(_bean);
                if (this.showAddDialog(newProperty, ADD_PROPERTY_MENU_STRING))
                {   
                    _bean.addProperty(newProperty);
                    PropertyTreeNode newNode = new PropertyTreeNode(this, newProperty);
                    insertNode(newNode);                    
                }
            }
            else if ( event.getActionCommand().equals(REMOVE_VERIFY_X509_TOKEN_CONFIG_MENU_STRING) )
            {
                // Nothing is removed unless the user confirms; the parent tree node then removes
                // this node.
                if ( confirmRemove() )
                    getParentNode().remove(this);
            }
        }
        catch ( Throwable ex )
        {
            // actionPerformed cannot declare checked exceptions, so every failure is rethrown
            // unchecked.
            throw new ExtendedRuntimeException(ex);
        }
    }

    //------------------------------------------------------------
    // Node Manipulation

    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        // Other child node types are ignored; the bean loses the property before the tree node is
        // removed.
        if ( node instanceof PropertyTreeNode )
        {
            PropertyConfigBean property = (PropertyConfigBean) node.getConfigBeanNode();
            _bean.removeProperty(property);
            removeNode(node);
        }
    }
    
    //------------------------------------------------------------
    // Private Methods/Members

    private VerifyX509TokenConfigType _bean;

    /**
     * These labels also act as the action commands matched in actionPerformed.
     */
    private static final String ADD_PROPERTY_MENU_STRING     = "Add Property";
    private static final String REMOVE_VERIFY_X509_TOKEN_CONFIG_MENU_STRING = "Remove Verify X509 Token";

    private JMenuItem _addPropertyMenuItem;     
    private JMenuItem _removeVerifyX509TokenConfigMenuItem;   

}
