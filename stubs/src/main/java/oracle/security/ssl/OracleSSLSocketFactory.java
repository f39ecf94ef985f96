// Stand-in for the SSL kit's socket factory interface: an SSL socket factory that takes its keys
// and trust points from an OracleSSLCredential.
package oracle.security.ssl;

import java.security.GeneralSecurityException;

public interface OracleSSLSocketFactory
{
  void setSSLCredentials(OracleSSLCredential credential) throws GeneralSecurityException;
}
