/*
 * Models an interceptor-binding element through CommonBeanNode and accepts seven child names.
 * interceptor-order and method get their own bean classes. The other five, including the two
 * exclude flags, are wrapped as StringBeans.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class InterceptorBindingBean extends CommonBeanNode{
    /**
     * Each name has a matching branch in buildChildDDBean. The array is shared and returned
     * directly.
     */
    private static final String[] CHILD_NODES = {
        "description" , "ejb-name" , "interceptor-class" , "interceptor-order" , "exclude-default-interceptors" , "exclude-class-interceptors" , "method"
    };

    public InterceptorBindingBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    protected String getRootXPath()
    {
        return "interceptor-binding";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    /**
     * Both exclude flags are held as StringBeans tagged with their element names. Any name outside
     * CHILD_NODES yields null.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("description"))
            return new StringBean(node, this, "description");
        if(name.equals("ejb-name"))
            return new StringBean(node, this, "ejb-name");
        if(name.equals("interceptor-class"))
            return new StringBean(node, this, "interceptor-class");
        if(name.equals("interceptor-order"))
            return new InterceptorOrderBean(node, this);
        if(name.equals("exclude-default-interceptors"))
            return new StringBean(node, this, "exclude-default-interceptors");
        if(name.equals("exclude-class-interceptors"))
            return new StringBean(node, this, "exclude-class-interceptors");
        if(name.equals("method"))
            return new MethodBean(node, this);
        else
            return null;
    }
}
