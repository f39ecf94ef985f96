/*
 * Wraps the session-config element of a web application. It keeps only the session-timeout text
 * read from the DOM node's children and writes it back as a session-config element with one nested
 * session-timeout tag.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The session-configType type defines session parameters for this
 *  web application.
 * 
 */
public class SessionConfigType extends ConfigBeanNode
{
	String		sessionTimeout;

	public SessionConfigType (ConfigBeanNode parent, Node node)
	{
		super(null, parent, node);
		init();
	}

	public void init()
	{
		setXpath("session-config");
		Node node = getNode();
		if (node != null)
		{
			NodeList childNodes = node.getChildNodes();
			for (int i=0;i<childNodes.getLength();i++)
			{
				String nodeName = childNodes.item(i).getNodeName();
				if (nodeName.equals("session-timeout"))
					sessionTimeout = XMLUtils.getValue(childNodes.item(i));
			}
		}
	}

	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
	{
		// The whole element is left out when the timeout is null or only whitespace, so a value of
		// three spaces, for example, produces no output at all.
		if (sessionTimeout != null && !sessionTimeout.trim().equals(""))
		{
			XMLUtils.writeTagStart(out, indentation, "session-config");
			XMLUtils.writeTag(out, indentation+"\t", "session-timeout", sessionTimeout);
			XMLUtils.writeTagEnd(out, indentation, "session-config");
		}
	}

	public String getSessionTimeout() {
		return sessionTimeout;
	}
}
