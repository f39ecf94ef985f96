/*
 * Models a jpsContextRef element whose only data is its ref attribute. The constructor reads ref
 * from the DOM node when one is given. validatePropertyValue rejects a missing or empty ref, and
 * writeXML emits the element with that attribute and no content.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JpsContextRefType extends ConfigBeanNode {

    /**
     * Null until a non-blank ref attribute is read or setRef is called.
     */
    String ref_ = null;

    /**
     * Creates a JpsContextRef without an xml node.
     */
    public JpsContextRefType(ConfigBeanNode parent)
            throws ConfigurationException {
        this(parent, null);
    }

    /**
     * Creates a JpsContextRef, reading its content from the given node if any.
     */
    public JpsContextRefType(ConfigBeanNode parent, Node node)
            throws ConfigurationException {
        super(/*BaseType*/null, parent, node);
        init();
    }

     /*
      * set property 
      */
    public void setRef(String ref) {
        String oldValue = ref_;
        ref_ = ref;
        // Fires a change event with the previous value so listeners see the edit.
        firePropertyChange("ref", oldValue, ref_);
    }

    /**
     * @return String
     */
    public String getRef() {
        return ref_;
    }

    /*
     * @return default property
     */
    public String defaultRef() {
        // The default is the empty string, which validatePropertyValue rejects for ref, so a real
        // value has to be supplied.
        return "";
    }

    @Override
    public boolean validatePropertyValue(String name,Object value) {
        // ref (required)
        if (name.equals("ref")) {
            // Rejects null, non-String and zero-length values, and every other property name
            // passes. A value made only of spaces has nonzero length and passes this check.
            if (value==null || !(value instanceof String) ||
               (((String)value).length()==0) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Write the JpsContextRef to xml
     */
    @Override
    public void writeXML(PrintWriter out, String indentation)
            throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indentation, "jpsContextRef");
        XMLUtils.writeAttribute(out, indentation, "ref", ref_);
        XMLUtils.writeTagAttributeEnd(out, indentation, "jpsContextRef");
        // The element has no children, so the end tag follows the start tag directly.
        XMLUtils.writeTagEnd(out, indentation, "jpsContextRef");
    }
    
    private void init() throws ConfigurationException {
        setXpath("jpsContextRef");
        if (getNode() != null) {
            String val = null;
            Node node = getNode();

            // ref (required)
            val = XMLUtils.getAttribute(node, "ref");
            // A missing or whitespace-only attribute leaves ref_ null; otherwise the untrimmed
            // value is kept.
            if (val != null && !val.trim().equals("")) {
                ref_ = val;
            }

            // childNodes
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                node.getNodeName();
            }
        }
    }
}
