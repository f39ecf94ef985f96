/*
 * Leaf tree node for a single principal mapping entry, labelled with the entry's initiating user.
 * Its only menu action asks the parent node to remove it; in PrincipalMappingEntriesTreeNode, that
 * removal drops the entry from the bean before removing this node from the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PrincipalMappingEntryTreeNode extends ConfigTreeNode
                                         implements ActionListener {
    
    private PrincipalMappingEntryType                                 _bean;
    
    private static final String REMOVE_PRINCIPAL_MAPPING_ENTRY_MENU_STRING =
    "Remove Principal Mapping Entry";
    
    private JMenuItem                   _removePrincipalMappingEntryMenuItem;
                                        
    public PrincipalMappingEntryTreeNode(ConfigTreeNode              rootNode,
                                        PrincipalMappingEntryType principalMappingEntry) {
        
        super(principalMappingEntry);
        setRootNode(rootNode);
        _bean = principalMappingEntry;
        _removePrincipalMappingEntryMenuItem = new JMenuItem(REMOVE_PRINCIPAL_MAPPING_ENTRY_MENU_STRING);
        _removePrincipalMappingEntryMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removePrincipalMappingEntryMenuItem.setFont(getFont());
        _removePrincipalMappingEntryMenuItem.addActionListener(this);
        
        _popup = new JPopupMenu();
        _popup.add(_removePrincipalMappingEntryMenuItem);
    }
    
    public String viewHeaderString() {
        return("PrincipalMappingEntry");
    }
    
    public String toString() {
        // The tree label is the initiating user, so an entry without one gives a null label.
        return(_bean.getInitiatingUser());
    }
    
    /**
     * Always true, so the tree never tries to expand this node.
     */
    public boolean leaf() {
        return(true);
    }
    
    /**
     * Removal needs confirmation. Any exception from the parent's remove, including the checked
     * ConfigurationException, is rethrown as ExtendedRuntimeException.
     */
    public void actionPerformed(ActionEvent event) {
        
        try {
            if (event.getActionCommand().equals(REMOVE_PRINCIPAL_MAPPING_ENTRY_MENU_STRING)) {
                if (this.confirmRemove()) {
                    this.getParentNode().remove(this);
                }
            }
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
        
    }
}
