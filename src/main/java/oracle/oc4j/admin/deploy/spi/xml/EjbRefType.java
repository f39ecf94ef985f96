/*
 * Reads an ejb-ref element from its XML node into six string fields and writes them back as nested
 * tags. When the node is null, every field stays null. The getters return the parsed values, and
 * nothing in this class sets a field after init.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EjbRefType extends ConfigBeanNode {

    String description;
    String ejbRefName;
    String ejbRefType;
    String home;
    String remote;
    String ejbLink;

    public EjbRefType (ConfigBeanNode parent, Node node) {
        super(null, parent, node);
        init();
    }

    /**
     * Only direct children are scanned, and unrecognised elements are skipped. If an element
     * repeats, the last one wins. For example, two description children leave the second one's
     * value.
     */
    public void init() {
        setXpath("ejb-ref");

        Node node = getNode();
        if (node != null) {
            NodeList childNodes = node.getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                String nodeName = childNodes.item(i).getNodeName();
                if (nodeName.equals("description")) {
                    description = XMLUtils.getValue(childNodes.item(i));
                } else if (nodeName.equals("ejb-ref-name")) {
                    ejbRefName = XMLUtils.getValue(childNodes.item(i));
                } else if (nodeName.equals("ejb-ref-type")) {
                    ejbRefType = XMLUtils.getValue(childNodes.item(i));
                } else if (nodeName.equals("home")) {
                    home = XMLUtils.getValue(childNodes.item(i));
                } else if (nodeName.equals("remote")) {
                    remote = XMLUtils.getValue(childNodes.item(i));
                } else if (nodeName.equals("ejb-link")) {
                    ejbLink = XMLUtils.getValue(childNodes.item(i));
                }
            }
        }
    }

    /**
     * The child tags are indented one tab deeper than the ejb-ref element and are always written
     * in a fixed order: description, ejb-ref-name, ejb-ref-type, home, remote, ejb-link. This
     * order may differ from the order in the input.
     */
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
       XMLUtils.writeTagStart(out, indentation, "ejb-ref");
       XMLUtils.writeTagWithValue(out, indentation+"\t", "description", description);
       XMLUtils.writeTagWithValue(out, indentation+"\t", "ejb-ref-name", ejbRefName);
       XMLUtils.writeTagWithValue(out, indentation+"\t", "ejb-ref-type", ejbRefType);
       XMLUtils.writeTagWithValue(out, indentation+"\t", "home", home);
       XMLUtils.writeTagWithValue(out, indentation+"\t", "remote", remote);
       XMLUtils.writeTagWithValue(out, indentation+"\t", "ejb-link", ejbLink);
       XMLUtils.writeTagEnd(out, indentation, "ejb-ref");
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

    public String getHome() {
        return home;
    }

    public String getRemote() {
        return remote;
    }
}
