/*
 * Represents a message-destination element through the CommonBeanNode pattern. CHILD_NODES lists
 * the accepted child names, getRootXPath names the element, and buildChildDDBean builds one bean
 * per child node. The getters read text values by relative path, and the icon getters reach one
 * level down into the icon element. leaf returns true, and toString shows the destination name.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class MessageDestinationBean
    extends CommonBeanNode
{
    private static final String CHILD_NODES[];

    static
    {
        CHILD_NODES = (new String[] {"description", "display-name", "icon",
            "message-destination-name", "mapped-name"});
    }

    // END STATIC

    public MessageDestinationBean(Node myNode, DDBean myParent)
    {
        super(myNode, myParent);
    }

    // END CONSTRUCTOR

    public String getDescription()
    {
        return nodeValue("description");
    }

    // END GETDESCRIPTION

    public String getDisplayName()
    {
        return nodeValue("display-name");
    }

    // END GETDISPLAYNAME

    public String getSmallIcon()
    {
        // The slash path reads small-icon inside the icon child, which buildChildDDBean wraps in
        // an IconBean rather than a StringBean.
        return nodeValue("icon/small-icon");
    }

    // END GETSMALLICON

    public String getLargeIcon()
    {
        return nodeValue("icon/large-icon");
    }

    // END GETLARGEICON

    public String getMessageDestinationName()
    {
        return nodeValue("message-destination-name");
    }

    // END GETMESSAGEDESTINATIONNAME

    public String toString()
    {
        // Whatever getMessageDestinationName returns is shown as it is, with no fallback to the
        // display name, unlike MessageDrivenBean.toString.
        return getMessageDestinationName();
    }

    // END TOSTRING

    protected boolean leaf()
    {
        return true;
    }

    // END LEAF

    protected BeanNode buildChildDDBean(Node tempNode)
    {
        String name = tempNode.getNodeName();
        if (name.equals("description"))
            return new StringBean(tempNode, this, "description");
        if (name.equals("display-name"))
            return new StringBean(tempNode, this, "display-name");
        if (name.equals("icon"))
            return new IconBean(tempNode, this);
        if (name.equals("message-destination-name"))
            return new StringBean(tempNode, this, "message-destination-name");
        if (name.equals("mapped-name"))
            return new StringBean(tempNode, this, "mapped-name");
        else
            return null;
    }

    // END BUILDCHILDDDBEAN

    protected String getRootXPath()
    {
        return "message-destination";
    }

    // END GETROOTXPATH

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    // END GETCHILDNODENAMES
}
