/*
 * Holds the encryption-method children of an encryption-methods element. init builds them from the
 * direct children of a DOM node, and writeXML writes them back inside a wrapper element. Every
 * change replaces the whole array and fires an "encryptionMethods" property change with the old
 * and new arrays, so listeners never see an array changed in place. addEncryptionMethods and
 * removeEncryptionMethods create or drop the whole list, and both use a null field to tell that no
 * list exists.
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
public class EncryptionMethodsConfigType extends ConfigBeanNode 
{
  /**
   * Null stands for no methods, and removal turns an emptied array back into null.
   */
  EncryptionMethodConfigType[] _encryptionMethods = null;

  /**
   * Creates an empty list: with no node, init finds no children and the field stays null.
   */
  public EncryptionMethodsConfigType(ConfigBeanNode parent) throws ConfigurationException
  {
    this( parent, null );
  }

  /**
   * Each matching child node becomes an EncryptionMethodConfigType whose parent is this object.
   */
  public EncryptionMethodsConfigType(ConfigBeanNode parent, Node node) throws ConfigurationException
  {
    super( null, parent, node );
    init();
  }

  /**
   * Setter for <code>_encryptionMethods</code>
   */
  public void setEncryptionMethods(EncryptionMethodConfigType[] encryptionMethods) throws ConfigurationException
  {
    // The caller's array is stored as given, so later writes into it show through
    // getEncryptionMethods without an event.
    EncryptionMethodConfigType[] oldValue = _encryptionMethods;
    _encryptionMethods = encryptionMethods;
    firePropertyChange("encryptionMethods", oldValue, _encryptionMethods);
  }

  /**
   * Getter for <code>_encryptionMethods</code>
   */
  public EncryptionMethodConfigType[] getEncryptionMethods()
  {
    // Returns the stored array itself, or null when there are no methods.
    return _encryptionMethods;
  }

  public EncryptionMethodConfigType[] defaultEncryptionMethods()
  {
    // This returns an empty array, which differs from the null field that stands for no methods.
    return new EncryptionMethodConfigType[0];

  }

  public void addEncryptionMethods() throws ConfigurationException
  {
    // An existing list, including one built by init, is left as it is and no event fires.
    if (_encryptionMethods != null) return;
    // The list starts with one blank method, and only when none exist yet.
    EncryptionMethodConfigType encryptionMethods[] = new EncryptionMethodConfigType[1];
    encryptionMethods[0] = new EncryptionMethodConfigType( this );
    setEncryptionMethods( encryptionMethods );
  }

  public void removeEncryptionMethods() throws ConfigurationException
  {
    // Does nothing when the list is already null. Otherwise all methods are dropped in a single
    // event.
    if (_encryptionMethods == null) return;
    setEncryptionMethods( null );
  }

  public void addEncryptionMethod(EncryptionMethodConfigType encryptionMethod) throws ConfigurationException
  {
    // The method is reparented before it is stored, so one built under another parent ends up
    // attached here.
    encryptionMethod.setParent(this);
    
    int                          existingEncryptionMethodsCnt = 0;
    // A null list counts as zero, so the first add produces a one-element array.
    if (_encryptionMethods != null)     existingEncryptionMethodsCnt = _encryptionMethods.length;

    // A new array one element longer replaces the old one, so the event's old and new arrays
    // differ. With 1 existing method the new array has length 2, and the added method sits at
    // index 1.
    EncryptionMethodConfigType[] newEncryptionMethods = new EncryptionMethodConfigType[existingEncryptionMethodsCnt + 1];
    for (int n = 0; n < existingEncryptionMethodsCnt; n++)
    {
      // Existing methods keep their order, and the new one goes last.
      newEncryptionMethods[n] = _encryptionMethods[n];
    }
    newEncryptionMethods[existingEncryptionMethodsCnt] = encryptionMethod;

    EncryptionMethodConfigType[] oldValue = _encryptionMethods;
    _encryptionMethods = newEncryptionMethods;
    firePropertyChange("encryptionMethods", oldValue, _encryptionMethods);
  }

  public void removeEncryptionMethod(EncryptionMethodConfigType encryptionMethod) throws ConfigurationException
  {
    int                          existingEncryptionMethodsCnt = 0;
    // Example: with methods [a, b] and a being removed, the new array has length 1 and holds b.
    if (_encryptionMethods != null)     existingEncryptionMethodsCnt = _encryptionMethods.length;

    // The new array is one shorter, so the method must occur in _encryptionMethods exactly once.
    // Every element equal to it is skipped.
    EncryptionMethodConfigType[] newEncryptionMethods = new EncryptionMethodConfigType[existingEncryptionMethodsCnt - 1];

    int newIndex = 0;
    for (int n = 0; n < existingEncryptionMethodsCnt; n++)
    {
      // equals is called on the argument, so encryptionMethod must not be null.
      if (!encryptionMethod.equals( _encryptionMethods[n] ))
      {
        newEncryptionMethods[newIndex++] = _encryptionMethods[n];
      }
    }
    // An emptied list becomes null, matching the null checks in the add methods.
    if (newEncryptionMethods.length == 0) newEncryptionMethods = null;
    
    EncryptionMethodConfigType[] oldValue = _encryptionMethods;
    _encryptionMethods = newEncryptionMethods;
    firePropertyChange("encryptionMethods", oldValue, _encryptionMethods);

  }

  /**
   * Write out contents of this object as XML
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
  {
    // The start and end calls wrap the opening tag, and no attributes are written between them.
    XMLUtils.writeTagAttributeStart( out, indentation, "encryption-methods" );

    XMLUtils.writeTagAttributeEnd( out, indentation, "encryption-methods" );

    // Every method is written one tab deeper, inside the wrapper element.
    writeXML( out, indentation + "\t", _encryptionMethods );

    // The closing tag goes at the caller's indentation, after the children.
    XMLUtils.writeTagEnd( out, indentation, "encryption-methods" );
  }

  private void init() throws ConfigurationException
  {
    setXpath("encryption-methods");
    // A Vector is used because the number of matching children is known only after the loop.
    Vector encryptionMethods = new Vector();

    if (getNode() != null)
    {
      String val = null;
      Node node = getNode();

      NodeList nodes = node.getChildNodes();
      // Only direct encryption-method children are collected, in document order. Other children are
      // ignored.
      for (int i=0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("encryption-method"))
        {
          // Each child bean reads its own node in its constructor.
          EncryptionMethodConfigType configBean = new EncryptionMethodConfigType( this, node );
          encryptionMethods.add( configBean );
        }
      }
    }

    // The array is set only if at least one method was found; otherwise the field stays null.
    if (encryptionMethods.size() > 0)          setEncryptionMethods( (EncryptionMethodConfigType[])encryptionMethods.toArray( new EncryptionMethodConfigType[0] ) );
  }

}
