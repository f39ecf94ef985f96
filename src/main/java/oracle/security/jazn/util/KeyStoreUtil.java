package oracle.security.jazn.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivilegedAction;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.DSAPrivateKey;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.core.RSAPrivateKey;
import oracle.security.jps.internal.common.oc4j.JaznJpsBridge;
import oracle.security.pki.OraclePKIProvider;

/**
 * This class is intended to be a utility class for working with
 * Java KeyStore and Phaos ASN1 objects.
 */

public class KeyStoreUtil {
    private static final Logger LOGGER = SecurityLogger.getLogger(); 
    private static Logger getLogger() { return LOGGER; }

    private static final String J2EE_HOME = "oracle.j2ee.home";
    private static final String ORACLE_HOME = "oracle.home";
    private static final String ORACLE_PKI_PROVIDER = "OraclePKI";
    /**
     * Compared case-insensitively with the requested store type in loadKeystore.
     */
    private static final String ORACLE_WALLET = "ORACLEWALLET";
    /**
     * Gets certificate corresponding to the alias from the keystore.
     * If certificate with the alias is not found in the keystore,
     * <code>null</code> is returned.
     * @param ks <code>KeyStore</code> instance from which the certificate
     *            is to be read
     * @param alias certificate alias
     * @return Certificate instance corresponding to the alias.
     * @exception  KeyStoreUtilException if the Certificate can not be obtained
     * from the KeyStore.
     */
    public static Certificate getCertificate(KeyStore ks, String alias) throws KeyStoreUtilException {

        try {
            // A KeyStoreException here means the keystore was never loaded; an absent alias yields
            // null instead.
            return ks.getCertificate(alias);
        } catch (KeyStoreException kse) {
            getLogger().log(Level.SEVERE, " Error reading certificate with alias " + alias, kse);
            // Only the cause of the caught exception is passed on, and it may be null; the caught
            // exception itself appears only in the log. The other methods here do the same.
            throw new KeyStoreUtilException(" Error reading certificate with alias " + alias, kse.getCause());
        }
    }

    /**
     * Gets key corresponding to the alias from the keystore.
     * If key with the alias is not found in the keystore,
     * <code>null</code> is returned.
     * @param ks <code>KeyStore</code> instance from which the key
     *             is to be read
     * @param alias  key alias
     * @param password key password. The password is encoded.
     * @return Key object,
     * @exception  KeyStoreUtilException if the key can not be obtained
     * from the KeyStore.
     */
    public static Key getKey(KeyStore ks, String alias, String password)
                                     throws KeyStoreUtilException {
        try {
           // Callers pass the encoded password; only the decoded form reaches the keystore.
           String decodedpwd = PasswordUtil.decode(password);
       
           // Returns null when the alias is absent or names no key entry.
           return ks.getKey(alias, decodedpwd.toCharArray());
        } catch (KeyStoreException kse) {
            getLogger().log(Level.SEVERE, " Error reading key with alias : " + alias + " from keystore", kse);
            throw new KeyStoreUtilException(" Error reading key with alias : " + alias + " from keystore", kse.getCause());
        } catch (NoSuchAlgorithmException nse) {
            getLogger().log(Level.SEVERE, "Error in keystore integrity check  ", nse);
            throw new KeyStoreUtilException(" Error in keystore integrity check  ", nse.getCause());
        } catch (UnrecoverableKeyException uke) {
            getLogger().log(Level.SEVERE, "Invalid password for key with alias : " + alias, uke);
            throw new KeyStoreUtilException("Invalid password for key with alias : " + alias, uke.getCause());
        }
    }

