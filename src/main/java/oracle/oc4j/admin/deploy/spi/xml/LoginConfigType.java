/*
 * Reads a login-config element into its auth-method and realm-name text values and an optional
 * form-login-config child, and writes them back with writeXML. The values are read once, in init,
 * which the constructor calls, and are exposed only through getters.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoginConfigType extends ConfigBeanNode {
    String authMethod;
    String realmName;
    FormLoginConfigType formLoginConfig = null;

    public LoginConfigType(ConfigBeanNode parent, Node node) {
        super(null,parent, node);
        init();
    }

    public void init() {
        // The xpath is set even when node is null, and in that case every field stays null.
        setXpath("login-config");
        Node node = getNode();
        if (node != null) {
            NodeList childNodes = node.getChildNodes();
            for (int i=0; i < childNodes.getLength(); i++) {
                String nodeName = childNodes.item(i).getNodeName();
                // Matching is by exact node name. A repeated element overwrites the earlier value,
                // so the last occurrence wins.
                if (nodeName.equals("auth-method")) {
                    authMethod = XMLUtils.getValue(childNodes.item(i));
                }
                else if (nodeName.equals("realm-name")) {
                    realmName = XMLUtils.getValue(childNodes.item(i));
                }
                else if (nodeName.equals("form-login-config")) {
                    formLoginConfig = new FormLoginConfigType(this, childNodes.item(i));
                }
            }
        }
    }

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        XMLUtils.writeTagStart(out,indentation, "login-config");
        // auth-method and realm-name are written every time, even if they were never read, while
        // form-login-config is written only when present.
        XMLUtils.writeTagWithValue(out, indentation + "\t", "auth-method", authMethod);
        XMLUtils.writeTagWithValue(out, indentation + "\t", "realm-name", realmName);
        if (formLoginConfig != null)
            formLoginConfig.writeXML(out,indentation);
        XMLUtils.writeTagEnd(out, indentation, "login-config");
    }

    public String getAuthMethod() {
        return authMethod;
    }

    public FormLoginConfigType getFormLoginConfig() {
        return formLoginConfig;
    }

    public String getRealmName() {
        return realmName;
    }
}
