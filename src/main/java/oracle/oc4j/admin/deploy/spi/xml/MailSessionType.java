/*
 * Holds one mail-session entry of a deployment configuration as a bean with change-notifying
 * string fields and a list of property child beans. Constructing it with a DOM node runs init,
 * which copies the location, smtp-host, username and password attributes and the description and
 * property children into the fields. Edits go through the setters and the add/remove methods,
 * which fire property-change events, and writeXML renders the current state back as a mail-session
 * element with nested description and property elements.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MailSessionType extends ConfigBeanNode {

  String _description = null;
  String _location = null;
  String _smtpHost = null;
  String _username = null;
  String _password = null;
  /**
   * Null means the session has no property children; init, defaultProperties and removeProperty
   * all keep that rule instead of leaving an empty array.
   */
  PropertyConfigBean[] _properties = null;



  public MailSessionType (ConfigBeanNode parent) {
    this (parent, null);
  }



  /**
   * The node may be null for a session created from scratch, in which case init only sets the
   * xpath and every field stays null.
   */
  public MailSessionType (ConfigBeanNode parent, Node node) {
    super (null, parent, node);
    init ();
  }



  public void setDescription (String description) {
    String oldValue = _description;
    _description = description;
    // The event carries both the old and new value so listeners can see what changed.
    firePropertyChange ("description",oldValue,_description);
  }



  public String getDescription () {
    return _description;
  }



  public String defaultDescription () {
    return "";
  }



  public void setLocation (String location) {
    String oldValue = _location;
    _location = location;
    firePropertyChange ("location",oldValue,_location);
  }



  public String getLocation () {
    return _location;
  }



  public String defaultLocation () {
    return "";
  }



  public void setSmtpHost (String smtpHost) {
    String oldValue = _smtpHost;
    _smtpHost = smtpHost;
    firePropertyChange ("smtpHost",oldValue,_smtpHost);
  }



  public String getSmtpHost () {
    return _smtpHost;
  }



  public String defaultSmtpHost () {
    return "";
  }



  public void setUsername (String username) {
    String oldValue = _username;
    _username = username;
    firePropertyChange ("username",oldValue,_username);
  }



  public String getUsername () {
    return _username;
  }



  public String defaultUsername () {
    return "";
  }



  public void setPassword (String password) {
    String oldValue = _password;
    _password = password;
    firePropertyChange ("password",oldValue,_password);
  }



  public String getPassword () {
    return _password;
  }



  public String defaultPassword () {
    return "";
  }



  /**
   * Unlike addProperty and removeProperty, this replaces the array without firing a
   * property-change event.
   */
  public void setProperties (PropertyConfigBean[] properties) {
    _properties = properties;
  }



  public PropertyConfigBean[] getProperties () {
    return _properties;
  }



  /**
   * Returns a one-element array holding a fresh property bean with no backing node, parented to
   * this session.
   */
  public PropertyConfigBean[] defaultProperties () {
    PropertyConfigBean[] properties = new PropertyConfigBean[1];
    properties[0] = new PropertyConfigBean (this,null);
    return properties;
  }



  /**
   * Only creates the one-element array when there are no properties yet, so an existing list is
   * never replaced.
   */
  public void addProperties () {
    if (_properties != null) return;
    PropertyConfigBean[] properties = new PropertyConfigBean[1];
    properties[0] = new PropertyConfigBean (this,null);
    setProperties (properties);
  }



  public void removeProperties () {
    if (_properties == null) return;
    setProperties (null);
  }



  /**
   * Reparents the bean to this session and copies the existing beans into an array one slot
   * longer, appending the new one last; for example two existing properties give a three-element
   * array with the new bean at index 2.
   */
  public void addProperty (PropertyConfigBean property) {
    property.setParent (this);
    int existingPropertiesCnt = 0;
    if (_properties != null) existingPropertiesCnt = _properties.length;
    PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];
    for (int n = 0; n < existingPropertiesCnt; n++) newProperties[n] = _properties[n];
    newProperties[existingPropertiesCnt] = property;
    PropertyConfigBean[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange ("properties",oldValue,_properties);
  }



  /**
   * Builds an array one shorter and copies every element that is not equal to the argument,
   * keeping order; removing one of three gives two elements.
   */
  public void removeProperty (PropertyConfigBean property) {
    int existingPropertiesCnt = 0;
    if (_properties != null) existingPropertiesCnt = _properties.length;
    PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];
    int newIndex = 0;
    for (int n = 0; n < existingPropertiesCnt; n++) {
      if (!property.equals (_properties[n])) newProperties[newIndex++] = _properties[n];
    }
    // Removing the last property would leave an empty array, so it is turned into null to match
    // the no-properties state.
    if (newProperties.length == 0) newProperties = null;
    PropertyConfigBean[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange ("properties",oldValue,_properties);
  }



  //** ConfigBeanNode methods *************************

  public boolean validatePropertyValue (String name, Object value) {
    // Check required or required dependent values
    if (name.equals ("location")) {
      // Location is required: null, a non-String or an empty string is rejected, and every other
      // property name is accepted unchanged.
      if (value == null || !(value instanceof String) || ((String)value).length () == 0) {
        // TODO -- ADD Error Message Setting
        return false;
      }
    }
    return true;
  }



  public void writeXML (PrintWriter out, String indentation) throws ExtendedRuntimeException {

    // The four attributes go on the opening tag; the description child is written only when
    // non-empty, then the properties one tab deeper, then the closing tag.
    XMLUtils.writeTagAttributeStart (out,indentation,"mail-session");
    XMLUtils.writeAttribute (out,indentation,"location",_location);
    XMLUtils.writeAttribute (out,indentation,"smtp-host",_smtpHost);
    XMLUtils.writeAttribute (out,indentation,"username",_username);
    XMLUtils.writeAttribute (out,indentation,"password",_password);
    XMLUtils.writeTagAttributeEnd (out,indentation,"mail-session");
    if (_description != null && _description.length () > 0)
      XMLUtils.writeTag (out, indentation + "\t", "description", _description);
    // Resolves to a writeXML overload taking the property array, not to the static
    // MailSessionType[] version below.
    writeXML (out,indentation + "\t",_properties);
    XMLUtils.writeTagEnd (out,indentation,"mail-session");
  }



  public static void writeXML (PrintWriter out, String indentation, MailSessionType[] mailSessions)
                                                                       throws ExtendedRuntimeException {

    // A null array writes nothing, so callers can pass an absent list directly.
    if (mailSessions == null) return;
    for (int n=0; n<mailSessions.length; n++) {
      mailSessions[n].writeXML (out,indentation);
    }
  }



  //** Private methods ***********************************************

  private void init () {

    // Records the element path for this bean before any node data is read.
    setXpath ("mail-session");
    Vector properties = new Vector ();
    if (getNode() != null) {
      String val = null;
      Node node = getNode ();
      val = XMLUtils.getAttribute (node,"location");
      // Blank or whitespace-only attributes are ignored, leaving the field null rather than
      // holding an empty value.
      if (val != null && !val.trim ().equals ("")) _location = val;
      val = XMLUtils.getAttribute (node,"smtp-host");
      if (val != null && !val.trim ().equals ("")) _smtpHost = val;
      val = XMLUtils.getAttribute (node,"username");
      if (val != null && !val.trim ().equals ("")) _username = val;
      val = XMLUtils.getAttribute (node,"password");
      if (val != null && !val.trim ().equals ("")) _password = val;

      NodeList nodes = node.getChildNodes ();

      // Walks the direct children only; a later description child overwrites an earlier one, and
      // property children are collected in document order.
      for (int i = 0; i < nodes.getLength (); i++) {
        node = nodes.item (i);
        String name = node.getNodeName ();
        if (name.equals ("description")) {
          _description = XMLUtils.getValue (node);
        }
        if (name.equals ("property")) {
          PropertyConfigBean config = new PropertyConfigBean (this,node);
          properties.add (config);
        }
      }
    }
    // Copy Vectors to Arrays

    if (properties.size() > 0)
      _properties = (PropertyConfigBean[])properties.toArray (new PropertyConfigBean[]{});
  }
}