    /**
     * Converts a private key to a Phaos PrivateKey object.
     * Only RSA and DSA keys are supported.
     * @param key the private key to be converted
     * @param alias key alias
     * @return PrivateKey instance corresponding to the key.
     * @exception  KeyStoreUtilException if the key can not be converted
     * or if the key is not supported.
     */
    public static PrivateKey toPhaosPrivateKey(Key key, String alias)
                                              throws KeyStoreUtilException {
        byte[] encodedKey = null;

        try {
            encodedKey = key.getEncoded();
            // Matching is exact and case-sensitive, so only "RSA" and "DSA" convert and any other
            // algorithm, such as "EC", is rejected. The encoded bytes go to the constructor
            // unchanged.
            if (key.getAlgorithm().equals("RSA")) {
                return new RSAPrivateKey(encodedKey);
            } else if (key.getAlgorithm().equals("DSA")) {
                return new DSAPrivateKey(encodedKey);
            } else {
                getLogger().log(Level.SEVERE, "Unsupported key type " + key.getAlgorithm());
                throw new KeyStoreUtilException(" Unsupported key type " + key.getAlgorithm(), null);
            }
        } catch (IOException ioe) {
            getLogger().log(Level.SEVERE, " Error creating private  key ", ioe);
            throw new KeyStoreUtilException(" Error creating private key with alias " + alias, ioe.getCause());
        }
    }

