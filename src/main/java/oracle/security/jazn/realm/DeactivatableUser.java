/*
 * A single boolean flag with a getter and a setter; RealmUser extends this, so every realm user
 * carries it.
 */
package oracle.security.jazn.realm;

/**
 * A user that can be deactivated; a deactivated user cannot log in.
 */
public interface DeactivatableUser {

    boolean isDeactivated();

    void setDeactivated(boolean deactivate);
}
