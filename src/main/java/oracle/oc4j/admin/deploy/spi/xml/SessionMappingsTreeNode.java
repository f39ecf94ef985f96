/*
 * Acts as the root tree node for a session bean's mappings and labels it with the bean's name.
 * When its children are built it adds a single IOR security configs node, which serializes through
 * the bean's writeIorSecurityConfigsXML method found by reflection.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.lang.reflect.Method;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class SessionMappingsTreeNode extends ConfigTreeNode {

  private SessionDeploymentConfigBean _bean;

  public SessionMappingsTreeNode(ConfigBeanNode bean) {
    super(bean);
    setRootNode(this);
    // The cast requires a SessionDeploymentConfigBean; any other ConfigBeanNode fails here.
    _bean = (SessionDeploymentConfigBean) bean;
  }

  public String viewHeaderString() {
    return("Session Bean Mappings");
  }

  public String toString() {
    return(_bean.getName());
  }

  protected void buildChildJTree() {
    try {
      // The lookup must match the method's exact parameter types, or getMethod throws and the
      // failure is rethrown below as an ExtendedRuntimeException.
      Method xmlMethod = SessionDeploymentConfigBean.class.getMethod("writeIorSecurityConfigsXML", new Class[] { PrintWriter.class, String.class });

      IorSecurityConfigsTreeNode iorSecurityConfigsTreeNode = 
        new IorSecurityConfigsTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
      addChild(iorSecurityConfigsTreeNode);
    } catch (Throwable t) {
      throw(new ExtendedRuntimeException(t));
    }
  }
}
