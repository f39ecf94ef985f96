package HTTPClient;

import java.io.File;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.Socket;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The SSL security functionality is implemented in this class.
 */
class OracleSSL
  implements HTTPClientSSL {

    /**
     * Interface to a wrapper to Oracle's SSLCredential class.
     */
    private OracleSSLCredentialProxy m_sslCredObjProxy;
    private boolean m_isDefaultCredential = true;
    private OracleSSLSocketFactoryImplProxy m_sslSocketFactoryProxy = null;

    /** SSL socket to be used for SSL connection on the top of the socket*/
    private SSLSocket m_sslSock = null;
    /**
     *  The internal storage for securely accessing ciphersuites
     */
    private String[] m_sslEnabledCipherSuites = null;

    /** This variable is used to enable/disable oracle SSL class
     */
    protected boolean m_assumeOracleSSL = true;
    private static Logger logger =
       HttpClientLoggerFactory.getLogger(OracleSSL.class.getName());

    /**
     * This method loads the classes needed to process Oracle JWallet and the
     * Certificate(s).
     *
     * If these classes are present in the system, its provide the ability to
     * do Client-certificate Authentication.
     *
     * @param optionalUrl  optional URL from which optional classes are to be
     *    loaded.
     *
     * @param silently if FALSE, a class load failure throws an exception.
     *
     * @return the result is a logical AND of all class load successes.
     *
     * @exception RuntimeException on error when not loading silently.
     */
     static boolean loadOracleSSLClasses
          (URL optionalUrl, boolean silently) throws RuntimeException {

        boolean isSuccessTemp = false;
        boolean isSuccess = true;

        // Each load is made on its own line before the AND, so every class is attempted even after
        // an earlier one failed. When silently is false, the first failure throws and the
        // remaining classes are not attempted.
        isSuccessTemp = JWalletCertificateProxy.loadClass(optionalUrl, silently);
        isSuccess = isSuccess && isSuccessTemp;
        isSuccessTemp = JWalletPersonaProxy.loadClass(optionalUrl, silently);
        isSuccess = isSuccess && isSuccessTemp;
        isSuccessTemp = JWalletPvtKeyProxy.loadClass(optionalUrl, silently);
        isSuccess = isSuccess && isSuccessTemp;
        isSuccessTemp = OracleSSLCredentialProxy.loadClass(optionalUrl, silently);
        isSuccess = isSuccess && isSuccessTemp;
        isSuccessTemp = OracleSSLSocketFactoryImplProxy.loadClass(optionalUrl, silently);
        isSuccess = isSuccess && isSuccessTemp;
        isSuccessTemp = OracleSSLSocketFactoryProxy.loadClass(optionalUrl, silently);
        isSuccess = isSuccess && isSuccessTemp;
        isSuccessTemp = TxtWalletReaderProxy.loadClass(optionalUrl, silently);
        isSuccess = isSuccess && isSuccessTemp;

        return isSuccess;
    }
	
    /**
     * Gets the Credential instance.
     *
     * @return Returns the SSL CredentialProxy instance. If the Oracle CredentialProxy instance
     * is not initialized, this instance method creates a new
     * credential object and returns it.
     */
    OracleSSLCredentialProxy getCredentialProxy() {
        // The default credential is created on first use only. A credential passed to
        // setSSLCredentialProxy replaces it.
        if (m_sslCredObjProxy == null) {
            //-- Create Default Credential object
            m_sslCredObjProxy = (OracleSSLCredentialProxy)
                AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        return new OracleSSLCredentialProxy();
                    }
                });
        }

        return m_sslCredObjProxy;
    }

    /**
     * Constructor.
     *
     * @param factory The original SSL factory to wrap, or null.
     */
    OracleSSL(SSLSocketFactory factory) {
        initHttps(factory);
    }


    void initHttps(SSLSocketFactory factory) {
        if (factory == null) {


            // Create OracleSSLSocketFactory Object
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    // With no factory supplied, a default factory proxy is created under the
                    // privileged block.
                    m_sslSocketFactoryProxy = new OracleSSLSocketFactoryImplProxy();
                    return null;
                }
            });

        } else {
            // Create OracleSSLSocketFactoryImpl Object
            OracleSSLSocketFactoryImplProxy proxy = new OracleSSLSocketFactoryImplProxy(factory);
            m_sslSocketFactoryProxy = proxy;
        }
        // This must run after the factory proxy is set, because the default suites are checked
        // against that factory.
        m_sslEnabledCipherSuites = getSSLDefaultCipherSuites();
    }

    /**
     * This method is used to retrieve the default ciphersuites, that need to be activated on
     * Oracle SSL Socket
     */
    private String[] getSSLDefaultCipherSuites() {
        String ciphers  = getPrivilegedPropertywithDefault("Oracle.ssl.defaultCipherSuites", "");

        if (ciphers.equals(""))
        {
          ciphers = String.join(" ", (String[]) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
              SSLSocketFactory sslSocketfactory = m_sslSocketFactoryProxy.getSSLSocketFactory();
              return sslSocketfactory.getSupportedCipherSuites();
            }
          }));
        }

        StreamTokenizer strTok = new StreamTokenizer(new StringReader(ciphers));
        // Underscore is made a word character so that a suite name stays one token. Letters and
        // digits already continue a word, so names with digits in them are kept whole. Whitespace
        // and commas separate names.
        strTok.wordChars('_', '_');
        SSLSocketFactory sslSocketfactory = m_sslSocketFactoryProxy.getSSLSocketFactory();
        // Names from the property are kept only if they are among the factory's default suites,
        // not merely its supported ones. Unknown names are dropped without error, and a name
        // listed twice is kept twice.
        String[] supportedCiphers = sslSocketfactory.getDefaultCipherSuites();
        Vector defaultCipherSuitesV = new Vector();
        String[] defaultCipherSuitesA;
        try {
          while(strTok.nextToken() != StreamTokenizer.TT_EOF) {

            if(strTok.ttype == StreamTokenizer.TT_WORD) {
              String suite = strTok.sval;
              for (int j=0 ; j < supportedCiphers.length; j++) {   // check if it is supported by VM
                if(suite.equals(supportedCiphers[j])) {
                  defaultCipherSuitesV.addElement(suite);
                }
              }
            }
          }
        }
        catch (IOException e) {
        }

        defaultCipherSuitesA = new String[defaultCipherSuitesV.size()];
        defaultCipherSuitesV.toArray(defaultCipherSuitesA);
        return defaultCipherSuitesA;
  }

  public String[] getSSLEnabledCipherSuites() {
    // A copy is returned, so callers cannot change the suites that later sockets enable.
    return m_sslEnabledCipherSuites.clone();
  }

  /**
   * Gets SSL session for the current SSL connection
   */
   public SSLSession getSSLSession()
   {
    if(m_sslSock != null) {
      return m_sslSock.getSession();
    } else {
      return null;
    }
  }
  /**
   * Gets the SSL Socket Factory to be used for creating
   * a SSL Socket
   */
  public SSLSocketFactory getSSLSocketFactory() {
    if(null != m_sslSocketFactoryProxy) {
      return m_sslSocketFactoryProxy.getSSLSocketFactory();
    } else {
      return null;
    }
  }


  private static String sm_sCachedLocation = null;
  private static long sm_lLastModifiedDate = 0;
  private static TxtWalletReaderProxy sm_WalletReaderProxy = null;


  /**
   * Initializes the SSL credential instance with the Oracle
   * JWallet framework using the default and system wallet. If
   * the default system wallet is changed, set the updated wallet
   * path and the password so that the Oracle JWallet framework
   * picks the updated system wallet and initializes the
   * Credential instance.
   */
   void initDefaultSSLCredential() {

	String loc = getPrivilegedPropertywithDefault("javax.net.ssl.KeyStore", "");

        logger.log(Level.FINE, "Using wallet: {0}", loc);


        String pass = getPrivilegedPropertywithDefault("javax.net.ssl.KeyStorePassword", "");

        // File.lastModified returns 0 when the file does not exist. The time and the location
        // together form the cache key below.
        Long templLastModified =
         (Long) AccessController.doPrivileged(new PrivilegedAction() {
           public Object run() {
             Long l = new Long(new File(loc).lastModified());
             return l;
           }});

        long lLastModified = templLastModified.longValue();

        // With no wallet configured, the cache is cleared and the credential is left as it is.
        if (loc.equals("")) {
           sm_sCachedLocation = null;
           sm_lLastModifiedDate = 0;
           sm_WalletReaderProxy = null;
           return;
        } else if (loc.equals( sm_sCachedLocation) &&
            (sm_lLastModifiedDate == lLastModified)) {
           ;
        } else {
           sm_sCachedLocation = loc;
           sm_lLastModifiedDate = lLastModified;

           //-- Create Certificate Parser
           sm_WalletReaderProxy = new TxtWalletReaderProxy(loc, pass);
        }

        OracleSSLCredentialProxy cred = getCredentialProxy();
        // Only the first persona of the wallet is used.
        JWalletPersonaProxy personaObj = sm_WalletReaderProxy.getPersonaByIndex(0);

        int tpCount = personaObj.getTrustedCertCount();
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "OracleSSL: Trusted cert count=" + tpCount);
        }

        JWalletCertificateProxy tpcert = null;
        for(int i=0; i<tpCount; i++){
            tpcert = personaObj.getTrustedCertByIndex(i);
            cred.addTrustedCert(tpcert.getCertData());
        }


        JWalletPvtKeyProxy pKeyObj = personaObj.getPrivateKey();
        // The certificate chain is added whenever a private key object exists, even when its key
        // data is null.
        if(pKeyObj != null) {
            byte[] pvkey = pKeyObj.getPvtKeyData();
            if(pvkey != null) {
                if (logger.isLoggable(Level.FINEST)) {
                    logger.log(Level.FINEST, "OracleSSL: Have private key data");
                }
                cred.setPrivateKey(pKeyObj.getPvtKeyData(), pass);
            }

            int certCount = personaObj.getCertChainCount();
            if (logger.isLoggable(Level.FINEST)) {
                logger.log(Level.FINEST, "OracleSSL: Cert chain count=" + certCount);
            }

            JWalletCertificateProxy usrcert = null;
            // The chain is added from the last index down to the first. For example, a count of 3
            // adds indexes 2, 1 and then 0.
            for(int i=certCount; i > 0; i--) {
                usrcert = personaObj.getCertChainByIndex(i-1);
                cred.addCertChain(usrcert.getCertData());
            }
        }

    }

    /**
     * Creates and returns a SSL connection on the top of proxy socket
     * @param proxy.
     *
     * @return SSL Socket connection
     */
    Socket getSSLSocket(Socket proxy) throws IOException {

        //-- Initialize credential instance with the default system
        //-- wallet.
        if (m_isDefaultCredential) {
            // The wallet is checked again before every socket, so a replaced wallet file is picked
            // up on the next connection. This stops once setSSLCredentialProxy has been called.
            initDefaultSSLCredential();
        }

        //-- Set the credential instance on the Oracle proxy instance
        //-- (javax.net.ssl.SSLSocketFactory)
        m_sslSocketFactoryProxy.setSSLCredentials(getCredentialProxy());
        m_sslSock =  (SSLSocket)m_sslSocketFactoryProxy.createSocket(proxy);
        // The enabled suites must be set before startHandshake, because the handshake negotiates
        // from this list.
        m_sslSock.setEnabledCipherSuites(m_sslEnabledCipherSuites);
        m_sslSock.startHandshake();

        return m_sslSock;
    }

    /** Creates and returns a SSL connection on the top of proxy socket
     * @param proxy.
     * @param host, not used.
     * @param port, not used.
     * @return SSL Socket connection
     */
    public Socket getSSLSocket(Socket proxy, String host, int port)
                throws IOException {
        return getSSLSocket(proxy);
    }

   public void setSSLCredentialProxy( OracleSSLCredentialProxy sslCredentialProxy)
   {
     m_sslCredObjProxy= sslCredentialProxy;
     // From now on, getSSLSocket no longer loads the default wallet into the credential.
     m_isDefaultCredential = false;
   }

    public void setSSLEnabledCipherSuites(String[] cipherSuites) throws IllegalArgumentException {
        String[] supportedCiphers;
        if (m_sslSocketFactoryProxy != null) {
            supportedCiphers  = m_sslSocketFactoryProxy.getSSLSocketFactory().getSupportedCipherSuites();
            // Every name must be supported, or nothing changes. The throw happens before the
            // stored array is replaced, so the previous suites remain. An empty array passes this
            // check.
            for(int i=0; i<cipherSuites.length; i++) {
                boolean isSupported=false;
                for(int j=0; j<supportedCiphers.length && (isSupported == false); j++) {
                    if(cipherSuites[i].equals(supportedCiphers[j])) {
                        isSupported=true;
                    }
                }
                if(!isSupported) {
                    throw new IllegalArgumentException("Cipher " + cipherSuites[i] + " is not supported ");
                }
            }
            // A copy is stored, so later changes to the caller's array do not affect sockets.
            m_sslEnabledCipherSuites = cipherSuites.clone();
        }
    }
    private static String getPrivilegedPropertywithDefault(final String name, final String defaultValue)
    {
      return (String) AccessController.doPrivileged( new PrivilegedAction() {
                                    public Object run() {
                                        // The property is read inside a privileged block, so the
                                        // read uses this class's permissions rather than the
                                        // caller's.
                                        return System.getProperty(name, defaultValue);
                                    }
                                  });
   }
}
