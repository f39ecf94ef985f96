/*
 * Wraps a container-transaction element. During init, description and trans-attribute become
 * StringBeans and each method element becomes a MethodBean. createSpecialJTreeChildren groups the
 * methods under a single Methods node, which fetches them with getChildBean when the tree first
 * expands it. writeXML writes description, methods and trans-attribute in that order.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContainerTransactionBean extends BeanNode {

    public ContainerTransactionBean(Node node, DDBean parent) {
        super(node,parent);
        init(node);
    }

    public String getDescription() {
        return nodeValue ("description");
    }

    public String getTransAttribute() {
        return nodeValue ("trans-attribute");
    }

    protected Collection createSpecialJTreeChildren() {
        Vector vec = new Vector();
        // Must match the key passed to recordXpathForBeans for the methods, or the group node
        // finds no beans.
        String childPath = "method";
        CollectionJTreeNode node =
            new CollectionJTreeNode (this,childPath,"Methods",true);
        vec.add(node);
        return vec;
    }

    public String toString() {
        return "Container Transaction";
    }

    public void writeXML(PrintWriter out,String indentation)
        throws ExtendedRuntimeException {
        
        out.println (indentation + "<" + "container-transaction" + ">");

        writeAll (getChildBean("description"),out,indentation + "\t");
        writeAll (getChildBean("method"),out,indentation + "\t");
        writeAll (getChildBean("trans-attribute"),out,indentation + "\t");
        out.println(indentation + "</" + "container-transaction" + ">");
    }

    private void init(Node rootNode) {
        setXpath("container-transaction");

        Vector description = new Vector(1);
        // Unsized, as several method elements may appear.
        Vector methods = new Vector();
        Vector transAttribute = new Vector(1);
        NodeList nodes = rootNode.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            // The three tests are separate ifs rather than else-if. Because the names differ, at
            // most one matches a given node, so the result is the same.
            if (name.equals("description")) {
                StringBean bean = new StringBean (node, this, "description");
                description.add (bean);
            }
            if (name.equals("method")) {
                MethodBean bean = new MethodBean (node,this);
                methods.add (bean);
            }
            if (name.equals("trans-attribute")) {
                StringBean bean = new StringBean (node, this, "trans-attribute");
                transAttribute.add (bean);
            }
        }
        recordXpathForBeans("description",description);
        recordXpathForBeans("method",methods);
        recordXpathForBeans("trans-attribute",transAttribute);
    }
}
