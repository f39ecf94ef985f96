/*
 * Models an x509-token element, made of a cbhandler-name attribute and a list of property
 * children, each wrapped in a PropertyConfigBean. init builds the list from the DOM node. The add
 * and remove methods replace the array with a new copy and fire a properties change event.
 * writeXML writes the attribute, then the properties one tab deeper, then the closing tag. init
 * and removeProperty leave the array null, not empty, when there are no properties.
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
 *   Class: X509TokenConfigType
 */
public class X509TokenConfigType extends ConfigBeanNode {
  
  //
  // Fields
  //
  String  _cbhandlerName = null;
 
  PropertyConfigBean[]  _properties = null;
  
  //
  // Constructors
  //
  public X509TokenConfigType(ConfigBeanNode parent) throws ConfigurationException {
    this(parent, null);
  }

  public X509TokenConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException {
    super(null, parent, node);
    
    init();
  }
  
  //
  // Member Functions
  //

  public void setCbhandlerName(String cbhandlerName) throws ConfigurationException {
    String oldValue = _cbhandlerName;
    _cbhandlerName = cbhandlerName;
    firePropertyChange("cbhandlerName", oldValue, _cbhandlerName);
  }
  
  public String getCbhandlerName() {
    return _cbhandlerName;
  }

  public String defaultCbhandlerName() {
    return "";
  }
  public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException {
    PropertyConfigBean[] oldValue = _properties;
    _properties = properties;
    firePropertyChange("properties", oldValue, _properties);
  }
  
  public PropertyConfigBean[] getProperties() {
    return _properties;
  }

  public PropertyConfigBean[] defaultProperties() {
    return new PropertyConfigBean[0];
  }

  public void addProperties() throws ConfigurationException {
    // Does nothing if a properties array already exists. Otherwise it installs an array holding
    // one new property bean that has no DOM node.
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
    // The property is reparented to this bean before it is appended.
    property.setParent(this);

    int existingPropertiesCnt = 0;
    if (_properties != null)
      existingPropertiesCnt = _properties.length;
    // The array is rebuilt one slot larger on every call. With two existing properties, the new
    // one lands at index 2 of a three-slot copy, and listeners receive the old array as the prior
    // value.
    PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt+1];

    for (int n = 0; n < existingPropertiesCnt; n++)
      newProperties[n] = _properties[n];

    newProperties[existingPropertiesCnt] = property;
    PropertyConfigBean[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange("properties", oldValue, _properties);
  }
  
  public void removeProperty(PropertyConfigBean property) throws ConfigurationException {
    int existingPropertiesCnt = 0;
    if (_properties != null)
      existingPropertiesCnt = _properties.length;
    // The result is sized one smaller and filled with every entry not equal to the given property,
    // so removing b from a, b, c gives a, c.
    PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt-1];

    int newIndex = 0;
    for (int n = 0; n < existingPropertiesCnt; n++) {
      if (!property.equals(_properties[n]))
        newProperties[newIndex++] = _properties[n];
    }

    // Removing the last property yields null, the same state init leaves when no properties exist.
    if (newProperties.length == 0)
      newProperties = null;
    PropertyConfigBean[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange("properties", oldValue, _properties);
  }

  public void writeXML(PrintWriter out, String indentation) 
      throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "x509-token");
    if (_cbhandlerName != null && _cbhandlerName.length() > 0 )
      XMLUtils.writeAttribute(out, indentation, "cbhandler-name", 
                              _cbhandlerName);

    XMLUtils.writeTagAttributeEnd(out, indentation, "x509-token");

    // Properties are written through the inherited array overload of writeXML, at one extra tab of
    // indentation.
    writeXML(out, indentation+"\t", _properties);

    XMLUtils.writeTagEnd(out, indentation, "x509-token");
  }
  
  private void init() 
      throws ConfigurationException {
    setXpath("x509-token");   
    
    Vector properties = new Vector();

    if (this.getNode() != null) {

      String val = null;

      Node node = this.getNode();

      val = XMLUtils.getAttribute(node, "cbhandler-name");
      if (val != null && !val.trim().equals("") )
        _cbhandlerName = val;

      NodeList nodes = node.getChildNodes();
      for(int i=0;  i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();

        // Only children named property become beans, kept in document order; all other child nodes
        // are skipped.
        if (name.equals("property")) {
          PropertyConfigBean configBean = new PropertyConfigBean(this, node);
          properties.add(configBean);
        }

      }
    }
    // setProperties fires a change event here, during construction, and only when at least one
    // property was found.
    if (properties.size() > 0)
      setProperties((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));

  } 

}
