/*
 * Models a module element, with CommonBeanNode doing the traversal. This class supplies only the
 * root xpath "module", the five child element names, and the factory that turns each child node
 * into a bean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class ModuleBean extends CommonBeanNode
{
  private static final String[] CHILD_NODES =
  {
    "connector",
    "ejb",
    "java",
    "web",
    "alt-dd"
  };

  public ModuleBean(Node node, DDBean parent)
  {
    super(node, parent);
  }

  protected String getRootXPath()
  { return "module"; }

  protected String[] getChildNodeNames()
  { return CHILD_NODES; }

  protected BeanNode buildChildDDBean(Node node)
  {
    String name = node.getNodeName();

    if (name.equals("connector"))
      return new StringBean(node, this, "connector");
    else if (name.equals("ejb"))
      return new StringBean(node, this, "ejb");
    else if (name.equals("java"))
      return new StringBean(node, this, "java");
    else if (name.equals("web"))
      return new WebBean(node, this);
    else if (name.equals("alt-dd"))
      return new StringBean(node, this, "alt-dd");

    // Names other than the five handled above yield null.
    return null;
  }
}
