/*
 * Wraps one config-property element of a DOM tree as a leaf bean. Its four text children,
 * description, config-property-name, config-property-type and config-property-value, become
 * StringBeans registered under their element names. The constructor runs init after the base
 * constructor, and the getters read values back through nodeValue. writeXML writes the children
 * out in that fixed order, whatever order they had in the source.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigPropertyBean extends BeanNode {

    public ConfigPropertyBean(Node node, DDBean parent) {
        super(node,parent);
        init(node);
    }

    public String getDescription() {
        return nodeValue ("description");
    }

    public String getConfigPropertyName() {
        return nodeValue ("config-property-name");
    }

    public String getConfigPropertyType() {
        return nodeValue ("config-property-type");
    }

    public String getConfigPropertyValue() {
        return nodeValue ("config-property-value");
    }

    public String toString () {
        return getConfigPropertyName();
    }

    protected boolean leaf() {
        return true;
    }

    public void writeXML(PrintWriter out,String indentation)
        throws ExtendedRuntimeException {
        // Each nested element is written one tab deeper than the enclosing tag.
        out.println (indentation + "<" + "config-property" + ">");

        writeAll (getChildBean("description"),out,indentation + "\t");
        writeAll (getChildBean("config-property-name"),out,indentation + "\t");
        writeAll (getChildBean("config-property-type"),out,indentation + "\t");
        writeAll (getChildBean("config-property-value"),out,indentation + "\t");
        out.println(indentation + "</" + "config-property" + ">");
    }

    private void init(Node rootNode) {
        setXpath("config-property");

        // Capacity one is only a size hint; repeated elements are still appended to the same
        // vector.
        Vector description = new Vector(1);
        Vector configPropertyName = new Vector(1);
        Vector configPropertyType = new Vector(1);
        Vector configPropertyValue = new Vector(1);
        NodeList nodes = rootNode.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Nodes with other names, such as whitespace text or comments between elements, match
            // no branch and are dropped.
            String name = node.getNodeName();
            if (name.equals("description")) {
                StringBean bean = new StringBean (node, this, "description");
                description.add (bean);
            } else if (name.equals("config-property-name")) {
                StringBean bean = new StringBean (node, this, "config-property-name");
                configPropertyName.add (bean);
            } else if (name.equals("config-property-type")) {
                StringBean bean = new StringBean (node, this, "config-property-type");
                configPropertyType.add (bean);
            } else if (name.equals("config-property-value")) {
                StringBean bean = new StringBean (node, this, "config-property-value");
                configPropertyValue.add (bean);
            } 
        }
        // Each vector is recorded even when it is empty, so all four names are registered with the
        // base class.
        recordXpathForBeans("description",description);
        recordXpathForBeans("config-property-name",configPropertyName);
        recordXpathForBeans("config-property-type",configPropertyType);
        recordXpathForBeans("config-property-value",configPropertyValue);
    }
}
