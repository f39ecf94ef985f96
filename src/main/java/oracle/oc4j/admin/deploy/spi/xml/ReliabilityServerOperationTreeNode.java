/*
 * Shows a server-side operation reliability bean as a "Reliability" leaf node whose popup menu
 * offers only "Remove Reliability"; once the user confirms, the parent node is asked to remove
 * this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ReliabilityServerOperationTreeNode extends ConfigTreeNode implements ActionListener{
    private ReliabilityServerOperationType _bean;
    private static final String REMOVE_RELIABILITY_MENU_STRING = "Remove Reliability";
    private JMenuItem _removeReliabilityServerOperationMenuItem;
    
    public ReliabilityServerOperationTreeNode(ConfigTreeNode rootNode, 
                                   ReliabilityServerOperationType reliabilityServerOperation) {
        super(reliabilityServerOperation);
        setRootNode(rootNode);
        _bean = reliabilityServerOperation;
        
        // The removal action is the node's only menu entry.
        _removeReliabilityServerOperationMenuItem = new JMenuItem(REMOVE_RELIABILITY_MENU_STRING);
        _removeReliabilityServerOperationMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeReliabilityServerOperationMenuItem.setFont(this.getFont());
        _removeReliabilityServerOperationMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeReliabilityServerOperationMenuItem);
    }
    
    public String viewHeaderString()
    {
        return "Reliability";
    }
    
    public String toString()
    {
        return viewHeaderString();
    }
    
    
    /**
     * Always reports this node as a leaf.
     */
    public boolean leaf() {
      return true;
    }
    
    public void actionPerformed(ActionEvent event) 
    {
        try 
        {           
            // Handle remove reliability
            if (event.getActionCommand().equals(REMOVE_RELIABILITY_MENU_STRING)) 
            {
                // Nothing happens unless confirmRemove returns true; the parent node then carries
                // out the removal.
                if (confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        } 
        catch (Throwable e) 
        {
            // Wraps any failure, including checked exceptions, because actionPerformed can't
            // declare them.
            throw new ExtendedRuntimeException(e);
        }            
    }

    
    
}
