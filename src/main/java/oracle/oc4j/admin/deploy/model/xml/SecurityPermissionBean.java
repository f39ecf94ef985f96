/*
 * Wraps a security-permission element holding a description and the permission spec text. init
 * wraps each matching child in a StringBean and records it by name, and the getters read the
 * values back through nodeValue. writeXML emits description before security-permission-spec inside
 * the element's own tags, each one tab deeper than prefix.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityPermissionBean extends BeanNode {
	
	public SecurityPermissionBean(Node node, DDBean parent) {
		super(node, parent);
		init(node);
	}
	
	public String getDescription() {
		return nodeValue("description");
	}

	public String getSecurityPermissionSpec() {
		return nodeValue("security-permission-spec");
	}

	protected boolean leaf() {
		return true;
	}
	
	public void writeXML(PrintWriter out, String prefix) throws ExtendedRuntimeException {
		out.println(prefix + "<" + "security-permission" + ">");
		writeAll(getChildBean("description"), out, prefix + "\t");
		writeAll(getChildBean("security-permission-spec"), out, prefix + "\t");
		out.println(prefix + "</" + "security-permission" + ">");
	}

	public String toString() {
		return "Security Permission";
	}

	/**
	 * Child nodes whose names match neither branch, such as whitespace text, are skipped.
	 * Duplicates of either child all stay in their vector, since the initial capacity of 1 does
	 * not limit a Vector's size.
	 */
	private void init(Node rootNode) {
		setXpath("security-permission");
		Vector description=new Vector(1);
		Vector securityPermissionSpec=new Vector(1);
		NodeList nodes=rootNode.getChildNodes();
		for (int i=0; i<nodes.getLength(); i++) {
			Node node=nodes.item(i);
			String name=node.getNodeName();
			if (name.equals("description")) {
				StringBean bean=new StringBean(node, this, "description");
				description.add(bean);
			}
			else if (name.equals("security-permission-spec")) {
				StringBean bean=new StringBean(node, this, "security-permission-spec");
				securityPermissionSpec.add(bean);
			}
		}

		recordXpathForBeans("description", description);
		recordXpathForBeans("security-permission-spec", securityPermissionSpec);
	}
	
}
