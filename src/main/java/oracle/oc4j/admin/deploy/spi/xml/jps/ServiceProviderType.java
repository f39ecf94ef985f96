/*
 * Models one serviceProvider element as an editable config bean. The constructor reads the type,
 * name and class attributes and the description and property children from an optional DOM node.
 * Setters change a field and fire a property change with the old and new value, and writeXML
 * writes the element back from the current fields. The properties array is null when there are
 * none, both after parsing and after removing the last entry, so callers must check for null
 * rather than an empty array.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;
import oracle.oc4j.admin.deploy.spi.xml.PropertyConfigBean;
import oracle.oc4j.admin.deploy.spi.xml.StringType;

/**
 *  Represents an individual service provider as a ConfigBean.
 */
@SuppressWarnings({"unchecked","unused"})
public class ServiceProviderType extends ConfigBeanNode {

  public ServiceProviderType(ConfigBeanNode parent) throws ConfigurationException {
    this(parent,null);
  }

  // A null node leaves every field null; init runs after super so that getNode returns the node
  // passed here.
  public ServiceProviderType(ConfigBeanNode parent, org.w3c.dom.Node node) throws ConfigurationException {
    super(null,parent,node);
    init();
  }

  public void setDescription(String description) {
    String o = description_;
    description_ = description;
    firePropertyChange("description",o,description_);
  }

  public String getDescription() {
    return description_;
  }

  public String defaultDescription() {
    return "";
  }

  public void setName(String name) {
    String o = name_;
    name_ = name;
    firePropertyChange("name",o,name_);
  }

  public String getName() {
    return name_;
  }

  public String defaultName() {
    return "";
  }

  public void setClassName(String className) {
    String o = className_;
    className_ = className;
    firePropertyChange("className",o,className_);
  }

  public String defaultClassName() {
    return "";
  }

  public String getClassName() {
    return className_;
  }

  // The event fires before oldType_ is updated, so listeners get the previous value from the
  // separate oldType_ copy rather than the caller's object. oldType_ then takes the new value, and
  // is created from defaultType on first use, or becomes null when type is cleared.
  public void setType(StringType type) throws ConfigurationException {
    type_ = type;
    firePropertyChange("type",oldType_,type_);

    if (type_ != null) {
      if (oldType_ == null) {
        oldType_ = defaultType();
      }
      oldType_.setValue(type_.getValue());
    } else {
      oldType_ = null;
    }
  }

  public StringType getType() {
    return type_;
  }

  // Builds a fresh StringType owned by this bean with the fixed tag list; init and setType both
  // use it, so parsed and copied types carry the same tags.
  public StringType defaultType() {
    String[] tags = { "ANONYMOUS","AUDIT","CUSTOM","CREDENTIAL_STORE","IDENTITY_STORE","IDM","KEY_STORE","LOGIN","POLICY_STORE","XDS_AUTHENTICATION_PROVIDER","XDS_SESSION_PROVIDER", };
    return new StringType(this,tags,null);
  }

  public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException {
    PropertyConfigBean[] o = properties_;
    properties_ = properties;
    firePropertyChange("properties",o,properties_);
  }

  public PropertyConfigBean[] getProperties() {
    return properties_;
  }

  public PropertyConfigBean[] defaultProperties() {
    return new PropertyConfigBean[0];
  }

  // Creates one blank property only when the list is absent; an existing list, even one built by
  // addProperty, is left untouched.
  public void addProperties() throws ConfigurationException {
    if (properties_ != null) {
      return;
    }

    PropertyConfigBean[] values = new PropertyConfigBean[1];
    values[0] = new PropertyConfigBean(this,null);

    setProperties(values);
  }

  public void removeProperties() throws ConfigurationException {
    if (properties_ == null) {
      return;
    }

    setProperties(null);
  }

