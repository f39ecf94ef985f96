/*
 * Holds the contents of an encrypt element: a recipient key, a use-request-cert flag, an
 * encryption method, a key transport method, a tbe-elements bean and a list of property beans.
 * Building it with a DOM node runs init, which turns each recognized child element into the
 * matching bean and stores it through its setter, so change events fire even during construction.
 * Each single child has a default factory that returns a new bean without storing it, plus add and
 * remove methods that act only when the child is absent or present. writeXML emits the stored
 * children in a fixed order inside the encrypt tags.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EncryptConfigType extends ConfigBeanNode {
  KeyConfigType _recipientKey = null;
  BooleanType _useRequestCert = null;
  /**
   * A copy of the flag last set, reported as the old value in change events so that an edited and
   * resubmitted BooleanType still shows its previous value.
   */
  BooleanType _oldUseRequestCert = null;
  EncryptionMethodConfigType _encryptionMethod = null;
  KeyTransportMethodConfigType _keyTransportMethod = null;
  EncryptElementsConfigType _tbeElements = null;
  PropertyConfigBean _properties[] = null;

  public EncryptConfigType(ConfigBeanNode parent) throws ConfigurationException {
    // A null node leaves every child null; init then only sets the xpath.
    this(parent,(Node)null);
  }

  public EncryptConfigType(ConfigBeanNode parent,Node node) throws ConfigurationException {
    super(null,parent,node);
    init();
  }

  public void setRecipientKey(KeyConfigType recipientKey) throws ConfigurationException {
    KeyConfigType oldValue = _recipientKey;
    _recipientKey = recipientKey;
    firePropertyChange("recipientKey",oldValue,_recipientKey);
  }

  public KeyConfigType getRecipientKey() {
    return _recipientKey;
  }

  /**
   * Any failure, checked or not, is rethrown as ExtendedRuntimeException. addRecipientKey builds
   * the same key directly and lets a ConfigurationException through instead.
   */
  public KeyConfigType defaultRecipientKey() throws ConfigurationException {
    try {
      return new KeyConfigType(this,"recipient-key",null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Creates a recipient key with no node only when none is stored; the setter fires the
   * recipientKey event.
   */
  public void addRecipientKey() throws ConfigurationException {
    if (_recipientKey != null) {
      return;
    }
    KeyConfigType recipientKey = new KeyConfigType(this,"recipient-key",null);
    setRecipientKey(recipientKey);
  }

  /**
   * Removal goes through the setter so listeners see the key change to null; a second call does
   * nothing.
   */
  public void removeRecipientKey() throws ConfigurationException {
    if (_recipientKey == null) {
      return;
    }
    setRecipientKey(null);
  }

  public void setUseRequestCert(BooleanType useRequestCert) throws ConfigurationException {
    _useRequestCert = useRequestCert;

    // The old value is taken from the kept copy, so the first call reports null. Switching from
    // false to true reports false even if the same BooleanType was edited and passed back.
    firePropertyChange("useRequestCert",_oldUseRequestCert,_useRequestCert);
    // keep a copy of the current value to report as the old value on the next change
    if (_useRequestCert != null) {
      if (_oldUseRequestCert == null) {
        // The copy comes from defaultUseRequestCert, a new BooleanType starting at false, and then
        // takes the current value.
        _oldUseRequestCert = defaultUseRequestCert();
      }
      _oldUseRequestCert.setValue(_useRequestCert.getValue());
    } else {
      // Clearing drops the copy, so the next non-null set again reports null as the old value.
      _oldUseRequestCert = null;
    }
  }

  public BooleanType getUseRequestCert() {
    return _useRequestCert;
  }

  public BooleanType defaultUseRequestCert() {
    try {
      return new BooleanType(this,"false");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setEncryptionMethod(EncryptionMethodConfigType encryptionMethod) throws ConfigurationException {
    EncryptionMethodConfigType oldValue = _encryptionMethod;
    _encryptionMethod = encryptionMethod;
    firePropertyChange("encryptionMethod",oldValue,_encryptionMethod);
  }

  public EncryptionMethodConfigType getEncryptionMethod() {
    return _encryptionMethod;
  }

  /**
   * Returns a fresh bean with no node that is not stored here; addEncryptionMethod is the call
   * that stores one.
   */
  public EncryptionMethodConfigType defaultEncryptionMethod() {
    try {
      return new EncryptionMethodConfigType(this,(Node)null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addEncryptionMethod() throws ConfigurationException {
    if (_encryptionMethod != null) {
      return;
    }
    EncryptionMethodConfigType encryptionMethod = new EncryptionMethodConfigType(this,(Node)null);
    setEncryptionMethod(encryptionMethod);
  }

  public void removeEncryptionMethod() throws ConfigurationException {
    if (_encryptionMethod == null) {
      return;
    }
    setEncryptionMethod(null);
  }

  public void setKeyTransportMethod(KeyTransportMethodConfigType keyTransportMethod) throws ConfigurationException {
    KeyTransportMethodConfigType oldValue = _keyTransportMethod;
    _keyTransportMethod = keyTransportMethod;
    firePropertyChange("keyTransportMethod",oldValue,_keyTransportMethod);
  }

  public KeyTransportMethodConfigType getKeyTransportMethod() {
    return _keyTransportMethod;
  }

  public KeyTransportMethodConfigType defaultKeyTransportMethod() {
    try {
      return new KeyTransportMethodConfigType(this,(Node)null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addKeyTransportMethod() throws ConfigurationException {
    if (_keyTransportMethod != null) {
      return;
    }
    KeyTransportMethodConfigType keyTransportMethod = new KeyTransportMethodConfigType(this,(Node)null);
    setKeyTransportMethod(keyTransportMethod);
  }

  public void removeKeyTransportMethod() throws ConfigurationException {
    if (_keyTransportMethod == null) {
      return;
    }
    setKeyTransportMethod(null);
  }

  public void setTbeElements(EncryptElementsConfigType tbeElements) throws ConfigurationException {
    EncryptElementsConfigType oldValue = _tbeElements;
    _tbeElements = tbeElements;
    firePropertyChange("tbeElements",oldValue,_tbeElements);
  }

  public EncryptElementsConfigType getTbeElements() {
    return _tbeElements;
  }

  public EncryptElementsConfigType defaultTbeElements() {
    try {
      return new EncryptElementsConfigType(this,(Node)null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addTbeElements() throws ConfigurationException {
    if (_tbeElements != null) {
      return;
    }
    EncryptElementsConfigType tbeElements = new EncryptElementsConfigType(this,(Node)null);
    setTbeElements(tbeElements);
  }

  public void removeTbeElements() throws ConfigurationException {
    if (_tbeElements == null) {
      return;
    }
    setTbeElements(null);
  }

  /**
   * Replaces the whole array and fires properties with the old and new arrays. init uses it once
   * with all parsed properties, so parsing fires a single event for them.
   */
  public void setProperties(PropertyConfigBean properties[]) throws ConfigurationException {
    PropertyConfigBean oldValue[] = _properties;
    _properties = properties;
    firePropertyChange("properties",oldValue,_properties);
  }

  public PropertyConfigBean[] getProperties() {
    return _properties;
  }

  public PropertyConfigBean[] defaultProperties() {
    return new PropertyConfigBean[0];
  }

  /**
   * Only when no array is stored, installs a one-element array holding a property bean built
   * without a node.
   */
  public void addProperties() throws ConfigurationException {
    if (_properties != null) {
      return;
    }
    PropertyConfigBean properties[] = new PropertyConfigBean[1];
    properties[0] = new PropertyConfigBean(this,(Node)null);
    setProperties(properties);
  }

  public void removeProperties() throws ConfigurationException {
    if (_properties == null) {
      return;
    }
    setProperties(null);
  }

  /**
   * Reparents the bean to this node, then appends by copying into an array one longer: two
   * properties give a new array of three with the new one at index 2. The new array object lets
   * the event carry old and new arrays as distinct values.
   */
  public void addProperty(PropertyConfigBean property) throws ConfigurationException {
    property.setParent(this);

    int existingPropertiesCnt = 0;
    if (_properties != null) {
      existingPropertiesCnt = _properties.length;
    }
    PropertyConfigBean newProperties[] = new PropertyConfigBean[existingPropertiesCnt + 1];
    for (int n = 0; n < existingPropertiesCnt; n++) {
      newProperties[n] = _properties[n];
    }
    newProperties[existingPropertiesCnt] = property;
    PropertyConfigBean oldValue[] = _properties;
    _properties = newProperties;
    firePropertyChange("properties",oldValue,_properties);
  }

  /**
   * Copies each element not equal to property into an array one shorter, so the property is
   * expected to be in the list once.
   */
  public void removeProperty(PropertyConfigBean property) throws ConfigurationException {
    int existingPropertiesCnt = 0;
    if (_properties != null) {
      existingPropertiesCnt = _properties.length;
    }
    PropertyConfigBean newProperties[] = new PropertyConfigBean[existingPropertiesCnt - 1];
    int newIndex = 0;
    for (int n = 0; n < existingPropertiesCnt; n++) {
      if (!property.equals(_properties[n])) {
        newProperties[newIndex++] = _properties[n];
      }
    }
    // An emptied list becomes null rather than a zero-length array, so addProperties will create a
    // fresh one afterwards; removing the only property turns length 0 into null.
    if (newProperties.length == 0) {
      newProperties = null;
    }
    PropertyConfigBean oldValue[] = _properties;
    _properties = newProperties;
    firePropertyChange("properties",oldValue,_properties);
  }

  public void writeXML(PrintWriter out,String indentation) 
    throws ExtendedRuntimeException {
    // The opening tag is written as a start plus an end with nothing between them; the children
    // follow at one extra tab.
    XMLUtils.writeTagAttributeStart(out,indentation,"encrypt");
    XMLUtils.writeTagAttributeEnd(out,indentation,"encrypt");
    if (_recipientKey != null) {
      _recipientKey.writeXML(out,indentation + "\t");
    }
    // The flag is written whenever a BooleanType is stored, whatever its value; the bean children
    // are written by their own writeXML.
    if (_useRequestCert != null) {
      XMLUtils.writeTag(out,indentation + "\t","use-request-cert",_useRequestCert);
    }
    if (_encryptionMethod != null) {
      _encryptionMethod.writeXML(out,indentation + "\t");
    }
    if (_keyTransportMethod != null) {
      _keyTransportMethod.writeXML(out,indentation + "\t");
    }
    if (_tbeElements != null) {
      _tbeElements.writeXML(out,indentation + "\t");
    }
    // Properties go through the inherited array writer and always come last, after tbe-elements.
    writeXML(out,indentation + "\t",_properties);
    XMLUtils.writeTagEnd(out,indentation,"encrypt");
  }

  private void init() throws ConfigurationException {
    setXpath("encrypt");
    Vector properties = new Vector();
    if (getNode() != null) {
      String val = null;
      Node node = getNode();
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
        // Each recognized child is stored through its setter, so events fire while parsing. A
        // repeated single child replaces the earlier one, and other names, including text nodes,
        // are skipped.
        if (name.equals("recipient-key")) {
          KeyConfigType recipientKey = new KeyConfigType(this,"recipient-key",node);
          setRecipientKey(recipientKey);
        } else if (name.equals("use-request-cert")) {
          // The flag starts from the false default, then takes the element's text.
          BooleanType useRequestCert = defaultUseRequestCert();
          useRequestCert.setValue(XMLUtils.getValue(node));
          setUseRequestCert(useRequestCert);
        } else if (name.equals("encryption-method")) {
          setEncryptionMethod(new EncryptionMethodConfigType(this,node));
        } else if (name.equals("keytransport-method")) {
          setKeyTransportMethod(new KeyTransportMethodConfigType(this,node));
        } else if (name.equals("tbe-elements")) {
          setTbeElements(new EncryptElementsConfigType(this,node));
        } else if (name.equals("property")) {
          PropertyConfigBean configBean = new PropertyConfigBean(this,node);
          properties.add(configBean);
        }
      }
    }

    // Properties are collected first and stored once, only if any were found, so an encrypt
    // element without property children keeps a null array.
    if (properties.size() > 0) {
      setProperties((PropertyConfigBean[])properties.toArray(new PropertyConfigBean[0]));
    }
  }
}
