/*
 * Stand-in for the XML-security kit's element base class: a DOM Element that wraps and delegates
 * to a JDK DOM element, with the kit's helpers (getNode, toStringXML, child lookups).
 */
package oracle.security.xmlsec.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

public class XMLElement implements Element {

    protected Element node;

    public XMLElement(Element e) {
        node = e;
    }

    public XMLElement(Document doc, String namespaceURI, String qualifiedName) {
        node = XMLUtils.realDocument(doc).createElementNS(namespaceURI, qualifiedName);
        int i = qualifiedName.indexOf(':');
        String prefix = i < 0 ? null : qualifiedName.substring(0, i);
        if (namespaceURI != null)
            node.setAttributeNS("http://www.w3.org/2000/xmlns/",
                                prefix == null ? "xmlns" : "xmlns:" + prefix, namespaceURI);
    }

    /** The wrapped DOM element (the one to hand to DOM methods). */
    public Node getNode() {
        return node;
    }

    public Element getElement() {
        return node;
    }

    public String toStringXML() throws TransformerException {
        return XMLUtils.toStringXML(node, false, false);
    }

    public String toString() {
        try {
            return toStringXML();
        } catch (TransformerException e) {
            return super.toString();
        }
    }

    /** Child elements whose qualified name (prefix:local) or local name is the one given. */
    public NodeList getChildElementsByTagName(String name) {
        List<Node> l = new ArrayList<Node>();
        String local = name.substring(name.indexOf(':') + 1);
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE
                && (name.equals(n.getNodeName()) || (name.indexOf(':') < 0 && local.equals(n.getLocalName()))))
                l.add(n);
        }
        return XMLUtils.toNodeList(l);
    }

    public NodeList getChildElementsByTagNameNS(String ns, String localName) {
        return XMLUtils.toNodeList(XMLUtils.childElements(node, ns, localName));
    }

    /** The first child element of the given name, or null. */
    protected Element child(String ns, String localName) {
        List<Element> l = XMLUtils.childElements(node, ns, localName);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Sets (replacing) the only child element of the given name to hold the text. */
    protected Element setChildText(String ns, String qname, String text) {
        String local = qname.substring(qname.indexOf(':') + 1);
        Element c = child(ns, local);
        if (c == null) {
            c = node.getOwnerDocument().createElementNS(ns, qname);
            node.appendChild(c);
        }
        c.setTextContent(text);
        return c;
    }

    /** Imports the element into this one's document if needed, then appends it. */
    protected Node appendImported(Node n) {
        return node.appendChild(XMLUtils.adopt(node.getOwnerDocument(), n));
    }

    protected String attr(String name) {
        return node.hasAttribute(name) ? node.getAttribute(name) : null;
    }

    public boolean equals(Object o) {
        return o instanceof XMLElement ? node == ((XMLElement) o).node : o == node;
    }

    public int hashCode() {
        return node.hashCode();
    }

    // org.w3c.dom.Element, delegated to the wrapped element
    public Attr getAttributeNode(String a0) { return node.getAttributeNode(a0); }
    public Attr getAttributeNodeNS(String a0, String a1) throws DOMException { return node.getAttributeNodeNS(a0, a1); }
    public Attr removeAttributeNode(Attr a0) throws DOMException { return node.removeAttributeNode(a0); }
    public Attr setAttributeNode(Attr a0) throws DOMException { return node.setAttributeNode(a0); }
    public Attr setAttributeNodeNS(Attr a0) throws DOMException { return node.setAttributeNodeNS(a0); }
    public Document getOwnerDocument() { return node.getOwnerDocument(); }
    public NamedNodeMap getAttributes() { return node.getAttributes(); }
    public Node appendChild(Node a0) throws DOMException { return node.appendChild(XMLUtils.unwrap(a0)); }
    public Node cloneNode(boolean a0) { return node.cloneNode(a0); }
    public Node getFirstChild() { return node.getFirstChild(); }
    public Node getLastChild() { return node.getLastChild(); }
    public Node getNextSibling() { return node.getNextSibling(); }
    public Node getParentNode() { return node.getParentNode(); }
    public Node getPreviousSibling() { return node.getPreviousSibling(); }
    public Node insertBefore(Node a0, Node a1) throws DOMException { return node.insertBefore(XMLUtils.unwrap(a0), XMLUtils.unwrap(a1)); }
    public Node removeChild(Node a0) throws DOMException { return node.removeChild(XMLUtils.unwrap(a0)); }
    public Node replaceChild(Node a0, Node a1) throws DOMException { return node.replaceChild(XMLUtils.unwrap(a0), XMLUtils.unwrap(a1)); }
    public NodeList getChildNodes() { return node.getChildNodes(); }
    public NodeList getElementsByTagName(String a0) { return node.getElementsByTagName(a0); }
    public NodeList getElementsByTagNameNS(String a0, String a1) throws DOMException { return node.getElementsByTagNameNS(a0, a1); }
    public Object getFeature(String a0, String a1) { return node.getFeature(a0, a1); }
    public Object getUserData(String a0) { return node.getUserData(a0); }
    public Object setUserData(String a0, Object a1, UserDataHandler a2) { return node.setUserData(a0, a1, a2); }
    public String getAttribute(String a0) { return node.getAttribute(a0); }
    public String getAttributeNS(String a0, String a1) throws DOMException { return node.getAttributeNS(a0, a1); }
    public String getBaseURI() { return node.getBaseURI(); }
    public String getLocalName() { return node.getLocalName(); }
    public String getNamespaceURI() { return node.getNamespaceURI(); }
    public String getNodeName() { return node.getNodeName(); }
    public String getNodeValue() throws DOMException { return node.getNodeValue(); }
    public String getPrefix() { return node.getPrefix(); }
    public String getTagName() { return node.getTagName(); }
    public String getTextContent() throws DOMException { return node.getTextContent(); }
    public String lookupNamespaceURI(String a0) { return node.lookupNamespaceURI(a0); }
    public String lookupPrefix(String a0) { return node.lookupPrefix(a0); }
    public TypeInfo getSchemaTypeInfo() { return node.getSchemaTypeInfo(); }
    public boolean hasAttribute(String a0) { return node.hasAttribute(a0); }
    public boolean hasAttributeNS(String a0, String a1) throws DOMException { return node.hasAttributeNS(a0, a1); }
    public boolean hasAttributes() { return node.hasAttributes(); }
    public boolean hasChildNodes() { return node.hasChildNodes(); }
    public boolean isDefaultNamespace(String a0) { return node.isDefaultNamespace(a0); }
    public boolean isEqualNode(Node a0) { return node.isEqualNode(a0); }
    public boolean isSameNode(Node a0) { return node.isSameNode(XMLUtils.unwrap(a0)); }
    public boolean isSupported(String a0, String a1) { return node.isSupported(a0, a1); }
    public short compareDocumentPosition(Node a0) throws DOMException { return node.compareDocumentPosition(a0); }
    public short getNodeType() { return node.getNodeType(); }
    public void normalize() { node.normalize(); }
    public void removeAttribute(String a0) throws DOMException { node.removeAttribute(a0); }
    public void removeAttributeNS(String a0, String a1) throws DOMException { node.removeAttributeNS(a0, a1); }
    public void setAttribute(String a0, String a1) throws DOMException { node.setAttribute(a0, a1); }
    public void setAttributeNS(String a0, String a1, String a2) throws DOMException { node.setAttributeNS(a0, a1, a2); }
    public void setIdAttribute(String a0, boolean a1) throws DOMException { node.setIdAttribute(a0, a1); }
    public void setIdAttributeNS(String a0, String a1, boolean a2) throws DOMException { node.setIdAttributeNS(a0, a1, a2); }
    public void setIdAttributeNode(Attr a0, boolean a1) throws DOMException { node.setIdAttributeNode(a0, a1); }
    public void setNodeValue(String a0) throws DOMException { node.setNodeValue(a0); }
    public void setPrefix(String a0) throws DOMException { node.setPrefix(a0); }
    public void setTextContent(String a0) throws DOMException { node.setTextContent(a0); }
}
