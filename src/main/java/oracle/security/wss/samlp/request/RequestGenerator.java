/*
 * Builds SAML 1.1 protocol Request elements that carry an authentication query about one subject,
 * optionally signed with the requester's key. The constructor initialises the SAML library and
 * keeps the signing key and certificate. generateRequest creates the Request as the root of the
 * caller's DOM document, stamps it with a random ID and the current time, and attaches an
 * AuthenticationQuery whose Subject comes from generateSubject. Signing comes last, after every
 * element has been added. The caller hands the same document to the sender, which reads the
 * request back as the document element.
 */
package oracle.security.wss.samlp.request;

import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.TransformerException;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.wss.SecurityMessages;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.saml.NameIdentifier;
import oracle.security.xmlsec.saml.SAMLInitializer;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.saml.SubjectConfirmation;
import oracle.security.xmlsec.samlp.AuthenticationQuery;
import oracle.security.xmlsec.samlp.Request;
import oracle.security.xmlsec.util.QName;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;

/**
 * Helper class to generate samlp::Request
 */
public class RequestGenerator extends java.lang.Exception
{

    /**
     * Authentication method placed in the query when the caller passes null for authnMethod.
     */
    private static final String AUTHN_METHOD =
            "urn:oasis:names:tc:SAML:1.0:am:password";
    
    
    private static final Logger LOGGER = 
                               oracle.security.jazn.util.SecurityLogger.getLogger();

    /**
     * Key and certificate used by generateRequest when signRequest is true; the key may be null
     * here and is only rejected when a signed request is asked for.
     */
    private PrivateKey m_requesterKey;
    private X509 m_requesterCert;
    private String m_signAlg;

    public RequestGenerator(PrivateKey signKey, X509 signCert,
                            String signAlg)
    {
        // Initialises the SAML library with the same 1, 1 version pair that generateRequest sets
        // on every Request.
        SAMLInitializer.initialize(1, 1);

        m_requesterKey = signKey;
        m_requesterCert = signCert;

        // A null algorithm falls back to the RSA-SHA1 signature URI.
        if (signAlg == null)
            m_signAlg = "http://www.w3.org/2000/09/xmldsig#rsa-sha1";
        else
            m_signAlg = signAlg;

        Logger LOGGER = getLogger();
        if ( LOGGER.isLoggable(Level.FINEST) )
            LOGGER.log(Level.FINEST, "Request Generator Intialized ... ");
    }

    public Request generateRequest(Document doc, String authnMethod, 
                                   boolean getAttributes,  Map attributes, 
                                   String name, String nameIDFormat, 
                                   String confMethod, boolean signRequest)
        throws SigningException

    {

        Request request = new Request(doc);

        request.setVersion(1, 1);

        // Appending makes the Request the document element of doc. Sender.send later wraps
        // doc.getDocumentElement() in the SOAP body, so doc is expected to hold nothing else.
        request.appendTo(doc);

        // Generate a new ID for the request and set it as the Request's ID
        String id = XMLUtils.randomName();
        // Sender.send later requires the response's InResponseTo to equal this random ID.
        request.setRequestID(id);

        request.setIssueInstant(new Date(System.currentTimeMillis()));

        // Set the type of response you expect to be sent to this request
        String localPart = getAttributes ? "AttributeStatement" : 
                                           "AuthenticationStatement";
        // Only the local part is set, with namespace and prefix null: getAttributes true asks for
        // an AttributeStatement, false for an AuthenticationStatement.
        QName respondWith = new QName(localPart, null, null);
        request.addRespondWithValue(respondWith);

        // The subject is built before the branch, so an attribute request fails only after this
        // work.
        Subject subject = generateSubject(doc, name, nameIDFormat, confMethod);
        
        // Attribute queries are rejected with an unchecked exception, so a call with getAttributes
        // true never returns a request; the attributes map is not read in this method.
        if (getAttributes)
        {
            SecurityMessages.severeAttributeQueryNotSupported();
            throw new RuntimeException("Attribute Query not supported ... ");
        }
        else 
        {
            AuthenticationQuery authnQuery = new AuthenticationQuery(doc);

            // Only null falls back to the password method in AUTHN_METHOD; an empty string is
            // passed through as given.
            if(authnMethod==null)
                authnMethod = AUTHN_METHOD;
            
            authnQuery.setAuthenticationMethod(authnMethod);
            authnQuery.setSubject(subject);
            request.setQuery(authnQuery);
        }
        

        // The query is already attached, so the signature covers the complete request. A null key
        // aborts with an unchecked exception, while the certificate is passed to sign even when
        // null.
        if (signRequest)
        {
            if (m_requesterKey == null )
            {
                SecurityMessages.severeInvalidRequesterKey();
                throw new RuntimeException("Invalid requester key .. ");
            }
    
            request.sign(m_requesterKey, m_requesterCert);
        }

        // This block only logs the XML: a TransformerException from toStringXML is recorded and
        // the request is still returned.
        try
        {
            Logger LOGGER = getLogger();
            if ( LOGGER.isLoggable(Level.FINEST) )
                LOGGER.log(Level.FINEST, "Signed request " + request.toStringXML());
            
        }catch(TransformerException te )
        {
            SecurityMessages.severeErrorTransformingRequest();
            te.printStackTrace();
        }

        return request;
    }


    /**
     * Builds a Subject with one NameIdentifier and one confirmation method. name must not be null
     * because indexOf is called on it directly; SAMLPRequester rejects a null name before calling.
     */
    private Subject generateSubject(Document doc, String name, 
                                    String nameIDFormat,
                                    String confMethod)
    {
        Subject sub = new Subject(doc);

        NameIdentifier nameId = new NameIdentifier(doc);

        // No format is set when nameIDFormat is null.
        if (nameIDFormat != null)
            nameId.setFormat(nameIDFormat);

        // A name of the form "qualifier/value" carries a name qualifier
        if (name.indexOf("/") != -1)
        {
            // Splits at the first slash: 'sales/user1' gives qualifier 'sales' and value 'user1',
            // and 'a/b/c' gives qualifier 'a' and value 'b/c'.
            int index = name.indexOf("/");
            nameId.setNameQualifier(name.substring(0, index));
            nameId.setValue(name.substring(index + 1));
        }
        else
            nameId.setValue(name);

        SubjectConfirmation conf = new SubjectConfirmation(doc);
        // confMethod becomes the only confirmation method of the subject.
        conf.addConfirmationMethod(confMethod);

        sub.setNameIdentifier(nameId);
        sub.setSubjectConfirmation(conf);

        return sub;
    }
    
    private static final Logger getLogger()
    {
        return LOGGER;
    }
}
