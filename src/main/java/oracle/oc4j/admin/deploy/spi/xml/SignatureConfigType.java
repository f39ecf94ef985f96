/*
 * Holds the editable model of a signature element: at most one signature-method, one tbs-elements
 * and one add-timestamp child, plus a list of property children. When built with a DOM node, init
 * reads the direct children by element name into these fields; without a node every field stays
 * null. Each setter and each add or remove method replaces a field and fires a property change
 * carrying the old and new value. writeXML writes the fields back as nested XML in a fixed order,
 * and a null field means that element is left out.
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
 * <p>JSR88 runtime plan implementation.
 */
public class SignatureConfigType extends ConfigBeanNode 
{
  /**
   * Each of these four fields is null until the matching element is read, added or set, and null
   * means nothing is written for it.
   */
  SignatureMethodConfigType _signatureMethod = null;
  SignElementsConfigType _tbsElements = null;
  TimestampConfigType _addTimestamp = null;
  PropertyConfigBean[] _properties = null;

  public SignatureConfigType(ConfigBeanNode parent) throws ConfigurationException
  {
    this( parent, null );
  }

  public SignatureConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException
  {
    // init reads the node back through getNode, so it has to run after the superclass constructor.
    super( null, parent, node );
    init();
  }

  /**
   * Setter for <code>_signatureMethod</code>
   */
  public void setSignatureMethod(SignatureMethodConfigType signatureMethod) throws ConfigurationException
  {
    // The old value is captured before overwriting so the change event carries both the replaced
    // and the new object; passing null clears the child.
    SignatureMethodConfigType oldValue = _signatureMethod;
    _signatureMethod = signatureMethod;
    firePropertyChange("signatureMethod", oldValue, _signatureMethod);
  }

  /**
   * Getter for <code>_signatureMethod</code>
   */
  public SignatureMethodConfigType getSignatureMethod()
  {
    return _signatureMethod;
  }

  public SignatureMethodConfigType defaultSignatureMethod() throws ConfigurationException
  {
    // Returns a fresh method bean that is not stored in this object.
    return new SignatureMethodConfigType( this );
  }

  public void addSignatureMethod() throws ConfigurationException
  {
    // Does nothing when a signature method already exists, so repeated calls keep the existing
    // one; otherwise it attaches an empty one with no DOM node.
    if (_signatureMethod != null) return;
    SignatureMethodConfigType signatureMethod = new SignatureMethodConfigType( this, null );
    setSignatureMethod(  signatureMethod  );
  }

  public void removeSignatureMethod() throws ConfigurationException
  {
    // Clearing goes through the setter so listeners are told of the removal; when the field is
    // already null no event fires.
    if (_signatureMethod == null) return;
    setSignatureMethod( null );
  }

  /**
   * Setter for <code>_tbsElements</code>
   */
  public void setTbsElements(SignElementsConfigType tbsElements) throws ConfigurationException
  {
    SignElementsConfigType oldValue = _tbsElements;
    _tbsElements = tbsElements;
    firePropertyChange("tbsElements", oldValue, _tbsElements);
  }

  /**
   * Getter for <code>_tbsElements</code>
   */
  public SignElementsConfigType getTbsElements()
  {
    return _tbsElements;
  }

