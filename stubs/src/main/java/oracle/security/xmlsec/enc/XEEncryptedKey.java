/*
 * Stand-in for the XML-security kit's xenc:EncryptedKey element (DOM-backed): its method, key
 * info and the list of data it encrypts.
 */
package oracle.security.xmlsec.enc;

import java.util.Vector;

import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XEEncryptedKey extends XEEncryptedData {

    public XEEncryptedKey(Element e) { super(e); }

    /** The xenc:DataReference entries of the ReferenceList. */
    public Vector getDataReferences() {
        Vector v = new Vector();
        Element rl = child(XENC_NS, "ReferenceList");
        if (rl != null)
            for (Element e : XMLUtils.childElements(rl, XENC_NS, "DataReference"))
                v.add(new XEDataReference(e));
        return v;
    }

    public XEKeyInfo getKeyInfo() {
        Element e = child(XSSignature.DSIG_NS, "KeyInfo");
        return e == null ? null : new XEKeyInfo(e);
    }

    public XEKeyInfo createKeyInfo() {
        return new XEKeyInfo(node.getOwnerDocument());
    }

    /** Sets (replacing) the key info, which comes after the EncryptionMethod. */
    public void setKeyInfo(XEKeyInfo keyInfo) {
        Element old = child(XSSignature.DSIG_NS, "KeyInfo");
        Node n = XMLUtils.adopt(node.getOwnerDocument(), keyInfo.getNode());
        if (old != null)
            node.replaceChild(n, old);
        else
            node.insertBefore(n, child(XENC_NS, "CipherData"));
    }
}