    /**
     * Converts java Certificate object to Phaos X509 object.
     * @param cert Certificate to be converted to Phaos object
     * @param alias certificate alias
     * @return X509 Phaos X509 object corresponding to the certificate.
     * @exception  KeyStoreUtilException if error reading the cert
     */
    public static X509 toPhaosCert(Certificate cert, String alias) throws KeyStoreUtilException{
        try {
            // The Phaos object is built from the certificate's encoded form.
            return new X509(cert.getEncoded());
        } catch (IOException ioe) {
            getLogger().log(Level.SEVERE, "Error reading cert with alias" + alias, ioe);
            throw new KeyStoreUtilException("Error reading certificate with alias " + alias, ioe.getCause());
        } catch (CertificateEncodingException cee) {
            getLogger().log(Level.SEVERE, "invalid cert with alias " + alias, cee);
            throw new KeyStoreUtilException("invalid certificate with alias " + alias, cee.getCause());
        }
    }
    /**
     * Loads the keystore from a file
     * @param storeType The type of keystore, e.g. JKS or ORACLEWALLET
     * @param storePath Actual keystore path.
     * @param resolvedPath path tried when the keystore is not found at storePath.
     * @param storePwd the keystore's password (encoded)
     * @param checkForConfigOption resolve the path relative to the JAZN
     *                 config directory when it cannot be opened directly.
     * @return KeyStore
     * @exception KeyStoreUtilException if cannot get key store
     */
    public static KeyStore loadKeystore(String storeType, String storePath,
                                        String resolvedPath, String storePwd,
                                         boolean checkForConfigOption)
                                        throws KeyStoreUtilException {
                                            
        KeyStore keyStore = null;
        
        try {
            // A null or blank type gives JKS. ORACLEWALLET in any letter case gives PKCS12 from
            // the OraclePKI provider. Any other type goes to KeyStore.getInstance as given.
            if ((storeType != null) && !storeType.trim().equals("")) {
                if (storeType.equalsIgnoreCase(ORACLE_WALLET)) {
                    if (getLogger().isLoggable(Level.FINEST)) {
                    getLogger().log(Level.FINEST, " Adding OraclePKIProvider .... ");
                    }
                                   
                    // The provider must be registered before it is looked up by name. addProvider
                    // adds nothing and returns -1 when a provider of that name is already
                    // installed, so repeated loads do not stack providers.
                    Security.addProvider(new OraclePKIProvider());
                    keyStore =
                        KeyStore.getInstance("PKCS12", ORACLE_PKI_PROVIDER);
                } else {
                    keyStore = KeyStore.getInstance(storeType);
                }
            } else {
                keyStore = KeyStore.getInstance("JKS");
            }
        } catch (KeyStoreException kse) {
             // Repeats the defaulting above so the message names the type that was looked up.
             String type = storeType != null && !storeType.trim().equals("") ?
                           storeType : "JKS";
             getLogger().log(Level.SEVERE, "Keystore type "
                       + type + " is not available ", kse);
            throw new KeyStoreUtilException("Keystore type "
                     + type + " is not available ", kse.getCause());
        } catch (NoSuchProviderException nspe) {
           getLogger().log(Level.SEVERE, " Keystore provider not found ", nspe);
           throw new KeyStoreUtilException("Keystore provider not found ", nspe.getCause());
        }

        FileInputStream fis = null;
        try {
            // A null path is rejected before any open is attempted.
            if (storePath == null) {
                String err = "Keystore path cannot be null ";
                getLogger().log(Level.SEVERE, err);
                throw new KeyStoreUtilException(err, null);
            }
            fis = new FileInputStream(storePath);
        } catch (FileNotFoundException  fe) {
            // Open order: storePath, then resolvedPath, then, only with checkForConfigOption,
            // storePath resolved against the JAZN config directory. A failed resolvedPath is only
            // logged as a warning.
            if (resolvedPath != null) {
                try {
                    fis = new FileInputStream(resolvedPath);
                } catch (FileNotFoundException fnf) {
                    getLogger().log(Level.WARNING, " Couldn't resolve kestore path : " + resolvedPath);
                }
            }
            if (fis == null) {
                if (!checkForConfigOption) {
                    getLogger().log(Level.SEVERE, "Invalid keystore path " + storePath, fe);
                    throw new KeyStoreUtilException("Invalid Keystore path " + storePath, fe.getCause());
                } else {
                    // The property may name jazn.xml itself. The file name is cut off so only the
                    // directory remains, e.g. "/o/config/jazn.xml" becomes "/o/config".
                    String configDir = System.getProperty(Env.JAZN_CONFIG);
                    if(configDir == null) {
                        getLogger().log(Level.SEVERE, "Invalid keystore path ", fe);
                        throw new KeyStoreUtilException("Invalid Keystore path ", fe.getCause());
                    }
                    if (configDir.endsWith(File.separatorChar + "jazn.xml")) {
                        configDir = configDir.substring(0
                                   , configDir.indexOf(File.separatorChar + "jazn.xml"));
                    }
                    if (getLogger().isLoggable(Level.FINEST)) {
                    getLogger().log(Level.FINEST, "Config directory " + configDir);
                    }
                    // One leading separator is dropped so storePath joins onto configDir as a
                    // relative path.
                    if (storePath.startsWith(File.separator)) {
                        storePath = storePath.substring(1);
                    }
                    if (configDir.endsWith(File.separator)) {
                        // A "config" prefix is removed (seven characters: the word and one
                        // separator) so the directory is not doubled. configDir "/o/config/" with
                        // storePath "config/ks.jks" gives "/o/config/ks.jks".
                        if (configDir.endsWith("config" + File.separator) &&
                              storePath.startsWith("config")) {
                            storePath = storePath.substring(7);
                        }
                        storePath = configDir + storePath;
                    } else {
                         if (configDir.endsWith("config") &&
                              storePath.startsWith("config")) {
                            storePath = storePath.substring(7);
                        }
                        // Same joining as above, but a separator is inserted because configDir
                        // lacks a trailing one.
                        storePath = configDir + File.separatorChar + storePath;
                    }
                    try {
                        fis = new FileInputStream(storePath);
                    } catch (FileNotFoundException fnfe) {
                        getLogger().log(Level.SEVERE, "Invalid keystore path " + storePath, fnfe);
                        throw new KeyStoreUtilException("Invalid keystore path " + storePath, fnfe.getCause());
                    }
                }
            }
        }
        // The decoded password itself is not written to the log below.
        String storePass = PasswordUtil.decode(storePwd);
        if (getLogger().isLoggable(Level.FINEST)) {
        getLogger().log(Level.FINEST, "configure", "store pass : " + Env.PASSWD_IN_DEBUG);
        }

        try {
            // fis is non-null here, since every path that leaves it null throws above.
            keyStore.load(fis, storePass.toCharArray());
            fis.close();
            return keyStore;
        } catch (IOException ioe) {
            getLogger().log(Level.SEVERE, "Error reading keystore data ", ioe);
            throw new KeyStoreUtilException(" Error reading keystore data ", ioe.getCause());
        } catch (CertificateException ce) {
           getLogger().log(Level.SEVERE, " Error loading certificates from the keystore", ce);
           throw new KeyStoreUtilException(" Error loading certificates from the keystore ", ce.getCause());
        } catch (NoSuchAlgorithmException nse) {
            getLogger().log(Level.SEVERE, "Error in keystore integrity check  ", nse);
            throw new KeyStoreUtilException(" Error in keystore integrity check  ", nse.getCause());
        }
    }

