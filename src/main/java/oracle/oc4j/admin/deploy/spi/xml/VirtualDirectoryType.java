/*
 * A virtual-directory element holds two string properties: a real path and a virtual path. The
 * properties are read from the element's real-path and virtual-path attributes when a DOM node is
 * supplied, and are changed through setters that fire property-change events.
 * validatePropertyValue checks the same two properties. Both properties must be non-empty for
 * writeXML to emit the element, so a half-filled bean is dropped from the output instead of
 * producing an incomplete tag.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VirtualDirectoryType extends ConfigBeanNode  {
    /**
     * instance variables
     */
    String                            _realPath         = null;

    String                            _virtualPath      = null;

    public
    VirtualDirectoryType(ConfigBeanNode parent) {
        // A bean built without a node starts with both paths null and is filled in through the
        // setters.
        this(parent, null);
    }

    public
    VirtualDirectoryType(ConfigBeanNode parent, Node node) {
        super(null, parent, node);

	// init() runs after the superclass has stored the node, because it reads the attributes
	// through getNode().
	init();
    }

    /**
     * Set the property value for "RealPath".
     */
    public void
    setRealPath(String realPath)  {
        String oldValue = this._realPath;
        this._realPath = realPath;
        // The old value is captured before assignment so listeners receive both the previous and
        // the new path.
        firePropertyChange("realPath", oldValue, this._realPath);
    }

    /**
     * Get the property value for "RealPath".
     */
    public String
    getRealPath() {
        return _realPath;
    }

    public String
    defaultRealPath() {
        return "";
    }

    /**
     * Set the property value for "VirtualPath".
     */
    public void
    setVirtualPath(String virtualPath)  {
        String oldValue = this._virtualPath;
        this._virtualPath = virtualPath;
        firePropertyChange("virtualPath", oldValue, this._virtualPath);
    }

    /**
     * Get the property value for "VirtualPath".
     */
    public String
    getVirtualPath() {
        return _virtualPath;
    }

    public String
    defaultVirtualPath() {
        return "";
    }

    /**
     * Validate the property value for the "realPath" and "virtualPath" properties.
     *
     * @param id property name
     * @param value property value
     * @return true for valid property value, false otherwise.
     */
    public boolean
    validatePropertyValue(java.lang.String id, Object value) {
	if (id.equals("realPath")) {
	    // Null, a non-String value or an empty string is rejected, but a string of spaces such as
	    // " " has length 1 and passes. Property ids other than realPath and virtualPath always
	    // validate as true.
	    if ((value == null) || !(value instanceof String) || (((String)value).length() == 0))  {
		return false;
	    }
	}
	else if (id.equals("virtualPath")) {
	    if ((value == null) || !(value instanceof String) || (((String)value).length() == 0))  {
		return false;
	    }
	}
	return true;
    }

    public void
    writeXML(PrintWriter out, String indent)
        throws ExtendedRuntimeException {
        // Both paths must be non-null and non-empty. For example, realPath "/docs" with
        // virtualPath "" writes nothing at all.
        if ((_realPath != null) && (_realPath.length() > 0) &&
            (_virtualPath != null) && (_virtualPath.length() > 0)) {
            XMLUtils.writeTagAttributeStart(out, indent, "virtual-directory");

            XMLUtils.writeAttribute(out, indent, "real-path", _realPath);
            
            XMLUtils.writeAttribute(out, indent, "virtual-path", _virtualPath);

            XMLUtils.writeTagAttributeEnd(out, indent, "virtual-directory");

            // After the attributes are written, the start of the tag is closed and then the end
            // tag is written.
            XMLUtils.writeTagEnd(out, indent, "virtual-directory");
        }
    }

    public static void
    writeXML(PrintWriter out, String indent, VirtualDirectoryType []virtualDirectories)
        throws ExtendedRuntimeException {
        // A null array writes nothing. Otherwise each entry writes itself in array order with the
        // same indent.
        if (virtualDirectories == null) {
            return;
        }

        for (int n=0; n < virtualDirectories.length; n++) {
            virtualDirectories[n].writeXML(out, indent);
        }
    }

    private void
    init() {
        setXpath("virtual-directory");
	Vector beans = new Vector();
        Node node = null;
        String val = null;
        String name = null;

        if (getNode() != null) {
	    
            node = getNode();

            val = XMLUtils.getAttribute(node, "real-path");
            // An attribute that is missing or blank after trimming leaves the field null. A
            // non-blank value is stored untrimmed, so " /docs " keeps its spaces.
            if ((val != null) && !val.trim().equals("")) {
                _realPath = val;
            }

            val = XMLUtils.getAttribute(node, "virtual-path");
            if ((val != null) && !val.trim().equals("")) {
                _virtualPath = val;
            }

            NodeList nodes = node.getChildNodes();

            for (int nodesI = 0; nodesI < nodes.getLength(); nodesI++) {
                node = nodes.item(nodesI);
                name = node.getNodeName();
            }
        }
    }
}
