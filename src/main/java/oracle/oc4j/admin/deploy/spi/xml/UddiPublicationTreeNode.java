/*
 * A Swing tree node for one UddiPublicationType whose popup offers only removal. Its single child
 * is a UddiKeyedReferencesTreeNode built from a MultipleType that wraps this bean and its
 * writeReferencesXML method, and that child then edits the bean's reference array. Removal asks
 * for confirmation and then hands this node to the parent tree node's remove method.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class UddiPublicationTreeNode extends ConfigTreeNode implements ActionListener 
{

   private UddiPublicationType bean_;

   private static final String REMOVE_UDDI_PUBLICATION_MENU_STRING = "Remove Uddi Publication";

   private JMenuItem removeUddiPublicationMenuItem_;

   public UddiPublicationTreeNode(ConfigTreeNode rootNode, UddiPublicationType uddiPublication) {
      super(uddiPublication);

      setRootNode(rootNode);
      bean_ = uddiPublication;

      // create popup menu items 
      removeUddiPublicationMenuItem_ = new JMenuItem(REMOVE_UDDI_PUBLICATION_MENU_STRING);
      removeUddiPublicationMenuItem_.setBackground(Deployer.TreeBackgroundColor);
      removeUddiPublicationMenuItem_.setFont(getFont());
      removeUddiPublicationMenuItem_.addActionListener(this);

      // create popup menu and add handlers
      this._popup = new JPopupMenu();
      _popup.add(removeUddiPublicationMenuItem_);

   }

   public String viewHeaderString() {
      return "Uddi Publication";
   }

   public String toString() {
      return viewHeaderString();
   }

   protected void buildChildJTree() {
      try {
         // The lookup matches the exact parameter types PrintWriter and String; if that signature
         // changes, building the tree fails with ExtendedRuntimeException.
         Method xmlMethod = UddiPublicationType.class.getMethod("writeReferencesXML", new Class [] {PrintWriter.class, String.class});
         UddiKeyedReferencesTreeNode uddiKeyedReferencesTreeNode = new UddiKeyedReferencesTreeNode(getRootNode(), new MultipleType(bean_, xmlMethod));
         addChild(uddiKeyedReferencesTreeNode);
      } catch ( Throwable t ) {
         // don't expect this so just toss
         throw new ExtendedRuntimeException(t);
      }
   }

   public void actionPerformed(ActionEvent event)
   {
      try {
         if(event.getActionCommand().equals(REMOVE_UDDI_PUBLICATION_MENU_STRING)) {
            // If the user declines the confirmation, nothing changes.
            if(confirmRemove())
               getParentNode().remove(this);
         }
      } catch ( Throwable ex ) {
         // don't expect this so just toss
         throw new ExtendedRuntimeException(ex);
      }
   }

   public void remove(ConfigTreeNode node) throws ConfigurationException
   {
   } 

}
