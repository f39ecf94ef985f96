// Stand-in for the wallet kit's certificate entry: the DER encoding of one certificate.
package oracle.security.ssl;

public class JWalletCertificate
{
  private final byte[] data;

  JWalletCertificate(byte[] data)
  {
    this.data = data;
  }

  public byte[] getCertData()
  {
    return data.clone();
  }
}
