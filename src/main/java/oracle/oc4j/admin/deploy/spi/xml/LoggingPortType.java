/*
 * Holds the logging settings of a port, which has at most one namespaces child, kept as a
 * LoggingNamespacesType. init picks it up from the DOM node. setNamespaces, addNamespaces and
 * removeNamespaces change it and fire a namespaces property-change event, and writeXML writes it
 * back inside a logging element. LoggingPortTreeNode calls addNamespaces from its Add Namespaces
 * menu item and removeNamespaces when the child tree node is removed.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoggingPortType extends ConfigBeanNode {
    LoggingNamespacesType _namespaces = null;

    public LoggingPortType(DDBean stdBean, 
                           ConfigBeanNode parent, 
                           Node node) throws ConfigurationException {
        super(stdBean, parent, node);
        init();
    }

    public LoggingPortType(ConfigBeanNode parent, 
                           Node node) throws ConfigurationException {
        this(null, parent, node);
    }

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out,indentation,"logging");
        XMLUtils.writeTagAttributeEnd(out,indentation,"logging");
        if (_namespaces != null) {
            _namespaces.writeXML(out,indentation + "\t");
        }
        XMLUtils.writeTagEnd(out,indentation,"logging");
    }

    private void init() throws ConfigurationException {
        // The xpath is set before the null check, so a bean created without a DOM node still has
        // it.
        setXpath("logging");
        if (getNode() == null) return;

        String val = null;
        Node node = getNode();
        NodeList nodes = node.getChildNodes();
        for (int i=0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            String name = node.getNodeName();

        // Only namespaces children are read. If there are several, each setNamespaces call
        // replaces the one before, so the last is kept.
        if (name.equals("namespaces")) {
            LoggingNamespacesType namespaces = 
                new LoggingNamespacesType(this, node);
            setNamespaces(namespaces);
        }
        }
    }

    public void setNamespaces(LoggingNamespacesType namespaces) 
                                  throws ConfigurationException {
        LoggingNamespacesType oldValue = _namespaces;
        _namespaces = namespaces;
        firePropertyChange("namespaces", oldValue, _namespaces);
    }
   
    public LoggingNamespacesType getNamespaces() {
        return _namespaces;
    }

    public LoggingNamespacesType defaultNamespaces()
                                  throws ConfigurationException {
        try {
            // Returns a new, unattached namespaces bean with no DOM node; any failure becomes an
            // ExtendedRuntimeException.
            return new LoggingNamespacesType(this, null);
        } catch(Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addNamespaces() throws ConfigurationException {
        // This does nothing when namespaces already exist; LoggingPortTreeNode also guards against
        // that case by disabling its menu item.
        if (_namespaces != null) return;
        LoggingNamespacesType namespaces = 
            new LoggingNamespacesType(this, null);
        setNamespaces(namespaces);
    }

    public void removeNamespaces() throws ConfigurationException {
        if (_namespaces == null) return;
        setNamespaces( (LoggingNamespacesType) null);
    }
}
