/*
 * Holds one servlet-mapping entry as a config bean. The constructor reads the servlet name and URL
 * pattern from the children of the DOM node. writeXML emits them back as a servlet-mapping
 * element, with the two values nested one tab deeper. Both fields stay null when the bean is built
 * without a node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServletMappingType extends ConfigBeanNode
{
	String servletName;
	String urlPattern;

	public ServletMappingType (ConfigBeanNode parent, Node node)
	{
		super(null, parent, node);
		init();
	}

	public void init()
	{
		setXpath("servlet-mapping");
		Node node = getNode();
		if (node != null)
		{
			NodeList childNodes = node.getChildNodes();
			// Text and other child nodes have names such as #text that match neither tag, so they
			// are skipped. A repeated tag overwrites the earlier value, so the last one wins.
			for (int i=0;i<childNodes.getLength();i++)
			{
				String nodeName = childNodes.item(i).getNodeName();
				if (nodeName.equals("servlet-name"))
					servletName = XMLUtils.getValue(childNodes.item(i));
				else if (nodeName.equals("url-pattern"))
					urlPattern = XMLUtils.getValue(childNodes.item(i));
			}
		}
	}

	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
	{
		XMLUtils.writeTagStart(out, indentation, "servlet-mapping");
		XMLUtils.writeTagWithValue(out, indentation+"\t", "servlet-name", servletName);
		XMLUtils.writeTagWithValue(out, indentation+"\t", "url-pattern", urlPattern);
		XMLUtils.writeTagEnd(out, indentation, "servlet-mapping");
	}

	public String getServletName()
	{
		return servletName;
	}

	public String getUrlPattern()
	{
		return urlPattern;
	}
}
