/*
 * Reuses MethodBean's handling for a bean-method element, overriding only the root XPath.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class BeanMethodBean extends MethodBean {
  public BeanMethodBean(Node rootNode, DDBean parent)
  {
    super(rootNode, parent);
  }

  protected String getRootXPath() {
    return "bean-method"; // NO_I18N
  }
}
