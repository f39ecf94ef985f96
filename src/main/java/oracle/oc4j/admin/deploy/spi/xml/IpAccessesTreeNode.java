/*
 * Provides the tree node that lists a parent bean's ip-access entries and lets the user add or
 * remove them. At construction it resolves the parent bean's getIpAccess, addIpAccess and
 * removeIpAccess methods by reflection. buildChildJTree uses the getter to create one
 * IpAccessTreeNode per entry. The popup's add item builds a new IpAccessType, shows a dialog, and
 * on confirmation calls the adder and inserts a matching tree node. remove reverses this by
 * calling the remover before dropping the tree node.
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

public class IpAccessesTreeNode extends ConfigTreeNode
   implements ActionListener {

   /**
    * Parent bean that owns the ip-access list; all three reflective methods are invoked on it.
    */
   private ConfigBeanNode _parentBean;

   private static final String ADD_IP_ACCESS_MENU_STRING =
      "Add Ip Access";

   private JMenuItem _addIpAccessMenuItem;

   private IpAccessType[] ipAccessType = new IpAccessType[0];

   /**
    * These methods are looked up once in the constructor and reused for every read, add and
    * remove.
    */
   private Method _readMethod = null;
   private Method _addMethod = null;
   private Method _removeMethod = null;

   /**
    * Creates new instance
    */
   public IpAccessesTreeNode(ConfigTreeNode rootNode, MultipleType ipAccesses) {
      super(ipAccesses);

      setRootNode(rootNode);

      _parentBean = ipAccesses.getConfigParent();

      _addIpAccessMenuItem = new JMenuItem(ADD_IP_ACCESS_MENU_STRING);
      _addIpAccessMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addIpAccessMenuItem.setFont(this.getFont());
      _addIpAccessMenuItem.addActionListener(this);
      _popup = new JPopupMenu();
      _popup.add(_addIpAccessMenuItem);


      // Lookup is by exact name and parameter type on the parent bean's runtime class. A bean
      // lacking any of the three methods makes construction fail with an ExtendedRuntimeException.
      Class beanClass = _parentBean.getClass();
      try {
         _readMethod = beanClass.getMethod("getIpAccess", null);
      }
      catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try {
         _addMethod = beanClass.getMethod("addIpAccess", IpAccessType.class);
      }
      catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try {
         _removeMethod = beanClass.getMethod("removeIpAccess", IpAccessType.class);
      }
      catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

   }

   public String viewHeaderString() {
      return "Ip Accesses";
   }

   public String toString() {
      return viewHeaderString();
   }

   /**
    * A null array from the getter yields no children, and null slots inside the array are skipped
    * rather than given a node.
    */
   protected void buildChildJTree() {

      try {
         IpAccessType[] ipAccesses =
            (IpAccessType[]) _readMethod.invoke(_parentBean, (Object[]) null);

         if (ipAccesses != null) {
            for (int i = 0; i < ipAccesses.length; i++) {

               IpAccessType ipAccess = ipAccesses[i];

               if (ipAccess != null) {
                  IpAccessTreeNode ipAccessTreeNode = new IpAccessTreeNode(getRootNode(), ipAccess);
                  addChild(ipAccessTreeNode);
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
         // A JMenuItem's action command defaults to its label text, so comparing with the menu
         // string identifies the add item.
         if (event.getActionCommand().equals(ADD_IP_ACCESS_MENU_STRING)) {

            IpAccessType newIpAccess = new IpAccessType(_parentBean);

            // Only a confirmed dialog adds anything; on cancel the new bean is simply discarded
            // and neither the parent bean nor the tree changes.
            if (showAddDialog(newIpAccess, ADD_IP_ACCESS_MENU_STRING)) {

               _addMethod.invoke(_parentBean, (Object) newIpAccess);

               IpAccessTreeNode newNode = new IpAccessTreeNode(this, newIpAccess);
               insertNode(newNode);
            }
         }
      }
      catch (Throwable t) {
         throw new ExtendedRuntimeException(t);
      }
   }

   /**
    * Nodes that are not IpAccessTreeNode are ignored without error. For matching nodes the bean is
    * removed before the tree node, so a failing remover leaves the tree unchanged. Any failure is
    * rethrown as an ExtendedConfigurationException.
    */
   public void remove(ConfigTreeNode node) throws ConfigurationException {

      if (node instanceof IpAccessTreeNode) {
         try {
            IpAccessType ipAccess = (IpAccessType) node.getConfigBeanNode();
            _removeMethod.invoke(_parentBean, (Object) ipAccess);
            removeNode(node);
         }
         catch (Throwable t) {
            throw new ExtendedConfigurationException(t);
         }
      }
   }
}
