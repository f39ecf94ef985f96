package oracle.j2ee.logging;

/**
 * Message keys "J2EE ORB-nnnnn" of CSIV2MessageBundle and OrbMessageBundle; CSIV2Messages logs
 * them by their literal values.
 */
public interface CSIV2MessageIDs {
}
