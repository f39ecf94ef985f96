// Stand-in for the XML parser kit's oracle.xml.parser.v2.XMLNode: a DOM node that delegates to a
// JAXP (JDK) DOM node, with XPath selection (javax.xml.xpath) and printing (javax.xml.transform).
package oracle.xml.parser.v2;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.io.IOException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;

/**
 * Every node handed out by this package wraps a JAXP node; the wrapper is kept in the JAXP node's
 * user data, so one JAXP node always yields the same wrapper and casts to XMLElement, XMLDocument,
 * Text... hold for nodes reached by navigation, lists and factory methods alike.
 */
public class XMLNode implements Node
{
  static final String WRAPPER_KEY = "oracle.xml.parser.v2.XMLNode";

  /** The wrapped JAXP node. */
  protected Node node;

  protected XMLNode(Node node)
  {
    bind(node);
  }

  /** Makes this object the wrapper of the given JAXP node. */
  protected void bind(Node node)
  {
    this.node = node;
    node.setUserData(WRAPPER_KEY, this, null);
  }

  /** The wrapper of any DOM node (the node itself when it already is one). */
  public static XMLNode wrap(Node n)
  {
    if (n == null || n instanceof XMLNode)
      return (XMLNode)n;
    Object w = n.getUserData(WRAPPER_KEY);
    if (w instanceof XMLNode && ((XMLNode)w).node == n)
      return (XMLNode)w;
    switch (n.getNodeType())
    {
      case ELEMENT_NODE: return new XMLElement(n);
      case DOCUMENT_NODE: return new XMLDocument((Document)n);
      case TEXT_NODE: return new XMLText(n);
      case CDATA_SECTION_NODE: return new XMLCDATA(n);
      case COMMENT_NODE: return new XMLComment(n);
      case ATTRIBUTE_NODE: return new XMLAttr(n);
      case PROCESSING_INSTRUCTION_NODE: return new XMLPI(n);
      case DOCUMENT_TYPE_NODE: return new XMLDocumentType(n);
      case DOCUMENT_FRAGMENT_NODE: return new XMLDocumentFragment(n);
      case ENTITY_REFERENCE_NODE: return new XMLEntityReference(n);
      default: return new XMLNode(n);
    }
  }

  /** The JAXP node behind a wrapper (other nodes unchanged). */
  public static Node unwrap(Node n)
  {
    return (n instanceof XMLNode) ? ((XMLNode)n).node : n;
  }

  static NodeList wrap(NodeList l)
  {
    return l == null ? null : new XMLNodeList(l);
  }

  // ---- additions to the DOM

  /** The text this node holds (for an element, the text of all its descendants). */
  public String getText()
  {
    String text = node.getTextContent();
    return text == null ? "" : text;
  }

  /** The child elements with the given tag name. */
  public NodeList getChildrenByTagName(String name)
  {
    XMLNodeList result = new XMLNodeList(null);
    for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
      if (c.getNodeType() == ELEMENT_NODE && ("*".equals(name) || name.equals(c.getNodeName())))
        result.nodes.add(wrap(c));
    return result;
  }

