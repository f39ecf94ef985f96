/*
 * Wraps the webservices element: construction sorts its direct children into icon, display-name,
 * description and webservice-description beans, and writeXML writes them back in a fixed order.
 * Each webservice-description child becomes a WebServiceDescriptionBean, which in turn parses that
 * element's own children. So building this bean also parses the next level down.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServicesBean extends BeanNode
{

   public WebServicesBean(Node node, DDBean parent)
   {
      super(node, parent);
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
       return nodeValue("icon/small-icon");
   }

   public String getLargeIcon()
   {
       return nodeValue("icon/large-icon");
   }
   
   /**
    * Only webservice-description children become tree nodes. A null result from getChildBean gives
    * an empty Vector rather than null.
    */
   protected java.util.Collection createSpecialJTreeChildren()
   {
	   java.util.Vector vec = new java.util.Vector();
	   String childPath = "webservice-description";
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
    * Writes description, display-name and icon before the nested descriptions, each handed an
    * indentation one tab deeper than the webservices tags.
    */
   public void writeXML(PrintWriter out, String indentation)
        throws ExtendedRuntimeException
   {

	  out.println(indentation + "<webservices>");
      writeAll(getChildBean("description"), out, indentation + "\t");
      writeAll(getChildBean("display-name"), out, indentation + "\t");
      writeAll(getChildBean("icon"), out, indentation + "\t");
      writeAll(getChildBean("webservice-description"), out, indentation + "\t");
      out.println(indentation + "</webservices>");
   }

   public String jtreeToolTip() 
   {
	  return "Web Services";
   }

   /**
    * Shows the display name, or the fixed label when that is null or empty.
    */
   public String toString()
   {
      String ret = getDisplayName();
      if (ret != null && ret.length() > 0)
         return ret;
      else
         return "Web Services";
   }


   private void init(Node rootNode)
   {
      setXpath("webservices");

      Vector icon = new Vector(1);
      Vector displayName = new Vector(1);
      Vector description = new Vector(1);
      Vector webServiceDesc = new Vector(1);
 
      NodeList nodes = rootNode.getChildNodes();
      // Children are matched by exact node name, so text and comment nodes are ignored. A prefixed
      // name such as ns:icon also fails to match, because getNodeName includes the prefix.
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
         if (name.equals("webservice-description"))
         {
        	WebServiceDescriptionBean bean = new WebServiceDescriptionBean(node, this);
        	webServiceDesc.add(bean);
         }
      }
      // Each group is passed on even when no matching child was found.
      recordXpathForBeans("icon", icon);
      recordXpathForBeans("display-name", displayName);
      recordXpathForBeans("description", description);
      recordXpathForBeans("webservice-description", webServiceDesc);
   }
}
