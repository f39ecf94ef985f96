/*
 * Wraps an ejb-local-ref element for CommonBeanNode. Its constructor calls getRootXPath,
 * getChildNodeNames and buildChildDDBean to build and record the child beans, and uses the same
 * name list to order writeXML output. Simple elements become StringBeans and injection-target
 * becomes an InjectionTargetBean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class EjbLocalRefBean extends CommonBeanNode {

    public EjbLocalRefBean(Node node, DDBean parent) {
        super(node,parent);
    }

    public String getDescription() {
        return nodeValue ("description");
    }

    public String getEjbRefName() {
        return nodeValue ("ejb-ref-name");
    }

    public String getEjbRefType() {
        return nodeValue ("ejb-ref-type");
    }

    public String getLocalHome() {
        return nodeValue ("local-home");
    }

    public String getLocal() {
        return nodeValue ("local");
    }

    public String getEjbLink() {
        return nodeValue ("ejb-link");
    }

    public String jtreeToolTip () {
        return "EJB Reference";
    }

    public String toString () {
        // Prefers ejb-link as the label and falls back to ejb-ref-name when the link is null or
        // empty.
        String val = getEjbLink();
        if (val == null || val.equals("")) {
            val = getEjbRefName();
        }
        return val;
    }

    protected boolean leaf() {
        return true;
    }

    /**
     * Static, so it is already set when the CommonBeanNode constructor reads it, before any
     * instance fields are initialised. Its order is the order in which children are written back.
     */
    private static final String[] CHILD_NODES = 
    {"description",
     "ejb-ref-name",
     "ejb-ref-type",
     "local-home",
     "local",
     "ejb-link",
     "mapped-name",
     "injection-target"
    };

    /**
     * Returns null for any name not listed, and the base init skips those nodes. A name handled
     * here but missing from CHILD_NODES is dropped as well, because no vector exists for it.
     */
    protected BeanNode buildChildDDBean (Node node) {
        String name = node.getNodeName();
        if (name.equals("description")) {
            return new StringBean (node, this, "description");
        } else if (name.equals("ejb-ref-name")) {
            return new StringBean (node, this, "ejb-ref-name");
        } else if (name.equals("ejb-ref-type")) {
            return new StringBean (node, this, "ejb-ref-type");
        } else if (name.equals("local-home")) {
            return new StringBean (node, this, "local-home");
        } else if (name.equals("local")) {
            return new StringBean (node, this, "local");
        } else if (name.equals("ejb-link")) {
            return new StringBean (node, this, "ejb-link");
        } else if (name.equals("mapped-name")) {
            return new StringBean (node, this, "mapped-name");
        } else if (name.equals("injection-target")) {
            return new InjectionTargetBean (node, this);
        }
        return null;
    }

    protected String getRootXPath() {
        return "ejb-local-ref";
    }

    protected String[] getChildNodeNames() {
        return CHILD_NODES;
    }
}
