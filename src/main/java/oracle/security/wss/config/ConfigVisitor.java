/*
 * Fills its public fields as a side effect. visitPortConfig sets m_keyStore first and then reads
 * the signature and encryption keys and certificates from it, so the keystore must be resolved
 * before any alias lookup. visitOperationConfig only takes the given keystore and checks outbound
 * encryption. Every missing mandatory value is logged through SecurityMessages and raised as a
 * ConfigException, which stops at the first problem.
 */
package oracle.security.wss.config;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.KeyStoreUtilException;
import oracle.security.wss.SecurityMessages;
import oracle.webservices.management.ConfigException;

/**
 * Checks a port or operation configuration and resolves what it names: the keystore (the port's
 * own, else the one given), the signature and encryption keys with their certificates, and the
 * recipient key of outbound encryption.
 */
public class ConfigVisitor
{
  /**
   * Read by getKey, getCertificate and visitOutbound, and overwritten by every visit call.
   */
  public KeyStore   m_keyStore;
  /**
   * The key and certificate fields keep their earlier values when the matching key element is
   * absent.
   */
  public PrivateKey m_signKey;
  public X509       m_signCert;
  public PrivateKey m_encKey;
  public X509       m_encCert;

  public void visitPortConfig(VisitableConfig config)
    throws KeyStoreUtilException, ConfigException
  {
    SecurityConfigType port = config.getPortConfig();
    // A key-store element on the port wins; otherwise the keystore carried by the config object is
    // used.
    m_keyStore = (port.getKeyStore() != null)
      ? loadKeyStore(port.getKeyStore(), config.getAppName()) : config.getKeyStore();

    KeyConfigType signKey = port.getSignatureKey();
    if (signKey != null)
    {
      m_signKey = getKey(signKey);
      // The certificate is looked up under the same alias as the key.
      m_signCert = getCertificate(signKey.getAlias());
    }
    KeyConfigType encKey = port.getEncryptionKey();
    if (encKey != null)
    {
      m_encKey = getKey(encKey);
      m_encCert = getCertificate(encKey.getAlias());
    }
    // Runs last so the recipient alias is checked against the keystore chosen above.
    visitOutbound(port.getOutbound());
  }

  public void visitOperationConfig(VisitableConfig config) throws ConfigException
  {
    // At operation level no keystore is loaded, and the key and certificate fields are left
    // untouched.
    m_keyStore = config.getKeyStore();
    if (config.getOperationConfig() != null)
      visitOutbound(config.getOperationConfig().getOutbound());
  }

  /**
   * Loads the keystore from its path (tried as given, then under the application's directory),
   * with its store password and type.
   */
  private KeyStore loadKeyStore(KeyStoreConfigType ks, String appName)
    throws KeyStoreUtilException, ConfigException
  {
    String path = ks.getPath();
    if (path == null)
    {
      SecurityMessages.severeMalformedKeystoreTag();
      throw new ConfigException("Malformed <key-store> tag: path is a mandatory attribute", null);
    }
    // Only the presence of store-pass is checked; its value goes to the loader as is.
    if (ks.getStorePass() == null)
    {
      SecurityMessages.severeKeystorePasswordMissing();
      throw new ConfigException("Malformed <key-store> tag: store-pass is a mandatory attribute", null);
    }
    // Without an application name, no alternative path is formed and only path itself is tried.
    String resolvedPath = (appName != null) ? KeyStoreUtil.getKeyStorePath(path, appName) : null;
    return KeyStoreUtil.loadKeystore(ks.getType(), path, resolvedPath, ks.getStorePass(), true);
  }

  private PrivateKey getKey(KeyConfigType keyConfig) throws KeyStoreUtilException, ConfigException
  {
    String alias = keyConfig.getAlias();
    if (alias == null)
    {
      SecurityMessages.severeAliasMissing();
      throw new ConfigException("Malformed key tag: alias is a mandatory attribute", null);
    }
    if (keyConfig.getKeyPass() == null)
    {
      SecurityMessages.severeAliasPasswordMissing(alias);
      throw new ConfigException("Malformed key tag with alias " + alias
                                + ": key-pass is a mandatory attribute", null);
    }
    // A null m_keyStore is treated like a missing key, so both end in the same ConfigException.
    Key key = (m_keyStore != null) ? KeyStoreUtil.getKey(m_keyStore, alias, keyConfig.getKeyPass()) : null;
    if (key == null)
    {
      SecurityMessages.severeAliasKeyMissing(alias);
      throw new ConfigException("There is no key for alias " + alias, null);
    }
    // Converts the java.security.Key into the oracle.security.crypto.core PrivateKey type, passing
    // the alias along.
    return KeyStoreUtil.toPhaosPrivateKey(key, alias);
  }

  private X509 getCertificate(String alias) throws KeyStoreUtilException, ConfigException
  {
    Certificate cert = KeyStoreUtil.getCertificate(m_keyStore, alias);
    if (cert == null)
    {
      SecurityMessages.severeNoCertificateForAlias(alias);
      throw new ConfigException("There is no certificate for alias " + alias, null);
    }
    // Converts the certificate into the X509 type held by m_signCert and m_encCert.
    return KeyStoreUtil.toPhaosCert(cert, alias);
  }

  /**
   * Outbound encryption that does not reuse the request's certificate needs a recipient-key alias
   * present in the keystore.
   */
  private void visitOutbound(OutboundConfigType outbound) throws ConfigException
  {
    // Nothing is checked when there is no outbound section or encrypt element, or when
    // use-request-cert is true.
    if (outbound == null || outbound.getEncrypt() == null || outbound.getEncrypt().isUseRequestCert())
      return;
    KeyConfigType rcpt = outbound.getEncrypt().getRecipientKey();
    // A missing recipient-key element and a recipient key without an alias end in the same error,
    // with null in the message.
    String alias = (rcpt != null) ? rcpt.getAlias() : null;
    if (alias == null)
    {
      SecurityMessages.severeInvalidAlias(alias);
      throw new ConfigException("Invalid recipient key alias : " + alias, null);
    }
    try
    {
      // containsAlias only checks that the alias exists and does not load the key.
      if (m_keyStore == null || !m_keyStore.containsAlias(alias))
      {
        SecurityMessages.severeAliasNotFound(alias);
        throw new ConfigException("Recipient key alias " + alias + " not found in the keystore", null);
      }
    }
    catch (KeyStoreException kse)
    {
      // A KeyStoreException, which containsAlias throws for a keystore that was never loaded, is
      // wrapped with its message and cause.
      throw new ConfigException(kse.getMessage(), kse);
    }
  }
}
