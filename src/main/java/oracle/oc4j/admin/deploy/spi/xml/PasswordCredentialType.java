/*
 * Models a password-credential element whose username and password child elements hold text.
 * Construction with a DOM node scans the node's children by name to fill the two fields, and the
 * setters fire property-change events. writeXML writes the wrapping tag with the two children
 * nested one tab deeper. The static writeXML writes an array of credentials at the same
 * indentation it receives, adding no extra tab.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <password-credential>
 *     <username>
 *         (#PCDATA)
 *     </username>
 *     <password>
 *         (#PCDATA)
 *     </password>
 * </password-credential>
 */

public class PasswordCredentialType extends ConfigBeanNode
{

  /**
   * Both stay null until set or read from a child element. If a username or password child appears
   * more than once, the later one overwrites the earlier, so the last occurrence wins.
   */
  String  _username = null;
  String  _password = null;

    public PasswordCredentialType(ConfigBeanNode parent)
    {
        this(parent,null);
    }

    public PasswordCredentialType(ConfigBeanNode parent, Node node)
    {
        super(null,parent,node);
        init();
    }

    public void setUsername(String username)
    {
      String oldValue = _username;
      _username = username;
      firePropertyChange("username",oldValue,_username);
    }
    
    public String getUsername()
    {
      return (_username);
    }

    public String defaultUsername () 
    { 
      return ("");
    }
    
    public void setPassword(String password)
    {
      String oldValue = _password;
      _password = password;
      firePropertyChange("password",oldValue,_password);
    }
    
    public String getPassword()
    {
      return (_password);
    }

    public String defaultPassword () 
    { 
      return ("");
    }

    public void writeXML(PrintWriter out,String indentation)
        throws ExtendedRuntimeException
    {

        // The wrapper tag is always written, even for an empty credential. The children follow
        // only when a username is present, and the password is then written with it whatever its
        // value.
        XMLUtils.writeTagAttributeStart(out,indentation,"password-credential");
        XMLUtils.writeTagAttributeEnd(out,indentation,"password-credential");

        if ((_username != null) && (_username.length() > 0)) 
        {

            XMLUtils.writeTag(out,indentation+"\t","username",_username);
            XMLUtils.writeTag(out,indentation+"\t","password",_password);
        }

        XMLUtils.writeTagEnd(out,indentation,"password-credential");






    }

static public void writeXML(PrintWriter out,String indentation, PasswordCredentialType[]passwordCredentials)
      throws ExtendedRuntimeException
{
      if (passwordCredentials == null) 
          return;
      for (int n=0;n<passwordCredentials.length;n++) 
      {

          passwordCredentials[n].writeXML(out,indentation);
      }
}




  /**
   * Relies on the super constructor having stored the node. Every child, including text and
   * whitespace nodes named #text, is checked by node name, and only elements named username or
   * password are used.
   */
  private void init()
  {
    setXpath("password-credential");
    // Only call for non-default settings
    Vector paramsVector = new Vector();
    if(getNode() != null)
    {
      String val = null;
      Node node = getNode();
      
      // No attributes - look at embedded items
      NodeList nodes = node.getChildNodes();
      for (int i=0;i<nodes.getLength();i++) 
      {
        node    = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("username")) 
        {
          _username = XMLUtils.getValue(node);

        }
        if (name.equals("password")) 
        {
          _password = XMLUtils.getValue(node);

        }
      
      }
    }

  }

}
