/*
 * Holds the four transport-config settings, reads them from the child elements of a DOM node and
 * writes them back as XML. The settings are integrity, confidentiality, establish-trust-in-target
 * and establish-trust-in-client. Each setting is a StringType limited to a list of allowed words,
 * with "supported" as its default. Every setter fires a property change and then keeps a private
 * shadow copy of the new value, so the next change can report the prior value as its old value.
 * Construction runs init, which parses the node through the same setters, so loading also fires
 * events.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * Transport config.
 *
 */

public class TransportConfigType extends ConfigBeanNode
{

    /**
     * Current integrity value. Null means the element is absent and will not be written.
     */
    StringType _integrity = null;
    /**
     * Shadow copy of the last value set, used only as the old value of the next change event. It
     * is a separate StringType made by defaultIntegrity, not the caller's object.
     */
    StringType _oldIntegrity = null;

    StringType _confidentiality = null;
    StringType _oldConfidentiality = null;

    StringType _establishTrustInTarget = null;
    StringType _oldEstablishTrustInTarget = null;

    StringType _establishTrustInClient = null;
    StringType _oldEstablishTrustInClient = null;

    public TransportConfigType( ConfigBeanNode parent )
        throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
    {
        // A null node gives a new, empty transport config that was not read from a document.
        this(parent, null);
    }

    public TransportConfigType( ConfigBeanNode parent, Node node )

        throws javax.enterprise.deploy.spi.exceptions.ConfigurationException
    {
        super(null, parent, node);
        // init runs after the superclass has stored the node, because it reads that node through
        // getNode.
        init();
    }

    public void setIntegrity(StringType integrity)
    {
        _integrity = integrity;
        // The event fires before the shadow is updated, so its old value is the previous setting.
        // Example: a first call with "required" reports null to "required", and the shadow becomes
        // a default StringType set to "required". A later call with "none" then reports the shadow
        // ("required") to "none".
        firePropertyChange("integrity", _oldIntegrity, _integrity);
        if (_integrity != null) {
            if (_oldIntegrity == null) _oldIntegrity = defaultIntegrity();
            _oldIntegrity.setValue(_integrity.getValue());
        } else {
            // Clearing the setting drops the shadow, so the next non-null set again reports null
            // as the old value.
            _oldIntegrity = null;
        }
    }
    public StringType getIntegrity()
    {
        return _integrity;
    }

    public StringType defaultIntegrity()
    {
        // Allowed values are none, supported and required, with supported as the default.
        return new StringType( this,
                               new String[] {"none",
                                             "supported",
                                             "required"},
                               "supported");
    }

    public void setConfidentiality(StringType confidentiality)
    {
        _confidentiality = confidentiality;
        firePropertyChange("confidentiality", _oldConfidentiality, _confidentiality);
        if (_confidentiality != null) {
            if (_oldConfidentiality == null) _oldConfidentiality = defaultConfidentiality();
            _oldConfidentiality.setValue(_confidentiality.getValue());
        } else {
            _oldConfidentiality = null;
        }
    }
    public StringType getConfidentiality()
    {
        return _confidentiality;
    }

    public StringType defaultConfidentiality()
    {
        return new StringType( this,
                               new String[] {"none",
                                             "supported",
                                             "required"},
                               "supported");
    }

    public void setEstablishTrustInTarget(StringType establishTrustInTarget)
    {
        _establishTrustInTarget = establishTrustInTarget;
        firePropertyChange("establishTrustInTarget", _oldEstablishTrustInTarget,
                           _establishTrustInTarget);
        if (_establishTrustInTarget != null) {
            if (_oldEstablishTrustInTarget == null) _oldEstablishTrustInTarget = defaultEstablishTrustInTarget();
            _oldEstablishTrustInTarget.setValue(_establishTrustInTarget.getValue());
        } else {
            _oldEstablishTrustInTarget = null;
        }

    }
    public StringType getEstablishTrustInTarget()
    {
        return _establishTrustInTarget;
    }

