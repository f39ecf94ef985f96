/*
 * Represents a message-driven element through the CommonBeanNode pattern. CHILD_NODES lists the
 * child names, buildChildDDBean maps each child DOM node to a specific bean type, and the getters
 * read text children by relative path. For the tree view, createSpecialJTreeChildren places the
 * first security-identity, message-driven-destination and activation-config beans directly under
 * this node, followed by collection nodes that group the reference types. toString prefers the
 * display name and falls back to the ejb-name.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class MessageDrivenBean
    extends CommonBeanNode
{
    private static final String CHILD_NODES[];

    static
    {
        // Holds 27 child names. The icon pair appears as two separate names, small-icon and
        // large-icon, matching the getters and buildChildDDBean, which treat both as direct
        // children.
        CHILD_NODES = (new String[] {"description", "display-name", "small-icon",
            "large-icon", "ejb-name", "mapped-name", "ejb-class", "messaging-type",
            "timeout-method", "transaction-type", "message-destination-type",
            "message-destination-link", "activation-config", "around-invoke", "env-entry",
            "ejb-ref", "ejb-local-ref", "service-ref", "resource-ref", "resource-env-ref",
            "message-destination-ref", "persistence-context-ref", "persistence-unit-ref",
            "post-construct", "pre-destroy", "security-role-ref", "security-identity"});
    }

    // END STATIC

    public MessageDrivenBean(Node myNode, DDBean myParent)
    {
        super(myNode, myParent);
    }

    // END CONSTRUCTOR

    public String getDisplayName()
    {
        return nodeValue("display-name");
    }

    // END GETDISPLAYNAME

    public String getDescription()
    {
        return nodeValue("description");
    }

    // END GETDESCRIPTION

    public String getSmallIcon()
    {
        // Here small-icon is a direct child, not nested in an icon element as in
        // MessageDestinationBean, so the path has no slash.
        return nodeValue("small-icon");
    }

    // END GETSMALLICON

    public String getLargeIcon()
    {
        return nodeValue("large-icon");
    }

    // END GETLARGEICON

    public String getEjbName()
    {
        return nodeValue("ejb-name");
    }

    // END GETEJBNAME

    public String getEjbClass()
    {
        return nodeValue("ejb-class");
    }

    // END GETEJBCLASS

    public String getMessagingType()
    {
        return nodeValue("messaging-type");
    }

    // END GETMESSAGINGTYPE

    public String getTransactionType()
    {
        return nodeValue("transaction-type");
    }

    // END GETTRANSACTIONTYPE

    public String getMessageSelector()
    {
        return nodeValue("message-selector");
    }

    // END GETMESSAGESELECTOR

    public String getAcknowledgeMode()
    {
        return nodeValue("acknowledge-mode");
    }

    // END GETACKNOWLEDGEMODE

    public String getMessageDestinationType()
    {
        return nodeValue("message-destination-type");
    }

    // END GETMESSAGEDESTINATIONTYPE

    public String getMessageDestinationLink()
    {
        return nodeValue("message-destination-link");
    }

    // END GETMESSAGEDESTINATIONLINK

    protected Collection createSpecialJTreeChildren()
    {
        Vector vec = new Vector();
        String childPath = "security-identity";
        // Each single-valued child is added as the bean itself, and only when at least one exists.
        // A null or empty array adds nothing, and occurrences after index 0 are not added.
        DDBean tempBeans[] = getChildBean(childPath);
        if (tempBeans != null && tempBeans.length > 0)
            vec.add(tempBeans[0]);
        childPath = "message-driven-destination";
        tempBeans = getChildBean(childPath);
        if (tempBeans != null && tempBeans.length > 0)
            vec.add(tempBeans[0]);
        childPath = "activation-config";
        tempBeans = getChildBean(childPath);
        if (tempBeans != null && tempBeans.length > 0)
            vec.add(tempBeans[0]);
        // The seven reference groups are added unconditionally, whether or not matching children
        // exist, and in this order.
        vec
            .add(new CollectionJTreeNode(this, "env-entry", "Environment Entries", true));
        vec.add(new CollectionJTreeNode(this, "ejb-ref", "Ejb Refs", true));
        vec.add(new CollectionJTreeNode(this, "ejb-local-ref", "Ejb Local Refs", true));
        vec.add(new CollectionJTreeNode(this, "service-ref", "Service Refs", true));
        vec.add(new CollectionJTreeNode(this, "resource-ref", "Resource Refs", true));
        vec.add(new CollectionJTreeNode(this, "resource-env-ref", "Resource Env Refs",
            true));
        vec.add(new CollectionJTreeNode(this, "message-destination-ref",
            "Message Destination Refs", true));
        return vec;
    }

    // END CREATESPECIALJTREECHILDREN

    public String jtreeToolTip()
    {
        // Fixed label, independent of the bean's content.
        return "Message Driven Bean";
    }

    // END JTREETOOLTIP

    public String toString()
    {
        String val;
        val = getDisplayName();
        // Example: with an empty or missing display-name and an ejb-name of OrderMDB, the node
        // shows as OrderMDB. If both are missing, the result is whatever getEjbName returns.
        if (val == null || val.equals(""))
            val = getEjbName();
        return val;
    }

    // END TOSTRING

    protected String getRootXPath()
    {
        return "message-driven";
    }

    // END GETROOTXPATH

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    // END GETCHILDNODENAMES

    protected BeanNode buildChildDDBean(Node tempNode)
    {
        // Dispatch is by exact element name; the first matching test wins, and unknown names
        // return null. Plain text children become StringBeans tagged with their own name, and
        // structured children get dedicated bean types. post-construct and pre-destroy share
        // LifeCycleCallBackBean, which is told which tag to use.
        String name = tempNode.getNodeName();
        if (name.equals("description"))
            return new StringBean(tempNode, this, "description");
        if (name.equals("display-name"))
            return new StringBean(tempNode, this, "display-name");
        if (name.equals("small-icon"))
            return new StringBean(tempNode, this, "small-icon");
        if (name.equals("large-icon"))
            return new StringBean(tempNode, this, "large-icon");
        if (name.equals("ejb-name"))
            return new StringBean(tempNode, this, "ejb-name");
        if (name.equals("mapped-name"))
            return new StringBean(tempNode, this, "mapped-name");
        if (name.equals("ejb-class"))
            return new StringBean(tempNode, this, "ejb-class");
        if (name.equals("messaging-type"))
            return new StringBean(tempNode, this, "messaging-type");
        if (name.equals("timeout-method"))
            return new TimeoutMethodBean(tempNode, this);
        if (name.equals("transaction-type"))
            return new StringBean(tempNode, this, "transaction-type");
        if (name.equals("message-selector"))
            return new StringBean(tempNode, this, "message-selector");
        if (name.equals("acknowledge-mode"))
            return new StringBean(tempNode, this, "acknowledge-mode");
        if (name.equals("message-driven-destination"))
            return new MessageDrivenDestinationBean(tempNode, this);
        if (name.equals("message-destination-type"))
            return new StringBean(tempNode, this, "message-destination-type");
        if (name.equals("message-destination-link"))
            return new StringBean(tempNode, this, "message-destination-link");
        if (name.equals("activation-config"))
            return new ActivationConfigBean(tempNode, this);
        if (name.equals("around-invoke"))
            return new AroundInvokeBean(tempNode, this);
        if (name.equals("env-entry"))
            return new EnvEntryBean(tempNode, this);
        if (name.equals("ejb-ref"))
            return new EjbRefBean(tempNode, this);
        if (name.equals("ejb-local-ref"))
            return new EjbLocalRefBean(tempNode, this);
        if (name.equals("service-ref"))
            return new ServiceRefBean(tempNode, this);
        if (name.equals("resource-ref"))
            return new ResourceRefBean(tempNode, this);
        if (name.equals("resource-env-ref"))
            return new ResourceEnvRefBean(tempNode, this);
        if (name.equals("message-destination-ref"))
            return new MessageDestinationRefBean(tempNode, this);
        if (name.equals("persistence-context-ref"))
            return new PersistenceContextRefBean(tempNode, this);
        if (name.equals("persistence-unit-ref"))
            return new PersistenceUnitRefBean(tempNode, this);
        // The third argument becomes the wrapper tag in LifeCycleCallBackBean.writeXML, so it must
        // equal the element name matched here.
        if (name.equals("post-construct"))
            return new LifeCycleCallBackBean(tempNode, this, "post-construct");
        if (name.equals("pre-destroy"))
            return new LifeCycleCallBackBean(tempNode, this, "pre-destroy");
        if (name.equals("security-role-ref"))
            return new SecurityRoleRefBean(tempNode, this);
        if (name.equals("security-identity"))
            return new SecurityIdentityBean(tempNode, this);
        else
            return null;
    }

    // END BUILDCHILDDDBEAN
}
