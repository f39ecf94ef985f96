/*
 * Holds the editable contents of a user-manager XML element: the class and display-name
 * attributes, a description child and a list of property child beans. The constructor calls init,
 * which fills the fields from the wrapped DOM node when one is present, so the getters reflect the
 * parsed XML as soon as construction finishes. Each setter and each property-list mutator replaces
 * its field and then fires a property change that carries the old and the new value. writeXML
 * turns the fields back into XML in a fixed order: the opening tag with its attributes, then the
 * description, then the properties, then the closing tag.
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
 * Bean for &lt;user-manager&gt;
 */
public class UserManagerConfigBean extends ConfigBeanNode {
    //////////
    // Slots
    //////////

    String _className = null;
    String _displayName = null;
    String _description = null;

    /**
     * Holds null rather than an empty array when there are no property children: init leaves it
     * null when none are parsed, and removeProperty turns a zero-length result into null.
     */
    PropertyConfigBean[] _properties = null;

    //////////////
    // Accessors
    //////////////

    public void setClassName(String className) throws ConfigurationException {
      String oldValue = _className;
    
      _className = className;
    
      // The old value is captured before the assignment and the event fires after it, so a
      // listener gets both values and sees the new one through getClassName.
      firePropertyChange("className", oldValue, _className);
    }
    
    public String getClassName() {
      return _className;
    }
    
    /**
     * Returns the default value of className
     */
    public String defaultClassName() {
      return "";
    }
    public void setDisplayName(String displayName) throws ConfigurationException {
      String oldValue = _displayName;
    
      _displayName = displayName;
    
      firePropertyChange("displayName", oldValue, _displayName);
    }
    
    public String getDisplayName() {
      return _displayName;
    }
    
    /**
     * Returns the default value of displayName
     */
    public String defaultDisplayName() {
      return "";
    }
    
    public void setDescription(String description) throws ConfigurationException {
      String oldValue = _description;
    
      _description = description;
    
      firePropertyChange("description", oldValue, _description);
    }
    
    public String getDescription() {
      return _description;
    }
    
    /**
     * Returns the default value of description
     */
    public String defaultDescription() {
      return "";
    }
    /**
     * Property Accessor Methods
     */
    
    public void setProperties(PropertyConfigBean[] properties) {
      PropertyConfigBean[] oldValue = _properties;
      _properties = properties;
      firePropertyChange("properties", oldValue, _properties);
    }
    
    public PropertyConfigBean[] getProperties() {
      return _properties;
    }
    
    public PropertyConfigBean[] defaultProperties() {
      // Gives an empty array, while the stored field uses null for the same "no properties" state.
      return new PropertyConfigBean[0];
    }
    
    public void addProperties() {
      // Seeds a list of one fresh property only when no list exists; a list that already has
      // entries is left as it is.
      if (_properties != null)
        return;
    
      PropertyConfigBean[] properties = new PropertyConfigBean[1];
      properties[0] = new PropertyConfigBean(this, null);
    
      // Goes through setProperties so listeners get the change event.
      setProperties(properties);
    }
    
    public void removeProperties() {
      if (_properties == null)
        return;
    
      // Clearing to null also fires a "properties" change, with the old array as the old value.
      setProperties(null);
    }
    
    public void addProperty(PropertyConfigBean property) {
      // The bean is reparented to this user manager before it is appended, so a property moved
      // from elsewhere belongs here afterwards.
      property.setParent(this);
    
      int existingPropertiesCnt = 0;
      if (_properties != null)
        existingPropertiesCnt = _properties.length;
    
      // Copies into an array one slot longer; for example, 2 existing entries give a 3-slot array
      // with the new bean at index 2, and a null list gives a 1-slot array.
      PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];
    
      for (int n = 0; n < existingPropertiesCnt; n++)
      {
        newProperties[n] = _properties[n];
      }
    
      newProperties[existingPropertiesCnt] = property;
    
      // The previous array is not modified, so the event can hand listeners both the old and the
      // new contents.
      PropertyConfigBean[] oldValue = _properties;
      _properties = newProperties;
    
