package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Bean for a policy-reference element, which holds only the category and uri attributes.
 */
public class PolicyReferenceType extends ConfigBeanNode
{
  
  // Attributes
  StringType category_ = null;
  /**
   * This is a copy of the last category value, used as the old value in property change events.
   */
  StringType oldCategory_ = null;
  
  String uri_ = null;
  
  /**
   * Constructor
   * Tries to Init with no node.
   */
  public PolicyReferenceType( ConfigBeanNode parent ) throws ConfigurationException
  {
    this(parent, null);   
  }
  
  /**
   * Constructor
   * Store the node.
   */
  public PolicyReferenceType( ConfigBeanNode parent, Node node ) throws ConfigurationException
  {
    super(null, parent, node);
    init();
  }
  
  /**
   * Set the category attribute.
   * @param category -- the new category attribute value.
   */
  public void setCategory( StringType category ) throws ConfigurationException
  {
    // The event fires before the copy is updated, so listeners see the previous value. A null
    // category clears the copy.
    category_ = category;
    firePropertyChange("category", oldCategory_, category_ );
    if (category_ != null)
    {
      if (oldCategory_ == null)
      {
        oldCategory_ = defaultCategory(); // if we have to create an oldCategory, create it as a defaultCategory
      }
      oldCategory_.setValue(category_.getValue()); // make sure the oldCategory has the value of the category
    }
    else
    {
      oldCategory_ = null;
    }
  }
  
  /**
   * Get the category attribute.
   * @return StringType
   */
  public StringType getCategory()
  {
    return category_;
  }
  
  /**
   * Get the default category attribute.
   * @return StringType
   */
  public StringType defaultCategory()
  {
    // category is limited to these four values and defaults to "security".
    String[] tags = { "security", "wsrm", "mtom", "management"};
    return new StringType( this, tags, "security" ); // default value
  }
  
  /**
   * Set the uri attribute.
   * @return void
   * @param uri -- the new uri attribute value.
   */
  public void setUri( String uri )
  {
    String oldValue = uri_;
    uri_ = uri ;
    firePropertyChange("uri", oldValue, uri_ );
  }
  
  /**
   * Get the uri attribute.
   * @return String
   */
  public String getUri()
  {
    return uri_;
  }
  
  /**
   * Get the default uri attribute.
   * @return String
   */
  public String defaultUri()
  {
    return "";  // default value
  }
  
  /**
   * Verify that the property value for the property name is ok.
   * @return boolean
   * @param propertyName The name of the property.
   * @param newValue The new value for the property.
   */
  public boolean validatePropertyValue( String propertyName, Object newValue )
  {
    // Both attributes are required, so null or empty values are rejected. Any other property name
    // passes.
    if ( propertyName.equals( "category" ) )
    {
      if ( newValue == null || ((String)newValue).length() == 0 )
      {
        return false;
      }
    }
    else if ( propertyName.equals( "uri" ) )
    {
      if ( (newValue == null || ! (newValue instanceof String)) || ((String)newValue).length() == 0 )
      {
        return false;
      }
    }
    return true;
  }

  
  /**
   *  Writes the XML corresponding to this object.
   *  @param  out the PrintWriter that we are writing the xml to.
   *  @param  indent  String of tabs for formatting purposes.
   */
  public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException
  {
    // The element carries only attributes: the start tag, both attributes and the end tag are
    // written with no child elements.
    XMLUtils.writeTagAttributeStart( out, indent, "policy-reference");
    
    // Attributes
    XMLUtils.writeAttribute( out, indent, "category", category_);
    XMLUtils.writeAttribute( out, indent, "uri", uri_);
    
    XMLUtils.writeTagAttributeEnd( out, indent, "policy-reference");
    
    XMLUtils.writeTagEnd( out, indent, "policy-reference");
  }
  
  private void init() throws ConfigurationException
  {
    setXpath("policy-reference");
    
    if ( getNode() != null )
    {
      String val = null;
      Node node = getNode();
      
      // set the attributes of the PolicyReferenceType
      val = XMLUtils.getAttribute(node, "category");
      // An attribute that is missing or only whitespace counts as absent and leaves the field
      // null.
      if ( val != null && !val.trim().equals("") )
      {
        StringType category = defaultCategory();
        category.setValue(val);
        setCategory(category);
      }

      val = XMLUtils.getAttribute(node, "uri");
      if ( val != null && !val.trim().equals("") )
      {
        // The uri is assigned directly rather than through setUri, so loading fires no uri
        // property change.
        uri_ = val;
      }
      
      NodeList nodes = node.getChildNodes();
      for(int i=0; i<nodes.getLength(); i++)
      {
        node = nodes.item(i);
        String name = node.getNodeName();
        
      }
    }
  }

}
