package oracle.j2ee.logging;

/**
 * Message keys "J2EE SECUR-nnnnn" of oracle.j2ee.security.SecurityMessageBundle.
 */
public interface SecurityMessageIDs {
}
