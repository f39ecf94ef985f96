/*
 * Stand-in for the XML-security kit's ds:KeyInfo element (DOM-backed): its children seen as the
 * kit's key-info types (security token reference, key value, X509 data, management data).
 */
package oracle.security.xmlsec.dsig;

import java.util.Vector;

import oracle.security.xmlsec.keys.KeyValue;
import oracle.security.xmlsec.keys.MgmtData;
import oracle.security.xmlsec.keys.X509Data;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSecurity;
import oracle.security.xmlsec.wss.WSSecurityTokenReference;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSKeyInfo extends XMLElement {

    public XSKeyInfo(Element e) { super(e); }

    public XSKeyInfo(Document doc) { super(doc, XSSignature.DSIG_NS, "ds:KeyInfo"); }

    /** The child elements, each as the kit type for its name (XMLElement for others). */
    public Vector getKeyInfoData() {
        Vector v = new Vector();
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element e = (Element) n;
            String ns = e.getNamespaceURI(), local = e.getLocalName();
            if (WSSecurity.WSSE_NS.equals(ns) && "SecurityTokenReference".equals(local))
                v.add(new WSSecurityTokenReference(e));
            else if (XSSignature.DSIG_NS.equals(ns) && "KeyValue".equals(local))
                v.add(new KeyValue(e));
            else if (XSSignature.DSIG_NS.equals(ns) && "X509Data".equals(local))
                v.add(new X509Data(e));
            else if (XSSignature.DSIG_NS.equals(ns) && "MgmtData".equals(local))
                v.add(new MgmtData(e));
            else
                v.add(new XMLElement(e));
        }
        return v;
    }

    public void addKeyInfoData(XMLElement data) {
        appendImported(data.getNode());
    }

    public Vector getKeyValues() {
        Vector v = new Vector();
        for (Element e : XMLUtils.childElements(node, XSSignature.DSIG_NS, "KeyValue"))
            v.add(new KeyValue(e));
        return v;
    }

    public Vector getX509Data() {
        Vector v = new Vector();
        for (Element e : XMLUtils.childElements(node, XSSignature.DSIG_NS, "X509Data"))
            v.add(new X509Data(e));
        return v;
    }
}