    /**
     * get the trusted CA policy. Use the certificate chains and trusted
     * certificates in the KeyStore as the trust point.
     *
     * @return a <code>TrustedCAPolicy</code> created based on the
     * certificates stored in the keystore
     * @exception KeyStoreUtilException if cannot load certificate from the keystore
     */
    public static TrustedCAPolicy getTrustedCAPolicy(KeyStore ks, String signKeyAlias
                     , X509 signCert) throws KeyStoreUtilException {

        TrustedCAPolicy trustedCAPolicy = new TrustedCAPolicy();
        Certificate [] carray = null;

        // Trust points come from the signing key's chain when signKeyAlias is given and has one.
        // Otherwise signCert alone is used, if given. getCertificateChain returns null for an
        // absent alias or a non-key entry, which selects that fallback.
        if (signKeyAlias != null) {
            carray = getCertificateChain(ks, signKeyAlias);
        }
        if (carray == null) {
            if (signCert != null) {
                trustedCAPolicy.addTrustedCA(signCert);
            }
        } else {
             for (int i = 0; i < carray.length; i ++) {
                // The null alias only affects the error messages of toPhaosCert.
                trustedCAPolicy.addTrustedCA(toPhaosCert(carray[i], null));
             }
        }
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "Successfully retrived signing key & certificate for alias "
             + signKeyAlias + " and installed certificate chain as trust points");
        }
        // Every certificate entry in the keystore is added on top, whichever branch ran above.
        trustedCAPolicy = getAllTrustedCerts(ks, trustedCAPolicy);
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER,
             "Successfully retrieved all trusted certs in the keystore as trust points");
        }
        return trustedCAPolicy;
    }

    /**
     * This method returns the KeyStore Path based upon the application Name and path passed in.
     * 
     * @param path service specific path
     * @param appName name of the application
     * @return string Fully qualified path to the keystore
     */  
       public static String getKeyStorePath (String path, String appName) {
           // The home path already ends with a separator. Example: home "/o/j2ee/home/", appName
           // "app", path "ks.jks" gives "/o/j2ee/home/applications/app/ks.jks".
           return getJ2EEHOMEPath() + "applications" + File.separatorChar + appName + File.separatorChar + path;
       }
       
    /*
     * This method returns the J2EE home directory, ending with a separator,
     * taken from the system property oracle.j2ee.home, else from oracle.home,
     * else from Misc.getJ2eeHome(); null if none is available.
     */
    
    public static String getJ2EEHOMEPath() {
    
        // Lookup order: oracle.j2ee.home, then oracle.home plus j2ee/home, then
        // Misc.getJ2eeHome(). Every non-null result ends with one separator.
        try {

           String j2eeHome = null;
           // Under doPrivileged, this class's own permissions decide the property read, so callers
           // lacking PropertyPermission still get the value.
           j2eeHome = (String)AccessController.doPrivileged
                              (new PrivilegedAction()
           {
               public Object run()
               {
                   return System.getProperty(J2EE_HOME);
               }
           });
           if (j2eeHome != null) {
               if (j2eeHome.charAt(j2eeHome.length() - 1)
                       != File.separatorChar) {
                   j2eeHome = j2eeHome + File.separatorChar;
               }
               return j2eeHome  ;
           } 
         
         String oraHome = (String)AccessController.doPrivileged
                              (new PrivilegedAction()
           {
               public Object run()
               {
                   return System.getProperty(ORACLE_HOME);
               }
           });
          // The literal, unexpanded text %ORACLE_HOME% counts as unset. Example: "/u01/ora" gives
          // "/u01/ora/j2ee/home/".
          if(oraHome != null && !oraHome.equals("%ORACLE_HOME%")) {
             if ( oraHome.charAt(oraHome.length() - 1)
                       != File.separatorChar) {
             oraHome = oraHome+ File.separatorChar;
               }
             return oraHome+ "j2ee"+ File.separatorChar+ "home"+ File.separatorChar;
          }
          j2eeHome = Misc.getJ2eeHome();
          if ( j2eeHome == null ) {
              // This exception only carries control to the catch below, which logs it and returns
              // null.
              throw new KeyStoreException("oracle.j2ee.home or oracle.home system properties are not set.");
          } 
          if (j2eeHome.charAt(j2eeHome.length() - 1) != File.separatorChar) {
              j2eeHome = j2eeHome + File.separatorChar;
          }
          
          return j2eeHome;
                      
        } catch (KeyStoreException kse) {
            getLogger().log(Level.SEVERE, "oracle.j2ee.home or oracle.home system properties are not set.", kse);
            return null;
        }
    }
    
    /**
     * get all the trusted certificates stored in the key store.
     *
     * @param keyStore key store
     * @param trustedCAPolicy trust point for verifying peer certificates
     * @return <code>TrustedCAPolicy</code> all the trusted certificates stored in the key store
     * @exception KeyStoreUtilException if cannot load certificate from the keystore
     */
    public static TrustedCAPolicy getAllTrustedCerts (KeyStore keyStore, TrustedCAPolicy trustedCAPolicy)
                                throws KeyStoreUtilException {


        X509Certificate cert = null;

        try {
            String alias = null;
            // Only certificate entries are added; key entries are skipped. Each is cast to
            // X509Certificate, so another certificate type fails with ClassCastException.
            for (Enumeration e = keyStore.aliases(); e.hasMoreElements(); ) {
                alias = (String)e.nextElement();
                if (keyStore.isCertificateEntry(alias)) {
                    cert = (X509Certificate) keyStore.getCertificate(alias);
                    trustedCAPolicy.addTrustedCA(toPhaosCert(cert, alias));
                }
            }
            // The policy passed in is filled and returned as the same object.
            return trustedCAPolicy;
        } catch (KeyStoreException kse) {
           getLogger().log(Level.SEVERE, "Error getting trusted certs ", kse);
            throw new KeyStoreUtilException("Error reading trusted certs ", kse.getCause());
        }
    }

     /**
     * get the certificate chain stored in the keystore.
     *
     * @param keyStore      a keystore
     * @param keyPairName    alias name of the private key
     * @return <code>Certificate[]</code> the certificate chain from the keystore
     * @exception KeyStoreUtilException if unable to retrieve certificate chain from keystore
     */
    public static Certificate[] getCertificateChain (KeyStore keyStore, String keyPairName)
                throws KeyStoreUtilException {
        try {
            return keyStore.getCertificateChain(keyPairName);
        } catch (KeyStoreException kse) {
            getLogger().log(Level.SEVERE, "Error getting certificate chain with alias " + keyPairName, kse);
            throw new KeyStoreUtilException("Error getting certificate chain with alias " + keyPairName, kse.getCause());
        }
    }

  /**
     * Gets the user name from the Subject object.
     * @param subject instance of a <code>Subject</code> class
     * @return name of the user.
     */
    public static String getUserNameFromSubject(Subject subject) {
        return JaznJpsBridge.getUserNameFromSubject(subject);
    }
  
}
