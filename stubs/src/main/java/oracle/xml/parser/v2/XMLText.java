// Stand-in for the XML parser kit's oracle.xml.parser.v2.XMLText: a DOM Text over a JAXP node.
package oracle.xml.parser.v2;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class XMLText extends XMLCharacterData implements Text
{
  protected XMLText(Node node)
  {
    super(node);
  }

  private Text t() { return (Text)node; }

  public Text splitText(int off) throws DOMException { return (Text)wrap(t().splitText(off)); }
  public boolean isElementContentWhitespace() { return t().isElementContentWhitespace(); }
  public String getWholeText() { return t().getWholeText(); }
  public Text replaceWholeText(String c) throws DOMException { return (Text)wrap(t().replaceWholeText(c)); }
}
