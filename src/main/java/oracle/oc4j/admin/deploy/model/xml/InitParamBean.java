/*
 * Models an init-param element through CommonBeanNode. Its three children, param-name, param-value
 * and description, all become StringBeans, and the accessors read their values back by name.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class InitParamBean extends CommonBeanNode{
    private static final String[] CHILD_NODES = {
        "param-name" , "param-value" , "description"
    };

    public InitParamBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    /**
     * Passes the element name to nodeValue. This name must match the one given to the StringBean
     * in buildChildDDBean.
     */
    public String getParamName()
    {
        return nodeValue("param-name");
    }

    public String getParamValue()
    {
        return nodeValue("param-value");
    }

    public String getDescription()
    {
        return nodeValue("description");
    }

    protected String getRootXPath()
    {
        return "init-param";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    /**
     * Returns null for names outside CHILD_NODES.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("param-name"))
            return new StringBean(node, this, "param-name");
        if(name.equals("param-value"))
            return new StringBean(node, this, "param-value");
        if(name.equals("description"))
            return new StringBean(node, this, "description");
        else
            return null;
    }
}
