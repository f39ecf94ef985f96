/*
 * Represents a resource-env-ref element through the CommonBeanNode hooks. getRootXPath names the
 * element, getChildNodeNames lists the child names, and buildChildDDBean maps each child DOM node
 * to a bean. The getters read string children through nodeValue, and toString labels the node with
 * the reference name.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class ResourceEnvRefBean extends CommonBeanNode {
	/**
	 * Holds the same five names that buildChildDDBean recognizes, so adding a child element means
	 * updating both.
	 */
	private static final String[] CHILD_NODES={
		"description", "resource-env-ref-name", 
		"resource-env-ref-type", "mapped-name", "injection-target"};
	
	public ResourceEnvRefBean(Node node, DDBean parent) {
		super(node, parent);
    }
	
	public String getDescription() {
		return nodeValue("description");
	}
	
	public String getResourceEnvRefName() {
		return nodeValue("resource-env-ref-name");
	}
	
	public String getResourceEnvRefType() {
		return nodeValue("resource-env-ref-type");
	}

	public String jtreeToolTip() {
		return "Resource Env Reference";
	}

	public String toString() {
		return getResourceEnvRefName();
	}

	protected boolean leaf() {
		return true;
    }
            
    /**
     * injection-target gets its own bean type and the other four children become StringBeans. Any
     * other node name, whitespace text included, returns null and gets no bean.
     */
    protected BeanNode buildChildDDBean(Node node) {
	    String name=node.getNodeName();
	    if (name.equals("description")) {
		    return new StringBean(node, this, "description");
	    }
	    if (name.equals("resource-env-ref-name")) {
		    return new StringBean(node, this, "resource-env-ref-name");
	    }
	    if (name.equals("resource-env-ref-type")) {
		    return new StringBean(node, this, "resource-env-ref-type");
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
		return "resource-env-ref";
	}
	
	protected String[] getChildNodeNames() {
		return CHILD_NODES;
	}
 
}
