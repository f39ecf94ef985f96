// Stand-in for the XML parser kit's oracle.xml.parser.v2.XMLDocument: a DOM Document over a JAXP
// document (see XMLNode); print and selectNodes come from XMLNode.
package oracle.xml.parser.v2;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class XMLDocument extends XMLNode implements Document
{
  protected XMLDocument(Document doc)
  {
    super(doc);
  }

  /** A new, empty document. */
  public XMLDocument()
  {
    super(newDocument());
  }

  private static Document newDocument()
  {
    try
    {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return f.newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private Document doc() { return (Document)node; }

  // ---- org.w3c.dom.Document, delegated

  public DocumentType getDoctype() { return (DocumentType)wrap(doc().getDoctype()); }
  public DOMImplementation getImplementation() { return doc().getImplementation(); }
  public XMLElement getDocumentElement() { return (XMLElement)wrap(doc().getDocumentElement()); }
  public XMLElement createElement(String name) throws DOMException
  { return (XMLElement)wrap(doc().createElement(name)); }
  public DocumentFragment createDocumentFragment()
  { return (DocumentFragment)wrap(doc().createDocumentFragment()); }
  public Text createTextNode(String data) { return (Text)wrap(doc().createTextNode(data)); }
  public Comment createComment(String data) { return (Comment)wrap(doc().createComment(data)); }
  public CDATASection createCDATASection(String data) throws DOMException
  { return (CDATASection)wrap(doc().createCDATASection(data)); }
  public ProcessingInstruction createProcessingInstruction(String target, String data) throws DOMException
  { return (ProcessingInstruction)wrap(doc().createProcessingInstruction(target, data)); }
  public Attr createAttribute(String name) throws DOMException
  { return (Attr)wrap(doc().createAttribute(name)); }
  public EntityReference createEntityReference(String name) throws DOMException
  { return (EntityReference)wrap(doc().createEntityReference(name)); }
  public NodeList getElementsByTagName(String name) { return wrap(doc().getElementsByTagName(name)); }
  public Node importNode(Node n, boolean deep) throws DOMException
  { return wrap(doc().importNode(unwrap(n), deep)); }
  public XMLElement createElementNS(String ns, String qname) throws DOMException
  { return (XMLElement)wrap(doc().createElementNS(ns, qname)); }
  public Attr createAttributeNS(String ns, String qname) throws DOMException
  { return (Attr)wrap(doc().createAttributeNS(ns, qname)); }
  public NodeList getElementsByTagNameNS(String ns, String local)
  { return wrap(doc().getElementsByTagNameNS(ns, local)); }
  public Element getElementById(String id) { return (Element)wrap(doc().getElementById(id)); }
  public String getInputEncoding() { return doc().getInputEncoding(); }
  public String getXmlEncoding() { return doc().getXmlEncoding(); }
  public boolean getXmlStandalone() { return doc().getXmlStandalone(); }
  public void setXmlStandalone(boolean s) throws DOMException { doc().setXmlStandalone(s); }
  public String getXmlVersion() { return doc().getXmlVersion(); }
  public void setXmlVersion(String v) throws DOMException { doc().setXmlVersion(v); }
  public boolean getStrictErrorChecking() { return doc().getStrictErrorChecking(); }
  public void setStrictErrorChecking(boolean c) { doc().setStrictErrorChecking(c); }
  public String getDocumentURI() { return doc().getDocumentURI(); }
  public void setDocumentURI(String uri) { doc().setDocumentURI(uri); }
  public Node adoptNode(Node n) throws DOMException { return wrap(doc().adoptNode(unwrap(n))); }
  public DOMConfiguration getDomConfig() { return doc().getDomConfig(); }
  public void normalizeDocument() { doc().normalizeDocument(); }
  public Node renameNode(Node n, String ns, String qname) throws DOMException
  { return wrap(doc().renameNode(unwrap(n), ns, qname)); }
}
