package oracle.security.wss.config;

/**
 * The global-level WS-Security configuration (the security-config-type settings).
 */
public interface SecurityGlobal extends SecurityConfigType
{
}
