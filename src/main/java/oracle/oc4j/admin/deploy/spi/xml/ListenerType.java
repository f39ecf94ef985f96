/*
 * Read-only bean for a listener element. init takes the text of its listener-class child, and
 * writeXML emits the element again with that child one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListenerType extends ConfigBeanNode {

	/**
	 * Null when the node has no listener-class child.
	 */
	String listenerClass;

	public ListenerType(ConfigBeanNode parent,Node node) {
		super(null, parent, node);
		init();
	}

	public void init() {

		setXpath("listener");
		Node node = getNode();

		if (node != null) {
			NodeList childNodes = node.getChildNodes();
			for (int i=0;i<childNodes.getLength();i++) {
				String nodeName = childNodes.item(i).getNodeName();
				// If there are several listener-class children, the last one wins.
				if (nodeName.equals("listener-class")) {
					listenerClass = XMLUtils.getValue(childNodes.item(i));
				}
			}
		}
	}

	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException 
	{
		// A null or blank class writes nothing at all, not even an empty listener element.
		if (listenerClass == null || listenerClass.trim().equals("")) return;
		XMLUtils.writeTagStart(out, indentation, "listener");
		XMLUtils.writeTag(out, indentation + "\t", "listener-class", listenerClass);		
		XMLUtils.writeTagEnd(out, indentation, "listener");		
	}

	public String getListenerClass() {
		 return listenerClass;
	}
	
}
