/*
 * Wraps a message-destination-ref DOM node, reads its text children by element name and labels the
 * tree node with the reference name. It is a leaf in the tree. buildChildDDBean makes an
 * InjectionTargetBean for injection-target and a StringBean for every other listed element.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Model of a message-destination-ref element.
 */
public class MessageDestinationRefBean extends CommonBeanNode {

    /**
     * Includes injection-target, so the special case in buildChildDDBean has to run before the
     * generic loop.
     */
    private static final String[] CHILD_NODES = {
        "description", "message-destination-ref-name", "message-destination-type",
        "message-destination-usage", "message-destination-link", "mapped-name",
        "injection-target"
    };

    public MessageDestinationRefBean(Node node, DDBean parent) {
        super(node, parent);
    }

    public String getDescription() {
        return nodeValue("description");
    }

    public String getMessageDestinationRefName() {
        return nodeValue("message-destination-ref-name");
    }

    public String getMessageDestinationType() {
        return nodeValue("message-destination-type");
    }

    public String getMessageDestinationUsage() {
        return nodeValue("message-destination-usage");
    }

    public String getMessageDestinationLink() {
        return nodeValue("message-destination-link");
    }

    public String jtreeToolTip() {
        return "Message Destination Reference";
    }

    public String toString() {
        return getMessageDestinationRefName();
    }

    protected boolean leaf() {
        return true;
    }

    protected BeanNode buildChildDDBean(Node node) {
        String name = node.getNodeName();
        // Checked first because injection-target is also in CHILD_NODES, and the loop below would
        // otherwise turn it into a plain StringBean.
        if (name.equals("injection-target"))
            return new InjectionTargetBean(node, this);
        for (String child : CHILD_NODES) {
            if (child.equals(name))
                return new StringBean(node, this, name);
        }
        // Names outside CHILD_NODES give null.
        return null;
    }

    protected String getRootXPath() {
        return "message-destination-ref";
    }

    protected String[] getChildNodeNames() {
        return CHILD_NODES;
    }
}
