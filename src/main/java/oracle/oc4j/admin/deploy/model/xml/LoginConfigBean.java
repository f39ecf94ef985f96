/*
 * Wraps a login-config DOM node. auth-method and realm-name are read as text and become
 * StringBeans, while form-login-config gets its own bean. It is not a leaf, so the tree shows
 * those children under the fixed label Login Config.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Model of a login-config element; its form-login-config child is a FormLoginConfigBean.
 */
public class LoginConfigBean extends CommonBeanNode {

    private static final String[] CHILD_NODES = {
        "auth-method", "realm-name", "form-login-config"
    };

    public LoginConfigBean(Node node, DDBean parent) {
        super(node, parent);
    }

    public String getAuthMethod() {
        return nodeValue("auth-method");
    }

    public String getRealmName() {
        return nodeValue("realm-name");
    }

    public String jtreeToolTip() {
        return "Login Config";
    }

    public String toString() {
        return "Login Config";
    }

    /**
     * Names are matched one by one, and each StringBean is named after its element. Unknown names
     * give null.
     */
    protected BeanNode buildChildDDBean(Node node) {
        String name = node.getNodeName();
        if (name.equals("auth-method"))
            return new StringBean(node, this, "auth-method");
        if (name.equals("realm-name"))
            return new StringBean(node, this, "realm-name");
        if (name.equals("form-login-config"))
            return new FormLoginConfigBean(node, this);
        return null;
    }

    protected String getRootXPath() {
        return "login-config";
    }

    protected String[] getChildNodeNames() {
        return CHILD_NODES;
    }
}
