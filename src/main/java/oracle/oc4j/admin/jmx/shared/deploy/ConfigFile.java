/*
 * Holds the descriptor path of one configuration file and converts it to and from a file XML
 * element. ConfigFiles builds one of these for each file child it reads and writes each one back
 * nested inside its own element.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigFile implements XMLizable
{
    private String descriptorPath_ = null;

    public ConfigFile() {}
    public ConfigFile(Node node)
    {

      // A null node, or a descriptor-path attribute that is absent or only whitespace, leaves the
      // path null; a non-blank value is kept without trimming.
      if (node != null) {
        String val = null;
        val = XMLUtils.getNodeAttribute(node, "descriptor-path");
        if (val != null && !val.trim().equals(""))
          setDescriptorPath(val);
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
          node = nodes.item(i);
          node.getNodeName();
        }
      }
    }

     public void setDescriptorPath(String path)
     {
         descriptorPath_ = path;
     }

     public String getDescriptorPath()
     {
         return descriptorPath_;
     }

     /**
      * An unset path is left out.
      */
     public void writeXML(PrintWriter out, String indentation)
       throws IOException
     {
          out.print(indentation + "<" + "file");
          if (getDescriptorPath() != null)
            out.print(" descriptor-path=\"" + getDescriptorPath() + "\"");
          out.println("/>");
     }
}
