/*
 * Acts as the root of its own tree for one resource reference mapping; it is labelled by the
 * bean's name and has a single location-mapping child.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

///////////////////////////////////////////////////////////////////////
//                                                                   //
// ResourceRefMappingTreeNode                                        //
//                                                                   //
///////////////////////////////////////////////////////////////////////

public class ResourceRefMappingTreeNode extends ConfigTreeNode implements ActionListener {
   private ResourceRefMappingConfigBean _bean;

   public ResourceRefMappingTreeNode(ConfigBeanNode bean) {
      super(bean);
      // Each node is its own root, so every mapping gets a standalone tree.
      setRootNode(this);
      // The cast throws ClassCastException for any other ConfigBeanNode type.
      _bean = (ResourceRefMappingConfigBean)bean;
   }

   public String viewHeaderString() {
      return "Resource Reference Mapping";
   }

   public String toString() {
      // Returns null when the bean has no name.
      return _bean.getName();
   }

   protected void buildChildJTree() {
      LocationMappingType locationMapping = _bean.getLocationMapping();

      if (locationMapping != null) {
         LocationMappingTreeNode locationMappingTreeNode =
                 new LocationMappingTreeNode(locationMapping);
         // At most one child is added: the node for the bean's current location mapping.
         addChild(locationMappingTreeNode);
      }
   }

   public boolean showDefaults() {
      return true;
   }

   public void actionPerformed(ActionEvent event) {
   }
}
