/*
 * Models a filter element through CommonBeanNode by supplying the root name, six accepted child
 * names and a factory that maps each child to its bean type.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class FilterBean extends CommonBeanNode{
    /**
     * Kept in step with buildChildDDBean. The shared array is returned directly, not copied.
     */
    private static final String[] CHILD_NODES = {
        "description" , "display-name" , "icon" , "filter-name" , "filter-class" , "init-param"
    };

    public FilterBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    /**
     * icon and init-param get their own bean classes, and the four text children become
     * StringBeans tagged with their element name. Any other name yields null.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("icon"))
            return new IconBean(node, this);
        if(name.equals("display-name"))
            return new StringBean(node, this, "display-name");
        if(name.equals("description"))
            return new StringBean(node, this, "description");
        if(name.equals("filter-name"))
            return new StringBean(node, this, "filter-name");
        if(name.equals("filter-class"))
            return new StringBean(node, this, "filter-class");
        if(name.equals("init-param"))
            return new InitParamBean(node, this);
        else
            return null;
    }

    protected String getRootXPath()
    {
        return "filter";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }
}
