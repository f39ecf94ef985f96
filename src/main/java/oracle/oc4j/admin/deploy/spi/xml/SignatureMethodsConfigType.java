/*
 * Models a signature-methods element as an array of signature-method beans. init collects each
 * signature-method child of the DOM node in document order. The add, remove and set methods each
 * replace the whole array and fire a signatureMethods property change, and writeXML writes the
 * wrapper tag around the beans. init and removeSignatureMethod store null rather than an empty
 * array when there are no children.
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
public class SignatureMethodsConfigType extends ConfigBeanNode 
{
  /**
   * Null until at least one method is read, added or set.
   */
  SignatureMethodConfigType[] _signatureMethods = null;

  public SignatureMethodsConfigType(ConfigBeanNode parent) throws ConfigurationException
  {
    this( parent, null );
  }

  public SignatureMethodsConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException
  {
    super( null, parent, node );
    init();
  }

  /**
   * Setter for <code>_signatureMethods</code>
   */
  public void setSignatureMethods(SignatureMethodConfigType[] signatureMethods) throws ConfigurationException
  {
    SignatureMethodConfigType[] oldValue = _signatureMethods;
    _signatureMethods = signatureMethods;
    firePropertyChange("signatureMethods", oldValue, _signatureMethods);
  }

  /**
   * Getter for <code>_signatureMethods</code>
   */
  public SignatureMethodConfigType[] getSignatureMethods()
  {
    return _signatureMethods;
  }

  public SignatureMethodConfigType[] defaultSignatureMethods()
  {
    // Returns an empty array that is not stored; the field itself uses null for none.
    return new SignatureMethodConfigType[0];

  }

  public void addSignatureMethods() throws ConfigurationException
  {
    // Acts only when the array is null, creating a one-element array with a blank method bean that
    // has no DOM node.
    if (_signatureMethods != null) return;
    SignatureMethodConfigType signatureMethods[] = new SignatureMethodConfigType[1];
    signatureMethods[0] = new SignatureMethodConfigType( this );
    setSignatureMethods( signatureMethods );
  }

  public void removeSignatureMethods() throws ConfigurationException
  {
    if (_signatureMethods == null) return;
    setSignatureMethods( null );
  }

  public void addSignatureMethod(SignatureMethodConfigType signatureMethod) throws ConfigurationException
  {
    // The bean is reparented to this container before it is appended.
    signatureMethod.setParent(this);
    
    int                          existingSignatureMethodsCnt = 0;
    if (_signatureMethods != null)     existingSignatureMethodsCnt = _signatureMethods.length;

    // The array grows by one with the new bean last: with one existing method the new array has
    // length two and the new bean sits at index one, and a null array counts as zero.
    SignatureMethodConfigType[] newSignatureMethods = new SignatureMethodConfigType[existingSignatureMethodsCnt + 1];
    for (int n = 0; n < existingSignatureMethodsCnt; n++)
    {
      newSignatureMethods[n] = _signatureMethods[n];
    }
    newSignatureMethods[existingSignatureMethodsCnt] = signatureMethod;

    SignatureMethodConfigType[] oldValue = _signatureMethods;
    _signatureMethods = newSignatureMethods;
    firePropertyChange("signatureMethods", oldValue, _signatureMethods);
  }

  public void removeSignatureMethod(SignatureMethodConfigType signatureMethod) throws ConfigurationException
  {
    int                          existingSignatureMethodsCnt = 0;
    if (_signatureMethods != null)     existingSignatureMethodsCnt = _signatureMethods.length;

    // Keeps, in order, every element not equal to the given bean in an array one shorter; for
    // methods A, B, removing A leaves B.
    SignatureMethodConfigType[] newSignatureMethods = new SignatureMethodConfigType[existingSignatureMethodsCnt - 1];

    int newIndex = 0;
    for (int n = 0; n < existingSignatureMethodsCnt; n++)
    {
      if (!signatureMethod.equals( _signatureMethods[n] ))
      {
        newSignatureMethods[newIndex++] = _signatureMethods[n];
      }
    }
    // An empty result becomes null, the same form init leaves when there are no children.
    if (newSignatureMethods.length == 0) newSignatureMethods = null;
    
    SignatureMethodConfigType[] oldValue = _signatureMethods;
    _signatureMethods = newSignatureMethods;
    firePropertyChange("signatureMethods", oldValue, _signatureMethods);

  }

  /**
   * Write out contents of this object as XML
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    // Writes the opening tag through the two XMLUtils calls, then the beans one tab deeper through
    // the inherited array writer, then the closing tag; the wrapper tags are written even when the
    // array is null.
    XMLUtils.writeTagAttributeStart( out, indentation, "signature-methods" );

    XMLUtils.writeTagAttributeEnd( out, indentation, "signature-methods" );

    writeXML( out, indentation + "\t", _signatureMethods );

    XMLUtils.writeTagEnd( out, indentation, "signature-methods" );
  }

  private void init() throws ConfigurationException
  {
    setXpath("signature-methods");
    Vector signatureMethods = new Vector();

    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();

      NodeList nodes = node.getChildNodes();
      // Only direct children are scanned; other names, including text nodes, are skipped.
      for (int i=0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("signature-method"))
        {
          SignatureMethodConfigType configBean = new SignatureMethodConfigType( this, node );
          signatureMethods.add( configBean );
        }
      }
    }

    // Assigned once and only when something was found, so a node with no signature-method children
    // leaves the field null.
    if (signatureMethods.size() > 0)          setSignatureMethods( (SignatureMethodConfigType[])signatureMethods.toArray( new SignatureMethodConfigType[0] ) );
  }

}
