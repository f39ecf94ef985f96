/*
 * Stand-in for a SAML authority (the host that answers SAMLP requests): an HTTP server on
 * loopback that takes a SOAP 1.1 POST with Basic authentication, answers an AuthenticationQuery
 * with a signed samlp:Response holding a SAML 1.1 assertion about the query's subject, and
 * refuses wrong credentials (401). Start it with main (see usage) or from code.
 */
package oracle.webservices.security.authority;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Date;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.core.RSAPrivateKey;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.AuthenticationStatement;
import oracle.security.xmlsec.saml.Conditions;
import oracle.security.xmlsec.saml.Subject;
import oracle.security.xmlsec.samlp.AuthenticationQuery;
import oracle.security.xmlsec.samlp.Request;
import oracle.security.xmlsec.samlp.Response;
import oracle.security.xmlsec.samlp.SAMLPElement;
import oracle.security.xmlsec.samlp.Status;
import oracle.security.xmlsec.soap.v11.SOAPEnvelope;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAMLAuthority implements HttpHandler {

    private final String name;
    private final String user;
    private final String password;
    private final PrivateKey key;
    private final X509 cert;
    private HttpServer server;

    /** An authority named name (the Issuer of its assertions), signing with key and cert. */
    public SAMLAuthority(String name, String user, String password, PrivateKey key, X509 cert) {
        this.name = name;
        this.user = user;
        this.password = password;
        this.key = key;
        this.cert = cert;
    }

    /** Serves on the loopback address (port 0: any free one); returns the endpoint URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/saml", this);
        server.start();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
            + server.getAddress().getPort() + "/saml";
    }

    public void stop() {
        if (server != null)
            server.stop(0);
    }

    public void handle(HttpExchange ex) throws IOException {
        try {
            String expected = "Basic " + java.util.Base64.getEncoder().encodeToString(
                (user + ":" + password).getBytes(StandardCharsets.UTF_8));
            if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"saml\"");
                ex.sendResponseHeaders(401, -1);
                return;
            }
            Document doc = XMLUtils.createDocBuilder().parse(ex.getRequestBody());
            Element req = (Element) new SOAPEnvelope(doc.getDocumentElement())
                .getBodyElementsByTagNameNS(SAMLPElement.SAMLP_NS, "Request").get(0);
            Request request = new Request(req);
            Document out = XMLUtils.createDocument();
            Response response = (request.getQuery() != null && request.isSigned() && !request.verify())
                ? failure(out, request, "samlp:Requester", "request signature does not verify")
                : respond(out, request);
            SOAPEnvelope env = new SOAPEnvelope(out);
            env.appendTo(out);
            env.addBodyElement(response.getElement());
            response.sign(key, cert);
            byte[] body = XMLUtils.toBytesXML(out, false, true);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        } catch (Exception e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            ex.getResponseBody().write(msg);
            ex.getResponseBody().close();
        }
    }

    /**
     * The (unsigned) response to a request: for an AuthenticationQuery an assertion, valid for an
     * hour, that its subject authenticated by the query's method; otherwise a Requester status.
     */
    protected Response respond(Document doc, Request request) {
        Element q = request.getQuery();
        if (q == null || !"AuthenticationQuery".equals(q.getLocalName()))
            return failure(doc, request, "samlp:Requester", "only AuthenticationQuery is supported");
        AuthenticationQuery query = new AuthenticationQuery(q);
        Response response = newResponse(doc, request, "samlp:Success", null);
        Date now = new Date();
        Assertion a = new Assertion(doc);
        a.setAssertionID(XMLUtils.randomName());
        a.setIssuer(name);
        a.setIssueInstant(now);
        Conditions c = new Conditions(doc);
        c.setNotBefore(now);
        c.setNotOnOrAfter(new Date(now.getTime() + 3600000L));
        a.setConditions(c);
        AuthenticationStatement st = new AuthenticationStatement(doc);
        st.setAuthenticationMethod(query.getAuthenticationMethod());
        st.setAuthenticationInstant(now);
        st.setSubject(new Subject((Element) doc.importNode(query.getSubject().getElement(), true)));
        a.addStatement(st);
        response.addAssertion(a);
        return response;
    }

    private Response failure(Document doc, Request request, String code, String message) {
        return newResponse(doc, request, code, message);
    }

    private Response newResponse(Document doc, Request request, String code, String message) {
        Response r = new Response(doc);
        r.setResponseID(XMLUtils.randomName());
        if (request.getRequestID() != null)
            r.setInResponseTo(request.getRequestID());
        r.setIssueInstant(new Date());
        r.setStatus(new Status(doc, code, message));
        return r;
    }

    /**
     * Usage: SAMLAuthority port name user password keystore storepass alias keypass
     * (a JKS keystore holding the authority's RSA key and certificate).
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 8) {
            System.err.println("usage: SAMLAuthority port name user password keystore storepass alias keypass");
            System.exit(2);
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(args[4])) {
            ks.load(in, args[5].toCharArray());
        }
        SAMLAuthority a = new SAMLAuthority(args[1], args[2], args[3],
            new RSAPrivateKey(ks.getKey(args[6], args[7].toCharArray()).getEncoded()),
            new X509((java.security.cert.X509Certificate) ks.getCertificate(args[6])));
        System.out.println("SAML authority at " + a.start(Integer.parseInt(args[0])));
    }
}
