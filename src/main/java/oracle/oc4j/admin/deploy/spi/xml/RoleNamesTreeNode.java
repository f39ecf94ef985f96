/*
 * Presents the role names of a parent config bean as a tree branch of string nodes, with an Add
 * Role Name popup entry. The constructor resolves getRoleNames, addRoleName and removeRoleName on
 * the parent's class by reflection, and construction fails at once if any of them is missing.
 * buildChildJTree lists the bean's current names. actionPerformed and remove change the bean first
 * and then the tree.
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

///////////////////////////////////////////////////////////////////////
//                                                                   //
// RoleNamesTreeNode                                                 //
//                                                                   //
///////////////////////////////////////////////////////////////////////

public class RoleNamesTreeNode extends ConfigTreeNode implements ActionListener {
   /**
    * Owner of the role names, taken from the MultipleType's config parent; every reflective call
    * targets it.
    */
   private ConfigBeanNode _parentBean;

   // Add a menu item to allow users to add role names ...
   private static final String ADD_ROLE_NAME_MENU_STRING = "Add Role Name";

   private JMenuItem _addRoleNameMenuItem;

   private Method _readMethod = null;
   private Method _addMethod = null;
   private Method _removeMethod = null;

   public RoleNamesTreeNode(ConfigTreeNode rootNode, MultipleType roleNames) {
      super(roleNames);

      setRootNode(rootNode);

      _parentBean = roleNames.getConfigParent();

      //Build add menu item ...
      _addRoleNameMenuItem = new JMenuItem(ADD_ROLE_NAME_MENU_STRING);
      _addRoleNameMenuItem.setBackground(Deployer.TreeBackgroundColor);

      //Set font
      _addRoleNameMenuItem.setFont(getFont());
      // The single popup item routes back to actionPerformed, which matches it by its label text.
      _addRoleNameMenuItem.addActionListener(this);

      //Build popup menu ...
      _popup = new JPopupMenu();

      _popup.add(_addRoleNameMenuItem);

      Class beanClass = _parentBean.getClass();

      try {
         _readMethod = beanClass.getMethod("getRoleNames", null);
      } catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try {
         // Add and remove both take StringType, so role names are passed as StringType beans
         // rather than raw strings.
         _addMethod = beanClass.getMethod("addRoleName", new Class[] { StringType.class });
      } catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try {
         _removeMethod = beanClass.getMethod("removeRoleName", new Class[] { StringType.class });
      } catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }
   }

   public String viewHeaderString() {
      return "Role Names";
   }

   public String toString() {
      return viewHeaderString();
   }

   protected void buildChildJTree() {

      try {
         // A null array adds nothing, and null entries are skipped. Any failure is rethrown as an
         // unchecked ExtendedRuntimeException.
         StringType[] roleNames = (StringType[])_readMethod.invoke(_parentBean, null);

         if (roleNames != null) {

            for (int i = 0; i < roleNames.length; i++) {
               StringType roleName = roleNames[i];

               if (roleName != null) {
                  StringTreeNode stringTreeNode = new StringTreeNode(getRootNode(), roleName);
                  addChild(stringTreeNode);
               }
            }
         }
      } catch (Throwable t) {
         throw new ExtendedRuntimeException(t);
      }
   }

   public void actionPerformed(ActionEvent event) {
      try {
         // Adding a new role name ...
         if (event.getActionCommand().equals(ADD_ROLE_NAME_MENU_STRING)) {

            StringType newRoleName = new StringType(_parentBean);
            // The xpath is set to role-name before the dialog runs, so it is already in place when
            // the bean is added.
            newRoleName.putXpath("role-name");

            // If the dialog returns false, nothing is added to the bean or the tree.
            if (showAddDialog(newRoleName, ADD_ROLE_NAME_MENU_STRING)) {
               _addMethod.invoke(_parentBean, new Object[] { newRoleName });

               StringTreeNode newNode = new StringTreeNode(this, newRoleName);
               insertNode(newNode);
            }
         }
      } catch (Throwable t) {
         throw new ExtendedRuntimeException(t);
      }
   }

   public void remove(ConfigTreeNode node) throws ConfigurationException {
      // Nodes other than StringTreeNode are ignored silently. If the reflective removal fails, the
      // tree node stays in place and the failure is reported as a ConfigurationException.
      if (node instanceof StringTreeNode) {
         try {
            StringType roleName = (StringType)node.getConfigBeanNode();
            _removeMethod.invoke(_parentBean, new Object[] { roleName });
            removeNode(node);
         } catch (Throwable t) {
            throw new ExtendedConfigurationException(t);
         }
      }
   }
}
