/*
 * Models a persistence-context-ref element through CommonBeanNode. This class supplies the root
 * xpath, the seven child element names, and a factory that builds the matching bean for each child
 * node. Most children become StringBeans; persistence-property becomes a PropertyBean and
 * injection-target an InjectionTargetBean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class PersistenceContextRefBean  extends CommonBeanNode
{
  private static final String[] CHILD_NODES =
  {
    "description",
    "persistence-context-ref-name",
    "persistence-unit-name",
    "persistence-context-type",
    "persistence-property",
    "mapped-name",
    "injection-target"
  };
  
  public PersistenceContextRefBean(Node node, DDBean parent)
  {
    super(node, parent);   
  }

  protected BeanNode buildChildDDBean(Node node)
  {
    String name = node.getNodeName();

    if (name.equals("description"))
      return new StringBean(node, this, "description");
    else if (name.equals("persistence-context-ref-name"))
      return new StringBean(node, this, "persistence-context-ref-name");
    else if (name.equals("persistence-unit-name"))
      return new StringBean(node, this, "persistence-unit-name");
    else if (name.equals("persistence-context-type"))
      return new StringBean(node, this, "persistence-context-type");  
    else if (name.equals("persistence-property"))
      return new PropertyBean(node, this, "persistence-property"); 
    else if (name.equals("mapped-name"))
        return new StringBean(node, this, "mapped-name"); 
    else if (name.equals("injection-target"))
        return new InjectionTargetBean(node, this); 
    return null;
  }

  protected String getRootXPath()
  { return "persistence-context-ref"; }

  protected String[] getChildNodeNames()
  { return CHILD_NODES; }
}
