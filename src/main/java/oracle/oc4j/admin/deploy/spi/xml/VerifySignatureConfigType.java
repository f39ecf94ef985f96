/*
 * Holds a parsed verify-signature element as a tree of config beans and writes it back as XML. The
 * constructor passes the DOM node to ConfigBeanNode and then runs init. init walks the node's
 * direct children, builds a child bean for each known tag and stores it through the same setters
 * later edits use, so loading also calls firePropertyChange. Single children sit in their own
 * fields and properties in an array, each null when absent. The add methods create a child only
 * when its field is null, the remove methods reset it to null, and writeXML emits only the
 * non-null children under one verify-signature tag.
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
 * Config bean for a verify-signature element: the accepted signature methods, the elements that
 * must be signed, the timestamp to verify and properties.
 */
public class VerifySignatureConfigType extends ConfigBeanNode 
{
  /**
   * Each child stays null until it is found in the parsed node or added. A null child is not
   * written out.
   */
  SignatureMethodsConfigType _signatureMethods = null;
  /**
   * Parsed from a tbs-elements tag and written back by its own writeXML.
   */
  SignElementsConfigType _tbsElements = null;
  TimestampConfigType _verifyTimestamp = null;
  /**
   * removeProperty and init turn an empty result into null, but setProperties stores whatever
   * array it is given, including an empty one.
   */
  PropertyConfigBean[] _properties = null;

  public VerifySignatureConfigType(ConfigBeanNode parent) throws ConfigurationException
  {
    this( parent, null );
  }

  public VerifySignatureConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException
  {
    super( null, parent, node );
    // init reads the DOM node stored by the super constructor, so it must run after it. With a
    // null node, every child stays null.
    init();
  }

  /**
   * Setter for <code>_signatureMethods</code>
   */
  public void setSignatureMethods(SignatureMethodsConfigType signatureMethods) throws ConfigurationException
  {
    // The old value is read before the field changes so the event can carry both;
    // firePropertyChange is called even when the value does not change, such as null replaced by
    // null.
    SignatureMethodsConfigType oldValue = _signatureMethods;
    _signatureMethods = signatureMethods;
    firePropertyChange("signatureMethods", oldValue, _signatureMethods);
  }

  /**
   * Getter for <code>_signatureMethods</code>
   */
  public SignatureMethodsConfigType getSignatureMethods()
  {
    return _signatureMethods;
  }

  /**
   * No try block wraps the constructor here, so its ConfigurationException reaches the caller as
   * is, unlike defaultTbsElements and defaultVerifyTimestamp.
   */
  public SignatureMethodsConfigType defaultSignatureMethods() throws ConfigurationException
  {
    // This builds a new instance with this as its parent but does not store it. Only the set and
    // add methods change state.
    return new SignatureMethodsConfigType( this );
  }

  public void addSignatureMethods() throws ConfigurationException
  {
    // Adding is a no-op when the element already exists, so an existing value is never replaced.
    if (_signatureMethods != null) return;
    // A null node gives a child with no parsed content, and setSignatureMethods then stores it and
    // calls firePropertyChange.
    SignatureMethodsConfigType signatureMethods = new SignatureMethodsConfigType( this, null );
    setSignatureMethods(  signatureMethods  );
  }

