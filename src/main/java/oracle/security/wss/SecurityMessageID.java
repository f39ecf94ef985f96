package oracle.security.wss;

/**
 * Marks the classes that use the WS-Security message IDs OWS-20001 to OWS-20098: SecurityMessages
 * logs them, and SecurityMessageBundle and its locale tables give their texts.
 */
public interface SecurityMessageID
{
}
