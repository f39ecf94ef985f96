/*
 * Stand-in for the XML-security kit's WS-Security STR-Transform, as a Santuario transform: a
 * signature reference to a wsse:SecurityTokenReference digests the token the reference names (by
 * wsu:Id or SAML AssertionID), canonicalized with the method of its wsse:TransformationParameters.
 */
package oracle.security.xmlsec.wss;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.saml.SAMLAssertionKeyIdentifier;

import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.transforms.Transform;
import org.apache.xml.security.transforms.TransformSpi;
import org.apache.xml.security.transforms.TransformationException;
import org.apache.xml.security.transforms.Transforms;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class STRTransform extends TransformSpi {

    public static final String URI =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#STR-Transform";
    private static boolean registered;

    /** Registers the transform with Santuario (once). */
    public static synchronized void register() {
        if (registered)
            return;
        try {
            Transform.register(URI, STRTransform.class);
        } catch (XMLSecurityException e) {
            throw new IllegalStateException(e);
        }
        registered = true;
    }

    /**
     * The transforms of a reference to uri: the STR-Transform (with c14nAlg as its
     * canonicalization) for a "#id" of a wsse:SecurityTokenReference, else c14nAlg alone.
     */
    public static Transforms transforms(Document doc, String uri, String c14nAlg)
        throws XMLSecurityException {
        Transforms t = new Transforms(doc);
        Element target = uri == null || !uri.startsWith("#") ? null : XMLUtils.getElementById(doc, uri.substring(1));
        if (target == null || !isTokenReference(target)) {
            t.addTransform(c14nAlg);
            return t;
        }
        Element p = doc.createElementNS(WSSecurity.WSSE_NS, "wsse:TransformationParameters");
        Element cm = doc.createElementNS(XSSignature.DSIG_NS, "ds:CanonicalizationMethod");
        cm.setAttributeNS(null, "Algorithm", c14nAlg);
        p.appendChild(cm);
        t.addTransform(URI, p);
        return t;
    }

    private static boolean isTokenReference(Node n) {
        return n instanceof Element && WSSecurity.WSSE_NS.equals(n.getNamespaceURI())
            && "SecurityTokenReference".equals(n.getLocalName());
    }

    protected String engineGetURI() {
        return URI;
    }

    /** The canonical form of the token the input reference names. */
    protected XMLSignatureInput enginePerformTransform(XMLSignatureInput input, OutputStream os,
                                                       Element transformElement, String baseURI,
                                                       boolean secureValidation)
        throws java.io.IOException, TransformationException {
        Node str = input.getSubNode();
        if (!isTokenReference(str))
            throw new TransformationException("empty",
                                              new Object[] { "STR-Transform input is not a SecurityTokenReference" });
        WSSecurityTokenReferenceType ref = new WSSecurityTokenReference((Element) str).getSTReference();
        String id = ref instanceof WSSReference ? XMLUtils.getIdFromURI(((WSSReference) ref).getURI())
            : ref instanceof SAMLAssertionKeyIdentifier ? (String) ((SAMLAssertionKeyIdentifier) ref).getValue()
            : null;
        Document doc = str.getOwnerDocument();
        Element token = id == null ? null : XMLUtils.getElementById(doc, id);
        if (token == null || secureValidation
            && !org.apache.xml.security.utils.XMLUtils.protectAgainstWrappingAttack(doc.getDocumentElement(), id))
            throw new TransformationException("empty", new Object[] { "STR-Transform: no single token " + id });
        String c14n = WSSecurity.EXC_C14N;
        for (Node p = transformElement.getFirstChild(); p != null; p = p.getNextSibling())
            for (Node c = p.getFirstChild(); c != null; c = c.getNextSibling())
                if ("CanonicalizationMethod".equals(c.getLocalName()))
                    c14n = ((Element) c).getAttribute("Algorithm");
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Canonicalizer.getInstance(c14n).canonicalizeSubtree(token, bos);
            return new XMLSignatureInput(bos.toByteArray());
        } catch (XMLSecurityException e) {
            throw new TransformationException(e);
        }
    }
}
