/*
 * Shows a UsernameTokenConfigType bean as a node in the deployment configuration tree. It has one
 * child node per non-null property and a popup menu to add a property or remove this node. The
 * constructor builds the menu and registers the node as the listener for both items.
 * actionPerformed matches the command text of the chosen item: it either adds a property to the
 * bean and the tree once the add dialog accepts, or asks the parent node to remove this node.
 * remove detaches a property node by updating the bean first and the tree second.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * The <code>UsernameTokenTreeNode</code> class provides GUI services for
 *   UsernameTokenConfig.
 */
public class UsernameTokenTreeNode extends ConfigTreeNode implements ActionListener {
   /**
    * The bean this node edits; property additions and removals go through it so the tree and the
    * bean hold the same properties.
    */
   private UsernameTokenConfigType _bean;

   //
   // The additional popup menu items.
   //
   private static final String ADD_PROPERTY_MENU_STRING = "Add Property";
   /**
    * Each menu string is both the item label and the action command matched in actionPerformed, so
    * changing one here changes label and dispatch together.
    */
   private static final String REMOVE_USERNAME_TOKEN_CONFIG_MENU_STRING = "Remove Username Token Config";
   private JMenuItem _addPropertyMenuItem;
   private JMenuItem _removeUsernameTokenConfigMenuItem;

    /*************************************************************************
     *************************************************************************
     ****
     ****                 C O N S T R U C T O R
     ****
     *************************************************************************
     *************************************************************************/

    public UsernameTokenTreeNode(ConfigTreeNode rootNode, UsernameTokenConfigType UsernameTokenConfig) {
        super(UsernameTokenConfig);

        setRootNode(rootNode);

        _bean = UsernameTokenConfig;

        _addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
        _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addPropertyMenuItem.setFont(getFont());
        // Both items share this node as listener; actionPerformed tells them apart by their
        // command text, which for a JMenuItem defaults to its label.
        _addPropertyMenuItem.addActionListener(this);

        _removeUsernameTokenConfigMenuItem = new JMenuItem(REMOVE_USERNAME_TOKEN_CONFIG_MENU_STRING);
        _removeUsernameTokenConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeUsernameTokenConfigMenuItem.setFont(getFont());
        _removeUsernameTokenConfigMenuItem.addActionListener(this);

        // _popup is inherited; replacing it with a new menu makes these two items the node's popup
        // contents.
        _popup = new JPopupMenu();
        _popup.add(_addPropertyMenuItem);
        _popup.add(_removeUsernameTokenConfigMenuItem);
    }


    /*************************************************************************
     *************************************************************************
     ****
     ****                 O V E R R I D I N G   M E T H O D S
     ****
     *************************************************************************
     *************************************************************************/

    public String viewHeaderString() {
        return("Username Token Config");
    }

    public String toString() {
        return(viewHeaderString());
    }

    protected void buildChildJTree() {
        PropertyConfigBean[]       properties;
        PropertyConfigBean         property;
        PropertyTreeNode           propertyTreeNode;
        int                        n;


        // Children come straight from the bean's current properties; a null array or null entries
        // produce no child nodes.
        properties = _bean.getProperties();
        if (properties != null) {
            for (n = 0; n < properties.length; n++) {
                property = properties[n];
                if (property != null) {
                    propertyTreeNode = new PropertyTreeNode(getRootNode(), property);
                    addChild(propertyTreeNode);
                }
            }
        }

    }


    /*************************************************************************
     *************************************************************************
     ****
     ****         A C T I O N   L I S T E N E R   I N T E R F A C E
     ****
     *************************************************************************
     *************************************************************************/

    public void actionPerformed(ActionEvent event) {
        boolean                  doAdd;
        PropertyConfigBean           property;
        PropertyTreeNode         propertyTreeNode;

        try {
            if (event.getActionCommand().equals(ADD_PROPERTY_MENU_STRING)) {
                // The new property is created against the bean but added to the bean and the tree
                // only if the add dialog returns true, so cancelling leaves both unchanged.
                property = new PropertyConfigBean(_bean);
                doAdd = showAddDialog(property, ADD_PROPERTY_MENU_STRING);
                if (doAdd) {
                    _bean.addProperty(property);
                    propertyTreeNode = new PropertyTreeNode(this, property);
                    insertNode(propertyTreeNode);
                }
            } else if (event.getActionCommand().equals(REMOVE_USERNAME_TOKEN_CONFIG_MENU_STRING)) {
                if (confirmRemove()) {
                    // Removal is delegated to the parent node rather than done by this node
                    // itself.
                    getParentNode().remove(this);
                }
            }
        } catch (Throwable ex) {
           // actionPerformed cannot throw checked exceptions, so any failure, including a
           // ConfigurationException from the bean, is rethrown unchecked.
           throw new ExtendedRuntimeException(ex);
        }
    }


    /*************************************************************************
     *************************************************************************
     ****
     ****               T R E E   N O D E   E D I T O R 
     ****
     *************************************************************************
     *************************************************************************/

    public void remove(ConfigTreeNode node) throws ConfigurationException {
        PropertyConfigBean         property;

        if (node instanceof PropertyTreeNode) {
            property = (PropertyConfigBean) node.getConfigBeanNode();
            // The bean is updated before the tree node is removed, so if the bean throws, the tree
            // still shows the property; nodes of any other type are ignored.
            _bean.removeProperty(property);
            removeNode(node);
        }
    }

}
