package oracle.security.wss.config;

/**
 * The port-level WS-Security configuration (the security-config-type settings).
 */
public interface SecurityPort extends SecurityConfigType
{
}
