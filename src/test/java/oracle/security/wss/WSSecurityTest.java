/*
 * Round-trips SOAP messages through WSSecurity. build applies the outbound part of a port
 * configuration to a new message, WSSFixture.transmit carries it as text (optionally rewriting
 * that text), and process checks it against the inbound part. process returns the authenticated
 * Subject or throws WSSException. The build helper stores the port and the WSSecurity in fields
 * that process reads later, so every test must call build before process, and reassigning port
 * between the two changes only the inbound rules used. Negative cases go through failure, which
 * turns the expected fault into a string of its code and message.
 */
package oracle.security.wss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.security.auth.Subject;

import oracle.j2ee.ws.common.mgmt.InterceptorContext;
import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;
import oracle.security.wss.config.InboundConfigType;
import oracle.security.wss.config.OutboundConfigType;
import oracle.security.wss.config.SecurityPort;
import oracle.security.xmlsec.wss.WSSException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Builds SOAP messages with WSSecurity.build, sends them (as text) and processes them with
 * WSSecurity.process, over the fixture's keystore and JAZN realm.
 */
public class WSSecurityTest
{
  /**
   * Sent with both a nonce and a created time so that the receiving check, which requires both,
   * can also detect a resent message.
   */
  static final String UT_TEXT =
    "<username-token name='alice' password='welcome1' password-type='PLAINTEXT' add-nonce='true' add-created='true'/>";
  static final String VERIFY_UT =
    "<verify-username-token password-type='PLAINTEXT' require-nonce='true' require-created='true'/>";
  /**
   * The %s is filled with SOAP11, so the signed Body is matched only in SOAP 1.1 envelopes.
   */
  static final String BODY =
    "<tbs-elements><tbs-element name-space='%s' local-part='Body'/></tbs-elements>";
  static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";

  private SecurityPort port;
  private WSSecurity wss;

  @BeforeClass
  public static void setUp() throws Exception
  {
    WSSFixture.dir();
  }

  /**
   * inbound and outbound are XML fragments placed inside the port configuration, and soap12 picks
   * the envelope version of the new message.
   */
  private InterceptorMessageContext build(String inbound, String outbound, boolean soap12, String stubPassword)
    throws Exception
  {
    port = WSSFixture.port("<inbound>" + inbound + "</inbound><outbound>" + outbound + "</outbound>");
    wss = new WSSecurity(WSSFixture.descriptor(port), null);
    InterceptorMessageContext ctx = WSSFixture.message(soap12);
    // Set on the message before build runs; the tests pass a wrong value here to provoke
    // FailedAuthentication on the receiving side.
    if (stubPassword != null)
      ctx.setProperty("javax.xml.rpc.security.auth.password", stubPassword);
    OutboundConfigType out = port.getOutbound();
    wss.build(ctx, null, out.getUsernameToken(), out.getSignature(), out.getEncrypt(), out.getX509Token(),
              out.getSamlToken());
    return ctx;
  }

  private Subject process(InterceptorMessageContext ctx) throws WSSException
  {
    InboundConfigType in = port.getInbound();
    // Reads the current port field, not necessarily the one wss was built from, and wraps it in a
    // new InterceptorContext.
    return wss.process(ctx, new InterceptorContext(null, port), null, in.getVerifyUsernameToken(),
                       in.getVerifySignature(), in.getDecrypt(), in.getVerifyX509Token(), in.getVerifySamlToken());
  }

  private static String failure(WSSecurityTest t, InterceptorMessageContext ctx)
  {
    try
    {
      t.process(ctx);
    }
    catch (WSSException e)
    {
      // Gives strings such as "FailedCheck: ..." so callers can match the fault code with
      // startsWith.
      return e.getFaultCode().getLocalPart() + ": " + e.getMessage();
    }
    // Reached only when processing succeeded although a fault was expected; fail throws
    // AssertionError, so the null below is never returned.
    fail("processed");
    return null;
  }

  @Test
  public void usernameTokenTextAuthenticatesOnceAndRefusesReplayAndWrongPassword() throws Exception
  {
    InterceptorMessageContext sent = build(VERIFY_UT, UT_TEXT, false, null);
    // Passing two nulls to transmit sends the text unchanged.
    Subject s = process(WSSFixture.transmit(sent, null, null));
    assertTrue(s.toString(), s.toString().contains("alice"));
    // Transmitting the same built message again resends the same nonce, so the second process is
    // refused as a replay.
    assertTrue(failure(this, WSSFixture.transmit(sent, null, null)).contains("Replay"));

    sent = build(VERIFY_UT, UT_TEXT, false, "wrong-pw");
    assertTrue(failure(this, WSSFixture.transmit(sent, null, null)).startsWith("FailedAuthentication"));
  }

