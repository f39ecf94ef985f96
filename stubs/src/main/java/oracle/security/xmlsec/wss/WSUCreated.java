/*
 * Stand-in for the XML-security kit's wsu:Created element: a date and time.
 */
package oracle.security.xmlsec.wss;

import java.util.Date;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSUCreated extends XMLElement {

    public WSUCreated(Element e) { super(e); }

    public WSUCreated(Document doc) { super(doc, WSSecurity.WSU_NS, "wsu:Created"); }

    protected WSUCreated(Document doc, String qname) { super(doc, WSSecurity.WSU_NS, qname); }

    public void setValue(Date d) { node.setTextContent(XMLUtils.toDateTime(d)); }

    public Date getValue() { return XMLUtils.parseDateTime(XMLUtils.collectText(node)); }
}
