/*
 * Models a jpsContextRef element that carries one ref attribute: the constructor reads the
 * attribute from an optional DOM node, a setter that fires change events and a validator guard it,
 * and writeXML writes it back as a jpsContextRef element.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JpsContextRefType extends ConfigBeanNode {
	
	String ref_ = null;
	
	/**
	 * Builds a bean with no DOM node, so ref_ starts null.
	 */
	public JpsContextRefType(ConfigBeanNode parent) throws ConfigurationException {
      this(parent, null);		
	}		
	
	public JpsContextRefType(ConfigBeanNode parent, Node node) throws ConfigurationException {
		super(null, parent, node);
		
		init();
	}
	
	
	
	public void setRef(String ref) {
		String oldValue = ref_;		
		ref_ = ref;
		firePropertyChange("ref", oldValue, ref_);
	}
	
	public String getRef() {
		return ref_;
	}
	
	public String defaultRef() {		
		return "";
	}
	
	/**
	 * Rejects a null, non-string or zero-length value for ref; any other property name passes.
	 */
	public boolean validatePropertyValue(String name, Object value) {
		if (name.equals("ref")) {
			if ((value == null) ||
			    !(value instanceof String) ||
			    ((String)value).length() == 0) {
				return false;
			}
		}
		return true;
	}
	
	
	
	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
		XMLUtils.writeTagAttributeStart(out, indentation, "jpsContextRef");
			XMLUtils.writeAttribute(out, indentation, "ref", ref_);
		XMLUtils.writeTagAttributeEnd(out, indentation, "jpsContextRef");

		XMLUtils.writeTagEnd(out, indentation, "jpsContextRef");
	}

	
	private void init() throws ConfigurationException {
		setXpath("jpsContextRef");

		if (getNode() != null) {
			String val = null;
			Node node = getNode();
			val = XMLUtils.getAttribute(node, "ref");
			// A missing or whitespace-only attribute leaves ref_ null rather than an empty string.
			if (val != null && !val.trim().equals("")) ref_ = val;

			NodeList nodes = node.getChildNodes();
			for (int i=0; i<nodes.getLength(); i++) {
				node = nodes.item(i);
				String name = node.getNodeName();
			}
		}
    }
}
