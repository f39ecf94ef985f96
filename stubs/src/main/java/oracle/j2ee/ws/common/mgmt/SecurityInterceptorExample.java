/*
 * Stand-in for the web-services runtime around one client and one service port (the short
 * example): it configures both ports from security configuration files, runs a request through
 * ClientInterceptor.handleRequest and ServiceInterceptor.handleRequest, prints the authenticated
 * user (or the fault code when the service refuses the request), sends the response back
 * through both handleResponse methods, and finally shows that a request whose signed body was
 * altered reaches the service's handleFault.
 * Usage: SecurityInterceptorExample <dir>; missing files in dir are written first: a keystore
 * (by the JDK's keytool), jazn.xml, jazn-data.xml (user alice/welcome1), system-jazn-data.xml
 * (login configuration), client.xml and service.xml (security-port configurations).
 */
package oracle.j2ee.ws.common.mgmt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.lang.reflect.Proxy;

import javax.security.auth.Subject;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.saaj.soap.MessageImpl;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.wss.config.SecurityPortImpl;
import oracle.security.wss.interceptors.SecurityPortDescriptor;
import oracle.security.wss.interceptors.ServiceSecurityDescriptor;
import oracle.webservices.management.PortId;
import oracle.xml.parser.v2.DOMParser;

public class SecurityInterceptorExample {

    static final String APP = "wss-example";
    static final String BODY = "<tbs-elements><tbs-element name-space='http://schemas.xmlsoap.org/soap/envelope/'"
        + " local-part='Body'/></tbs-elements>";

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: SecurityInterceptorExample <dir>");
            System.exit(2);
        }
        File dir = new File(args[0]);
        prepare(dir);
        System.setProperty("oracle.security.jazn.config", new File(dir, "jazn.xml").getPath());
        JAZNConfig.setSecurityProperties();
        // Only getJAZNConfig is answered here, with the configuration set up from jazn.xml just
        // before; every other method of this user manager gives null, where the application
        // server's user manager really looks users up.
        JAZNUserManager um = (JAZNUserManager) Proxy.newProxyInstance(JAZNUserManager.class.getClassLoader(),
            new Class[] { JAZNUserManager.class }, (p, m, a) ->
                "getJAZNConfig".equals(m.getName()) ? JAZNConfig.getJAZNConfig() : null);
        ApplicationServerProxy.setContext(APP, um, null, null);

        PortId portId = new PortId(APP, "OrderService", "OrderPort");
        InterceptorPipeline client = new InterceptorPipeline(new SecurityPortDescriptor(null), APP, portId,
                                                             null, read(new File(dir, "client.xml")));
        InterceptorPipeline service = new InterceptorPipeline(
            new SecurityPortDescriptor(new ServiceSecurityDescriptor(null)), APP, portId, null,
            read(new File(dir, "service.xml")));

        InterceptorMessageContext request = new InterceptorMessageContext(message("order", "book"));
        client.request(request);
        InterceptorMessageContext received = send(request.getMessage(), null);
        boolean ok = service.request(received);
        Subject s = (Subject) received.getProperty("oracle.security.wss.subject");
        System.out.println("service accepted request: " + ok + ", authenticated user: "
                           + (s == null ? null : s.getPrincipals().iterator().next().getName()));
        if (!ok)
            System.out.println("fault sent back: " + received.getMessage().getSOAPBody().getFault().getFaultCode());

        received.setMessage(message("orderResult", "accepted"));
        service.response(received);
        InterceptorMessageContext answer = send(received.getMessage(), null);
        answer.setProperty("oracle.security.wss.subject", null);
        System.out.println("client accepted signed response: " + client.response(answer));

        request = new InterceptorMessageContext(message("order", "book"));
        client.request(request);
        received = send(request.getMessage(), "book");
        ok = service.request(received);
        System.out.println("altered request accepted: " + ok + ", fault sent back: "
                           + received.getMessage().getSOAPBody().getFault().getFaultString());
        client.destroy();
        service.destroy();
    }

    static MessageImpl message(String name, String text) throws Exception {
        MessageImpl m = new MessageImpl(SOAPConstants.SOAP_1_1_PROTOCOL);
        m.getSOAPBody().addChildElement(name, "p", "urn:example").addTextNode(text);
        m.saveChanges();
        return m;
    }

    /** The message as the other side reads it (with the given text altered when not null). */
    static InterceptorMessageContext send(SOAPMessage m, String alter) throws Exception {
        m.saveChanges();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        m.writeTo(bos);
        String xml = bos.toString("UTF-8");
        if (alter != null)
            xml = xml.replace(">" + alter + "<", ">" + alter.toUpperCase() + "<");
        return new InterceptorMessageContext(new MessageImpl(SOAPConstants.SOAP_1_1_PROTOCOL,
            m.getMimeHeaders(), new ByteArrayInputStream(xml.getBytes("UTF-8"))));
    }

    static Object read(File f) throws Exception {
        DOMParser p = new DOMParser();
        try (FileInputStream in = new FileInputStream(f)) {
            p.parse(in);
        }
        return new SecurityPortImpl(p.getDocument().getDocumentElement());
    }

    static void prepare(File dir) throws Exception {
        dir.mkdirs();
        File ks = new File(dir, "keystore.jks");
        if (!ks.exists()) {
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "example", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=alice,O=example", "-keypass", "keypass", "-storepass", "storepass",
                "-storetype", "JKS", "-validity", "365", "-keystore", ks.getPath()).redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0)
                throw new IllegalStateException("keytool failed");
        }
        write(new File(dir, "jazn.xml"), "<jazn provider='XML' location='./jazn-data.xml' default-realm='jazn.com'/>");
        write(new File(dir, "jazn-data.xml"), "<jazn-data><jazn-realm><realm><name>jazn.com</name><users><user>"
              + "<name>alice</name><credentials>!welcome1</credentials></user></users><roles/></realm>"
              + "</jazn-realm></jazn-data>");
        write(new File(dir, "system-jazn-data.xml"), "<jazn-data><jazn-loginconfig><application>"
              + "<name>oracle.security.wss.jaas.JAASAuthManager</name><login-modules><login-module>"
              + "<class>oracle.security.jazn.login.module.RealmLoginModule</class>"
              + "<control-flag>required</control-flag></login-module></login-modules></application>"
              + "</jazn-loginconfig></jazn-data>");
        String keys = "<key-store path='" + ks.getAbsolutePath() + "' store-pass='storepass' type='JKS'/>"
            + "<signature-key alias='example' key-pass='keypass'/>";
        String verify = "<verify-signature><signature-methods><signature-method>RSA-SHA1</signature-method>"
            + "</signature-methods>" + BODY + "</verify-signature>";
        String sign = "<signature><signature-method>RSA-SHA1</signature-method>" + BODY
            + "<add-timestamp created='true' expiry='300'/></signature>";
        write(new File(dir, "client.xml"), "<security-port>" + keys + "<inbound>" + verify + "</inbound>"
              + "<outbound><username-token name='alice' password='welcome1' password-type='PLAINTEXT'"
              + " add-nonce='true' add-created='true'/><x509-token/>" + sign + "</outbound></security-port>");
        write(new File(dir, "service.xml"), "<security-port>" + keys + "<nonce-config cache-ttl='300' clock-skew='60'/>"
              + "<inbound><verify-username-token password-type='PLAINTEXT' require-nonce='true'"
              + " require-created='true'/>" + verify + "</inbound><outbound>" + sign + "</outbound></security-port>");
    }

    /** Writes the file unless it is there already. */
    static void write(File f, String text) throws Exception {
        if (f.exists())
            return;
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }
}
