/*
 * Shows one UDDI keyed reference as a leaf in the configuration tree, labelled by its key name,
 * with a popup that removes it after confirmation. The node only asks its parent tree node to
 * remove it. What changes in the underlying bean depends on that parent's remove.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/** 
 * Represents a UDDI keyed reference tree node.
 */

public class UddiKeyedReferenceTreeNode
   extends ConfigTreeNode
   implements ActionListener
{

   //--------------------------------------------------------------------------
   // MEMBER VARIABLES
   //--------------------------------------------------------------------------

   private UddiKeyedReferenceType bean_;
   
   //--------------------------------------------------------------------------
   // Popup menu support
   //--------------------------------------------------------------------------

   private static final String REMOVE_REFERENCE_MENU_STRING =
      "Remove Reference";

   private JMenuItem removeUddiKeyedReferenceMenuItem_;

   //--------------------------------------------------------------------------
   // CONSTRUCTOR
   //--------------------------------------------------------------------------

   public UddiKeyedReferenceTreeNode (
                                      ConfigTreeNode rootNode,
                                      UddiKeyedReferenceType uddiKeyedReference
      )
   {
      super(uddiKeyedReference);
      setRootNode(rootNode);

      // The bean is kept so toString can label the node with the reference's key name.
      bean_ = uddiKeyedReference;

      removeUddiKeyedReferenceMenuItem_ =
         new JMenuItem(REMOVE_REFERENCE_MENU_STRING);

      removeUddiKeyedReferenceMenuItem_.setBackground(Deployer.
                                                     TreeBackgroundColor);
      removeUddiKeyedReferenceMenuItem_.setFont(getFont());

      // This node is its own listener, and the menu text serves as the action command checked in
      // actionPerformed.
      removeUddiKeyedReferenceMenuItem_.addActionListener(this);

      _popup = new JPopupMenu();
      _popup.add(removeUddiKeyedReferenceMenuItem_);
   }
   
   //--------------------------------------------------------------------------
   // VIEW HEADER STRING
   //--------------------------------------------------------------------------

   public String viewHeaderString()
   {
      return "Reference";
   }

   public String toString()
   {
      return bean_.getKeyName();
   }

   /**
    * A keyed reference is shown without children.
    */
   public boolean leaf()
   {
      return true;
   }

   //--------------------------------------------------------------------------
   // POPUP SUPPORT
   //--------------------------------------------------------------------------

   public void actionPerformed (ActionEvent event)
   {
      try
      {
         // Short-circuit evaluation means the confirmation prompt appears only for the remove
         // command. Answering no leaves everything as it was.
         if (event.getActionCommand().equals(REMOVE_REFERENCE_MENU_STRING) &&
             confirmRemove())
         {
            // Removal goes through the parent node, which owns the child list. Its
            // ConfigurationException, like any other failure, is rethrown as the unchecked
            // ExtendedRuntimeException.
            ConfigTreeNode pnode = getParentNode();
            pnode.remove(this);
         }
      }
      catch (Throwable ex)
         { throw new ExtendedRuntimeException(ex); }
   }
   
}
