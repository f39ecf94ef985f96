/*
 * Carries one configuration to ConfigVisitor together with its context. It has no setters, so its
 * values are fixed at construction.
 */
package oracle.security.wss.config;

import java.security.KeyStore;

/**
 * A port (or global) or operation configuration handed to ConfigVisitor, with what it needs to resolve keys:
 * the interceptor type (1 client, 2 service), the application name, and the keystore to use when
 * the configuration names none.
 */
public class VisitableConfig
{
  private SecurityConfigType m_port;
  private SecurityOperation m_operation;
  private int m_type;
  private String m_appName;
  private KeyStore m_keyStore;

  /**
   * Leaves the operation unset, so getOperationConfig returns null.
   */
  public VisitableConfig(SecurityConfigType port, int type, String appName, KeyStore keyStore)
  {
    m_port = port;
    m_type = type;
    m_appName = appName;
    m_keyStore = keyStore;
  }

  /**
   * Leaves the port, type and application name unset, so getPortConfig and getAppName return null
   * and getType returns 0.
   */
  public VisitableConfig(SecurityOperation operation, KeyStore keyStore)
  {
    m_operation = operation;
    m_keyStore = keyStore;
  }

  public SecurityConfigType getPortConfig()
  {
    return m_port;
  }

  public SecurityOperation getOperationConfig()
  {
    return m_operation;
  }

  public int getType()
  {
    return m_type;
  }

  public String getAppName()
  {
    return m_appName;
  }

  public KeyStore getKeyStore()
  {
    return m_keyStore;
  }
}
