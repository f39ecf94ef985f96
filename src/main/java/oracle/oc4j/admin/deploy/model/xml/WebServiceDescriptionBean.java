/*
 * Wraps one webservice-description DOM element as a descriptor bean. The constructor scans the
 * element's direct children, builds one child bean per recognised element, and records each group
 * under its element name. The getters read text by child path, writeXML writes the stored children
 * back in a fixed order, and the tree hook shows only port-component children. init runs after the
 * superclass constructor because each child bean is given this object as its parent.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceDescriptionBean extends BeanNode
{

   public WebServiceDescriptionBean(Node node, DDBean parent)
   {
      super(node, parent);
      // The names recorded in init are the same paths that writeXML and createSpecialJTreeChildren
      // pass to getChildBean, so a new child element needs an entry in both places.
      init(node);
   }

   public String getDisplayName()
   {
      return nodeValue("display-name");
   }

   public String getDescription()
   {
     return nodeValue("description");
   }

   public String getSmallIcon()
   {
       // The slash path reaches small-icon nested inside the icon child, one level below this
       // element.
       return nodeValue("icon/small-icon");
   }

   public String getLargeIcon()
   {
       return nodeValue("icon/large-icon");
   }
   
   public String getWebserviceDescriptionName()
   {
      return nodeValue("webservice-description-name");
   }
   
   public String getWsdlFile()
   {
      return nodeValue("wsdl-file");
   }

   public String getJaxrpcMappingFile()
   {
      return nodeValue("jaxrpc-mapping-file");
   }

   /**
    * Returns only port-component beans, in the order getChildBean gives them. Other children such
    * as wsdl-file get no tree node, and a null array yields an empty Vector.
    */
   protected java.util.Collection createSpecialJTreeChildren()
   {
     java.util.Vector vec = new java.util.Vector();
     String childPath = "port-component";
     DDBean[] beans = getChildBean(childPath);
     if (beans != null)
     {
        for (int j = 0; j < beans.length; j++)
        {
            vec.add(beans[j]);
        }
     }
     return vec;
   }   

   /**
    * The call sequence below fixes the output order, not the source document. A source with
    * display-name before description is written with description first.
    */
   public void writeXML(PrintWriter out, String indentation)
        throws ExtendedRuntimeException
   {

	  out.println(indentation + "<webservice-description>");
      writeAll(getChildBean("description"), out, indentation + "\t");
      writeAll(getChildBean("display-name"), out, indentation + "\t");
      writeAll(getChildBean("icon"), out, indentation + "\t");
      writeAll(getChildBean("webservice-description-name"), out, indentation + "\t");
      writeAll(getChildBean("wsdl-file"), out, indentation + "\t");
      writeAll(getChildBean("jaxrpc-mapping-file"), out, indentation + "\t");
      writeAll(getChildBean("port-component"), out, indentation + "\t");
      out.println(indentation + "</webservice-description>");
   }

   public String jtreeToolTip() 
   {
	  return "Web Service Description";
   }

   /**
    * Uses the fixed label when display-name is null or empty, so the result is never blank.
    */
   public String toString()
   {
      String ret = getDisplayName();
      if (ret != null && ret.length() > 0)
         return ret;
      else
         return "Web Service Description";
   }

   private void init(Node rootNode)
   {
      setXpath("webservice-description");

      Vector icon = new Vector(1);
      Vector displayName = new Vector(1);
      Vector description = new Vector(1);
      Vector webServiceDescName = new Vector(1);
      Vector wsdlFile = new Vector(1);
      Vector jaxrpcMappingFile = new Vector(1);
      Vector portComponent = new Vector(1);
 
      NodeList nodes = rootNode.getChildNodes();
      // Only direct children are examined. Whitespace text and comment nodes have DOM names like
      // #text and #comment, so they match no branch. Two port-component entries give two beans in
      // document order.
      for (int i = 0; i < nodes.getLength(); i++)
      {
         Node node = nodes.item(i);
         String name = node.getNodeName();
         if (name.equals("icon"))
         {
            IconBean bean = new IconBean(node, this);
            icon.add(bean);
         }
         if (name.equals("display-name"))
         {
            StringBean bean = new StringBean(node, this, "display-name");
            displayName.add(bean);
         }
         if (name.equals("description"))
         {
            StringBean bean = new StringBean(node, this, "description");
            description.add(bean);
         }
         if (name.equals("webservice-description-name"))
         {
            StringBean bean = new StringBean(node, this, "webservice-description-name");
            webServiceDescName.add(bean);
         }
         if (name.equals("wsdl-file"))
         {
            StringBean bean = new StringBean(node, this, "wsdl-file");
            wsdlFile.add(bean);
         }
         if (name.equals("jaxrpc-mapping-file"))
         {
            StringBean bean = new StringBean(node, this, "jaxrpc-mapping-file");
            jaxrpcMappingFile.add(bean);
         }
         if (name.equals("port-component"))
         {
            PortComponentBean bean = new PortComponentBean(node, this);
            portComponent.add(bean); 
         }
      }
      // Each group is passed on even when empty, so a missing element still reaches
      // recordXpathForBeans with an empty Vector.
      recordXpathForBeans("icon", icon);
      recordXpathForBeans("display-name", displayName);
      recordXpathForBeans("description", description);
      recordXpathForBeans("webservice-description-name", webServiceDescName);
      recordXpathForBeans("wsdl-file", wsdlFile);
      recordXpathForBeans("jaxrpc-mapping-file", jaxrpcMappingFile);
      recordXpathForBeans("port-component", portComponent);
   }
}
