/*
 * Represents a security-constraint element through the CommonBeanNode hooks, building a typed bean
 * for each of its four child kinds in buildChildDDBean. For tree display, web-resource-collection
 * is reached by path, while childBeansToDisplay supplies at most one auth-constraint bean and one
 * user-data-constraint bean. display-name is shown by neither.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class SecurityConstraintBean extends CommonBeanNode {
	private static final String[] CHILD_NODES={
        "display-name", "web-resource-collection",
        "auth-constraint", "user-data-constraint"};

	public SecurityConstraintBean(Node node, DDBean parent) {
		super(node, parent);
	}
	
	/* 
		display the auth-constraint and user-data-constraint nodes,
		but not the web-resource-collection and display-name nodes 
		web-resource-collection will be handled by xpath 
	 */
	protected String[] listJTreeChildPaths() {
		return new String[] {"web-resource-collection"};
	}
	
	/**
	 * Counts the non-empty groups first so that the array has no null slots, then fills it in the
	 * same order. For example, with an auth-constraint but no user-data-constraint, size becomes 1
	 * and the result holds just the auth bean. Only the first bean of each group is used, so any
	 * extra ones are not displayed.
	 */
	public BeanNode[] childBeansToDisplay() {
		DDBean[] authConstraint=getChildBean("auth-constraint");
		DDBean[] userDataConstraint=getChildBean("user-data-constraint");
		int size=0;
		if (authConstraint!=null && authConstraint.length>0)
			size++;
		if (userDataConstraint!=null && userDataConstraint.length>0)
			size++;
		BeanNode[] nodes=new BeanNode[size];
		size=0;
		if (authConstraint!=null && authConstraint.length>0) {
			nodes[size]=(BeanNode)authConstraint[0];
			size++;
		}
		if (userDataConstraint!=null && userDataConstraint.length>0)
			nodes[size]=(BeanNode)userDataConstraint[0];
		return nodes;
	}
	
	public String jtreeToolTip() {
		return "Security Constraint";
	}

	public String toString() {
		return "security-constraint";
	}

	protected BeanNode buildChildDDBean(Node node) {
	    String name=node.getNodeName();
	    if (name.equals("web-resource-collection")) {
		    return new WebResourceCollectionBean(node, this);
	    }
	    if (name.equals("auth-constraint")) {
		    return new AuthConstraintBean(node, this);
	    }
	    if (name.equals("user-data-constraint")) {
		    return new UserDataConstraintBean(node, this);
	    }
		if (name.equals("display-name")) {
			return new StringBean(node, this, "display-name");
		}
	    return null;
	}

	protected String getRootXPath() {
		return "security-constraint";
	}
	
	protected String[] getChildNodeNames() {
		return CHILD_NODES;
	}
	
}
