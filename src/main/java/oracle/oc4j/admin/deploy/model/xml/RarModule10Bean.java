/*
 * Models the root connector element of a Connector 1.0 resource adapter descriptor. init walks the
 * element's direct children and builds a bean for each of nine recognised element names: plain
 * StringBeans for text elements, and IconBean, LicenseBean and ResourceAdapter10Bean for nested
 * ones. It registers each list with recordXpathForBeans under the element name. getSpecVersion and
 * getVersion, with the getters inherited from RarModuleBean, read values back through nodeValue,
 * and writeXML serialises the recorded beans again under a connector tag.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RarModule10Bean extends RarModuleBean
{
   protected String _rarUri;

   public RarModule10Bean(Node node, DDBean parent)
   {
      super(node, parent);
      init(node);
   }

   public String getSpecVersion()
   {
      return nodeValue("spec-version");
   }

   /**
    * In the 1.0 layout the version is a child element, so it is read as element text, unlike
    * RarModule15Bean, whose getVersion returns a root attribute.
    */
   public String getVersion()
   {
      return nodeValue("version");
   }

   public void writeXML(PrintWriter out, String indentation)
   throws ExtendedRuntimeException
   {
      out.println(
            indentation +
            "<" +
            "connector" +
            ">");

      // The writeAll order fixes the child order of the output: display-name comes before
      // description here, while RarModule15Bean writes description first. Element kinds that init
      // does not recognise are not written back.
      writeAll(getChildBean("display-name"), out, indentation + "\t");
      writeAll(getChildBean("description"), out, indentation + "\t");
      writeAll(getChildBean("icon"), out, indentation + "\t");
      writeAll(getChildBean("vendor-name"), out, indentation + "\t");
      writeAll(getChildBean("spec-version"), out, indentation + "\t");
      writeAll(getChildBean("eis-type"), out, indentation + "\t");
      writeAll(getChildBean("version"), out, indentation + "\t");
      writeAll(getChildBean("license"), out, indentation + "\t");
      writeAll(getChildBean("resourceadapter"), out, indentation + "\t");

      out.println(
            indentation +
            "</" +
            "connector" +
            ">");
   }

   protected void init(Node rootNode)
   {
      setXpath("connector");

      Vector displayName = new Vector(1);
      Vector description = new Vector(1);
      Vector icon = new Vector(1);
      Vector vendorName = new Vector(1);
      Vector specVersion = new Vector(1);
      Vector eisType = new Vector(1);
      Vector version = new Vector(1);
      Vector license = new Vector(1);
      Vector resourceAdapter = new Vector(1);

      NodeList nodes = rootNode.getChildNodes();
      String name;

      // Text and comment nodes match no branch and are skipped. A repeated element, such as two
      // description children, is appended to its Vector in document order.
      for (int i = 0; i < nodes.getLength(); i++)
      {
         Node node = nodes.item(i);
         name = node.getNodeName();

         if (name.equals("display-name"))
         {
            StringBean bean = new StringBean(node, this, "display-name");
            displayName.add(bean);
         }
         else if (name.equals("description"))
         {
            StringBean bean = new StringBean(node, this, "description");
            description.add(bean);
         }
         else if (name.equals("icon"))
         {
            IconBean bean = new IconBean(node, this);
            icon.add(bean);
         }
         else if (name.equals("vendor-name"))
         {
            StringBean bean = new StringBean(node, this, "vendor-name");
            vendorName.add(bean);
         }
         else if (name.equals("spec-version"))
         {
            StringBean bean = new StringBean(node, this, "spec-version");
            specVersion.add(bean);
         }
         else if (name.equals("eis-type"))
         {
            StringBean bean = new StringBean(node, this, "eis-type");
            eisType.add(bean);
         }
         else if (name.equals("version"))
         {
            StringBean bean = new StringBean(node, this, "version");
            version.add(bean);
         }
         else if (name.equals("license"))
         {
            LicenseBean bean = new LicenseBean(node, this);
            license.add(bean);
         }
         else if (name.equals("resourceadapter"))
         {
            // The nested resourceadapter is parsed with the 1.0 bean, so the whole subtree stays
            // on the 1.0 model.
            ResourceAdapter10Bean bean = new ResourceAdapter10Bean(node, this);
            resourceAdapter.add(bean);
         }
      }
      recordXpathForBeans("display-name", displayName);
      recordXpathForBeans("description", description);
      recordXpathForBeans("icon", icon);
      recordXpathForBeans("vendor-name", vendorName);
      recordXpathForBeans("spec-version", specVersion);
      recordXpathForBeans("eis-type", eisType);
      recordXpathForBeans("version", version);
      recordXpathForBeans("license", license);
      recordXpathForBeans("resourceadapter", resourceAdapter);
   }
}
