/*
 * Stand-in for the XML-security kit's wsu:Expires element: a date and time.
 */
package oracle.security.xmlsec.wss;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSUExpires extends WSUCreated {

    public WSUExpires(Element e) { super(e); }

    public WSUExpires(Document doc) { super(doc, "wsu:Expires"); }
}
