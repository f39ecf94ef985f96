/*
 * Unchecked base exception; JAZNConfigException and JAZNInitException extend it, so catching this
 * type covers both.
 */
package oracle.security.jazn;

/**
 * Unchecked failure of the JAZN provider.
 */
public class JAZNRuntimeException extends RuntimeException {

    public JAZNRuntimeException() {
        super();
    }

    public JAZNRuntimeException(String msg) {
        super(msg);
    }

    public JAZNRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
