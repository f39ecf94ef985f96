/*
 * A Swing tree node that lists the references of a parent bean and lets the user add or remove
 * them. The constructor uses reflection to find getReferences, addReference and removeReference on
 * the parent bean's runtime class. Any bean that exposes those methods with UddiKeyedReferenceType
 * parameters can back this node, and a missing one throws ExtendedRuntimeException during
 * construction. buildChildJTree reads the current array and makes a child per non-null entry. The
 * "Add Reference" popup item drives actionPerformed, and remove updates the bean before it drops
 * the tree node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

public class UddiKeyedReferencesTreeNode extends ConfigTreeNode implements ActionListener 
{

   /**
    * This is the config parent of the MultipleType passed in, not the MultipleType itself; all
    * three reflective calls are invoked on it.
    */
   private ConfigBeanNode parentBean_;

   /**
    * JMenuItem uses its text as the action command by default, so this one string is both the menu
    * label and the value actionPerformed compares against.
    */
   private static final String ADD_REFERENCE_MENU_STRING = "Add Reference";

   private JMenuItem addUddiKeyedReferenceMenuItem_;

   private UddiKeyedReferenceType [] uddiKeyedReferenceType = new UddiKeyedReferenceType [] {} ;

   private Method readMethod_ = null;
   private Method addMethod_ = null;
   private Method removeMethod_ = null;

   public UddiKeyedReferencesTreeNode(ConfigTreeNode rootNode, MultipleType uddiKeyedReferences) {
      super(uddiKeyedReferences);

      setRootNode(rootNode);
      parentBean_ = uddiKeyedReferences.getConfigParent();

      // create popup menu items 
      addUddiKeyedReferenceMenuItem_ = new JMenuItem(ADD_REFERENCE_MENU_STRING);
      addUddiKeyedReferenceMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      addUddiKeyedReferenceMenuItem_.setFont(getFont());
      addUddiKeyedReferenceMenuItem_.addActionListener(this);

      // create popup menu and add handlers
      this._popup = new JPopupMenu();
      _popup.add(addUddiKeyedReferenceMenuItem_);

      // getMethod finds only public methods, inherited ones included; the lookups run once here
      // and later calls reuse the stored Method objects.
      Class beanClass = parentBean_.getClass();
      try {
         readMethod_ = beanClass.getMethod("getReferences", new Class [] {});
      } catch ( NoSuchMethodException ex ) {
         // don't expect this so just toss
         throw new ExtendedRuntimeException(ex);
      }
      try { 
         addMethod_ = beanClass.getMethod("addReference", new Class [] {UddiKeyedReferenceType.class});
      } catch ( NoSuchMethodException ex ) {
         // don't expect this so just toss
         throw new ExtendedRuntimeException(ex);
      }

      try {
         removeMethod_ = beanClass.getMethod("removeReference", new Class [] {UddiKeyedReferenceType.class});
      } catch ( NoSuchMethodException ex ) {
         // don't expect this so just toss
         throw new ExtendedRuntimeException(ex);
      }
   }

   public String viewHeaderString() {
      return "References";
   }

   public String toString() {
      return viewHeaderString();
   }

   protected void buildChildJTree() {
      try {
         // A null array from the bean gives no children, and null entries are skipped. Any
         // failure, including a cast failure if the getter returns another type, is wrapped in
         // ExtendedRuntimeException.
         UddiKeyedReferenceType [] uddiKeyedReferences = (UddiKeyedReferenceType [])readMethod_.invoke(parentBean_, new Object [] {});
         if ( uddiKeyedReferences != null ) {
            for ( int i = 0 ; i < uddiKeyedReferences.length ; i++ ) {
               UddiKeyedReferenceType uddiKeyedReference = uddiKeyedReferences[i];
               if ( uddiKeyedReference != null ) {
                  UddiKeyedReferenceTreeNode uddiKeyedReferenceTreeNode = new UddiKeyedReferenceTreeNode(getRootNode(), uddiKeyedReference);
                  addChild(uddiKeyedReferenceTreeNode);
               }
            }
         }
      } catch ( Throwable t ) {
         // don't expect this so just toss
         throw new ExtendedRuntimeException(t);
      }
   }

   public void actionPerformed(ActionEvent event)
   {
      try {
         if(event.getActionCommand().equals(ADD_REFERENCE_MENU_STRING)) {
            // The new reference gets parentBean_ as parent before the dialog opens; if
            // showAddDialog returns false it is dropped and the bean is unchanged.
            UddiKeyedReferenceType newUddiKeyedReference = new UddiKeyedReferenceType(parentBean_);
            if(showAddDialog(newUddiKeyedReference, "Add Reference")) {
               // The bean is updated before the tree node is inserted, so if the invoke throws, no
               // node is added for a reference the bean does not hold.
               addMethod_.invoke(parentBean_, new Object [] {newUddiKeyedReference});

               // make a new tree node with referenceType and insert into tree
               UddiKeyedReferenceTreeNode newNode = new UddiKeyedReferenceTreeNode(this, newUddiKeyedReference);
               insertNode(newNode);
            }
         }
      } catch ( Throwable t ) {
         // don't expect this so just toss
         throw new ExtendedRuntimeException(t);
      }
   }

   public void remove(ConfigTreeNode node) throws ConfigurationException
   {
      // Nodes of any other type are ignored without error.
      if ( node instanceof UddiKeyedReferenceTreeNode  ) {
        try {
           UddiKeyedReferenceType uddiKeyedReference = (UddiKeyedReferenceType)node.getConfigBeanNode();
           // The bean is changed first, then the tree; if the bean call throws, the tree node
           // stays and the error reaches the caller as an ExtendedConfigurationException.
           removeMethod_.invoke(parentBean_, new Object [] {uddiKeyedReference});
           removeNode(node);
        } catch( Throwable t ){
           // don't expect this so just toss
           throw new ExtendedConfigurationException(t);
        }
      }

   } 

}
