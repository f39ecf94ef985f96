/*
 * Holds a platform name, a version and a list of modules read from a platform-specific element,
 * and writes them back in the same shape. The Node constructor reads the platform and version
 * attributes, then builds a Module for each module child and appends it via addModule. getModule
 * looks up that list by type and id. writeXML emits the attributes that are set, followed by each
 * module one tab deeper.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//-------------------------------------------------------------------------
public class PlatformSpecific
  implements XMLizable
{
    //---------------------------------------------------------------------
    public PlatformSpecific()
    {
    }


    //---------------------------------------------------------------------
    public PlatformSpecific(Node node)
    {
        if (node != null)
        {
            String val = null;

            val = XMLUtils.getNodeAttribute(node, "platform");
            // A blank or missing attribute is skipped, leaving platform_ null. A non-blank
            // platform must equal one of Constants.PLATFORM_TYPES, or setPlatform throws
            // IllegalArgumentException and construction stops before any modules are read.
            if ((val != null) && (! val.trim().equals("")))
            {
                setPlatform(val);
            }

            val = XMLUtils.getNodeAttribute(node, "version");
            // The version is stored as given, with no format check.
            if ((val != null) && (! val.trim().equals("")))
            {
                setVersion(val);
            }

            Node childNode = null;
            NodeList children = node.getChildNodes();
            // Only children named module are kept; text nodes and elements with other names are
            // passed over.
            for (int c = 0; c < children.getLength(); c++)
            {
                childNode = children.item(c);
                String name = childNode.getNodeName();

                if (name.equals("module"))
                {
                    Module module = new Module(childNode);
                    addModule(module);
                }
            }
        }
    }


    //---------------------------------------------------------------------
    public void setPlatform(String platform)
      throws IllegalArgumentException
    {
        // Comparison is exact and case-sensitive. A null platform matches nothing and throws, and
        // platform_ keeps its earlier value whenever the check fails.
        for (int i = 0; i < Constants.PLATFORM_TYPES.length; i++)
        {
            if (Constants.PLATFORM_TYPES[i].equals(platform))
            {
                platform_ = platform;
                return;
            }
        }

        throw new IllegalArgumentException(platform);
    }


    //---------------------------------------------------------------------
    public String getPlatform()
    {
        return platform_;
    }


    //---------------------------------------------------------------------
    public void setVersion(String version)
    {
        version_ = version;
    }


    //---------------------------------------------------------------------
    public String getVersion()
    {
        return version_;
    }


    //---------------------------------------------------------------------
    public void addModule(Module module)
    {
        // Dropping null here keeps entries added through this method non-null for getModule and
        // writeXML.
        if (module == null)
        {
            return;
        }
        modules_.add(module);
    }


    //---------------------------------------------------------------------
    public ArrayList<Module> getModules()
    {
        // Returns the live list, so changes the caller makes affect later lookups and output.
        return modules_;
    }


    //---------------------------------------------------------------------
    public Module getModule(String id, String type)
    {
        if ((id == null) || (type == null))
        {
            return null;
        }

        for (int i = 0; i < modules_.size(); i++)
        {
            Module module = modules_.get(i);

            // A module whose type is null is skipped, since equals on the non-null argument
            // returns false.
            if (! type.equals(module.getType()))
            {
                continue;
            }

            // The id . selects the first module of the requested type whatever its id. Otherwise
            // the ids must be equal, and a module with a null id matches no id.
            if (".".equals(id))
            {
                return module;
            }
            else if (id.equals(module.getId()))
            {
                return module;
            }
        }

        // Reached when nothing matches, including when the list is empty.
        return null;
    }


    //---------------------------------------------------------------------
    public void writeXML(PrintWriter out, String indent)
        throws IOException
    {
        // The closing > is printed only after the optional attributes, so an instance with nothing
        // set writes a bare opening tag and a matching closing tag.
        out.print(indent + "<" + "platform-specific");
        if (platform_ != null)
        {
            out.print(" platform=\"" + platform_ + "\"");
        }
        if (version_ != null)
        {
            out.print(" version=\"" + version_ + "\"");
        }
        out.println(">");

        for (int mod = 0; mod < modules_.size(); mod++)
        {
            Module module = modules_.get(mod);
            module.writeXML(out, indent + "\t");
        }

        out.println(indent + "</" + "platform-specific" + ">");
    }




    //=====================================================================
    // Member Variables
    //=====================================================================
    private String platform_ = null;
    private String version_ = null;
    private ArrayList<Module> modules_ = new ArrayList<Module>();
}
