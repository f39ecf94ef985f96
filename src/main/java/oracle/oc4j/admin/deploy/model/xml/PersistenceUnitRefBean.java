/*
 * Models a persistence-unit-ref element through CommonBeanNode, which does the traversal. This
 * class names the root xpath and the five child elements, then builds a StringBean for each text
 * value and an InjectionTargetBean for injection-target.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class PersistenceUnitRefBean  extends CommonBeanNode
{
  private static final String[] CHILD_NODES =
  {
    "description",
    "persistence-unit-ref-name",
    "persistence-unit-name",
    "mapped-name",
    "injection-target"
  };
  
  public PersistenceUnitRefBean(Node node, DDBean parent)
  {
    super(node, parent);   
  }

  protected BeanNode buildChildDDBean(Node node)
  {
    String name = node.getNodeName();

    if (name.equals("description"))
      return new StringBean(node, this, "description");
    else if (name.equals("persistence-unit-ref-name"))
      return new StringBean(node, this, "persistence-unit-ref-name");
    else if (name.equals("persistence-unit-name"))
      return new StringBean(node, this, "persistence-unit-name");
    else if (name.equals("mapped-name"))
        return new StringBean(node, this, "mapped-name"); 
    else if (name.equals("injection-target"))
        return new InjectionTargetBean(node, this); 
    
    
    // Any other element name, including the DOM name of a text node, produces null.
    return null;
  }


  protected String getRootXPath()
  { return "persistence-unit-ref"; }

  
  protected String[] getChildNodeNames()
  { return CHILD_NODES; }
}
