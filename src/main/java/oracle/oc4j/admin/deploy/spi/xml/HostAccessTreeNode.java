/*
 * Shows one HostAccessType as a leaf of the configuration tree, labelled by its domain, with a
 * popup whose only item, "Remove Host Access", asks for confirmation and then passes this node to
 * its parent tree node's remove method, which removes the entry from the owning bean and from the
 * tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class HostAccessTreeNode extends ConfigTreeNode implements ActionListener
{
    private HostAccessType _bean;

    private static final String REMOVE_HOST_ACCESS_MENU_STRING = "Remove Host Access";
    private JMenuItem _removeHostAccessMenuItem;

    public HostAccessTreeNode(ConfigTreeNode rootNode, HostAccessType hostAccess)
    {
        super(hostAccess);
        setRootNode(rootNode);

        _bean = hostAccess;

        _removeHostAccessMenuItem = new JMenuItem(REMOVE_HOST_ACCESS_MENU_STRING);
        _removeHostAccessMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeHostAccessMenuItem.setFont(getFont());
        _removeHostAccessMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeHostAccessMenuItem);
    }

    // ###  ConfigTreeNode Methods ############################################

    public String viewHeaderString()
    {
        return "Host Access";
    }

    public String toString()
    {
      // The label is the raw domain string, so a host access whose domain was never set or read
      // from XML has a null label.
      return _bean.getDomain();
    }

    public boolean leaf()
    {
        return true;
    }

    public void actionPerformed ( ActionEvent event )
    {
        try
        {
            if ( event.getActionCommand().equals ( REMOVE_HOST_ACCESS_MENU_STRING ) )
            {
                if ( confirmRemove() )
                {
                    ConfigTreeNode parent = getParentNode();
                    parent.remove( this );
                }
            }
        }
        catch( Throwable ex )
        {
            // Failures, such as a ConfigurationException from the parent's remove, are rethrown
            // unchecked since the listener method cannot declare them.
            throw new ExtendedRuntimeException(ex);
        }
    }
}
