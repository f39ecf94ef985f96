package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * A representation of the &lt;enterprise-beans&gt; element.
 * 
 */
public class EnterpriseBeansBean extends CommonBeanNode 
{
  /**
   * Each of the three bean kinds maps to its own bean class in buildChildDDBean. This element
   * itself has no getters and no special tree children.
   */
  private static final String[] CHILD_NODES = {
    "session",
    "entity",
    "message-driven"
  };

  /**
   * Set up the object with the given parent.
   * @param node The XML node this object represents.
   * @param parent The parent of this object.
   */ 
  public EnterpriseBeansBean(Node node, DDBean parent) 
  {
    super(node, parent);
  }

  protected String getRootXPath() 
  {
    return "enterprise-beans";
  }

  protected String[] getChildNodeNames() 
  {
    return CHILD_NODES;
  }

  protected BeanNode buildChildDDBean(Node node) 
  {
    final String name = node.getNodeName();

    if (name.equals("session"))
      return new SessionBean(node, this);
    else if (name.equals("entity"))
      return new EntityBean(node, this);
    else if (name.equals("message-driven"))
      return new MessageDrivenBean(node, this);
    else  
      return null;
  }
}