  @Test
  public void usernameTokenDigestOnSoap12() throws Exception
  {
    String out = UT_TEXT.replace("PLAINTEXT", "DIGEST");
    String in = "<verify-username-token password-type='DIGEST'/>";
    InterceptorMessageContext sent = build(in, out, true, null);
    // The digest form must announce PasswordDigest and must keep the clear password out of the
    // serialized message.
    assertTrue(WSSFixture.text(sent).contains("#PasswordDigest"));
    assertFalse(WSSFixture.text(sent).contains(WSSFixture.PASSWORD));
    Subject s = process(WSSFixture.transmit(sent, null, null));
    assertTrue(s.toString().contains("CN=alice"));

    sent = build(in, out, true, "wrong-pw");
    assertTrue(failure(this, WSSFixture.transmit(sent, null, null)).startsWith("FailedAuthentication"));
  }

  @Test
  public void signatureWithBinaryTokenVerifiesAndFailsOnTamperedBodyOrMissingElement() throws Exception
  {
    String body = String.format(BODY, SOAP11);
    String in = VERIFY_UT + "<verify-signature><signature-methods><signature-method>RSA-SHA1</signature-method>"
      + "</signature-methods>" + body + "</verify-signature>";
    String out = UT_TEXT + "<x509-token/><signature><signature-method>RSA-SHA1</signature-method>" + body
      + "<add-timestamp created='true' expiry='300'/></signature>";
    InterceptorMessageContext sent = build(in, out, false, null);
    assertTrue(WSSFixture.text(sent).contains("BinarySecurityToken"));
    InterceptorMessageContext rx = WSSFixture.transmit(sent, null, null);
    assertTrue(process(rx).toString().contains("alice"));
    // A successful process removes the Security header from the received message.
    assertFalse(WSSFixture.text(rx).contains("wsse:Security"));

    sent = build(in, out, false, null);
    // Changes the Body text after signing, so the digest no longer matches and processing fails
    // with FailedCheck.
    assertTrue(failure(this, WSSFixture.transmit(sent, ">book<", ">b00k<")).startsWith("FailedCheck"));

    sent = build(in, out, false, null);
    // Only the inbound rule changes; it now requires a signed element named Missing, which the
    // message lacks, while wss keeps its earlier descriptor.
    port = WSSFixture.port("<inbound>" + in.replace("local-part='Body'", "local-part='Missing'") + "</inbound>");
    assertTrue(failure(this, WSSFixture.transmit(sent, null, null)).contains("Missing not found"));
  }

  @Test
  public void x509TokenAuthenticatesSignerThroughLdap() throws Exception
  {
    String body = String.format(BODY, SOAP11);
    InterceptorMessageContext sent = build("<verify-x509-token/><verify-signature>" + body + "</verify-signature>",
                                           "<x509-token/><signature>" + body + "</signature>", false, null);
    Subject s = process(WSSFixture.transmit(sent, null, null));
    // No username token is sent, so the first principal must come from an LDAP lookup of the
    // signer's certificate.
    assertTrue(s.toString(), s.getPrincipals().iterator().next() instanceof oracle.security.jazn.realm.LDAPPrincipal);
  }

  @Test
  public void x509TokenWithCommaInSubjectValueAuthenticatesThroughLdap() throws Exception
  {
    String body = String.format(BODY, SOAP11);
    // Builds the port by hand so that the signature uses the key under alias comma instead of the
    // key that WSSFixture.port configures.
    port = (SecurityPort)WSSFixture.read("<security-port><key-store path='"
      + new java.io.File(WSSFixture.dir(), "ks.jks") + "' store-pass='storepass' type='JKS'/>"
      + "<signature-key alias='comma' key-pass='keypass'/><nonce-config/><inbound><verify-x509-token/>"
      + "<verify-signature>" + body + "</verify-signature></inbound><outbound><x509-token/><signature>" + body
      + "</signature></outbound></security-port>");
    wss = new WSSecurity(WSSFixture.descriptor(port), null);
    InterceptorMessageContext sent = WSSFixture.message(false);
    OutboundConfigType out = port.getOutbound();
    // Only the signature and the X.509 token are built; the nulls leave out the username token,
    // encryption and the SAML token.
    wss.build(sent, null, null, out.getSignature(), null, out.getX509Token(), null);
    Subject s = process(WSSFixture.transmit(sent, null, null));
    assertTrue(s.toString(), s.getPrincipals().iterator().next() instanceof oracle.security.jazn.realm.LDAPPrincipal);
  }

  @Test
  public void signatureWithSubjectKeyIdentifierAndExpiredTimestamp() throws Exception
  {
    String body = String.format(BODY, SOAP11);
    String in = VERIFY_UT + "<verify-signature>" + body + "<verify-timestamp created='true' expiry='300'/>"
      + "</verify-signature>";
    String out = UT_TEXT + "<signature>" + body + "<add-timestamp created='true' expiry='300'/>"
      + "<property name='oracle.security.wss.signwithski' value='true'/></signature>";
    InterceptorMessageContext sent = build(in, out, false, null);
    // The signwithski property makes the signature refer to its key by subject key identifier.
    assertTrue(WSSFixture.text(sent).contains("#X509SubjectKeyIdentifier"));
    assertTrue(process(WSSFixture.transmit(sent, null, null)).toString().contains("alice"));

    sent = build(in, out, false, null);
    // Replaces the four-digit year at the start of both Created and Expires with a fixed old year.
    // Java reads $12001 as group 1 followed by literal digits, because the pattern has only two
    // groups. The timestamp then lies far outside its 300-second window, so processing fails with
    // MessageExpired.
    String expired = failure(this, WSSFixture.transmit(sent, "(<wsu:(Created|Expires)[^>]*>)\\d{4}", "$12001"));
    assertTrue(expired, expired.startsWith("MessageExpired"));
  }

