// Stand-in for the wallet kit's private key entry: the PKCS#8 encoding of the key.
package oracle.security.ssl;

public class JWalletPvtKey
{
  private final byte[] data;

  JWalletPvtKey(byte[] data)
  {
    this.data = data;
  }

  public byte[] getPvtKeyData()
  {
    return data.clone();
  }
}
