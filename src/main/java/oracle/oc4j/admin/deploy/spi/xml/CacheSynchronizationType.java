/*
 * Holds the attributes of a cache-synchronization element: mode as a PmModeType bean, and
 * server-url and server-user as strings. Construction passes the node to ConfigBeanNode and then
 * init copies each non-blank attribute, creating the mode bean through defaultMode; setters report
 * changes through firePropertyChange. writeXML leaves out mode when it is null and the two string
 * attributes when they are null or empty.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CacheSynchronizationType extends ConfigBeanNode
{
  /**
   * Null unless the node has a non-blank mode attribute or setMode is called.
   */
  PmModeType _mode = null;
  String _serverUrl = null;
  String _serverUser = null;


  //Constructors
        public CacheSynchronizationType(ConfigBeanNode parent)
        {
                this(parent, null);
        }


  public CacheSynchronizationType(ConfigBeanNode parent, Node node)
        {
                super(null, parent, node);
                init();
        }


  //Setters and getters
        public void setMode(PmModeType mode)
        {
                PmModeType oldValue = _mode;
                _mode = mode;
                firePropertyChange("mode", oldValue, _mode);
        }
        public PmModeType getMode()
        {
                return _mode;
        }
        public PmModeType defaultMode()
        {
                // Each call builds a new PmModeType with this bean as its parent, so callers get a
                // fresh object rather than a shared default.
                return new PmModeType(this);
        }

//Setters and getters
        public void setServerUrl(String serverUrl) throws ConfigurationException
        {
                String oldValue = _serverUrl;
                _serverUrl = serverUrl;
                firePropertyChange("serverUrl", oldValue, _serverUrl);
        }
        public String getServerUrl()
        {
                return _serverUrl;
        }
        public String defaultServerUrl()
        {
                return "";
        }

//Setters and getters
        public void setServerUser(String serverUser) throws ConfigurationException
        {
                String oldValue = _serverUser;
                _serverUser = serverUser;
                firePropertyChange("serverUser", oldValue, _serverUser);
        }
        public String getServerUser()
        {
                return _serverUser;
        }
        public String defaultServerUser()
        {
                return "";
        }

@Override
public void writeXML(PrintWriter out, String indentation)
             throws ExtendedRuntimeException
 {
    XMLUtils.writeTagAttributeStart(out, indentation, "cache-synchronization");
    if (_mode != null)
    {
        XMLUtils.writeAttribute(out, indentation + "\t", "mode",  _mode);
    }
    // An empty string, such as the value from defaultServerUrl, writes no server-url attribute,
    // while a whitespace-only string has a non-zero length and is written.
    if (_serverUrl != null && _serverUrl.length() > 0)
            XMLUtils.writeAttribute(out, indentation, "server-url", _serverUrl);
    if (_serverUser != null && _serverUser.length() > 0)
            XMLUtils.writeAttribute(out, indentation, "server-user", _serverUser);
    XMLUtils.writeTagAttributeEnd(out, indentation, "cache-synchronization");
    XMLUtils.writeTagEnd(out, indentation, "cache-synchronization");
 }


 private void init()
 {
   setXpath("cache-synchronization");
   Vector opts = new Vector();

   if(getNode() != null)
		{
			String val = null;
			Node node = getNode();

      val = XMLUtils.getAttribute(node, "mode");
      if(val != null && !val.trim().equals(""))
      {
              // The mode bean is created with this bean as parent before its value is set from the
              // attribute text.
              _mode = defaultMode();
                      _mode.setValue(val);
      }

      // Blank or missing attributes leave the field null; non-blank values are stored untrimmed.
      val = XMLUtils.getAttribute(node, "server-url");
			if(val != null && !val.trim().equals(""))
			{
				_serverUrl = val;
			}

			val = XMLUtils.getAttribute(node, "server-user");
			if(val != null && !val.trim().equals(""))
			{
				_serverUser = val;
			}

      NodeList nodes = node.getChildNodes();
			for(int i = 0;i < nodes.getLength();i++)
			{
				node = nodes.item(i);
				String name = node.getNodeName();

      }
   }
 }

}
