/*
 * Describes a listener element as a CommonBeanNode. It supplies the element's root path and the
 * child names it accepts, and its factory turns each child DOM node into a bean: icon becomes an
 * IconBean and the three text children become StringBeans.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class ListenerBean
    extends CommonBeanNode
{
    private static final String CHILD_NODES[];

    static
    {
        CHILD_NODES = (new String[] {"description", "display-name", "icon", "listener-class"});
    }

    // END STATIC

    public ListenerBean(Node myNode, DDBean myParent)
    {
        super(myNode, myParent);
    }

    // END CONSTRUCTOR

    protected BeanNode buildChildDDBean(Node tempNode)
    {
        // Names that match none of the tests fall through to null; every name handled here also
        // appears in CHILD_NODES.
        String name = tempNode.getNodeName();
        if (name.equals("icon"))
            return new IconBean(tempNode, this);
        if (name.equals("display-name"))
            return new StringBean(tempNode, this, "display-name");
        if (name.equals("description"))
            return new StringBean(tempNode, this, "description");
        if (name.equals("listener-class"))
            return new StringBean(tempNode, this, "listener-class");
        else
            return null;
    }

    // END BUILDCHILDDDBEAN

    protected String getRootXPath()
    {
        return "listener";
    }

    // END GETROOTXPATH

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    // END GETCHILDNODENAMES
}
