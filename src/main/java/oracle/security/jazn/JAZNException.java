/*
 * Checked base exception for provider failures; JAZNNamingException and the object-exists and
 * not-found exceptions extend it.
 */
package oracle.security.jazn;

/**
 * Checked exception thrown by the JAZN provider, its realms, policy and stores.
 */
public class JAZNException extends Exception {

    public JAZNException() {
        super();
    }

    public JAZNException(String msg) {
        super(msg);
    }

    public JAZNException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
