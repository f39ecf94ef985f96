/*
 * Tree leaf for one mime-mappings entry, labelled with the entry's path. Its popup menu has a
 * single remove item; when it is chosen and the user confirms, the node asks its parent tree node
 * to remove it, and the parent decides what happens to the bean. Any failure in the handler is
 * rethrown as an unchecked ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class MimeMappingTreeNode
    extends ConfigTreeNode
    implements ActionListener
{
    private MimeMappingsType            _bean;
    private static final String          REMOVE_MIME_MAPPING_MENU_STRING = "Remove Mime Mapping";
    private JMenuItem                    _removeMimeMappingMenuItem;

    // Constructor
    public MimeMappingTreeNode(ConfigTreeNode rootNode, MimeMappingsType mimeMapping)
    {
        super(mimeMapping);
        setRootNode(rootNode);
        _bean = mimeMapping;

        _removeMimeMappingMenuItem = new JMenuItem(REMOVE_MIME_MAPPING_MENU_STRING);
        _removeMimeMappingMenuItem.setBackground(Deployer.TreeBackgroundColor);
        // Uses the node's own font so the menu text matches the tree.
        _removeMimeMappingMenuItem.setFont(getFont());
        _removeMimeMappingMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeMimeMappingMenuItem);
    }

    public String viewHeaderString()
    {
        return "Mime Mapping";
    }

    public String toString()
    {
        return _bean.getPath();
    }

    public boolean leaf()
    {
        return true;
    }

    public void actionPerformed(ActionEvent ev)
    {
        try { 
            String acmd = ev.getActionCommand();
            // The command equals the menu label because Swing uses the item's text as its action
            // command when none is set.
            if (acmd.equals(REMOVE_MIME_MAPPING_MENU_STRING)) {
                if (confirmRemove()) {
                    ConfigTreeNode parent = getParentNode();
                    // Removal is delegated to the parent node; in MimeMappingsTreeNode that call
                    // also drops the entry from the owning bean.
                    parent.remove(this);
                }
            }
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
}
