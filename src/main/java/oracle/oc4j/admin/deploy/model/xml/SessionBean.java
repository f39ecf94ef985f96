/*
 * Models a session element of an EJB deployment descriptor, read from its DOM node. The getters
 * read single text children by element name. buildChildDDBean picks the bean class for each child
 * element: plain text names first, then lifecycle callbacks, then one specific class per
 * structured element. createSpecialJTreeChildren builds what the tree shows: at most one
 * security-identity node, followed by eight list nodes that each group one kind of reference by
 * element name.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Bean for a session element. buildChildDDBean maps each child element name to its bean type, and
 * createSpecialJTreeChildren decides what the tree shows beneath it.
 */
public class SessionBean extends CommonBeanNode
{
    /**
     * Every child element name the bean recognises, returned as it is by getChildNodeNames. icon
     * is listed apart from small-icon and large-icon because it is handled by a different bean
     * type.
     */
    private static final String[] CHILD_NODES = {
        "description", "display-name", "icon", "small-icon", "large-icon", "ejb-name",
        "mapped-name", "home", "remote", "local-home", "local", "business-local",
        "business-remote", "service-endpoint", "ejb-class", "session-type", "timeout-method",
        "init-method", "remove-method", "transaction-type", "around-invoke", "env-entry",
        "ejb-ref", "ejb-local-ref", "service-ref", "resource-ref", "resource-env-ref",
        "message-destination-ref", "persistence-context-ref", "persistence-unit-ref",
        "post-construct", "pre-destroy", "post-activate", "pre-passivate",
        "security-role-ref", "security-identity"
    };

    /** Children held as plain text. */
    private static final String[] STRING_NODES = {
        "description", "display-name", "small-icon", "large-icon", "ejb-name", "mapped-name",
        "home", "remote", "local-home", "local", "business-local", "business-remote",
        "service-endpoint", "ejb-class", "session-type", "transaction-type"
    };

    /** Lifecycle callbacks, told apart by the element name. */
    private static final String[] CALLBACK_NODES = {
        "post-construct", "pre-destroy", "post-activate", "pre-passivate"
    };

    public SessionBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    public String getDisplayName()
    {
        return nodeValue("display-name");
    }

    public String getDescription()
    {
        return nodeValue("description");
    }

    public String getEjbName()
    {
        return nodeValue("ejb-name");
    }

    public String getHome()
    {
        return nodeValue("home");
    }

    public String getRemote()
    {
        return nodeValue("remote");
    }

    public String getLocalHome()
    {
        return nodeValue("local-home");
    }

    public String getLocal()
    {
        return nodeValue("local");
    }

    public String getEjbClass()
    {
        return nodeValue("ejb-class");
    }

    /**
     * @return "Stateful" or "Stateless"
     */
    public String getSessionType()
    {
        return nodeValue("session-type");
    }

    public String getTransactionType()
    {
        return nodeValue("transaction-type");
    }

    /**
     * Builds a new Vector on every call, and the vector keeps the order of the adds:
     * security-identity first when present, then the list nodes. persistence-context-ref and
     * persistence-unit-ref children get no list node here.
     */
    protected Collection createSpecialJTreeChildren()
    {
        // Only the first security-identity is shown; the reference lists are always added.
        Vector vec = new Vector();
        // A null result and an empty result both leave security-identity out.
        DDBean[] securityIdentity = getChildBean("security-identity");
        if (securityIdentity != null && securityIdentity.length > 0)
            vec.add(securityIdentity[0]);
        vec.add(new CollectionJTreeNode(this, "env-entry", "Environment Entries", true));
        vec.add(new CollectionJTreeNode(this, "ejb-ref", "Ejb Refs", true));
        vec.add(new CollectionJTreeNode(this, "ejb-local-ref", "Ejb Local Refs", true));
        vec.add(new CollectionJTreeNode(this, "service-ref", "Service Refs", true));
        vec.add(new CollectionJTreeNode(this, "security-role-ref", "Security Role Refs", true));
        vec.add(new CollectionJTreeNode(this, "resource-ref", "Resource Refs", true));
        vec.add(new CollectionJTreeNode(this, "resource-env-ref", "Resource Env Refs", true));
        vec.add(new CollectionJTreeNode(this, "message-destination-ref",
            "Message Destination Refs", true));
        return vec;
    }

    public String jtreeToolTip()
    {
        return "Session Bean";
    }

    /**
     * For display-name "" and ejb-name CartBean, the label is CartBean. If display-name is absent,
     * the label is whatever getEjbName returns.
     */
    public String toString()
    {
        // Falls back to ejb-name when display-name is null or blank.
        String val = getDisplayName();
        if (val == null || val.equals(""))
            val = getEjbName();
        return val;
    }

    /**
     * Element name of the node this bean wraps.
     */
    protected String getRootXPath()
    {
        return "session";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }

    /**
     * STRING_NODES and CALLBACK_NODES are scanned before the named cases, so a name in either
     * array never reaches the if-chain below. The arrays and the chain must stay disjoint for
     * every name to get its dedicated bean.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        for (String child : STRING_NODES)
            if (child.equals(name))
                return new StringBean(node, this, name);
        // All callbacks share one class; the element name passed in tells post-construct,
        // pre-destroy, post-activate and pre-passivate apart.
        for (String child : CALLBACK_NODES)
            if (child.equals(name))
                return new LifeCycleCallBackBean(node, this, name);
        // icon gets its own bean, while small-icon and large-icon are plain strings in
        // STRING_NODES.
        if (name.equals("icon"))
            return new IconBean(node, this);
        if (name.equals("timeout-method"))
            return new TimeoutMethodBean(node, this);
        if (name.equals("init-method"))
            return new InitMethodBean(node, this);
        if (name.equals("remove-method"))
            return new RemoveMethodBean(node, this);
        if (name.equals("around-invoke"))
            return new AroundInvokeBean(node, this);
        if (name.equals("env-entry"))
            return new EnvEntryBean(node, this);
        if (name.equals("ejb-ref"))
            return new EjbRefBean(node, this);
        if (name.equals("ejb-local-ref"))
            return new EjbLocalRefBean(node, this);
        if (name.equals("service-ref"))
            return new ServiceRefBean(node, this);
        if (name.equals("resource-ref"))
            return new ResourceRefBean(node, this);
        if (name.equals("resource-env-ref"))
            return new ResourceEnvRefBean(node, this);
        if (name.equals("message-destination-ref"))
            return new MessageDestinationRefBean(node, this);
        if (name.equals("persistence-context-ref"))
            return new PersistenceContextRefBean(node, this);
        if (name.equals("persistence-unit-ref"))
            return new PersistenceUnitRefBean(node, this);
        if (name.equals("security-role-ref"))
            return new SecurityRoleRefBean(node, this);
        if (name.equals("security-identity"))
            return new SecurityIdentityBean(node, this);
        // Every name in CHILD_NODES is matched above, so only other names reach this point and
        // give null.
        return null;
    }
}
