/*
 * Represents one module entry with a type, an id and a descriptor path. It is parsed from the
 * attributes of a module element and written back as a self-closing module tag. J2eeModules and
 * PlatformSpecific build instances from their module children and look them up by type and id. The
 * type is the only checked value: it must equal one of Constants.MODULE_TYPES.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

//-------------------------------------------------------------------------
public class Module
  implements XMLizable
{
    //---------------------------------------------------------------------
    public Module()
    {
    }


    //---------------------------------------------------------------------
    public Module(Node node)
    {
        if (node != null)
        {
            String val = null;

            val = XMLUtils.getNodeAttribute(node, "type");
            // A missing, empty or whitespace-only attribute leaves the field null, so writeXML
            // later omits that attribute; a non-blank value is stored untrimmed.
            if ((val != null) && (! val.trim().equals("")))
            {
                // Throws IllegalArgumentException when the value is not an allowed module type, so
                // a bad type attribute makes construction fail before id and descriptor-path are
                // read.
                setType(val);
            }

            val = XMLUtils.getNodeAttribute(node, "id");
            if ((val != null) && (! val.trim().equals("")))
            {
                setId(val);
            }

            val = XMLUtils.getNodeAttribute(node, "descriptor-path");
            if ((val != null) && (! val.trim().equals("")))
            {
                setDescriptorPath(val);
            }

        }
    }


    //---------------------------------------------------------------------
    public void setType(String type)
      throws IllegalArgumentException
    {
        // Matching is exact and case-sensitive. A null type matches no entry and so also throws,
        // with null as the exception message.
        for (int i = 0; i < Constants.MODULE_TYPES.length; i++)
        {
            if (Constants.MODULE_TYPES[i].equals(type))
            {
                type_ = type;
                return;
            }
        }

        // On this path type_ keeps whatever value it held before the call.
        throw new IllegalArgumentException(type);
    }


    //---------------------------------------------------------------------
    public String getType()
    {
        return type_;
    }


    //---------------------------------------------------------------------
    public void setId(String id)
    {
        id_ = id;
    }


    //---------------------------------------------------------------------
    public String getId()
    {
        return id_;
    }


    //---------------------------------------------------------------------
    public void setDescriptorPath(String path)
    {
        descriptorPath_ = path;
    }


    //---------------------------------------------------------------------
    public String getDescriptorPath()
    {
        return descriptorPath_;
    }


    //---------------------------------------------------------------------
    public void writeXML(PrintWriter out, String indent)
        throws IOException
    {
        out.print(indent + "<" + "module");
        // Each attribute is written only when it is non-null, so a Module built from a node with
        // no attributes writes just the indent followed by <module/>.
        if (getType() != null)
            out.print(" type=\"" + getType() + "\"");
        if (getId() != null)
            out.print(" id=\"" + getId() + "\"");
        if (getDescriptorPath() != null)
            out.print(" descriptor-path=\"" +
                      getDescriptorPath() + "\"");
        out.println("/>");
    }




    //=====================================================================
    // Member Variables
    //=====================================================================
    private String type_ = null;
    private String id_ = null;
    private String descriptorPath_ = null;
}
