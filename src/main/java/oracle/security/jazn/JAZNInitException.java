/*
 * Unchecked exception for initialization failures, with a message and an optional cause.
 */
package oracle.security.jazn;

/**
 * Thrown when the JAZN configuration, provider or store cannot be initialized.
 */
public class JAZNInitException extends JAZNRuntimeException {

    public JAZNInitException(String msg) {
        super(msg);
    }

    public JAZNInitException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
