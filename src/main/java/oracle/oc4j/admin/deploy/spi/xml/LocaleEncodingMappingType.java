/*
 * Bean for one locale-encoding-mapping element, pairing a locale with an encoding read from the
 * text of its locale and encoding children. The three-argument constructor can carry a standard
 * DDBean; the two-argument one passes null. The setters assign the fields directly and fire no
 * property change.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocaleEncodingMappingType extends ConfigBeanNode {

	String locale;
	String encoding;

	public LocaleEncodingMappingType(ConfigBeanNode parent,Node node) {
		this(null, parent, node);
	}

	public LocaleEncodingMappingType(DDBean stdBean, ConfigBeanNode parent, Node node) {
		super(stdBean, parent, node);
		init();
	}

	public void init() {

		setXpath("locale-encoding-mapping");
		Node node = getNode();

		if (node != null) {
			NodeList childNodes = node.getChildNodes();
			for (int i=0;i<childNodes.getLength();i++) {
				String nodeName = childNodes.item(i).getNodeName();
				// Other children are ignored, and a repeated locale or encoding child overwrites
				// the earlier one.
				if (nodeName.equals("locale")) {
					locale = XMLUtils.getValue(childNodes.item(i));
				} else  if (nodeName.equals("encoding")) {
					encoding = XMLUtils.getValue(childNodes.item(i));
				}
			}
		}
	}

	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException 
	{
		XMLUtils.writeTagStart(out, indentation, "locale-encoding-mapping");
		XMLUtils.writeTagWithValue(out, indentation, "locale", locale);
		XMLUtils.writeTagWithValue(out, indentation, "encoding", encoding);
		XMLUtils.writeTagEnd(out, indentation, "locale-encoding-mapping");
	}


	public String getEncoding() {
		 return encoding;
	}
	
	public String getLocale() {
		return locale;
	}

	/**
	 * Unlike setPath in the library bean, no property change is fired here.
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

}
