/*
 * Posts SAML protocol requests to one HTTP endpoint inside a SOAP 1.1 envelope and turns the reply
 * into a checked Response. The constructor parses the URL, prepares an optional Basic
 * Authorization header and opens a first connection. send wraps and writes the request, then
 * getResponse parses the SOAP reply, extracts exactly one Response or reports a SOAP fault, and
 * verifies the response signature when one is present. An HttpURLConnection carries a single
 * exchange, so every send after the first opens a new connection, tracked by m_connectionUsed.
 * destroyConnection disconnects whichever connection is current.
 */
package oracle.security.wss.samlp.request;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.TransformerException;

import oracle.security.wss.SecurityMessages;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.samlp.Request;
import oracle.security.xmlsec.samlp.Response;
import oracle.security.xmlsec.soap.v11.SOAPEnvelope;
import oracle.security.xmlsec.soap.v11.SOAPFault;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Sender establishes an HTTP connection with the remote SAML Authority 
 * according to the specified endpoint web service address.
 */
public class Sender
{
    private static final Logger LOGGER = 
                               oracle.security.jazn.util.SecurityLogger.getLogger();
    /**
     * Current connection. It is replaced on each send after the first, so destroyConnection only
     * disconnects the latest one.
     */
    private HttpURLConnection m_httpConnection = null;
    private URL m_url = null;
    /**
     * Complete header value, reused by every connection. It stays null when either username or
     * password is null, and then no Authorization header is sent.
     */
    private String m_authHeader = null;
    /**
     * False until the first send. The connection opened by the constructor serves that send, and
     * each later send opens a new one.
     */
    private boolean m_connectionUsed = false;

    public Sender(String address, String authUserName, String authPwd) 
        throws SAMLPRequestException
    {
        Logger LOGGER = getLogger();
        if ( LOGGER.isLoggable(Level.FINEST) )
            LOGGER.log(Level.FINEST, "Initialzing Sender ... address : " + address);

        try
        {
            m_url = new URL(address);

            // Credentials are used only when both username and password are given.
            if (authUserName != null && authPwd != null)
            {
                int index = authUserName.indexOf("/");
                String realmName = null;
                String uname = null;

                // Only the part after the first slash becomes the HTTP username: 'sales/user1'
                // with password 'pw' yields 'user1:pw', whose Base64 form follows 'Basic '.
                if (index != -1)
                {
                    realmName = authUserName.substring(0, index);
                    uname = authUserName.substring(index + 1);
                }
                else
                    uname = authUserName;

                String userpwd = uname + ":" + authPwd;
                java.util.Base64.Encoder enc = java.util.Base64.getEncoder();
                String encoding = enc.encodeToString(userpwd.getBytes());
                m_authHeader = "Basic " + encoding;
            }

            // openConnection only configures the connection object; no data is exchanged until
            // send writes the request.
            m_httpConnection = openConnection();
        }
        catch (Exception e)
        {
            // Any failure, including a malformed address from the URL constructor, is wrapped in a
            // SAMLPRequestException.
            SecurityMessages.severeErrorInitializingSender(e);
            throw new SAMLPRequestException("Error intializing Sender ", 
                                            e);
        }
    }

    public Response send(Request request) 
        throws SAMLPRequestException 
    {
        try
        {
            // RequestGenerator appended the Request as this document's root, so the document
            // element is the Request itself.
            Document doc = request.getOwnerDocument();

            // Add the request to the SOAP envelope in the SOAP Body section
            Document owner = XMLUtils.createDocument();
            SOAPEnvelope env = new SOAPEnvelope(owner);
            env.appendTo(owner);
            env.addBodyElement(doc.getDocumentElement());


            // An HttpURLConnection whose output has already been written cannot be written again,
            // so a fresh connection with the same headers is needed for every send after the
            // first.
            if (m_connectionUsed)
                m_httpConnection = openConnection();
            m_connectionUsed = true;

            OutputStream os = m_httpConnection.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(os);

            // The whole envelope document is serialized and written at once. The flush pushes the
            // buffered bytes out before the streams are closed and the reply is read.
            bos.write(XMLUtils.toBytesXML(env.getOwnerDocument(), false, true));
            bos.flush();
            os.close();
            bos.close();

            // Reading the reply completes the HTTP exchange on this connection.
            Response response = getResponse();

            /*
              The response is returned only if its in-response-to id matches
              the request id. Otherwise throw an exception
              */

            String requestID = request.getRequestID();
            String inResponseTo = null;
            // A request without an ID skips the match. With request ID 'abc', an InResponseTo of
            // 'xyz', or none at all, throws.
            if ( requestID != null )
            {	
                inResponseTo = response.getInResponseTo();
                if ( inResponseTo == null || !requestID.equals(inResponseTo))
                    throw new SAMLPRequestException("Invalid response to ID " +
                                                    "for request with ID : " + 
                                                    requestID, null);
            }

            return response;
        }
        catch (Exception e)
        {
            // Every failure is logged and wrapped again, including the SAMLPRequestExceptions
            // thrown above and in getResponse. Callers therefore see 'Error sending request' with
            // the specific exception as its cause.
            SecurityMessages.severeErrorSendingSamlpRequest(e);
            throw new SAMLPRequestException("Error sending request", 
                                            e);
        }
    }

