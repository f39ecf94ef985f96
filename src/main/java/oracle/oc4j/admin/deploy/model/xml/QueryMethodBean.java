/*
 * Wraps a query-method element: init turns its method-name child into a StringBean and its
 * method-params child into a MethodParamsBean, and registers each list under its element name with
 * recordXpathForBeans. getMethodName, createSpecialJTreeChildren and writeXML look those beans up
 * again by the same names, so the key strings in all four places must match. writeXML emits the
 * element with its children one tab deeper.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QueryMethodBean extends BeanNode
{

   public QueryMethodBean(Node node, DDBean parent)
   {
      super(node, parent);
      init(node);
   }

   public String getMethodName()
   {
      return this.nodeValue("method-name");
   }

   /**
    * Yields either an empty collection or one Params node. The node is added only when a first
    * method-params bean was recorded, so a query method without parameters shows no Params entry.
    */
   protected Collection createSpecialJTreeChildren()
   {
      Vector vec = new Vector();

      DDBean [] methodParamBeans = getChildBean("method-params");
      if(( methodParamBeans != null )
            && ( methodParamBeans.length > 0 )
            && ( methodParamBeans[0] != null ))
      {
         MethodParamsBean methods = (MethodParamsBean) methodParamBeans[0];
         if(( methods != null ))
         {
            String childPath = "method-params/method-param";
            CollectionJTreeNode node = new CollectionJTreeNode(
                  this,
                  childPath,
                  "Params",
                  false);
            vec.add(node);
         }
      }

      return vec;
   }

   public String toString()
   {
      return "Query Method";
   }


   public void writeXML(PrintWriter out, String indentation)
   throws ExtendedRuntimeException
   {
      out.println(
            indentation +
            "<" +
            "query-method" +
            ">");

      // Children are written in this fixed order, whatever their order in the source, and only
      // these two kinds are written back.
      writeAll(getChildBean("method-name"), out, indentation + "\t");
      writeAll(getChildBean("method-params"), out, indentation + "\t");

      out.println(
            indentation +
            "</" +
            "query-method" +
            ">");
   }

   private void init(Node rootNode)
   {
      setXpath("query-method");

      Vector methodName = new Vector(1);
      Vector methodParams = new Vector(1);

      NodeList nodes = rootNode.getChildNodes();
      String name;

      // getChildNodes also returns whitespace text and comment nodes. Their names match neither
      // test, so they are skipped, as is any unrecognised element.
      for (int i = 0; i < nodes.getLength(); i++)
      {
         Node node = nodes.item(i);
         name = node.getNodeName();

         if (name.equals("method-name"))
         {
            StringBean bean = new StringBean(node, this, "method-name");
            methodName.add(bean);
         }
         if (name.equals("method-params"))
         {
            MethodParamsBean bean = new MethodParamsBean(node, this);
            methodParams.add(bean);
         }
      }
      recordXpathForBeans("method-name", methodName);
      recordXpathForBeans("method-params", methodParams);
   }
}
