/*
 * Shows one GroupType as a leaf of the configuration tree, labelled with the group's name, with a
 * popup whose only item removes it. Removal is not done here: after the user confirms, the node
 * passes itself to its parent tree node's remove method, which drops the group from the owning
 * bean and then from the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class GroupTreeNode extends ConfigTreeNode implements ActionListener
{
    private GroupType _bean;

    private static final String REMOVE_GROUP_MENU_STRING = "Remove Group";
    private JMenuItem _removeGroupMenuItem;

    public GroupTreeNode(ConfigTreeNode rootNode, GroupType group)
    {
        super(group);
        setRootNode(rootNode);

        _bean = group;

        _removeGroupMenuItem = new JMenuItem(REMOVE_GROUP_MENU_STRING);
        _removeGroupMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeGroupMenuItem.setFont(getFont());
        _removeGroupMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeGroupMenuItem);
    }

    // ###  ConfigTreeNode Methods ############################################

    public String viewHeaderString()
    {
        return "Group";
    }

    public String toString()
    {
      // GroupType.toString gives an empty label when no name has been set.
      return _bean.toString();
    }

    public boolean leaf()
    {
        return true;
    }

    public void actionPerformed ( ActionEvent event )
    {
        try
        {
            if ( event.getActionCommand().equals ( REMOVE_GROUP_MENU_STRING ) )
            {
                // Declining the confirmation leaves both the tree and the bean unchanged.
                if ( confirmRemove() )
                {
                    ConfigTreeNode parent = getParentNode();
                    parent.remove( this );
                }
            }
        }
        catch( Throwable ex )
        {
            // Any failure, including a checked ConfigurationException from the parent's remove, is
            // rethrown unchecked because actionPerformed cannot declare it.
            throw new ExtendedRuntimeException(ex);
        }
    }
}
