/*
 * Holds one ip-access entry of a configuration tree as three attributes: ip, mode and netmask.
 * Both constructors run init, which reads the attributes from the DOM node when one is given. init
 * passes each non-blank attribute through the public setters, so parsing fires the same
 * property-change events as later edits. writeXML emits the three attributes on a single ip-access
 * element. Mode is a StringType limited to the tags deny and allow, with allow as its default,
 * while ip and netmask are plain strings that stay null when absent.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IpAccessType extends ConfigBeanNode {

    /**
     * _oldMode is a private snapshot of the last mode value, kept apart from the caller's object
     * so the next change event can report what the mode was before.
     */
    StringType _mode = null;
    StringType _oldMode = null;
    String _ip = null;
    String _netmask = null;

    /**
     * Creates a new instance.
     */
    public IpAccessType(ConfigBeanNode parent) throws ConfigurationException {
       // With no node, init skips all parsing, so ip, mode and netmask all start out null.
       this(parent, null);
    }

    /**
     * Creates a new instance
     */
    public IpAccessType(ConfigBeanNode parent, Node node)
       throws ConfigurationException {

       super(null, parent, node);
       init();

    }

    public void setIp(String ip) throws ConfigurationException {
       String oldValue = _ip;
       _ip = ip;
       firePropertyChange("ip", oldValue, _ip);
    }

    public String getIp() {
       return _ip;
    }

    public String defaultIp() {
       return "";
    }

    /**
     * The event carries the snapshot as the old value, and only afterwards is the snapshot
     * refreshed. For example, setMode("deny") from a fresh bean fires null to deny, then
     * setMode("allow") fires deny to allow.
     */
    public void setMode(StringType mode)
       throws ConfigurationException {

       _mode = mode;

       firePropertyChange("mode", _oldMode, _mode);

       if (_mode != null) {
          if (_oldMode == null) {
             // The snapshot is built lazily from defaultMode so it carries the same tags; its
             // default allow is overwritten on the next line.
             _oldMode = defaultMode();
          }
          _oldMode.setValue(_mode.getValue());
       }
       else {
          // Dropping the snapshot makes the next non-null mode report null as its old value.
          _oldMode = null;
       }
    }

    public StringType getMode()
       {
       return _mode;
    }

    public StringType defaultMode() {
       String[] tags = {"deny", "allow"};

       return new StringType(this, tags, "allow");
    }

    public void setNetmask(String netmask) throws ConfigurationException {
       String oldValue = _netmask;
       _netmask = netmask;
       firePropertyChange("netmask", oldValue, _netmask);
    }

    public String getNetmask() {
       return _netmask;
    }

    public String defaultNetmask() {
       return "";
    }

    public void writeXML(PrintWriter out, String indentation)
       throws ExtendedRuntimeException {

       XMLUtils.writeTagAttributeStart(out, indentation, "ip-access");
       XMLUtils.writeAttribute(out, indentation, "ip", _ip);
       XMLUtils.writeAttribute(out, indentation, "mode", _mode);
       XMLUtils.writeAttribute(out, indentation, "netmask", _netmask);
       XMLUtils.writeTagAttributeEnd(out, indentation, "ip-access");
       XMLUtils.writeTagEnd(out, indentation, "ip-access");
    }

    /**
     * A null array writes nothing; otherwise each entry is written in array order at the same
     * indentation.
     */
    public static void writeXML(PrintWriter out,
                                String indentation,
                                IpAccessType[] ipAccess)
       throws ExtendedRuntimeException {

       if (ipAccess == null) {
          return;
       }

       for ( int n = 0; n < ipAccess.length; n++ ) {
          ipAccess[n].writeXML(out, indentation);
       }
    }
    private void init()
       throws ConfigurationException {

       // Registers ip-access as this node's own path element, which getChildBean compares incoming
       // paths against.
       setXpath ("ip-access");

       if (getNode() != null) {
          String val = null;

          Node node = getNode();

          // getAttributes
          val = XMLUtils.getAttribute(node, "ip");

          // Blank attributes are skipped, so ip="  " leaves _ip null rather than storing
          // whitespace.
          if ((val != null) && !val.trim().equals("")) {
             setIp(val);
          }

          val = XMLUtils.getAttribute(node, "mode");

          if ((val != null) && !val.trim().equals("")) {
             // The text is loaded into a fresh StringType carrying the deny and allow tags. It is
             // then installed through setMode so the snapshot is filled as well.
             StringType mode = defaultMode();
             mode.setValue(val);
             setMode(mode);
          }

          val = XMLUtils.getAttribute(node, "netmask");

          if ((val != null) && !val.trim().equals("")) {
             setNetmask(val);
          }

          // sub-elements
          NodeList nodes = node.getChildNodes();

          for (int i = 0; i < nodes.getLength(); i++) {
             node = nodes.item(i);
             String name = node.getNodeName();
          }
       }
    }

}
