/*
 * Reuses MethodBean unchanged except that its root path is timeout-method.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class TimeoutMethodBean extends MethodBean {

    public TimeoutMethodBean(Node node, DDBean myBean){
        super(node, myBean);
    }
    protected String getRootXPath(){ return "timeout-method"; }

}
