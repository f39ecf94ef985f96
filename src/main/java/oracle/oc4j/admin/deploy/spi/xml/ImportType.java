/*
 * Config bean for an import-shared-library element with name, min-version and max-version
 * attributes. init copies non-blank attribute values from the DOM node, each setter fires a
 * property change, and validatePropertyValue rejects an empty or non-string name. writeXML emits
 * the element only when a name is present, adding each version attribute only when it is
 * non-empty. The static writeXML writes an array of imports in order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImportType extends ConfigBeanNode
{
    String _name = null;

    String _minVersion = null;

    String _maxVersion = null;

    public ImportType(ConfigBeanNode parent)
    {
        // With a null node, init sets only the xpath, leaving all three attributes null.
        this(parent, null);
    }

    public ImportType(ConfigBeanNode parent, Node node)
    {
        super(null, parent, node);
        init();
    }

    public void setName(String name)
    {
        String oldValue = _name;
        _name = name;
        firePropertyChange("name", oldValue, _name);
    }

    public String getName()
    {
        return _name;
    }

    public String defaultName()
    {
        // The defaults are empty strings, which writeXML treats the same as unset values.
        return "";
    }

    public void setMinVersion(String minVersion)
    {
        String oldValue = _minVersion;
        _minVersion = minVersion;
        firePropertyChange("minVersion", oldValue, _minVersion);
    }

    public String getMinVersion()
    {
        return _minVersion;
    }

    public String defaultMinVersion()
    {
        return "";
    }

    public void setMaxVersion(String maxVersion)
    {
        String oldValue = _maxVersion;
        _maxVersion = maxVersion;
        firePropertyChange("maxVersion", oldValue, _maxVersion);
    }

    public String getMaxVersion()
    {
        return _maxVersion;
    }

    public String defaultMaxVersion()
    {
        return "";
    }

    public boolean validatePropertyValue(String name, Object value)
    {
        if (name.equals("name"))
        {
            // Only "name" is checked; any other property accepts any value. For example, ("name",
            // "") gives false, while ("minVersion", "") gives true.
            if (value == null || !(value instanceof String)
                    || ((String) value).length() == 0)
            {
                return false;
            }
        }

        return true;
    }

    public void writeXML(PrintWriter out, String indentation)
            throws ExtendedRuntimeException
    {
        // Without a name, nothing is written at all, even if versions are set: with name null and
        // min-version "1.0", there is no output.
        if (_name == null || _name.length() <= 0)
        {
            return;
        }

        // writes tagname, attributes and tagEnd
        XMLUtils.writeTagAttributeStart(out, indentation,
                "import-shared-library");

        XMLUtils.writeAttribute(out, indentation, "name", _name);
        // Empty or null versions are omitted rather than written as empty attributes.
        if (_minVersion != null && _minVersion.length() > 0)
        {
            XMLUtils.writeAttribute(out, indentation, "min-version",
                    _minVersion);
        }
        if (_maxVersion != null && _maxVersion.length() > 0)
        {
            XMLUtils.writeAttribute(out, indentation, "max-version",
                    _maxVersion);
        }

        XMLUtils.writeTagAttributeEnd(out, indentation, "import-shared-library");

        // the following statement is necessary - to close out
        // the tag's opening tag. the previous statement left
        // the tag open.
        XMLUtils.writeTagEnd(out, indentation, "import-shared-library");
    }

    public static void writeXML(PrintWriter out, String indentation,
            ImportType[] imports) throws ExtendedRuntimeException
    {
        // A null array writes nothing; the imports are otherwise written in array order.
        if (imports == null)
        {
            return;
        }
        for (int n = 0; n < imports.length; n++)
        {
            imports[n].writeXML(out, indentation);
        }
    }

    private void init()
    {
        setXpath("import-shared-library");

        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();

            val = XMLUtils.getAttribute(node, "name");
            // Values that are blank after trimming are ignored, but kept values are stored
            // untrimmed: " 1.0 " stays with its spaces.
            if (val != null && !val.trim().equals(""))
            {
                _name = val;
            }
            val = XMLUtils.getAttribute(node, "min-version");
            if (val != null && !val.trim().equals(""))
            {
                _minVersion = val;
            }
            val = XMLUtils.getAttribute(node, "max-version");
            if (val != null && !val.trim().equals(""))
            {
                _maxVersion = val;
            }

            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
                node = nodes.item(i);
                String name = node.getNodeName();

            }
        }
    }
}
