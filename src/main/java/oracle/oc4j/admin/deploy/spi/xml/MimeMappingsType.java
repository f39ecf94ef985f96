/*
 * Models one mime-mappings element whose only data is a path attribute. The path is read from the
 * DOM node on construction, can be changed through setPath, which fires a property change, and is
 * checked by validatePropertyValue. writeXML writes nothing when the path is null or empty, and
 * the static writeXML writes an array of entries in order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MimeMappingsType
    extends ConfigBeanNode
{
    /**
     * Null until a non-blank path attribute is read or setPath is called.
     */
    String _path = null;
    
    // Constructors 
    public MimeMappingsType(ConfigBeanNode parent)
    {
        // With no node, init only sets the xpath and the path stays null.
        this(parent, null);
    }

    public MimeMappingsType(ConfigBeanNode parent, Node node) {
        super(null, parent, node);
        init();
    }
    
    public void setPath(String path) {
        String oldValue = _path;
        _path = path;
        firePropertyChange("path", oldValue, _path);
    }
    
    public String getPath() 
    {
        return _path;
    }
    
    public String defaultPath()
    {
        // <web-app mime-mappings path? =CDATA #IMPLIED>
        return "";
    }
  
    public boolean validatePropertyValue(String key, Object value)
    {
      // Only the path key is checked: null, non-String or empty values are rejected, so a single
      // space passes; every other key is accepted.
      if (key.equals("path")){
        if( (value == null) || 
            !(value instanceof String) ||
            (((String)value).length() == 0) )
          return false;
      }

      return true;
    }

    public void writeXML(PrintWriter out, String indentation)
        throws
            ExtendedRuntimeException
    {
        // An entry with no path writes no element at all, for example a freshly added one before
        // its path is set.
        if (_path != null && _path.length() > 0)
        {
            XMLUtils.writeTagAttributeStart( out, indentation, "mime-mappings");
            XMLUtils.writeAttribute(out, indentation, "path",_path);
            XMLUtils.writeTagAttributeEnd(out, indentation, "mime-mappings");
            XMLUtils.writeTagEnd(out, indentation, "mime-mappings");
        }
    }

    public static void writeXML(PrintWriter out, String indentation, 
                                MimeMappingsType[] mimeMappings)
        throws
            ExtendedRuntimeException
     {
       // A null array writes nothing.
       if(mimeMappings == null)
         return;
       for(int n = 0; n < mimeMappings.length; n++){
         mimeMappings[n].writeXML(out, indentation);
       }

    }

    // /////////////////////////////////////////////////////////////
    private void init() {
        setXpath("mime-mappings");
        Vector mimeMappings = new Vector();

        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();

            val = XMLUtils.getAttribute(node, "path");
            // Whitespace-only values count as absent; a non-blank value is stored as read, without
            // trimming.
            if ( (val != null) &&
                 !(val.trim().equals("")) ) {
                _path = val;
            }

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i ++) {
                node = nodes.item(i);
                String name = node.getNodeName();
            }
        }
    } 
}
