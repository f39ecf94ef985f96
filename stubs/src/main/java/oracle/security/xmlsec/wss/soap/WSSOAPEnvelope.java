/*
 * Stand-in for the XML-security kit's WS-Security view of a SOAP 1.1 envelope (DOM-backed): the
 * wsse:Security headers of its soap Header.
 */
package oracle.security.xmlsec.wss.soap;

import java.util.ArrayList;
import java.util.List;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSecurity;

import org.w3c.dom.Element;

public class WSSOAPEnvelope extends XMLElement {

    public static final String SOAP11_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    public WSSOAPEnvelope(Element envelope) { super(envelope); }

    /** The envelope namespace. */
    protected String getSOAPNamespace() { return SOAP11_NS; }

    /** The header attribute naming the header's target. */
    protected String getActorAttribute() { return "actor"; }

    private Element getHeader(boolean create) {
        Element h = child(getSOAPNamespace(), "Header");
        if (h == null && create) {
            h = node.getOwnerDocument().createElementNS(getSOAPNamespace(), node.getPrefix() + ":Header");
            node.insertBefore(h, node.getFirstChild());
        }
        return h;
    }

    /** All wsse:Security headers. */
    public List getSecuritys() {
        List r = new ArrayList();
        Element h = getHeader(false);
        if (h != null)
            for (Element e : XMLUtils.childElements(h, WSSecurity.WSSE_NS, "Security"))
                r.add(new WSSecurity(e));
        return r;
    }

    /**
     * The wsse:Security headers targeted at the actor (null: those without an actor); with
     * orUntargeted, headers without an actor are taken too.
     */
    public List getSecurity(String actor, boolean orUntargeted) {
        List r = new ArrayList();
        for (Object o : getSecuritys()) {
            Element e = ((WSSecurity) o).getElement();
            String a = e.hasAttributeNS(getSOAPNamespace(), getActorAttribute())
                ? e.getAttributeNS(getSOAPNamespace(), getActorAttribute()) : null;
            if (a == null ? actor == null || orUntargeted : a.equals(actor))
                r.add(o);
        }
        return r;
    }

    /** Adds the header first in the soap Header (made when missing). */
    public void addSecurity(WSSecurity sec) {
        Element h = getHeader(true);
        h.insertBefore(XMLUtils.adopt(node.getOwnerDocument(), sec.getNode()), h.getFirstChild());
    }

    public void removeSecurity(WSSecurity sec) {
        org.w3c.dom.Node n = sec.getNode();
        if (n.getParentNode() != null)
            n.getParentNode().removeChild(n);
    }

    /** Declares the namespace prefix on the envelope. */
    public void addNSPrefixAttr(String prefix, String namespace) {
        node.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, namespace);
    }

    /** Gives the element a wsu:Id (declaring wsu there) and marks it as an ID. */
    public static void addWsuIdToElement(String id, Element e) {
        e = (Element) XMLUtils.unwrap(e);
        e.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:wsu", WSSecurity.WSU_NS);
        e.setAttributeNS(WSSecurity.WSU_NS, "wsu:Id", id);
        e.setIdAttributeNS(WSSecurity.WSU_NS, "Id", true);
    }
}
