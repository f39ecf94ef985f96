/*
 * Wraps a context-param element as a leaf bean holding param-name, param-value and description as
 * StringBeans. init records them under their element names after the base constructor runs.
 * toString shows the parameter name, and writeXML writes the name, value and description in that
 * order.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContextParamBean extends BeanNode {

    public ContextParamBean(Node node, DDBean parent) {
        super(node,parent);
        init(node);
    }

    public String getParamName() {
        return nodeValue ("param-name");
    }

    public String getParamValue() {
        return nodeValue ("param-value");
    }

    public String getDescription() {
        return nodeValue ("description");
    }

    public String toString () {
        // Labels the tree node with the param-name value.
        return getParamName();
    }

    protected boolean leaf() {
        return true;
    }

    public void writeXML(PrintWriter out,String indentation)
        throws ExtendedRuntimeException {
        out.println (indentation + "<" + "context-param" + ">");
        
        writeAll (getChildBean("param-name"),out,indentation + "\t");
        writeAll (getChildBean("param-value"),out,indentation + "\t");
        // The description is written last, after param-value, whatever its place in the source.
        writeAll (getChildBean("description"),out,indentation + "\t");
        out.println(indentation + "</" + "context-param" + ">");
    }

    private void init(Node rootNode) {
        setXpath("context-param");

        Vector description = new Vector(1);
        Vector paramName = new Vector(1);
        Vector paramValue = new Vector(1);
        NodeList nodes = rootNode.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Only the three known element names are wrapped; text and comment nodes between them
            // are skipped.
            String name = node.getNodeName();
            if (name.equals("param-name")) {
                StringBean bean = new StringBean (node, this, "param-name");
                paramName.add (bean);
            } else if (name.equals("param-value")) {
                StringBean bean = new StringBean (node, this, "param-value");
                paramValue.add (bean);
            } else if (name.equals("description")) {
                StringBean bean = new StringBean (node, this, "description");
                description.add (bean);
            }
        }
        // All three names are recorded even when their vector is empty.
        recordXpathForBeans("param-name",paramName);
        recordXpathForBeans("param-value",paramValue);
        recordXpathForBeans("description",description);
    }
}