  /** The child elements with the given namespace and local name. */
  public NodeList getChildrenByTagName(String localName, String namespace)
  {
    XMLNodeList result = new XMLNodeList(null);
    for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling())
      if (c.getNodeType() == ELEMENT_NODE && localName.equals(c.getLocalName())
          && same(namespace, c.getNamespaceURI()))
        result.nodes.add(wrap(c));
    return result;
  }

  static boolean same(String ns1, String ns2)
  {
    return (ns1 == null ? "" : ns1).equals(ns2 == null ? "" : ns2);
  }

  /** The nodes an XPath expression selects, this node being the context. */
  public NodeList selectNodes(String xpath)
  {
    // An XPath expression that cannot be compiled raises an unchecked IllegalArgumentException in
    // this stub, also through selectSingleNode and valueOf, whereas the parser kit's XMLNode
    // declares the checked XSLException for these methods.
    try
    {
      return wrap((NodeList)XPathFactory.newInstance().newXPath()
                  .evaluate(xpath, node, XPathConstants.NODESET));
    }
    catch (XPathExpressionException e)
    {
      throw new IllegalArgumentException(xpath + ": " + e.getMessage(), e);
    }
  }

  /** The first node an XPath expression selects, or null. */
  public Node selectSingleNode(String xpath)
  {
    NodeList l = selectNodes(xpath);
    return l.getLength() == 0 ? null : l.item(0);
  }

  /** The string value of an XPath expression. */
  public String valueOf(String xpath)
  {
    try
    {
      return XPathFactory.newInstance().newXPath().evaluate(xpath, node);
    }
    catch (XPathExpressionException e)
    {
      throw new IllegalArgumentException(xpath + ": " + e.getMessage(), e);
    }
  }

  public void print(Writer out) throws IOException
  {
    print(new StreamResult(out), null);
    out.flush();
  }

  public void print(PrintWriter out) throws IOException
  {
    print((Writer)out);
  }

  public void print(OutputStream out) throws IOException
  {
    print(out, "UTF-8");
  }

  public void print(OutputStream out, String encoding) throws IOException
  {
    Writer w = new OutputStreamWriter(out, encoding);
    print(new StreamResult(w), encoding);
    w.flush();
  }

  private void print(StreamResult result, String encoding) throws IOException
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      if (encoding != null)
        t.setOutputProperty(OutputKeys.ENCODING, encoding);
      if (node.getNodeType() != DOCUMENT_NODE)
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      else
      {
        Document d = (Document)node;
        if (d.getDoctype() != null && d.getDoctype().getSystemId() != null)
        {
          t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, d.getDoctype().getSystemId());
          if (d.getDoctype().getPublicId() != null)
            t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, d.getDoctype().getPublicId());
        }
      }
      t.transform(new DOMSource(node), result);
    }
    catch (javax.xml.transform.TransformerException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  // ---- org.w3c.dom.Node, delegated

  public String getNodeName() { return node.getNodeName(); }
  public String getNodeValue() throws DOMException { return node.getNodeValue(); }
  public void setNodeValue(String v) throws DOMException { node.setNodeValue(v); }
  public short getNodeType() { return node.getNodeType(); }
  public Node getParentNode() { return wrap(node.getParentNode()); }
  public NodeList getChildNodes() { return wrap(node.getChildNodes()); }
  public Node getFirstChild() { return wrap(node.getFirstChild()); }
  public Node getLastChild() { return wrap(node.getLastChild()); }
  public Node getPreviousSibling() { return wrap(node.getPreviousSibling()); }
  public Node getNextSibling() { return wrap(node.getNextSibling()); }
  public NamedNodeMap getAttributes()
  {
    NamedNodeMap m = node.getAttributes();
    return m == null ? null : new XMLNamedNodeMap(m);
  }
  public XMLDocument getOwnerDocument() { return (XMLDocument)wrap(node.getOwnerDocument()); }
  public Node insertBefore(Node c, Node ref) throws DOMException
  { return wrap(node.insertBefore(unwrap(c), unwrap(ref))); }
  public Node replaceChild(Node c, Node old) throws DOMException
  { return wrap(node.replaceChild(unwrap(c), unwrap(old))); }
  public Node removeChild(Node old) throws DOMException { return wrap(node.removeChild(unwrap(old))); }
  public Node appendChild(Node c) throws DOMException { return wrap(node.appendChild(unwrap(c))); }
  public boolean hasChildNodes() { return node.hasChildNodes(); }
  public Node cloneNode(boolean deep) { return wrap(node.cloneNode(deep)); }
  public void normalize() { node.normalize(); }
  public boolean isSupported(String f, String v) { return node.isSupported(f, v); }
  public String getNamespaceURI() { return node.getNamespaceURI(); }
  public String getPrefix() { return node.getPrefix(); }
  public void setPrefix(String p) throws DOMException { node.setPrefix(p); }
  public String getLocalName() { return node.getLocalName(); }
  public boolean hasAttributes() { return node.hasAttributes(); }
  public String getBaseURI() { return node.getBaseURI(); }
  public short compareDocumentPosition(Node other) throws DOMException
  { return node.compareDocumentPosition(unwrap(other)); }
  public String getTextContent() throws DOMException { return node.getTextContent(); }
  public void setTextContent(String t) throws DOMException { node.setTextContent(t); }
  public boolean isSameNode(Node other) { return node.isSameNode(unwrap(other)); }
  public String lookupPrefix(String ns) { return node.lookupPrefix(ns); }
  public boolean isDefaultNamespace(String ns) { return node.isDefaultNamespace(ns); }
  public String lookupNamespaceURI(String p) { return node.lookupNamespaceURI(p); }
  public boolean isEqualNode(Node other) { return node.isEqualNode(unwrap(other)); }
  public Object getFeature(String f, String v) { return node.getFeature(f, v); }
  public Object setUserData(String k, Object d, UserDataHandler h) { return node.setUserData(k, d, h); }
  public Object getUserData(String k) { return node.getUserData(k); }

  public String toString()
  {
    return getClass().getSimpleName() + "[" + node.getNodeName() + "]";
  }
}
