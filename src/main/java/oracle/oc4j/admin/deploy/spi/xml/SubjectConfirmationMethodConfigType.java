package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements a subject confirmation method config type object.
 */
public class SubjectConfirmationMethodConfigType extends ConfigBeanNode
{
  StringType _confirmationMethod = null;
  StringType _oldConfirmationMethod = null;

  public SubjectConfirmationMethodConfigType(ConfigBeanNode parent)
         throws ConfigurationException
  {
    this(parent, null);
  }

  public SubjectConfirmationMethodConfigType(ConfigBeanNode parent,
                                             Node node)
         throws ConfigurationException
  {
    super(null, parent, node);

    init();
  }

  /**
   * Sets the confirmationMethod value.  
   *
   * @param confirmationMethod  The string confirmationMethod value.
   * 
   * @see #getConfirmationMethod
   */
  public void setConfirmationMethod(StringType confirmationMethod)
         throws ConfigurationException
  {
    // _oldConfirmationMethod is a separate copy of the last value. The event fires before the copy
    // is updated, so listeners receive the previous value and the new one.
    _confirmationMethod = confirmationMethod;

    firePropertyChange("confirmationMethod", _oldConfirmationMethod, _confirmationMethod);

    if (_confirmationMethod != null)
    {
      if (_oldConfirmationMethod == null)
      {
        _oldConfirmationMethod = defaultConfirmationMethod();
      }

      // Only the string is copied, so the copy does not follow later changes made to the passed
      // object.
      _oldConfirmationMethod.setValue(_confirmationMethod.getValue());
    }
    else
    {
      // Clearing the method also drops the copy, so the next set reports null as the old value.
      _oldConfirmationMethod = null;
    }
  }

  /**
   * Gets the confirmationMethod value.  
   *
   * @return The string confirmationMethod value.
   *
   * @see #setConfirmationMethod
   */
  public StringType getConfirmationMethod()
  {
    return _confirmationMethod;
  }

  /**
   * Returns the default confirmationMethod object of this object.
   *
   * @return A string object representing the default confirmationMethod value of this object.
   */
  public StringType defaultConfirmationMethod()
  {
    // The allowed values are these three tags, with SENDER-VOUCHES as the default.
    String[] tags = {"SENDER-VOUCHES",
                     "HOLDER-OF-KEY",
                     "SENDER-VOUCHES-UNSIGNED"};

    return new StringType(this, tags, "SENDER-VOUCHES");
  }

  // Begin ConfigBeanNode implementation
  
  public void writeXML(PrintWriter out, String indentation)
         throws ExtendedRuntimeException
  {
    // Start <subject-confirmation-method>
    
    XMLUtils.writeTagAttributeStart(out, indentation, "subject-confirmation-method");
    XMLUtils.writeTagAttributeEnd(out, indentation, "subject-confirmation-method");
    
    // <confirmation-method> tag
    
    XMLUtils.writeTag(out, indentation + "\t", "confirmation-method", _confirmationMethod);
    
    // End </subject-confirmation-method> tag
    
    XMLUtils.writeTagEnd(out, indentation, "subject-confirmation-method");
  }

  // End ConfigBeanNode implementation

  private void init()
          throws ConfigurationException
  {
    setXpath("subject-confirmation-method");
    
    Vector confirmationMethod = new Vector();

    if (getNode() != null)
    {
      String val = null;
      
      // Get children of node

      Node node = getNode();
      NodeList nodes = node.getChildNodes();

      for (int i = 0; i < nodes.getLength(); i++)
      {
        node = nodes.item(i);

        // Get confirmation method

        String name = node.getNodeName();

        // Each confirmation-method child replaces the previous one, so the last one wins.
        if (name.equals("confirmation-method"))
        {
          // Create a top level string object to represent the element
          
          StringType strObj = defaultConfirmationMethod();
          strObj.setValue(XMLUtils.getValue(node));
          // Going through the setter while parsing initialises the old-value copy and fires a
          // change event during construction.
          setConfirmationMethod(strObj);
        }
      }
    }
  }
}
