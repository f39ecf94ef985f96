/*
 * Describes a remove-method element through hooks of CommonBeanNode rather than its own init: the
 * root path, the child element names, and a factory that builds one child bean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class RemoveMethodBean extends CommonBeanNode
{
   private static final String[] CHILD_NODES = { "bean-method","retain-if-exception" };

   public RemoveMethodBean(Node node, DDBean parent)
   {
      super(node, parent);
   }

   protected String getRootXPath()
   {
      return "remove-method";
   }

   protected String [] getChildNodeNames()
   {
      return CHILD_NODES;
   }

   /**
    * Returns null for any name outside CHILD_NODES. bean-method gets its own bean type, while
    * retain-if-exception is kept as a plain string.
    */
   protected BeanNode buildChildDDBean(Node node)
   {
      BeanNode childNode = null;
      String  name       = node.getNodeName();

      if (name.equals("bean-method"))
      {
         childNode = new BeanMethodBean( node, this );
      }
      else if (name.equals("retain-if-exception"))
      {
         childNode = new StringBean( node, this, "retain-if-exception" );
      }

      return childNode;
   }
}
