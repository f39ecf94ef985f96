package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExpirationSettingType 
  extends ConfigBeanNode
{
  String _urlPattern = null;
  IntegerType _expires =null;
  /**
   * _oldExpires is a separate IntegerType holding a copy of the last value set. The next change
   * event then reports the previous number even if the caller later changes the object it passed
   * in.
   */
  IntegerType _oldExpires = null;
  
  public ExpirationSettingType(ConfigBeanNode parent)
      throws ConfigurationException
    {
      this(parent, null);
    }
  
    public ExpirationSettingType(ConfigBeanNode parent,Node node) throws ConfigurationException {
        super(null,parent,node);
        init();
    }
    
  public void setUrlPattern(String urlPattern)
      throws ConfigurationException
  {
    String oldValue=_urlPattern;
    _urlPattern=urlPattern;
    firePropertyChange("urlPattern", oldValue, _urlPattern);
  }

  public String getUrlPattern()
  {
    return _urlPattern;
  }

  public String defaultUrlPattern()
  {
    return "";
  }
  
  /**
  * Set the value of the expires attribute
  *
  */
 public void setExpires(IntegerType newExpires) 
     throws ConfigurationException
 {
   _expires = newExpires;
   // The event is fired before _oldExpires is updated, so it carries the previous value. On the
   // first call that old value is null.
   firePropertyChange("expires", _oldExpires, _expires);
   if (_expires != null)
   {
     if (_oldExpires == null)
     {
       // Created with 0 as a holder, then overwritten with the new value below.
       _oldExpires = defaultExpires();
     }

     _oldExpires.setValue(_expires.getValue());
   }
   else
   {
     // Clearing expires also drops the saved old value, so the next event reports null as the old
     // value.
     _oldExpires = null;
   }
 }

 /**
  * Return the value of the expires attribute
  *
 */
 public IntegerType getExpires()
 {
   return _expires;
 }

 public IntegerType defaultExpires()
 {
   try
   {
     // The default is 0. Any failure building it is rethrown unchecked, because this method
     // declares no exceptions.
     return new IntegerType(this, "0");
   }
   catch (Throwable t)
   {
     throw new ExtendedRuntimeException(t);
   }
 }

 /**
  * Validate a property value and return false if the value is null
  * for a value that is required or if is not valid.
  *
  * @param name The name of the property
  * @param value The new value of the property
  * @return false if the value is null for a value that is required
  *  or if it is not valid.
  */
 public boolean validatePropertyValue(
   String name,
   Object value)
 {
   // Only urlPattern is checked, and it must be a non-empty String. Every other property is
   // accepted.
   if(name.equals("urlPattern"))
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
   
  /**
   * Both attributes go between writeTagAttributeStart and writeTagAttributeEnd, with expires
   * written first.
   */
  public void writeXML( PrintWriter p, String indent )
      throws ExtendedRuntimeException {
      XMLUtils.writeTagAttributeStart(p,indent,"expiration-setting");
      XMLUtils.writeAttribute(p,indent,"expires",_expires);
      XMLUtils.writeAttribute(p,indent,"url-pattern",_urlPattern);
      XMLUtils.writeTagAttributeEnd(p,indent,"expiration-setting");
      XMLUtils.writeTagEnd(p,indent,"expiration-setting");
    }
    public static void writeXML( PrintWriter p, String indent,ExpirationSettingType[] expirationSettings )
      throws ExtendedRuntimeException
  {
    // A null array writes nothing.
    if(expirationSettings==null)
      return;
    for (int n = 0; n < expirationSettings.length; n++) {
        expirationSettings[n].writeXML(p,indent);
    }
  }

  private void init() throws ConfigurationException {
        setXpath("expiration-setting");
		String val=null;
		if (getNode() != null) {
			Node node = getNode();
			
			val = XMLUtils.getAttribute(node,"expires");
			// A blank or missing expires attribute leaves _expires null and fires no event. The
			// same applies to url-pattern below.
			if (val != null && !val.trim().equals("")) {
			    IntegerType expires = defaultExpires();
                // "never" is stored as -1
                if (val.equalsIgnoreCase("never"))
				{
					expires.setValue("-1");
				}
				else
				{
					expires.setValue(val);
				}
				setExpires(expires);
			
			}
			
			val = XMLUtils.getAttribute(node,"url-pattern");
			if (val != null && !val.trim().equals("")) {
				setUrlPattern(val);
			}
			
			NodeList nodes = node.getChildNodes();
			for(int i=0;i < nodes.getLength(); i++ ) {
				node = nodes.item(i);
				node.getNodeName();
			}
		}
    }  


}
