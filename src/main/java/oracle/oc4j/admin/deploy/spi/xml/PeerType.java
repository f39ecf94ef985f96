/*
 * Models a peer configuration element as an editable bean. It parses the start-port, range,
 * timeout and bind_addr attributes and the node and opmn-discovery children from a DOM node, keeps
 * them in fields, and writes them back as XML through writeXML. The three numeric attributes share
 * one pattern: each setter fires a property change against a shadow copy and then refreshes that
 * copy, so each event carries the value from the prior call. Child node beans are kept in an array
 * that addNode and removeNode rebuild on each change. Construction always runs init, which sets
 * the xpath and fills the fields only when a DOM node was given.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PeerType extends ConfigBeanNode {

    /**
     * Each _oldX field is a separate IntegerType holding the value from the last setX call. It
     * serves as the old value of the next property change and stays null until a non-null value is
     * first set.
     */
    IntegerType _startPort = null;
    IntegerType _oldStartPort = null;
    IntegerType _range = null;
    IntegerType _oldRange = null;
    IntegerType _timeout = null;
    IntegerType _oldTimeout = null;
    String _bindAddr = null;
    /**
     * Stays null, not empty, when no node children were parsed or added; writeXML hands it as-is
     * to the array overload of writeXML.
     */
    NodeType[] _nodes = null;
    OpmnDiscoveryType _opmnDiscovery = null;

    /**
     * Builds a peer with no backing DOM node, so init only sets the xpath and every field stays
     * null.
     */
    public PeerType(ConfigBeanNode parent) throws ConfigurationException {
        this(parent, null);
    }

    public PeerType(ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(null, parent, node);
        init();
    }

    public void setStartPort(IntegerType startPort) throws ConfigurationException {
        _startPort = startPort;
        // The event fires before the shadow is refreshed, so it reports the previous value; on the
        // first call the old value is null.
        firePropertyChange("startPort", _oldStartPort, _startPort);
        if(_startPort != null) {
            if(_oldStartPort==null)
                _oldStartPort = defaultStartPort();

            _oldStartPort.setValue(_startPort.getValue());
        }
        else
            _oldStartPort = null;
    }

    public IntegerType getStartPort() {
        return _startPort;
    }

    /**
     * Returns a new IntegerType preset to 7800 on each call; any failure during construction is
     * rethrown unchecked as ExtendedRuntimeException.
     */
    public IntegerType defaultStartPort() {
        try {
            return new IntegerType(this,"7800");
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Same shadow-copy pattern as setStartPort, with defaultRange (preset to 5) supplying the
     * shadow object.
     */
    public void setRange(IntegerType range) throws ConfigurationException {
        _range = range;
        firePropertyChange("range", _oldRange, _range);
        if(_range != null) {
            if(_oldRange==null)
                _oldRange = defaultRange();

            _oldRange.setValue(_range.getValue());
        }
        else
            _oldRange = null;
    }

    public IntegerType getRange() {
        return _range;
    }

    public IntegerType defaultRange() {
        try {
            return new IntegerType(this,"5");
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Same shadow-copy pattern as setStartPort, with defaultTimeout (preset to 3000) supplying the
     * shadow object.
     */
    public void setTimeout(IntegerType timeout) throws ConfigurationException {
        _timeout = timeout;
        firePropertyChange("timeout", _oldTimeout, _timeout);
        if(_timeout != null) {
            if(_oldTimeout==null)
                _oldTimeout = defaultTimeout();

            _oldTimeout.setValue(_timeout.getValue());
        }
        else
            _oldTimeout = null;
    }

    public IntegerType getTimeout() {
        return _timeout;
    }

    public IntegerType defaultTimeout() {
        try {
            return new IntegerType(this,"3000");
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Keeps no shadow field; the old value is captured locally just for the event.
     */
    public void setBindAddr(String bindAddr) throws ConfigurationException {
    	String oldValue = _bindAddr;
        _bindAddr = bindAddr;
        firePropertyChange("bindAddr", oldValue, _bindAddr);
    }

    public String getBindAddr() {
        return _bindAddr;
    }

    public String defaultBindAddr() {
        return "";
    }

    /**
     * Replaces the array reference directly and, unlike addNode and removeNode, fires no property
     * change.
     */
    public void setNodes(NodeType[] nodes) throws ConfigurationException {
        _nodes = nodes;
    }

    public NodeType[] getNodes() {
        return _nodes;
    }

    public NodeType[] defaultNodes() {
        return new NodeType[0];
    }

    /**
     * Acts only when no array exists: it creates a one-element array holding a new NodeType with
     * no DOM node. An existing array, even an empty one, is left untouched.
     */
    public void addNodes() throws ConfigurationException {
        if (_nodes != null)
            return;

        NodeType[] nodes = new NodeType[1];
        nodes[0] = new NodeType (this, null);
        setNodes(nodes);
    }

    /**
     * Clears the whole array through setNodes, so no event fires.
     */
    public void removeNodes() throws ConfigurationException {
        if (_nodes == null)
            return;

        setNodes(null);
    }

    /**
     * Reparents node to this peer, copies the current entries into an array one longer and appends
     * node, so existing [a, b] becomes [a, b, node]. Because a new array is built, the event's old
     * and new values are distinct arrays.
     */
    public void addNode(NodeType node) throws ConfigurationException {
        node.setParent (this);
        int existingNodesCnt = 0;

        if (_nodes != null) {
            existingNodesCnt = _nodes.length;
        }

        NodeType[] newNodes = new NodeType[existingNodesCnt + 1];

        // Copy existing elements
        for (int n = 0; n < existingNodesCnt; n++)
            newNodes[n] = _nodes[n];

        newNodes[existingNodesCnt] = node; // Add at end

        NodeType[] oldValue = _nodes;
        _nodes = newNodes;
        firePropertyChange("nodes", oldValue, _nodes);
    }

    /**
     * Expects node to occur exactly once in a non-null array. The result is sized one shorter and
     * filled, in order, with every entry not equal to node, so [a, b, c] minus b gives [a, c].
     */
    public void removeNode(NodeType node) throws ConfigurationException {
        int existingNodesCnt = 0;

        if (_nodes != null) {
            existingNodesCnt = _nodes.length;
        }

        NodeType[] newNodes = new NodeType[existingNodesCnt - 1];

        // Copy existing elements
        int newIndex = 0;

        for (int n = 0; n < existingNodesCnt; n++) {
            if (!node.equals (_nodes[n]))
                newNodes[newIndex++] = _nodes[n];
        }

        NodeType[] oldValue = _nodes;
        _nodes = newNodes;
        firePropertyChange("nodes", oldValue, _nodes);
    }

    public OpmnDiscoveryType getOpmnDiscovery() {
    	return _opmnDiscovery;
    }

    public void setOpmnDiscovery(OpmnDiscoveryType opmnDiscovery) throws ConfigurationException {
        OpmnDiscoveryType oldValue = _opmnDiscovery;
        _opmnDiscovery = opmnDiscovery;
        firePropertyChange("opmnDiscovery", oldValue, _opmnDiscovery);
    }

    public void addOpmnDiscovery() throws ConfigurationException {
        if(_opmnDiscovery != null)
            return;

        OpmnDiscoveryType opmnDiscovery = new OpmnDiscoveryType(this, null);
        setOpmnDiscovery(opmnDiscovery);
    }

    public void removeOpmnDiscovery() throws ConfigurationException {
        if(_opmnDiscovery == null)
            return;

        setOpmnDiscovery(null);
    }

    public OpmnDiscoveryType defaultOpmnDiscovery() {
        try {
            return new OpmnDiscoveryType(this, null);
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Writes the peer start tag and its attributes, then the child node elements and any
     * opmn-discovery element one tab deeper, then the closing tag. bind_addr is written only when
     * it is non-null and non-empty.
     */
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indentation, "peer");
        XMLUtils.writeAttribute(out, indentation, "start-port", _startPort);
        XMLUtils.writeAttribute(out, indentation, "range", _range);
        if(_bindAddr != null && _bindAddr.length() > 0)
        	XMLUtils.writeAttribute(out, indentation + "\t", "bind_addr", _bindAddr);
        XMLUtils.writeAttribute(out, indentation, "timeout", _timeout);
        XMLUtils.writeTagAttributeEnd(out, indentation, "peer");
        writeXML(out, indentation + "\t", _nodes);
        if(getOpmnDiscovery() != null)
            getOpmnDiscovery().writeXML(out, indentation + "\t");
        XMLUtils.writeTagEnd(out, indentation, "peer");
    }

    private void init() throws ConfigurationException {

        setXpath("peer");
        Vector peerNodes = new Vector();
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            val = XMLUtils.getAttribute(node, "start-port");
            // Blank or whitespace-only attributes are skipped. A present value is set into a fresh
            // default object and passed through the setter, so loading fires events and fills the
            // shadow just as an edit would.
            if (val != null && !val.trim().equals("")) {
                IntegerType startPort = defaultStartPort();
                startPort.setValue(val);
                setStartPort(startPort);
            }
            val = XMLUtils.getAttribute(node, "range");
            if (val != null && !val.trim().equals("")) {
                IntegerType range = defaultRange();
                range.setValue(val);
                setRange(range);
            }
            val = XMLUtils.getAttribute(node, "timeout");
            if (val != null && !val.trim().equals("")) {
                IntegerType timeout = defaultTimeout();
                timeout.setValue(val);
                setTimeout(timeout);
            }
            val = XMLUtils.getAttribute(node, "bind_addr");
            if (val != null && !val.trim().equals("")) {
                // bind_addr is assigned directly, so unlike the numeric attributes its loading
                // fires no property change.
                _bindAddr = val;
            }
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                // Each node child becomes a NodeType collected in document order; if there are
                // several opmn-discovery children, the last one read replaces the earlier ones.
                if (name.equals("node")) {
                	NodeType configBean = new NodeType(this, node);
                	peerNodes.add(configBean);
                } else if (name.equals("opmn-discovery")) {
                    OpmnDiscoveryType opmnDiscovery = new OpmnDiscoveryType(this, node);
                    setOpmnDiscovery(opmnDiscovery);
                }
            }
        }
        // _nodes is assigned only when at least one node child was found, so otherwise it stays
        // null rather than becoming an empty array.
        if (peerNodes.size() > 0) {
        	_nodes = (NodeType[]) peerNodes.toArray(new NodeType[0]);
        }
    }
}
