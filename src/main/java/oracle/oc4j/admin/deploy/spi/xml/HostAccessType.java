/*
 * Holds one host-access entry, a domain plus an allow/deny mode, read from the attributes of a DOM
 * node and written back as attributes of a host-access tag. init runs from the constructor and
 * pushes non-blank attribute values through setDomain and setMode, so loading fires the same
 * property change events as editing. The static writeXML emits a whole array in order at one
 * indentation.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HostAccessType extends ConfigBeanNode
{
    StringType      _mode = null;
    /**
     * Separate StringType holding a copy of the previous mode's value, so the next change event
     * reports what the mode was rather than the object just passed in.
     */
    StringType      _oldMode = null;

    String _domain = null;

    public HostAccessType(ConfigBeanNode parent) throws ConfigurationException
    {
        this(parent, null);
    }

    public HostAccessType(ConfigBeanNode parent, Node node) throws ConfigurationException
    {
        super(null, parent, node);

        init();
    }


    public void setDomain(String domain) throws ConfigurationException
    {
        String oldValue = _domain;

        _domain = domain;

        firePropertyChange("domain", oldValue, _domain);
    }

    public String getDomain()
    {
        return _domain;
    }

    public String defaultDomain()
    {
        return "";
    }

    public void setMode(StringType mode) throws ConfigurationException
    {
      _mode = mode;

      // The event fires before _oldMode is updated, so it carries the previous value: setting
      // "deny" first reports null to "deny", and a later "allow" then reports the copy still
      // holding "deny".
      firePropertyChange("mode", _oldMode, _mode);

      if (_mode != null)
      {
        if (_oldMode == null)
        {
          // The copy is created lazily from defaultMode and afterwards only its value is
          // overwritten, so it stays a different object from _mode.
          _oldMode = defaultMode();
        }

        _oldMode.setValue(_mode.getValue());
      }
      else
      {
        _oldMode = null;
      }
    }

    public StringType getMode()
    {
        return _mode;
    }

    public StringType defaultMode()
    {
        String[] tags = new String[] {"deny", "allow"};

        return new StringType(this, tags, "allow");
    }



    /**
     * Write out the XML for this host-access to the given stream.  The domain and mode
     * are written as attributes on the host-access tag.
     * @param os PrintWriter to write the XML content to
     * @param indent Indentation spaces for formatting the XML output
     */
    public void writeXML(PrintWriter os, String indent) throws ExtendedRuntimeException
    {

        XMLUtils.writeTagAttributeStart(os, indent, "host-access");

        XMLUtils.writeAttribute(os, indent, "domain", _domain);

        XMLUtils.writeAttribute(os, indent, "mode", _mode);

        XMLUtils.writeTagAttributeEnd(os, indent, "host-access");

        // write the closing /> tag
        XMLUtils.writeTagEnd(os, indent, "host-access");
    }

    public static void writeXML(PrintWriter os, String indent,
        HostAccessType[] hostAccess) throws ExtendedRuntimeException
    {
        if (hostAccess == null) return;

        for (int n = 0; n < hostAccess.length; n++)
        {
            hostAccess[n].writeXML(os, indent);
        }
    }

    private void init() throws ConfigurationException
    {
        setXpath("host-access");

        if(getNode() != null)
        {
            String val = null;
            Node node = getNode();

            val = XMLUtils.getAttribute(node, "domain");
            // Blank or missing attributes leave the field null instead of storing an empty string;
            // a host access built without a node keeps both fields null.
            if(val != null && !val.trim().equals(""))
            {
                setDomain(val);
            }

            val = XMLUtils.getAttribute(node, "mode");
            if(val != null && !val.trim().equals(""))
            {
                StringType mode = defaultMode();
                mode.setValue(val);
                setMode(mode);
            }


            NodeList nodes = node.getChildNodes();

            for(int i=0; i<nodes.getLength(); i++)
            {
                node = nodes.item(i);
                node.getNodeName();
            }
        }
    }
}
