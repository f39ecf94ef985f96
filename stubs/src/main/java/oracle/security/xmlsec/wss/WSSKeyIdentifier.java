/*
 * Stand-in for the XML-security kit's wsse:KeyIdentifier: a Base64 value of some value type.
 */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.Base64;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSKeyIdentifier extends WSSecurityTokenReferenceType {

    public WSSKeyIdentifier(Element e) { super(e); }

    protected WSSKeyIdentifier(Document doc, String valueType) {
        super(doc, "wsse:KeyIdentifier");
        node.setAttributeNS(null, "ValueType", valueType);
        node.setAttributeNS(null, "EncodingType", WSSBinarySecurityToken.BASE64_ENCODING);
    }

    public String getValueType() { return attr("ValueType"); }

    protected void setBytes(byte[] value) { node.setTextContent(Base64.toBase64(value, false)); }

    protected byte[] getBytes() {
        String text = XMLUtils.collectText(node).trim();
        return text.length() == 0 ? null : Base64.fromBase64(text);
    }
}
