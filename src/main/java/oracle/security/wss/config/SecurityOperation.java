package oracle.security.wss.config;

/**
 * The operation-level WS-Security configuration (inbound and outbound policy).
 */
public interface SecurityOperation extends SecurityOperationConfigType
{
}
