/*
 * Parses a complete security-port XML document and checks each value read into the SecurityPort
 * model, including values that the XML leaves out and the model fills with defaults. read wraps
 * the parsed root element in SecurityPortImpl, and the getters take their values from that
 * element. PORT names a key store, a signing key, nonce settings, inbound checks, outbound steps
 * and one port property.
 */
package oracle.security.wss.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import oracle.xml.parser.v2.DOMParser;

import org.junit.Test;

/**
 * A security configuration written as XML, read into the config model.
 */
public class SecurityConfigTest
{
  /**
   * Leaves out encryption-key, the nonce attributes, the outbound signature method and the
   * encryption method, so the test below sees their defaults.
   */
  static final String PORT =
    "<security-port>"
    + "<key-store path='ks.jks' store-pass='storepw' type='JKS'/>"
    + "<signature-key alias='server' key-pass='keypw'/>"
    + "<nonce-config/>"
    + "<inbound>"
    + "<verify-username-token password-type='DIGEST' require-nonce='true' require-created='true'/>"
    + "<verify-saml-token><subject-confirmation-methods><confirmation-method>SENDER-VOUCHES</confirmation-method>"
    + "</subject-confirmation-methods></verify-saml-token>"
    + "<verify-signature><signature-methods><signature-method>RSA-SHA1</signature-method></signature-methods>"
    + "<tbs-elements><tbs-element name-space='http://schemas.xmlsoap.org/soap/envelope/' local-part='Body'/></tbs-elements>"
    + "<verify-timestamp created='true' expiry='300'/></verify-signature>"
    + "<decrypt><encryption-methods><encryption-method>AES-128</encryption-method></encryption-methods>"
    + "<keytransport-methods><keytransport-method>RSA-1_5</keytransport-method></keytransport-methods>"
    + "<tbe-elements><tbe-element name-space='urn:x' local-part='order' mode='CONTENT'/></tbe-elements></decrypt>"
    + "</inbound>"
    + "<outbound>"
    + "<username-token name='alice' password='welcome1' password-type='DIGEST' add-nonce='true'/>"
    + "<signature><add-timestamp created='true' expiry='600'/></signature>"
    + "<encrypt><recipient-key alias='peer'/><keytransport-method>RSA-OAEP-MGF1P</keytransport-method>"
    + "<tbe-elements><tbe-element name-space='urn:x' local-part='order'/></tbe-elements></encrypt>"
    + "</outbound>"
    + "<property name='oracle.security.wss.signwithski' value='true'/>"
    + "</security-port>";

  /**
   * The string is encoded as UTF-8 and parsed from bytes; its document element becomes the port.
   */
  static SecurityPort read(String xml) throws Exception
  {
    DOMParser p = new DOMParser();
    p.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    return new SecurityPortImpl(p.getDocument().getDocumentElement());
  }

  @Test
  public void readsPortConfigWithDefaults() throws Exception
  {
    SecurityPort port = read(PORT);
    assertEquals("ks.jks", port.getKeyStore().getPath());
    assertEquals("storepw", port.getKeyStore().getStorePass());
    assertEquals("server", port.getSignatureKey().getAlias());
    assertEquals("keypw", port.getSignatureKey().getKeyPass());
    // No encryption-key element is given, so the getter returns null; signature-key is not reused
    // in its place.
    assertNull(port.getEncryptionKey());
    // An empty nonce-config yields a cache TTL of 300 and a clock skew of 0.
    assertEquals(300, port.getNonceConfig().getCacheTtl().intValue());
    assertEquals(0, port.getNonceConfig().getClockSkew().intValue());
    // The property list holds PropertyConfigType entries; the only one given has the value true.
    assertEquals("true", ((PropertyConfigType)port.getProperty().get(0)).getValue());

    InboundConfigType in = port.getInbound();
    assertEquals("DIGEST", in.getVerifyUsernameToken().getPasswordType());
    assertTrue(in.getVerifyUsernameToken().isRequireNonce());
    // Inbound sections absent from the XML come back as null.
    assertNull(in.getVerifyX509Token());
    assertEquals(Arrays.asList("SENDER-VOUCHES"),
                 in.getVerifySamlToken().getSubjectConfirmationMethods().getConfirmationMethod());
    VerifySignatureConfigType vs = in.getVerifySignature();
    assertEquals(Arrays.asList("RSA-SHA1"), vs.getSignatureMethods().getSignatureMethod());
    // Signing the Body is derived from the tbs-element that names Body in the SOAP 1.1 envelope
    // namespace.
    assertTrue(vs.isSignBody());
    assertEquals(300, vs.getVerifyTimestamp().getExpiry());
    DecryptConfigType dec = in.getDecrypt();
    assertEquals(Arrays.asList("AES-128"), dec.getEncryptionMethods().getEncryptionMethod());
    assertEquals(Arrays.asList("RSA-1_5"), dec.getKeytransportMethods().getKeytransportMethod());
    // The element list needs a cast to TbeElementType before its fields can be read.
    EncryptElementsConfigType.TbeElementType tbe =
      (EncryptElementsConfigType.TbeElementType)dec.getTbeElements().getTbeElement().get(0);
    assertEquals("urn:x", tbe.getNameSpace());
    assertEquals("order", tbe.getLocalPart());
    assertEquals("CONTENT", tbe.getMode());

    OutboundConfigType out = port.getOutbound();
    assertEquals("alice", out.getUsernameToken().getName());
    assertTrue(out.getUsernameToken().isAddNonce());
    // The outbound signature names no method, so RSA-SHA1 is the default.
    assertEquals("RSA-SHA1", out.getSignature().getSignatureMethod());
    assertEquals(600, out.getSignature().getAddTimestamp().getExpiry());
    EncryptConfigType enc = out.getEncrypt();
    assertEquals("peer", enc.getRecipientKey().getAlias());
    // useRequestCert defaults to false and the encryption method to 3DES, as neither is written in
    // the XML.
    assertFalse(enc.isUseRequestCert());
    assertEquals("3DES", enc.getEncryptionMethod());
    assertEquals("RSA-OAEP-MGF1P", enc.getKeytransportMethod());
    // The outbound tbe-element omits the mode attribute that the inbound one sets.
    assertEquals(1, enc.getTbeElements().getTbeElement().size());
  }
}
