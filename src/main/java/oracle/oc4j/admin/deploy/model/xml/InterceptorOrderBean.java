/*
 * Models an interceptor-order element through CommonBeanNode. Its only accepted child is
 * interceptor-class, which is wrapped as a StringBean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class InterceptorOrderBean extends CommonBeanNode{
    /**
     * Single-entry list, kept in step with buildChildDDBean.
     */
    private static final String[] CHILD_NODES = {
        "interceptor-class"
    };

    public InterceptorOrderBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    protected String getRootXPath()
    {
        return "interceptor-order";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    /**
     * Returns null for every name except interceptor-class.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("interceptor-class"))
            return new StringBean(node, this, "interceptor-class");
        else
            return null;
    }
}
