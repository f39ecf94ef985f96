/*
 * Shows one namespace declaration as a leaf in the configuration tree, labelled by its name, with
 * a popup offering to remove it. Removal is handed to the parent tree node. When that parent is a
 * TypeNamespacesTreeNode, it drops the bean from its owner and then detaches this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/** 
 *  Represents the type-namespace tree node.
 */

public class TypeNamespaceTreeNode
   extends ConfigTreeNode
   implements ActionListener
{

   //----------------------------------------------------------------------
   // MEMBER VARIABLES
   //----------------------------------------------------------------------

   private TypeNamespaceType _bean;
   
   //----------------------------------------------------------------------
   // Popup menu support
   //----------------------------------------------------------------------

   private static final String REMOVE_TYPE_NAMESPACE_MENU_STRING =
      "Remove Type Namespace";

   private JMenuItem _removeTypeNamespaceMenuItem;


   //----------------------------------------------------------------------
   // CONSTRUCTOR
   //----------------------------------------------------------------------

   public TypeNamespaceTreeNode (
         ConfigTreeNode rootNode,
         TypeNamespaceType typeNamespace
                               )
   {
      super(typeNamespace);
      setRootNode(rootNode);

      // The bean is kept for toString, which labels the node with the namespace's name.
      _bean = typeNamespace;
      
      _removeTypeNamespaceMenuItem =
         new JMenuItem(REMOVE_TYPE_NAMESPACE_MENU_STRING);

      _removeTypeNamespaceMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _removeTypeNamespaceMenuItem.setFont(getFont());

      // This node is its own listener, and the menu text is the command that actionPerformed
      // checks.
      _removeTypeNamespaceMenuItem.addActionListener(this);

      _popup = new JPopupMenu();
      _popup.add(_removeTypeNamespaceMenuItem);
   }
   
   //----------------------------------------------------------------------
   // VIEW HEADER STRING
   //----------------------------------------------------------------------

   public String viewHeaderString()
   {
      return "Type Namespace";
   }

   public String toString()
   {
      return _bean.getName();
   }

   /**
    * A namespace has no children in the tree.
    */
   public boolean leaf()
   {
      return true;
   }

   //----------------------------------------------------------------------
   // POPUP SUPPORT
   //----------------------------------------------------------------------

   public void actionPerformed (ActionEvent event)
   {
      try
      {
         // Because of short-circuit evaluation, confirmRemove runs only for the matching command.
         // Declining the confirmation leaves the tree and the beans unchanged.
         if (event.getActionCommand().
             equals(REMOVE_TYPE_NAMESPACE_MENU_STRING) &&
             confirmRemove())
         {
            // Any exception from the parent's remove, including ConfigurationException, is
            // rethrown unchecked as ExtendedRuntimeException.
            ConfigTreeNode pnode = getParentNode();
            pnode.remove(this);
         }
      }
      catch (Throwable ex)
         { throw new ExtendedRuntimeException(ex); }
   }
   
}
