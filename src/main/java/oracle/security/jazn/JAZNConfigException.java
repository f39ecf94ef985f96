/*
 * Unchecked exception for configuration-file failures, taking a message and optionally the cause.
 */
package oracle.security.jazn;

/**
 * Thrown when a JAZN configuration file cannot be read or is invalid.
 */
public class JAZNConfigException extends JAZNRuntimeException {

    public JAZNConfigException(String msg) {
        super(msg);
    }

    public JAZNConfigException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
