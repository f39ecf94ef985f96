/*
 * Bean for a username-token element: name, password and callback-handler strings, a password type
 * chosen between PLAINTEXT and DIGEST, add-nonce and add-created flags, and a list of property
 * child beans. The constructor runs init, which reads the attributes and property children from
 * the DOM node, passing each typed attribute through its default factory and then its setter. The
 * typed setters keep a separate copy of the last value they were given and report it as the old
 * value of the next change event. writeXML writes the attributes back, skipping an empty password
 * or callback-handler name, and then writes the property children.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean for &lt;username-token&gt;
 */
public class UsernameTokenConfigType extends ConfigBeanNode {
    //////////
    // Slots
    //////////

    PropertyConfigBean[] _properties = null;
    String _name = null;
    String _password = null;
    /**
     * Stays null until a password-type attribute is parsed or setPasswordType is called.
     */
    StringType _passwordType = null;
    /**
     * The setter's own StringType, whose value is copied from the last value set and which is
     * reported as the old value of the next passwordType event.
     */
    StringType _oldPasswordType = null;
    String _cbhandlerName = null;
    /**
     * Null until an add-nonce attribute is parsed or setAddNonce is called; the false default only
     * applies to objects made by defaultAddNonce.
     */
    BooleanType _addNonce = null;
    /**
     * The setter's own BooleanType copy of the last add-nonce value, used as the old value of the
     * next event.
     */
    BooleanType _oldAddNonce = null;
    /**
     * Null until an add-created attribute is parsed or setAddCreated is called.
     */
    BooleanType _addCreated = null;
    /**
     * The setter's own BooleanType copy of the last add-created value, used as the old value of
     * the next event.
     */
    BooleanType _oldAddCreated = null;

    //////////////
    // Accessors
    //////////////

    /**
     * Property Accessor Methods
     */
    
    public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException {
      PropertyConfigBean[] oldValue = _properties;
      _properties = properties;
      // Fired after the assignment, so listeners see the new array through getProperties.
      firePropertyChange("properties", oldValue, _properties);
    }
    
    public PropertyConfigBean[] getProperties() {
      return _properties;
    }
    
    public PropertyConfigBean[] defaultProperties() {
      // Gives an empty array, while the stored field uses null for the same "no properties" state.
      return new PropertyConfigBean[0];
    }
    
    public void addProperties() throws ConfigurationException {
      // Seeds a list of one fresh property only when no list exists; a list that already has
      // entries is left as it is.
      if (_properties != null)
        return;
    
      PropertyConfigBean[] properties = new PropertyConfigBean[1];
      properties[0] = new PropertyConfigBean(this, null);
    
      setProperties(properties);
    }
    
    public void removeProperties() throws ConfigurationException {
      if (_properties == null)
        return;
    
      setProperties(null);
    }
    
    public void addProperty(PropertyConfigBean property) throws ConfigurationException {
      // The bean is reparented to this token before it is appended.
      property.setParent(this);
    
      int existingPropertiesCnt = 0;
      if (_properties != null)
        existingPropertiesCnt = _properties.length;
    
      // Copies into an array one slot longer, for example 1 existing entry gives 2 slots with the
      // new bean at index 1; the old array is left untouched for the event.
      PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];
    
      for (int n = 0; n < existingPropertiesCnt; n++)
      {
        newProperties[n] = _properties[n];
      }
    
      newProperties[existingPropertiesCnt] = property;
    
      PropertyConfigBean[] oldValue = _properties;
      _properties = newProperties;
    
