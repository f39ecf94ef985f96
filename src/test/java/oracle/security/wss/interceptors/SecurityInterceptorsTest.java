/*
 * Runs a request and its response end to end through a client and a service InterceptorPipeline.
 * It checks that the service authenticates the caller and that failed checks become SOAP faults
 * instead of exceptions. The client sends a username token and signs with an X.509 token; the
 * service verifies both and signs its answer, which the client then verifies. setUp registers JAZN
 * for the application before any pipeline is made. descriptorRefusesUnknownKeyAlias checks that
 * configuration fails when a key alias is unknown.
 */
package oracle.security.wss.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import javax.security.auth.Subject;
import javax.xml.soap.SOAPFault;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.j2ee.ws.common.mgmt.InterceptorPipeline;
import oracle.j2ee.ws.common.mgmt.InterceptorPortInfo;
import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.oc4j.JAZNUserManager;
import oracle.security.wss.WSSFixture;
import oracle.webservices.management.PortId;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A client and a service port run by the stand-in web-services runtime: requests and responses go
 * through ClientInterceptor and ServiceInterceptor as SecurityPortDescriptor creates them; the
 * service port takes its keys from the global configuration.
 */
public class SecurityInterceptorsTest
{
  static final String BODY = "<tbs-elements><tbs-element name-space='http://schemas.xmlsoap.org/soap/envelope/'"
    + " local-part='Body'/></tbs-elements>";
  /**
   * Both sides sign and verify only the SOAP 1.1 Body.
   */
  static final String VERIFY = "<verify-signature>" + BODY + "</verify-signature>";
  static final String SIGN = "<signature>" + BODY + "</signature>";
  static final PortId PORT = new PortId(WSSFixture.APP, "OrderService", "OrderPort");

  @BeforeClass
  public static void setUp() throws Exception
  {
    WSSFixture.dir();
    // The dynamic proxy answers getJAZNConfig with the global JAZN configuration and returns null
    // for every other method.
    JAZNUserManager um = (JAZNUserManager)Proxy.newProxyInstance(JAZNUserManager.class.getClassLoader(),
        new Class[] { JAZNUserManager.class },
        (p, m, a) -> "getJAZNConfig".equals(m.getName()) ? JAZNConfig.getJAZNConfig() : null);
    // Registered under WSSFixture.APP, the application id that both pipelines use.
    ApplicationServerProxy.setContext(WSSFixture.APP, um, null, null);
  }

  private static InterceptorPipeline client() throws Exception
  {
    return new InterceptorPipeline(new SecurityPortDescriptor(null), WSSFixture.APP, PORT, null,
        WSSFixture.port("<inbound>" + VERIFY + "</inbound><outbound><username-token name='alice'"
                        + " password='welcome1'/><x509-token/>" + SIGN + "</outbound>"));
  }

  private static InterceptorPipeline service() throws Exception
  {
    // Wrapping the descriptor in ServiceSecurityDescriptor makes this the service side of the same
    // port id.
    return new InterceptorPipeline(new SecurityPortDescriptor(new ServiceSecurityDescriptor(null)),
        WSSFixture.APP, PORT, null, WSSFixture.port("<inbound><verify-username-token/>"
        + VERIFY + "</inbound><outbound>" + SIGN + "</outbound>"));
  }

  @Test
  public void requestAndResponsePassBothInterceptors() throws Exception
  {
    InterceptorPipeline client = client();
    InterceptorPipeline service = service();
    InterceptorMessageContext req = WSSFixture.message(false);
    assertTrue(client.request(req));
    InterceptorMessageContext rx = WSSFixture.transmit(req, null, null);
    assertTrue(service.request(rx));
    // The service leaves the authenticated Subject in this message property; its first principal
    // is the username-token user.
    Subject s = (Subject)rx.getProperty("oracle.security.wss.subject");
    assertEquals("alice", s.getPrincipals().iterator().next().getName());

    // The service's response step works on the same received message, which then serves as the
    // answer.
    assertTrue(service.response(rx));
    InterceptorMessageContext answer = WSSFixture.transmit(rx, null, null);
    assertTrue(client.response(answer));
    // Client response processing strips the Security header from the answer.
    assertFalse(WSSFixture.text(answer).contains("Security"));
    client.destroy();
    service.destroy();
  }

  @Test
  public void badSignatureReachesHandleFault() throws Exception
  {
    InterceptorMessageContext req = WSSFixture.message(false);
    // The client's result is not checked here; only the service's verdict matters.
    client().request(req);
    InterceptorMessageContext rx = WSSFixture.transmit(req, ">book<", ">BOOK<");
    // A failed check makes request return false and puts a fault in the body instead of throwing.
    assertFalse(service().request(rx));
    SOAPFault f = rx.getMessage().getSOAPBody().getFault();
    assertEquals("FailedCheck", f.getFaultCodeAsQName().getLocalPart());
  }

  @Test
  public void wrongPasswordReachesHandleFault() throws Exception
  {
    InterceptorMessageContext req = WSSFixture.message(false);
    client().request(req);
    // Only the username token in the header changes, and the signature covers only the Body, so
    // the fault is FailedAuthentication rather than FailedCheck.
    InterceptorMessageContext rx = WSSFixture.transmit(req, ">welcome1<", ">welcome2<");
    assertFalse(service().request(rx));
    SOAPFault f = rx.getMessage().getSOAPBody().getFault();
    assertEquals("FailedAuthentication", f.getFaultCodeAsQName().getLocalPart());
  }

  @Test
  public void descriptorRefusesUnknownKeyAlias() throws Exception
  {
    SecurityPortDescriptor d = new SecurityPortDescriptor(null);
    // The descriptor is initialized for the port before configure is called.
    d.init(new InterceptorPortInfo(WSSFixture.APP, PORT));
    try
    {
      // The key store exists but has no key under alias nokey, so configure throws a
      // RuntimeException whose message names the alias.
      d.configure(WSSFixture.read("<security-port><key-store path='" + WSSFixture.dir() + "/ks.jks'"
                                  + " store-pass='storepass'/><signature-key alias='nokey' key-pass='x'/></security-port>"));
      fail("configured");
    }
    catch (RuntimeException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("There is no key for alias nokey"));
    }
  }
}