  /**
   * CONTENT mode encrypts only the content of the order element in urn:x; the inbound method lists
   * allow exactly the methods used on the outbound side.
   */
  private void encryptAndDecrypt(String encMethod, String keyMethod, boolean soap12) throws Exception
  {
    String tbe = "<tbe-elements><tbe-element name-space='urn:x' local-part='order' mode='CONTENT'/></tbe-elements>";
    String in = "<decrypt><encryption-methods><encryption-method>" + encMethod + "</encryption-method>"
      + "</encryption-methods><keytransport-methods><keytransport-method>" + keyMethod
      + "</keytransport-method></keytransport-methods>" + tbe + "</decrypt>";
    String out = "<encrypt><recipient-key alias='wss'/><encryption-method>" + encMethod
      + "</encryption-method><keytransport-method>" + keyMethod + "</keytransport-method>" + tbe + "</encrypt>";
    InterceptorMessageContext sent = build(in, out, soap12, null);
    // The element's plain text must not appear in the message once it is encrypted.
    assertFalse(WSSFixture.text(sent).contains("book"));
    InterceptorMessageContext rx = WSSFixture.transmit(sent, null, null);
    // Decrypt-only processing authenticates nobody, so the Subject is null.
    assertEquals(null, process(rx));
    // After decryption the body text is back as it was before encryption.
    assertEquals("book", rx.getMessage().getSOAPBody().getTextContent());
  }

  @Test
  public void encryptsWithAes128UnderRsa15AndTripleDesUnderRsaOaep() throws Exception
  {
    encryptAndDecrypt("AES-128", "RSA-1_5", false);
    // The second pair also switches to SOAP 1.2.
    encryptAndDecrypt("3DES", "RSA-OAEP-MGF1P", true);
  }

  @Test
  public void samlAssertionIssuedLocallyOrByAuthorityAuthenticatesThroughSamlLogin() throws Exception
  {
    String in = "<verify-saml-token><subject-confirmation-methods><confirmation-method>SENDER-VOUCHES"
      + "</confirmation-method></subject-confirmation-methods></verify-saml-token>";
    // With no saml-authority the assertion is issued on the sending side; SENDER-VOUCHES is the
    // only confirmation method the receiver accepts.
    InterceptorMessageContext sent = build(in, "<saml-token name='alice'/>", false, null);
    assertTrue(WSSFixture.text(sent).contains("#SAMLAssertionID"));
    assertTrue(process(WSSFixture.transmit(sent, null, null)).toString().contains("RealmUser: alice"));

    // The authority signs with the key and certificate stored under alias wss in the fixture
    // keystore.
    java.security.KeyStore ks = WSSFixture.keyStore();
    oracle.webservices.security.authority.SAMLAuthority authority =
      new oracle.webservices.security.authority.SAMLAuthority(WSSFixture.AUTHORITY, "wssclient", "secret",
        new oracle.security.crypto.core.RSAPrivateKey(ks.getKey("wss", "keypass".toCharArray()).getEncoded()),
        new oracle.security.crypto.cert.X509(ks.getCertificate("wss").getEncoded()));
    // start returns the endpoint address of the running authority, which the outbound
    // configuration below points at.
    String url = authority.start(0);
    try
    {
      sent = build(in, "<saml-token name='alice'><saml-authority endpoint-address='" + url
                   + "' auth-user-name='wssclient' auth-password='secret' require-signature='true'/></saml-token>",
                   true, null);
    }
    finally
    {
      // Stopped in finally so the authority does not keep running if build throws; processing
      // after the stop still works because the assertion is already in the message.
      authority.stop();
    }
    // The authority's name in the message shows that the assertion came from it and was not issued
    // locally.
    assertTrue(WSSFixture.text(sent).contains(WSSFixture.AUTHORITY));
    assertTrue(process(WSSFixture.transmit(sent, null, null)).toString().contains("RealmUser: alice"));
  }

  @Test
  public void signedSamlAssertionIsRefusedOnceItsSubjectIsAltered() throws Exception
  {
    String in = "<verify-saml-token><subject-confirmation-methods><confirmation-method>SENDER-VOUCHES"
      + "</confirmation-method></subject-confirmation-methods></verify-saml-token>";
    InterceptorMessageContext sent = build(in, "<saml-token name='alice'/>", false, null);
    assertTrue(process(WSSFixture.transmit(sent, null, null)).toString().contains("RealmUser: alice"));
    sent = build(in, "<saml-token name='bob'/>", false, null);
    // The assertion is built for bob and rewritten to the name that authenticated above; the
    // signed assertion no longer verifies, so processing fails with FailedCheck.
    String altered = failure(this, WSSFixture.transmit(sent, ">bob<", ">alice<"));
    assertTrue(altered, altered.startsWith("FailedCheck"));
  }
}
