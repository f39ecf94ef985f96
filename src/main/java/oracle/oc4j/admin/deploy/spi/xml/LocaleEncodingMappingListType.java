/*
 * Bean for a locale-encoding-mapping-list element that holds one child bean per
 * locale-encoding-mapping child, read once in init. writeXML writes the list element around its
 * mappings in document order and writes nothing when there are none.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.ArrayList;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LocaleEncodingMappingListType extends ConfigBeanNode {

	/**
	 * Null when the node had no mapping children; init never leaves an empty array here.
	 */
	LocaleEncodingMappingType[] localeEncodingMappings;

	public LocaleEncodingMappingListType(ConfigBeanNode parent,Node node) {
		super(null, parent, node);
		init();
	}

	public void init() {

		setXpath("locale-encoding-mapping-list");
		Node node = getNode();

		ArrayList vec = new ArrayList();

		if (node != null) {
			NodeList childNodes = node.getChildNodes();
			for (int i=0;i<childNodes.getLength();i++) {
				String nodeName = childNodes.item(i).getNodeName();
				// Each mapping bean gets this list as its parent and parses its own node.
				if (nodeName.equals("locale-encoding-mapping")) {
					vec.add(new LocaleEncodingMappingType(this,childNodes.item(i)));					
				}
			}
		}
		
		// With no mappings the field stays null, and writeXML skips the element.
		if (vec.size() != 0) {
			localeEncodingMappings = (LocaleEncodingMappingType[]) vec.toArray(new LocaleEncodingMappingType[0]);
		}
	}

	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException 
	{
		if (localeEncodingMappings == null || localeEncodingMappings.length == 0) return;
		XMLUtils.writeTagStart(out, indentation, "locale-encoding-mapping-list");
		
		for(LocaleEncodingMappingType mapping:localeEncodingMappings) {
			mapping.writeXML(out,indentation);
		}
		
		XMLUtils.writeTagEnd(out, indentation + "\t", "locale-encoding-mapping-list");
		
	}

	public LocaleEncodingMappingType[] getLocaleEncodingMappings() {
		return localeEncodingMappings;
	}

}
