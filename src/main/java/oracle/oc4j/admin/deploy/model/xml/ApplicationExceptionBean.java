/*
 * Describes an application-exception element of an EJB assembly descriptor. Through
 * CommonBeanNode, the root name and ordered child names drive parsing, and buildChildDDBean turns
 * exception-class and rollback into StringBean children.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class ApplicationExceptionBean extends CommonBeanNode {
    
    /**
     * Kept in DTD order: the exception class name and then the rollback flag.
     */
    private static final String CHILD_NODES[] = {
          // must be in order defined by DTD
        "exception-class",
        "rollback"
    };

    public ApplicationExceptionBean(Node rootNode, DDBean parent) {
        super(rootNode, parent);
    }
  
    protected String getRootXPath() {
        return "application-exception"; // NO_I18N
    }

    protected String[] getChildNodeNames() {
        return CHILD_NODES;
    }

    /**
     * Both known children are plain text elements. Any other name yields null.
     */
    protected BeanNode buildChildDDBean(Node child)
    {
        BeanNode childBean = null;
        String name = child.getNodeName();
    
        if (name.equals("exception-class")) {
            childBean = new StringBean(child, this, "exception-class"); // NO_I18N
        } else if (name.equals("rollback")) {
            childBean = new StringBean(child, this, "rollback"); // NO_I18N
        }
        return childBean;
    }
}
