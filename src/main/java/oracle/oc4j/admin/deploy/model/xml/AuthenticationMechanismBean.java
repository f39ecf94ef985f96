/*
 * Wraps an authentication-mechanism DOM node and reads its three text children by element name.
 * Because leaf returns true, the tree shows no children under this node. buildChildDDBean still
 * turns each known child element into a StringBean named after that element.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Model of an authentication-mechanism element of a resource adapter.
 */
public class AuthenticationMechanismBean extends CommonBeanNode {

    /**
     * Element names recognised as children; getChildNodeNames also returns this array as it is.
     */
    private static final String[] CHILD_NODES = {
        "description", "authentication-mechanism-type", "credential-interface"
    };

    public AuthenticationMechanismBean(Node node, DDBean parent) {
        super(node, parent);
    }

    public String getDescription() {
        return nodeValue("description");
    }

    public String getAuthenticationMechanismType() {
        return nodeValue("authentication-mechanism-type");
    }

    public String getCredentialInterface() {
        return nodeValue("credential-interface");
    }

    public String toString() {
        // The node's label in the tree is the text of its mechanism type.
        return getAuthenticationMechanismType();
    }

    protected boolean leaf() {
        return true;
    }

    protected BeanNode buildChildDDBean(Node node) {
        String name = node.getNodeName();
        for (String child : CHILD_NODES) {
            if (child.equals(name))
                return new StringBean(node, this, name);
        }
        // Any element not listed in CHILD_NODES yields no bean.
        return null;
    }

    protected String getRootXPath() {
        return "authentication-mechanism";
    }

    protected String[] getChildNodeNames() {
        return CHILD_NODES;
    }
}
