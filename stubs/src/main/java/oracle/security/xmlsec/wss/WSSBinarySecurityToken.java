/*
 * Stand-in for the XML-security kit's wsse:BinarySecurityToken: Base64 value with its value type.
 */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.Base64;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSBinarySecurityToken extends WSSecurityToken {

    public static final String BASE64_ENCODING =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary";

    public WSSBinarySecurityToken(Element e) { super(e); }

    protected WSSBinarySecurityToken(Document doc, String valueType, byte[] value) {
        super(doc, WSSecurity.WSSE_NS, "wsse:BinarySecurityToken");
        node.setAttributeNS(null, "ValueType", valueType);
        node.setAttributeNS(null, "EncodingType", BASE64_ENCODING);
        node.setTextContent(Base64.toBase64(value, false));
    }

    public byte[] getValue() { return Base64.fromBase64(XMLUtils.collectText(node)); }

    public String getValueType() { return attr("ValueType"); }
}
