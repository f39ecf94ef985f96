/*
 * Holds the settings of a verify-username-token XML element as an editable bean: a password type,
 * two boolean flags and a list of property child beans. The constructor runs init, which reads the
 * attributes and property children from the DOM node when one is given. init passes each value
 * through the same setters used by later edits, so every change fires a property-change event.
 * writeXML emits the element with its three attributes and nests the properties inside it. The add
 * and remove methods build a new property array instead of changing the old one in place.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * VerifyUsernameTokenType Configuration Bean
 */

public class VerifyUsernameTokenConfigType extends ConfigBeanNode
{
    //------------------------------------------------------------
    // Constructors

    public VerifyUsernameTokenConfigType(ConfigBeanNode parent) throws ConfigurationException
    {
        // Delegates with no DOM node, so init sets only the xpath and leaves every field null.
        this(parent, null);
    }

    public VerifyUsernameTokenConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        // super has to run before init, because init reads the node back through getNode.
        super(null, parent, node);
        init();
    }

    //------------------------------------------------------------
    // MultipleType - Properties

    public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException
    {
        // The previous array is kept so listeners receive both the old and the new value.
        PropertyConfigBean[] oldValue = _properties;
        _properties = properties;
        firePropertyChange("properties", oldValue, _properties);
    }

    public PropertyConfigBean[] getProperties()
    {
        return _properties;
    }

    public PropertyConfigBean[] defaultProperties()
    {
        // Returns a fresh empty array and does not assign it to the field.
        return new PropertyConfigBean[0];
    }

    public void addProperties() throws ConfigurationException
    {
        // Creates a starting property only when none exist; an existing array, even an empty one,
        // is left untouched.
        if ( _properties != null)
            return;

        // Seeds a one-element array holding a blank property bean whose parent is this bean.
        PropertyConfigBean[] properties = new PropertyConfigBean[1];
        properties[0] = new PropertyConfigBean(this, null);
        setProperties(properties);
    }

    public void removeProperties() throws ConfigurationException
    {
        // Already-null properties are left alone, so no change event fires for a no-op.
        if ( _properties == null)
            return;

        setProperties(null);
    }

    public void addProperty(PropertyConfigBean property) throws ConfigurationException
    {
        // Reparents the incoming bean before storing it, so it refers to this bean.
        property.setParent(this);
 
        int existingPropertiesCnt = 0;
        if ( _properties != null)
            existingPropertiesCnt = _properties.length;

        // Copies into an array one longer than before; with 2 existing properties the new array
        // has 3 slots and the added bean goes at index 2. Listeners therefore see the old and new
        // values as distinct arrays.
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt+1];
        for ( int n=0; n<existingPropertiesCnt; n++)
            newProperties[n] = _properties[n];
        newProperties[existingPropertiesCnt] = property;

        PropertyConfigBean[] oldValue = _properties;
        _properties = newProperties;
        firePropertyChange("properties", oldValue, _properties);
    }

    public void removeProperty(PropertyConfigBean property) throws ConfigurationException
    {
        int existingPropertiesCnt = 0;
        if ( _properties != null)
            existingPropertiesCnt = _properties.length;

        // The new array is one shorter than the old one, and entries not equal to the argument are
        // copied in order; with 3 entries and the match at index 1, entries 0 and 2 are kept.
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt-1];
        int newIndex = 0;
        for ( int n=0; n<existingPropertiesCnt; n++)
            if (!property.equals(_properties[n]))
                newProperties[newIndex++] = _properties[n];

        // Removing the last property stores null rather than a zero-length array, the same state
        // as a bean that never had properties.
        if (newProperties.length == 0)
            newProperties = null;

        PropertyConfigBean[] oldValue = _properties;
        _properties = newProperties;
        firePropertyChange("properties", oldValue, _properties);
    }

    //------------------------------------------------------------
    // StringType - PasswordType
 
    public void setPasswordType(StringType passwordType) throws ConfigurationException
    {
        _passwordType = passwordType;

        // The event reports _oldPasswordType, a separate copy of the previous value, rather than
        // the previous reference. The copy then takes the new value, so the next call reports this
        // value as the old one. A null argument clears the copy as well.
        firePropertyChange("passwordType", _oldPasswordType, _passwordType);
        if (_passwordType != null)
        {
            // The copy is created lazily from defaultPasswordType, so it gets the same tag list as
            // the real value.
            if (_oldPasswordType == null)
                _oldPasswordType = defaultPasswordType();
            
            _oldPasswordType.setValue(_passwordType.getValue());
        }
        else
            _oldPasswordType = null;
    }

    public StringType getPasswordType()
    {
        return _passwordType;
    }

    public StringType defaultPasswordType()
    {
        // This tag list is given to every password type the bean creates, including the one built
        // in init.
        String[] tags = {"PLAINTEXT", "DIGEST"};
       return new StringType(this,tags,null);
    }

    //------------------------------------------------------------
    // BooleanType - RequireNonce
 
    public void setRequireNonce(BooleanType requireNonce) throws ConfigurationException
    {
        _requireNonce = requireNonce;

        // Same copy pattern as setPasswordType: the event carries the stored copy of the previous
        // value, and the copy then takes the new value or becomes null.
        firePropertyChange("requireNonce", _oldRequireNonce, _requireNonce);
        if (_requireNonce != null)
        {
            if (_oldRequireNonce == null)
                _oldRequireNonce = defaultRequireNonce();
            
            _oldRequireNonce.setValue(_requireNonce.getValue());
        }
        else
            _oldRequireNonce = null;
    }

    public BooleanType getRequireNonce()
    {
        return _requireNonce;
    }

    public BooleanType defaultRequireNonce()
    {
        // Any failure while building the boolean is rethrown unchecked, so this method declares no
        // exceptions and can be used freely by the setter and init.
        try 
        {
            return new BooleanType(this, "false");
        }
        catch ( Throwable t )
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    //------------------------------------------------------------
    // BooleanType - RequireCreated
 
    public void setRequireCreated(BooleanType requireCreated) throws ConfigurationException
    {
        _requireCreated = requireCreated;

        // Same old-value copy pattern as the other two setters.
        firePropertyChange("requireCreated", _oldRequireCreated, _requireCreated);
        if (_requireCreated != null)
        {
            if (_oldRequireCreated == null)
                _oldRequireCreated = defaultRequireCreated();
            
            _oldRequireCreated.setValue(_requireCreated.getValue());
        }
        else
            _oldRequireCreated = null;
    }

    public BooleanType getRequireCreated()
    {
        return _requireCreated;
    }

    public BooleanType defaultRequireCreated()
    {
        try 
        {
            return new BooleanType(this, "false");
        }
        catch ( Throwable t )
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    //------------------------------------------------------------
    // Writing Out The Configuration Bean In XML Format

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        // Opens the tag and writes the three attributes from the field objects as they are, null
        // fields included, then ends the opening tag.
        XMLUtils.writeTagAttributeStart(out, indentation, "verify-username-token");
        XMLUtils.writeAttribute(out, indentation, "password-type", _passwordType);
        XMLUtils.writeAttribute(out, indentation, "require-nonce", _requireNonce);
        XMLUtils.writeAttribute(out, indentation, "require-created", _requireCreated);
        XMLUtils.writeTagAttributeEnd(out, indentation, "verify-username-token");
                    
        // Properties go one tab deeper through the inherited array writer, before the closing tag.
        writeXML(out, indentation+"\t", _properties);

        XMLUtils.writeTagEnd(out, indentation, "verify-username-token");
    }
   
    //------------------------------------------------------------
    // Private Methods/Members
   
    private void init() throws ConfigurationException
    {
        // The xpath is set before the node check, so a bean created without a node still has its
        // element name.
        setXpath("verify-username-token");
        Vector properties = new Vector(); 

        if ( getNode() != null)
        {
            String val = null;
            Node node = getNode();

            val = XMLUtils.getAttribute(node, "password-type");
            // Missing or blank attributes are skipped and the field stays null, not a default; for
            // example require-nonce=" " leaves no flag.
            if ( (val != null) && !val.trim().equals(""))
            {
                // Parsed values go through the setters, which also create the old-value copies
                // used by later change events.
                StringType passwordType = defaultPasswordType();
                passwordType.setValue(val);
                this.setPasswordType(passwordType);            
            }

            val = XMLUtils.getAttribute(node, "require-nonce");
            if ( (val != null) && !val.trim().equals(""))
            {
                BooleanType requireNonce = defaultRequireNonce();
                requireNonce.setValue(val);
               this.setRequireNonce(requireNonce);            
            }

            val = XMLUtils.getAttribute(node, "require-created");
            if ( (val != null) && !val.trim().equals(""))
            {
                BooleanType requireCreated = defaultRequireCreated();
                requireCreated.setValue(val);
                this.setRequireCreated(requireCreated);            
            }

            // Only direct children named property become beans; text nodes, comments and other
            // elements are ignored.
            NodeList nodes = node.getChildNodes();
            for ( int i=0; i<nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();
    
                if ( name.equals("property") )
                {
                    PropertyConfigBean configBean = new PropertyConfigBean(this, node); 
                    properties.add(configBean);
                }
            }
        }

        // An element with no property children leaves _properties null rather than an empty array.
        if (properties.size()>0)
            setProperties((PropertyConfigBean[]) properties.toArray(new PropertyConfigBean[0]));
    }

    PropertyConfigBean[] _properties = null;
    StringType _passwordType = null;
    /**
     * Each _old field is a copy that its setter reports as the previous value in the next event;
     * it is null whenever the matching current value is null.
     */
    StringType _oldPasswordType = null;
    BooleanType _requireNonce = null;
    BooleanType _oldRequireNonce = null;
    BooleanType _requireCreated = null;
    BooleanType _oldRequireCreated = null;
}
