/*
 * Holds a standard run-as entry as a description and a role name, read from a DOM node and written
 * back as XML. The constructor runs init, which scans the node's direct children, and the getters
 * return the stored strings. Without a node, both fields stay null.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

///////////////////////////////////////////////////////////////////////
//                                                                   //
// RunAsType                                                         //
//                                                                   //
///////////////////////////////////////////////////////////////////////

public class RunAsType extends ConfigBeanNode {

   /**
    * Null until init finds the matching child element.
    */
   String description;
   String roleName;

   /******************************************************************************
    *
    *
    *  Construct a RunAsType
    *
    ******************************************************************************/
   public RunAsType(ConfigBeanNode parent, Node node) {
      // No standard descriptor bean is supplied, so the DOM node is the only data source.
      super(null, parent, node);
      init();
   }

   /******************************************************************************
    *
    *
    *  Create a RunAsType object corresponding to a properly encoded DOM
    *  node fragment
    *
    *
    ******************************************************************************/
   public void init() {
      setXpath("run-as");

      Node node = getNode();

      if (node != null) {
         NodeList childNodes = node.getChildNodes();

         // Other child elements are ignored; a repeated role-name or description keeps the last
         // value read.
         for (int i = 0; i < childNodes.getLength(); i++) {
            String nodeName = childNodes.item(i).getNodeName();

            if (nodeName.equals("role-name")) {
               roleName = XMLUtils.getValue(childNodes.item(i));
            } else if (nodeName.equals("description")) {
               description = XMLUtils.getValue(childNodes.item(i));
            }
         }
      }
   }

   /******************************************************************************
    *
    *
    * write out this RunAsType and all descendents
    *
    *
    ******************************************************************************/
   public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {
      // Always written as description then role-name, one tab deeper: the order the descriptor
      // schema requires, as in ResourceRefType.
      XMLUtils.writeTagStart(out, indentation, "run-as");

      XMLUtils.writeTagWithValue(out, indentation + "\t", "description",
         description);

      XMLUtils.writeTagWithValue(out, indentation + "\t", "role-name", roleName);
      XMLUtils.writeTagEnd(out, indentation, "run-as");
   }

   public String getDescription() {
      return description;
   }

   public String getRoleName() {
      return roleName;
   }
}
