/*
 * Obtains an assertion from a remote SAML authority over HTTP by combining a RequestGenerator,
 * which builds and optionally signs the query, with a Sender, which posts it and checks the reply.
 * The constructor validates the endpoint and creates both helpers once. Each getAssertion call
 * then builds a fresh DOM document, picks the subject name according to the confirmation method,
 * sends the request and returns the first assertion. The HTTP username serves twice: Sender turns
 * it into Basic credentials, and holder-of-key requests use it as the subject name. destroy
 * releases the Sender's HTTP connection.
 */
package oracle.security.wss.samlp.request;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.wss.SecurityMessages;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.samlp.Request;
import oracle.security.xmlsec.samlp.Response;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;

/**
 * SAMLPRequester uses an HTTP connection to send a request to the remote 
 * SAML Authority and obtain the response assertion(s). In the process, this 
 * class uses RequestGenerator which is a helper class to generate and return 
 * samlp::Request. 
 */

public class SAMLPRequester
{
    private static final Logger LOGGER = oracle.security.jazn.util.SecurityLogger.getLogger();
    
    /**
     * Kept whole, including any 'realm/' prefix, because holder-of-key requests name it as the
     * subject. RequestGenerator then splits 'sales/user1' into qualifier 'sales' and value
     * 'user1'.
     */
    private String m_authUserName;
    private PrivateKey m_requesterKey;
    private X509       m_requesterCert;
    private String     m_signAlg;
    private RequestGenerator m_reqGen;
    private Sender  m_sender;


    /**
     *   Creates the 'SAMLPRequester' object and initialiazes it for use within 
     *   the WSS client runtime to obtain the authentication assertion from the 
     *   remote SAML Authority
     *
     *   @param endpointAddress - String containg the remote SAML Authority's 
     *   endpoint address URL.
     *
     *   @param authUserName - String containing the HTTP authentication 
     *   username required by the remote SAML Authority.
     *    
     *   @param authPwd - String containing the HTTP authentication password 
     *   required by the remote SAML Authority.
     *   
     *   @param requesterKey - PrivateKey to be used to sign the samlp request
     *
     *   @param requesterCert - Certificate of the requester included with the
     *   signed request
     * */

    public SAMLPRequester(String endpointAddress, String authUserName, 
                          String authPwd, PrivateKey requesterKey, 
                          X509 requesterCert) 
                          throws SAMLPRequestException 
    {
        Logger LOGGER = getLogger();
        if ( LOGGER.isLoggable(Level.FINEST) )
            LOGGER.log(Level.FINEST, "Intialize SAMLPRequester : " + endpointAddress);
        // The endpoint is checked before anything else. A non-null but malformed address is caught
        // later, when Sender builds its URL and fails with its own SAMLPRequestException.
        if (endpointAddress == null)
        {
            SecurityMessages.severeInvalidEndpointAddress();
            throw new SAMLPRequestException("Invalid endpoint address ", null);
        }

        m_authUserName = authUserName;

        // Sender parses the address and prepares its first connection here, so a bad URL makes
        // this constructor fail.
        m_sender = new Sender(endpointAddress, authUserName, authPwd);

        // A null key or certificate leaves the field null. Requests can still be built, but asking
        // for a signed one with no key fails in RequestGenerator.
        if (requesterKey != null)
            m_requesterKey = requesterKey;

        if (requesterCert != null)
            m_requesterCert = requesterCert;

        // One generator serves every getAssertion call. It holds only signing material, and each
        // call's request lives in its own document.
        m_reqGen = new RequestGenerator(m_requesterKey, m_requesterCert, 
                                        m_signAlg);
    }

    /**
     *   Builds an authentication query request, sends it to the remote SAML
     *   Authority and returns the first assertion of the response.
     *
     *   @param confMethod - subject confirmation method; for holder-of-key
     *   the HTTP authentication username is used as the subject name
     *
     *   @param subject - subject name used for other confirmation methods
     *
     *   @param signRequest - boolean specifying whether to sign the request
     *
     *   @return first Assertion of the response, or null if no response
     *   was received
     */
    public Assertion getAssertion(String confMethod, String subject, 
                                  boolean signRequest, boolean getAttributes,
                                  Map attributes, String authnMethod,
                                  String nameIDFormat)
        throws SAMLPRequestException,
               SigningException
    {
        // Each call gets its own document, which RequestGenerator fills with the Request as its
        // root element.
        Document doc = XMLUtils.createDocument();
        Request req = null;
        // The literal is on the left, so a null confMethod does not throw here; the next check
        // rejects it before confMethod.equals is reached.
        if ( m_authUserName == null && "urn:oasis:names:tc:SAML:1.0:cm:holder-of-key".equals(confMethod))
        {
            SecurityMessages.severeInvalidSubjectName();
            throw new RuntimeException("Invalid subject name , authUserName is null ");
        }
        if ( confMethod == null)
        {
            SecurityMessages.severeInvalidConfirmationMethod();
            throw new RuntimeException("Invalid Confirmation Method ");
        }
        // Holder-of-key uses the HTTP username as the subject name. Any other method uses the
        // subject argument, and a null subject fails with a checked SAMLPRequestException.
        if(confMethod.equals("urn:oasis:names:tc:SAML:1.0:cm:holder-of-key"))
        {
            if(m_authUserName == null)
                throw new SAMLPRequestException("Invalid subject name ", null);
            
            req = m_reqGen.generateRequest(doc, authnMethod, getAttributes, 
                                           attributes, m_authUserName, 
                                           nameIDFormat, confMethod, 
                                           signRequest);
        }
        else
        {
            if(subject == null)
                throw new SAMLPRequestException("Invalid subject name ", null);
            
            req = m_reqGen.generateRequest(doc, authnMethod, getAttributes, 
                                           attributes, subject, 
                                           nameIDFormat, confMethod, 
                                           signRequest);
        }

        // send either returns a Response whose InResponseTo matches the request ID or throws
        // SAMLPRequestException.
        Response res = m_sender.send(req);
        if ( res != null )
        {
            List as = res.getAssertions();
            // Only the first assertion is returned when several arrive. An empty list counts as a
            // failure, and the response's status is attached to the exception for the caller to
            // inspect.
            if ( as.size() >= 1 )
                return (Assertion)as.get(0);
            else
            {
                SAMLPRequestException spe = new SAMLPRequestException("Error processing samlp respose", null);
                spe.setStatus(res.getStatus());
                throw spe;
            }
        }
        return null;
    }

    public Assertion getAssertionByID(String ID, boolean signRequest, 
                                      boolean getAttributes, Map attributes, 
                                      String authnMethod)
        throws SAMLPRequestException
    {
        throw new RuntimeException("getAssertionByID() is unspported ");
    }


    public Assertion getAssertionByArtifact(String artifact, boolean signRequest,
                                            boolean getAttributes, Map attributes,
                                            String authnMethod)
        throws SAMLPRequestException
    {
        throw new RuntimeException("getAssertionByArtifact() is unsppported");
    }

    /**
     * Releases the Sender's current HTTP connection.
     */
    public void destroy()
    {
        if ( m_sender != null )
            m_sender.destroyConnection();
    }

    private static final Logger getLogger()
    {
         return LOGGER;
    }
}
