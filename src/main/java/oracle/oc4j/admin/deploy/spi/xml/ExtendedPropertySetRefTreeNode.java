package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * ExtendedPropertySetRefTreeNode is a node in the JTree for 
 * ExtendedPropertySetRefType nodes.  
 */
public class ExtendedPropertySetRefTreeNode 
  extends ConfigTreeNode
  implements ActionListener
{
  // Keep the bean around for convenience
  private ExtendedPropertySetRefType bean_;
  
  private static final String REMOVE_EXTENDED_PROPERTY_SET_REF_MENU_STRING 
      = "Remove Extended Property Set Ref";

  private JMenuItem removeExtendedPropertySetRefMenuItem_;
    
    /**
     * Creates a new ExtendedPropertySetRefTreeNode object.
     * @param rootNode The root node of the JTree, cannot be null.
     * @param bean The ExtendedPropertySetRefType this node represents,
     *             cannot be null.
     */
    public ExtendedPropertySetRefTreeNode(ConfigTreeNode rootNode, 
                                 ExtendedPropertySetRefType bean) 
    {
        super(bean);
        setRootNode(rootNode);
        bean_ = bean;
        
        // The menu label is also the action command that actionPerformed matches, so both must be
        // the same string.
        removeExtendedPropertySetRefMenuItem_ = 
            new JMenuItem(REMOVE_EXTENDED_PROPERTY_SET_REF_MENU_STRING);
          removeExtendedPropertySetRefMenuItem_.setBackground(
              Deployer.TreeBackgroundColor);
          removeExtendedPropertySetRefMenuItem_.setFont(getFont());
          removeExtendedPropertySetRefMenuItem_.addActionListener(this);
          
          _popup = new JPopupMenu();
          _popup.add(removeExtendedPropertySetRefMenuItem_);
    }
    
    /**
     * Returns the name of the type this class represents
     *
     * @return The name of the type this class represents
     */
    public String viewHeaderString()
    {
        return "Extended Property Set Ref";
    }
    
    /**
     * Returns the String that represents this node in the JTree
     *
     * @return String representing this node
     */
    public String toString()
    {
        // The tree label is the bean's ref attribute.
        return bean_.getRef();
    }
    

    /**
     * An extended property set ref node has no children in the JTree.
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
        // confirmRemove is only called for the remove command, because && stops at the first
        // false.
        if(event.getActionCommand().equals(
            REMOVE_EXTENDED_PROPERTY_SET_REF_MENU_STRING) &&
            confirmRemove())
        {
          // The parent node handles the removal. This node does not touch the bean itself.
          ConfigTreeNode parentNode = getParentNode();
          parentNode.remove(this);
        }
      }
      catch(Throwable ex) {
        // Any failure is rethrown unchecked, because actionPerformed cannot declare checked
        // exceptions.
        throw new ExtendedRuntimeException(ex);
      }
    }
}
