// Stand-in for the XML parser kit's entity reference node: a DOM EntityReference over a JAXP node.
package oracle.xml.parser.v2;

import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;

public class XMLEntityReference extends XMLNode implements EntityReference
{
  protected XMLEntityReference(Node node)
  {
    super(node);
  }
}
