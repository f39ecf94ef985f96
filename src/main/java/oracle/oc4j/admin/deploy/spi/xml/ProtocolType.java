package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for XML
 * XML Path = protocol
 *
 */
public class ProtocolType extends ConfigBeanNode {

    // C L A S S   V A R I A B L E S ////////////////////////
    protected BooleanType _encryption = null;
    /**
     * Holds a separate copy of the last value given to setEncryption. It is used as the "old"
     * value in the change event, so it must never be the same instance as _encryption.
     */
    protected BooleanType _oldEncryption = null;
    protected BooleanType _opmn = null;
    protected BooleanType _oldOpmn = null;
    protected MulticastType _multicast = null;
    protected PeerType _peer = null;
    protected TunnelType _tunnel = null;
    protected DatabaseType _database = null;

    // C O N S T R U C T O R S //////////////////////////////
    public ProtocolType (ConfigBeanNode parent) throws ConfigurationException {
        this(parent, (Node) null);
    }

    /**
     * A null node builds an empty protocol with no children and both flags unset. Otherwise init()
     * reads the given element's children.
     */
    public ProtocolType (ConfigBeanNode parent, Node node) throws ConfigurationException {
        // calls ConfigBeanNode's 3 arg constructor
        // - pass null for DDBean
        super(null, parent, node);
        // Must run after super(), because init() reads the node that the super constructor stored
        // through getNode().
        init();
    }

    // P U B L I C    M E T H O D S //////////////////////////

    // E l e m e n t   E n c r y p t i o n //////////////////

    // B o o l e a n T y p e
    public void setEncryption (BooleanType encryption) throws ConfigurationException {
        _encryption = encryption;
        // Fires before _oldEncryption is updated, so listeners get the previous value. Updating
        // first would report the new value as both old and new.
        firePropertyChange("encryption", _oldEncryption, _encryption);
        if (_encryption != null) {
            // if new non-null value, update the old value, creating it if needed
            if (_oldEncryption == null) {
                // The first non-null set creates the holder, which starts at "false". Only its
                // value is copied from the argument, never the instance, so later changes to the
                // passed bean do not change the old value.
                _oldEncryption = defaultEncryption();
            }
            _oldEncryption.setValue(_encryption.getValue());
        }
        else {
            // if new null value, set the old value to null also
            _oldEncryption = null;
        }
    }

    public BooleanType getEncryption() {
        return _encryption;
    }