      firePropertyChange("properties", oldValue, _properties);
    }
    
    public void removeProperty(PropertyConfigBean property) {
      int existingPropertiesCnt = 0;
      if (_properties != null)
        existingPropertiesCnt = _properties.length;
    
      // The new array is one slot shorter than the current list, so the caller must pass a bean
      // that is in the list exactly once, as matched by equals.
      PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];
    
      int newIndex = 0;
      for (int n = 0; n < existingPropertiesCnt; n++)
      {
        if (!property.equals(_properties[n]))
          newProperties[newIndex++] = _properties[n];
      }
    
      // Removing the only entry (1 slot becomes 0) stores null, which is the absent-list state
      // that addProperties checks for.
      if (newProperties.length == 0)
        newProperties = null;
    
      PropertyConfigBean[] oldValue = _properties;
      _properties = newProperties;
    
      firePropertyChange("properties", oldValue, _properties);
    }
    
    ///////////
    // Methods
    ///////////

    /**
     * Validates property value
     */
    public boolean validatePropertyValue(String name,Object value)
    {
      // className must be a non-empty string
      if (name.equals("className") &&
          (value == null ||
           !(value instanceof String) ||
           ((String)value).length() == 0))
        return false;
    
      // className is accepted only when it is a non-empty String; every other property name is
      // accepted with any value.
      return true;
    }

    /**
     * Writes the Bean to XML with the given indentation
     */
    public void writeXML(PrintWriter out, String indentation)
      throws ExtendedRuntimeException
    { 
      // Attributes are written between the start of the opening tag and writeTagAttributeEnd, so
      // they must come before any child element.
      XMLUtils.writeTagAttributeStart(out, indentation, "user-manager");
      XMLUtils.writeAttribute(out, indentation, "class", _className);
          XMLUtils.writeAttribute(out, indentation, "display-name", _displayName);
          XMLUtils.writeTagAttributeEnd(out, indentation, "user-manager");
          // The description and the property children are nested one tab deeper than the
          // user-manager tags.
          XMLUtils.writeTag(out, indentation+"\t", "description", _description);
          // Hands the property array, which may be null, to the inherited three-argument writeXML.
          writeXML(out, indentation+"\t", _properties);
          XMLUtils.writeTagEnd(out, indentation, "user-manager");
    }

    /////////
    // Util
    /////////

    private void init()
    {
      // Fields are assigned directly here and not through the setters, so parsing fires no change
      // events.
      setXpath("user-manager");
      Vector properties = new Vector();
      // With no DOM node (a bean created from scratch), every field keeps its null initial value.
      if (getNode() != null)
      {
        String val = null;
        Node node = getNode();
    
        val = XMLUtils.getAttribute(node, "class");
        // Blank or whitespace-only attributes are ignored, so class=" " leaves _className null,
        // just as if the attribute were missing.
        if ((val != null) && !val.trim().equals(""))
        {
          _className = val;
        }
        
        val = XMLUtils.getAttribute(node, "display-name");
        if ((val != null) && !val.trim().equals(""))
        {
          _displayName = val;
        }
        
        NodeList nodes = node.getChildNodes();
    
        // Child elements are matched by node name; any child other than description or property,
        // including text nodes, is skipped.
        for (int i=0; i < nodes.getLength(); i++)
        {
          // The node variable is reused for each child; the user-manager node itself is not needed
          // after this point.
          node = nodes.item(i);
          String name = node.getNodeName();
    
          if (name.equals("description"))
          {
            val = XMLUtils.getValue(node);
            if ((val != null) && !val.trim().equals(""))
            {
              _description = val;
            }
          }
          else if (name.equals("property"))
          {
            PropertyConfigBean configBean = new PropertyConfigBean(this, node);
            properties.add(configBean);
          }
        }
      }
      // The array is only built when at least one property child was found; otherwise the field
      // stays null.
      if (properties.size() > 0)
        _properties = (PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]);
    }
  

    ///////////////
    // Constructor
    ///////////////

  public UserManagerConfigBean(ConfigBeanNode parent, Node node)
  {
    super(null, parent, node);
    // init reads getNode, so it must run after the superclass constructor has stored the node.
    init();
  }
}