  // Reparents the bean, then builds a new array one longer, so the old array passed to listeners
  // stays unchanged; with two entries, the new one lands at index 2 of a length-3 array.
  public void addProperty(PropertyConfigBean property) throws ConfigurationException {
    property.setParent(this);

    int cnt = 0;
    if (properties_ != null) {
      cnt = properties_.length;
    }
    PropertyConfigBean[] values = new PropertyConfigBean[cnt+1];
    for (int n = 0; n < cnt; n++) {
      values[n] = properties_[n];
    }
    values[cnt] = property;

    PropertyConfigBean [] o = properties_;
    properties_ = values;
    firePropertyChange("properties",o,properties_);
  }

  // Keeps every entry not equal to the argument in an array one shorter. Removing a from [a, b]
  // gives [b], and removing a from [a] gives an empty array that is stored as null, matching the
  // state after parsing with no properties.
  public void removeProperty(PropertyConfigBean property) throws ConfigurationException {
    int cnt = 0;
    if (properties_ != null) {
      cnt = properties_.length;
    }
    PropertyConfigBean[] values = new PropertyConfigBean[cnt-1];
    int index = 0;
    for (int n = 0; n < cnt; n++) {
      if (!property.equals(properties_[n])) {
        values[index++] = properties_[n];
      }
    }
    if (values.length == 0) {
      values = null;
    }

    PropertyConfigBean [] o = properties_;
    properties_ = values;
    firePropertyChange("properties",o,properties_);
  }

  // name, className and type pass only as non-empty String values; any other property name is
  // accepted.
  public boolean validatePropertyValue(String propertyName, Object propertyValue) {
    if (propertyName.equals("name") || propertyName.equals("className") || propertyName.equals("type")) {
      if (propertyValue != null && propertyValue instanceof String) {
        String value = (String)propertyValue;
        if (value.length() == 0) {
          return false;
        }
      } else {
        return false;
      }
    }
    return true;
  }

  // Attributes come from the current fields; the description child is omitted when null or empty,
  // and the properties go through the inherited array writer one tab deeper.
  public void writeXML(PrintWriter writer, String indent) throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(writer,indent,"serviceProvider");
    XMLUtils.writeAttribute(writer,indent,"type",type_);
    XMLUtils.writeAttribute(writer,indent,"name",name_);
    XMLUtils.writeAttribute(writer,indent,"class",className_);
    XMLUtils.writeTagAttributeEnd(writer,indent,"serviceProvider");

    if (description_ != null && description_.length() > 0) {
      XMLUtils.writeTag(writer,indent+"\t","description",description_);
    }
    writeXML(writer,indent+"\t",properties_);
    XMLUtils.writeTagEnd(writer,indent,"serviceProvider");
  }

  // Attributes that are missing or only whitespace leave their field null. Among child nodes only
  // description and property elements are read, and a repeated description keeps the last one.
  private void init() throws ConfigurationException {

    setXpath("serviceProvider");
    Vector propVector;

    propVector = new Vector();

    if (getNode() != null) {
      String val = null;
      org.w3c.dom.Node node = getNode();

      val = XMLUtils.getAttribute(node,"type");
      if (val != null && !val.trim().equals("")) {
        StringType t = defaultType();
        t.setValue(val);
        type_ = t;
      }
      val = XMLUtils.getAttribute(node,"name");
      if (val != null && !val.trim().equals("")) {
        name_ = val;
      }
      val = XMLUtils.getAttribute(node,"class");
      if (val != null && !val.trim().equals("")) {
        className_ = val;
      }
      org.w3c.dom.NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("description")) {
          description_ = XMLUtils.getValue(node);
        } else if (name.equals("property")) {
          org.w3c.dom.Node n = node;
          PropertyConfigBean bean = new PropertyConfigBean(this,n);
          propVector.add(bean);
        }
      }
    }
    // Calling setProperties only when something was found keeps properties_ null for an element
    // with no property children.
    if (propVector.size() > 0) {
      setProperties((PropertyConfigBean[])propVector.toArray(new PropertyConfigBean[0]));
    }
  }

  // These null initializers run before init in the constructor body, so they do not erase parsed
  // values.
  String description_ = null;
  String name_ = null;
  String className_ = null;
  StringType type_ = null;
  StringType oldType_ = null;
  PropertyConfigBean[] properties_ = null;
}