    /**
     * Returns a fresh "false" value on each call. Any failure is wrapped as a runtime exception so
     * callers need not declare ConfigurationException.
     */
    public BooleanType defaultEncryption() {
        try {
            return new BooleanType(this, "false");
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    // E l e m e n t   O p m n //////////////////////////////

    // B o o l e a n T y p e
    public void setOpmn (BooleanType opmn) throws ConfigurationException {
        _opmn = opmn;
        // Same ordering rule as setEncryption: fire the event with the previous value, then copy
        // the new value into _oldOpmn.
        firePropertyChange("opmn", _oldOpmn, _opmn);
        if (_opmn != null) {
            // if new non-null value, update the old value, creating it if needed
            if (_oldOpmn == null) {
                _oldOpmn = defaultOpmn();
            }
            _oldOpmn.setValue(_opmn.getValue());
        }
        else {
            // if new null value, set the old value to null also
            _oldOpmn = null;
        }
    }

    public BooleanType getOpmn() {
        return _opmn;
    }

    public BooleanType defaultOpmn() {
        try {
            return new BooleanType(this, "false");
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    // E l e m e n t   M u l t i c a s t ////////////////////

    // O I   0 . . 1   m u l t i c a s t   M u l t i c a s t T y p e
    public MulticastType getMulticast() {
        return _multicast;
    }

    public void setMulticast(MulticastType multicast) throws ConfigurationException {
        MulticastType oldValue = _multicast;
        _multicast = multicast;
        firePropertyChange("multicast", oldValue, _multicast);
    }

    /**
     * Idempotent. An existing multicast is kept as is and not replaced by a default one.
     */
    public void addMulticast() throws ConfigurationException {
        if (_multicast != null) {
            // multicast already exists - nothing to do
            return;
        }
        // set default value for multicast
        MulticastType multicast = new MulticastType(this, (Node) null);
        setMulticast(multicast);
    }

    /**
     * Idempotent. No change event fires when nothing is present.
     */
    public void removeMulticast() throws ConfigurationException {
        if (_multicast == null) {
            // multicast does not exist - nothing to do
            return;
        }
        setMulticast(null);
    }

    public MulticastType defaultMulticast() {
        try {
            return new MulticastType(this, (Node) null);
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    // E l e m e n t   P e e r ///////////////////////////////

    // O I   0 . . 1   p e e r   P e e r T y p e
    public PeerType getPeer() {
        return _peer;
    }

    public void setPeer(PeerType peer) throws ConfigurationException {
        PeerType oldValue = _peer;
        _peer = peer;
        firePropertyChange("peer", oldValue, _peer);
    }

    public void addPeer() throws ConfigurationException {
        if (_peer != null) {
            // peer already exists - nothing to do
            return;
        }
        // set default value for peer
        PeerType peer = new PeerType(this, (Node) null);
        setPeer(peer);
    }

    public void removePeer() throws ConfigurationException {
        if (_peer == null) {
            // peer does not exist - nothing to do
            return;
        }
        setPeer(null);
    }

    public PeerType defaultPeer() {
        try {
            return new PeerType(this, (Node) null);
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    // E l e m e n t   T u n n e l //////////////////////////

    // O I   0 . . 1   t u n n e l   T u n n e l T y p e
    public TunnelType getTunnel() {
        return _tunnel;
    }

    public void setTunnel(TunnelType tunnel) throws ConfigurationException {
        TunnelType oldValue = _tunnel;
        _tunnel = tunnel;
        firePropertyChange("tunnel", oldValue, _tunnel);
    }

    public void addTunnel() throws ConfigurationException {
        if (_tunnel != null) {
            // tunnel already exists - nothing to do
            return;
        }
        // set default value for tunnel
        TunnelType tunnel = new TunnelType(this, (Node) null);
        setTunnel(tunnel);
    }

    public void removeTunnel() throws ConfigurationException {
        if (_tunnel == null) {
            // tunnel does not exist - nothing to do
            return;
        }
        setTunnel(null);
    }

    public TunnelType defaultTunnel() {
        try {
            return new TunnelType(this, (Node) null);
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    // E l e m e n t   D a t a b a s e //////////////////////

    // O I   0 . . 1   d a t a b a s e   D a t a b a s e T y p e
    public DatabaseType getDatabase() {
        return _database;
    }

    public void setDatabase(DatabaseType database) throws ConfigurationException {
        DatabaseType oldValue = _database;
        _database = database;
        firePropertyChange("database", oldValue, _database);
    }

    public void addDatabase() throws ConfigurationException {
        if (_database != null) {
            // database already exists - nothing to do
            return;
        }
        // set default value for database
        DatabaseType database = new DatabaseType(this, (Node) null);
        setDatabase(database);
    }

    public void removeDatabase() throws ConfigurationException {
        if (_database == null) {
            // database does not exist - nothing to do
            return;
        }
        setDatabase(null);
    }

    public DatabaseType defaultDatabase() {
        try {
            return new DatabaseType(this, (Node) null);
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    // C o n f i g B e a n N o d e ///////////////////////////

    @Override
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {

        // Opens the protocol element, which has no attributes.
        XMLUtils.writeTagAttributeStart(out, indentation, "protocol");
        XMLUtils.writeTagAttributeEnd(out, indentation, "protocol");

        // Children are always written in this fixed order, whatever their order in the input:
        // multicast, peer, tunnel, database, then the encryption and opmn flags.
        if (getMulticast() != null) {
            getMulticast().writeXML(out, indentation + "\t");
        }
        if (getPeer() != null) {
            getPeer().writeXML(out, indentation + "\t");
        }
        if (getTunnel() != null) {
            getTunnel().writeXML(out, indentation + "\t");
        }
        if (getDatabase() != null) {
            getDatabase().writeXML(out, indentation + "\t");
        }

        // A flag is written as an empty element only when its value is "true". "false" and null
        // both write nothing, which matches init(), where the element's presence alone means true.
        if (_encryption != null && "true".equals(_encryption.getValue())) {
            XMLUtils.writeTag(out, indentation + "\t", "encryption", "");
        }
        if (_opmn != null && "true".equals(_opmn.getValue())) {
            XMLUtils.writeTag(out, indentation + "\t", "opmn", "");
        }

        XMLUtils.writeTagEnd(out, indentation, "protocol");
    }

    // P R I V A T E    M E T H O D S //////////////////////

    private void init() throws ConfigurationException {

        // Set before any child is built, since the children receive this node as their parent.
        setXpath("protocol");

        // build configBean from node 'input'
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            NodeList nodes = node.getChildNodes();
            // Walks every child node, including text and whitespace nodes. Names that match
            // nothing are ignored. If an element repeats, the last one wins, because each match
            // goes through the setter.
            for (int i=0; i<nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();


                if (name.equals("multicast")) {
                    MulticastType multicast = null;
                    multicast = new MulticastType(this, node);
                    setMulticast(multicast);
                }

                else if (name.equals("peer")) {
                    PeerType peer = null;
                    peer = new PeerType(this, node);
                    setPeer(peer);
                }

                else if (name.equals("tunnel")) {
                    TunnelType tunnel = null;
                    tunnel = new TunnelType(this, node);
                    setTunnel(tunnel);
                }

                else if (name.equals("database")) {
                    DatabaseType database = null;
                    database = new DatabaseType(this, node);
                    setDatabase(database);
                }


                else if (name.equals("encryption")) {
                    // Only the element's presence counts. Its content is never read, so the flag
                    // is always set to "true".
                    BooleanType encryption = defaultEncryption();
                    encryption.setValue("true");
                    setEncryption(encryption);
                }

                else if (name.equals("opmn")) {
                    BooleanType opmn = defaultOpmn();
                    opmn.setValue("true");
                    setOpmn(opmn);
                }
            }
        }
    }
}
