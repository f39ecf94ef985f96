/*
 * Presents the type mappings held by a parent configuration bean as one tree node with an "Add
 * Type Mapping" popup item. The constructor looks up the parent bean's getter, adder and remover
 * by reflection once. buildChildJTree reads the array through the getter and adds a
 * TypeMappingTreeNode for each non-null entry. actionPerformed stores a new mapping through the
 * adder and then inserts its node, and remove calls the remover before detaching the child.
 * Reflective failures are rethrown as the project's runtime or configuration exceptions.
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
 *  Represents the type-mappings tree node.
 */

public class TypeMappingsTreeNode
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

   private static final String ADD_TYPE_MAPPING_MENU_STRING =
      "Add Type Mapping";

   /**
    * The menu text is also the action command that actionPerformed compares against.
    */
   private JMenuItem _addTypeMappingMenuItem;

   private TypeMappingType[] typeMappingsType = new TypeMappingType[0];
   /**
    * All three are resolved in the constructor against the parent bean's class and then reused on
    * every rebuild, add and remove.
    */
   private Method _readMethod = null;
   private Method _addMethod = null;
   private Method _removeMethod = null;


   public TypeMappingsTreeNode (
         ConfigTreeNode rootNode,
         MultipleType typeMappings
                               )
   {
      super(typeMappings);
      setRootNode(rootNode);
      // Mappings are read from and written to the bean that owns the MultipleType wrapper, not to
      // the wrapper itself.
      _parentBean = typeMappings.getConfigParent();
      
      _addTypeMappingMenuItem = new JMenuItem(ADD_TYPE_MAPPING_MENU_STRING);

      _addTypeMappingMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addTypeMappingMenuItem.setFont(getFont());

      // This node listens to its own menu item, so the popup click arrives in actionPerformed
      // below.
      _addTypeMappingMenuItem.addActionListener(this);

      _popup = new JPopupMenu();
      _popup.add(_addTypeMappingMenuItem);
      
      Class beanClass = _parentBean.getClass();
      
      try
      {
         // A null parameter array selects the no-argument getTypeMappings. If the parent's class
         // lacks any of the three methods, construction fails with ExtendedRuntimeException.
         _readMethod =
            beanClass.getMethod("getTypeMappings", null);
      }
      catch (NoSuchMethodException ex)
         { throw new ExtendedRuntimeException(ex); }

      try
      {
         _addMethod =
            beanClass.getMethod("addTypeMapping", 
                                new Class[] { TypeMappingType.class });
      }
      catch (NoSuchMethodException ex)
         { throw new ExtendedRuntimeException(ex); }

      try
      {
         _removeMethod =
            beanClass.getMethod("removeTypeMapping", 
                                new Class[] { TypeMappingType.class });
      }
      catch (NoSuchMethodException ex)
         { throw new ExtendedRuntimeException(ex); }
   }

   public String viewHeaderString()
   {
      return "Type Mappings";
   }

   public String toString()
   {
      return viewHeaderString();
   }

   protected void buildChildJTree() 
   {
      try
      {
         // The getter is invoked with no arguments. A null result adds no children, and null slots
         // in the array are skipped.
         TypeMappingType[] typeMappings = (TypeMappingType[])
            _readMethod.invoke(_parentBean, (Object[]) null);

         if (typeMappings != null)
         {
            for (int i = 0; i < typeMappings.length; i++)
            {
               TypeMappingType typeMapping = typeMappings[i];
               
               if (typeMapping != null)
               {
                  TypeMappingTreeNode typeMappingTreeNode =
                     new TypeMappingTreeNode(getRootNode(), typeMapping);
                  
                  addChild(typeMappingTreeNode);
               }
            }
         }
      }
      catch (Throwable t)
         { throw new ExtendedRuntimeException(t); }
   }

   public void actionPerformed (ActionEvent event)
   {
      TypeMappingType newTypeMapping;
      
      try
      {
         // Any other command is ignored.
         if (event.getActionCommand().equals(ADD_TYPE_MAPPING_MENU_STRING))
         {
            newTypeMapping = new TypeMappingType(_parentBean);
            // The mapping reaches the parent only when the dialog returns true, so a cancelled
            // dialog leaves the parent bean unchanged.
            if (showAddDialog(newTypeMapping, ADD_TYPE_MAPPING_MENU_STRING))
            {
               // The adder runs before insertNode, so if it throws, no tree node is inserted for a
               // mapping that was not stored.
               _addMethod.invoke(_parentBean,
                                 new Object[] {newTypeMapping});
               TypeMappingTreeNode newNode =
                  new TypeMappingTreeNode(this, newTypeMapping);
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
      if (node instanceof TypeMappingTreeNode)
      {
         try
         {
            TypeMappingType typeMapping =
               (TypeMappingType) node.getConfigBeanNode();
            // The mapping leaves the parent bean before the tree node is detached. If the remover
            // fails, the node stays in place and the failure surfaces as
            // ExtendedConfigurationException.
            _removeMethod.invoke(_parentBean,
                                 new Object[] {typeMapping});
            removeNode(node);
         }
         catch (Throwable t)
            { throw new ExtendedConfigurationException(t); }
      }
   }
   
}
