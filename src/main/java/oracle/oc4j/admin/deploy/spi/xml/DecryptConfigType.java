/*
 * Config bean for a decrypt element. It owns three optional single children (encryption methods,
 * key transport methods and tbe elements) and an array of property beans. The constructor with a
 * DOM node runs init, which sets the xpath, builds each child from the matching child element, and
 * installs all properties in one setProperties call. Every field change goes through a set method
 * that fires a property-change event with the old and new value. The add and remove helpers create
 * a fresh empty child or clear it, and do nothing when the field is already in that state.
 * writeXML emits the element, then the present children, then the properties, one tab deeper.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DecryptConfigType extends ConfigBeanNode {

  /**
   * Null means the child is absent, and writeXML then skips it; the same holds for the next two
   * fields.
   */
  EncryptionMethodsConfigType _encryptionMethods = null;

  KeyTransportMethodsConfigType _keyTransportMethods = null;

  EncryptElementsConfigType _tbeElements = null;

  /**
   * Null when there are no properties, never an empty array after removeProperty, so readers must
   * check for null.
   */
  PropertyConfigBean []
        _properties = null;

    public DecryptConfigType (ConfigBeanNode parent)
        throws ConfigurationException
    {
        this (parent, null);
    }

    /**
     * Node is null for a new bean, and init then leaves every field unset.
     */
    public DecryptConfigType (ConfigBeanNode parent, Node node)
        throws ConfigurationException
    {
        super (null, parent, node);

        init ();
    }

    public void setEncryptionMethods (EncryptionMethodsConfigType encryptionMethods)
        throws ConfigurationException
    {
        EncryptionMethodsConfigType oldValue = _encryptionMethods;
       _encryptionMethods = encryptionMethods;

        firePropertyChange ("encryptionMethods", oldValue, _encryptionMethods);
    }

    public EncryptionMethodsConfigType getEncryptionMethods ()
    {
        return _encryptionMethods;
    }

    /**
     * Builds a new unattached child but does not store it, so the caller must pass it to
     * setEncryptionMethods; a construction failure is rethrown as unchecked.
     */
    public EncryptionMethodsConfigType defaultEncryptionMethods () {
        try {
            return new EncryptionMethodsConfigType (this , null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException (t);
        }
    }

    public void addEncryptionMethods ()
        throws ConfigurationException
    {
        // Does nothing if a child already exists, so an existing configuration is never replaced
        // by an empty one.
        if (_encryptionMethods != null) return;

        EncryptionMethodsConfigType encryptionMethods = new EncryptionMethodsConfigType (this, null);
        setEncryptionMethods (encryptionMethods);
    }

    public void removeEncryptionMethods ()
        throws ConfigurationException
    {
        // Returns without firing an event when nothing is set.
        if (_encryptionMethods == null) return;

        setEncryptionMethods (null);
    }

    public void setKeyTransportMethods (KeyTransportMethodsConfigType keyTransportMethods)
        throws ConfigurationException
    {
        KeyTransportMethodsConfigType oldValue = _keyTransportMethods;
       _keyTransportMethods = keyTransportMethods;

        firePropertyChange ("keyTransportMethods", oldValue, _keyTransportMethods);
    }

    public KeyTransportMethodsConfigType getKeyTransportMethods ()
    {
        return _keyTransportMethods;
    }

    public KeyTransportMethodsConfigType defaultKeyTransportMethods () {
        try {
            return new KeyTransportMethodsConfigType (this , null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException (t);
        }
    }

    public void addKeyTransportMethods ()
        throws ConfigurationException
    {
        if (_keyTransportMethods != null) return;

        KeyTransportMethodsConfigType keyTransportMethods = new KeyTransportMethodsConfigType (this, null);
        setKeyTransportMethods (keyTransportMethods);
    }

    public void removeKeyTransportMethods ()
        throws ConfigurationException
    {
        if (_keyTransportMethods == null) return;

        setKeyTransportMethods (null);
    }

    public void setTbeElements (EncryptElementsConfigType tbeElements)
        throws ConfigurationException
    {
        EncryptElementsConfigType oldValue = _tbeElements;
       _tbeElements = tbeElements;

        firePropertyChange ("tbeElements", oldValue, _tbeElements);
    }

    public EncryptElementsConfigType getTbeElements ()
    {
        return _tbeElements;
    }

    public EncryptElementsConfigType defaultTbeElements () {
        try {
            return new EncryptElementsConfigType (this , null);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException (t);
        }
    }

    public void addTbeElements ()
        throws ConfigurationException
    {
        if (_tbeElements != null) return;

        EncryptElementsConfigType tbeElements = new EncryptElementsConfigType (this, null);
        setTbeElements (tbeElements);
    }

    public void removeTbeElements ()
        throws ConfigurationException
    {
        if (_tbeElements == null) return;

        setTbeElements (null);
    }

    public void setProperties (PropertyConfigBean []
        properties)
        throws ConfigurationException
    {
        PropertyConfigBean []
        oldValue = _properties;
       _properties = properties;

        firePropertyChange ("properties", oldValue, _properties);
    }

    public PropertyConfigBean []
        getProperties ()
    {
        return _properties;
    }

    /**
     * The default is an empty array, while a bean with no properties stores null instead.
     */
    public PropertyConfigBean []
        defaultProperties () {
            PropertyConfigBean []
                properties =new PropertyConfigBean [0];
            return properties;
    }

    public void addProperties ()
        throws ConfigurationException
    {
        // Works only while the array is null; it then installs a one-element array holding a fresh
        // property bean.
        if (_properties != null) return;

        PropertyConfigBean []
            properties = new PropertyConfigBean [1] ;

        properties[0] = new PropertyConfigBean (this, null);
        setProperties (properties);
    }

    public void removeProperties()
        throws ConfigurationException
    {
        if (_properties == null) return;

        setProperties (null);
    }

    public void addProperty (PropertyConfigBean property)
        throws ConfigurationException
    {
        // The property is reparented to this bean before it is stored.
        property.setParent(this);
        int             existingPropertiesCnt = 0;

        if (_properties != null) existingPropertiesCnt = _properties .length;

        // Copy-and-grow: with 2 existing entries the new array has length 3, entries 0 and 1 are
        // copied and the new property goes at index 2. The old array is left untouched, so the
        // event's oldValue still shows the previous contents.
        PropertyConfigBean[]
            newProperties            = new PropertyConfigBean [existingPropertiesCnt + 1];

        for (int n = 0; n < existingPropertiesCnt; n += 1) {
            newProperties [n] = _properties [n];
        }
        newProperties  [existingPropertiesCnt] = property;
        PropertyConfigBean[]
               oldValue = _properties;
               _properties = newProperties;

        firePropertyChange ("properties", oldValue, _properties);
    }

    public void removeProperty (PropertyConfigBean property)
        throws ConfigurationException
    {
        int             existingPropertiesCnt = 0;

        if (_properties != null) existingPropertiesCnt = _properties .length;

        // Expects the property to be present exactly once, because the new array is sized one
        // shorter than the current one.
        PropertyConfigBean[]
            newProperties = new PropertyConfigBean [existingPropertiesCnt - 1];

        int             newIndex = 0;

        // Matches by equals and keeps the order of the other entries; for example, removing b from
        // [a, b, c] gives [a, c].
        for (int n = 0; n < existingPropertiesCnt; n += 1)
            if (!property.equals (_properties [n]))
                newProperties  [newIndex++] = _properties [n];
        // An emptied array is stored as null, matching the "no properties" state.
        if (newProperties .length == 0) newProperties  = null;
        PropertyConfigBean []
        oldValue     = _properties;
        _properties = newProperties;

        firePropertyChange("properties", oldValue, _properties);
    }

    public void writeXML (PrintWriter out, String indentation)
        throws ExtendedRuntimeException
    {
        // Start and end of the attribute section are written back to back because decrypt carries
        // no attributes of its own.
        XMLUtils.writeTagAttributeStart (out, indentation, "decrypt");

        XMLUtils.writeTagAttributeEnd (out, indentation, "decrypt");

        if (_encryptionMethods!= null) {
            _encryptionMethods.writeXML (out, indentation+"\t");
        }

        if (_keyTransportMethods!= null) {
            _keyTransportMethods.writeXML (out, indentation+"\t");
        }

        if (_tbeElements!= null) {
            _tbeElements.writeXML (out, indentation+"\t");
        }
        // Properties are written through the base's array overload, after the three single
        // children.
        writeXML (out, indentation+"\t", _properties );

        XMLUtils.writeTagEnd (out, indentation, "decrypt");

    }

    private void init ()
        throws ConfigurationException
    {
        super.setXpath ("decrypt");
        // Properties are collected first so the array is built and set only once.
        Vector properties = new Vector ();

        if (getNode () != null) {
            String val = null;
            Node node = getNode ();

            NodeList vCN = node.getChildNodes ();

            // Every child node is visited, including text nodes such as "#text", and names that
            // match no branch are ignored. A repeated single child replaces the earlier one
            // through its setter.
            for (int i = 0; i < vCN.getLength (); i++) {
                node = vCN.item (i);
                String name = node.getNodeName ();

                if (name.equals ("encryption-methods")) {
                    setEncryptionMethods (new EncryptionMethodsConfigType (this, node));
                } else if (name.equals ("keytransport-methods")) {
                    setKeyTransportMethods (new KeyTransportMethodsConfigType (this, node));
                } else if (name.equals ("tbe-elements")) {
                    setTbeElements (new EncryptElementsConfigType (this, node));
                } else if (name.equals ("property")) {
                    PropertyConfigBean configBean = new PropertyConfigBean (this, node);

                    properties.add (configBean);
                }
            }
        } // end if

        // With no property elements, _properties stays null rather than becoming an empty array.
        if (properties.size () > 0) {
            setProperties ((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));
        }
    }

}
