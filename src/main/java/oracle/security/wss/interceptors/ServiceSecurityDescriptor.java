/*
 * Runs its keystore check before the common resolution, and marks the visit as type 2.
 */
package oracle.security.wss.interceptors;

import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.SecurityGlobal;
import oracle.webservices.management.ConfigException;

/**
 * The global security settings of a service: its ports fall back on them, so the global
 * configuration must name a keystore.
 */
public class ServiceSecurityDescriptor extends SecurityDescriptor
{
  public ServiceSecurityDescriptor(SecurityGlobal config) throws ConfigException
  {
    super(config);
  }

  protected void configure(SecurityGlobal config) throws ConfigException
  {
    // This runs from the base constructor, and only for a non-null configuration, so a null one
    // passes without the check.
    if (config.getKeyStore() == null)
    {
      SecurityMessages.severeMalformedTag();
      throw new ConfigException("Malformed <security-global> tag: missing <key-store> element", null);
    }
    super.configure(config);
  }

  /** 2 for a service. */
  protected int getType()
  {
    return 2;
  }
}