    private Response getResponse() 
        throws SAMLPRequestException
    {	
        try 
        {
            // An IOException while reading or parsing the reply is reported below as a processing
            // error.
            InputStream is = m_httpConnection.getInputStream();

            Document incomingDoc = XMLUtils.createDocBuilder().parse(new InputSource(is));

            SOAPEnvelope incomingEnv = new SOAPEnvelope(incomingDoc.getDocumentElement());

            Logger LOGGER = getLogger();
            if ( LOGGER.isLoggable(Level.FINEST) )
            {
                LOGGER.log(Level.FINEST, "\n\nSOAP message received:\n");
                LOGGER.log(Level.FINEST, XMLUtils.toStringXML(incomingEnv, false, false)+"\n");
            }

            // Only Response elements in the SAML 1.0 protocol namespace inside the SOAP body
            // count, and exactly one is required.
            List respList = 
                incomingEnv.getBodyElementsByTagNameNS("urn:oasis:names:tc:SAML:1.0:protocol", "Response");
            
            // Zero matches and several matches both end here. A SOAP fault, if present, is
            // reported with its code, actor and detail; otherwise the message is rejected as
            // invalid.
            if(respList.size() != 1)
            {
                SOAPFault soapFault = incomingEnv.getSOAPFault();

                if (soapFault != null)
                {
                    SecurityMessages.severeSoapFaultMessageReceived(soapFault.getFaultCode());
                    String faultStr = soapFault.getFaultString();
                    
                    if ( faultStr != null )
                        SecurityMessages.severeFaultString(faultStr);
                    
                    throw new SAMLPRequestException("faultcode : " + 
                                                    soapFault.getFaultCode() + 
                                                    " actor " + 
                                                    soapFault.getFaultActor() + 
                                                    " detail " + 
                                                    soapFault.getDetail().toString(),
                                                    null);
                }

                SecurityMessages.severeInvalidSamlSoapResponse();
                throw new SAMLPRequestException("Invalid response message", null);
            }

            Response response = new Response((Element)respList.get(0));

            // A signed response must verify, while an unsigned one is accepted and only logged at
            // FINE. A false result from verify and a VerifyException thrown by it are reported
            // separately.
            if(response.isSigned())
            {
                if(response.verify())
                {
                    if ( LOGGER.isLoggable(Level.FINEST) )
                        LOGGER.log(Level.FINEST, "Response Signature verified");	
                }
                else
                {
                    SecurityMessages.severeResponseSignatureVerificationFailed();
                    throw new SAMLPRequestException("Response Signature verification failed", null);	
                }
            }
            else
            {
                if ( LOGGER.isLoggable(Level.FINE) )
                    LOGGER.log(Level.FINE, "The response was not signed.");
            }

            // The stream is closed only after the Response has been extracted and checked.
            is.close();

            return response;
        }
        catch (IOException e)
        {
            SecurityMessages.severeErrorProcessingSamlpResponse(e);
            throw new SAMLPRequestException("Error processing samlp response ", 
                                            e);
        }
        catch (VerifyException ve)
        {
            SecurityMessages.severeErrorVerifyingResponseSignature(ve);
            throw new SAMLPRequestException("Error verifying response signature ",
                                            ve);
        }
        catch (SAXException se)
        {
            SecurityMessages.severeErrorParsingResponse(se);
            throw new SAMLPRequestException("Error parsing respone ",
                                            se);
        }
        catch(TransformerException te )
        {	
            SecurityMessages.severeErrorTransformingResponse(te);
            throw new SAMLPRequestException("Error transforming response ",
                                            te);
        }
    }


    public void destroyConnection()
    {
        if ( m_httpConnection != null )
        {	
            m_httpConnection.disconnect();
        }
    }
    
    /**
     * Each connection is set up for one request and one reply, with caching disabled. The same
     * headers are applied every time, so a connection reopened by send behaves like the first.
     */
    private HttpURLConnection openConnection() throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection)m_url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setDefaultUseCaches(false);
        // Authorization is added only when the constructor built a Basic header.
        if (m_authHeader != null)
            conn.setRequestProperty("Authorization", m_authHeader);
        /*
          The SOAPAction header is a required value
        */
        conn.setRequestProperty("SOAPAction", "http://www.oasis-open.org/committees/security");
        // The content type matches the SOAP 1.1 envelope that send writes.
        conn.setRequestProperty("Content-Type", "text/xml");
        return conn;
    }

    private static final Logger getLogger()
    {
        return LOGGER;
    }
}
