/*
 * Wraps a required-config-property element of a Connector 1.5 descriptor. init records its
 * description and config-property-name children as StringBeans under those names, and the getters
 * read them back through nodeValue. writeXML writes them again inside a required-config-property
 * tag, one tab deeper.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RequiredConfigProperty15Bean extends BeanNode
{
   public RequiredConfigProperty15Bean(Node node, DDBean parent)
   {
      super(node, parent);
      init(node);
   }

   public String getDescription()
   {
      return nodeValue("description");
   }

   public String getConfigPropertyName()
   {
      return nodeValue("config-property-name");
   }

   /**
    * The label is the property name itself, so two properties with the same name show the same
    * text.
    */
   public String toString()
   {
      return getConfigPropertyName();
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
            "required-config-property" +
            ">");

      // description is always written before config-property-name.
      writeAll(getChildBean("description"), out, indentation + "\t");
      writeAll(getChildBean("config-property-name"), out, indentation + "\t");

      out.println(
            indentation +
            "</" +
            "required-config-property" +
            ">");
   }

   private void init(Node rootNode)
   {
      setXpath("required-config-property");

      Vector description = new Vector(1);
      Vector configPropertyName = new Vector(1);

      NodeList nodes = rootNode.getChildNodes();
      String name;

      // Text nodes and unknown elements match neither branch and are dropped, so they are absent
      // from what writeXML produces.
      for (int i = 0; i < nodes.getLength(); i++)
      {
         Node node = nodes.item(i);
         name = node.getNodeName();

         if (name.equals("description"))
         {
            StringBean bean = new StringBean(node, this, "description");
            description.add(bean);
         }
         else if (name.equals("config-property-name"))
         {
            StringBean bean = new StringBean(node, this, "config-property-name");
            configPropertyName.add(bean);
         }
      }
      recordXpathForBeans("description", description);
      recordXpathForBeans("config-property-name", configPropertyName);
   }
}
