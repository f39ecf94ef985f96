/*
 * Holds two server-side, per-operation reliability flags, duplication elimination required and
 * guaranteed delivery required, loaded from the children of a DOM node and written back as a
 * "reliability" XML element. The constructor runs init, which reads each known child element's
 * "value" attribute and sends it through the matching setter. Each setter fires a property change
 * against a shadow copy of the previous value and then refreshes that copy. writeXML writes only
 * the flags that are non-null.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReliabilityServerOperationType extends ConfigBeanNode {
    
    /**
     * A null flag means the element is left out of the output. Each _old* field is a separate
     * BooleanType holding the previous value for the next property change.
     */
    BooleanType _duplicationEliminationRequired = null;
    BooleanType _oldDuplicationEliminationRequired = null;
    BooleanType _guaranteedDeliveryRequired = null;
    BooleanType _oldGuaranteedDeliveryRequired = null;
    
    /**
     * Without a DOM node, both flags stay null.
     */
    public ReliabilityServerOperationType(ConfigBeanNode parent) throws ConfigurationException {        
        this(parent, null);
    }
    
    public ReliabilityServerOperationType(ConfigBeanNode parent, Node node) 
        throws ConfigurationException {
        
        super(null, 
              parent, 
              node);
        
        // Must run after super so that getNode returns the node passed in.
        init();
    }
    
    /**
     * Example: the first call with "true" fires (null, true), then creates a shadow from the
     * "false" default and sets it to "true". A later call with "false" fires (true, false).
     * Passing null fires (true, null) and drops the shadow.
     */
    public void setDuplicationEliminationRequired(BooleanType duplicationEliminationRequired) throws ConfigurationException
    {
        _duplicationEliminationRequired = duplicationEliminationRequired;
        // Fired before the shadow is refreshed so the event carries the previous value.
        firePropertyChange("duplicationEliminationRequired", _oldDuplicationEliminationRequired, _duplicationEliminationRequired);
        if (_duplicationEliminationRequired != null) {
            if (_oldDuplicationEliminationRequired == null) {
                _oldDuplicationEliminationRequired = defaultDuplicationEliminationRequired();
            }
            _oldDuplicationEliminationRequired.setValue(_duplicationEliminationRequired.getValue());
        }
        else {
            _oldDuplicationEliminationRequired = null;
        }
    }
    
    public BooleanType getDuplicationEliminationRequired()
    {
        return _duplicationEliminationRequired;
    }
    
    /**
     * A new BooleanType set to "false" and parented to this bean. It serves as the shadow copy and
     * as the blank that init fills.
     */
    public BooleanType defaultDuplicationEliminationRequired()
    {
        try
        {
            return new BooleanType(this, "false");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Works like setDuplicationEliminationRequired, using its own shadow copy.
     */
    public void setGuaranteedDeliveryRequired(BooleanType guaranteedDeliveryRequired) throws ConfigurationException
    {
        _guaranteedDeliveryRequired = guaranteedDeliveryRequired;
        firePropertyChange("guaranteedDeliveryRequired", _oldGuaranteedDeliveryRequired, _guaranteedDeliveryRequired);
        if (_guaranteedDeliveryRequired != null) {
            if (_oldGuaranteedDeliveryRequired == null) {
                _oldGuaranteedDeliveryRequired = defaultGuaranteedDeliveryRequired();
            }
            _oldGuaranteedDeliveryRequired.setValue(_guaranteedDeliveryRequired.getValue());
        }
        else {
            _oldGuaranteedDeliveryRequired = null;
        }
    }
    
    public BooleanType getGuaranteedDeliveryRequired()
    {
        return _guaranteedDeliveryRequired;
    }
    
    public BooleanType defaultGuaranteedDeliveryRequired()
    {
        try
        {
            return new BooleanType(this, "false");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }
    
   
    
    /**
     * Writes a "reliability" element with each non-null flag as a child element one tab deeper
     * carrying a "value" attribute; duplication elimination is always written first.
     */
    public void writeXML(PrintWriter out, String indentation)
            throws ExtendedRuntimeException 
    {
        XMLUtils.writeTagAttributeStart(out, indentation, "reliability");            
        XMLUtils.writeTagAttributeEnd(out, indentation, "reliability");    
        
        if (_duplicationEliminationRequired != null)
        {
            XMLUtils.writeTagAttributeStart(out, indentation+"\t", "duplication-elimination-required");    
            XMLUtils.writeAttribute(out, indentation, "value", _duplicationEliminationRequired);            
            XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "duplication-elimination-required");    
            XMLUtils.writeTagEnd(out, indentation+"\t", "duplication-elimination-required");    
        }
        if (_guaranteedDeliveryRequired != null)
        {
            XMLUtils.writeTagAttributeStart(out, indentation+"\t", "guaranteed-delivery-required");    
            XMLUtils.writeAttribute(out, indentation, "value", _guaranteedDeliveryRequired);            
            XMLUtils.writeTagAttributeEnd(out, indentation+"\t", "guaranteed-delivery-required");    
            XMLUtils.writeTagEnd(out, indentation+"\t", "guaranteed-delivery-required");   
        }
        
        // The closing tag is written even when both flags are null, which leaves an empty element.
        XMLUtils.writeTagEnd(out, indentation, "reliability");    
    }
    
    private void init() throws ConfigurationException 
    {        
        setXpath("reliability");
        
        Vector children = new Vector();
                
        
        if (getNode() != null) {
                        
            String val = null;

            Node node  = getNode();            
            NodeList nodes = node.getChildNodes();
      
            
            // Only direct children are examined. Text nodes and unknown elements match no branch
            // and are skipped, and a repeated element overwrites the earlier value.
            for (int i=0; i<nodes.getLength(); i++) 
            {
                node = nodes.item(i);
                String name = node.getNodeName();
                
                if (name.equals("duplication-elimination-required"))
                {
                    val = XMLUtils.getAttribute(node, "value");  
                    // A missing or blank value, such as value=" ", is skipped, so the flag stays
                    // null and isn't written back out.
                    if (val != null && !val.trim().equals(""))
                    {
                        BooleanType duplicationEliminationRequired = defaultDuplicationEliminationRequired();
                        duplicationEliminationRequired.setValue(val);
                        setDuplicationEliminationRequired(duplicationEliminationRequired);
                    }
                }
                else if (name.equals("guaranteed-delivery-required"))
                {
                    val = XMLUtils.getAttribute(node, "value");      
                    // The same blank check as above, applied to the guaranteed-delivery flag.
                    if (val != null && !val.trim().equals(""))
                    {
                        BooleanType guaranteedDeliveryRequired = defaultGuaranteedDeliveryRequired();
                        guaranteedDeliveryRequired.setValue(val);
                        setGuaranteedDeliveryRequired(guaranteedDeliveryRequired);
                    }
                }
            }            
        }
    }
}