  public void removeSignatureMethods() throws ConfigurationException
  {
    // Removing an absent element does nothing and fires no event.
    if (_signatureMethods == null) return;
    setSignatureMethods( null );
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
    // Any construction failure is rethrown unchecked, so this method declares no checked
    // exception.
    try {
      // This is the same construction addTbsElements uses, but the result is only returned,
      // leaving _tbsElements unchanged.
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
   * Setter for <code>_verifyTimestamp</code>
   */
  public void setVerifyTimestamp(TimestampConfigType verifyTimestamp) throws ConfigurationException
  {
    TimestampConfigType oldValue = _verifyTimestamp;
    _verifyTimestamp = verifyTimestamp;
    firePropertyChange("verifyTimestamp", oldValue, _verifyTimestamp);
  }

  /**
   * Getter for <code>_verifyTimestamp</code>
   */
  public TimestampConfigType getVerifyTimestamp()
  {
    return _verifyTimestamp;
  }

  /**
   * Every Throwable, checked or not, is wrapped, so the declared ConfigurationException never
   * escapes from this method.
   */
  public TimestampConfigType defaultVerifyTimestamp() throws ConfigurationException
  {
    try {
      // The tag name passed here is the same one init matches when reading.
      return new TimestampConfigType( this , "verify-timestamp" , null );
    }
    catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addVerifyTimestamp() throws ConfigurationException
  {
    if (_verifyTimestamp != null) return;
    // Built exactly like defaultVerifyTimestamp, but stored at once and without wrapping
    // construction failures.
    TimestampConfigType verifyTimestamp = new TimestampConfigType( this, "verify-timestamp", null );
    setVerifyTimestamp(  verifyTimestamp  );
  }

  public void removeVerifyTimestamp() throws ConfigurationException
  {
    if (_verifyTimestamp == null) return;
    setVerifyTimestamp( null );
  }

  /**
   * Setter for <code>_properties</code>
   */
  public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException
  {
    PropertyConfigBean[] oldValue = _properties;
    _properties = properties;
    // The array reference itself is stored, not a copy, so later changes to the caller's array
    // show through this bean.
    firePropertyChange("properties", oldValue, _properties);
  }

  /**
   * Getter for <code>_properties</code>
   */
  public PropertyConfigBean[] getProperties()
  {
    // Returns the stored array itself, so changing its elements changes this bean without any
    // event.
    return _properties;
  }

  public PropertyConfigBean[] defaultProperties()
  {
    // This returns an empty array, which differs from the null field that stands for no
    // properties.
    return new PropertyConfigBean[0];
  }

  public void addProperties() throws ConfigurationException
  {
    if (_properties != null) return;
    // The list starts with a single blank property, and only when none exist yet.
    PropertyConfigBean[] properties = new PropertyConfigBean[1];
    // The blank property gets this bean as parent and no node, so it has no parsed content.
    properties[0] = new PropertyConfigBean( this, null );
    setProperties( properties );
  }

  public void removeProperties() throws ConfigurationException
  {
    if (_properties == null) return;
    setProperties( null );
  }

  /**
   * Works on a null list as on an empty one, and calls firePropertyChange once per added property.
   */
  public void addProperty(PropertyConfigBean property) throws ConfigurationException
  {
    // The property is reparented to this bean before it is stored.
    property.setParent(this);
    
    // A null list counts as zero entries, so the first call yields a one-element array holding
    // only the new property.
    int                          existingPropertiesCnt = 0;
    if (_properties != null)     existingPropertiesCnt = _properties.length;

    // A new array one element longer is built instead of changing the old one, so the event
    // carries distinct old and new arrays. With 2 existing properties the new array has length 3,
    // and the added property sits at index 2.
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

  /**
   * Entries are matched with the argument's equals, so the bean passed in must equal the stored
   * one, as it does when the tree node's remove passes its own config bean.
   */
  public void removeProperty(PropertyConfigBean property) throws ConfigurationException
  {
    int                          existingPropertiesCnt = 0;
    if (_properties != null)     existingPropertiesCnt = _properties.length;

    // The new array is one shorter, so the property must occur in _properties exactly once. Every
    // element equal to it is skipped.
    PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt - 1];

    // newIndex advances only for kept entries, so survivors keep their order: removing b from [a,
    // b, c] gives [a, c].
    int newIndex = 0;
    for (int n = 0; n < existingPropertiesCnt; n++)
    {
      if (!property.equals( _properties[n] ))
      {
        newProperties[newIndex++] = _properties[n];
      }
    }
    // An emptied list becomes null, so absence is always null, as the add methods and writeXML
    // expect. Removing a from [a] leaves null; removing a from [a, b] leaves [b].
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
    XMLUtils.writeTagAttributeStart( out, indentation, "verify-signature" );

    // Nothing is written between the start and the end of the attribute list, so the tag has no
    // attributes.
    XMLUtils.writeTagAttributeEnd( out, indentation, "verify-signature" );

    //Write the SignatureMethodsConfigType parameter data we've got.
    if (_signatureMethods != null)
    {
      // Children are written one tab deeper in a fixed order: methods, elements, timestamp, then
      // properties. This order holds whatever order they were read in.
      _signatureMethods.writeXML( out, indentation + "\t" );
    }


    //Write the SignElementsConfigType parameter data we've got.
    if (_tbsElements != null)
    {
      _tbsElements.writeXML( out, indentation + "\t" );
    }


    //Write the TimestampConfigType parameter data we've got.
    if (_verifyTimestamp != null)
    {
      _verifyTimestamp.writeXML( out, indentation + "\t" );
    }


    // The inherited three-argument writeXML gets the array as is, null included, one tab deeper
    // like the single children.
    writeXML( out, indentation + "\t", _properties );

    // The end tag uses the caller's indentation so it lines up with the start tag.
    XMLUtils.writeTagEnd( out, indentation, "verify-signature" );
  }

  private void init() throws ConfigurationException
  {
    // The xpath is set even when there is no node to read.
    setXpath("verify-signature");
    // Properties are collected here in document order and stored once after the loop, so init
    // calls firePropertyChange for properties at most once, however many tags there are.
    Vector properties = new Vector();

    if (getNode() != null)
    {
      String val = null;
      // node is reused as the loop variable, so after the loop it no longer refers to the
      // verify-signature element.
      Node node = getNode();

      NodeList nodes = node.getChildNodes();
      // Only direct children are examined, and unknown element names are ignored. If a
      // single-valued element repeats, each occurrence replaces the previous one, so the last one
      // wins.
      for (int i=0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        // Text and comment children have names such as #text, which match no branch, so whitespace
        // between tags is ignored.
        String name = node.getNodeName();
        if (name.equals("signature-methods"))
        {
          // Each child bean gets this bean as parent and its own DOM node to read.
          SignatureMethodsConfigType signatureMethods = new SignatureMethodsConfigType( this, node );
          setSignatureMethods( signatureMethods );
        }
        else if (name.equals("tbs-elements"))
        {
          SignElementsConfigType tbsElements = new SignElementsConfigType( this, node );
          setTbsElements( tbsElements );
        }
        else if (name.equals("verify-timestamp"))
        {
          // The tag name is passed again, as in defaultVerifyTimestamp and addVerifyTimestamp.
          TimestampConfigType verifyTimestamp = new TimestampConfigType( this , "verify-timestamp" , node );
          setVerifyTimestamp( verifyTimestamp );
        }
        else if (name.equals("property"))
        {
          PropertyConfigBean configBean = new PropertyConfigBean( this, node );
          properties.add( configBean );
        }
      }
    }

    // Properties are set only if at least one was found. A node with no property elements
    // therefore leaves _properties null rather than an empty array.
    if (properties.size() > 0)          setProperties( (PropertyConfigBean[])properties.toArray( new PropertyConfigBean[0] ) );
  }

}
