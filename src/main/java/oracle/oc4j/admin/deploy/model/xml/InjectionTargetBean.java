/*
 * Models an injection-target element through CommonBeanNode. It accepts injection-target-class and
 * injection-target-name children and wraps each in a StringBean tagged with its element name.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class InjectionTargetBean extends CommonBeanNode{
    /**
     * Returned directly, so all instances share it.
     */
    private static final String[] CHILD_NODES = {
        "injection-target-class" , "injection-target-name"
    };

    public InjectionTargetBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    /**
     * Returns null for any other name. Each entry in CHILD_NODES has a branch here.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("injection-target-class"))
            return new StringBean(node, this, "injection-target-class");
        if(name.equals("injection-target-name"))
            return new StringBean(node, this, "injection-target-name");
        else
            return null;
    }

    protected String getRootXPath()
    {
        return "injection-target";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }
}
