/*
 * Holds the res-user and res-password values of a default-mapping element and writes them back as
 * XML. The constructor runs init, which sets the xpath and, when a DOM node is given, copies the
 * text of its res-user and res-password children into the two fields. The getters and setters then
 * read and replace those fields directly, and writeXML emits whatever they hold at that moment.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 *  The DefaultMappingType class implementation of a
 *  default-mapping element.
 */
public class DefaultMappingType extends ConfigBeanNode
{
    String _resUser = null;
    String _resPassword = null;
    public DefaultMappingType(ConfigBeanNode parent)
    {
	// Without a node both values stay null, so writeXML emits only an empty default-mapping
	// wrapper.
	this(parent, null);
    }
    public DefaultMappingType(ConfigBeanNode parent, Node node)
    {
	super(null, parent, node);
	init();
    }
    public void setResUser(String resUser)
    {
	_resUser = resUser;
    }
    public String getResUser()
    {
	return(_resUser);
    }
    public String defaultResUser()
    {
	return("");
    }
    public void setResPassword(String resPassword)
    {
	_resPassword = resPassword;
    }
    public String getResPassword()
    {
	return(_resPassword);
    }
    public String defaultResPassword()
    {
	return("");
    }
    public void writeXML(PrintWriter out, String indentation)
	throws ExtendedRuntimeException
    {
	XMLUtils.writeTagAttributeStart(out, indentation, "default-mapping");
	XMLUtils.writeTagAttributeEnd(out, indentation, "default-mapping");
	// Null and empty values are both skipped, so a field set to "" produces no child tag at all.
	if ((_resUser != null) && (_resUser.length()>0))
	{
	    XMLUtils.writeTag(out, indentation+"\t", "res-user", _resUser);
	}
	if ((_resPassword != null) && (_resPassword.length()>0))
	{
	    XMLUtils.writeTag(out, indentation+"\t", "res-password", _resPassword);
	}
	XMLUtils.writeTagEnd(out, indentation, "default-mapping");
    }

    private void init()
    {
	setXpath("default-mapping");
	if (getNode() != null)
	{
	    String val = null;
	    Node node = getNode();
	    NodeList nodes = node.getChildNodes();

	    for(int i=0;i<nodes.getLength();i++)
	    {
		node = nodes.item(i);
		String name = node.getNodeName();

		// Other children, such as whitespace text nodes, match neither name and are ignored; if a
		// name repeats, the later element's value wins.
		if (name.equals("res-user"))
		    _resUser = XMLUtils.getValue(node);
		else if (name.equals("res-password"))
		    _resPassword = XMLUtils.getValue(node);
	    }
	}
    }
}
