/*
 * Models an exclude-list element through CommonBeanNode. It supplies the root name, the child
 * names it accepts and a factory that turns description and method children into beans.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class ExcludeListBean extends CommonBeanNode{
    /**
     * Each name here has a matching branch in buildChildDDBean. The shared static array is
     * returned as is by getChildNodeNames, so callers must not modify it.
     */
    private static final String[] CHILD_NODES = {
        "description" , "method"
    };

    public ExcludeListBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    public String getDescription()
    {
        return nodeValue("description");
    }

    /**
     * Builds a new one-element collection on each call; its single node groups the method children
     * under the label Methods.
     */
    protected Collection createSpecialJTreeChildren()
    {
        Vector vec = new Vector();
        String childPath = "method";
        CollectionJTreeNode node = new CollectionJTreeNode(this, childPath, "Methods", true);
        vec.add(node);
        return vec;
    }

    public String toString()
    {
        return "Exclude List";
    }

    protected String getRootXPath()
    {
        return "exclude-list";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("description"))
            return new StringBean(node, this, "description");
        if(name.equals("method"))
            return new MethodBean(node, this);
        else
            return null;
    }
}
