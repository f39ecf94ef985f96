/*
 * Runs SAMLPRequester against an in-process SAMLAuthority. A good query yields the authority's
 * assertion, and one requester can ask twice. A response with the wrong InResponseTo, or a refused
 * basic-auth login, ends in an exception. Each test starts the authority, points a requester at
 * the URL that start returns, and stops the authority in a finally block, so a failing query never
 * leaves it running.
 */
package oracle.security.wss.samlp.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.KeyStore;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.core.RSAPrivateKey;
import oracle.security.wss.WSSFixture;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.SubjectStatement;
import oracle.security.xmlsec.samlp.Request;
import oracle.security.xmlsec.samlp.Response;
import oracle.webservices.security.authority.SAMLAuthority;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * SAMLP authentication queries to the stand-in SAML authority on loopback.
 */
public class SAMLPRequesterTest
{
  static final String SV = "urn:oasis:names:tc:SAML:1.0:cm:sender-vouches";
  static final String FORMAT = "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";

  /**
   * The key and certificate come from the fixture keystore under alias wss and are converted to
   * the crypto kit's types; authority() loads the same pair.
   */
  private static Assertion ask(SAMLAuthority authority, String password) throws Exception
  {
    KeyStore ks = WSSFixture.keyStore();
    PrivateKey key = new RSAPrivateKey(ks.getKey("wss", "keypass".toCharArray()).getEncoded());
    X509 cert = new X509(ks.getCertificate("wss").getEncoded());
    String url = authority.start(0);
    try
    {
      SAMLPRequester r = new SAMLPRequester(url, "wssclient", password, key, cert);
      Assertion a = r.getAssertion(SV, "alice", true, false, null, null, FORMAT);
      r.destroy();
      return a;
    }
    finally
    {
      authority.stop();
    }
  }

  /**
   * With inResponseTo set, every response the authority builds has its InResponseTo replaced, so
   * it no longer names the request it answers. With null, responses stay as the authority makes
   * them.
   */
  private static SAMLAuthority authority(final String inResponseTo) throws Exception
  {
    KeyStore ks = WSSFixture.keyStore();
    return new SAMLAuthority(WSSFixture.AUTHORITY, "wssclient", "secret",
                             new RSAPrivateKey(ks.getKey("wss", "keypass".toCharArray()).getEncoded()),
                             new X509(ks.getCertificate("wss").getEncoded()))
    {
      protected Response respond(Document doc, Request request)
      {
        Response res = super.respond(doc, request);
        if (inResponseTo != null)
          res.setInResponseTo(inResponseTo);
        return res;
      }
    };
  }

  /**
   * Expects ask to throw. It returns the messages of the exception and of every cause, each
   * followed by ' / ', so a check finds text wherever it sits in the chain, such as a 401 reported
   * only by a nested cause.
   */
  private static String failure(SAMLAuthority authority, String password)
  {
    try
    {
      ask(authority, password);
    }
    catch (Exception e)
    {
      StringBuilder sb = new StringBuilder();
      for (Throwable t = e; t != null; t = t.getCause())
        sb.append(t.getMessage()).append(" / ");
      return sb.toString();
    }
    // fail throws, so the return below is there only because the language needs one.
    fail("answered");
    return null;
  }

  @Test
  public void getsSignedAssertionFromAuthority() throws Exception
  {
    Assertion a = ask(authority(null), "secret");
    assertEquals(WSSFixture.AUTHORITY, a.getIssuer());
    SubjectStatement st = (SubjectStatement)a.getAuthenticationStatements().get(0);
    assertEquals("alice", st.getSubject().getNameIdentifier().getValue());
    assertEquals(SV, st.getSubject().getSubjectConfirmation().getConfirmationMethods().get(0));
  }

  @Test
  public void answersASecondQueryOnTheSameRequester() throws Exception
  {
    KeyStore ks = WSSFixture.keyStore();
    PrivateKey key = new RSAPrivateKey(ks.getKey("wss", "keypass".toCharArray()).getEncoded());
    X509 cert = new X509(ks.getCertificate("wss").getEncoded());
    SAMLAuthority authority = authority(null);
    String url = authority.start(0);
    try
    {
      SAMLPRequester r = new SAMLPRequester(url, "wssclient", "secret", key, cert);
      r.getAssertion(SV, "alice", true, false, null, null, FORMAT);
      // A second subject on the same requester; getting bob back shows that the second answer is
      // not the first one reused.
      Assertion a = r.getAssertion(SV, "bob", true, false, null, null, FORMAT);
      r.destroy();
      SubjectStatement st = (SubjectStatement)a.getAuthenticationStatements().get(0);
      assertEquals("bob", st.getSubject().getNameIdentifier().getValue());
    }
    finally
    {
      authority.stop();
    }
  }

  @Test
  public void refusesWrongInResponseToAndRefusedBasicAuth() throws Exception
  {
    // Each failure call builds, starts and stops its own authority, so the two cases share no
    // server.
    assertTrue(failure(authority("other-id"), "secret").contains("Invalid response to ID"));
    assertTrue(failure(authority(null), "bad-password").contains("401"));
  }
}
