/*
 * Models a persistence-manager element of an enterprise-beans section. It reads the name and
 * descriptor attributes and an optional pm-properties child from a DOM node, and writes them back
 * with writeXML. The name uses a shadow copy: its setter fires a property change carrying the
 * previous value and then refreshes that copy. Construction always runs init, which sets the xpath
 * and loads fields only when a DOM node was given.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PersistenceManagerType extends ConfigBeanNode {

    /**
     * _oldName is a separate StringType holding the value from the last setName call and serves as
     * the old value of the next event.
     */
    StringType _name = null;
    StringType _oldName = null;
    String _descriptor = null;
    PmPropertiesType _pmProperties = null;

    public PersistenceManagerType(ConfigBeanNode parent) throws ConfigurationException {
        this(parent, null);
    }

    public PersistenceManagerType(ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(null, parent, node);
        init();
    }

    public void setName(StringType name) {
        _name = name;
        // Fires before the shadow is refreshed, so the event reports the prior name, or null on
        // the first set.
        firePropertyChange("name", _oldName, _name);
        if(_name != null) {
            if(_oldName==null)
                _oldName = defaultName();

            _oldName.setValue(_name.getValue());
        }
        else
            _oldName = null;
    }

    public StringType getName() {
        return _name;
    }

    /**
     * Each call builds a new StringType restricted to the listed tags, with toplink preselected.
     */
    public StringType defaultName() {
        String[] tags = { "toplink", "orion", "" };
        return new StringType(this, tags, "toplink");
    }

    public void setDescriptor(String descriptor) {
    	String oldValue = _descriptor;
        _descriptor = descriptor;
        firePropertyChange("descriptor", oldValue, _descriptor);
    }

    public String getDescriptor() {
        return _descriptor;
    }

    public String defaultDescriptor() {
        return "";
    }

    public void setPmProperties(PmPropertiesType pmProperties) {
        PmPropertiesType oldValue = _pmProperties;
        _pmProperties = pmProperties;
        firePropertyChange("pmProperties", oldValue, _pmProperties);
    }

    public PmPropertiesType getPmProperties() {
        return _pmProperties;
    }

    public PmPropertiesType defaultPmProperties() throws ConfigurationException {
        return new PmPropertiesType(this);
    }

    /**
     * Creates default properties only when none exist. It assigns the field directly, so unlike
     * setPmProperties it fires no event.
     */
    public void addPmProperties() throws ConfigurationException {
        if(_pmProperties != null)
            return;

        _pmProperties = defaultPmProperties();
    }

    public void removePmProperties() {
        if(_pmProperties == null)
            return;

        setPmProperties(null);
    }

    /**
     * The pm-properties child, when present, is written one tab deeper, between the attribute
     * block and the closing tag.
     */
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indentation, "persistence-manager");
        XMLUtils.writeAttribute(out, indentation, "name", _name);
        XMLUtils.writeAttribute(out, indentation, "descriptor", _descriptor);
        XMLUtils.writeTagAttributeEnd(out, indentation, "persistence-manager");
        if(_pmProperties != null)
            _pmProperties.writeXML(out, indentation + "\t");
        XMLUtils.writeTagEnd(out, indentation, "persistence-manager");
    }

    private void init() throws ConfigurationException {

        setXpath("enterprise-beans/persistence-manager");
        Vector beans = new Vector();
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            val = XMLUtils.getAttribute(node, "name");
            // Blank names are ignored; otherwise the text goes into a default StringType and
            // through setName, firing an event as an edit would.
            if (val != null && !val.trim().equals("")) {
                StringType name = defaultName();
                name.setValue(val);
                setName(name);
            }
            val = XMLUtils.getAttribute(node, "descriptor");
            if (val != null && !val.trim().equals("")) {
                // Assigned directly, so loading the descriptor fires no event.
                _descriptor = val;
            }
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                // If the element has several pm-properties children, the last one read wins, and
                // it is stored without an event.
                if (name.equals("pm-properties")) {
                    _pmProperties = new PmPropertiesType(this, node);
                }
            }
        }
    }
}
