/*
 * Represents the assembly-descriptor element of an EJB deployment descriptor. CommonBeanNode
 * drives parsing through the three methods below: the root element name, the allowed child names
 * in DTD order, and a factory that maps each child element to its specific bean class, such as
 * SecurityRoleBean or ApplicationExceptionBean. Adding a new child element means extending both
 * CHILD_NODES and buildChildDDBean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class AssemblyDescriptorBean extends CommonBeanNode {

    /**
     * The listed order must match the DTD, from security-role through application-exception, since
     * this array is handed to CommonBeanNode as the child ordering.
     */
    private static final String CHILD_NODES[] = {
        // must be in order defined by DTD
           "security-role",
           "method-permission",
           "container-transaction",
           "interceptor-binding",
           "message-destination",
           "exclude-list",
           "application-exception"  
    };
    
    public AssemblyDescriptorBean(Node rootNode, DDBean parent) {
        super(rootNode, parent);
    }
    
    //-------------------------------------------------------------------------
    //   implementation of abstract methods in CommonBeanNode
    //-------------------------------------------------------------------------
    
    protected String getRootXPath() {
        return "assembly-descriptor"; // NO_I18N
    }
    
    protected String[] getChildNodeNames() {
        return CHILD_NODES;
    }
    
    /**
     * Every name in CHILD_NODES has a branch here. A name without one would get a null bean.
     */
    protected BeanNode buildChildDDBean(Node child) {
        BeanNode childBean = null;
        String name = child.getNodeName();
        
        if (name.equals("security-role")) { // NO_I18N
            childBean = new SecurityRoleBean(child,this);
        }
        else if (name.equals("method-permission")) { // NO_I18N
            childBean = new MethodPermissionBean(child,this);
        }
        else if (name.equals("container-transaction")) { // NO_I18N
            childBean = new ContainerTransactionBean(child,this);
        }
        else if (name.equals("interceptor-binding")) { // NO_I18N
            childBean = new InterceptorBindingBean(child ,this);           
        }
        else if (name.equals("message-destination")) { // NO_I18N
            childBean = new MessageDestinationBean(child, this);
        }
        else if (name.equals("exclude-list")) { // NO_I18N
            childBean = new ExcludeListBean(child ,this);           
        }
        else if (name.equals("application-exception")) { // NO_I18N     
            childBean = new ApplicationExceptionBean(child, this); 
        }
        return childBean;
    }
}
