// Stand-in for the wallet kit's persona: the trusted certificates of a keystore and its first
// private key with that key's certificate chain (root first).
package oracle.security.ssl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JWalletPersona
{
  private final List<JWalletCertificate> trustedCerts = new ArrayList<JWalletCertificate>();
  private final List<JWalletCertificate> certChain = new ArrayList<JWalletCertificate>();
  private JWalletPvtKey privateKey;

  JWalletPersona(KeyStore ks, char[] password) throws GeneralSecurityException
  {
    for (String alias : Collections.list(ks.aliases()))
    {
      if (ks.isCertificateEntry(alias))
        trustedCerts.add(new JWalletCertificate(ks.getCertificate(alias).getEncoded()));
      else if (privateKey == null && ks.isKeyEntry(alias))
      {
        privateKey = new JWalletPvtKey(ks.getKey(alias, password).getEncoded());
        for (Certificate c : ks.getCertificateChain(alias))
          certChain.add(0, new JWalletCertificate(c.getEncoded()));
      }
    }
  }

  public int getTrustedCertCount()
  {
    return trustedCerts.size();
  }

  public JWalletCertificate getTrustedCertByIndex(int index)
  {
    return trustedCerts.get(index);
  }

  /** The private key, or null if the wallet has none. */
  public JWalletPvtKey getPrivateKey()
  {
    return privateKey;
  }

  public int getCertChainCount()
  {
    return certChain.size();
  }

  public JWalletCertificate getCertChainByIndex(int index)
  {
    return certChain.get(index);
  }
}
