package oracle.oc4j.security;

/**
 * The configuration a user manager is built from.
 */
public interface UserManagerConfigI {
}
