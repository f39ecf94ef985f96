/*
 * The root tree node for a single resource-env-ref-mapping bean. buildChildJTree gives it one
 * child, a node for the bean's location mapping. It acts as its own root, asks for defaults to be
 * shown, and ignores menu actions.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ResourceEnvRefMappingTreeNode  extends ConfigTreeNode
                                         implements ActionListener {

   private ResourceEnvRefMappingConfigBean _bean;

   private static final String ADD_LOCATION_MAPPING_MENU_STRING       = "Add Location Mapping";
   private JMenuItem           _addLocationMappingMenuItem;

   public ResourceEnvRefMappingTreeNode( ConfigBeanNode bean ) {
      super( bean );
      // Acts as root because ResourceEnvRefMappingConfigBean.subTrees builds a separate tree
      // around this node.
      setRootNode(this);
      _bean = ( ResourceEnvRefMappingConfigBean ) bean;
   }

   public String viewHeaderString() {
       return "Resource Env Reference Mapping";
   }

   public String toString() {
      // The label is the mapping's name, which is null when the element had none.
      return _bean.getName();
   }

   protected void buildChildJTree() {
      LocationMappingType locationMapping = _bean.getLocationMapping();
      // Gives at most one child.
      if ( locationMapping != null ) {
         LocationMappingTreeNode locationMappingTreeNode =
                                 new LocationMappingTreeNode( locationMapping );

         addChild(locationMappingTreeNode);
      }
   }

   public boolean showDefaults() {
      return true;
   }

   public void actionPerformed( ActionEvent event ) {
   }
}
