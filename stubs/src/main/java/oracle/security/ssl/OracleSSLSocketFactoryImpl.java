// Stand-in for the SSL kit's socket factory over JSSE: hands on to a given (or the default)
// SSLSocketFactory until credentials are set, then to an SSLContext built from them.
package oracle.security.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class OracleSSLSocketFactoryImpl extends SSLSocketFactory implements OracleSSLSocketFactory
{
  private SSLSocketFactory delegate;

  public OracleSSLSocketFactoryImpl()
  {
    this((SSLSocketFactory) SSLSocketFactory.getDefault());
  }

  public OracleSSLSocketFactoryImpl(SSLSocketFactory factory)
  {
    delegate = factory;
  }

  /**
   * An empty credential leaves the factory as it is; otherwise its key and chain become the
   * client identity and its trusted certificates the only trust points (JSSE defaults for what
   * it lacks).
   */
  public void setSSLCredentials(OracleSSLCredential credential) throws GeneralSecurityException
  {
    if (credential.privateKey == null && credential.trustedCerts.isEmpty())
      return;
    KeyManagerFactory kmf = null;
    if (credential.privateKey != null)
    {
      KeyStore ks = emptyKeyStore();
      ks.setKeyEntry("key", credential.privateKey, credential.password,
                     credential.certChain.toArray(new Certificate[0]));
      kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(ks, credential.password);
    }
    TrustManagerFactory tmf = null;
    if (!credential.trustedCerts.isEmpty())
    {
      KeyStore ts = emptyKeyStore();
      for (int i = 0; i < credential.trustedCerts.size(); i++)
        ts.setCertificateEntry("trusted" + i, credential.trustedCerts.get(i));
      tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(ts);
    }
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf == null ? null : kmf.getKeyManagers(), tmf == null ? null : tmf.getTrustManagers(), null);
    delegate = context.getSocketFactory();
  }

  private static KeyStore emptyKeyStore() throws GeneralSecurityException
  {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try
    {
      ks.load(null, null);
    }
    catch (IOException e)
    {
      throw new GeneralSecurityException(e);
    }
    return ks;
  }

  /**
   * An SSL client socket layered over the connected socket <code>s</code>.
   */
  public Socket createSocket(Socket s) throws IOException
  {
    return delegate.createSocket(s, s.getInetAddress().getHostAddress(), s.getPort(), true);
  }

  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
  {
    return delegate.createSocket(s, host, port, autoClose);
  }

  public String[] getDefaultCipherSuites()
  {
    return delegate.getDefaultCipherSuites();
  }

  public String[] getSupportedCipherSuites()
  {
    return delegate.getSupportedCipherSuites();
  }

  public Socket createSocket(String host, int port) throws IOException
  {
    return delegate.createSocket(host, port);
  }

  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
  {
    return delegate.createSocket(host, port, localHost, localPort);
  }

  public Socket createSocket(InetAddress host, int port) throws IOException
  {
    return delegate.createSocket(host, port);
  }

  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
  {
    return delegate.createSocket(address, port, localAddress, localPort);
  }
}
