// Stand-in for the XML parser kit's attribute node: a DOM Attr over a JAXP node.
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;

public class XMLAttr extends XMLNode implements Attr
{
  protected XMLAttr(Node node)
  {
    super(node);
  }

  private Attr a() { return (Attr)node; }

  public String getName() { return a().getName(); }
  public boolean getSpecified() { return a().getSpecified(); }
  public String getValue() { return a().getValue(); }
  public void setValue(String v) throws DOMException { a().setValue(v); }
  public Element getOwnerElement() { return (Element)wrap(a().getOwnerElement()); }
  public TypeInfo getSchemaTypeInfo() { return a().getSchemaTypeInfo(); }
  public boolean isId() { return a().isId(); }
}
