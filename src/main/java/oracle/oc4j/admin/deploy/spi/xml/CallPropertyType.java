/*
 * Maps a call-property element with name and value child elements to two strings. init reads the
 * children when a node is given, and the setters report changes through firePropertyChange. The
 * instance writeXML writes the element only when the name is non-empty, and the static writeXML
 * writes an array of properties one after another.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Top level class to represent the following tag:
 *
 * <pre>
   &lt;call-property&gt;
    &lt;name&gt;...&lt;/name&gt;
    &lt;value&gt;...&lt;/value&gt;
   &lt;/call-property&gt;
 * </pre>
 *
 */
public class CallPropertyType extends ConfigBeanNode
{

    /**
     * Text of the name child; null until read from the node or set, and a null or empty name stops
     * writeXML from writing anything.
     */
    String _name = null;
    String _value = null;

    //Constructors
    public CallPropertyType(ConfigBeanNode parent)
    {
        this(parent, null);
    }


    public CallPropertyType(ConfigBeanNode parent, Node node)
    {
        super(null, parent, node);
        init();
    }


    //Setters and getters
    public void setName(String name)
    {
            String oldValue = _name;
            _name = name;
            firePropertyChange("name", oldValue, _name);
    }
    public String defaultName()
    {
            return "";
    }
    public String getName()
    {
            return _name;
    }

   //Setters and getters
    public void setValue(String value)
    {
            String oldValue = _value;
            _value = value;
            firePropertyChange("value", oldValue, _value);
    }
    public String defaultValue()
    {
            return "";
    }
    public String getValue()
    {
            return _value;
    }

    /**
     *  Write the "call-property" XML
     *  @param out  returns the xml data
     *  @param indentation   the XML indentation string
     */
    @Override
	public void writeXML(PrintWriter out, String indentation)
        throws ExtendedRuntimeException
    {
        // For example, a property built with new CallPropertyType(parent) and given only a value
        // writes no output at all.
        if(_name != null && _name.length() > 0)
        {
            // No attributes are written between the start and end calls; name and value follow as
            // child tags.
            XMLUtils.writeTagAttributeStart(out, indentation, "call-property");
            XMLUtils.writeTagAttributeEnd(out, indentation, "call-property");
            XMLUtils.writeTag(out, indentation + "\t", "name",  _name);
            XMLUtils.writeTag(out, indentation + "\t", "value",  _value);
            XMLUtils.writeTagEnd(out, indentation, "call-property");
        }
    }

    public static void writeXML(PrintWriter out, String indentation, CallPropertyType[] params)
            throws ExtendedRuntimeException
    {
        // A null array writes nothing; each element is written one tab deeper than the given
        // indentation, and elements with an empty name still write nothing.
        if (params == null)
            return;

        for(int n = 0; n < params.length; n++)
        {
                params[n].writeXML(out, indentation + "\t");
        }
    }

    private void init()
    {
        setXpath("call-property");

        if(getNode() != null)
        {
            String val = null;
            Node node = getNode();

            NodeList nodes = node.getChildNodes();
            for(int i = 0;i < nodes.getLength();i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();
                // Each child is checked against both names, and if a name child appears twice the
                // later one wins.
                if (name.equals("name")) {
                    _name = XMLUtils.getValue(node);
                }
                if (name.equals("value")) {
                    _value = XMLUtils.getValue(node);}
           }
        }
    }
}
