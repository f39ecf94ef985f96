/*
 * Stand-in for the XML-security kit's XML helpers: documents, serialization, ids and child
 * lookups over the JDK's DOM and transformer.
 */
package oracle.security.xmlsec.util;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtils {

    public static final String WSU_NS =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd";

    private static final SecureRandom RANDOM = new SecureRandom();

    private XMLUtils() {}

    public static DocumentBuilder createDocBuilder() {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Document createDocument() {
        return createDocBuilder().newDocument();
    }

    /** A random name usable as an XML ID (starts with a letter). */
    public static String randomName() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder("id-");
        for (byte x : b)
            sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
        return sb.toString();
    }

    /** "#id" gives "id"; other URIs are returned as they are. */
    public static String getIdFromURI(String uri) {
        return uri != null && uri.startsWith("#") ? uri.substring(1) : uri;
    }

    /** The element whose wsu:Id, Id, ID or AssertionID attribute is the given value. */
    public static Element getElementById(Document doc, String id) {
        Element e = doc.getElementById(id);
        return e != null ? e : findById(doc.getDocumentElement(), id);
    }

    private static Element findById(Element e, String id) {
        if (e == null)
            return null;
        if (id.equals(e.getAttributeNS(WSU_NS, "Id")) || id.equals(e.getAttribute("Id"))
            || id.equals(e.getAttribute("ID")) || id.equals(e.getAttribute("AssertionID")))
            return e;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Element r = findById((Element) n, id);
                if (r != null)
                    return r;
            }
        return null;
    }

    /** The text of the node's text children, concatenated. */
    public static String collectText(Node n) {
        StringBuilder sb = new StringBuilder();
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
            if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
                sb.append(c.getNodeValue());
        return sb.toString();
    }

    public static String toStringXML(Node n, boolean indent, boolean declaration)
        throws TransformerException {
        try {
            return new String(toBytesXML(n, indent, declaration), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new TransformerException(e);
        }
    }

    public static byte[] toBytesXML(Node n, boolean indent, boolean declaration)
        throws TransformerException {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, declaration ? "no" : "yes");
        t.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        t.transform(new DOMSource(unwrap(n)), new StreamResult(bos));
        return bos.toByteArray();
    }

    /** The DOM node behind a kit element; other nodes as they are. */
    public static Node unwrap(Node n) {
        return n instanceof XMLElement ? ((XMLElement) n).getNode() : n;
    }

    /**
     * The document that really holds the nodes: a SAAJ message's document hands out the plain DOM
     * nodes of an inner document (from getDocumentElement on), so elements are made in that one.
     */
    public static Document realDocument(Document doc) {
        Element de = doc.getDocumentElement();
        return de != null && de.getOwnerDocument() != null ? de.getOwnerDocument() : doc;
    }

    /** The node itself when it belongs to doc, else an imported deep copy. */
    public static Node adopt(Document doc, Node n) {
        n = unwrap(n);
        doc = realDocument(doc);
        return n.getOwnerDocument() == doc ? n : doc.importNode(n, true);
    }

    public static List<Element> childElements(Node parent, String ns, String localName) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = unwrap(parent).getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())
                && (ns == null ? n.getNamespaceURI() == null : ns.equals(n.getNamespaceURI())))
                l.add((Element) n);
        return l;
    }

    /** xsd:dateTime in UTC with milliseconds. */
    public static String toDateTime(java.util.Date d) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .withZone(java.time.ZoneOffset.UTC).format(d.toInstant());
    }

    /** Parses an xsd:dateTime; null for null. */
    public static java.util.Date parseDateTime(String s) {
        if (s == null || s.trim().length() == 0)
            return null;
        try {
            return javax.xml.datatype.DatatypeFactory.newInstance().newXMLGregorianCalendar(s.trim())
                .toGregorianCalendar().getTime();
        } catch (javax.xml.datatype.DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Marks the wsu:Id, Id, ID, AssertionID, RequestID and ResponseID attributes of every element
     * of the document as XML IDs, so that "#id" references resolve (also after parsing).
     */
    public static void registerIds(Document doc) {
        registerIds(doc.getDocumentElement());
    }

    private static void registerIds(Element e) {
        if (e == null)
            return;
        if (e.hasAttributeNS(WSU_NS, "Id"))
            e.setIdAttributeNS(WSU_NS, "Id", true);
        for (String a : new String[] { "Id", "ID", "AssertionID", "RequestID", "ResponseID" })
            if (e.hasAttributeNS(null, a))
                e.setIdAttributeNS(null, a, true);
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE)
                registerIds((Element) n);
    }

    public static NodeList toNodeList(final List<? extends Node> l) {
        return new NodeList() {
            public Node item(int i) { return i < l.size() ? l.get(i) : null; }
            public int getLength() { return l.size(); }
        };
    }
}
