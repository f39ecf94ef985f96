/*
 * Holds one ejb-local-ref entry of a deployment descriptor as six string fields. init reads them
 * from the child elements of the wrapped DOM node, the getters return them, and writeXML prints
 * them back as one tagged block. The node goes to the superclass with no DDBean, and init runs
 * from the constructor, so the fields are filled as soon as the object exists.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EjbLocalRefType extends ConfigBeanNode {

    public EjbLocalRefType(ConfigBeanNode parent, Node node) {
        super(null, parent, node);
        init();
    }

    /**
     * Initialize this object.
     *
     */
    public void init() {
        setXpath("ejb-local-ref");
        Node node = getNode();
        // With a null node nothing is read and every field stays null.
        if(node != null) {
            NodeList tmpNodeList = node.getChildNodes();
            // Only direct children are scanned, matched by exact element name. Unknown children
            // are ignored, and when a name repeats the last one wins.
            for(int i = 0; i < tmpNodeList.getLength(); i++) {
                String tmpNodeName = tmpNodeList.item(i).getNodeName();
                if(tmpNodeName.equals("description")) {
                    description = XMLUtils.getValue(tmpNodeList.item(i));
                }
                else if(tmpNodeName.equals("ejb-ref-name")) {
                    ejbRefName = XMLUtils.getValue(tmpNodeList.item(i));
                }
                else if(tmpNodeName.equals("ejb-ref-type")) {
                    ejbRefType = XMLUtils.getValue(tmpNodeList.item(i));
                }
                else if(tmpNodeName.equals("local-home")) {
                    localHome = XMLUtils.getValue(tmpNodeList.item(i));
                }
                else if(tmpNodeName.equals("local")) {
                    local = XMLUtils.getValue(tmpNodeList.item(i));
                }
                else if(tmpNodeName.equals("ejb-link")) {
                    ejbLink = XMLUtils.getValue(tmpNodeList.item(i));
                }
            }
        }
    }

    /**
     * Write the xml representation of this object.
     *
     */
    public void writeXML(PrintWriter out, String prefix)  throws ExtendedRuntimeException {
        // Children are written one tab deeper than the wrapping tag, always in this fixed order
        // whatever order they were read in. How a null value comes out is left to XMLUtils.
        XMLUtils.writeTagStart(out, prefix, "ejb-local-ref");
        XMLUtils.writeTagWithValue(out, prefix + "\t", "description",description);
        XMLUtils.writeTagWithValue(out, prefix + "\t", "ejb-ref-name",ejbRefName);
        XMLUtils.writeTagWithValue(out, prefix + "\t", "ejb-ref-type",ejbRefType);
        XMLUtils.writeTagWithValue(out, prefix + "\t", "local-home",localHome);
        XMLUtils.writeTagWithValue(out, prefix + "\t", "local",local);
        XMLUtils.writeTagWithValue(out, prefix + "\t", "ejb-link",ejbLink);
        XMLUtils.writeTagEnd(out, prefix, "ejb-local-ref");
   }

    public String getDescription() {
        return description;
    }

    public String getEjbLink() {
        return ejbLink;
    }

    public String getEjbRefName() {
        return ejbRefName;
    }

    public String getEjbRefType() {
        return ejbRefType;
    }

    public String getLocal() {
        return local;
    }

    public String getLocalHome() {
        return localHome;
    }

    /**
     * Package-private fields read by the getters; each stays null until init finds its matching
     * child element.
     */
    String description;

    String ejbRefName;

    String ejbRefType;

    String localHome;

    String local;

    String ejbLink;
}
