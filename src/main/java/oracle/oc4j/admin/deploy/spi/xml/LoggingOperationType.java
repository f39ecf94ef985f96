/*
 * Holds the logging settings of one operation: at most one request, one response and one fault
 * message, each a LoggingMessageType. init reads them from the child elements of the DOM node
 * given to the constructor. The set, add and remove methods change them and fire a property-change
 * event named after the slot, and writeXML writes them back inside a logging element.
 * LoggingOperationTreeNode drives the editing: it gets an unattached message from a default
 * method, shows it in a dialog, and stores it with the matching setter only when the user
 * confirms.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoggingOperationType extends ConfigBeanNode {
    /**
     * Each slot is null when its element is absent. writeXML skips null slots, and the tree node
     * enables the matching Add menu item only while the slot is empty.
     */
    LoggingMessageType _request = null;
    LoggingMessageType _response = null;
    LoggingMessageType _fault = null;

    public LoggingOperationType(DDBean stdBean,
                                ConfigBeanNode parent,
                                Node node) throws ConfigurationException {
        super(stdBean, parent, node);
        init();
    }

    public LoggingOperationType(ConfigBeanNode parent,
                                Node node) throws ConfigurationException {
        this(null, parent, node);
    }

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        // The logging element gets no attributes here. Its children follow one tab deeper, always
        // in the order request, response, fault, whatever order they had in the source.
        XMLUtils.writeTagAttributeStart(out,indentation,"logging");
        XMLUtils.writeTagAttributeEnd(out,indentation,"logging");
        if (_request != null) {
            _request.writeXML(out,indentation + "\t");
        }
        if (_response != null) {
            _response.writeXML(out,indentation +  "\t");
        }
        if (_fault != null) {
            _fault.writeXML(out,indentation + "\t");
        }
        XMLUtils.writeTagEnd(out,indentation,"logging");
    }

    private void init() throws ConfigurationException {
        // The xpath is set before the null check, so a bean built with a null node still has it.
        setXpath("logging");
        if (getNode() == null) return;

        String val = null;
        Node node = getNode();
        NodeList nodes = node.getChildNodes();
        // Children with other names, including text and comment nodes, are ignored. A repeated
        // request, response or fault replaces the earlier one through its setter, so the last one
        // wins.
        for (int i=0; i < nodes.getLength(); i++) {
            node = nodes.item(i);
            String name = node.getNodeName();

        if (name.equals("request")) {
            // request
            LoggingMessageType request = 
                new LoggingMessageType(this, "request", node);
            // This goes through the setter, so a property-change event fires while the bean is
            // still being constructed.
            setRequest(request);
        } else if (name.equals("response")) {
            // response
            LoggingMessageType response = 
                new LoggingMessageType(this, "response", node);
            setResponse(response);
        } else if (name.equals("fault")) {
            // fault
            LoggingMessageType fault = 
                new LoggingMessageType(this, "fault", node);
            setFault(fault);
        }
        }
    }

    //-- request

    public void setRequest(LoggingMessageType request) throws ConfigurationException {
        LoggingMessageType oldValue = _request;
        _request = request;
        // The event carries both the old and the new value. Passing null clears the slot, which is
        // how removeRequest works.
        firePropertyChange("request", oldValue, _request);
    }
   
    public LoggingMessageType getRequest() {
        return _request;
    }

    public LoggingMessageType defaultRequest() throws ConfigurationException {
        try {
            // The message is built with a null node and is not stored; the caller keeps it only by
            // calling setRequest. Any failure is rethrown as an ExtendedRuntimeException, not as
            // the declared ConfigurationException.
            return new LoggingMessageType(this, "request", null);
        } catch(Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addRequest() throws ConfigurationException {
        // This does nothing when a request already exists, so an existing message is never
        // replaced.
        if (_request != null) return;
        LoggingMessageType request = new LoggingMessageType(this, "request", null);
        setRequest(request);
    }

    public void removeRequest() throws ConfigurationException {
        // It returns early when the slot is already empty, so no event fires in that case.
        if (_request == null) return;
        setRequest( (LoggingMessageType) null);
    }
    //-- response

    public void setResponse(LoggingMessageType response) throws ConfigurationException {
        // Same contract as setRequest, under the property name response.
        LoggingMessageType oldValue = _response;
        _response = response;
        firePropertyChange("response", oldValue, _response);
    }
   
    public LoggingMessageType getResponse() {
        return _response;
    }

    public LoggingMessageType defaultResponse() throws ConfigurationException {
        try {
            return new LoggingMessageType(this, "response", null);
        } catch(Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addResponse() throws ConfigurationException {
        if (_response != null) return;
        LoggingMessageType response = new LoggingMessageType(this, "response", null);
        setResponse(response);
    }

    public void removeResponse() throws ConfigurationException {
        if (_response == null) return;
        setResponse( (LoggingMessageType) null);
    }
    //-- fault

    public void setFault(LoggingMessageType fault) throws ConfigurationException {
        LoggingMessageType oldValue = _fault;
        _fault = fault;
        firePropertyChange("fault", oldValue, _fault);
    }
   
    public LoggingMessageType getFault() {
        return _fault;
    }

    /**
     * Same as defaultRequest: an unattached fault message that is not stored until setFault is
     * called.
     */
    public LoggingMessageType defaultFault() throws ConfigurationException {
        try {
            return new LoggingMessageType(this, "fault", null);
        } catch(Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addFault() throws ConfigurationException {
        if (_fault != null) return;
        LoggingMessageType fault = new LoggingMessageType(this, "fault", null);
        setFault(fault);
    }

    public void removeFault() throws ConfigurationException {
        if (_fault == null) return;
        setFault( (LoggingMessageType) null);
    }
}
