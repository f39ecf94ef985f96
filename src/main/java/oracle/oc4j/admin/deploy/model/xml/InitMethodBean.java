/*
 * Models an init-method element through CommonBeanNode. It accepts create-method and bean-method
 * children and builds each with its own bean class.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class InitMethodBean extends CommonBeanNode{
    private static final String[] CHILD_NODES = {
        "create-method" , "bean-method"
    };

    public InitMethodBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    protected String getRootXPath()
    {
        return "init-method";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    /**
     * Returns null for any name other than the two in CHILD_NODES, which this method must stay in
     * step with.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("create-method"))
            return new CreateMethodBean(node, this);
        if(name.equals("bean-method"))
            return new BeanMethodBean(node, this);
        else
            return null;
    }
}
