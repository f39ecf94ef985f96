/*
 * Presents the groups of a security role mapping as a "Groups" folder in the configuration tree.
 * The folder reads its children from the SecurityRoleMappingConfigBean that owns the GroupsType,
 * builds one GroupTreeNode per group, and offers an "Add Group" popup item. Adding and removing
 * both change the bean first and the tree second, so the tree only shows groups the bean has taken
 * in. A GroupTreeNode's remove item routes back into remove here.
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

public class GroupsTreeNode extends ConfigTreeNode implements ActionListener
{
    private SecurityRoleMappingConfigBean _bean;
    private Method _method;

    private static final String ADD_GROUP_MENU_STRING = "Add Group";
    private JMenuItem _addGroupMenuItem;

    public GroupsTreeNode(ConfigTreeNode rootNode, GroupsType groups)
    {
        super(groups);
        setRootNode(rootNode);

        // The GroupsType passed in must have a SecurityRoleMappingConfigBean as its config parent,
        // otherwise this cast throws ClassCastException while the tree is being built.
        _bean = (SecurityRoleMappingConfigBean)groups.getConfigParent();

        _addGroupMenuItem = new JMenuItem(ADD_GROUP_MENU_STRING);
        _addGroupMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addGroupMenuItem.setFont(getFont());
        _addGroupMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addGroupMenuItem);
    }

    // ###  ConfigTreeNode Methods ############################################

    public String viewHeaderString()
    {
      return "Groups";
    }

    public String toString()
    {
      return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        GroupType[] groups = _bean.getGroups();
        if (groups != null)
        {
            for (int i=0; i < groups.length; i++)
            {
                GroupType tmpGroup = groups[i];

                // Null slots in the bean's array are skipped, so the number of children can be
                // smaller than the array length.
                if (tmpGroup != null)
                {
                    GroupTreeNode groupTreeNode = new GroupTreeNode(getRootNode(), tmpGroup);
                    addChild(groupTreeNode);
                }
            }
        }
    }


    public void actionPerformed ( ActionEvent event )
    {
        try
        {
            if ( event.getActionCommand().equals ( ADD_GROUP_MENU_STRING ) )
            {
                // The group is created against the bean but only added to it once the dialog is
                // confirmed; a cancelled dialog just discards it.
                GroupType group = new GroupType(_bean);

                if ( showAddDialog ( group, ADD_GROUP_MENU_STRING ) )
                {
                    // We have to add this group to the groups in the bean
                    _bean.addGroup(group);

                    GroupTreeNode resourceNode = new GroupTreeNode(this, group);

                    insertNode ( resourceNode );
                }
            }
        }
        catch( Throwable ex )
        {
            throw new ExtendedRuntimeException(ex);
        }
    }


    public void remove(ConfigTreeNode removeNode) throws ConfigurationException
    {
        // Nodes of any other type are ignored without error.
        if(removeNode instanceof GroupTreeNode)
        {
            GroupType group = (GroupType)removeNode.getConfigBeanNode();

            // Remove the group from the bean
            _bean.removeGroup(group);

            // Remove the node from the tree
            removeNode ( removeNode);
        }
    }
}
