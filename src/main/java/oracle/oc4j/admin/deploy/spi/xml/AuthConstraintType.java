/*
 * Maps an auth-constraint element to the text of its description and role-name children. init runs
 * from the constructor and reads only the node's direct children; writeXML writes both children
 * one tab deeper than the element, and the two getters are the only way to read the values.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Top level class to represents the following tags:
 *
 * <pre>
        &lt;auth-constraint&gt;
                &lt;description&gt;dddd&lt;/description&gt;
                &lt;role-name&gt;role_name&lt;/role-name&gt;
        &lt;/auth-constraint&gt;
 * </pre>
 *
 */
public class AuthConstraintType extends ConfigBeanNode
{
        /**
         * Text of the description child; null if the node is null or has no such child.
         */
        String description;
        String roleName;

        public AuthConstraintType(ConfigBeanNode parent, Node node)
        {
                super(null, parent, node);

                init();
        }

        public void init()
        {
                setXpath("auth-constraint");
                Node node = getNode();
                if(node != null)
                {
                        NodeList childNodes = node.getChildNodes();
                        // Children are matched by exact node name; if role-name appears twice, the
                        // later one overwrites the earlier, and every other child, including text
                        // nodes, is ignored.
                        for(int i = 0;i < childNodes.getLength();i++)
                        {
                                String nodeName = childNodes.item(i).getNodeName();
                                if(nodeName.equals("role-name"))
                                    roleName = XMLUtils.getValue(childNodes.item(i));
                                else if(nodeName.equals("description"))
                                    description = XMLUtils.getValue(childNodes.item(i));
                        }
                }
        }

        @Override
		public void writeXML(PrintWriter out, String indentation)
                throws ExtendedRuntimeException
        {
                XMLUtils.writeTagStart(out, indentation, "auth-constraint");
                // Both children are passed even when their field is null.
                XMLUtils.writeTagWithValue(out, indentation+"\t", "description", description);
                XMLUtils.writeTagWithValue(out, indentation+"\t", "role-name", roleName);
                XMLUtils.writeTagEnd(out, indentation, "auth-constraint");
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
