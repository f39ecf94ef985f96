/*
 * A checked exception that carries a message and, optionally, the underlying cause of the failure.
 */
package oracle.security.jazn.util;

/**
 * Thrown by KeyStoreUtil when a keystore, key or certificate cannot be read.
 */
public class KeyStoreUtilException extends Exception {

    public KeyStoreUtilException(String msg) {
        super(msg);
    }

    public KeyStoreUtilException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
