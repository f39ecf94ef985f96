/*
 * Represents an around-invoke element, holding an optional class and a method name, using
 * CommonBeanNode's template. Both children are stored as StringBean text nodes in the DTD order
 * listed below.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class AroundInvokeBean extends CommonBeanNode {
  private static final String CHILD_NODES[] = {
    // MUST be in order defined by DTD
    "class",
    "method-name"
  };

  public AroundInvokeBean(Node rootNode, DDBean parent) {
    super(rootNode, parent);
  }
  
  protected String getRootXPath() {
    return "around-invoke"; // NO_I18N
  }

  protected String[] getChildNodeNames()
  {
    return CHILD_NODES;
  }

  /**
   * Children other than class and method-name produce null.
   */
  protected BeanNode buildChildDDBean(Node child) {
    BeanNode childBean = null;
    String name = child.getNodeName();
  
    if (name.equals("class"))
    {
      childBean = new StringBean(child, this, "class"); // NO_I18N
    } 
    else if (name.equals("method-name"))
    {
      childBean = new StringBean(child, this, "method-name"); // NO_I18N
    }

    return childBean;
  }
}