  public SignElementsConfigType defaultTbsElements()
  {
    try {
      // Any failure, including ConfigurationException, is rethrown as ExtendedRuntimeException,
      // which lets this method declare no checked exception.
      return new SignElementsConfigType( this , null );
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addTbsElements() throws ConfigurationException
  {
    if (_tbsElements != null) return;
    SignElementsConfigType tbsElements = new SignElementsConfigType( this, null );
    setTbsElements(  tbsElements  );
  }

  public void removeTbsElements() throws ConfigurationException
  {
    if (_tbsElements == null) return;
    setTbsElements( null );
  }

  /**
   * Setter for <code>_addTimestamp</code>
   */
  public void setAddTimestamp(TimestampConfigType addTimestamp) throws ConfigurationException
  {
    TimestampConfigType oldValue = _addTimestamp;
    _addTimestamp = addTimestamp;
    firePropertyChange("addTimestamp", oldValue, _addTimestamp);
  }

  /**
   * Getter for <code>_addTimestamp</code>
   */
  public TimestampConfigType getAddTimestamp()
  {
    return _addTimestamp;
  }

  public TimestampConfigType defaultAddTimestamp() throws ConfigurationException
  {
    try {
      // The element name add-timestamp passed here is the same name init matches and
      // addAddTimestamp builds with.
      return new TimestampConfigType( this , "add-timestamp" , null );
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addAddTimestamp() throws ConfigurationException
  {
    if (_addTimestamp != null) return;
    TimestampConfigType addTimestamp = new TimestampConfigType( this, "add-timestamp", null );
    setAddTimestamp(  addTimestamp  );
  }

  public void removeAddTimestamp() throws ConfigurationException
  {
    if (_addTimestamp == null) return;
    setAddTimestamp( null );
  }

  /**
   * Setter for <code>_properties</code>
   */
  public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException
  {
    PropertyConfigBean[] oldValue = _properties;
    _properties = properties;
    firePropertyChange("properties", oldValue, _properties);
  }

  /**
   * Getter for <code>_properties</code>
   */
  public PropertyConfigBean[] getProperties()
  {
    return _properties;
  }

  public PropertyConfigBean[] defaultProperties()
  {
    // Returns an empty array, unlike the null the field itself uses for no properties.
    return new PropertyConfigBean[0];
  }

  public void addProperties() throws ConfigurationException
  {
    // The list is created only when none exists, and the new array holds exactly one blank
    // property bean.
    if (_properties != null) return;
    PropertyConfigBean[] properties = new PropertyConfigBean[1];
    properties[0] = new PropertyConfigBean( this, null );
    setProperties( properties );
  }

  public void removeProperties() throws ConfigurationException
  {
    if (_properties == null) return;
    setProperties( null );
  }

  public void addProperty(PropertyConfigBean property) throws ConfigurationException
  {
    // The bean is reparented to this signature before it is stored.
    property.setParent(this);
    
    int                          existingPropertiesCnt = 0;
    if (_properties != null)     existingPropertiesCnt = _properties.length;

    // Copies into an array one longer and appends at the end: with two existing properties the new
    // array has length three and the bean goes at index two, and a null field counts as zero,
    // giving a one-element array.
    PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt + 1];
    for (int n = 0; n < existingPropertiesCnt; n++)
    {
      newProperties[n] = _properties[n];
    }
    newProperties[existingPropertiesCnt] = property;

    // A new array object is always assigned, so the old and new values in the event are distinct
    // objects even though they share elements.
    PropertyConfigBean[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange("properties", oldValue, _properties);
  }

  public void removeProperty(PropertyConfigBean property) throws ConfigurationException
  {
    int                          existingPropertiesCnt = 0;
    if (_properties != null)     existingPropertiesCnt = _properties.length;

    // Builds an array one shorter that holds, in order, every element not equal to the given one;
    // for properties A, B, C, removing B yields A, C.
    PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];

    int newIndex = 0;
    for (int n = 0; n < existingPropertiesCnt; n++)
    {
      if (!property.equals( _properties[n] ))
      {
        newProperties[newIndex++] = _properties[n];
      }
    }
    // An empty result is stored as null, so no properties is represented the same way init leaves
    // it.
    if (newProperties.length == 0) newProperties = null;
    
    PropertyConfigBean[] oldValue = _properties;
    _properties = newProperties;
    firePropertyChange("properties", oldValue, _properties);

  }

  /**
   * Write out contents of this object as XML
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    // Opens the signature tag through the two XMLUtils calls, then writes the present children one
    // tab deeper in the fixed order method, tbs-elements, timestamp, properties, whatever their
    // order in the parsed input.
    XMLUtils.writeTagAttributeStart( out, indentation, "signature" );

    XMLUtils.writeTagAttributeEnd( out, indentation, "signature" );

    //Write the SignatureMethodConfigType parameter data we've got.
    if (_signatureMethod != null)
    {
      _signatureMethod.writeXML( out, indentation + "\t" );
    }


    //Write the SignElementsConfigType parameter data we've got.
    if (_tbsElements != null)
    {
      _tbsElements.writeXML( out, indentation + "\t" );
    }


    //Write the TimestampConfigType parameter data we've got.
    if (_addTimestamp != null)
    {
      _addTimestamp.writeXML( out, indentation + "\t" );
    }


    // The inherited array overload writes the property beans; the field may be null at this point.
    writeXML( out, indentation + "\t", _properties );

    XMLUtils.writeTagEnd( out, indentation, "signature" );
  }

  private void init() throws ConfigurationException
  {
    // The xpath is set before parsing, whether or not a node exists.
    setXpath("signature");
    Vector properties = new Vector();

    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();

      NodeList nodes = node.getChildNodes();
      // Only direct children are scanned; a child whose node name matches none of the four, such
      // as a DOM text node named #text, is ignored.
      for (int i=0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("signature-method"))
        {
          SignatureMethodConfigType signatureMethod = new SignatureMethodConfigType( this, node );
          // If the element appears more than once, each later one replaces the earlier through the
          // setter, firing an event each time.
          setSignatureMethod( signatureMethod );
        }
        else if (name.equals("tbs-elements"))
        {
          SignElementsConfigType tbsElements = new SignElementsConfigType( this, node );
          setTbsElements( tbsElements );
        }
        else if (name.equals("add-timestamp"))
        {
          TimestampConfigType addTimestamp = new TimestampConfigType( this , "add-timestamp" , node );
          setAddTimestamp( addTimestamp );
        }
        else if (name.equals("property"))
        {
          PropertyConfigBean configBean = new PropertyConfigBean( this, node );
          // Properties are gathered here and assigned once after the loop.
          properties.add( configBean );
        }
      }
    }

    // Assigned only when at least one property was found, so the field stays null rather than
    // holding an empty array.
    if (properties.size() > 0)          setProperties( (PropertyConfigBean[])properties.toArray( new PropertyConfigBean[0] ) );
  }

}
