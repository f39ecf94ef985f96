/*
 * Models a jsp-config element through CommonBeanNode. It accepts taglib and jsp-property-group
 * children and builds each with its own bean class.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class JspConfigBean extends CommonBeanNode{
    /**
     * Kept in step with the branches in buildChildDDBean.
     */
    private static final String[] CHILD_NODES = {
        "taglib" , "jsp-property-group"
    };

    public JspConfigBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    /**
     * Returns null for any name not in CHILD_NODES.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("taglib"))
            return new TaglibBean(node, this);
        if(name.equals("jsp-property-group"))
            return new JspPropertyGroupBean(node, this);
        else
            return null;
    }

    protected String getRootXPath()
    {
        return "jsp-config";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }
}
