package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * ExpirationSettingTreeNode is a node in the JTree for 
 * ExpirationSettingType nodes.  
 */
public class ExpirationSettingTreeNode 
  extends ConfigTreeNode
  implements ActionListener
  
{
        // Keep the bean around for convenience
  private ExpirationSettingType _bean;
  
  private static final String REMOVE_EXPIRATION_SETTING_MENU_STRING 
      = "Remove Expiration Setting";

  private JMenuItem _removeExpirationSettingMenuItem;
    
    /**
     * Creates a new ExpirationSettingTreeNode object.
     * @param rootNode The root node of the JTree, cannot be null.
     * @param bean The ExpirationSettingType this node represents,
     *             cannot be null.
     */
    public ExpirationSettingTreeNode(ConfigTreeNode rootNode, 
                                 ExpirationSettingType bean) 
    {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;
        
        // The menu label is also the action command that actionPerformed compares against, so both
        // must stay the same string.
        _removeExpirationSettingMenuItem = new JMenuItem(REMOVE_EXPIRATION_SETTING_MENU_STRING);
          _removeExpirationSettingMenuItem.setBackground(Deployer.TreeBackgroundColor);
          _removeExpirationSettingMenuItem.setFont(getFont());
          _removeExpirationSettingMenuItem.addActionListener(this);
          
          _popup = new JPopupMenu();
          _popup.add(_removeExpirationSettingMenuItem);
    }
    
    /**
     * Returns the name of the type this class represents
     *
     * @return The name of the type this class represents
     */
    public String viewHeaderString()
    {
        return "Expiration Setting";
    }
    

    
    /**
     *  Returns the String that represents this node in the JTree.
     *
     *@return    String representing the URL pattern
     */
    public String toString()
    {
        return _bean.getUrlPattern();
    }
    
    
    /**
     * An expiration setting node has no children in the JTree.
     *
     * @return true
     */
    public boolean leaf() { return true; }
    

    
    /**
     * If the event's source is this tree node, remove this node
     * from its parent after confirmation.
     *
     * @param event The event that caused this method to be called,
     *              cannot be null.
     */
    public void actionPerformed(ActionEvent event)
    {
      try {
        // Because of the && order, the confirmation dialog only appears for the remove command.
        if(event.getActionCommand().equals(REMOVE_EXPIRATION_SETTING_MENU_STRING) &&
            confirmRemove())
        {
          // Removal is delegated to the parent node. In ExpirationSettingsTreeNode that removes
          // the bean from its owner before removing this node from the tree.
          ConfigTreeNode parentNode = getParentNode();
          parentNode.remove(this);
        }
      }
      catch(Throwable ex) {
        // actionPerformed cannot throw checked exceptions, so any failure, including one from
        // confirmRemove or the parent's remove, is rethrown unchecked.
        throw new ExtendedRuntimeException(ex);
      }
    }
}
