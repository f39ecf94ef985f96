/*
 * Holds the security settings of a port runtime as five optional child beans, read from a DOM node
 * when the object is built and written back out as a security element. The constructor passes no
 * DDBean to the base and then runs init. When a node exists, init builds one child bean for each
 * recognised child element and stores it through the same setters a user edit would use, so
 * loading also fires property changes. Each setter records the old value and fires a change named
 * after the property. Add methods create an empty child only when none is held, and remove methods
 * clear it only when one is.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean for the security element of a port runtime: the key store, the signature and encryption
 * keys and the inbound and outbound settings of the whole port. Each child is optional and at
 * most one of each kind is held.
 */
public class SecurityConfigPortType extends ConfigBeanNode
{
    /**
     * Each of the five fields is null while that child element is absent; writeXML and the add and
     * remove methods test exactly this null.
     */
    KeyStoreType _keyStore;
    KeyConfigType _signatureKey;
    KeyConfigType _encryptionKey;
    InboundConfigType _inbound;
    OutboundConfigType _outbound;

    public SecurityConfigPortType(ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        // No DDBean backs this element, so init reads its content only from the node, which is
        // null for a newly created element.
        super(null, parent, node);
        init();
    }

    public void setKeyStore(KeyStoreType keyStore) throws ConfigurationException
    {
        // The old value is captured before assignment so the change event carries both; the setter
        // itself does no equality check.
        KeyStoreType oldValue = _keyStore;
        _keyStore = keyStore;
        firePropertyChange("keyStore", oldValue, _keyStore);
    }

    public KeyStoreType getKeyStore()
    {
        return _keyStore;
    }

    /**
     * Returns a fresh, unattached key store for a caller to fill in; unlike addKeyStore it stores
     * nothing, so the bean is unchanged until setKeyStore is called.
     */
    public KeyStoreType defaultKeyStore()
    {
        return new KeyStoreType(this, null);
    }

    public void addKeyStore() throws ConfigurationException
    {
        // Adding is idempotent: an existing key store is kept with its settings rather than
        // replaced by an empty one.
        if (_keyStore != null)
            return;
        setKeyStore(new KeyStoreType(this, null));
    }

    public void removeKeyStore() throws ConfigurationException
    {
        // Clearing a key store that is already absent returns before the setter, so no change
        // event is fired.
        if (_keyStore == null)
            return;
        setKeyStore(null);
    }

    public void setSignatureKey(KeyConfigType signatureKey) throws ConfigurationException
    {
        KeyConfigType oldValue = _signatureKey;
        _signatureKey = signatureKey;
        firePropertyChange("signatureKey", oldValue, _signatureKey);
    }

    public KeyConfigType getSignatureKey()
    {
        return _signatureKey;
    }

    public KeyConfigType defaultSignatureKey()
    {
        // One KeyConfigType class serves both key elements, so the tag name is passed in; it must
        // match the name init uses for the same child.
        return new KeyConfigType(this, "signature-key");
    }

    public void removeSignatureKey() throws ConfigurationException
    {
        if (_signatureKey == null)
            return;
        setSignatureKey(null);
    }

    public void setEncryptionKey(KeyConfigType encryptionKey) throws ConfigurationException
    {
        KeyConfigType oldValue = _encryptionKey;
        _encryptionKey = encryptionKey;
        firePropertyChange("encryptionKey", oldValue, _encryptionKey);
    }

    public KeyConfigType getEncryptionKey()
    {
        return _encryptionKey;
    }

    public KeyConfigType defaultEncryptionKey()
    {
        return new KeyConfigType(this, "encryption-key");
    }

    public void removeEncryptionKey() throws ConfigurationException
    {
        if (_encryptionKey == null)
            return;
        setEncryptionKey(null);
    }

    public void setInbound(InboundConfigType inbound) throws ConfigurationException
    {
        InboundConfigType oldValue = _inbound;
        _inbound = inbound;
        firePropertyChange("inbound", oldValue, _inbound);
    }

    public InboundConfigType getInbound()
    {
        return _inbound;
    }

    public InboundConfigType defaultInbound()
    {
        // Any Throwable from construction is rethrown wrapped in the unchecked
        // ExtendedRuntimeException, so callers of this method need not handle a checked exception.
        try
        {
            return new InboundConfigType(this, null);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addInbound() throws ConfigurationException
    {
        if (_inbound != null)
            return;
        setInbound(new InboundConfigType(this, null));
    }

    public void removeInbound() throws ConfigurationException
    {
        if (_inbound == null)
            return;
        setInbound(null);
    }

    public void setOutbound(OutboundConfigType outbound) throws ConfigurationException
    {
        OutboundConfigType oldValue = _outbound;
        _outbound = outbound;
        firePropertyChange("outbound", oldValue, _outbound);
    }

    public OutboundConfigType getOutbound()
    {
        return _outbound;
    }

    public OutboundConfigType defaultOutbound()
    {
        try
        {
            return new OutboundConfigType(this, null);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void addOutbound() throws ConfigurationException
    {
        if (_outbound != null)
            return;
        setOutbound(new OutboundConfigType(this, null));
    }

    public void removeOutbound() throws ConfigurationException
    {
        if (_outbound == null)
            return;
        setOutbound(null);
    }

    /**
     * Children are written one tab deeper in a fixed order: key-store, signature-key,
     * encryption-key, inbound, outbound.
     */
    public void writeXML(PrintWriter out, String indentation)
        throws ExtendedRuntimeException
    {
        // The opening tag's start and end are written back to back because no attributes are
        // written for this element.
        XMLUtils.writeTagAttributeStart(out, indentation, "security");
        XMLUtils.writeTagAttributeEnd(out, indentation, "security");
        // Children go one tab deeper than the security tags and absent ones are skipped, so a bean
        // with no children writes only the bare security start and end tags.
        if (_keyStore != null)
            _keyStore.writeXML(out, indentation + "\t");
        if (_signatureKey != null)
            _signatureKey.writeXML(out, indentation + "\t");
        if (_encryptionKey != null)
            _encryptionKey.writeXML(out, indentation + "\t");
        if (_inbound != null)
            _inbound.writeXML(out, indentation + "\t");
        if (_outbound != null)
            _outbound.writeXML(out, indentation + "\t");
        XMLUtils.writeTagEnd(out, indentation, "security");
    }

    /**
     * A repeated child element replaces the earlier one; unknown names are ignored.
     */
    private void init() throws ConfigurationException
    {
        setXpath("security");
        // A new element built without a node keeps all five children null.
        if (getNode() == null)
            return;
        NodeList nodes = getNode().getChildNodes();
        // getChildNodes also returns text and comment nodes; their names, such as #text, match
        // none of the cases and are passed over.
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("key-store"))
                setKeyStore(new KeyStoreType(this, node));
            else if (name.equals("signature-key"))
                setSignatureKey(new KeyConfigType(this, "signature-key", node));
            else if (name.equals("encryption-key"))
                setEncryptionKey(new KeyConfigType(this, "encryption-key", node));
            else if (name.equals("inbound"))
                setInbound(new InboundConfigType(this, node));
            else if (name.equals("outbound"))
                setOutbound(new OutboundConfigType(this, node));
        }
    }
}
