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
    public Attr getAttributeNode(String name) { return node.getAttributeNode(name); }
    public Attr getAttributeNodeNS(String namespaceURI, String localName) throws DOMException { return node.getAttributeNodeNS(namespaceURI, localName); }
    public Attr removeAttributeNode(Attr oldAttr) throws DOMException { return node.removeAttributeNode(oldAttr); }
    public Attr setAttributeNode(Attr newAttr) throws DOMException { return node.setAttributeNode(newAttr); }
    public Attr setAttributeNodeNS(Attr newAttr) throws DOMException { return node.setAttributeNodeNS(newAttr); }
    public Document getOwnerDocument() { return node.getOwnerDocument(); }
    public NamedNodeMap getAttributes() { return node.getAttributes(); }
    public Node appendChild(Node newChild) throws DOMException { return node.appendChild(XMLUtils.unwrap(newChild)); }
    public Node cloneNode(boolean deep) { return node.cloneNode(deep); }
    public Node getFirstChild() { return node.getFirstChild(); }
    public Node getLastChild() { return node.getLastChild(); }
    public Node getNextSibling() { return node.getNextSibling(); }
    public Node getParentNode() { return node.getParentNode(); }
    public Node getPreviousSibling() { return node.getPreviousSibling(); }
    public Node insertBefore(Node newChild, Node refChild) throws DOMException { return node.insertBefore(XMLUtils.unwrap(newChild), XMLUtils.unwrap(refChild)); }
    public Node removeChild(Node oldChild) throws DOMException { return node.removeChild(XMLUtils.unwrap(oldChild)); }
    public Node replaceChild(Node newChild, Node oldChild) throws DOMException { return node.replaceChild(XMLUtils.unwrap(newChild), XMLUtils.unwrap(oldChild)); }
    public NodeList getChildNodes() { return node.getChildNodes(); }
    public NodeList getElementsByTagName(String name) { return node.getElementsByTagName(name); }
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) throws DOMException { return node.getElementsByTagNameNS(namespaceURI, localName); }
    public Object getFeature(String feature, String version) { return node.getFeature(feature, version); }
    public Object getUserData(String key) { return node.getUserData(key); }
    public Object setUserData(String key, Object data, UserDataHandler handler) { return node.setUserData(key, data, handler); }
    public String getAttribute(String name) { return node.getAttribute(name); }
    public String getAttributeNS(String namespaceURI, String localName) throws DOMException { return node.getAttributeNS(namespaceURI, localName); }
    public String getBaseURI() { return node.getBaseURI(); }
    public String getLocalName() { return node.getLocalName(); }
    public String getNamespaceURI() { return node.getNamespaceURI(); }
    public String getNodeName() { return node.getNodeName(); }
    public String getNodeValue() throws DOMException { return node.getNodeValue(); }
    public String getPrefix() { return node.getPrefix(); }
    public String getTagName() { return node.getTagName(); }
    public String getTextContent() throws DOMException { return node.getTextContent(); }
    public String lookupNamespaceURI(String prefix) { return node.lookupNamespaceURI(prefix); }
    public String lookupPrefix(String namespaceURI) { return node.lookupPrefix(namespaceURI); }
    public TypeInfo getSchemaTypeInfo() { return node.getSchemaTypeInfo(); }
    public boolean hasAttribute(String name) { return node.hasAttribute(name); }
    public boolean hasAttributeNS(String namespaceURI, String localName) throws DOMException { return node.hasAttributeNS(namespaceURI, localName); }
    public boolean hasAttributes() { return node.hasAttributes(); }
    public boolean hasChildNodes() { return node.hasChildNodes(); }
    public boolean isDefaultNamespace(String namespaceURI) { return node.isDefaultNamespace(namespaceURI); }
    public boolean isEqualNode(Node other) { return node.isEqualNode(other); }
    public boolean isSameNode(Node other) { return node.isSameNode(XMLUtils.unwrap(other)); }
    public boolean isSupported(String feature, String version) { return node.isSupported(feature, version); }
    public short compareDocumentPosition(Node other) throws DOMException { return node.compareDocumentPosition(other); }
    public short getNodeType() { return node.getNodeType(); }
    public void normalize() { node.normalize(); }
    public void removeAttribute(String name) throws DOMException { node.removeAttribute(name); }
    public void removeAttributeNS(String namespaceURI, String localName) throws DOMException { node.removeAttributeNS(namespaceURI, localName); }
    public void setAttribute(String name, String value) throws DOMException { node.setAttribute(name, value); }
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value) throws DOMException { node.setAttributeNS(namespaceURI, qualifiedName, value); }
    public void setIdAttribute(String name, boolean isId) throws DOMException { node.setIdAttribute(name, isId); }
    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException { node.setIdAttributeNS(namespaceURI, localName, isId); }
    public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException { node.setIdAttributeNode(idAttr, isId); }
    public void setNodeValue(String nodeValue) throws DOMException { node.setNodeValue(nodeValue); }
    public void setPrefix(String prefix) throws DOMException { node.setPrefix(prefix); }
    public void setTextContent(String textContent) throws DOMException { node.setTextContent(textContent); }
}
