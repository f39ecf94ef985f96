/*
 * Holds a group of configuration files that share a platform and version, and converts it to and
 * from a config-file XML element. Each file child is parsed into a ConfigFile and written back
 * nested inside the element. The platform is restricted to the values listed in
 * Constants.PLATFORM_TYPES.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigFiles implements XMLizable
{
    /**
     * Stays null until a platform is set; setPlatform only stores values found in the allowed
     * list.
     */
    private String platform_ = null;
    private String version_ = null;

    private ArrayList<ConfigFile> configFiles_ = new ArrayList<ConfigFile>();

    public ConfigFiles() {}

    public ConfigFiles(Node node)
    {
      // Platform and version attributes that are absent or only whitespace are skipped. A
      // non-blank platform outside the allowed list makes this constructor throw
      // IllegalArgumentException, because the value goes through setPlatform.
      if (node != null) {
        String val = null;
        val = XMLUtils.getNodeAttribute(node, "platform");
        if (val != null && !val.trim().equals(""))
          setPlatform(val);
        val = XMLUtils.getNodeAttribute(node, "version");
        if (val != null && !val.trim().equals(""))
          setVersion(val);
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
          node = nodes.item(i);
          String name = node.getNodeName();
          // Only children named file are parsed, so text nodes and other elements are skipped;
          // files keep their document order.
          if (name.equals("file"))
          {
              ConfigFile configFile = new ConfigFile(node);
              addConfigFile(configFile);
          }
        }
      }
    }

    public void setPlatform(String platform)
       throws IllegalArgumentException
    {
        // Compares each allowed value to the argument with exact, case-sensitive equals. When
        // nothing matches, the rejected value becomes the exception message and the previous
        // platform is left unchanged.
        for (int n = 0; n < Constants.PLATFORM_TYPES.length; n++) {
            if (Constants.PLATFORM_TYPES[n].equals(platform)) {
                platform_ = platform;
                return;
            }
        }
        throw new IllegalArgumentException(platform);
    }

    public String getPlatform()
    {
        return platform_;
    }

    public void setVersion(String version)
    {
        version_ = version;
    }

    public String getVersion()
    {
        return version_;
    }

    public void addConfigFile(ConfigFile configFile)
    {
        // A null file is ignored without error, while duplicate files are kept.
        if (configFile == null) {
            return;
        }
        configFiles_.add(configFile);
    }

    /**
     * Returns the backing list itself, so anything added through it also appears in the writeXML
     * output.
     */
    public ArrayList<ConfigFile> getConfigFiles()
    {
        return configFiles_;
    }

    /**
     * An unset platform or version is left out. Each file is indented one tab deeper.
     */
    public void writeXML(PrintWriter out, String indentation)
       throws IOException
    {
        out.print(indentation + "<" + "config-file");
        if (platform_ != null)
          out.print(" platform=\"" + platform_ + "\"");
        if (version_ != null)
          out.print(" version=\"" + version_ + "\"");
        out.println(">");
        for (int n = 0; n < configFiles_.size(); n++) {
            ConfigFile configFile = configFiles_.get(n);
            configFile.writeXML(out, indentation + "\t");
        }
        out.println(indentation + "</" + "config-file" + ">");
     }
}
