/*
 * Models a multicast element with ip, port and bind_addr attributes. init reads each non-blank
 * attribute from the DOM node, and the port is parsed into an IntegerType and passed through
 * setPort, the same path edits take. Setters fire property changes for listeners. writeXML has no
 * emptiness check for the port but writes ip and bind_addr only when non-empty. defaultIp,
 * defaultPort and defaultBindAddr supply initial values.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import com.dorbevel.net.IpAddressUtils;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MulticastType
    extends ConfigBeanNode
{
    /**
     * Multicast group address; null or empty means writeXML omits the ip attribute.
     */
    protected String _ip = null;
    /* package */ IntegerType _port = null;
    /* package */ IntegerType _oldPort = null;

    /**
     * Local bind address; written as bind_addr only when non-empty.
     */
    protected String _bindAddr = null;
    
    // Constructors 
    public MulticastType(ConfigBeanNode parent) throws ConfigurationException
    {
        this(parent, null);
    }

    public MulticastType(ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(null, parent, node);
        init();
    }
    
    public void setIp(String ip) 
        throws ConfigurationException
    {
        String oldValue = _ip;
        _ip = ip;
        firePropertyChange("ip", oldValue, _ip);
    }
    
    public String getIp() 
    {
        return _ip;
    }
    
    public String defaultIp()
    {
        // The default comes from a utility class rather than a constant here.
        return IpAddressUtils.getIpDefaultMulticastAddressAsString();
    }
  
    public void setPort(IntegerType port)
        throws ConfigurationException
    {
        _port = port;
        // The event fires with _oldPort before it is updated, so listeners see the previous port
        // as the old value; setting 45567 after 45566 fires old 45566, new 45567, and _oldPort
        // then holds 45567.
        firePropertyChange("port", _oldPort, _port);
        if (_port != null)
        {
            if (_oldPort == null) {
                // _oldPort is its own IntegerType whose value is copied from the new port, so it
                // records the value at this call instead of sharing the caller's object.
                _oldPort = defaultPort();
            }
            _oldPort.setValue(_port.getValue());
        }
        else
        {
            // Clearing the port also clears the remembered value, so the next set fires with a
            // null old value.
            _oldPort = null;
        }
    }
  
    public IntegerType getPort()
    {
        return _port;
    }
  
    public IntegerType defaultPort()
    {
        try {
            // Built from a string; any failure inside IntegerType is rethrown unchecked.
            return new IntegerType(this, "45566");
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }
  
    public void setBindAddr(String bindAddr) 
        throws ConfigurationException
    {
        String oldValue = _bindAddr;
        _bindAddr = bindAddr;
        firePropertyChange("bindAddr", oldValue, _bindAddr);
    }
    
    public String getBindAddr() 
    {
        return _bindAddr;
    }
    
    public String defaultBindAddr()
    {
        // An empty default means writeXML leaves bind_addr out.
        return "";
    }
  
    public void writeXML(PrintWriter out, String indentation)
        throws
            ExtendedRuntimeException
    {
        XMLUtils.writeTagAttributeStart( out, indentation, "multicast");
        if (_ip != null && _ip.length() > 0)
        {
            XMLUtils.writeAttribute(out, indentation+"\t", "ip",_ip);
        }
        // Unlike ip and bind_addr, the port has no null or emptiness check before it is written.
        XMLUtils.writeAttribute(out, indentation, "port",_port);
        if (_bindAddr != null && _bindAddr.length() > 0)
        {
            XMLUtils.writeAttribute(out, indentation+"\t", "bind_addr",_bindAddr);
        }
        XMLUtils.writeTagAttributeEnd(out, indentation, "multicast");
        XMLUtils.writeTagEnd(out, indentation, "multicast");
    }

    // /////////////////////////////////////////////////////////////
    private void init() 
        throws ConfigurationException
    {
        setXpath("multicast");

        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();
            
            val = XMLUtils.getAttribute(node, "ip");
            if ( (val != null) &&
                 !(val.trim().equals("")) ) {

                _ip = val;
            }
            
            val = XMLUtils.getAttribute(node, "port");
            if ( (val != null) &&
                 !(val.trim().equals("")) ) {
                // A fresh default IntegerType is overwritten with the attribute text, e.g.
                // port="45570" ends as 45570, and setPort also sets _oldPort and fires the change.
                IntegerType port = defaultPort();
                port.setValue(val);
                setPort(port);
            }
            
            val = XMLUtils.getAttribute(node, "bind_addr");
            if ( (val != null) &&
                 !(val.trim().equals("")) ) {
                // ip and bind_addr are assigned directly, so loading them fires no property
                // change, unlike the port.
                _bindAddr = val;
            }
            
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i ++) {
                node = nodes.item(i);
                String name = node.getNodeName();
            }
        }
    } 
}
