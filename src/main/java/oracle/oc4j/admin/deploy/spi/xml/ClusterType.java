/*
 * Models a cluster configuration element as a bean. It holds five attributes (enabled, group-name,
 * allow-colocation, write-quota, cache-miss-delay) and five optional child elements, each in its
 * own field. The constructor passes an optional DOM node to init, which reads attributes and child
 * elements into the fields, mostly through the same setters callers use, so listeners see change
 * events for them. Setters and the add/remove methods keep the fields in step with edits and fire
 * property changes. writeXML serializes the current fields back into an XML fragment, attributes
 * first and then children in a fixed order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClusterType extends ConfigBeanNode {
    
    // Properties
    BooleanType _enabled = null;
    /**
     * Snapshot of the last value given to setEnabled, kept in its own object so the next change
     * event can report the previous value; it is null until a non-null value is set, and again
     * after null is set.
     */
    BooleanType _oldEnabled = null;
    /**
     * Plain String rather than a typed value: it is read from the group-name attribute and written
     * out only when non-empty.
     */
    String _groupName = null;
    BooleanType _allowColocation = null;
    /**
     * Snapshot for allow-colocation, kept by setAllowColocation the same way as _oldEnabled.
     */
    BooleanType _oldAllowColocation = null;
    IntegerType _writeQuota = null;
    /**
     * Snapshot for write-quota, kept the same way; its first copy starts from defaultWriteQuota.
     */
    IntegerType _oldWriteQuota = null;
    IntegerType _cacheMissDelay = null;
    /**
     * Snapshot for cache-miss-delay, kept the same way; its first copy starts from
     * defaultCacheMissDelay.
     */
    IntegerType _oldCacheMissDelay = null;
    /**
     * Optional child elements: null means the element is absent, and writeXML then skips it.
     */
    PropertyConfigType _propertyConfig = null;
    ProtocolType _protocol = null;
    ReplicationPolicyType _replicationPolicy = null;
    SynchronousReplicationType _synchronousReplication = null;
    FlowControlPolicyType _flowControlPolicy = null;
    
    /**
     * Builds an empty cluster with no backing node, so init only sets the xpath and every property
     * stays null.
     */
    public ClusterType(ConfigBeanNode parent) throws ConfigurationException {
        this(parent, null);
    }
    
    public ClusterType(ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(null, parent, node);
        // init must run after super so that getNode returns the node just passed in.
        init();
    }
    
    // Property enabled
    public void setEnabled(BooleanType enabled) throws ConfigurationException {
        // Stores the new value, fires the event with the snapshot as the old value, then copies
        // the new value into the snapshot. Setting true and then false fires (null, true) and then
        // (true, false).
        _enabled = enabled;
        firePropertyChange("enabled", _oldEnabled, _enabled);
        // A null value drops the snapshot, so the next non-null set reports null as its old value.
        if(_enabled != null) {
            if (_oldEnabled == null)
                _oldEnabled = defaultEnabled();
            // Copying the value, not the reference, keeps the snapshot a separate object from the
            // one the caller passed in.
            _oldEnabled.setValue(_enabled.getValue());
        } else
            _oldEnabled = null;
    }
    
    public BooleanType getEnabled() {
        return _enabled;
    }
    
    public BooleanType defaultEnabled() {
        try {
            // Defaults to true. Any failure is rethrown unchecked, so callers of this method
            // handle no checked exception.
            return new BooleanType(this, "true");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    // Property group-name
    public void setGroupName(String groupName) throws ConfigurationException {
        String oldValue = _groupName;
        _groupName = groupName;
        // For this String property the old value is simply the previous reference; no snapshot is
        // kept.
        firePropertyChange("groupName", oldValue, _groupName);
    }
    
    public String getGroupName() {
        return _groupName;
    }
    
    public String defaultGroupName() {
        return "";
    }
    
    // Property allow-colocation
    public void setAllowColocation(BooleanType allowColocation) throws ConfigurationException {
        _allowColocation = allowColocation;
        // Same snapshot scheme as setEnabled: the event fires first, then the snapshot takes a
        // copy of the new value, or is cleared on null.
        firePropertyChange("allowColocation", _oldAllowColocation, _allowColocation);
        if(_allowColocation != null) {
            if (_oldAllowColocation == null)
                _oldAllowColocation = defaultAllowColocation();
            _oldAllowColocation.setValue(_allowColocation.getValue());
        } else
            _oldAllowColocation = null;
    }
    
    public BooleanType getAllowColocation() {
        return _allowColocation;
    }
    
    public BooleanType defaultAllowColocation() {
        try {
            return new BooleanType(this, "true");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    // Property write-quota
    public void setWriteQuota(IntegerType writeQuota) throws ConfigurationException {
        _writeQuota = writeQuota;
        // Example: a first call with 5 fires (null, 5), and the snapshot is created as 1 by
        // defaultWriteQuota and then set to 5; a later call with 8 fires (5, 8) and the snapshot
        // becomes 8.
        firePropertyChange("writeQuota", _oldWriteQuota, _writeQuota);
        if(_writeQuota != null) {
            if (_oldWriteQuota == null)
                _oldWriteQuota = defaultWriteQuota();
            _oldWriteQuota.setValue(_writeQuota.getValue());
        } else
            _oldWriteQuota = null;
    }
    
    public IntegerType getWriteQuota() {
        return _writeQuota;
    }
    
    public IntegerType defaultWriteQuota() {
        try {
            // Default write quota is 1.
            return new IntegerType(this, "1");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    // Property cache-miss-delay
    public void setCacheMissDelay(IntegerType cacheMissDelay) throws ConfigurationException {
        _cacheMissDelay = cacheMissDelay;
        // Same scheme as setWriteQuota; the first snapshot starts at 1000 from
        // defaultCacheMissDelay before it takes the new value.
        firePropertyChange("cacheMissDelay", _oldCacheMissDelay, _cacheMissDelay);
        if(_cacheMissDelay != null) {
            if (_oldCacheMissDelay == null)
                _oldCacheMissDelay = defaultCacheMissDelay();
            _oldCacheMissDelay.setValue(_cacheMissDelay.getValue());
        } else
            _oldCacheMissDelay = null;
    }
    
    
    public IntegerType getCacheMissDelay() {
        return _cacheMissDelay;
    }
    
    
    public IntegerType defaultCacheMissDelay() {
        try {
            // Default cache miss delay is 1000.
            return new IntegerType(this, "1000");
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    // Getter and setter for optional property PropertyConfig.
    public PropertyConfigType getPropertyConfig() {
        return _propertyConfig;
    }
    
    public void setPropertyConfig(PropertyConfigType propertyConfig) throws ConfigurationException {
        PropertyConfigType oldValue = _propertyConfig;
        _propertyConfig = propertyConfig;
        // Fires with the previous child, or null, so listeners see both an added and a removed
        // child.
        firePropertyChange("propertyConfig", oldValue, _propertyConfig);
    }
    
    public void addPropertyConfig() throws ConfigurationException {
        if (_propertyConfig != null) return; // Do nothing if property already exists.
        // A null node gives an empty child bean; the check above keeps a present child and its
        // contents from being replaced.
        PropertyConfigType propertyConfig = new PropertyConfigType(this, null);
        setPropertyConfig(propertyConfig);
    }
    
    public void removePropertyConfig() throws ConfigurationException {
        if (_propertyConfig == null) return; // Do nothing if property does not exist.
        // Going through the setter fires a change event with the removed child as the old value.
        setPropertyConfig(null);
    }
    
    public PropertyConfigType defaultPropertyConfig() {
        try {
            // Returns a new empty child that is not attached; it is stored or written only after
            // it is passed to setPropertyConfig.
            return new PropertyConfigType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    // Getters and setters for property Protocol.
    public ProtocolType getProtocol() {
        return _protocol;
    }
    
    public void setProtocol(ProtocolType protocol) throws ConfigurationException {
        ProtocolType oldValue = _protocol;
        _protocol = protocol;
        firePropertyChange("protocol", oldValue, _protocol);
    }
    
    public void addProtocol() throws ConfigurationException {
        if (_protocol != null) return; // Do nothing if property already exists.
        // Same add pattern as property-config: at most one protocol child is held, and an existing
        // one is kept.
        ProtocolType protocol = new ProtocolType(this, null);
        setProtocol(protocol);
    }
    
    public void removeProtocol() throws ConfigurationException {
        if (_protocol == null) return; // Do nothing if property does not exist.
        setProtocol(null);
    }
    
    public ProtocolType defaultProtocol() {
        try {
            // Detached empty child, as with defaultPropertyConfig.
            return new ProtocolType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    // Getter and setters for property ReplicationPolicy.
    public void setReplicationPolicy(ReplicationPolicyType replicationPolicy) throws ConfigurationException {
        ReplicationPolicyType oldValue = _replicationPolicy;
        _replicationPolicy = replicationPolicy;
        // Replaces any earlier replication policy and tells listeners which one it replaced.
        firePropertyChange("replicationPolicy", oldValue, _replicationPolicy);
    }
    
    public ReplicationPolicyType getReplicationPolicy() {
        return _replicationPolicy;
    }
    
    public ReplicationPolicyType defaultReplicationPolicy() {
        try {
            return new ReplicationPolicyType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void addReplicationPolicy() throws ConfigurationException {
        if (_replicationPolicy != null) return; // Do nothing if property already exists.
        // An empty policy built with no node; the check above keeps an existing one.
        ReplicationPolicyType replicationPolicy = new ReplicationPolicyType(this, null);
        setReplicationPolicy(replicationPolicy);
    }
    
    public void removeReplicationPolicy() throws ConfigurationException {
        if (_replicationPolicy == null) return; // Do nothing if property does not exist.
        setReplicationPolicy(null);
    }
    
    // Getter and setter for property SynchronousReplication.
    public void setSynchronousReplication(SynchronousReplicationType synchronousReplication) throws ConfigurationException {
        SynchronousReplicationType oldValue = _synchronousReplication;
        _synchronousReplication = synchronousReplication;
        // The old child, or null, goes into the event so listeners can tell an add from a replace.
        firePropertyChange("synchronousReplication", oldValue, _synchronousReplication);
    }
    
    public SynchronousReplicationType getSynchronousReplication() {
        return _synchronousReplication;
    }
    
    public SynchronousReplicationType defaultSynchronousReplication() {
        try {
            return new SynchronousReplicationType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void addSynchronousReplication() throws ConfigurationException {
        if (_synchronousReplication != null) return; // Do nothing if property already exists.
        // Empty child with no node, created only when none is present.
        SynchronousReplicationType synchronousReplication = new SynchronousReplicationType(this, null);
        setSynchronousReplication(synchronousReplication);
    }
    
    public void removeSynchronousReplication() throws ConfigurationException {
        if (_synchronousReplication == null) return; // Do nothing if property does not exist.
        setSynchronousReplication(null);
    }
    
    // Getters and setter for property FlowControlPolicy.
    public void setFlowControlPolicy(FlowControlPolicyType flowControlPolicy) throws ConfigurationException {
        FlowControlPolicyType oldValue = _flowControlPolicy;
        _flowControlPolicy = flowControlPolicy;
        // The old value goes into the event before it is lost, as with the other child setters.
        firePropertyChange("flowControlPolicy", oldValue, _flowControlPolicy);
    }
    
    public FlowControlPolicyType getFlowControlPolicy() {
        return _flowControlPolicy;
    }
    
    public FlowControlPolicyType defaultFlowControlPolicy() {
        try {
            return new FlowControlPolicyType(this, null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void addFlowControlPolicy() throws ConfigurationException {
        if (_flowControlPolicy != null) return; // Do nothing if property already exists.
        // Empty child with no node, created only when none is present.
        FlowControlPolicyType flowControlPolicy = new FlowControlPolicyType(this, null);
        setFlowControlPolicy(flowControlPolicy);
    }
    
    public void removeFlowControlPolicy() throws ConfigurationException {
        if (_flowControlPolicy == null) return; // Do nothing if property does not exist.
        setFlowControlPolicy(null);
    }
    
    // Write xml fragment of the bean to the specified stream.
    public void writeXML(PrintWriter out,  String indentation) throws ExtendedRuntimeException {
        // Opens the cluster tag and writes the attributes into it. The typed attributes are handed
        // to XMLUtils as they stand, even when null, while group-name is left out when it is null
        // or empty.
        XMLUtils.writeTagAttributeStart(out, indentation, "cluster");
        XMLUtils.writeAttribute(out, indentation, "enabled", _enabled);
        if(_groupName != null && _groupName.length() > 0)
            XMLUtils.writeAttribute(out, indentation + "\t", "group-name", _groupName);
        XMLUtils.writeAttribute(out, indentation, "allow-colocation", _allowColocation);
        XMLUtils.writeAttribute(out, indentation, "write-quota", _writeQuota);
        XMLUtils.writeAttribute(out, indentation, "cache-miss-delay", _cacheMissDelay);
        // Closes the start tag before the children so that they nest inside the element.
        XMLUtils.writeTagAttributeEnd(out, indentation, "cluster");
        
        // Children are written one tab deeper, in this fixed order and only when present; the
        // output uses this order, not the order the elements had in the source node.
        if (getPropertyConfig() != null)
            getPropertyConfig().writeXML(out, indentation + "\t");
        
        if (getProtocol() != null)
            getProtocol().writeXML(out, indentation + "\t");
        
        if (getReplicationPolicy() != null)
            getReplicationPolicy().writeXML(out, indentation + "\t");
        
        if (getSynchronousReplication() != null)
            getSynchronousReplication().writeXML(out, indentation + "\t");
        
        if (getFlowControlPolicy() != null)
            getFlowControlPolicy().writeXML(out, indentation + "\t");
        
        // The closing tag uses the element's own indentation.
        XMLUtils.writeTagEnd(out, indentation, "cluster");
        
    }
    
    // Initialize bean with values from it's xml node.
    private void init() throws ConfigurationException {
        // Set Xpath
        this.setXpath("cluster");
        
        // Component specific code.
        if (this.getNode() != null) {
            // Each attribute is read in turn, and null or whitespace-only values are skipped,
            // which leaves that property null instead of creating a typed value.
            String val = null;
            Node node = this.getNode();
            val = XMLUtils.getAttribute(node, "enabled");
            if (val != null && ! val.trim().equals("")) {
                // The typed value starts from the default and then takes the attribute text;
                // setEnabled then fires an event and fills the snapshot.
                BooleanType enabled = defaultEnabled();
                enabled.setValue(val);
                setEnabled(enabled);
            }
            // group-name is assigned to the field directly, so no change event fires for it here,
            // unlike the other attributes.
            val = XMLUtils.getAttribute(node, "group-name");
            if (val != null && ! val.trim().equals(""))
                this._groupName = val;
            val = XMLUtils.getAttribute(node, "allow-colocation");
            if (val != null && ! val.trim().equals("")) {
                BooleanType allowColocation = defaultAllowColocation();
                allowColocation.setValue(val);
                setAllowColocation(allowColocation);
            }
            val = XMLUtils.getAttribute(node, "write-quota");
            if (val != null && ! val.trim().equals("")) {
                // Example: write-quota="20" gives an IntegerType created as 1 and then set from
                // the text "20".
                IntegerType writeQuota = defaultWriteQuota();
                writeQuota.setValue(val);
                setWriteQuota(writeQuota);
            }
            val = XMLUtils.getAttribute(node, "cache-miss-delay");
            if (val != null && ! val.trim().equals("")) {
                IntegerType cacheMissDelay = defaultCacheMissDelay();
                cacheMissDelay.setValue(val);
                setCacheMissDelay(cacheMissDelay);
            }
            
            // Only child nodes with the five known names are used, and other nodes, such as text
            // between elements, are skipped. If a name appears twice, the later element replaces
            // the earlier one, because each setter overwrites its field.
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); ++i) {
                // Reusing the node variable is harmless, since every attribute has already been
                // read from the cluster node.
                node = nodes.item(i);
                String name = node.getNodeName();
                
                if (name.equals("property-config")) {
                    // Each child bean gets its own node and this bean as parent, so it parses its
                    // own content.
                    PropertyConfigType propertyConfig = new PropertyConfigType(this, node);
                    setPropertyConfig(propertyConfig);
                } else if (name.equals("protocol")) {
                    ProtocolType protocol = new ProtocolType(this, node);
                    setProtocol(protocol);
                } else if (name.equals("replication-policy")) {
                    setReplicationPolicy(new ReplicationPolicyType(this, node));
                } else if (name.equals("synchronous-replication")) {
                    setSynchronousReplication(new SynchronousReplicationType(this, node));
                } else if (name.equals("flow-control-policy")) {
                    setFlowControlPolicy(new FlowControlPolicyType(this, node));
                }
            }
        }
    }
}
