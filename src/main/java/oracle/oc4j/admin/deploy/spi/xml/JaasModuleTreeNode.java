/*
 * Provides a leaf tree node for one JaasModuleType bean, labelled by its JAAS application name.
 * Its popup menu offers a single remove item. When the user confirms, the node hands itself to its
 * parent tree node's remove, which decides how the underlying bean is detached.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class JaasModuleTreeNode extends ConfigTreeNode
   implements ActionListener {

   private JaasModuleType _bean;

   private static final String REMOVE_JAAS_MODULE_MENU_STRING =
      "Remove Jaas Module";

   private JMenuItem _removeJaasModuleMenuItem;

   /**
    * Creates new instance
    */
   public JaasModuleTreeNode(ConfigTreeNode rootNode, JaasModuleType jaasModule) {
      super(jaasModule);

      setRootNode(rootNode);

      _bean = jaasModule;

      _removeJaasModuleMenuItem = new JMenuItem(REMOVE_JAAS_MODULE_MENU_STRING);
      _removeJaasModuleMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _removeJaasModuleMenuItem.setFont(this.getFont());
      _removeJaasModuleMenuItem.addActionListener(this);
      _popup = new JPopupMenu();
      _popup.add(_removeJaasModuleMenuItem);
   }

   public String viewHeaderString() {
      return "Jaas Module";
   }

   public String toString() {
      // The tree label is the application name itself, so a module without a name shows a null
      // label.
      return _bean.getJaasApplicationName();
   }

   /**
    * As a leaf, this node never builds child nodes.
    */
   public boolean leaf() {
      return true;
   }

   public void actionPerformed(ActionEvent event) {
      try {
         if (event.getActionCommand().equals(REMOVE_JAAS_MODULE_MENU_STRING)) {
            // This node does not touch the bean; removal is delegated to the parent tree node
            // after the user confirms.
            if (confirmRemove()) {
               getParentNode().remove(this);
            }
         }
      }
      catch (Throwable ex) {
         throw new ExtendedRuntimeException(ex);
      }
   }
}
