package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * The <code>UsersTreeNode</code> class provides GUI services for a Users.
 */
public class UsersTreeNode extends ConfigTreeNode implements ActionListener {

    //
    // The Security Role Maping bean.
    //
    private SecurityRoleMappingConfigBean _bean;
    private Method _method;

    //
    // The additional popup menu items.
    //
    private static final String ADD_USER_MENU_STRING = "Add User";
    /**
     * The label is also the action command matched in actionPerformed.
     */
    private JMenuItem _addUserMenuItem;

    /*************************************************************************
     *************************************************************************
     ****
     ****                 C O N S T R U C T O R
     ****
     *************************************************************************
     *************************************************************************/

    public UsersTreeNode(ConfigTreeNode rootNode, UsersType users) {
        super(users);

        setRootNode(rootNode);

        // This node keeps no user list itself. Users live on the parent security role mapping
        // bean, and a parent of any other type fails this cast with ClassCastException.
        _bean = (SecurityRoleMappingConfigBean) users.getConfigParent();
        _addUserMenuItem = new JMenuItem(ADD_USER_MENU_STRING);
        _addUserMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addUserMenuItem.setFont(getFont());
        _addUserMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addUserMenuItem);
    }


    /*************************************************************************
     *************************************************************************
     ****
     ****                 O V E R R I D I N G   M E T H O D S
     ****
     *************************************************************************
     *************************************************************************/

    public String viewHeaderString() {
        return("Users");
    }

    public String toString() {
        return(viewHeaderString());
    }

    protected void buildChildJTree() {
        int                        n;
        UserType[]                 users;
        UserType                   user;
        UserTreeNode               userTreeNode;

        // Users are read from the mapping bean. A null array or null entries add no children.
        users = _bean.getUsers();
        if (users != null) {
            for (n = 0; n < users.length; n++) {
                user = users[n];
                if (user != null) {
                    //
                    // Create and add the child nodes
                    //
                    userTreeNode = new UserTreeNode(getRootNode(), user);
                    addChild(userTreeNode);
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
        UserType                 user;
        UserTreeNode             userTreeNode;

        try {
            if (event.getActionCommand().equals(ADD_USER_MENU_STRING)) {
                // The user is created with the mapping bean as parent but is added to it only if
                // the dialog is confirmed.
                user = new UserType(_bean);
                doAdd = showAddDialog(user, ADD_USER_MENU_STRING);
                if (doAdd) {
                    // The bean is updated before the tree, so a failing addUser leaves the tree
                    // unchanged.
                    _bean.addUser(user);
                    userTreeNode = new UserTreeNode(this, user);
                    insertNode(userTreeNode);
                }
            }
        }
        catch(Throwable ex) {
           // Checked failures are wrapped unchecked because actionPerformed cannot declare them.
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
        UserType                   user;

        // Only UserTreeNode children are handled. The user is removed from the bean before the
        // tree node goes.
        if (node instanceof UserTreeNode) {
            user = (UserType) node.getConfigBeanNode();
            _bean.removeUser(user);
            removeNode(node);
        }
    }

}
