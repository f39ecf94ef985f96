/*
 * Checked JAZNException subtype for a failed lookup, letting callers tell a missing object from
 * other failures.
 */
package oracle.security.jazn;

/**
 * Thrown when a realm, user, role, grant or class that is looked up does not exist.
 */
public class JAZNObjectNotFoundException extends JAZNException {

    public JAZNObjectNotFoundException() {
        super();
    }

    public JAZNObjectNotFoundException(String msg) {
        super(msg);
    }

    public JAZNObjectNotFoundException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
