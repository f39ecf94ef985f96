/*
 * Holds the servlet-name attribute of one session-tracker element as a config bean, loading it
 * from a DOM node when built and writing it back as XML. The constructors hand the node to the
 * ConfigBeanNode base, then init sets the xpath and copies a non-blank servlet-name attribute into
 * the field. setServletName fires a "servletName" property change with the old and new values, and
 * the static writeXML writes each tracker of an array in turn.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config Bean (session-tracker) Node
 */
public class SessionTrackerType extends ConfigBeanNode {
    /**
     * Stays null until it is set or read from a non-blank attribute; writeXML passes it to
     * XMLUtils.writeAttribute as it is.
     */
    String _servletName = null;
    
    public SessionTrackerType(ConfigBeanNode parent) {
        this(parent, null);
    }

    public SessionTrackerType(ConfigBeanNode parent, Node node) {
        // The base constructor must receive the node first, because init reads it back through
        // getNode().
        super(null, parent, node);
        init();
    }
    
    public void setServletName(String servletName) throws ConfigurationException {
        String oldValue = _servletName;
        _servletName = servletName;
        firePropertyChange("servletName", oldValue, _servletName);
    }
    
    public String getServletName() {
        return _servletName;
    }
    
    public String defaultServletName() {
        return "";
    }
        
    /**
     * Only "servletName" is checked: null, a non-String or an empty string fails, e.g. "" gives
     * false, while " " passes because its length is 1. Any other property name gives true.
     */
    public boolean validatePropertyValue(String name, Object value) {
        if (name.equals("servletName")) {
            if (value == null ||
                !(value instanceof String) ||
                ((String) value).length() == 0) {
                return false;
            }
        }
        return true;
    }
    
    public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException {
        // Opening tag, the one attribute, the end of the attribute part, then the closing tag,
        // with no child content written in between.
        XMLUtils.writeTagAttributeStart(out, indentation, "session-tracker");
        XMLUtils.writeAttribute(out, indentation, "servlet-name", _servletName);
        XMLUtils.writeTagAttributeEnd(out, indentation, "session-tracker");
        XMLUtils.writeTagEnd(out, indentation, "session-tracker");
    }
    
    /**
     * Convenience method for writing out an array of SessionTrackerType objects.
     */
    public static void writeXML(PrintWriter out, String indentation, SessionTrackerType[] sessionTracker)
      throws ExtendedRuntimeException {
      // A null array writes nothing; the trackers are written in array order, all with the same
      // indentation.
      if (sessionTracker == null) return;
      for (int n = 0; n < sessionTracker.length; n++) {
          sessionTracker[n].writeXML(out, indentation);
      }
    }
    
    private void init() {
        setXpath("session-tracker");
        // Read initial data if any
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            val = XMLUtils.getAttribute(node, "servlet-name");
            // A blank value such as "  " is ignored, so the field keeps null rather than holding
            // whitespace.
            if (val != null && (!val.trim().equals(""))) {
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
