/*
 * Read-write settings for one operation: only an inbound and an outbound policy, with no keys or
 * keystore.
 */
package oracle.security.wss.config;

/**
 * The security-operation settings of the WS-Security configuration.
 */
public interface SecurityOperationConfigType
{
  void setInbound(InboundConfigType inbound);
  InboundConfigType getInbound();
  void setOutbound(OutboundConfigType outbound);
  OutboundConfigType getOutbound();
}
