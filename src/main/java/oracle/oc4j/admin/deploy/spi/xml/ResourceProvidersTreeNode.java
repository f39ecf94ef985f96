/*
 * Shows the resource providers of a parent config bean as a tree branch with an Add Resource
 * Provider popup entry. The constructor looks up getResourceProviders, addResourceProvider and
 * removeResourceProvider on the parent bean's class by reflection, and every later access goes
 * through those methods. If any of the three is missing, construction fails at once.
 * buildChildJTree reads the bean's current array into one child node per non-null provider.
 * actionPerformed and remove change the bean first and then mirror that change in the tree.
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
// ResourceProvidersTreeNode                                         //
//                                                                   //
///////////////////////////////////////////////////////////////////////

public class ResourceProvidersTreeNode extends ConfigTreeNode
   implements ActionListener {

   /**
    * Bean that owns the providers, taken from the MultipleType's config parent; every reflective
    * read, add and remove targets it.
    */
   private ConfigBeanNode _parentBean;

   private Method _method;

   //Add a menu item to allow users to add resource providers ...
   private static final String ADD_RESOURCE_PROVIDER_MENU_STRING = "Add Resource Provider";

   private JMenuItem _addResourceProviderMenuItem;

   private ResourceProviderType[] resourceProvidersType =
      new ResourceProviderType[0];

   /**
    * Set once in the constructor; a missing method aborts construction with an unchecked
    * exception, so these are non-null on any node that was built.
    */
   private Method _readMethod = null;
   private Method _addMethod = null;
   private Method _removeMethod = null;

   public ResourceProvidersTreeNode(ConfigTreeNode rootNode,
                                    MultipleType providers) {

      super(providers);

      setRootNode(rootNode);

      _parentBean = providers.getConfigParent();

      //Build add menu item ...
      _addResourceProviderMenuItem = new JMenuItem(ADD_RESOURCE_PROVIDER_MENU_STRING);
      _addResourceProviderMenuItem.setBackground(Deployer.TreeBackgroundColor);

      //Set font
      _addResourceProviderMenuItem.setFont(getFont());
      // The popup's single item routes back to actionPerformed, which recognises it by comparing
      // the action command with the menu label text.
      _addResourceProviderMenuItem.addActionListener(this);

      //Build popup menu ...
      _popup = new JPopupMenu();

      _popup.add(_addResourceProviderMenuItem);

      Class beanClass = _parentBean.getClass();

      try {
         // A null parameter-type array selects the no-argument getter.
         _readMethod = beanClass.getMethod("getResourceProviders", null);
      }
      catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try {
         _addMethod =
            beanClass.getMethod("addResourceProvider",
                                new Class[] { ResourceProviderType.class });
      }
      catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try {
         _removeMethod =
            beanClass.getMethod("removeResourceProvider",
                                new Class[] { ResourceProviderType.class });
      }
      catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }
   }

   public String viewHeaderString() {
      return "Resource Providers";
   }

   public String toString() {
      return viewHeaderString();
   }

   /**
    * Each call reads the bean's array as it is at that moment, so the children match the bean at
    * build time. A null array adds no children, and null entries are skipped. Any failure,
    * including an exception thrown inside the getter, is rethrown as an unchecked
    * ExtendedRuntimeException.
    */
   protected void buildChildJTree() {

      try {
         ResourceProviderType[] resourceProviders =
            (ResourceProviderType[])_readMethod.invoke(_parentBean, null);

         if (resourceProviders != null) {
            for (int i = 0; i < resourceProviders.length; i++) {

               ResourceProviderType resourceProvider = resourceProviders[i];

               if (resourceProvider != null) {
                  ResourceProviderTreeNode resourceProviderTreeNode =
                     new ResourceProviderTreeNode(getRootNode(), resourceProvider);

                  addChild(resourceProviderTreeNode);
               }
            }
         }
      }
      catch (Throwable t) {
         throw new ExtendedRuntimeException(t);
      }
   }

   public void actionPerformed(ActionEvent event) {
      try {
         //Adding a new resource provider ...
         if (event.getActionCommand().equals(ADD_RESOURCE_PROVIDER_MENU_STRING)) {

            // The new provider is bound to the parent bean and then shown in the add dialog. If
            // the dialog returns false, the provider is dropped and neither the bean nor the tree
            // changes.
            ResourceProviderType newResourceProvider =
               new ResourceProviderType(_parentBean);

            if (showAddDialog(newResourceProvider,
                              ADD_RESOURCE_PROVIDER_MENU_STRING)) {
               _addMethod.invoke(_parentBean,
                                 new Object[] { newResourceProvider });

               // Unlike buildChildJTree, which passes getRootNode(), this call passes this node as
               // the root node of the new child.
               ResourceProviderTreeNode newNode =
                  new ResourceProviderTreeNode(this, newResourceProvider);
               insertNode(newNode);
            }
         }
      }
      catch (Throwable t) {
         throw new ExtendedRuntimeException(t);
      }
   }

   /**
    * Only ResourceProviderTreeNode children are handled; any other node is ignored without error.
    * The bean is updated before the tree, so if the reflective removal throws, the node stays in
    * the tree and the failure is raised as a ConfigurationException.
    */
   public void remove(ConfigTreeNode node) throws ConfigurationException {
      if (node instanceof ResourceProviderTreeNode) {
         try {
            ResourceProviderType resourceProvider =
               (ResourceProviderType)node.getConfigBeanNode();
            _removeMethod.invoke(_parentBean,
                                 new Object[] { resourceProvider });
            removeNode(node);
         }
         catch (Throwable t) {
            throw new ExtendedConfigurationException(t);
         }
      }
   }
}
