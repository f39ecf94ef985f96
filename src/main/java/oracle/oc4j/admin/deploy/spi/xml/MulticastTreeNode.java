/*
 * Tree leaf for a multicast setting, labelled "Multicast" whatever its values. Its popup menu
 * offers one remove item; after the user confirms, removal is handed to the parent tree node,
 * whose remove method decides what happens to the bean. Any failure in the handler is rethrown as
 * an unchecked ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class MulticastTreeNode
    extends ConfigTreeNode
    implements ActionListener
{
    private MulticastType            _bean;
    private static final String          REMOVE_MULTICAST_MENU_STRING = "Remove Multicast";
    private JMenuItem                    _removeMulticastMenuItem;

    // Constructor
    public MulticastTreeNode(ConfigTreeNode rootNode, MulticastType bean)
    {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;

        _removeMulticastMenuItem = new JMenuItem(REMOVE_MULTICAST_MENU_STRING);
        _removeMulticastMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeMulticastMenuItem.setFont(getFont());
        _removeMulticastMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeMulticastMenuItem);
    }

    public String viewHeaderString()
    {
        return "Multicast";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    public boolean leaf()
    {
        return true;
    }

    public void actionPerformed(ActionEvent ev)
    {
        try { 
            String acmd = ev.getActionCommand();
            // The command equals the menu label because Swing uses the item's text when no action
            // command is set.
            if (acmd.equals(REMOVE_MULTICAST_MENU_STRING)) {
                if (confirmRemove()) {
                    ConfigTreeNode parent = getParentNode();
                    parent.remove(this);
                }
            }
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

}
