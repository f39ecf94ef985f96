/*
 * Wraps a run-as element made up of a description and a role name. The constructor calls init,
 * which wraps every description and role-name child in a StringBean and records each group by
 * name. The getters read the values back through nodeValue, and writeXML writes them inside a
 * run-as tag.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RunAsBean extends BeanNode {
	
	public RunAsBean(Node node, DDBean parent) {
		super(node, parent);
		init(node);
	}
	
	public String getDescription(){
		return nodeValue("description");
	}
	
	public String getRoleName(){
		return nodeValue("role-name");
	}
	
	public String toString(){
		return "Run As";
	}
	
	protected boolean leaf() {
		return true;
	}
	
	/**
	 * description is always written before role-name, whatever their order in the parsed element,
	 * each indented one tab past prefix.
	 */
	public void writeXML(PrintWriter out, String prefix) throws ExtendedRuntimeException {
		out.println(prefix + "<" + "run-as" + ">");
		writeAll(getChildBean("description"), out, prefix + "\t");
		writeAll(getChildBean("role-name"), out, prefix + "\t");
		out.println(prefix + "</"+"run-as"+">");
	}	
	
	/**
	 * The two checks are separate ifs rather than else-if, which behaves the same because a node
	 * name can match only one of them. Every other child, including text nodes, is ignored.
	 */
	private void init(Node rootNode) {
		setXpath("run-as");
		Vector description = new Vector(1);
		Vector roleName = new Vector(1);
		NodeList nodes=rootNode.getChildNodes();
		for (int i = 0; i<nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			if (name.equals("description")) {
				StringBean bean= new StringBean(node, this, "description");
				description.add(bean);
			}
			if (name.equals("role-name")) {
				StringBean bean = new StringBean(node, this, "role-name");
				roleName.add(bean);
			}
		}
		
		recordXpathForBeans("description", description);
		recordXpathForBeans("role-name", roleName);
	}
	
}
