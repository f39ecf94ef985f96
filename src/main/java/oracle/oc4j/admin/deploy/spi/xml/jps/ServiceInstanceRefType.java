/*
 * Holds a serviceInstanceRef element as a bean whose only data is the ref attribute. Construction
 * reads that attribute from the DOM node if one is given. setRef changes it and fires a change
 * event with the old and new values, and writeXML emits an element with just that attribute and no
 * content.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceInstanceRefType	extends ConfigBeanNode
{
    // ====================================================================
    // Data members
    // ====================================================================
    String ref_ = null;

    // ====================================================================
    // Constructors for this object
    // ====================================================================

    public ServiceInstanceRefType(ConfigBeanNode parent) throws ConfigurationException
    {
        // No node is passed, so ref starts null and init does no parsing.
        this(parent, null);
    }

    public ServiceInstanceRefType(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        super(null, parent, node);		// root ConfigBeanRoot null for normal objects
        init();
    }

    // ====================================================================
    // Bean property accessor methods for the fields represented by the
    // data members
    // ====================================================================

    public void setRef(String ref)
    {
        // The old value is kept so listeners receive both the old and the new ref.
        String oldValue = ref_;
        this.ref_ = ref;
        firePropertyChange("ref", oldValue, this.ref_);
        return;
    }

    public String getRef()
    {
        return ref_;
    }

    public String defaultRef()
    {
        return "";
    }

    public boolean validatePropertyValue(String propertyName, Object value)
    {
        // Only ref is checked: null, a non-String or an empty string fails, and any other property
        // name passes.
        if (propertyName.equals("ref")) {
            if (value == null || !(value instanceof String) || ((String) value).length() == 0)
                return false;
        }

        return true;
    }

    public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException
    {
        // Start tag with ref, then the end tag straight away, since this element has no children.
        XMLUtils.writeTagAttributeStart(out, indent, "serviceInstanceRef");
        XMLUtils.writeAttribute(out, indent, "ref", ref_);
        XMLUtils.writeTagAttributeEnd(out, indent, "serviceInstanceRef");

        XMLUtils.writeTagEnd(out, indent, "serviceInstanceRef");
        return;
    }

    // ====================================================================
    // class specific methods
    // ====================================================================

    private void init() throws ConfigurationException
    {
        setXpath("serviceInstanceRef");

        if (getNode() != null) {
            String val = null;
            Node node = getNode();

            // A ref attribute that is absent or only whitespace leaves ref null; otherwise it is
            // stored as read, untrimmed.
            if ((val = XMLUtils.getAttribute(node, "ref")) != null && !(val.trim().equals(""))) {
                ref_ = val;
            }

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
            }
        }
        return;
    }
}
