/*
 * Stand-in for the XML-security kit's wsu:Timestamp: optional wsu:Created and wsu:Expires.
 */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSUTimestamp extends XMLElement {

    public WSUTimestamp(Element e) { super(e); }

    public WSUTimestamp(Document doc) { super(doc, WSSecurity.WSU_NS, "wsu:Timestamp"); }

    public WSUCreated getCreated() {
        Element e = child(WSSecurity.WSU_NS, "Created");
        return e == null ? null : new WSUCreated(e);
    }

    public WSUExpires getExpires() {
        Element e = child(WSSecurity.WSU_NS, "Expires");
        return e == null ? null : new WSUExpires(e);
    }

    /** Sets (replacing) the Created time; null leaves it out. */
    public void setCreated(WSUCreated created) {
        Element old = child(WSSecurity.WSU_NS, "Created");
        if (old != null)
            node.removeChild(old);
        if (created != null)
            node.insertBefore(XMLUtils.adopt(node.getOwnerDocument(), created.getNode()), node.getFirstChild());
    }

    /** Sets (replacing) the Expires time; null leaves it out. */
    public void setExpires(WSUExpires expires) {
        Element old = child(WSSecurity.WSU_NS, "Expires");
        if (old != null)
            node.removeChild(old);
        if (expires != null)
            appendImported(expires.getNode());
    }
}
