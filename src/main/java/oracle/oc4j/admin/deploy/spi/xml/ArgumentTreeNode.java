package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *
 * Configuration node representing the argument type.
 *
 */
public class ArgumentTreeNode extends ConfigTreeNode
   implements ActionListener
{
   private ArgumentType _bean;
   private static final String REMOVE_ARGUMENT_MENU_STRING =
      "Remove Argument";
   private JMenuItem _removeArgumentMenuItem;

   /** the constructor */
   public ArgumentTreeNode(ConfigTreeNode rootNode, ArgumentType argument)
   {
      super(argument);

      // Unlike the application node, this node does not own the root; it shares the root passed in
      // by its creator.
      setRootNode(rootNode);
      
      // store the bean
      _bean = argument;

      // create the menu item
      _removeArgumentMenuItem = new JMenuItem(REMOVE_ARGUMENT_MENU_STRING);
      _removeArgumentMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _removeArgumentMenuItem.setFont(getFont());
      _removeArgumentMenuItem.addActionListener(this);

      // create popup menu
      _popup = new JPopupMenu();
      _popup.add(_removeArgumentMenuItem);
   }

   /**
    *
    * Returns the header for the view.
    *
    * @return String header
    *
    */
   public String viewHeaderString()
   {
      return "Argument";
   }

   /**
    *
    * Returns the argument.
    *
    * @return String argument
    *
    */
   public String toString()
   {
      // The label is null when no non-blank value attribute was read and setValue was not called.
      return _bean.getValue();
   }

   /**
    *
    * Returns whether this node is a leaf.
    *
    * @return whether leaf
    *
    */
   public boolean leaf()
   {
      // Arguments never have children, so the tree shows no expand handle.
      return true;
   }

   /**
    *
    * Handles actions on the popup menu.
    *
    * @param event action event
    *
    */
   public void actionPerformed(ActionEvent event)
   {
      try
      {
         // manages action on popup menu

         // check the action command
         if (event.getActionCommand().equals(REMOVE_ARGUMENT_MENU_STRING))
         {
            // have the parent remove this argument
            // if the user confirms
            if (confirmRemove())
            {
               // The parent decides how this node is removed and must handle ArgumentTreeNode.
               // Nothing changes unless the user confirms, and failures from the parent come out
               // as ExtendedRuntimeException.
               getParentNode().remove(this);
            }
         }
      }
      catch (Throwable ex)
      {
         throw new ExtendedRuntimeException(ex);
      }
   }
}
