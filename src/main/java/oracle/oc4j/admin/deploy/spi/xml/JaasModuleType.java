/*
 * Models one jaas-module element whose only content is an optional jaas-application-name child.
 * When a DOM node is given, init copies that child's text into the field. writeXML writes the
 * module element and adds the child only for a non-empty name. The setter fires a property-change
 * event, while parsing assigns the field directly.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JaasModuleType extends ConfigBeanNode {

   String _jaasApplicationName = null;

   /**
    * Creates a new instance.
    */
   public JaasModuleType(ConfigBeanNode parent) {
      this(parent, null);
   }

   /**
    * Creates a new instance
    */
   public JaasModuleType(ConfigBeanNode parent, Node node) {
      super(null, parent, node);
      init();
   }

   public void setJaasApplicationName(String jaasApplicationName) throws ConfigurationException {
      String oldValue = _jaasApplicationName;
      _jaasApplicationName = jaasApplicationName;
      firePropertyChange("jaasApplicationName", oldValue, _jaasApplicationName);
   }

   public String getJaasApplicationName() {
      return _jaasApplicationName;
   }

   public String defaultJaasApplicationName() {
      return "";
   }

   /**
    * Output is the jaas-module start and end tags, with the name child indented one tab deeper. A
    * null or empty name produces an empty jaas-module element.
    */
   public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {

      XMLUtils.writeTagAttributeStart(out, indentation, "jaas-module");
      XMLUtils.writeTagAttributeEnd(out, indentation, "jaas-module");

      if (_jaasApplicationName != null && _jaasApplicationName.length() > 0) {
         XMLUtils.writeTag(out, indentation + "\t", "jaas-application-name", _jaasApplicationName);
      }
      XMLUtils.writeTagEnd(out, indentation, "jaas-module");
   }

   private void init() {

      setXpath ("jaas-module");

      if (getNode() != null) {
         String val = null;

         Node node = getNode();

         // sub-elements
         NodeList nodes = node.getChildNodes();

         // Only children named jaas-application-name are used, and if several appear the last one
         // wins. Assigning the field directly means loading fires no property-change event.
         for (int i = 0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("jaas-application-name")) {
               _jaasApplicationName = XMLUtils.getValue(node);
            }
         }
      }
   }
}
