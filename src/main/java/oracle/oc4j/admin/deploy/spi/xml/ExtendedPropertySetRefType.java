package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExtendedPropertySetRefType 
  extends ConfigBeanNode
{
  String ref_ = null;

  public ExtendedPropertySetRefType(ConfigBeanNode parent)
      throws ConfigurationException
  {
    this(parent, null);
  }
  
  public ExtendedPropertySetRefType(ConfigBeanNode parent,Node node)
      throws ConfigurationException
  {
    super(null,parent,node);
    init();
  }
    
  public void setRef(String ref)
  {
    String oldValue=ref_;
    ref_=ref;
    firePropertyChange("ref", oldValue, ref_);
  }

  public String getRef()
  {
    return ref_;
  }

  public String defaultRef()
  {
    return "";
  }
  
  /**
     * Validate a property value and return false if the value is null
     * for a value that is required or if is not valid.
     *
     * @param name The name of the property
     * @param value The new value of the property
     * @return false if the value is null for a value that is required
     *         or if it is not valid.
     */
  public boolean validatePropertyValue(String name, Object value)
  {
    // Only ref is checked, and it must be a non-empty String, so a whitespace-only string passes.
    // Every other name is accepted.
    if(name.equals("ref"))
    {
      if(value == null ||
          !(value instanceof String) ||
          ((String)value).length() == 0)
      {
        return false;
      }
    }
    return true;
  }

  public void writeXML( PrintWriter p, String indent )
    throws ExtendedRuntimeException
  {
    // Uses the same camel-case element name as the xpath set in init, so the written XML reads
    // back into this type.
    XMLUtils.writeTagAttributeStart(p,indent,"extendedPropertySetRef");
    XMLUtils.writeAttribute(p,indent,"ref",ref_);
    XMLUtils.writeTagAttributeEnd(p,indent,"extendedPropertySetRef");
    XMLUtils.writeTagEnd(p,indent,"extendedPropertySetRef");
  }

  private void init() throws ConfigurationException {
    setXpath("extendedPropertySetRef");
    String val=null;
    if (getNode() != null) {
      Node node = getNode();
			
      val = XMLUtils.getAttribute(node,"ref");
      // A blank or missing ref attribute leaves ref_ null. The field is set directly, so reading
      // the XML fires no property change.
      if (val != null && !val.trim().equals("")) {
        ref_ = val;
      }
			
      NodeList nodes = node.getChildNodes();
      for(int i=0;i < nodes.getLength(); i++ ) {
        node = nodes.item(i);
        node.getNodeName();
      }
    }
  }  
}
