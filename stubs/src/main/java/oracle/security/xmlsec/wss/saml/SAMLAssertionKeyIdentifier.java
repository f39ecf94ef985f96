/*
 * Stand-in for the XML-security kit's SAML assertion key identifier: refers to an assertion by
 * its AssertionID.
 */
package oracle.security.xmlsec.wss.saml;

import oracle.security.xmlsec.wss.WSSKeyIdentifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAMLAssertionKeyIdentifier extends WSSKeyIdentifier {

    public static final String VALUE_TYPE =
        "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.0#SAMLAssertionID";

    public SAMLAssertionKeyIdentifier(Element e) { super(e); }

    public SAMLAssertionKeyIdentifier(Document doc) { super(doc, VALUE_TYPE); }

    /** Sets the AssertionID (its bytes). */
    public void setValue(byte[] assertionId) { setBytes(assertionId); }

    /** The AssertionID. */
    public Object getValue() {
        byte[] b = getBytes();
        return b == null ? null : new String(b, java.nio.charset.StandardCharsets.UTF_8);
    }
}
