// Stand-in for the XML parser kit's oracle.xml.parser.v2.XMLElement: a DOM Element over a JAXP
// element (see XMLNode).
package oracle.xml.parser.v2;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class XMLElement extends XMLNode implements Element
{
  protected XMLElement(Node node)
  {
    super(node);
  }

  /** A new element of the given document (not yet in its tree); "" stands for no namespace. */
  protected XMLElement(String name, String namespace, XMLDocument ownerDoc)
  {
    super(((org.w3c.dom.Document)ownerDoc.node).createElementNS(
            namespace == null || namespace.length() == 0 ? null : namespace, name));
  }

  /** Another view of the same element: the element is handed out as this object from now on. */
  protected XMLElement(XMLElement element)
  {
    super(element.node);
  }

  /** The child elements with the given namespace and local name. */
  public NodeList getChildElementsByTagNameNS(String namespace, String localName)
  {
    return getChildrenByTagName(localName, namespace);
  }

  // ---- org.w3c.dom.Element, delegated

  private Element el() { return (Element)node; }

  public String getTagName() { return el().getTagName(); }
  public String getAttribute(String name) { return el().getAttribute(name); }
  public void setAttribute(String name, String value) throws DOMException { el().setAttribute(name, value); }
  public void removeAttribute(String name) throws DOMException { el().removeAttribute(name); }
  public Attr getAttributeNode(String name) { return (Attr)wrap(el().getAttributeNode(name)); }
  public Attr setAttributeNode(Attr a) throws DOMException
  { return (Attr)wrap(el().setAttributeNode((Attr)unwrap(a))); }
  public Attr removeAttributeNode(Attr a) throws DOMException
  { return (Attr)wrap(el().removeAttributeNode((Attr)unwrap(a))); }
  public NodeList getElementsByTagName(String name) { return wrap(el().getElementsByTagName(name)); }
  public String getAttributeNS(String ns, String local) throws DOMException
  { return el().getAttributeNS(ns, local); }
  public void setAttributeNS(String ns, String qname, String value) throws DOMException
  { el().setAttributeNS(ns, qname, value); }
  public void removeAttributeNS(String ns, String local) throws DOMException
  { el().removeAttributeNS(ns, local); }
  public Attr getAttributeNodeNS(String ns, String local) throws DOMException
  { return (Attr)wrap(el().getAttributeNodeNS(ns, local)); }
  public Attr setAttributeNodeNS(Attr a) throws DOMException
  { return (Attr)wrap(el().setAttributeNodeNS((Attr)unwrap(a))); }
  public NodeList getElementsByTagNameNS(String ns, String local) throws DOMException
  { return wrap(el().getElementsByTagNameNS(ns, local)); }
  public boolean hasAttribute(String name) { return el().hasAttribute(name); }
  public boolean hasAttributeNS(String ns, String local) throws DOMException
  { return el().hasAttributeNS(ns, local); }
  public TypeInfo getSchemaTypeInfo() { return el().getSchemaTypeInfo(); }
  public void setIdAttribute(String name, boolean isId) throws DOMException { el().setIdAttribute(name, isId); }
  public void setIdAttributeNS(String ns, String local, boolean isId) throws DOMException
  { el().setIdAttributeNS(ns, local, isId); }
  public void setIdAttributeNode(Attr a, boolean isId) throws DOMException
  { el().setIdAttributeNode((Attr)unwrap(a), isId); }
}
