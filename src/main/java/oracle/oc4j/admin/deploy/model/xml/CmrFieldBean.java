/*
 * Wraps a cmr-field element. init collects its description, cmr-field-name and cmr-field-type
 * children as StringBeans recorded under their element names, and writeXML emits them in that
 * order inside a cmr-field element, so children with other names are dropped on output. The tree
 * shows it as a leaf with a fixed label.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmrFieldBean extends BeanNode {

	public CmrFieldBean(Node node, DDBean parent) {
		super(node, parent);
		init(node);
	}

	public String getDescription() {
		return nodeValue("description");
	}

	/**
	 * Returns "" when the element is missing or repeated, since nodeValue needs exactly one match.
	 */
	public String getCmrFieldName() {
		return nodeValue("cmr-field-name");
	}

	public String getCmrFieldType() {
		return nodeValue("cmr-field-type");
	}

	public String toString() {
		return "Cmr Field";
	}

	protected boolean leaf() {
		return true;
	}

	/**
	 * Output order is fixed whatever the input order: for input holding cmr-field-type before
	 * cmr-field-name, the name is written first.
	 */
	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
		out.println(indentation + "<" + "cmr-field" + ">");
		writeAll(getChildBean("description"), out, indentation + "\t");
		writeAll(getChildBean("cmr-field-name"), out, indentation + "\t");
		writeAll(getChildBean("cmr-field-type"), out, indentation + "\t");
		out.println(indentation + "</" + "cmr-field" + ">");
	}

	/**
	 * Each direct child is checked against all three names and duplicates are kept, so two
	 * description elements are both recorded and both written back.
	 */
	private void init(Node rootNode) {
		setXpath("cmr-field");
		Vector description = new Vector(1);
		Vector cmrFieldName = new Vector(1);
		Vector cmrFieldType = new Vector(1);

		NodeList nodes = rootNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			if (name.equals("description")) {
				StringBean bean = new StringBean(node, this, "description");
				description.add(bean);
			}
			if (name.equals("cmr-field-name")) {
				StringBean bean = new StringBean(node, this, "cmr-field-name");
				cmrFieldName.add(bean);
			}
			if (name.equals("cmr-field-type")) {
				StringBean bean = new StringBean(node, this, "cmr-field-type");
				cmrFieldType.add(bean);
			}
		}

		recordXpathForBeans("description", description);
		recordXpathForBeans("cmr-field-name", cmrFieldName);
		recordXpathForBeans("cmr-field-type", cmrFieldType);
	}

}
