/*
 * Models a method-permission element, collecting its description, role-name and method children
 * during construction. init wraps text children in StringBeans and each method in a MethodBean,
 * then records all three groups by element name. writeXML prints them back as description, then
 * role names, then methods, and getDescription reads the description text. In the tree view, role
 * names and methods each appear under a collection node rather than as direct children.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MethodPermissionBean
    extends BeanNode
{
    public MethodPermissionBean(Node myNode, DDBean myParent)
    {
        super(myNode, myParent);
        init(myNode);
    }

    // END CONSTRUCTOR

    public String getDescription()
    {
        return nodeValue("description");
    }

    // END GETDESCRIPTION

    protected Collection createSpecialJTreeChildren()
    {
        Vector vec = new Vector();
        String childPath = "role-name";
        // Role Names is built with false and Methods with true; both flags go straight to
        // CollectionJTreeNode. Role names are plain text, while methods are structured
        // MethodBeans.
        CollectionJTreeNode node =
            new CollectionJTreeNode(this, childPath, "Role Names", false);
        vec.add(node);
        childPath = "method";
        node = new CollectionJTreeNode(this, childPath, "Methods", true);
        vec.add(node);
        return vec;
    }

    // END CREATESPECIALJTREECHILDREN

    public String toString()
    {
        return "Method Permission";
    }

    // END TOSTRING

    public void writeXML(PrintWriter myWriter, String indent)
        throws ExtendedRuntimeException
    {
        myWriter.println(indent + "<method-permission>");
        DDBean tempBeans[] = getChildBean("description");
        writeAll(tempBeans, myWriter, indent + "\t");
        tempBeans = getChildBean("role-name");
        writeAll(tempBeans, myWriter, indent + "\t");
        tempBeans = getChildBean("method");
        writeAll(tempBeans, myWriter, indent + "\t");
        myWriter.println(indent + "</method-permission>");
    }

    // END WRITEXML

    private void init(Node myNode)
    {
        setXpath("method-permission");
        Vector description = new Vector(1);
        Vector roleNames = new Vector();
        Vector methods = new Vector();
        NodeList tempList = myNode.getChildNodes();
        int numNodes = tempList.getLength();
        for (int i = 0; i < numNodes; i++)
        {
            Node tempNode = tempList.item(i);
            String name = tempNode.getNodeName();
            if (name.equals("description"))
            {
                StringBean tempBean = new StringBean(tempNode, this, "description");
                description.add(tempBean);
            }
            // These are three independent ifs rather than an else-if chain. A node name can equal
            // at most one of the strings, so each child lands in one group or none; whitespace
            // text nodes match no name and land in none.
            if (name.equals("role-name"))
            {
                StringBean tempBean = new StringBean(tempNode, this, "role-name");
                roleNames.add(tempBean);
            }
            if (name.equals("method"))
            {
                MethodBean tempBean = new MethodBean(tempNode, this);
                methods.add(tempBean);
            }
        }
        recordXpathForBeans("description", description);
        recordXpathForBeans("role-name", roleNames);
        recordXpathForBeans("method", methods);
    }

    // END INIT

}
