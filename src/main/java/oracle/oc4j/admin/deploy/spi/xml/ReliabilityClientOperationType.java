/*
 * Holds the settings of a reliability element as typed wrappers, where null means the element is
 * absent and is left out of the XML. Construction passes the optional DOM node to init, which
 * reads each known child element and stores it through the public setters. Each setter fires a
 * property change against a private snapshot of the previous value and then refreshes that
 * snapshot. writeXML writes a reliability element with one child element for each field that is
 * set.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReliabilityClientOperationType extends ConfigBeanNode {
    /**
     * Each property has a live wrapper and an _old snapshot, a separate object made from the
     * default and given a copy of the value, so the next change event reports the prior value even
     * if the live wrapper was later changed in place.
     */
    BooleanType _guaranteedDelivery = null, _oldGuaranteedDelivery = null;
    BooleanType _duplicateElimination = null, _oldDuplicateElimination = null;
    IntegerType _groupMaxIdleTime = null, _oldGroupMaxIdleTime = null;
    IntegerType _groupExpiryTime = null, _oldGroupExpiryTime = null;
    IntegerType _expiry = null, _oldExpiry = null;
    StringType _replyPattern = null, _oldReplyPattern = null;
    /**
     * Plain String with no snapshot field; setReplyToUrl saves the old value in a local before
     * overwriting it.
     */
    String _replyToUrl = null;

    /**
     * Constructs a new, empty ReliabilityClientOperationType object.
     * @param parent the parent config bean node
     */
    public ReliabilityClientOperationType(ConfigBeanNode parent)
        throws ConfigurationException {
        // A null node makes init skip parsing, so every field starts null.
        this(parent, null);
    }

    /**
     * Constructs a new ReliabilityClientOperationType object which encapsulates the 
     * information in the given node.
     * @param parent the parent config bean node
     * @param node The element node associated with this ReliabilityClientOperation.
     */
    public ReliabilityClientOperationType(ConfigBeanNode parent,
                                          Node node) throws ConfigurationException {
        // No standard descriptor bean is tied to this element, hence the null first argument.
        super(null, parent, node);

        // Runs after super so getNode returns the node just passed in.
        init();
    }
    
    /**
     * Sets guaranteed-delivery.
     * @param guaranteedDelivery
     */
    public void setGuaranteedDelivery(BooleanType guaranteedDelivery) throws ConfigurationException {
        // Example: first call with "true" fires (null, true), then creates the snapshot from the
        // "false" default and copies "true" into it; a later call with "false" fires (true,
        // false). Passing null fires (previous, null) and drops the snapshot, so the next set
        // reports null as the old value.
        _guaranteedDelivery = guaranteedDelivery;
        firePropertyChange( "guaranteedDelivery", _oldGuaranteedDelivery,
                            _guaranteedDelivery );
        if (_guaranteedDelivery != null) {
            if (_oldGuaranteedDelivery == null) {
              _oldGuaranteedDelivery = defaultGuaranteedDelivery();
            }
            _oldGuaranteedDelivery.setValue(_guaranteedDelivery.getValue());
        } else {
            _oldGuaranteedDelivery = null;
        }
    }
    
    /**
     * Gets guaranteed-delivery
     * @return guaranteedDelivery
     */
    public BooleanType getGuaranteedDelivery() {
        return (_guaranteedDelivery);
    }
    
     /**
     * Gets the default guaranteed-delivery
     * @return default guaranteedDelivery
     */
    public BooleanType defaultGuaranteedDelivery() {
        // Also serves as the template for parsing and for snapshots; any failure building the
        // wrapper comes out as ExtendedRuntimeException.
        try {
            return (new BooleanType(this, "false"));
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Sets duplicate-elimination.
     * @param duplicateElimination
     */
    public void setDuplicateElimination(BooleanType duplicateElimination) throws ConfigurationException {
        // Same snapshot scheme as setGuaranteedDelivery.
        _duplicateElimination = duplicateElimination;
        firePropertyChange( "duplicateElimination", _oldDuplicateElimination,
                            _duplicateElimination );
        if (_duplicateElimination != null) {
            if (_oldDuplicateElimination == null) {
              _oldDuplicateElimination = defaultDuplicateElimination();
            }
            _oldDuplicateElimination.setValue(_duplicateElimination.getValue());
        } else {
            _oldDuplicateElimination = null;
        }
    }
    
    /**
     * Gets duplicate-elimination
     * @return duplicateElimination
     */
    public BooleanType getDuplicateElimination() {
        return (_duplicateElimination);
    }
    
     /**
     * Gets the default _duplicateElimination
     * @return default duplicateElimination
     */
    public BooleanType defaultDuplicateElimination() {
        try {
            return (new BooleanType(this, "false"));
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Sets group-max-idle-time
     * @param groupMaxIdleTime
     */
    public void setGroupMaxIdleTime(IntegerType groupMaxIdleTime) throws ConfigurationException {
        // Same snapshot scheme, with "0" as the starting value of a new snapshot.
        _groupMaxIdleTime = groupMaxIdleTime;
        firePropertyChange( "groupMaxIdleTime", _oldGroupMaxIdleTime,
                            _groupMaxIdleTime );
        if (_groupMaxIdleTime != null) {
            if (_oldGroupMaxIdleTime == null) {
              _oldGroupMaxIdleTime = defaultGroupMaxIdleTime();
            }
            _oldGroupMaxIdleTime.setValue(_groupMaxIdleTime.getValue());
        } else {
            _oldGroupMaxIdleTime = null;
        }
    }
    
    /**
     * Gets _groupMaxIdleTime
     * @return groupMaxIdleTime
     */
    public IntegerType getGroupMaxIdleTime() {
        return (_groupMaxIdleTime);
    }
    
     /**
     * Gets the default groupMaxIdleTime
     * @return default _groupMaxIdleTime
     */
    public IntegerType defaultGroupMaxIdleTime() {
        try {
            // "0" is only the starting value; init and the setter replace it with the parsed or
            // copied value.
            return (new IntegerType(this, "0"));
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Sets group-expiry-time.
     * @param groupExpiryTime
     */
    public void setGroupExpiryTime(IntegerType groupExpiryTime) throws ConfigurationException {
        // Same snapshot scheme as setGroupMaxIdleTime.
        _groupExpiryTime = groupExpiryTime;
        firePropertyChange( "groupExpiryTime", _oldGroupExpiryTime,
                            _groupExpiryTime );
        if (_groupExpiryTime != null) {
            if (_oldGroupExpiryTime == null) {
              _oldGroupExpiryTime = defaultGroupExpiryTime();
            }
            _oldGroupExpiryTime.setValue(_groupExpiryTime.getValue());
        } else {
            _oldGroupExpiryTime = null;
        }
    }
    
    /**
     * Gets _groupExpiryTime
     * @return groupExpiryTime
     */
    public IntegerType getGroupExpiryTime() {
        return (_groupExpiryTime);
    }

     /**
     * Gets the default _groupExpiryTime
     * @return default _groupExpiryTime
     */
    public IntegerType defaultGroupExpiryTime() {
        try {
            return (new IntegerType(this, "0"));
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * Sets expiry.
     * @param expiry
     */
    public void setExpiry(IntegerType expiry) throws ConfigurationException {
        // Same snapshot scheme as the other integer settings.
        _expiry = expiry;
        firePropertyChange( "expiry", _oldExpiry,
                            _expiry );
        if (_expiry != null) {
            if (_oldExpiry == null) {
              _oldExpiry = defaultExpiry();
            }
            _oldExpiry.setValue(_expiry.getValue());
        } else {
            _oldExpiry = null;
        }
    }
        
    /**
     * Gets expiry
     * @return expiry
     */
    public IntegerType getExpiry() {
        return (_expiry);
    }
    
    /**
     * Gets the default expiry
     * @return default expiry
     */
    public IntegerType defaultExpiry() {
        try {
            return (new IntegerType(this, "0"));
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Sets reply-pattern
     * @param replyPattern
     */
    public void setReplyPattern(StringType replyPattern) throws ConfigurationException {
        // Same snapshot scheme; a new snapshot starts at "Callback" before the value is copied in.
        _replyPattern = replyPattern;
        firePropertyChange( "replyPattern", _oldReplyPattern,
            _replyPattern );
        if (_replyPattern != null) {
            if (_oldReplyPattern == null) {
              _oldReplyPattern = defaultReplyPattern();
            }
            _oldReplyPattern.setValue(_replyPattern.getValue());
        } else {
            _oldReplyPattern = null;
        }
    }
        
    /**
     * Gets reply-pattern
     * @return replyPattern
     */
    public StringType getReplyPattern() {
        return (_replyPattern);
    }
    
    /**
     * Gets the default replyPattern
     * @return default replyPattern
     */
    public StringType defaultReplyPattern() {
        // The wrapper is built with these three tags and "Callback" as its starting value.
        String[] tags = {"Callback", "Response", "Polling"};
        return new StringType(this, tags, "Callback");
    }
    
    /**
     * Sets reply-to-url
     * @param replyToUrl
     */
    public void setReplyToUrl(String replyToUrl) {
        String oldValue = _replyToUrl;
        _replyToUrl = replyToUrl;
        firePropertyChange("replyToUrl", oldValue, _replyToUrl);
    }
    
    /**
     * Gets reply-to-url
     * @return reply-to-url
     */
    public String getReplyToUrl() {
        return _replyToUrl;
    }
    
    /**
     * Get default reply-to-url.
     * @return The default reply-to-url.
     */
    public String defaultReplyToUrl() {
        // An empty URL is never written, since writeXML skips null or empty values.
        return "";
    }
    
    /**
     * Writes the XML representation of this config bean.
     * @param out the PrintWriter to write to
     * @param indentation the pretty print indentation
     * @throws ExtendedRuntimeException if an error occurs
     */
    public void writeXML(PrintWriter out, String indentation) 
          throws ExtendedRuntimeException {
      
        // The start and end calls with no attributes in between open the reliability element;
        // children are indented one tab deeper.
        XMLUtils.writeTagAttributeStart(out, indentation, "reliability");
        XMLUtils.writeTagAttributeEnd (out, indentation, "reliability");
        // Each optional child is written with the same four calls: open the tag, write the
        // wrapper's attribute, close the attribute list, and end the element. Null fields write
        // nothing.
        if (_guaranteedDelivery != null) {
              XMLUtils.writeTagAttributeStart(out, indentation + "\t", "guaranteed-delivery");
              XMLUtils.writeAttribute(out, indentation, "enabled", _guaranteedDelivery);
              XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "guaranteed-delivery");
              XMLUtils.writeTagEnd(out, indentation + "\t", "guaranteed-delivery");
        }
        if (_duplicateElimination != null) {
              XMLUtils.writeTagAttributeStart(out, indentation + "\t", "duplicate-elimination");
              XMLUtils.writeAttribute(out, indentation, "enabled", _duplicateElimination);
              XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "duplicate-elimination");
              XMLUtils.writeTagEnd(out, indentation + "\t", "duplicate-elimination");
        }
  
        if (_groupMaxIdleTime != null) {
             XMLUtils.writeTagAttributeStart(out, indentation + "\t", "group-max-idle-time");
             XMLUtils.writeAttribute(out, indentation, "value", _groupMaxIdleTime);
             XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "group-max-idle-time");
             XMLUtils.writeTagEnd(out, indentation + "\t", "group-max-idle-time");
        }
  
        if (_groupExpiryTime != null) {
              XMLUtils.writeTagAttributeStart(out, indentation + "\t", "group-expiry-time");
              XMLUtils.writeAttribute(out, indentation, "value", _groupExpiryTime);
              XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "group-expiry-time");
              XMLUtils.writeTagEnd(out, indentation + "\t", "group-expiry-time");      
        }
  
        if (_expiry != null) {
              XMLUtils.writeTagAttributeStart(out, indentation + "\t", "expiry");
              XMLUtils.writeAttribute(out, indentation, "value", _expiry);
              XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "expiry");
              XMLUtils.writeTagEnd(out, indentation + "\t", "expiry");      
        }
        
        if (_replyPattern != null) {
              XMLUtils.writeTagAttributeStart(out, indentation + "\t", "reply-pattern");
              XMLUtils.writeAttribute(out, indentation, "value", _replyPattern);
              XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "reply-pattern");
              XMLUtils.writeTagEnd(out, indentation + "\t", "reply-pattern");
        }
        
        // Unlike the wrapper fields, the URL also has to be non-empty before it is written.
        if (_replyToUrl != null && _replyToUrl.length() > 0) {
              XMLUtils.writeTagAttributeStart(out, indentation + "\t", "reply-to-url");
              XMLUtils.writeAttribute(out, indentation, "value", _replyToUrl);
              XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "reply-to-url");
              XMLUtils.writeTagEnd(out, indentation + "\t", "reply-to-url");
        }
              
        // Closes the element opened at the top, whether or not any children were written.
        XMLUtils.writeTagEnd(out, indentation, "reliability");
    }
    
    /**
     * Initialize the fields from the child elements of the node, if there is one.
     */
    private void init() throws ConfigurationException {
        // The xpath is set before any setter runs, so property changes fired during parsing
        // already carry it.
        setXpath("reliability");
        Vector allattributes = new Vector();
        // With no backing node the loop is skipped and all settings stay null.
        if (getNode() != null) {
            String val = null;
            Node node = getNode();
            NodeList nodes = node.getChildNodes();    
            // Only direct children are visited; other names, including text nodes, are ignored. A
            // repeated element name leaves the last value, because each setter overwrites the
            // field.
            for (int i=0; i<nodes.getLength(); i++) {
                node = nodes.item(i);
                String name = node.getNodeName();
                if (name.equals("guaranteed-delivery")) {
                    val = XMLUtils.getAttribute(node, "enabled");
                    // A missing or blank "enabled" attribute leaves the field null, so the element
                    // is omitted on the next write.
                    if (val != null && !val.trim().equals("")) {
                      BooleanType guaranteedDelivery = defaultGuaranteedDelivery();
                      guaranteedDelivery.setValue(val);
                      setGuaranteedDelivery(guaranteedDelivery);
                    }
                } else if (name.equals("duplicate-elimination")) {
                    val = XMLUtils.getAttribute(node, "enabled");
                    if (val != null && !val.trim().equals("")) {
                      BooleanType duplicateElimination = defaultDuplicateElimination();
                      duplicateElimination.setValue(val);
                      setDuplicateElimination(duplicateElimination);
                    }
                } else if (name.equals("group-max-idle-time")) {
                    // Unlike the boolean and reply-pattern cases, the attribute goes to setValue
                    // with no blank check, so the field is set whenever the element appears.
                    val = XMLUtils.getAttribute(node, "value");        
                    IntegerType groupMaxIdleTime = defaultGroupMaxIdleTime();
                    groupMaxIdleTime.setValue(val);
                    setGroupMaxIdleTime(groupMaxIdleTime);                       
                } else if (name.equals("group-expiry-time")) {
                    val = XMLUtils.getAttribute(node, "value");             
                    IntegerType groupExpiryTime = defaultGroupExpiryTime();
                    groupExpiryTime.setValue(val); 
                    setGroupExpiryTime(groupExpiryTime);                      
                } else if (name.equals("expiry")) {
                    val = XMLUtils.getAttribute(node, "value");             
                    IntegerType expiry = defaultExpiry();
                    expiry.setValue(val); 
                    setExpiry(expiry);                      
                } else if (name.equals("reply-pattern")) {
                    val = XMLUtils.getAttribute(node, "value");
                    if (val != null && !val.trim().equals("")) {
                      StringType replyPattern = defaultReplyPattern();
                      replyPattern.setValue(val);
                      setReplyPattern(replyPattern);
                    }
                } else if (name.equals("reply-to-url")) {
                    // Stored as read; if the attribute is missing the field is null and writeXML
                    // omits the element.
                    val = XMLUtils.getAttribute(node, "value");
                    setReplyToUrl(val);
                }
            }
        }
    }
    
}
