/*
 * A configuration bean for a resource-env-ref-mapping element: a name plus a location held in a
 * LocationMappingType. init picks the location subtype from the standard descriptor's
 * resource-env-ref-type, using JMS Topic or Queue subtypes and otherwise the plain type. It then
 * fills name and location from the DOM node, or only the name from the descriptor when there is no
 * node. putDDBean repeats the type choice for a descriptor attached later, carrying the current
 * location over. writeXML emits name and location as attributes, and subTrees wraps the bean in a
 * single-tree GUI view.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

public class ResourceEnvRefMappingConfigBean extends ConfigBeanNode {
    String _name = null;
    /**
     * init always leaves this non-null, and putDDBean only replaces it with another new instance.
     */
    LocationMappingType _locationMapping = null;

    public ResourceEnvRefMappingConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node) {
        super( stdBean, parent, node);
        init();
    }

    public ResourceEnvRefMappingConfigBean(ConfigBeanNode parent, Node node) {
        this(null, parent, node);
    }

    /**
     * Rebinds the descriptor and, when its resource-env-ref-type is javax.jms.Topic or
     * javax.jms.Queue, swaps the mapping for the matching subtype. The location is read before the
     * swap and copied in, so location "jms/q" survives a change to JmsQueueLocationMappingType.
     * Any other type text keeps the current mapping object.
     */
    public void putDDBean(DDBean bean) {
        super.putDDBean(bean);

        DDBean[] childBeans = bean.getChildBean("resource-env-ref-type");

        if (childBeans != null && childBeans[0] != null) {
            String text = childBeans[0].getText();
            String loc  = _locationMapping.getLocation();

            /*--------------------------------------------------------------------------------------------------------------------------
            If the configuration information contains Topic or Queue, the location has to be updated accordingly.
            --------------------------------------------------------------------------------------------------------------------------*/
            if ("javax.jms.Topic".equals(text)) {
                _locationMapping = new JmsTopicLocationMappingType (this);
                _locationMapping.setLocation(loc);
            } else if ("javax.jms.Queue".equals(text)) {
                _locationMapping = new JmsQueueLocationMappingType(this) ;
                _locationMapping.setLocation(loc);
            }
        }
    }

   public String getName() {
       return _name;
   }

   /**
    * Returns the present name rather than a constant, so the default shown equals the current
    * value, or "" when there is no name.
    */
   public String defaultName() {
       if (_name != null)
           return _name;
       else
           return "";
   }

   /**
    * The bean is keyed by its name. beanKey names the descriptor field that init reads the name
    * from.
    */
   public String key() {
       return getName();
   }

   public String beanKey() {
       return "resource-env-ref-name";
   }

    /* *******************************************************************
    ***************** location-mapping ********************************
    ******************************************************************* */
    public LocationMappingType getLocationMapping() {
        return _locationMapping;
    }

    /**
     * Always the plain mapping type, never a JMS subtype, whatever the descriptor says.
     */
    public LocationMappingType defaultLocationMapping() {
        return new LocationMappingType(this);
    }

   public void writeXML( PrintWriter out, String indentation ) throws ExtendedRuntimeException {
      XMLUtils.writeTagAttributeStart(out, indentation, "resource-env-ref-mapping");
      XMLUtils.writeAttribute(out, indentation, "name", _name);
      // The location is written as an attribute of this element, not as a nested mapping element.
      XMLUtils.writeAttribute(out, indentation, "location", _locationMapping.getLocation());
      XMLUtils.writeTagAttributeEnd(out, indentation, "resource-env-ref-mapping");
      XMLUtils.writeTagEnd(out, indentation, "resource-env-ref-mapping");
   }

   /**
    * The order matters: the mapping object must exist before the node's location attribute can be
    * applied to it.
    */
   private void init() {
      setXpath("resource-env-ref-mapping");

       DDBean bean = getDDBean();

       if (bean != null) {
           DDBean[] childBeans = bean.getChildBean("resource-env-ref-type");
           if (childBeans != null && childBeans[0] != null) {
               String text = childBeans[0].getText();

               if ("javax.jms.Topic".equals(text)) {
                   _locationMapping = new JmsTopicLocationMappingType (this);
               } else if ("javax.jms.Queue".equals(text)) {
                   _locationMapping = new JmsQueueLocationMappingType(this);
               }
           }
       }

       // Covers no descriptor, no type child, or a type other than Topic or Queue.
       if (_locationMapping == null) {
           _locationMapping = new LocationMappingType(this);
       }

       if (getNode() != null) {
           String val = null;
           Node node = getNode();


           val = XMLUtils.getAttribute(node, "name");
           if (val != null && !val.trim().equals("")) {
               _name = val;
           }

           // A blank or whitespace-only attribute is ignored, so the location keeps whatever the
           // mapping object started with.
           val = XMLUtils.getAttribute(getNode(), "location");
           if (val != null && !val.trim().equals("")) {
               _locationMapping.setLocation(val);
           }
      } else if (getDDBean() != null) {
          if (getDDBean().getText(beanKey()) != null)
              _name = getDDBean().getText(beanKey())[0];
      }
   }

    public ViewableJTree[] subTrees() {
        // The tree node is its own root. The path starts at it, and the tree is handed back to it
        // after creation.
        ResourceEnvRefMappingTreeNode treeNode = new ResourceEnvRefMappingTreeNode(this);
        treeNode.setTreePath(new TreePath(treeNode));

        ViewableJTree tree = new ConfigTree(treeNode);
        treeNode.setTree(tree);

        return new ViewableJTree[] {tree};
    }
}
