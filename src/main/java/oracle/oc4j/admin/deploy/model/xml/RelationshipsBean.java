/*
 * init turns the description child into a StringBean and every ejb-relation child into an
 * EjbRelationBean, recording each list under its element name for getDescription and writeXML to
 * look up again. The tree view gets one Ejb Relations collection node over the ejb-relation path.
 * writeXML rebuilds the element with description first and all relations after it, one tab deeper.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//  This class represents the <relationships> element in an
//  EJB XML Deployment Descriptor.

public class RelationshipsBean extends BeanNode
{


   public RelationshipsBean(Node node, DDBean parent)
   {
      super(node, parent);
      init(node);
   }


   public String getDescription()
   {
      return this.nodeValue("description");
   }

   /**
    * Unlike in QueryMethodBean, the collection node is added unconditionally, so it appears even
    * when the element has no ejb-relation children.
    */
   protected Collection createSpecialJTreeChildren()
   {
      Vector vec = new Vector();

      String childPath = "ejb-relation";
      CollectionJTreeNode node = new CollectionJTreeNode(this,
                                                         childPath,
                                                         "Ejb Relations",
                                                         true);
      vec.add(node);

      return vec;
   }
   public String toString()
   {
      return "Relationships";
   }

   public void writeXML(PrintWriter out, String indentation)
   	throws ExtendedRuntimeException
   {
      out.println(
      	indentation +
      	"<" +
      	"relationships" +
      	">");
      	
      writeAll(getChildBean("description"), out, indentation + "\t");
      writeAll(getChildBean("ejb-relation"), out, indentation + "\t");


      out.println(
      	indentation +
      	"</" +
      	"relationships" +
      	">");
   }

   private void init(Node rootNode)
   {
      setXpath("relationships");

      Vector description = new Vector(1);
      // Every ejb-relation child is kept in document order, so each of several relations gets its
      // own bean.
      Vector ejbRelations = new Vector();
      
      NodeList nodes = rootNode.getChildNodes();
      String name;

      for (int i = 0; i < nodes.getLength(); i++)
      {
         Node node = nodes.item(i);
         name = node.getNodeName();

         if (name.equals("description"))
         {
            StringBean bean = new StringBean(node, this, "description");
            description.add(bean);
         }
         if (name.equals("ejb-relation")) 
         {
            EjbRelationBean bean = new EjbRelationBean(node, this); 
            ejbRelations.add(bean);
         }
      }
      recordXpathForBeans("description", description);
      recordXpathForBeans("ejb-relation", ejbRelations);
   }
}
