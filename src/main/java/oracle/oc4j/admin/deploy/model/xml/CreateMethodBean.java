/*
 * Reuses MethodBean unchanged, except that getRootXPath returns create-method.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class CreateMethodBean extends MethodBean  {

    public CreateMethodBean(Node node, DDBean parent) {
        super(node, parent);
    }

    protected String getRootXPath() {
        return "create-method";
    }

}
