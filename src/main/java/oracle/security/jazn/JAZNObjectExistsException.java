/*
 * Checked JAZNException subtype for something that already exists, letting callers catch it apart
 * from other failures.
 */
package oracle.security.jazn;

/**
 * Thrown when a realm, user, role, grant or class to be created already exists.
 */
public class JAZNObjectExistsException extends JAZNException {

    public JAZNObjectExistsException() {
        super();
    }

    public JAZNObjectExistsException(String msg) {
        super(msg);
    }

    public JAZNObjectExistsException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
