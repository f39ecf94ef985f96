/*
 * Everything is resolved once, in the constructor, through ConfigVisitor; the getters afterwards
 * only return stored values. A subclass changes the result through two hooks, configure and
 * getType, both reached from the constructor. Port setup pairs initPortAndOpSerializer with
 * destroyPortAndOpSerializer, and the count they keep decides when the private keys are cleared.
 */
package oracle.security.wss.interceptors;

import java.security.KeyStore;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.crypto.cert.TrustedCAPolicy;
import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.KeyStoreUtilException;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.ConfigVisitor;
import oracle.security.wss.config.SecurityGlobal;
import oracle.security.wss.config.VisitableConfig;
import oracle.webservices.management.ConfigException;

/**
 * The global security settings the port descriptors of a client fall back on: the keystore, the
 * signature and encryption keys and certificates, the trust policy and the nonce cache settings
 * resolved from the global configuration (which may be absent). The ports sharing it are counted;
 * when the last one goes, the resolved keys are dropped.
 */
public class SecurityDescriptor
{
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private SecurityGlobal _config;
  private KeyStore _keyStore;
  private PrivateKey _signKey;
  private X509 _signCert;
  private PrivateKey _cryptKey;
  private X509 _cryptCert;
  private TrustedCAPolicy _trustedCAPolicy;
  private int _cacheTtl = 300;
  private int _clockSkew = 0;
  private int _ports = 0;

  public SecurityDescriptor(SecurityGlobal config) throws ConfigException
  {
    _config = config;
    // With a null configuration nothing is resolved. Keystore, keys, certificates and trust policy
    // stay null, cacheTtl stays 300 and clockSkew 0.
    if (config != null)
      configure(config);
  }

  /**
   * Resolves what the global configuration names; a failure is logged and thrown.
   */
  protected void configure(SecurityGlobal config) throws ConfigException
  {
    try
    {
      ConfigVisitor visitor = new ConfigVisitor();
      // The type comes from getType, so a subclass decides it. No application name and no fallback
      // keystore are given.
      visitor.visitPortConfig(new VisitableConfig(config, getType(), null, null));
      _keyStore = visitor.m_keyStore;
      _signKey = visitor.m_signKey;
      _signCert = visitor.m_signCert;
      _cryptKey = visitor.m_encKey;
      _cryptCert = visitor.m_encCert;
      // The trust policy is built only when a keystore was resolved. It uses the signature key's
      // alias when one is configured, otherwise null, together with the signature certificate.
      if (_keyStore != null)
        _trustedCAPolicy = KeyStoreUtil.getTrustedCAPolicy(_keyStore,
            (config.getSignatureKey() != null) ? config.getSignatureKey().getAlias() : null, _signCert);
      if (config.getNonceConfig() != null)
      {
        // Both values are taken only when nonce settings exist; otherwise the defaults stay.
        // BigInteger.intValue keeps only the low 32 bits, so a value past Integer.MAX_VALUE wraps.
        _cacheTtl = config.getNonceConfig().getCacheTtl().intValue();
        _clockSkew = config.getNonceConfig().getClockSkew().intValue();
      }
    }
    catch (KeyStoreUtilException kse)
    {
      // The keystore failure is rewrapped with the same message and kept as the cause, so callers
      // see only ConfigException. Other runtime exceptions pass through unlogged.
      ConfigException ce = new ConfigException(kse.getMessage(), kse);
      SecurityMessages.severeInvalidConfiguration(ce);
      throw ce;
    }
    catch (ConfigException ce)
    {
      SecurityMessages.severeInvalidConfiguration(ce);
      throw ce;
    }
  }

  /** 1 for a client. */
  protected int getType()
  {
    return 1;
  }

  /** A port starts using this descriptor. */
  public synchronized void initPortAndOpSerializer()
  {
    _ports++;
  }

  /** A port stops using this descriptor; after the last one the resolved keys are dropped. */
  public synchronized void destroyPortAndOpSerializer()
  {
    // The _ports > 0 test stops an unmatched destroy from going below zero. Only the private keys
    // are cleared; certificates, keystore and trust policy stay. Nothing refills the keys if a
    // port starts again later.
    if (_ports > 0 && --_ports == 0)
    {
      _signKey = null;
      _cryptKey = null;
      if (LOGGER.isLoggable(Level.FINER))
        LOGGER.log(Level.FINER, "Last port destroyed, global keys released");
    }
  }

  public SecurityGlobal getConfig()
  {
    return _config;
  }

  public KeyStore getKeyStore()
  {
    return _keyStore;
  }

  public PrivateKey getSignatureKey()
  {
    return _signKey;
  }

  public X509 getSignatureCert()
  {
    return _signCert;
  }

  public PrivateKey getEncryptionKey()
  {
    return _cryptKey;
  }

  public X509 getEncryptionCert()
  {
    return _cryptCert;
  }

  public TrustedCAPolicy getTrustedCAPolicy()
  {
    return _trustedCAPolicy;
  }

  public int getCacheTtl()
  {
    return _cacheTtl;
  }

  public int getClockSkew()
  {
    return _clockSkew;
  }
}
