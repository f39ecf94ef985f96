package oracle.j2ee.ws.reliability;

/**
 * Reliability message keys "OWS-250nn"; ReliabilityMessages logs them by their literal values,
 * described by the @MessageInfo of each logging method, and ReliabilityMessageBundle holds their
 * texts.
 */
public interface ReliabilityMessageID {
}
