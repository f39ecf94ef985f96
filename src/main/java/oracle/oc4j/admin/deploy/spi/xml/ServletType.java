/*
 * Models one servlet entry as a config bean. Construction calls init, which walks the DOM node's
 * children once. It stores single-valued tags as strings or nested beans, and collects repeated
 * init-param and security-role-ref elements into lists. writeXML then emits the stored values in a
 * fixed order that does not depend on their order in the input. The getters return the stored
 * fields directly.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.ArrayList;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * All information required to load a servlet is stored
 * in an instance of ServletType. 
 * 
 */
public class ServletType extends ConfigBeanNode
{
	IconType	icon;
	String		servletName;
	String		displayName;
	String		description;
	String		servletClass;
	String		jspFile;
	WebInitParamType[]	initParams = null;
	String		loadOnStartUp;
	RunAsType	runAs = null;
	SecurityRoleRefType[]	securityRoleRefs = null;

	public ServletType (ConfigBeanNode parent, Node node)
	{
		super(null, parent, node);
		init();
	}

	public void init()
	{
		setXpath("servlet");
		// Repeated elements are gathered in these local lists during the single pass and turned
		// into arrays once the pass finishes.
		ArrayList<WebInitParamType> initParamList = new ArrayList<WebInitParamType>();
		ArrayList<SecurityRoleRefType> securityRoleRefList = new ArrayList<SecurityRoleRefType>();
		Node node = getNode();
		if (node != null)
		{
			NodeList childNodes = node.getChildNodes();
			for (int i=0;i<childNodes.getLength();i++)
			{
				Node childNode = childNodes.item(i);
				String nodeName = childNode.getNodeName();
				// Child elements are matched by exact tag name. Names that do not match, including
				// DOM text nodes, are ignored, and a repeated single-valued tag such as
				// servlet-name keeps its last value.
				if (nodeName.equals("icon"))
					icon = new IconType(this, childNode);
				else if (nodeName.equals("servlet-name"))
					servletName = XMLUtils.getValue(childNode);
				else if (nodeName.equals("display-name"))
					displayName = XMLUtils.getValue(childNode);
				else if (nodeName.equals("description"))
					description = XMLUtils.getValue(childNode);
				else if (nodeName.equals("servlet-class"))
					servletClass = XMLUtils.getValue(childNode);
				else if (nodeName.equals("jsp-file"))
					jspFile = XMLUtils.getValue(childNode);
				else if (nodeName.equals("init-param"))
					initParamList.add(new WebInitParamType(this, childNode));
				else if (nodeName.equals("load-on-startup"))
					loadOnStartUp = XMLUtils.getValue(childNode);
				else if (nodeName.equals("run-as"))
					runAs = new RunAsType(this, childNode);
				else if (nodeName.equals("security-role-ref"))
					securityRoleRefList.add(new SecurityRoleRefType(this, childNode));
			}
		}
		// An array is built only when at least one element was found, so getInitParams and
		// getSecurityRoleRefs return null rather than an empty array when the servlet has none.
		// For example, a servlet with two init-param children yields a two-element array in
		// document order.
		if (!initParamList.isEmpty())
			initParams = initParamList.toArray(new WebInitParamType[0]);
		if (!securityRoleRefList.isEmpty())
			securityRoleRefs = securityRoleRefList.toArray(new SecurityRoleRefType[0]);
	}

	public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
	{
		// The icon and run-as beans write themselves only when present. The plain string values
		// are always passed to writeTagWithValue, whether or not they are null.
		XMLUtils.writeTagStart(out, indentation, "servlet");
		if (icon != null)
			icon.writeXML(out, indentation);
		XMLUtils.writeTagWithValue(out, indentation + "\t", "servlet-name", servletName);
		XMLUtils.writeTagWithValue(out, indentation + "\t", "display-name", displayName);
		XMLUtils.writeTagWithValue(out, indentation + "\t", "description", description);
		XMLUtils.writeTagWithValue(out, indentation + "\t", "servlet-class", servletClass);
		XMLUtils.writeTagWithValue(out, indentation + "\t", "jsp-file", jspFile);
		writeXML(out, indentation + "\t", getInitParams());
		XMLUtils.writeTagWithValue(out, indentation + "\t", "load-on-startup", loadOnStartUp);
		if (runAs != null)
			runAs.writeXML(out, indentation + "\t");
		writeXML(out, indentation, securityRoleRefs);
		XMLUtils.writeTagEnd(out, indentation, "servlet");
	}

	public String getDescription()
	{
		return description;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public IconType getIcon()
	{
		return icon;
	}

	public WebInitParamType[] getInitParams()
	{
		return initParams;
	}

	public String getJspFile()
	{
		return jspFile;
	}

	public String getLoadOnStartUp()
	{
		return loadOnStartUp;
	}

	public RunAsType getRunAs()
	{
		return runAs;
	}

	public SecurityRoleRefType[] getSecurityRoleRefs()
	{
		return securityRoleRefs;
	}

	public String getServletClass()
	{
		return servletClass;
	}

	public String getServletName()
	{
		return servletName;
	}
}