    public StringType defaultEstablishTrustInTarget()
    {
        // Unlike the other three settings, establish-trust-in-target allows only none and
        // supported.
        return new StringType( this,
                               new String[] {"none",
                                             "supported"},
                               "supported");
    }

    public void setEstablishTrustInClient(StringType establishTrustInClient)
    {
        _establishTrustInClient= establishTrustInClient;
        firePropertyChange("establishTrustInClient", _oldEstablishTrustInClient,
                           _establishTrustInClient);
        if (_establishTrustInClient != null) {
            if (_oldEstablishTrustInClient == null) _oldEstablishTrustInClient = defaultEstablishTrustInClient();
            _oldEstablishTrustInClient.setValue(_establishTrustInClient.getValue());
        } else {
            _oldEstablishTrustInClient = null;
        }

    }
    public StringType getEstablishTrustInClient()
    {
        return _establishTrustInClient;
    }

    public StringType defaultEstablishTrustInClient()
    {
        return new StringType( this,
                               new String[] {"none",
                                             "supported",
                                             "required"},
                               "supported");
    }

    public void writeXML( java.io.PrintWriter out, String tabs )
        throws oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException
    {
        // transport-config takes no attributes, so its start tag is opened and closed at once,
        // before the children.
        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTagAttributeStart( out, tabs, "transport-config" );

        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTagAttributeEnd( out, tabs, "transport-config" );

        // A child element is written only when its value is non-null and non-empty, one tab deeper
        // than the parent. Settings left at null or "" are omitted.
        if (_integrity != null && _integrity.getValue() != null && _integrity.getValue().length()>0 )
            oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTag( out, tabs + "\t", "integrity", _integrity);
        if (_confidentiality != null  && _confidentiality.getValue() != null && _confidentiality.getValue().length()>0)
            oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTag( out, tabs + "\t", "confidentiality", _confidentiality);
        if (_establishTrustInTarget != null && _establishTrustInTarget.getValue() != null && _establishTrustInTarget.getValue().length()>0)
            oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTag( out, tabs + "\t", "establish-trust-in-target", _establishTrustInTarget);
        if (_establishTrustInClient != null && _establishTrustInClient.getValue() != null && _establishTrustInClient.getValue().length()>0)
            oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTag( out, tabs + "\t", "establish-trust-in-client", _establishTrustInClient);

        oracle.oc4j.admin.deploy.shared.util.XMLUtils.writeTagEnd( out, tabs, "transport-config" );
    }

    private void init()
            throws javax.enterprise.deploy.spi.exceptions.ConfigurationException

    {
        // The xpath is set whether or not a node was given.
        setXpath("transport-config");
        if (getNode() != null)
        {
            String val = null;
            org.w3c.dom.Node node = getNode();
            org.w3c.dom.NodeList nodes = node.getChildNodes();
            // Only direct children are scanned. Any name other than the four known elements,
            // including text nodes, is skipped.
            for (int i=0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();

                // Each match starts from the default StringType, so it carries the allowed-value
                // list, then takes the element's text and goes through the setter, which fires an
                // event. A repeated element overwrites the earlier one.
                if (name.equals("integrity")) {
                    StringType integrity = defaultIntegrity();
                    integrity.setValue(XMLUtils.getValue(node));
                    setIntegrity(integrity);
                } else if (name.equals("confidentiality")) {
                    StringType confidentiality = defaultConfidentiality();
                    confidentiality.setValue(XMLUtils.getValue(node));
                    setConfidentiality(confidentiality);
                } else if (name.equals("establish-trust-in-target")) {
                    StringType establishTrustInTarget = defaultEstablishTrustInTarget();
                    establishTrustInTarget.setValue(XMLUtils.getValue(node));
                    setEstablishTrustInTarget(establishTrustInTarget);
                } else if (name.equals("establish-trust-in-client")) {
                    StringType establishTrustInClient = defaultEstablishTrustInClient();
                    establishTrustInClient.setValue(XMLUtils.getValue(node));
                    setEstablishTrustInClient(establishTrustInClient);
                }

            }
        }


    }


}
