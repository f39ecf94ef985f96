/*
 * Models an icon element through CommonBeanNode. It accepts small-icon and large-icon children and
 * builds each as a StringBean tagged with its element name.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class IconBean extends CommonBeanNode{
    /**
     * Shared array, returned directly by getChildNodeNames.
     */
    private static final String[] CHILD_NODES = {
        "small-icon" , "large-icon"
    };

    public IconBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    protected String getRootXPath()
    {
        return "icon";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    /**
     * Returns null for any name other than small-icon or large-icon.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("small-icon"))
            return new StringBean(node, this, "small-icon");
        if(name.equals("large-icon"))
            return new StringBean(node, this, "large-icon");
        else
            return null;
    }
}
