// Stand-in for the SSL kit's credential: trusted certificates, a private key and its certificate
// chain (leaf first), given as DER / PKCS#8 bytes and kept as JCA objects.
package oracle.security.ssl;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

public class OracleSSLCredential
{
  final List<X509Certificate> trustedCerts = new ArrayList<X509Certificate>();
  final List<X509Certificate> certChain = new ArrayList<X509Certificate>();
  PrivateKey privateKey;
  char[] password;

  public void addTrustedCert(byte[] certData) throws GeneralSecurityException
  {
    addOnce(trustedCerts, certData);
  }

  public void addCertChain(byte[] certData) throws GeneralSecurityException
  {
    addOnce(certChain, certData);
  }

  /** Adds the certificate unless the list already holds it: a certificate is kept once. */
  private static void addOnce(List<X509Certificate> certs, byte[] der) throws GeneralSecurityException
  {
    X509Certificate cert = toCertificate(der);
    if (!certs.contains(cert))
      certs.add(cert);
  }

  /**
   * @param pvtKeyData the key's PKCS#8 encoding (RSA, EC or DSA)
   */
  public void setPrivateKey(byte[] pvtKeyData, String password) throws GeneralSecurityException
  {
    GeneralSecurityException failure = null;
    for (String alg : new String[] { "RSA", "EC", "DSA" })
    {
      try
      {
        privateKey = KeyFactory.getInstance(alg).generatePrivate(new PKCS8EncodedKeySpec(pvtKeyData));
        this.password = password == null ? new char[0] : password.toCharArray();
        return;
      }
      catch (GeneralSecurityException e)
      {
        failure = e;
      }
    }
    throw failure;
  }

  private static X509Certificate toCertificate(byte[] der) throws GeneralSecurityException
  {
    return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
  }
}
