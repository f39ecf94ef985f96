/*
 * Holds an OC4J resource-ref-mapping entry: a reference name plus a location mapping whose
 * concrete type follows the standard descriptor's res-type. init fills the entry from an existing
 * DOM node's name and location attributes. When there is no node, it takes the name from the
 * standard DD bean's res-ref-name text instead. putDDBean later swaps the mapping type to match a
 * newly supplied DD bean and keeps the current location. writeXML emits the mapping only when a
 * location is set, and subTrees exposes the bean as a single editable tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

///////////////////////////////////////////////////////////////////////
//                                                                   //
// ResourceRefMappingConfigBean                                      //
// This is a oc4j specific config bean                               //
///////////////////////////////////////////////////////////////////////

public class ResourceRefMappingConfigBean extends ConfigBeanNode {

   /**
    * Null until init finds a non-blank name attribute or a res-ref-name text; getName and key
    * return it as is.
    */
   String _name = null;
   /**
    * Non-null once the constructor returns, because init falls back to the plain
    * LocationMappingType.
    */
   LocationMappingType _locationMapping = null;

   public ResourceRefMappingConfigBean(DDBean stdBean, ConfigBeanNode parent,
      Node node) {
      super(stdBean, parent, node);

      init();
   }

   public ResourceRefMappingConfigBean(ConfigBeanNode parent, Node node) {
      // Used when no standard descriptor bean is available; init then has no res-type to read and
      // picks the plain mapping type.
      this(null, parent, node);
   }

   public void putDDBean(DDBean bean) {
      super.putDDBean(bean);

      // Only the first res-type child is consulted, and its text picks a typed mapping. For
      // example, javax.jms.Topic gives a JmsTopicLocationMappingType. Any other type string leaves
      // the current mapping as it is. The name is not re-read here.
      DDBean[] childBeans = bean.getChildBean("res-type");

      if (childBeans != null && childBeans[0] != null) {
         String text = childBeans[0].getText();
         // Captured before any replacement, since assigning a new mapping object discards the old
         // one's location; it is then copied onto the new mapping.
         String loc = _locationMapping.getLocation();

         if ("javax.sql.DataSource".equals(text)) {
            _locationMapping = new DataSourceLocationMappingType(this);
            _locationMapping.setLocation(loc);
         }

         if ("javax.mail.Session".equals(text)) {
            _locationMapping = new JavaMailLocationMappingType(this);
            _locationMapping.setLocation(loc);
         }

         if ("javax.jms.Topic".equals(text)) {
            _locationMapping = new JmsTopicLocationMappingType(this);
            _locationMapping.setLocation(loc);
         }

         if ("javax.jms.Queue".equals(text)) {
            _locationMapping = new JmsQueueLocationMappingType(this);
            _locationMapping.setLocation(loc);
         }
      }
   }

   public String getName() {
      return _name;
   }

   /**
    * Never returns null: a missing name becomes the empty string.
    */
   public String defaultName() {
      if (_name != null) {
         return _name;
      }

      return "";
   }

   public String key() {
      return getName();
   }

   public String beanKey() {
      return "res-ref-name";
   }

   public LocationMappingType getLocationMapping() {
      return _locationMapping;
   }

   /**
    * Always a fresh untyped mapping, whatever the current res-type is.
    */
   public LocationMappingType defaultLocationMapping() {
      return new LocationMappingType(this);
   }

   public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {
      // Entries without a location produce no output at all. For example, a location of null or ""
      // writes nothing, so unmapped references are absent from the written file.
      if (_locationMapping.getLocation() != null &&
            _locationMapping.getLocation().length() > 0) {
         // Written as one resource-ref-mapping element that carries the name and location as
         // attributes.
         XMLUtils.writeTagAttributeStart(out, indentation,
            "resource-ref-mapping");
         XMLUtils.writeAttribute(out, indentation, "name", _name);
         XMLUtils.writeAttribute(out, indentation, "location",
            _locationMapping.getLocation());
         XMLUtils.writeTagAttributeEnd(out, indentation, "resource-ref-mapping");
         XMLUtils.writeTagEnd(out, indentation, "resource-ref-mapping");
      }
   }

   private void init() {
      setXpath("resource-ref-mapping");

      DDBean bean = getDDBean();

      if (bean != null) {
         DDBean[] childBeans = bean.getChildBean("res-type");

         // The four comparisons use distinct strings, so at most one typed mapping is chosen.
         if (childBeans != null && childBeans[0] != null) {
            String text = childBeans[0].getText();

            if ("javax.sql.DataSource".equals(text)) {
               _locationMapping = new DataSourceLocationMappingType(this);
            }

            if ("javax.mail.Session".equals(text)) {
               _locationMapping = new JavaMailLocationMappingType(this);
            }

            if ("javax.jms.Topic".equals(text)) {
               _locationMapping = new JmsTopicLocationMappingType(this);
            }

            if ("javax.jms.Queue".equals(text)) {
               _locationMapping = new JmsQueueLocationMappingType(this);
            }
         }
      }

      // Covers three cases: no DD bean, no res-type child, or a res-type other than the four
      // handled ones.
      if (_locationMapping == null) {
         _locationMapping = new LocationMappingType(this);
      }

      if (getNode() != null) {
         String val = null;

         Node node = getNode();
         val = XMLUtils.getAttribute(node, "name");

         // Whitespace-only attribute values count as absent and leave _name null.
         if (val != null && !val.trim().equals("")) {
            _name = val;
         }

         val = XMLUtils.getAttribute(getNode(), "location");

         // The location is read only from the OC4J node; with no node, the mapping starts without
         // one.
         if (val != null && !val.trim().equals("")) {
            _locationMapping.setLocation(val);
         }
      }

      //standard deployment descriptor
      else {
         // With no OC4J node to read, the name falls back to the first res-ref-name text of the
         // standard bean.
         if (getDDBean() != null && getDDBean().getText(beanKey()) != null) {
            _name = getDDBean().getText(beanKey())[0];
         }
      }
   }

   /**
    * Builds one tree rooted at a ResourceRefMappingTreeNode for this bean. The node gets a
    * one-element path and a back reference to the tree that holds it.
    */
   public ViewableJTree[] subTrees() {
      ResourceRefMappingTreeNode treeNode = new ResourceRefMappingTreeNode(this);
      treeNode.setTreePath(new TreePath(treeNode));
      ViewableJTree tree = new ConfigTree(treeNode);
      treeNode.setTree(tree);

      return new ViewableJTree[] { tree };
   }
}
