/*
 * Stand-in for the XML-security kit's wsse:UsernameToken: user name, password (text, or the
 * digest Base64(SHA-1(nonce + created + password))), nonce and created time.
 */
package oracle.security.xmlsec.wss.username;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import oracle.security.xmlsec.util.Base64;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.WSSBinarySecurityToken;
import oracle.security.xmlsec.wss.WSSecurity;
import oracle.security.xmlsec.wss.WSSecurityToken;
import oracle.security.xmlsec.wss.WSUCreated;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UsernameToken extends WSSecurityToken {

    public static final String PASSWORD_TEXT =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText";
    public static final String PASSWORD_DIGEST =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest";

    public UsernameToken(Element e) { super(e); }

    /** A new token with a random wsu:Id. */
    public UsernameToken(Document doc) {
        super(doc, WSSecurity.WSSE_NS, "wsse:UsernameToken");
        setWsuId(XMLUtils.randomName());
    }

    public String getId() { return getWsuId(); }

    public String getUsername() {
        Element e = child(WSSecurity.WSSE_NS, "Username");
        return e == null ? null : XMLUtils.collectText(e).trim();
    }

    public void setUsername(String name) { setChildText(WSSecurity.WSSE_NS, "wsse:Username", name); }

    /** The Type of the password; PasswordText when it has none (or there is no password). */
    public String getPasswordType() {
        Element e = child(WSSecurity.WSSE_NS, "Password");
        return e == null || !e.hasAttribute("Type") ? PASSWORD_TEXT : e.getAttribute("Type");
    }

    /**
     * Sets the password of the given type; for PasswordDigest the digest is made from the nonce
     * and created time, which must be set first.
     */
    public void setPassword(char[] password, String type) {
        String value = new String(password);
        if (PASSWORD_DIGEST.equals(type))
            value = Base64.toBase64(digest(getNonce(), getCreated(), password), false);
        setChildText(WSSecurity.WSSE_NS, "wsse:Password", value).setAttributeNS(null, "Type", type);
    }

    /** The text password, or null when there is none or it is a digest. */
    public char[] getPassword() {
        Element e = child(WSSecurity.WSSE_NS, "Password");
        return e == null || !PASSWORD_TEXT.equals(getPasswordType()) ? null
            : XMLUtils.collectText(e).toCharArray();
    }

    /** The password digest, or null when the password is not a digest. */
    public byte[] getPasswordDigest() {
        Element e = child(WSSecurity.WSSE_NS, "Password");
        return e == null || !PASSWORD_DIGEST.equals(getPasswordType()) ? null
            : Base64.fromBase64(XMLUtils.collectText(e));
    }

    public byte[] getNonce() {
        Element e = child(WSSecurity.WSSE_NS, "Nonce");
        return e == null ? null : Base64.fromBase64(XMLUtils.collectText(e));
    }

    public void setNonce(byte[] nonce) {
        setChildText(WSSecurity.WSSE_NS, "wsse:Nonce", Base64.toBase64(nonce, false))
            .setAttributeNS(null, "EncodingType", WSSBinarySecurityToken.BASE64_ENCODING);
    }

    public WSUCreated getCreated() {
        Element e = child(WSSecurity.WSU_NS, "Created");
        return e == null ? null : new WSUCreated(e);
    }

    public void setCreated(WSUCreated created) {
        Element old = child(WSSecurity.WSU_NS, "Created");
        if (old != null)
            node.removeChild(old);
        appendImported(created.getNode());
    }

    /** SHA-1 of the nonce, the created text and the password (UTF-8). */
    private static byte[] digest(byte[] nonce, WSUCreated created, char[] password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            if (nonce != null)
                md.update(nonce);
            if (created != null)
                md.update(XMLUtils.collectText(created.getElement()).getBytes(StandardCharsets.UTF_8));
            md.update(new String(password).getBytes(StandardCharsets.UTF_8));
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
