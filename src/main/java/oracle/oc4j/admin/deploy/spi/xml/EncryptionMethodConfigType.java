/*
 * Holds one encryption-method element of a runtime plan as a StringType built with the tags 3DES,
 * AES-128 and AES-256. init reads the value from a DOM node, and writeXML writes it back.
 * setMethod fires a "method" change event and then copies the new value into a separate _oldMethod
 * instance, so the following event can report it as the old value.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

/**
 * <p>JSR88 runtime plan implementation.
 */
public class EncryptionMethodConfigType extends ConfigBeanNode 
{
  /**
   * The current value. It is null when no method is set, and writeXML hands it to
   * XMLUtils.writeTag as it is.
   */
  StringType _method = null;
  /**
   * This holds a copy of the last value set, and it becomes the old value reported by the next
   * change event.
   */
  StringType _oldMethod = null;

  /**
   * With no backing node, init reads nothing and _method stays null.
   */
  public EncryptionMethodConfigType(ConfigBeanNode parent) throws ConfigurationException
  {
    this( parent, null );
  }

  /**
   * init runs after the superclass constructor because it reads the node back through getNode.
   */
  public EncryptionMethodConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException
  {
    super( null, parent, node );
    init();
  }

  /**
   * Setter for <code>_method</code>
   */
  public void setMethod(StringType method) throws ConfigurationException
  {
    _method = method;
    // The event fires before _oldMethod is updated, so it reports the previous value.
    firePropertyChange("method", _oldMethod, _method);
    if (_method != null)
    {
      if (_oldMethod == null)
      {
        // On first use a fresh instance is created, so _oldMethod never shares an object with
        // _method.
        _oldMethod = defaultMethod(); 
      }
      // The value is copied, not the reference, so later setValue calls on the caller's object
      // leave the saved old value unchanged. Example: setting "AES-128" and then "3DES" fires
      // events whose old values are null and then "AES-128".
      _oldMethod.setValue( _method.getValue() );
    }
    else
    {
      // Clearing the method also clears the saved previous value.
      _oldMethod = null;
    }
  }

  /**
   * Getter for <code>_method</code>
   */
  public StringType getMethod()
  {
    return _method;
  }

  public StringType defaultMethod()
  {
    String[] tags = new String[] { "3DES","AES-128","AES-256" };
    // Each call returns a new instance with "3DES" as its initial value.
    return new StringType( this, tags, "3DES" );
  }

  /**
   * Write out contents of this object as XML
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    //Write the StringType parameter data we've got.
    XMLUtils.writeTag( out, indentation, "encryption-method", _method );
  }

  private void init() throws ConfigurationException
  {
    // The xpath is set even when there is no node to read.
    setXpath("encryption-method");

    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();

      // The value is assigned directly rather than through setMethod, so parsing fires no event
      // and _oldMethod stays null.
      _method = defaultMethod();
      _method.setValue( XMLUtils.getValue(node) );

    }
  }

}
