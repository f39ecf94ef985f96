/*
 * Reads a security-role element's description and role name from its DOM node and writes them
 * back. The constructor passes no DD bean and runs init, which sets the xpath and parses the
 * node's direct children; writeXML emits the two values in a fixed order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityRoleType extends ConfigBeanNode
{
    String description;
    String roleName;

    public SecurityRoleType(ConfigBeanNode parent, Node node)
    {
        super(null, parent, node);
        init();
    }

    public void init()
    {
        setXpath("security-role");
        Node node = getNode();
        if (node != null)
        {
            NodeList childNodes = node.getChildNodes();
            // A later child with the same name overwrites an earlier one; missing elements, or a
            // null node, leave the fields null.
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
            }
        }
    }

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
      // Output order is fixed as description then role-name, each one tab deeper than the opening
      // tag.
      XMLUtils.writeTagStart(out, indentation, "security-role");
      XMLUtils.writeTagWithValue(out, indentation+"\t", "description", this.description);
      XMLUtils.writeTagWithValue(out, indentation+"\t", "role-name", this.roleName);
      XMLUtils.writeTagEnd(out, indentation, "security-role");
    }

    public String getDescription()
    {
        return description;
    }

    public String getRoleName()
    {
        return roleName;
    }
}
