/*
 * Leaf tree node for an OwsmType bean. It shows the fixed label Owsm and offers one popup item
 * that asks the user to confirm and then asks the parent node to remove this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class OwsmTreeNode
      extends ConfigTreeNode
      implements ActionListener
{
   private OwsmType _bean;

   private static final String REMOVE_OWSM_MENU_STRING    = "Remove Owsm";

   private JMenuItem           _removeOwsmMenuItem;

   public OwsmTreeNode( ConfigTreeNode rootNode,  OwsmType bean )
   {
      super(bean);
      setRootNode(rootNode);

      _bean = bean;

      _removeOwsmMenuItem = new JMenuItem(REMOVE_OWSM_MENU_STRING);
      _removeOwsmMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _removeOwsmMenuItem.setFont(getFont());
      _removeOwsmMenuItem.addActionListener(this);

      _popup = new JPopupMenu();
      _popup.add(_removeOwsmMenuItem);
   }

   public String viewHeaderString() 
   {
      return "Owsm";
   }

   public String toString() 
   {
      return viewHeaderString();
   }

    /**
     * Returns true unconditionally, marking the node as having no children.
     */
    public boolean leaf() 
    {
        return true;
    }

   public void actionPerformed(ActionEvent event) 
   {
      try 
      {
         // Any failure in confirmation or in the parent's remove is rethrown unchecked from this
         // listener.
         if (event.getActionCommand().equals(REMOVE_OWSM_MENU_STRING))
         {
            if(confirmRemove())
            {
               getParentNode().remove(this);
            }
         }
      } 
      catch (Throwable t) 
      {
         throw new ExtendedRuntimeException(t);
      }
   }
}
