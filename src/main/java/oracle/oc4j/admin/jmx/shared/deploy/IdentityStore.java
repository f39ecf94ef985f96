/*
 * Holds the use-local-store flag of an identity-store element, read from a DOM node and written
 * back as a self-closing element.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import com.dorbevel.xml.XMLUtils;
import com.dorbevel.xml.XMLizable;

import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The identity-store element:
 *   <identity-store use-local-store="false"/>
 */
public class IdentityStore implements XMLizable
{
  // attributes
  private boolean useLocalStore_ = false;

  public IdentityStore()
  {
  }

  public IdentityStore(Node node)
  {
    if (node == null)
    {
      return;
    }

    String val = null;

    val = XMLUtils.getNodeAttribute(node, "use-local-store");
    // A missing or blank attribute keeps the default false; any value other than "true", ignoring
    // case, parses to false.
    if (val != null && !val.trim().equals(""))
    {
      setUseLocalStore(Boolean.parseBoolean(val));
    }

    // process children
    NodeList nodes = node.getChildNodes();

    // Child nodes are visited, but nothing is read from them.
    for (int i = 0; i < nodes.getLength(); i ++)
    {
      node = nodes.item(i);

      node.getNodeName();
    }
  }

  public void setUseLocalStore(boolean useLocalStore)
  {
    this.useLocalStore_ = useLocalStore;
  }

  public boolean getUseLocalStore()
  {
    return this.useLocalStore_;
  }

  public void writeXML(PrintWriter out, String indentation)
    throws IOException
  {
    out.print(indentation + "<" + "identity-store");

    // The attribute is always written, so a default instance emits use-local-store="false".
    out.print(" use-local-store=\"" + getUseLocalStore() + "\"");
    
    out.println("/>");
  }
}
