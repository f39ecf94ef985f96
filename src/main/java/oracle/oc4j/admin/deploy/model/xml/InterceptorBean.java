/*
 * Models an interceptor element through CommonBeanNode. getRootXPath names the element,
 * CHILD_NODES lists the sixteen child names it accepts, and buildChildDDBean turns each child into
 * the matching bean. Text children become StringBeans, and each reference kind gets its own bean
 * class. The four lifecycle callbacks share one class and are told apart by the element name
 * passed in.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class InterceptorBean extends CommonBeanNode{
    /**
     * Each of the sixteen names has a branch in buildChildDDBean. A name added here without a
     * branch there gets null from buildChildDDBean.
     */
    private static final String[] CHILD_NODES = {
        "description" , "interceptor-class" , "around-invoke" , "env-entry" , "ejb-ref" , "ejb-local-ref" , "service-ref" , "resource-ref" , "resource-env-ref" , "message-destination-ref" , "persistence-context-ref" , "persistence-unit-ref" , "post-construct" , "pre-destroy" , "post-activate" , "pre-passivate"
    };

    public InterceptorBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    protected String getRootXPath()
    {
        return "interceptor";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    /**
     * Compares the node name against each accepted name in turn and returns null when none
     * matches.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("description"))
            return new StringBean(node, this, "description");
        if(name.equals("interceptor-class"))
            return new StringBean(node, this, "interceptor-class");
        if(name.equals("around-invoke"))
            return new AroundInvokeBean(node, this);
        if(name.equals("env-entry"))
            return new EnvEntryBean(node, this);
        if(name.equals("ejb-ref"))
            return new EjbRefBean(node, this);
        if(name.equals("ejb-local-ref"))
            return new EjbLocalRefBean(node, this);
        if(name.equals("service-ref"))
            return new ServiceRefBean(node, this);
        if(name.equals("resource-ref"))
            return new ResourceRefBean(node, this);
        if(name.equals("resource-env-ref"))
            return new ResourceEnvRefBean(node, this);
        if(name.equals("message-destination-ref"))
            return new MessageDestinationRefBean(node, this);
        if(name.equals("persistence-context-ref"))
            return new PersistenceContextRefBean(node, this);
        if(name.equals("persistence-unit-ref"))
            return new PersistenceUnitRefBean(node, this);
        // post-construct, pre-destroy, post-activate and pre-passivate all use
        // LifeCycleCallBackBean. The third argument records which element the bean stands for.
        if(name.equals("post-construct"))
            return new LifeCycleCallBackBean(node, this, "post-construct");
        if(name.equals("pre-destroy"))
            return new LifeCycleCallBackBean(node, this, "pre-destroy");
        if(name.equals("post-activate"))
            return new LifeCycleCallBackBean(node, this, "post-activate");
        if(name.equals("pre-passivate"))
            return new LifeCycleCallBackBean(node, this, "pre-passivate");
        else
            return null;
    }
}
