// Stand-in for the XML parser kit's comment node: a DOM Comment over a JAXP node.
package oracle.xml.parser.v2;

import org.w3c.dom.Comment;
import org.w3c.dom.Node;

public class XMLComment extends XMLCharacterData implements Comment
{
  protected XMLComment(Node node)
  {
    super(node);
  }
}
