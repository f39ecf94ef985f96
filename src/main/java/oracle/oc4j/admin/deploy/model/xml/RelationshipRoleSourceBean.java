/*
 * Wraps a relationship-role-source element. init turns its description and ejb-name children into
 * StringBeans and records them under those element names, and the getters read the same names back
 * through nodeValue. writeXML writes them again, one tab deeper, inside a relationship-role-source
 * tag. The names used in init, the getters and writeXML must match for values to round-trip.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RelationshipRoleSourceBean extends BeanNode
{
   public RelationshipRoleSourceBean(Node node, DDBean parent)
   {
      super(node, parent);
      init(node);
   }

   public String getDescription()
   {
      return this.nodeValue("description");
   }

   public String getEjbName()
   {
      return this.nodeValue("ejb-name");
   }

   public String toString()
   {
      return "Relationship Role Source";
   }

   protected boolean leaf()
   {
      return true;
   }


   public void writeXML(PrintWriter out, String indentation)
   throws ExtendedRuntimeException
   {
      out.println(
            indentation +
            "<" +
            "relationship-role-source" +
            ">");

      // Output order is fixed as description then ejb-name, whatever the source order.
      writeAll(getChildBean("description"), out, indentation + "\t");
      writeAll(getChildBean("ejb-name"), out, indentation + "\t");

      out.println(
            indentation +
            "</" +
            "relationship-role-source" +
            ">");
   }

   private void init(Node rootNode)
   {
      setXpath("relationship-role-source");

      Vector description = new Vector(1);
      Vector ejbName = new Vector(1);

      NodeList nodes = rootNode.getChildNodes();
      String name;

      // Two separate if tests are used instead of else-if. Since the names differ, at most one
      // matches per node, and text or unknown nodes match neither.
      for (int i = 0; i < nodes.getLength(); i++)
      {
         Node node = nodes.item(i);
         name = node.getNodeName();

         if (name.equals("description"))
         {
            StringBean bean = new StringBean(node, this, "description");
            description.add(bean);
         }
         if (name.equals("ejb-name"))
         {
            StringBean bean = new StringBean(node, this, "ejb-name");
            ejbName.add(bean);
         }
      }
      recordXpathForBeans("description", description);
      recordXpathForBeans("ejb-name", ejbName);
   }
}
