/*
 * Represents a resource-ref element through the CommonBeanNode hooks. getRootXPath gives the
 * element name, CHILD_NODES lists its seven child names, and buildChildDDBean turns each matching
 * child DOM node into a bean. The getters read the string children through nodeValue, and toString
 * uses res-ref-name as the node's label.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class ResourceRefBean extends CommonBeanNode {
    /**
     * The same seven names are handled in buildChildDDBean, so the two must be kept in step when a
     * child element is added or renamed.
     */
    private static final String[] CHILD_NODES={
        "description", "res-ref-name", "res-type", "res-auth",
        "res-sharing-scope", "mapped-name", "injection-target"};
    
	public ResourceRefBean(Node node, DDBean parent) {
		super(node, parent);
    }
	
	public String getDescription() {
		return nodeValue("description");
	}

	public String getResRefName() {
		return nodeValue("res-ref-name");
	}

	public String getResType() {
		return nodeValue("res-type");
	}

	public String getResAuth() {
		return nodeValue("res-auth");
	}

	public String getResSharingScope() {
		return nodeValue("res-sharing-scope");
	}

	public String jtreeToolTip() {
		return "Resource Reference";
	}

	public String toString() {
		return getResRefName();
	}

	protected boolean leaf() {
		return true;
    }
            
    /**
     * injection-target is the only child with a dedicated bean type. The other six names become
     * plain StringBeans tagged with their own element name, and any other node, such as whitespace
     * text, yields null.
     */
    protected BeanNode buildChildDDBean(Node node) {
	    String name=node.getNodeName();
	    if (name.equals("description")) {
		    return new StringBean(node, this, "description");
	    }
	    if (name.equals("res-ref-name")) {
		    return new StringBean(node, this, "res-ref-name");
	    }
		if (name.equals("res-type")) {
			return new StringBean(node, this, "res-type");
		}
		if (name.equals("res-auth")) {
			return new StringBean(node, this, "res-auth");
		}
		if (name.equals("res-sharing-scope")) {
			return new StringBean(node, this, "res-sharing-scope");
		}
        if (name.equals("mapped-name")) {
	        return new StringBean(node, this, "mapped-name");
        }
        if (name.equals("injection-target")) {
	        return new InjectionTargetBean(node, this);
        }
	    return null;            
	}

	protected String getRootXPath() {
		return "resource-ref";
	}

	protected String[] getChildNodeNames() {
		return CHILD_NODES;
	}
}
