/*
 * Models one request-tracker element as a configuration bean that holds only its servlet-name
 * attribute. Construction reads the attribute from an optional DOM node through init.
 * setServletName updates the value and fires a property change. validatePropertyValue refuses an
 * empty servlet name, and writeXML emits the element back with its attribute; a static helper
 * writes an array of trackers in order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RequestTrackerType extends ConfigBeanNode {

    /**
     * Stays null when there is no node or the attribute is blank, and writeXML passes it through
     * unchanged.
     */
    String _servletName = null;

    /**
     * Used when a tracker is created from scratch with no backing DOM node, so init reads nothing.
     */
    public RequestTrackerType( ConfigBeanNode parent) {
        this(parent, null);
    }

    public RequestTrackerType( ConfigBeanNode parent,
                               Node node ) {
        super(null,  parent, node);
        init();
    }

    public void setServletName(String servletName) throws ConfigurationException {
        String oldValue = _servletName;
        _servletName = servletName;
        // The field is assigned before the event fires, so a listener that calls getServletName
        // already sees the new value.
        firePropertyChange("servletName",oldValue,_servletName);
    }

    public String getServletName() {
        return _servletName;
    }

    public String defaultServletName() {
        return "";
    }

    /**
     * Only servletName is checked: null, a non-String or "" is refused, while "  " passes. Every
     * other property name is accepted.
     */
    public boolean validatePropertyValue( String propName, Object value ) {
        if (propName.equals("servletName")) {
            if (value == null ||
                !(value instanceof String) ||
                ((String)value).length() == 0 ) {
                return false;
            }
        }
        return true;
    }

    public void writeXML( PrintWriter out,
                          String indentation ) throws ExtendedRuntimeException {
        // The element carries an attribute and no body, so it is written as start tag, attribute,
        // end of attribute list, then end tag.
        XMLUtils.writeTagAttributeStart(out, indentation, "request-tracker");
        XMLUtils.writeAttribute(out, indentation, "servlet-name", _servletName);
        XMLUtils.writeTagAttributeEnd(out, indentation, "request-tracker");
        XMLUtils.writeTagEnd(out, indentation, "request-tracker");
    }

    public static void writeXML(PrintWriter out,
                                String indentation,
                                RequestTrackerType[] requestTracker) throws ExtendedRuntimeException {
        // A null array writes nothing.
        if (requestTracker == null)
            return;
        for (int n = 0; n < requestTracker.length; n++)
            requestTracker[n].writeXML(out, indentation);
    }

    private void init() {
        setXpath("request-tracker");
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            val = XMLUtils.getAttribute(node, "servlet-name");
            // A whitespace-only attribute is ignored and leaves _servletName null. For example,
            // servlet-name="  " keeps null, while " trk" is stored untrimmed.
            if (val != null && !val.trim().equals("")) {
                _servletName = val;
            }
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
            }
        }
    }
}
