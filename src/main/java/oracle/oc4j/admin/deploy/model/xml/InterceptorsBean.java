/*
 * Models an interceptors element through CommonBeanNode. A description child becomes a StringBean
 * and each interceptor child becomes an InterceptorBean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class InterceptorsBean extends CommonBeanNode{
    /**
     * Shared array, returned directly by getChildNodeNames.
     */
    private static final String[] CHILD_NODES = {
        "description" , "interceptor"
    };

    public InterceptorsBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    protected String getRootXPath()
    {
        return "interceptors";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    /**
     * Returns null for any name other than description or interceptor.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("description"))
            return new StringBean(node, this, "description");
        if(name.equals("interceptor"))
            return new InterceptorBean(node, this);
        else
            return null;
    }
}
