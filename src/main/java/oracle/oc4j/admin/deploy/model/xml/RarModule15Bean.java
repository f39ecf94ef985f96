/*
 * Models the root connector element of a Connector 1.5 resource adapter descriptor. Unlike the 1.0
 * form, it carries its version as an attribute and has a resourceadapter-version child in place of
 * spec-version and version children. init captures the version attribute into _version, then walks
 * the direct child elements and registers a Vector of beans for each of eight recognised names
 * through recordXpathForBeans. writeXML rebuilds the root tag with namespace and schema attributes
 * and then writes the recorded children.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RarModule15Bean extends RarModuleBean
{
   protected String _rarUri;
   /**
    * Holds the version attribute of the root element. It stays the empty string when the attribute
    * is missing or blank, and it is written back unchanged as the version attribute.
    */
   protected String _version = "";

   public RarModule15Bean(Node node, DDBean parent)
   {
      super(node, parent);
      init(node);
   }

   public String getResourceAdapterVersion()
   {
      return nodeValue("resourceadapter-version");
   }

   /**
    * Returns the root attribute captured by init, not a child element value as in RarModule10Bean.
    */
   public String getVersion()
   {
      return _version;
   }

   public void writeXML(PrintWriter out, String indentation)
   throws ExtendedRuntimeException
   {
      // The opening tag carries attributes, so it is built from a start call, one writeAttribute
      // per attribute and an end call, in that order. The closing tag needs no attributes and is
      // printed directly.
      XMLUtils.writeTagAttributeStart(out, indentation, "connector");
      XMLUtils.writeAttribute(out,
                              indentation,
                              "xmlns",
                              "http://java.sun.com/xml/ns/j2ee");
      XMLUtils.writeAttribute(out,
                              indentation,
                              "xmlns:xsi",
                              "http://www.w3.org/2001/XMLSchema-instance");
      // The schemaLocation value is the namespace, a space, then the location of the connector 1.5
      // schema, which is the pair form that xsi:schemaLocation expects.
      XMLUtils.writeAttribute(out,
                              indentation,
                              "xsi:schemaLocation",
                              "http://java.sun.com/xml/" +
                              "ns/j2ee " +
                              "http://java.sun.com/xml/" +
                              "ns/j2ee/connector_1_5.xsd");
      XMLUtils.writeAttribute(out,
                              indentation,
                              "version",
                              _version);

      XMLUtils.writeTagAttributeEnd(out, indentation, "connector");

      // Children follow the 1.5 order, with description before display-name and
      // resourceadapter-version in place of the 1.0 spec-version and version elements.
      writeAll(getChildBean("description"), out, indentation + "\t");
      writeAll(getChildBean("display-name"), out, indentation + "\t");
      writeAll(getChildBean("icon"), out, indentation + "\t");
      writeAll(getChildBean("vendor-name"), out, indentation + "\t");
      writeAll(getChildBean("eis-type"), out, indentation + "\t");
      writeAll(getChildBean("resourceadapter-version"), out, indentation + "\t");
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
      Vector resourceAdapterVersion = new Vector(1);
      Vector eisType = new Vector(1);
      Vector license = new Vector(1);
      Vector resourceAdapter = new Vector(1);
      String val = null;
      
      val = XMLUtils.getAttribute(rootNode, "version");
      // Blank values are rejected by trimming, but an accepted value is stored untrimmed: a
      // version of " 1.5 " is kept with its spaces, while "   " leaves _version as the empty
      // string.
      if(( val != null) 
         && !val.trim().equals("") )
      {
          _version = val;
      }
      
      NodeList nodes = rootNode.getChildNodes();
      String name;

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
         else if (name.equals("resourceadapter-version"))
         {
            StringBean bean = new StringBean(node, this, "resourceadapter-version");
            resourceAdapterVersion.add(bean);
         }
         else if (name.equals("eis-type"))
         {
            StringBean bean = new StringBean(node, this, "eis-type");
            eisType.add(bean);
         }
         else if (name.equals("license"))
         {
            LicenseBean bean = new LicenseBean(node, this);
            license.add(bean);
         }
         else if (name.equals("resourceadapter"))
         {
            ResourceAdapter15Bean bean = new ResourceAdapter15Bean(node, this);
            resourceAdapter.add(bean);
         }
      }
      recordXpathForBeans("display-name", displayName);
      recordXpathForBeans("description", description);
      recordXpathForBeans("icon", icon);
      recordXpathForBeans("vendor-name", vendorName);
      recordXpathForBeans("resourceadapter-version", resourceAdapterVersion);
      recordXpathForBeans("eis-type", eisType);
      recordXpathForBeans("license", license);
      recordXpathForBeans("resourceadapter", resourceAdapter);
   }
}
