package oracle.oc4j.admin.deploy.model.xml;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract base class for the generated classes.  Implement the required
 * methods; the constructor initializes the DDBean hierarchy for the bean.
 */

public abstract class CommonBeanNode extends BeanNode {

    /**
     * init runs before any subclass constructor body or instance field initializer. getRootXPath
     * and getChildNodeNames must therefore not rely on subclass instance fields.
     */
    public CommonBeanNode(Node node, DDBean parent) {
        super(node,parent);
        init(node);
    }

    /**
     * Returns the XPath of the root node for this bean
     *
     * @return can never return null
     */

    protected abstract String getRootXPath();

    /**
     * Must return an array of the valid child nodes
     *
     * @return can never return null
     */

    protected abstract String[] getChildNodeNames();

    /**
     * Called from the init(Node) method, takes a Node and returns
     * the correct generated DDBean for this Node.  Returns null if
     * this class does not recognize the node.
     *
     * @return can be null if node is not recognized
     */

    protected abstract BeanNode buildChildDDBean(Node node);


    public void writeXML(PrintWriter out, String indentation)
        throws ExtendedRuntimeException {

        // Attributes with null or empty values are left out of the start tag.
        if (getAttributeNames() != null) {
            XMLUtils.writeTagAttributeStart (out,indentation,getRootXPath());
            String[] keys = getAttributeNames();
            for (String key : keys) {
                String value = getAttributeValue(key);
                if (value != null && !value.equals("")) {
                    XMLUtils.writeAttribute(out, indentation,
                                            key, getAttributeValue(key));
                }
            }
            XMLUtils.writeTagAttributeEnd (out,indentation,getRootXPath());
        }
        else {
            out.println(indentation + "<" + getRootXPath() + ">");
        }
        // The order of getChildNodeNames fixes the element order in the output, whatever the order
        // in the source document.
        for (String childNode : getChildNodeNames()) {
            writeAll(getChildBean(childNode),out,indentation+"\t");
        }
        out.println(indentation + "</" + getRootXPath() + ">");
    }

    private void init(Node rootNode) {
        setXpath(getRootXPath());

        String[] childNodes = getChildNodeNames();

        // create a map of Node names to Vectors of wrapper objects
        Map map = new HashMap(childNodes.length);
        for (int j=0; j<childNodes.length; j++) {
            map.put(childNodes[j],new Vector());
        }

        NodeList nodes = rootNode.getChildNodes();
        for (int i=0; i<nodes.getLength(); i++) {
            Node node = nodes.item(i);
            BeanNode ddBean = buildChildDDBean(node);
            // Text, comment and unrecognized nodes come back null and are dropped. So are beans
            // whose node name is not in getChildNodeNames.
            if (ddBean != null) {
                Vector vec = (Vector)map.get(node.getNodeName());
                if (vec != null) {
                    vec.add(ddBean);
                }
            }
        }

        // Every listed name is recorded, even one with an empty Vector.
        for (String childNode : childNodes) {
            recordXpathForBeans(childNode,
                                (Vector) map.get(childNode));
        }
    }
}
