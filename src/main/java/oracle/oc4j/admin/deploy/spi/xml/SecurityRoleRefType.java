/*
 * Reads a security-role-ref element's role-name, description and role-link child values from its
 * DOM node and writes them back as XML. The constructor passes no DD bean and calls init, which
 * sets the xpath and parses the node. After that the values can only be read through the getters.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityRoleRefType extends ConfigBeanNode
{
    String description;
    String roleName;
    String roleLink;

    public SecurityRoleRefType(ConfigBeanNode parent, Node node)
    {
        super(null, parent, node);
        init();
    }

    public void init()
    {
        setXpath("security-role-ref");
        Node node = getNode();
        if (node != null)
        {
            NodeList childNodes = node.getChildNodes();
            // Scans direct children only; if a name repeats, the last occurrence wins. A field
            // whose element is absent stays null, and all three stay null when the node is null.
            for (int i=0; i<childNodes.getLength(); i++)
            {
              String nodeName = childNodes.item(i).getNodeName();
              if (nodeName.equals("role-name"))
              {
                this.roleName = XMLUtils.getValue(childNodes.item(i));
              }
              else if (nodeName.equals("description"))
              {
              this.description = XMLUtils.getValue(childNodes.item(i));
              }
              else if (nodeName.equals("role-link"))
              {
              this.roleLink = XMLUtils.getValue(childNodes.item(i));
              }
            }
        }
    }

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
      // Child elements go one tab deeper than the wrapper tag and always in the order description,
      // role-name, role-link, whatever order they had in the input.
      XMLUtils.writeTagStart(out, indentation, "security-role-ref");
      XMLUtils.writeTagWithValue(out, indentation+"\t", "description", this.description);
      XMLUtils.writeTagWithValue(out, indentation+"\t", "role-name", this.roleName);
      XMLUtils.writeTagWithValue(out, indentation+"\t", "role-link", this.roleLink);
      XMLUtils.writeTagEnd(out, indentation, "security-role-ref");
    }
    public String getDescription()
    {
        return description;
    }

    public String getRoleLink()
    {
        return roleLink;
    }

    public String getRoleName()
    {
        return roleName;
    }
}