      firePropertyChange("properties", oldValue, _properties);
    }
    
    public void removeProperty(PropertyConfigBean property) throws ConfigurationException {
      int existingPropertiesCnt = 0;
      if (_properties != null)
        existingPropertiesCnt = _properties.length;
    
      // The new array is one slot shorter than the current list, so the bean passed in must be in
      // the list exactly once, as matched by equals.
      PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];
    
      int newIndex = 0;
      for (int n = 0; n < existingPropertiesCnt; n++)
      {
        if (!property.equals(_properties[n]))
          newProperties[newIndex++] = _properties[n];
      }
    
      // Removing the only entry leaves null, which is the absent-list state that addProperties
      // checks for.
      if (newProperties.length == 0)
        newProperties = null;
    
      PropertyConfigBean[] oldValue = _properties;
      _properties = newProperties;
    
      firePropertyChange("properties", oldValue, _properties);
    }
    
    public void setName(String name) {
      String oldValue = _name;
    
      _name = name;
    
      firePropertyChange("name", oldValue, _name);
    }
    
    public String getName() {
      return _name;
    }
    
    /**
     * Returns the default value of name
     */
    public String defaultName() {
      return "";
    }
    
    public void setPassword(String password) {
      String oldValue = _password;
    
      _password = password;
    
      firePropertyChange("password", oldValue, _password);
    }
    
    public String getPassword() {
      return _password;
    }
    
    /**
     * Returns the default value of password
     */
    public String defaultPassword() {
      return "";
    }
      public void setPasswordType(StringType passwordType) throws ConfigurationException {
    
        _passwordType = passwordType;
        
        // The event reports the copy made on the previous call and not the previous object, and it
        // fires before that copy is refreshed; for example, setting DIGEST and then PLAINTEXT
        // reports old values of null and then DIGEST.
        firePropertyChange("passwordType", _oldPasswordType, _passwordType);
        
        if (_passwordType != null)
        {
          if (_oldPasswordType == null)  {
            // The copy is created on first use from the factory and then overwritten with the new
            // value.
            _oldPasswordType = defaultPasswordType();
          }
          _oldPasswordType.setValue(_passwordType.getValue());
        }
        else
          _oldPasswordType = null;
        
      }
    
      public StringType getPasswordType() {
        return _passwordType;
      }
    
      /**
       * Returns the default value of passwordType
       */
      public StringType defaultPasswordType()  {
        // Allowed password types
        String[] tags = {"PLAINTEXT", "DIGEST"};
        
        
          // Built from the PLAINTEXT and DIGEST tags with PLAINTEXT as its starting value;
          // setPasswordType and init both rely on this factory.
          return new StringType(this,
                                tags,
                                "PLAINTEXT");
      
      }
    public void setCbhandlerName(String cbhandlerName) {
      String oldValue = _cbhandlerName;
    
      _cbhandlerName = cbhandlerName;
    
      firePropertyChange("cbhandlerName", oldValue, _cbhandlerName);
    }
    
    public String getCbhandlerName() {
      return _cbhandlerName;
    }
    
    /**
     * Returns the default value of cbhandlerName
     */
    public String defaultCbhandlerName() {
      return "";
    }
      public void setAddNonce(BooleanType addNonce) throws ConfigurationException {
    
        _addNonce = addNonce;
        
        // Same pattern as setPasswordType: the old value in the event is the copy made on the
        // previous call, and it is refreshed after the event fires.
        firePropertyChange("addNonce", _oldAddNonce, _addNonce);
        
        if (_addNonce != null)
        {
          if (_oldAddNonce == null)  {
            _oldAddNonce = defaultAddNonce();
          }
          _oldAddNonce.setValue(_addNonce.getValue());
        }
        else
          _oldAddNonce = null;
        
      }
    
      public BooleanType getAddNonce() {
        return _addNonce;
      }
    
      /**
       * Returns the default value of addNonce
       */
      public BooleanType defaultAddNonce()  {
        // Any failure while building the BooleanType is wrapped in ExtendedRuntimeException, so
        // this factory declares no checked exceptions.
        try
        {
    
          return new BooleanType(this,
                      "false");
        } catch (Throwable t) {
          throw new ExtendedRuntimeException(t);
        }
      }
      public void setAddCreated(BooleanType addCreated) throws ConfigurationException {
    
        _addCreated = addCreated;
        
        // The old value in the event is the copy made on the previous call; a null argument drops
        // that copy.
        firePropertyChange("addCreated", _oldAddCreated, _addCreated);
        
        if (_addCreated != null)
        {
          if (_oldAddCreated == null)  {
            _oldAddCreated = defaultAddCreated();
          }
          _oldAddCreated.setValue(_addCreated.getValue());
        }
        else
          _oldAddCreated = null;
        
      }
    
      public BooleanType getAddCreated() {
        return _addCreated;
      }
    
      /**
       * Returns the default value of addCreated
       */
      public BooleanType defaultAddCreated()  {
        // Same wrapping as defaultAddNonce: any failure while building the false-valued
        // BooleanType becomes an unchecked ExtendedRuntimeException.
        try
        {
    
          return new BooleanType(this,
                      "false");
        } catch (Throwable t) {
          throw new ExtendedRuntimeException(t);
        }
      }
    
    ///////////
    // Methods
    ///////////

    /**
     * Validates property value
     */
    public boolean validatePropertyValue(String name,Object value)
    {
      // name must be a non-empty string
      if (name.equals("name") &&
          (value == null ||
           !(value instanceof String) ||
           ((String)value).length() == 0))
        return false;
    
      // name is accepted only when it is a non-empty String; every other property name is accepted
      // with any value.
      return true;
    }

    /**
     * Writes the Bean to XML with the given indentation
     */
    public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException
    { 
      XMLUtils.writeTagAttributeStart(out, indentation, "username-token");
    
      XMLUtils.writeAttribute(out, indentation, "name", _name);
    // The password and callback-handler attributes are left out when they are null or empty.
    if ((_password != null) && (_password.length() > 0))
      XMLUtils.writeAttribute(out, indentation, "password", _password);
    // The typed fields are passed to writeAttribute as objects, so the way they are rendered, and
    // the case where a field is null, are handled there.
    XMLUtils.writeAttribute(out, indentation, "password-type", _passwordType);
    if ((_cbhandlerName != null) && (_cbhandlerName.length() > 0))
      XMLUtils.writeAttribute(out, indentation, "cbhandler-name", _cbhandlerName);
    XMLUtils.writeAttribute(out, indentation, "add-nonce", _addNonce);
    XMLUtils.writeAttribute(out, indentation, "add-created", _addCreated);
      // Closes the opening tag only after every attribute has been written, because the property
      // children follow inside the element.
      XMLUtils.writeTagAttributeEnd(out, indentation, "username-token");
      writeXML(out, indentation+"\t", _properties);
      XMLUtils.writeTagEnd(out, indentation, "username-token");
    }

    /////////
    // Util
    /////////

    private void init() throws ConfigurationException
    {
      setXpath("username-token");
      Vector properties = new Vector();
      // With no DOM node, every field keeps its null initial value, including the typed ones,
      // which are not replaced by their defaults.
      if (getNode() != null)
      {
        String val = null;
        Node node = getNode();
    
        val = XMLUtils.getAttribute(node, "name");
        // Blank or whitespace-only attributes are ignored, so name=" " leaves _name null.
        if ((val != null) && !val.trim().equals(""))
        {
          _name = val;
        }
        
        val = XMLUtils.getAttribute(node, "password");
        if ((val != null) && !val.trim().equals(""))
        {
          _password = val;
        }
        
        val = XMLUtils.getAttribute(node, "password-type");
        if ((val != null) && !val.trim().equals(""))
        {
          // A fresh default receives the parsed text and then goes through setPasswordType, so the
          // old-value copy is set up exactly as it would be for an edit.
          StringType passwordType = defaultPasswordType();
          passwordType.setValue(val);
          setPasswordType(passwordType);
        }
        
        val = XMLUtils.getAttribute(node, "cbhandler-name");
        if ((val != null) && !val.trim().equals(""))
        {
          _cbhandlerName = val;
        }
        
        val = XMLUtils.getAttribute(node, "add-nonce");
        if ((val != null) && !val.trim().equals(""))
        {
          // Parsed the same way as password-type: a default object receives the text and is then
          // passed to the setter.
          BooleanType addNonce = defaultAddNonce();
          addNonce.setValue(val);
          setAddNonce(addNonce);
        }
        
        val = XMLUtils.getAttribute(node, "add-created");
        if ((val != null) && !val.trim().equals(""))
        {
          BooleanType addCreated = defaultAddCreated();
          addCreated.setValue(val);
          setAddCreated(addCreated);
        }
        
        NodeList nodes = node.getChildNodes();
    
        for (int i=0; i < nodes.getLength(); i++)
        {
          node = nodes.item(i);
          String name = node.getNodeName();
    
          // Only children named property are collected; all other children, including text nodes,
          // are skipped.
          if (name.equals("property"))
          {
            PropertyConfigBean configBean = new PropertyConfigBean(this, node);
            properties.add(configBean);
          }
        }
      }
      if (properties.size() > 0)
        setProperties((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));
    }
  

    ///////////////
    // Constructor
    ///////////////

  public UsernameTokenConfigType(ConfigBeanNode parent) throws ConfigurationException
  {
    // With a null node, init finds nothing to parse and only sets the xpath.
    this(parent, null);
  }
  
  public UsernameTokenConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException
  {
    super(null, parent, node);
    // init reads getNode, so it must run after the superclass constructor has stored the node.
    init();
  }
}
