/*
 * Holds one standard resource-ref entry as five plain strings read from a DOM node and written
 * back in a fixed element order. init runs from the constructor and fills the fields from the
 * node's direct children, and the getters return them unchanged. The superclass receives no DD
 * bean, so the DOM node is the only source of values.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

///////////////////////////////////////////////////////////////////////
//                                                                   //
// ResourceRefType                                                   //
//                                                                   //
///////////////////////////////////////////////////////////////////////

public class ResourceRefType extends ConfigBeanNode {

   /**
    * Each field stays null when the node is null or has no child element with the matching name.
    */
   String description;
   String resRefName;
   String resType;
   String resAuth;
   String resSharingScope;

   /******************************************************************************
    *
    *
    *  Construct a ResourceRefType
    *
    ******************************************************************************/
   public ResourceRefType(ConfigBeanNode parent, Node node) {
      super(null, parent, node);
      init();
   }

   /******************************************************************************
    *
    *
    *  Create a ResourceRefType object corresponding to a properly encoded DOM
    *  node fragment
    *
    *
    ******************************************************************************/
   public void init() {
      setXpath("resource-ref");

      Node node = getNode();

      if (node != null) {
         NodeList childNodes = node.getChildNodes();

         // Only direct children are scanned, and element names other than the five are ignored. If
         // a name repeats, the last occurrence wins; for example, two res-auth children leave
         // resAuth holding the second value.
         for (int i = 0; i < childNodes.getLength(); i++) {
            String nodeName = childNodes.item(i).getNodeName();

            if (nodeName.equals("res-ref-name")) {
               resRefName = XMLUtils.getValue(childNodes.item(i));
            } else if (nodeName.equals("description")) {
               description = XMLUtils.getValue(childNodes.item(i));
            } else if (nodeName.equals("res-type")) {
               resType = XMLUtils.getValue(childNodes.item(i));
            } else if (nodeName.equals("res-auth")) {
               resAuth = XMLUtils.getValue(childNodes.item(i));
            } else if (nodeName.equals("res-sharing-scope")) {
               resSharingScope = XMLUtils.getValue(childNodes.item(i));
            }
         }
      }
   }

   /******************************************************************************
    *
    *
    * write out this ResourceRefType and all descendents
    *
    *
    ******************************************************************************/
   public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {
      XMLUtils.writeTagStart(out, indentation, "resource-ref");

      // Children are written one tab deeper than the resource-ref tag. The order is always
      // description, res-ref-name, res-type, res-auth, res-sharing-scope, whatever order they were
      // read in.
      XMLUtils.writeTagWithValue(out, indentation + "\t", "description",
         description);

      XMLUtils.writeTagWithValue(out, indentation + "\t", "res-ref-name",
         resRefName);

      XMLUtils.writeTagWithValue(out, indentation + "\t", "res-type", resType);

      XMLUtils.writeTagWithValue(out, indentation + "\t", "res-auth", resAuth);
      XMLUtils.writeTagWithValue(out, indentation + "\t", "res-sharing-scope",
         resSharingScope);

      XMLUtils.writeTagEnd(out, indentation, "resource-ref");
   }

   public String getDescription() {
      return description;
   }

   public String getResAuth() {
      return resAuth;
   }

   public String getResRefName() {
      return resRefName;
   }

   public String getResSharingScope() {
      return resSharingScope;
   }

   public String getResType() {
      return resType;
   }
}
