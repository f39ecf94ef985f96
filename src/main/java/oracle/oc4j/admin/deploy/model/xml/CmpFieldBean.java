/*
 * Wraps a cmp-field element. init scans the element's direct children and records description and
 * field-name values as StringBeans under those names, and writeXML writes them back in that fixed
 * order, so child elements with other names are not reproduced. The bean is a tree leaf labelled
 * by its field name.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmpFieldBean extends BeanNode {

	public CmpFieldBean(Node node, DDBean parent) {
		super(node, parent);
		init(node);
	}

	public String getDescription() {
		return nodeValue("description");
	}

	public String getFieldName() {
		return nodeValue("field-name");
	}

	public String toString() {
		return getFieldName();
	}

	protected boolean leaf() {
		return true;
	}

	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
		out.println(indentation + "<" + "cmp-field" + ">");
		writeAll(getChildBean("description"), out, indentation + "\t");
		writeAll(getChildBean("field-name"), out, indentation + "\t");
		out.println(indentation + "</" + "cmp-field" + ">");
	}

	/**
	 * Runs after the super constructor, so this xpath replaces any set earlier; the vectors are
	 * recorded even when empty, so a missing child resolves to an empty match rather than none.
	 */
	private void init(Node rootNode) {
		setXpath("cmp-field");
		Vector description = new Vector(1);
		Vector fieldName = new Vector(1);

		NodeList nodes = rootNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			if (name.equals("description")) {
				StringBean bean = new StringBean(node, this, "description");
				description.add(bean);
			}
			if (name.equals("field-name")) {
				StringBean bean = new StringBean(node, this, "field-name");
				fieldName.add(bean);
			}
		}

		recordXpathForBeans("description", description);
		recordXpathForBeans("field-name", fieldName);
	}

}
