/*
 * Holds an ordered list of Module entries read from the children of a j2ee-modules element, and
 * writes them back out as XML. The Node constructor keeps only children named module. It builds
 * each one through Module's own Node constructor and appends it via addModule. getModule searches
 * the same list, and writeXML emits each entry one tab deeper than the wrapping element.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//-------------------------------------------------------------------------
public class J2eeModules
  implements XMLizable
{
    //---------------------------------------------------------------------
    public J2eeModules()
    {
    }


    //---------------------------------------------------------------------
    public J2eeModules(Node node)
    {
        if (node != null)
        {
            String val = null;
            Node childNode = null;
            NodeList children = node.getChildNodes();
            // Every child node is visited, including text and comment nodes; their DOM names never
            // equal module, so they are passed over.
            for (int c = 0; c < children.getLength(); c++)
            {
                childNode = children.item(c);
                String name = childNode.getNodeName();

                if (name.equals("module"))
                {
                    // A module child with a type attribute outside the allowed module types makes
                    // Module's constructor throw IllegalArgumentException, which aborts this
                    // constructor.
                    Module module = new Module(childNode);
                    addModule(module);
                }
            }
        }
    }


    //---------------------------------------------------------------------
    public void addModule(Module module)
    {
        // Null is dropped here, so entries added through this method are always non-null for
        // getModule and writeXML.
        if (module == null)
        {
            return;
        }
        modules_.add(module);
    }


    //---------------------------------------------------------------------
    public ArrayList<Module> getModules()
    {
        // Returns the live list rather than a copy, so changes the caller makes show up in later
        // lookups and output.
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

            // The type must match first; a module whose type is null is skipped, because equals on
            // the non-null argument returns false.
            if (! type.equals(module.getType()))
            {
                continue;
            }

            // The id . selects the first module of the requested type whatever its id. For
            // example, with two modules of type T whose ids are a and b, getModule(".", T) returns
            // the first and getModule("b", T) returns the second.
            if (".".equals(id))
            {
                return module;
            }
            else if (id.equals(module.getId()))
            {
                return module;
            }
        }

        return null;
    }

    //---------------------------------------------------------------------
    public void writeXML(PrintWriter out, String indent)
        throws IOException
    {
        out.print(indent + "<" + "j2ee-modules");
        out.println(">");

        for (int mod = 0; mod < modules_.size(); mod++)
        {
            Module module = modules_.get(mod);
            module.writeXML(out, indent + "\t");
        }

        out.println(indent + "</" + "j2ee-modules" + ">");
    }




    //=====================================================================
    // Member Variables
    //=====================================================================
    private ArrayList<Module> modules_ = new ArrayList<Module>();
}
