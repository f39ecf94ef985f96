// Stand-in for the wallet kit's wallet reader: opens a keystore file (PKCS12 or JKS) with its
// password and presents it as one persona.
package oracle.security.ssl;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

public class TxtWalletReader
{
  private final JWalletPersona persona;

  public TxtWalletReader(String location, String password) throws IOException, GeneralSecurityException
  {
    char[] pass = password == null ? new char[0] : password.toCharArray();
    persona = new JWalletPersona(KeyStore.getInstance(new File(location), pass), pass);
  }

  public JWalletPersona getPersonaByIndex(int index)
  {
    // A wallet read here holds exactly one persona, so any index but 0 throws; the kit's wallets
    // can hold several personas.
    if (index != 0)
      throw new IndexOutOfBoundsException("Wallet has one persona, asked for " + index);
    return persona;
  }
}
