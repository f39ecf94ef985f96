/*
 * Presents the namespace declarations of a parent configuration bean as one tree node with an "Add
 * Type Namespace" popup item. getTypeNamespaces, addTypeNamespace and removeTypeNamespace are
 * resolved on the parent bean's class by reflection at construction. buildChildJTree turns each
 * non-null entry returned by the getter into a leaf TypeNamespaceTreeNode. actionPerformed stores
 * a confirmed new namespace through the adder before inserting its node. remove calls the remover
 * before detaching the child, and is the path leaf nodes use to delete themselves.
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

/** 
 *  Represents the type-namespaces tree node.
 */

public class TypeNamespacesTreeNode
   extends ConfigTreeNode
   implements ActionListener
{

   //----------------------------------------------------------------------
   // MEMBER VARIABLES
   //----------------------------------------------------------------------
   private ConfigBeanNode _parentBean;
   
   //----------------------------------------------------------------------
   // Popup menu support
   //----------------------------------------------------------------------

   private static final String ADD_TYPE_NAMESPACE_MENU_STRING =
      "Add Type Namespace";

   /**
    * The menu text is also the action command tested in actionPerformed.
    */
   private JMenuItem _addTypeNamespaceMenuItem;

   private TypeNamespaceType[] typeNamespacesType = new TypeNamespaceType[0];
   /**
    * Looked up once per node and reused for every read, add and remove against _parentBean.
    */
   private Method _readMethod = null;
   private Method _addMethod = null;
   private Method _removeMethod = null;


   public TypeNamespacesTreeNode (
         ConfigTreeNode rootNode,
         MultipleType typeNamespaces
                               )
   {
      super(typeNamespaces);
      setRootNode(rootNode);
      // The getter, adder and remover are called on the bean that owns the MultipleType wrapper,
      // not on the wrapper itself.
      _parentBean = typeNamespaces.getConfigParent();
      
      _addTypeNamespaceMenuItem = new JMenuItem(ADD_TYPE_NAMESPACE_MENU_STRING);

      _addTypeNamespaceMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addTypeNamespaceMenuItem.setFont(getFont());

      // This node listens to its own menu item, so the popup click arrives in actionPerformed
      // below.
      _addTypeNamespaceMenuItem.addActionListener(this);

      _popup = new JPopupMenu();
      _popup.add(_addTypeNamespaceMenuItem);
      
      Class beanClass = _parentBean.getClass();
      
      try
      {
         // A null parameter array selects the no-argument getter. A parent class missing any of
         // the three methods makes construction fail with ExtendedRuntimeException.
         _readMethod =
            beanClass.getMethod("getTypeNamespaces", null);
      }
      catch (NoSuchMethodException ex)
         { throw new ExtendedRuntimeException(ex); }

      try
      {
         _addMethod =
            beanClass.getMethod("addTypeNamespace", 
                                new Class[] { TypeNamespaceType.class });
      }
      catch (NoSuchMethodException ex)
         { throw new ExtendedRuntimeException(ex); }

      try
      {
         _removeMethod =
            beanClass.getMethod("removeTypeNamespace", 
                                new Class[] { TypeNamespaceType.class });
      }
      catch (NoSuchMethodException ex)
         { throw new ExtendedRuntimeException(ex); }
   }

   public String viewHeaderString()
   {
      return "Type Namespaces";
   }

   public String toString()
   {
      return viewHeaderString();
   }

   protected void buildChildJTree() 
   {
      try
      {
         // A null array adds no children, and null entries are skipped, so the child count can be
         // lower than the array length.
         TypeNamespaceType[] typeNamespaces = (TypeNamespaceType[])
            _readMethod.invoke(_parentBean, (Object[]) null);

         if (typeNamespaces != null)
         {
            for (int i = 0; i < typeNamespaces.length; i++)
            {
               TypeNamespaceType typeNamespace = typeNamespaces[i];
               
               if (typeNamespace != null)
               {
                  TypeNamespaceTreeNode typeNamespaceTreeNode =
                     new TypeNamespaceTreeNode(getRootNode(), typeNamespace);
                  
                  addChild(typeNamespaceTreeNode);
               }
            }
         }
      }
      catch (Throwable t)
         { throw new ExtendedRuntimeException(t); }
   }

   public void actionPerformed (ActionEvent event)
   {
      TypeNamespaceType newTypeNamespace;
      
      try
      {
         // Any other command is ignored.
         if (event.getActionCommand().equals(ADD_TYPE_NAMESPACE_MENU_STRING))
         {
            newTypeNamespace = new TypeNamespaceType(_parentBean);
            // A new namespace reaches the parent only when the dialog returns true. On cancel it
            // is simply discarded.
            if (showAddDialog(newTypeNamespace, ADD_TYPE_NAMESPACE_MENU_STRING))
            {
               // The adder runs before insertNode, so a failing adder leaves the tree unchanged.
               _addMethod.invoke(_parentBean,
                                 new Object[] {newTypeNamespace});
               TypeNamespaceTreeNode newNode =
                  new TypeNamespaceTreeNode(this, newTypeNamespace);
               insertNode(newNode);
            }
         }
      }
      catch (Throwable t)
         { throw new ExtendedRuntimeException(t); }
   }

   public void remove (ConfigTreeNode node)
      throws ConfigurationException
   {
      // Nodes of any other type are ignored without error.
      if (node instanceof TypeNamespaceTreeNode)
      {
         try
         {
            TypeNamespaceType typeNamespace =
               (TypeNamespaceType) node.getConfigBeanNode();
            // The bean is removed from the parent before the node leaves the tree. If the remover
            // throws, the node stays and the error is rethrown as ExtendedConfigurationException.
            _removeMethod.invoke(_parentBean,
                                 new Object[] {typeNamespace});
            removeNode(node);
         }
         catch (Throwable t)
            { throw new ExtendedConfigurationException(t); }
      }
   }
   
}
