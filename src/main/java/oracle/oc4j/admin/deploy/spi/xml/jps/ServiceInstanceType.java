/*
 * Keeps one serviceInstance element of a configuration document as an editable bean. When built
 * with a DOM node, init reads the name, provider and transient attributes and the description,
 * property, propertySetRef, extendedProperty and extendedPropertySetRef children into fields, and
 * writeXML writes the same shape back out. The setters and the add/remove methods replace the
 * field value and then call firePropertyChange with the old and new values, so listeners
 * registered on the ConfigBeanNode base see each edit. List-valued children are held as arrays
 * that are replaced rather than resized, and null stands for an absent list, while the default*
 * methods return empty arrays, an empty string or a "true" BooleanType.
 */
package oracle.oc4j.admin.deploy.spi.xml.jps;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;
import oracle.oc4j.admin.deploy.spi.xml.BooleanType;
import oracle.oc4j.admin.deploy.spi.xml.ConfigBeanNode;
import oracle.oc4j.admin.deploy.spi.xml.PropertyConfigBean;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceInstanceType extends ConfigBeanNode {

  String description_ = null;

  String name_ = null;

  String provider_ = null;

  /**
   * Current transient flag, or null when the attribute is absent; init fills it from the attribute
   * text and setTransient replaces it.
   */
  BooleanType transient_ = null;
  /**
   * The value last passed to setTransient, reported as the old value on the next change; it is
   * kept as its own BooleanType holding a copy of the value, not as the same reference as
   * transient_.
   */
  BooleanType oldTransient_ = null;

  /**
   * Null while no property children exist; init, setProperties, addProperties and addProperty are
   * the ways it becomes an array.
   */
  PropertyConfigBean[] properties_ = null;

  PropertySetRefType[] propertySetRefs_ = null;

  ExtendedPropertyType[] extendedProperties_ = null;

  ExtendedPropertySetRefType[] extendedPropertySetRefs_ = null;

  /**
   * Delegates with a null node, so the bean starts without any parsed XML content.
   */
  public ServiceInstanceType(ConfigBeanNode parent) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    this(parent, null);
  }

  /**
   * The base class is given the node first, because init reads it back through getNode.
   */
  public ServiceInstanceType(ConfigBeanNode parent, Node node) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    super(null, parent, node);
    init();
  }

  public void setDescription(String description) {
    String oldValue = description_;
    description_ = description;
    firePropertyChange("description", oldValue, description_);
  }

  public String getDescription() {
    return description_;
  }

  public String defaultDescription() {
    return "";
  }

  public void setName(String name) {
    String oldValue = name_;
    name_ = name;
    firePropertyChange("name", oldValue, name_);
  }

  public String getName() {
    return name_;
  }

  public String defaultName() {
    return "";
  }

  public void setProvider(String provider) {
    String oldValue = provider_;
    provider_ = provider;
    firePropertyChange("provider", oldValue, provider_);
  }

  public String defaultProvider() {
    return "";
  }

  public String getProvider() {
    return provider_;
  }

  /**
   * Fires the change with oldTransient_ as the old value, then records a copy of the new value for
   * the next call. Example: calling with false and then with true fires (null, false) and then
   * (copy holding false, true).
   */
  public void setTransient(BooleanType t) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    transient_ = t;
    // This must happen before oldTransient_ is updated below, or the old and new values passed to
    // listeners would carry the same value.
    firePropertyChange("transient", oldTransient_, transient_);
    if (transient_ != null) {
      if (oldTransient_ == null) {
        // Created lazily from the "true" default, then overwritten with the new value on the next
        // line.
        oldTransient_ = defaultTransient();
      }
      oldTransient_.setValue(transient_.getValue());
    }
    else {
      // A null argument clears the stored copy, so the next non-null call reports null as its old
      // value.
      oldTransient_ = null;
    }
  }

  public BooleanType getTransient() {
    return transient_;
  }

  /**
   * Any Throwable from building the BooleanType is rethrown unchecked as ExtendedRuntimeException,
   * so callers such as init and setTransient need not catch it.
   */
  public BooleanType defaultTransient() {
    try {
      return new BooleanType(this, "true");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setProperties(PropertyConfigBean[] properties) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    PropertyConfigBean[] oldValue = properties_;
    properties_ = properties;
    firePropertyChange("properties", oldValue, properties_);
  }

  public PropertyConfigBean[] getProperties() {
    return properties_;
  }

  /**
   * Defaults are empty arrays, whereas the field itself uses null for an absent list.
   */
  public PropertyConfigBean[] defaultProperties() {
    return new PropertyConfigBean[0];
  }

  /**
   * Returns early if a list already exists; otherwise seeds the list with one new
   * PropertyConfigBean that has this instance as parent and no backing node.
   */
  public void addProperties() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (properties_ != null) {
      return;
    }

    PropertyConfigBean properties[] = new PropertyConfigBean[1];
    properties[0] = new PropertyConfigBean(this, null);
    setProperties(properties);
  }

  public void removeProperties() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (properties_ == null) {
      return;
    }
    setProperties(null);
  }

  /**
   * Reparents the bean to this instance, then copies the current array into a new one a slot
   * longer and appends the bean, treating a null list as empty. Example: with two properties the
   * new array has length 3 and the bean sits at index 2.
   */
  public void addProperty(PropertyConfigBean property) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    property.setParent(this);
    int existingPropertiesCnt = 0;
    if (properties_ != null) {
      existingPropertiesCnt = properties_.length;
    }
    PropertyConfigBean newProperties[] = new PropertyConfigBean[existingPropertiesCnt + 1];
    for (int n = 0; n < existingPropertiesCnt; n++) {
      newProperties[n] = properties_[n];
    }
    newProperties[existingPropertiesCnt] = property;
    PropertyConfigBean[] oldValue = properties_;
    properties_ = newProperties;
    firePropertyChange("properties", oldValue, properties_);
  }

  /**
   * Copies every element that is not equal to the argument into an array one shorter than the
   * current list, using equals for the match. Example: with three entries and one match, the two
   * others fill indexes 0 and 1.
   */
  public void removeProperty(PropertyConfigBean property) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    int existingPropertiesCnt = 0;
    if (properties_ != null) {
      existingPropertiesCnt = properties_.length;
    }
    PropertyConfigBean newProperties[] = new PropertyConfigBean[existingPropertiesCnt - 1];

    int newIndex = 0;
    for (int n = 0; n < existingPropertiesCnt; n++) {
      if (!property.equals(properties_[n])) {
        newProperties[newIndex++] = properties_[n];
      }
    }

    // A zero-length result is stored as null, matching the null-means-absent rule that writeXML
    // and addProperties rely on.
    if (newProperties.length == 0) {
      newProperties = null;
    }

    PropertyConfigBean[] oldValue = properties_;
    properties_ = newProperties;
    firePropertyChange("properties", oldValue, properties_);
  }

  /**
   * The propertySetRef list follows the same array pattern as properties, under the
   * "propertySetRefs" property name.
   */
  public void setPropertySetRefs(PropertySetRefType[] propertySetRefs) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    PropertySetRefType[] oldValue = propertySetRefs_;
    propertySetRefs_ = propertySetRefs;
    firePropertyChange("propertySetRefs", oldValue, propertySetRefs_);
  }

  public PropertySetRefType[] getPropertySetRefs() {
    return propertySetRefs_;
  }

  public PropertySetRefType[] defaultPropertySetRefs() {
    return new PropertySetRefType[0];
  }

  /**
   * Does nothing when the list exists; otherwise creates one PropertySetRefType with no node.
   */
  public void addPropertySetRefs() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (propertySetRefs_ != null) {
      return;
    }

    PropertySetRefType propertySetRefs[] = new PropertySetRefType[1];
    propertySetRefs[0] = new PropertySetRefType(this, null);
    setPropertySetRefs(propertySetRefs);
  }

  public void removePropertySetRefs() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (propertySetRefs_ == null) {
      return;
    }
    setPropertySetRefs(null);
  }

  /**
   * Reparents, copies into an array one longer and appends, as addProperty does.
   */
  public void addPropertySetRef(PropertySetRefType propertySetRef) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    propertySetRef.setParent(this);
    int existingPropertySetRefsCnt = 0;
    if (propertySetRefs_ != null) {
      existingPropertySetRefsCnt = propertySetRefs_.length;
    }
    PropertySetRefType newPropertySetRefs[] = new PropertySetRefType[existingPropertySetRefsCnt + 1];
    for (int n = 0; n < existingPropertySetRefsCnt; n++) {
      newPropertySetRefs[n] = propertySetRefs_[n];
    }
    newPropertySetRefs[existingPropertySetRefsCnt] = propertySetRef;
    PropertySetRefType[] oldValue = propertySetRefs_;
    propertySetRefs_ = newPropertySetRefs;
    firePropertyChange("propertySetRefs", oldValue, propertySetRefs_);
  }

  /**
   * Keeps non-equal entries in an array one shorter and stores null when that array is empty, as
   * removeProperty does.
   */
  public void removePropertySetRef(PropertySetRefType propertySetRef) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    int existingPropertySetRefsCnt = 0;
    if (propertySetRefs_ != null) {
      existingPropertySetRefsCnt = propertySetRefs_.length;
    }
    PropertySetRefType newPropertySetRefs[] = new PropertySetRefType[existingPropertySetRefsCnt - 1];

    int newIndex = 0;
    for (int n = 0; n < existingPropertySetRefsCnt; n++) {
      if (!propertySetRef.equals(propertySetRefs_[n])) {
        newPropertySetRefs[newIndex++] = propertySetRefs_[n];
      }
    }

    if (newPropertySetRefs.length == 0) {
      newPropertySetRefs = null;
    }

    PropertySetRefType[] oldValue = propertySetRefs_;
    propertySetRefs_ = newPropertySetRefs;
    firePropertyChange("propertySetRefs", oldValue, propertySetRefs_);
  }

  /**
   * The extendedProperty list uses the same array pattern, under the "extendedProperties" property
   * name.
   */
  public void setExtendedProperties(ExtendedPropertyType[] extendedProperties) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    ExtendedPropertyType[] oldValue = extendedProperties_;
    extendedProperties_ = extendedProperties;
    firePropertyChange("extendedProperties", oldValue, extendedProperties_);
  }

  public ExtendedPropertyType[] getExtendedProperties() {
    return extendedProperties_;
  }

  /**
   * Any Throwable is rethrown as ExtendedRuntimeException, as in defaultTransient.
   */
  public ExtendedPropertyType[] defaultExtendedProperties() {
    try {
      return new ExtendedPropertyType[0];
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Seeds a missing list with one ExtendedPropertyType that has no node; an existing list is left
   * as is.
   */
  public void addExtendedProperties() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (extendedProperties_ != null) {
      return;
    }

    ExtendedPropertyType extendedProperties[] = new ExtendedPropertyType[1];
    extendedProperties[0] = new ExtendedPropertyType(this, null);
    setExtendedProperties(extendedProperties);
  }

  public void removeExtendedProperties() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (extendedProperties_ == null) {
      return;
    }
    setExtendedProperties(null);
  }

  /**
   * Appends after reparenting, growing the array by one slot and copying the old entries first.
   */
  public void addExtendedProperty(ExtendedPropertyType extendedProperty) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    extendedProperty.setParent(this);
    int existingExtendedPropertiesCnt = 0;
    if (extendedProperties_ != null) {
      existingExtendedPropertiesCnt = extendedProperties_.length;
    }
    ExtendedPropertyType newExtendedProperties[] = new ExtendedPropertyType[existingExtendedPropertiesCnt + 1];
    for (int n = 0; n < existingExtendedPropertiesCnt; n++) {
      newExtendedProperties[n] = extendedProperties_[n];
    }
    newExtendedProperties[existingExtendedPropertiesCnt] = extendedProperty;
    ExtendedPropertyType[] oldValue = extendedProperties_;
    extendedProperties_ = newExtendedProperties;
    firePropertyChange("extendedProperties", oldValue, extendedProperties_);
  }

  /**
   * Removes entries equal to the argument into an array one shorter, turning an empty result into
   * null.
   */
  public void removeExtendedProperty(ExtendedPropertyType extendedProperty) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    int existingExtendedPropertiesCnt = 0;
    if (extendedProperties_ != null) {
      existingExtendedPropertiesCnt = extendedProperties_.length;
    }
    ExtendedPropertyType newExtendedProperties[] = new ExtendedPropertyType[existingExtendedPropertiesCnt - 1];

    int newIndex = 0;
    for (int n = 0; n < existingExtendedPropertiesCnt; n++) {
      if (!extendedProperty.equals(extendedProperties_[n])) {
        newExtendedProperties[newIndex++] = extendedProperties_[n];
      }
    }

    if (newExtendedProperties.length == 0) {
      newExtendedProperties = null;
    }

    ExtendedPropertyType[] oldValue = extendedProperties_;
    extendedProperties_ = newExtendedProperties;
    firePropertyChange("extendedProperties", oldValue, extendedProperties_);
  }

  /**
   * The extendedPropertySetRef list uses the same pattern, under "extendedPropertySetRefs".
   */
  public void setExtendedPropertySetRefs(ExtendedPropertySetRefType[] extendedPropertySetRefs) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    ExtendedPropertySetRefType[] oldValue = extendedPropertySetRefs_;
    extendedPropertySetRefs_ = extendedPropertySetRefs;
    firePropertyChange("extendedPropertySetRefs", oldValue, extendedPropertySetRefs_);
  }

  public ExtendedPropertySetRefType[] getExtendedPropertySetRefs() {
    return extendedPropertySetRefs_;
  }

  public ExtendedPropertySetRefType[] defaultExtendedPropertySetRefs() {
    return new ExtendedPropertySetRefType[0];
  }

  /**
   * Creates a one-element list only when none exists.
   */
  public void addExtendedPropertySetRefs() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (extendedPropertySetRefs_ != null) {
      return;
    }

    ExtendedPropertySetRefType extendedPropertySetRefs[] = new ExtendedPropertySetRefType[1];
    extendedPropertySetRefs[0] = new ExtendedPropertySetRefType(this, null);
    setExtendedPropertySetRefs(extendedPropertySetRefs);
  }

  public void removeExtendedPropertySetRefs() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    if (extendedPropertySetRefs_ == null) {
      return;
    }
    setExtendedPropertySetRefs(null);
  }

  /**
   * Reparents and appends into a new array one slot longer than the current one.
   */
  public void addExtendedPropertySetRef(ExtendedPropertySetRefType extendedPropertySetRef) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    extendedPropertySetRef.setParent(this);
    int existingExtendedPropertySetRefsCnt = 0;
    if (extendedPropertySetRefs_ != null) {
      existingExtendedPropertySetRefsCnt = extendedPropertySetRefs_.length;
    }
    ExtendedPropertySetRefType newExtendedPropertySetRefs[] = new ExtendedPropertySetRefType[existingExtendedPropertySetRefsCnt + 1];
    for (int n = 0; n < existingExtendedPropertySetRefsCnt; n++) {
      newExtendedPropertySetRefs[n] = extendedPropertySetRefs_[n];
    }
    newExtendedPropertySetRefs[existingExtendedPropertySetRefsCnt] = extendedPropertySetRef;
    ExtendedPropertySetRefType[] oldValue = extendedPropertySetRefs_;
    extendedPropertySetRefs_ = newExtendedPropertySetRefs;
    firePropertyChange("extendedPropertySetRefs", oldValue, extendedPropertySetRefs_);
  }

  /**
   * Drops equal entries into an array one shorter and stores null in place of an empty one.
   */
  public void removeExtendedPropertySetRef(ExtendedPropertySetRefType extendedPropertySetRef) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    int existingExtendedPropertySetRefsCnt = 0;
    if (extendedPropertySetRefs_ != null) {
      existingExtendedPropertySetRefsCnt = extendedPropertySetRefs_.length;
    }
    ExtendedPropertySetRefType newExtendedPropertySetRefs[] = new ExtendedPropertySetRefType[existingExtendedPropertySetRefsCnt - 1];

    int newIndex = 0;
    for (int n = 0; n < existingExtendedPropertySetRefsCnt; n++) {
      if (!extendedPropertySetRef.equals(extendedPropertySetRefs_[n])) {
        newExtendedPropertySetRefs[newIndex++] = extendedPropertySetRefs_[n];
      }
    }

    if (newExtendedPropertySetRefs.length == 0) {
      newExtendedPropertySetRefs = null;
    }

    ExtendedPropertySetRefType[] oldValue = extendedPropertySetRefs_;
    extendedPropertySetRefs_ = newExtendedPropertySetRefs;
    firePropertyChange("extendedPropertySetRefs", oldValue, extendedPropertySetRefs_);
  }

  /**
   * Only "name" is checked: a null, a non-String or a zero-length string is rejected, and every
   * other property name and value is accepted. Example: ("name", a zero-length string) gives
   * false, ("provider", null) gives true.
   */
  public boolean validatePropertyValue(String name, Object value) {
    if (name.equals("name")) {
      if (value == null || (!(value instanceof String)) || (((String) value).length() == 0)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Writes name, provider and transient as attributes of the opening tag, then the children one
   * tab deeper in a fixed order: description (only when non-null and non-empty), property,
   * propertySetRef, extendedProperty and extendedPropertySetRef, then the closing tag.
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "serviceInstance");

    XMLUtils.writeAttribute(out, indentation, "name", name_);
    XMLUtils.writeAttribute(out, indentation, "provider", provider_);
    XMLUtils.writeAttribute(out, indentation, "transient", transient_);
    XMLUtils.writeTagAttributeEnd(out, indentation, "serviceInstance");

    if(description_ != null && description_.length() > 0) {
      XMLUtils.writeTag(out, indentation + "\t", "description", description_);
    }
    // The inherited array overload of writeXML writes these lists; extended properties go through
    // writeExtendedPropertiesXML instead.
    writeXML(out, indentation + "\t", properties_);
    writeXML(out, indentation + "\t", propertySetRefs_);
    writeExtendedPropertiesXML(out, indentation + "\t");
    writeXML(out, indentation + "\t", extendedPropertySetRefs_);

    XMLUtils.writeTagEnd(out, indentation, "serviceInstance");
  }

  /**
   * Hands the whole extendedProperties_ array, which may be null, to the static writer on
   * ExtendedPropertyType.
   */
  public void writeExtendedPropertiesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    ExtendedPropertyType.writeXML(out, indentation, extendedProperties_);
  }

  /**
   * Sets the xpath and, when a node is present, reads its attributes and scans its direct child
   * nodes by name into temporary vectors. A list field is assigned only when at least one matching
   * child was found, so absent lists stay null.
   */
  private void init() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
    setXpath("serviceInstance");
    Vector properties = new Vector();
    Vector propertySetRefs = new Vector();
    Vector extendedProperties = new Vector();
    Vector extendedPropertySetRefs = new Vector();

    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      val = XMLUtils.getAttribute(node, "name");
      // Blank or whitespace-only attribute text is ignored and leaves the field null; non-blank
      // text is stored untrimmed.
      if (val != null && !val.trim().equals("")) {
        name_ = val;
      }
      val = XMLUtils.getAttribute(node, "provider");
      if (val != null && !val.trim().equals("")) {
        provider_ = val;
      }
      val = XMLUtils.getAttribute(node, "transient");
      if (val != null && !val.trim().equals("")) {
        // Starts from the "true" default and then takes the attribute text as its value.
        transient_ = defaultTransient();
        transient_.setValue(val);
      }

      // Only direct children are examined; those with other names, such as text or comment nodes,
      // are skipped.
      NodeList nodes = node.getChildNodes();

      for (int i = 0; i < nodes.getLength(); i++) {

        node = nodes.item(i);

        String name = node.getNodeName();
        if (name.equals("description")) {
          // With several description children, the last one read is kept.
          description_ = XMLUtils.getValue(node);
        } else if (name.equals("property")) {
          PropertyConfigBean configBean = new PropertyConfigBean(this, node);
          properties.add(configBean);
        } else if (name.equals("propertySetRef")) {
          PropertySetRefType configBean = new PropertySetRefType(this, node);
          propertySetRefs.add(configBean);
        } else if (name.equals("extendedProperty")) {
          ExtendedPropertyType extendedProperty = new ExtendedPropertyType(this, node);
          extendedProperties.add(extendedProperty);
        } else if (name.equals("extendedPropertySetRef")) {
          ExtendedPropertySetRefType configBean = new ExtendedPropertySetRefType(this, node);
          extendedPropertySetRefs.add(configBean);
        }
      }
    }
    // properties_ and extendedProperties_ are assigned directly, while the two ref lists below go
    // through their setters and so fire property-change events during construction.
    if (properties.size() > 0) {
      properties_ = (PropertyConfigBean[]) properties.toArray(new PropertyConfigBean[0]);
    }
    if (propertySetRefs.size() > 0) {
      setPropertySetRefs((PropertySetRefType[]) propertySetRefs.toArray(new PropertySetRefType[0]));
    }
    if (extendedProperties.size() > 0) {
      extendedProperties_ = (ExtendedPropertyType[]) extendedProperties.toArray(new ExtendedPropertyType[0]);
    }
    if (extendedPropertySetRefs.size() > 0) {
      setExtendedPropertySetRefs((ExtendedPropertySetRefType[]) extendedPropertySetRefs.toArray(new ExtendedPropertySetRefType[0]));
    }
  }
}
